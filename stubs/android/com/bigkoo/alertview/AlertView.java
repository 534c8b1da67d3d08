// Stand-in for the AlertView library's dialog (com.bigkoo.alertview): a title, a message and a
// column of buttons (destructive ones first, then the others, then cancel) in a Dialog.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;
    private final OnItemClickListener listener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView tv = new TextView(context);
            tv.setText(title);
            tv.setTextSize(18);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, msg == null ? pad : pad / 2);
            root.addView(tv);
        }
        if (msg != null) {
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setTextColor(Color.DKGRAY);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, 0, pad, pad);
            root.addView(tv);
        }
        int position = 0;
        if (destructive != null) {
            for (String text : destructive) {
                root.addView(button(context, text, Color.RED, position++, pad));
            }
        }
        if (others != null) {
            for (String text : others) {
                root.addView(button(context, text, 0xFF007AFF, position++, pad));
            }
        }
        if (cancel != null) {
            root.addView(button(context, cancel, Color.GRAY, -1, pad));
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
            window.setLayout(style == Style.ActionSheet ? ViewGroup.LayoutParams.MATCH_PARENT
                    : (int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(Context context, String text, int color, final int position, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        tv.setClickable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        return tv;
    }

    /**
     * This stub shows a plain Dialog without the animations of the AlertView library.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
