/*
 * Vertical layout that wraps an AdapterView between a hint header and a hint footer, and turns
 * drags at either end into refresh or load-more callbacks. At rest the header sits hidden above
 * the top through a negative top margin equal to its height. Dragging changes that margin: moving
 * it down reveals the header, and moving it below minus one height pulls the content up to show
 * the footer. onInterceptTouchEvent takes a gesture only at the matching edge, onTouchEvent moves
 * the margin and decides on release, and mRefreshing blocks gestures until a complete method is
 * called.
 */
package com.valvirix.hdb.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包着一个AdapterView(GridView), 顶部下拉刷新, 底部上拉加载更多
 */
public class PullToRefreshView extends LinearLayout {

    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * Height of both hint views, 60 dp in pixels; it also sets the resting margin and both release
     * thresholds.
     */
    private int mHeaderHeight;
    private AdapterView<?> mAdapterView;
    private int mLastY;
    /**
     * True from release until a complete method is called; while set, gestures are swallowed and
     * not intercepted.
     */
    private boolean mRefreshing;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderView = newHint(context, "下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // The negative margin pushes the header fully above the visible area at rest.
        lp.topMargin = -mHeaderHeight;
        addView(mHeaderView, lp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If several children are AdapterViews the last one wins; with none, mAdapterView stays
        // null and interception is skipped.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                mAdapterView = (AdapterView<?>) getChildAt(i);
            }
        }
        mFooterView = newHint(getContext(), "上拉加载更多");
        // The footer is added after inflation so it comes below the inflated children.
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
    }

    private static TextView newHint(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
        mOnHeaderRefreshListener = l;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
        mOnFooterRefreshListener = l;
    }

    public void onHeaderRefreshComplete() {
        mRefreshing = false;
        mHeaderView.setText("下拉刷新");
        setHeaderTopMargin(-mHeaderHeight);
    }

    public void onFooterRefreshComplete() {
        mRefreshing = false;
        mFooterView.setText("上拉加载更多");
        // Resets the shared margin to its resting value, which also hides the footer that
        // load-more had pulled into view.
        setHeaderTopMargin(-mHeaderHeight);
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
        lp.topMargin = topMargin;
        mHeaderView.setLayoutParams(lp);
    }

    private boolean isTop() {
        View child = mAdapterView.getChildAt(0);
        // An empty adapter view counts as at the top, so pulling down refreshes even with no
        // items.
        return child == null || mAdapterView.getFirstVisiblePosition() == 0
                && child.getTop() >= mAdapterView.getPaddingTop();
    }

    private boolean isBottom() {
        View child = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
        // An empty adapter view never counts as at the bottom.
        return child != null && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                && child.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = y;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && mAdapterView != null) {
            int deltaY = y - mLastY;
            // The finger must move more than 10 pixels before the gesture is taken: downward at
            // the top, or upward at the bottom. && binds tighter than ||.
            return deltaY > 10 && isTop() || deltaY < -10 && isBottom();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mRefreshing) {
            return true;
        }
        int y = (int) e.getRawY();
        // The header's top margin is the only drag state; its resting value is minus
        // mHeaderHeight.
        int top = getHeaderTopMargin();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mLastY is shared with onInterceptTouchEvent, so a gesture taken over mid-move
                // continues from the last intercepted position.
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Halving the finger movement makes the drag feel resistant. At density 2 the
                // height is 120, so a 240-pixel downward drag takes the margin from -120 to 0 and
                // arms refresh.
                top += (y - mLastY) / 2;
                mLastY = y;
                setHeaderTopMargin(top);
                mHeaderView.setText(top >= 0 ? "松开后刷新" : "下拉刷新");
                mFooterView.setText(top <= -2 * mHeaderHeight ? "松开后加载" : "上拉加载更多");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Refresh is checked first, and with no header listener a pulled header just
                // springs back. Load-more needs the margin at minus two heights, meaning the
                // content is pulled up by one footer height.
                if (top >= 0 && mOnHeaderRefreshListener != null) {
                    mRefreshing = true;
                    mHeaderView.setText("正在刷新...");
                    setHeaderTopMargin(0);
                    mOnHeaderRefreshListener.onHeaderRefresh(this);
                } else if (top <= -2 * mHeaderHeight && mOnFooterRefreshListener != null) {
                    mRefreshing = true;
                    mFooterView.setText("正在加载...");
                    // Keeps the footer in view while loading.
                    setHeaderTopMargin(-2 * mHeaderHeight);
                    mOnFooterRefreshListener.onFooterRefresh(this);
                } else {
                    setHeaderTopMargin(-mHeaderHeight);
                }
                break;
        }
        return true;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
