/*
 * A countdown button for requesting a verification code. A click first runs the page's own
 * listener. If that listener set countdownState to 2, the button disables itself and tick shows
 * the seconds left, followed by textAfter, once per second; at the end it restores textBefore and
 * re-enables the button.
 */
package com.valrerix.didi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码的倒计时按钮：点击后由页面的监听器把 countdownState 设为 2 时开始倒计时，倒计时中不能点击
 */
public class TimeButton extends Button {
    /**
     * Static, so it is shared by every TimeButton; it is reset to 0 as soon as a countdown starts.
     */
    public static int countdownState = 0;
    private String textBefore = "";
    private String textAfter = "";
    private long lenght = 60 * 1000L;
    private long left = 0;
    private long start;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            left -= 1000;
            if (left > 0) {
                setText(left / 1000 + textAfter);
                // Ticks are scheduled at fixed offsets from start, so delays do not add up. With
                // lenght 60000, the tick at start + 1000 shows 59 and the next comes at start +
                // 2000; left reaches 0 at start + 60000.
                handler.postAtTime(this, start + lenght - left + 1000);
            } else {
                setText(textBefore);
                setEnabled(true);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        // The new text is shown at once only when no countdown is running.
        if (left <= 0) {
            setText(textBefore);
        }
        return this;
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(v);
                }
                if (countdownState == 2) {
                    countdownState = 0;
                    left = lenght;
                    start = SystemClock.uptimeMillis();
                    setEnabled(false);
                    setText(left / 1000 + textAfter);
                    handler.postAtTime(tick, start + 1000);
                }
            }
        });
    }
}
