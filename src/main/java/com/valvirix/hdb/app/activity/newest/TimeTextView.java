/*
 * Counts down minutes, seconds and hundredths as text, posting itself every 10 ms on the view's
 * message queue. Calling run() starts it: a pass made while run is false only sets the flag and
 * schedules the next tick. setRun(false) cancels pending ticks. When the count reaches 00:00:00 it
 * shows 正在揭晓 and stops rescheduling.
 */
package com.valvirix.hdb.app.activity.newest;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时 分:秒:百分之一秒, 每10毫秒走一次
 */
public class TimeTextView extends TextView implements Runnable {

    private long mMin, mSecond, mMsec;
    private boolean run = false;

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(long[] times) {
        mMin = times[0];
        mSecond = times[1];
        mMsec = times[2];
    }

    public boolean isRun() {
        return run;
    }

    public void setRun(boolean run) {
        this.run = run;
        if (!run) {
            removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        if (run) {
            if (mMin == 0 && mSecond == 0 && mMsec == 0) {
                run = false;
                setText("正在揭晓");
                return;
            }
            // Borrows the way subtraction does, so 01:00:00 becomes 00:59:99.
            mMsec--;
            if (mMsec < 0) {
                mMsec = 99;
                mSecond--;
                if (mSecond < 0) {
                    mSecond = 59;
                    mMin--;
                }
            }
            setText(String.format("%02d:%02d:%02d", mMin, mSecond, mMsec));
        }
        run = true;
        postDelayed(this, 10);
    }
}
