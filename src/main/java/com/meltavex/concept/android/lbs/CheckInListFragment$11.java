/*
 * Input filter that rejects an edit outright when the GB18030 byte length of the current text plus
 * the inserted text would pass 28; otherwise the edit is accepted as typed.
 */
package com.meltavex.concept.android.lbs;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

/**
 *
 * 按GB18030字节数限制输入文字的长度
 *
 */
class CheckInListFragment$11 implements InputFilter {

    private CheckInListFragment fragment;

    CheckInListFragment$11(CheckInListFragment checkInListFragment) {
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            int destLength = (dest.toString().getBytes("GB18030")).length;
            int sourceLength = (source.toString().getBytes("GB18030")).length;
            // The whole insertion is dropped, not trimmed: ten Chinese characters take 20 bytes,
            // so pasting five more (10 bytes) gives 30 and nothing is inserted.
            if (destLength + sourceLength > 28) {
                return "";
            }
            if (source.length() <= 0 && (dend - dstart) > 0) {
                return source;
            }
        } catch (UnsupportedEncodingException e) {
            // If the charset is unsupported, every edit is rejected by returning an empty string.
            e.printStackTrace();
            return "";
        }
        return source;
    }
}
