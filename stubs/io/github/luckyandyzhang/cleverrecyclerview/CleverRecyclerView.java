// Stand-in for CleverRecyclerView's io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView (no registry
// serves the library): a RecyclerView that shows a fixed number of items across and snaps to whole items (pages).
package io.github.luckyandyzhang.cleverrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CleverRecyclerView extends RecyclerView {
    private final LinearLayoutManager mLayoutManager;
    private int mVisibleChildCount = 1;
    private int mScrollAnimationDuration = 300;
    private float mSlidingThreshold = 0.5f;
    private float mFlingFriction = 1f;
    private int mCurrentPage;
    private OnPageChangedListener mOnPageChangedListener;

    public CleverRecyclerView(Context context) {
        this(context, null);
    }

    public CleverRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
    }

    public void setOrientation(int orientation) {
        mLayoutManager.setOrientation(orientation);
    }

    /** Number of items that fill the view across its scrolling direction. */
    public void setVisibleChildCount(int visibleChildCount) {
        mVisibleChildCount = visibleChildCount;
        requestLayout();
    }

    public void setScrollAnimationDuration(int scrollAnimationDuration) {
        mScrollAnimationDuration = scrollAnimationDuration;
    }

    /** Share of an item that a drag must pass to land on the next item. */
    public void setSlidingThreshold(float slidingThreshold) {
        mSlidingThreshold = slidingThreshold;
    }

    public void setFlingFriction(float flingFriction) {
        mFlingFriction = flingFriction;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListener = listener;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    private boolean isHorizontal() {
        return mLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (isHorizontal() && getWidth() > 0) {
            lp.width = getWidth() / mVisibleChildCount;
        } else if (!isHorizontal() && getHeight() > 0) {
            lp.height = getHeight() / mVisibleChildCount;
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * mFlingFriction), (int) (velocityY * mFlingFriction));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        int first = mLayoutManager.findFirstVisibleItemPosition();
        View view = mLayoutManager.findViewByPosition(first);
        if (view == null) {
            return;
        }
        int size = isHorizontal() ? view.getWidth() : view.getHeight();
        int hidden = isHorizontal() ? -view.getLeft() : -view.getTop();
        if (hidden == 0 || size == 0) {
            setCurrentPage(first);
            return;
        }
        smoothScrollToPosition((float) hidden / size > mSlidingThreshold ? first + 1 : first);
    }

    /** Scrolls until item `position` is the first one shown. */
    @Override
    public void smoothScrollToPosition(int position) {
        int last = getAdapter() == null ? 0 : Math.max(0, getAdapter().getItemCount() - mVisibleChildCount);
        final int target = Math.max(0, Math.min(position, last));
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                return Math.min(mScrollAnimationDuration, super.calculateTimeForScrolling(dx));
            }
        };
        scroller.setTargetPosition(target);
        mLayoutManager.startSmoothScroll(scroller);
        setCurrentPage(target);
    }

    private void setCurrentPage(int page) {
        if (page != mCurrentPage) {
            mCurrentPage = page;
            if (mOnPageChangedListener != null) {
                mOnPageChangedListener.onPageChanged(page);
            }
        }
    }

    public interface OnPageChangedListener {
        void onPageChanged(int currentPage);
    }
}
