/*
 * Binds an EditText to a KeyboardView loaded from R.xml.sec_keyboard. The constructor turns off
 * the soft input, ties the keyboard's visibility to the field's focus and clicks, and registers
 * itself as the key listener. onKey then edits the field's Editable at its selection; the other
 * callbacks do nothing.
 */
package com.syrelio.driver.widget;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.syrelio.driver.R;

/**
 * A secure on-screen keyboard for a password field: the field gets no system keyboard (so no
 * third-party input method sees the password); the given KeyboardView, with the app's own keys,
 * shows while the field has focus and types into it.
 */
public class SecKeyboardView implements KeyboardView.OnKeyboardActionListener {

    private final EditText editText;
    private final KeyboardView keyboardView;

    public SecKeyboardView(Activity activity, EditText editText, KeyboardView keyboardView) {
        this.editText = editText;
        this.keyboardView = keyboardView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setShowSoftInputOnFocus exists only from API 21; below it the system keyboard is not
            // suppressed.
            editText.setShowSoftInputOnFocus(false);
        }
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.sec_keyboard));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        editText.setOnFocusChangeListener((v, hasFocus) -> keyboardView.setVisibility(hasFocus ? View.VISIBLE : View.GONE));
        // After DONE hides the keyboard the field keeps focus, so no focus change shows it again;
        // a tap on the field does.
        editText.setOnClickListener(v -> keyboardView.setVisibility(View.VISIBLE));
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // A selection is deleted whole; a bare caret deletes the character before it, e.g.
            // caret 3 removes index 2, and at 0 nothing happens.
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            keyboardView.setVisibility(View.GONE);
        } else {
            // Other codes are taken as characters: with start equal to end this inserts at the
            // caret, otherwise it replaces the selection.
            text.replace(start, end, String.valueOf((char) primaryCode));
        }
    }

    /**
     * Unused callbacks that the listener interface requires.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
