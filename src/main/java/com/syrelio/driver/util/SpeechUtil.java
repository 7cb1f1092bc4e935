/*
 * Keeps one static TextToSpeech bound to the application context, plus a static list of texts
 * waiting for its init callback. speak either says a text at once or queues it. The callback sets
 * ready and flushes the queue through say, which reads the volume setting on every call.
 */
package com.syrelio.driver.util;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.syrelio.driver.common.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Speaks the app's announcements with Android's text-to-speech, at the volume the driver chose
 * (UserRepository.getXFVolumeSize, 0 to 100). Texts asked for before the engine is ready are
 * spoken once it is.
 */
public class SpeechUtil {

    private static TextToSpeech tts;
    private static Context ttsContext;
    private static boolean ready;
    private static final List<String> pending = new ArrayList<>();

    public static void speak(Context context, String text) {
        Context appContext = context.getApplicationContext();
        // Switching to another application context builds a new engine and drops any texts queued
        // for the old one.
        if (tts == null || ttsContext != appContext) {
            ready = false;
            pending.clear();
            ttsContext = appContext;
            tts = new TextToSpeech(appContext, status -> {
                ready = status == TextToSpeech.SUCCESS;
                for (String waiting : pending) {
                    say(waiting);
                }
                pending.clear();
            });
        }
        if (ready) {
            say(text);
        } else {
            pending.add(text);
        }
    }

    private static void say(String text) {
        Bundle params = new Bundle();
        // The 0 to 100 setting becomes the 0 to 1 volume parameter, e.g. 60 gives 0.6.
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME,
                Application.getAppComponent().userRepository().getXFVolumeSize() / 100f);
        // QUEUE_ADD appends after any speech already playing; the text itself serves as the
        // utterance id.
        tts.speak(text, TextToSpeech.QUEUE_ADD, params, text);
    }
}
