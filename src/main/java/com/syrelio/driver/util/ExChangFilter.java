/*
 * Upper-cases every lower-case x in each typed span before it reaches the field.
 */
package com.syrelio.driver.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of the ID number field: turns a typed lower-case check letter "x" into "X".
 */
public class ExChangFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String typed = source.subSequence(start, end).toString();
        // Returning null keeps the typed text unchanged; otherwise every x in the span becomes X,
        // e.g. a pasted "x1x" gives "X1X".
        return typed.indexOf('x') < 0 ? null : typed.replace('x', 'X');
    }
}
