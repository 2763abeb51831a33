/*
 * Counts down 60 seconds on a verification-code button in 1-second steps. It shows the seconds
 * left and keeps the button disabled until the finish restores its text and enables it.
 */
package com.ralnelin.weconreader.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮倒计时（60 秒），倒计时中按钮不可点击
 */
public class AuthCodeCountDownTimer extends CountDownTimer {
    private static final long TOTAL_MILLIS = 60 * 1000L;
    private final Button button;
    private final CharSequence originalText;

    public AuthCodeCountDownTimer(Activity activity, Button button) {
        super(TOTAL_MILLIS, 1000L);
        this.button = button;
        this.originalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up, so 59,400 ms left shows "60s" and the last tick shows "1s".
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(originalText);
    }
}
