/*
 * Activity that reads a MessageVO from its starting intent and fills three text views with the
 * message's title, formatted send time and content. Nothing else is loaded.
 */
package com.syrelio.driver.module.main.mine.message.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.module.vo.MessageVO;
import com.syrelio.driver.util.TimeUtils;

/**
 * Shows the title, time and full text of the message it is started with.
 */
public class MessageDetailsActivity extends BaseActivity {

    /**
     * The same key is used by start to write the message and by onCreate to read it back.
     */
    private static final String EXTRA_MESSAGE = "message";

    /**
     * The whole message object travels in the intent, so this screen makes no request.
     */
    public static void start(Context context, MessageVO message) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        // Read with getSerializableExtra and cast back to MessageVO under the key that start
        // wrote.
        MessageVO message = (MessageVO) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        ((TextView) findViewById(R.id.tv_title)).setText(message.title);
        ((TextView) findViewById(R.id.tv_time)).setText(TimeUtils.formatTime(message.sendTime));
        ((TextView) findViewById(R.id.tv_content)).setText(message.content);
    }
}
