/*
 * Extends ExpandableListView with pull-to-refresh, load-more at the end, and a report whenever the
 * top of the list comes into or leaves view, all delivered through one LoadingListener. onScroll
 * tracks whether the first row is visible and starts a load when the last row is reached.
 * onTouchEvent uses that same visibility to decide whether a downward drag counts as a pull. A
 * load stays pending until loadMoreComplete clears the flag and hides the footer, while refresh
 * has no such flag and fires on each qualifying gesture.
 */
package com.obvifen.smarthome_app.widgets.pullexpandlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;

/**
 * 支持下拉刷新与滑到底部加载更多的 ExpandableListView，并报告首项是否可见（是否在顶部）
 */
public class SExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();

        /** 首项可见状态变化 */
        void onFirstItemVisible(boolean visible);
    }

    private final TextView footer;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loading;
    /**
     * Starts true, so the listener first hears about visibility only when the list scrolls away
     * from the top.
     */
    private boolean firstItemVisible = true;
    /**
     * -1 marks a gesture that did not start at the top and so cannot trigger a refresh.
     */
    private float downY = -1;
    private final float pullDistance;

    public SExpandableListView(Context context) {
        this(context, null);
    }

    public SExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80dp converted to pixels; at density 2 this is 160px.
        pullDistance = 80 * getResources().getDisplayMetrics().density;
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setText(R.string.widgets_loading_more);
        footer.setVisibility(GONE);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footer.setVisibility(GONE);
        }
    }

    public void setmLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /** 一次加载更多结束 */
    public void loadMoreComplete() {
        loading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean visible = firstVisibleItem == 0;
        // Only changes are reported, not every scroll callback.
        if (visible != firstItemVisible) {
            firstItemVisible = visible;
            if (mLoadingListener != null) {
                mLoadingListener.onFirstItemVisible(visible);
            }
        }
        // The footer is part of totalItemCount, so requiring more than the footer count skips an
        // empty list; for example, firstVisibleItem 0 with 10 visible and a total of 10 triggers a
        // load.
        if (totalItemCount > getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount
                && loadingMoreEnabled && !loading && mLoadingListener != null) {
            loading = true;
            footer.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded only when the first row is visible at touch-down.
                downY = firstItemVisible ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // 在顶部下拉超过 80dp 松开即刷新
                if (pullRefreshEnabled && downY >= 0 && ev.getY() - downY > pullDistance && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
                downY = -1;
                break;
        }
        // The event always reaches ExpandableListView as well, so scrolling and group clicks keep
        // working during a pull.
        return super.onTouchEvent(ev);
    }
}
