/*
 * Extends ListView to request more data when the user scrolls to the end, using a non-selectable
 * footer text as status. onScroll detects the end and calls loadMore, which sets the loading flag,
 * shows the footer and calls the listener. The owner must call loadComplete after each load, or
 * further requests stay blocked. setNoMore switches the footer to a lasting no-more message and
 * stops requests until it is cleared.
 */
package com.obvifen.smarthome_app.widgets.pullexpandlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;

/**
 * 滑到底部时自动加载更多的 ListView，底部显示加载中/没有更多
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView footer;
    private OnLoadMoreListener mLoadingListener;
    private boolean loading;
    private boolean noMore;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setText(R.string.widgets_loading_more);
        footer.setVisibility(GONE);
        // Added in the constructor; the footer counts in totalItemCount and in
        // getAdapter().getCount() even while GONE.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setmLoadingListener(OnLoadMoreListener listener) {
        mLoadingListener = listener;
    }

    /** 没有更多数据时不再加载，底部显示没有更多 */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        footer.setText(noMore ? R.string.widgets_no_more : R.string.widgets_loading_more);
        footer.setVisibility(noMore ? VISIBLE : GONE);
    }

    /** 一次加载结束 */
    public void loadComplete() {
        loading = false;
        // With noMore set, the footer keeps showing the no-more text.
        if (!noMore) {
            footer.setVisibility(GONE);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 20 rows plus the footer give totalItemCount 21; with firstVisibleItem 15 and 6
        // visible, 21 >= 21 triggers loadMore.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }

    private void loadMore() {
        // A count no larger than the footer count means there are no data rows, so an empty list
        // never asks for more; the loading flag keeps repeated scroll callbacks from calling the
        // listener again.
        if (loading || noMore || mLoadingListener == null || getAdapter() == null || getAdapter().getCount() <= getFooterViewsCount()) {
            return;
        }
        loading = true;
        footer.setText(R.string.widgets_loading_more);
        footer.setVisibility(VISIBLE);
        mLoadingListener.onLoadMore();
    }
}
