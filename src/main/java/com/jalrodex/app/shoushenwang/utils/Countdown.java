/*
 * Runs a countdown on a Button. Each tick shows the whole seconds left, colours the leading
 * characters red and keeps the button unclickable, and the finish restores the prompt text and
 * turns clicks back on.
 */
package com.jalrodex.app.shoushenwang.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

/**
 * 倒计时
 */

public class Countdown extends CountDownTimer {

    private Button mTextView;

    /**
     * @param textView          TextView 显示当前秒数
     * @param millisInFuture    开始秒数 必须*1000
     * @param countDownInterval 暂停间隔
     */
    public Countdown(Button textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        SpannableString spannableString = null;
        // Integer division drops the fraction, so 59500 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED); //需要修改的颜色

        // Colours the first two characters, which are both digits while 10 or more seconds remain.
        // Once only one digit remains, as at 9 seconds, the span covers that digit and 秒.
        spannableString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);

    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
    }
}
