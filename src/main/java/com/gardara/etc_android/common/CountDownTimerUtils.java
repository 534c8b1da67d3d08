package com.gardara.etc_android.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a send-code button: disabled and showing the seconds left, then enabled again
 * with its old text.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private CharSequence mText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setEnabled(true);
    }
}
