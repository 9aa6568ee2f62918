package com.obvifen.smarthome_app.widgets;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view The view to bind
     */
    void setViewPager(ViewPager view);

    /**
     * Set the current page.
     *
     * @param item The item to be focused
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener.
     *
     * @param listener The page change listener.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that its data has changed.
     */
    void notifyDataChanged();

    /**
     * Takes the pager and the item index to select. The indicator is itself a page-change
     * listener, so it can receive that pager's callbacks.
     */
    public void setPage(ViewPager mViewPager,int selectItem);
}
