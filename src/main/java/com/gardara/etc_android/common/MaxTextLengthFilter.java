/*
 * An InputFilter that keeps an EditText at no more than mMax characters and shows a toast with
 * mMessage whenever input is cut short.
 */
package com.gardara.etc_android.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps the text at max characters; input beyond that is cut and a toast names the limit.
 */
public class MaxTextLengthFilter implements InputFilter {
    private Context mContext;
    private String mMessage;
    private int mMax;

    public MaxTextLengthFilter(Context context, String message, int max) {
        mContext = context;
        mMessage = message;
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Works out the room left once the replaced span is taken out. For example, with max 10, 8
        // characters present and 2 being replaced, keep = 10 - 6 = 4, so pasting 6 characters
        // keeps only the first 4.
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            // Returning null accepts the input unchanged.
            return null;
        }
        T.showShort(mContext, mMessage + "不能超过" + mMax + "个字");
        if (keep <= 0) {
            return "";
        }
        return source.subSequence(start, start + keep);
    }
}
