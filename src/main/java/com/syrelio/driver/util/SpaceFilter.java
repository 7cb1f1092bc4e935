/*
 * Strips white space from each typed span and, whenever something was removed, shows a short toast
 * through the context given at construction.
 */
package com.syrelio.driver.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.syrelio.driver.R;

/**
 * Input filter of password fields: drops typed white space and says that it is not allowed.
 */
public class SpaceFilter implements InputFilter {

    private final Context context;

    public SpaceFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String typed = source.subSequence(start, end).toString();
        String kept = typed.replaceAll("\\s", "");
        // Equal lengths mean nothing was dropped; returning null accepts the input as typed and
        // skips the toast.
        if (kept.length() == typed.length()) {
            return null;
        }
        Toast.makeText(context, R.string.no_space_allowed, Toast.LENGTH_SHORT).show();
        // Pasting "a b" inserts "ab"; text already in the field is not checked again.
        return kept;
    }
}
