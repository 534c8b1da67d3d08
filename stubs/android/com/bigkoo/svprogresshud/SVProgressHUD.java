// Stand-in for the SVProgressHUD progress overlay (com.bigkoo.svprogresshud): a spinner and a status
// text in a dark box, laid over the activity's content.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

    private final Context context;
    private final FrameLayout overlay;
    private final TextView statusView;

    public SVProgressHUD(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        statusView.setPadding(0, pad / 2, 0, 0);
        box.addView(statusView);

        overlay = new FrameLayout(context);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the overlay with the text, or changes the text when it is already shown. */
    public void showWithStatus(String status) {
        statusView.setText(status);
        if (isShowing() || !(context instanceof Activity)) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (content != null) {
            content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Removes the overlay at once, unlike the library's SVProgressHUD, which fades it out with an
     * animation before removing it.
     */
    public void dismiss() {
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }
}
