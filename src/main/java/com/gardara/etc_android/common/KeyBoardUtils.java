/*
 * Hides the soft keyboard through the input method service, using the window token of the given
 * EditText.
 */
package com.gardara.etc_android.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helper.
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 puts no condition on how the keyboard was opened.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
