/*
 * ListView with a pull-down refresh header and a load-more footer, both added in the constructor.
 * The header is a zero-height row that grows as the user drags down at the top. Releasing above 60
 * dp starts a refresh, which the caller ends with stopRefresh or updateBack. The footer loads more
 * on tap, or when scrolling stops at the last row, and the caller ends that with stopLoadMore. The
 * view listens to its own scroll events and forwards them to any listener set through
 * setOnScrollListener.
 */
package com.valvirix.hdb.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView, 有一个头部, 所以item的位置要减1
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 marks that no gesture is in progress; onTouchEvent then takes the current position as its
     * starting point.
     */
    private float mLastY = -1;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mHeaderViewHeight;
    /**
     * True while the header shows refreshing; it blocks new pulls and releases.
     */
    private boolean mPullRefreshing;

    private TextView mFooterHint;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Set through BottomVisible; when true the footer reads no more and load-more is refused.
     */
    private boolean mNoMore;
    private int mItemNum;  // 少于这个条数时滑到底部不自动加载

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called so the list reports scroll events to this view; the overridden
        // setOnScrollListener only stores an outside listener for forwarding.
        super.setOnScrollListener(this);
        mHeaderViewHeight = (int) (60 * getResources().getDisplayMetrics().density);

        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        LinearLayout header = new LinearLayout(context);
        // The content starts at height 0, so the header row takes no space until pulled. Bottom
        // gravity keeps the hints at its lower edge while it grows.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header at adapter position 0, so item positions seen in
        // callbacks are shifted by one.
        addHeaderView(header, null, false);

        mFooterHint = new TextView(context);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setPadding(0, mHeaderViewHeight / 4, 0, mHeaderViewHeight / 4);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footer = new LinearLayout(context);
        footer.addView(mFooterHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        updateFooter();
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Any load in progress is forgotten. Enabling also clears the no-more state, while
        // disabling keeps it.
        mPullLoading = false;
        if (enable) {
            mNoMore = false;
        }
        updateFooter();
    }

    /**
     * 底部显示"没有更多了"
     */
    public void BottomVisible(boolean visible) {
        mNoMore = visible;
        updateFooter();
    }

    /**
     * 底部提示是否可见
     */
    public void BottomHintVisible(boolean visible) {
        mFooterHint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setxListViewItemNum(int num) {
        mItemNum = num;
    }

    /**
     * 显示正在刷新的头部, 数据由调用者自己加载, 完成后 updateBack()
     */
    public void fisrtRefresh() {
        mPullRefreshing = true;
        mHeaderHint.setText("正在加载...");
        setHeaderHeight(mHeaderViewHeight);
    }

    public void updateBack() {
        mPullRefreshing = false;
        mHeaderHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopRefresh() {
        updateBack();
    }

    public void stopLoadMore() {
        mPullLoading = false;
        updateFooter();
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新时间：" + time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void updateFooter() {
        // The footer shows when load-more is enabled or no-more is set. For its text, loading
        // takes priority over no-more, which takes priority over the default prompt.
        mFooterHint.setVisibility(mEnablePullLoad || mNoMore ? View.VISIBLE : View.GONE);
        mFooterHint.setText(mPullLoading ? "正在加载..." : mNoMore ? "没有更多了" : "查看更多");
    }

    private void startLoadMore() {
        // Ignored when disabled, exhausted or already loading, so taps and idle scrolls during a
        // load start only one request.
        if (mEnablePullLoad && !mNoMore && !mPullLoading) {
            mPullLoading = true;
            updateFooter();
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Negative heights are clamped to 0, since an upward drag can push the sum below zero.
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
        // Only listeners of the OnXScrollListener subtype hear about header height changes.
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    // 头部高度为0, 第一条在顶部时就是到顶了
    private boolean isTop() {
        // Position 0 is the header, so a first visible position of 0 or 1 counts as the top when
        // that child's top is not above the padding.
        return getFirstVisiblePosition() <= 1 && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        // The header height carries the pull state from one event to the next.
        int height = mHeaderContent.getLayoutParams().height;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Once the header is open, upward moves shrink it too; when it is closed, only a
                // downward move at the top starts a pull.
                if (!mPullRefreshing && isTop() && (height > 0 || deltaY > 0)) {
                    // 下拉头部
                    height += (int) (deltaY / 1.8f);
                    setHeaderHeight(height);
                    mHeaderHint.setText(height > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the header row at the top while it grows.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Releasing beyond one header height (60 dp) starts a refresh and calls onRefresh;
                // a shorter pull collapses the header.
                if (!mPullRefreshing && height > 0) {
                    if (height > mHeaderViewHeight) {
                        fisrtRefresh();
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The event still goes to ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部自动加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() - 2 >= mItemNum) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }
}
