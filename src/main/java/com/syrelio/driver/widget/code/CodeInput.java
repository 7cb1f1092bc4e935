/*
 * A numeric EditText capped at six characters, whose watcher calls the listener whenever the text
 * reaches that length; getCode and clear read and reset it.
 */
package com.syrelio.driver.widget.code;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Entry of a 6-digit SMS verification code; tells its listener each time the code is complete.
 */
public class CodeInput extends AppCompatEditText {

    public static final int CODE_LENGTH = 6;

    public interface CodeInputListener {
        /** The last digit of the code was typed. */
        void onComplete();
    }

    private CodeInputListener listener;

    public CodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters given in XML; the length filter cuts a longer paste to
        // 6, so the text never exceeds CODE_LENGTH.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves exactly 6 characters, so deleting a digit and
                // retyping it fires again; with no listener set, completion is ignored.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    public void setCodeInputListener(CodeInputListener listener) {
        this.listener = listener;
    }

    public String getCode() {
        return getText() == null ? "" : getText().toString();
    }

    public void clear() {
        // An empty text has length 0, so clearing never triggers onComplete.
        setText("");
    }
}
