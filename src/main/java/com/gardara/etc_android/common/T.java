/*
 * Shows a short toast with the given message in the given context.
 */
package com.gardara.etc_android.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast shortcut.
 */
public class T {

    private T() {
    }

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
