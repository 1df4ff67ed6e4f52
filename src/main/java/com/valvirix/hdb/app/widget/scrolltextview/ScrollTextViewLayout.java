/*
 * Cycles through ScrollTextBean entries in one ellipsized line, changing every three seconds and
 * colouring each entry's start-to-end range. The layout is its own Runnable: setTextArray shows
 * the first entry at once and schedules the next. run advances mPosition and reposts itself, and
 * attach and detach restart or cancel the timer.
 */
package com.valvirix.hdb.app.widget.scrolltextview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.ScrollTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行公告, 每隔几秒换下一条
 */
public class ScrollTextViewLayout extends LinearLayout implements Runnable {

    private static final int DELAY = 3000;
    private TextView mText;
    private List<ScrollTextBean> mList = new ArrayList<ScrollTextBean>();
    /**
     * Index of the shown entry; it is -1 before any entry is shown, so the first run moves it to
     * 0.
     */
    private int mPosition = -1;

    public ScrollTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mText = new TextView(context);
        mText.setSingleLine(true);
        mText.setEllipsize(TextUtils.TruncateAt.END);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextArray(List<ScrollTextBean> list) {
        mList = list;
        mPosition = -1;
        // Any pending run is cancelled before run is called directly, otherwise two loops would
        // post in turn and speed up the rotation.
        removeCallbacks(this);
        run();
    }

    /**
     * 当前显示的是第几条, 没有时为-1
     */
    public int getPosition() {
        return mPosition;
    }

    @Override
    public void run() {
        // An empty list ends the loop without reposting, and mPosition keeps its value.
        if (mList.isEmpty()) {
            return;
        }
        // Wraps around: with three entries the order is 0, 1, 2, 0.
        mPosition = (mPosition + 1) % mList.size();
        ScrollTextBean bean = mList.get(mPosition);
        SpannableString text = new SpannableString(bean.getText());
        // Start and end must lie within the text, with start not after end, or setSpan throws.
        // INCLUSIVE_EXCLUSIVE colours from start up to, but not including, end.
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nav_bg_color)),
                bean.getStart(), bean.getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mText.setText(text);
        postDelayed(this, DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(this);
        postDelayed(this, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
