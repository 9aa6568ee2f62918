/*
 * Turns raw touches on a RecyclerView into item taps and long presses. onInterceptTouchEvent feeds
 * each event that lands on a child to a GestureDetectorCompat and returns false, so the
 * RecyclerView still scrolls and its children still get touches. The detector's listener finds the
 * child under the gesture and calls onItemClick and then onItemSingleTap for a tap, or
 * onItemLongPress for a long press. Subclasses must implement onItemClick and may override the
 * other two.
 */
package com.obvifen.smarthome_app.helpers;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 对于RecyclerView中item点击事件的统一处理类（RecyclerView item单击/长按）
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new TapGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Events that fall on no child skip the detector, so touches in empty space between items
        // raise no callbacks.
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null) {
            gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh, View view);

    public void onItemLongPress(RecyclerView.ViewHolder vh, View view, MotionEvent ev) {

    }

    public void onItemSingleTap(RecyclerView.ViewHolder vh, View view, MotionEvent ev) {

    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A tap is reported on finger-up: onItemClick runs first, then onItemSingleTap with the
         * same holder and view.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onItemClick(vh, child);
                onItemSingleTap(vh, child, e);
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        /**
         * The long press is resolved against the child under the event the detector passes here,
         * and only onItemLongPress is called; no click follows.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onItemLongPress(vh, child, e);
            }
        }
    }

}
