/*
 * Name-length filter: any inserted text longer than four characters is cut to its first four, so
 * "abcdef" becomes "abcd". Returning null keeps shorter text unchanged.
 */
package com.meltavex.concept.android.loginfree;

import android.text.InputFilter;
import android.text.Spanned;

final class RecommendAdapter$3 implements InputFilter {
    private RecommendAdapter adapter;

    RecommendAdapter$3(RecommendAdapter adapter) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.length() > 4) {
            return source.subSequence(0, 4);
        }
        return null;
    }
}
