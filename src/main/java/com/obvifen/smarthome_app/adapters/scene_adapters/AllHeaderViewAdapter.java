/*
 * Supplies a RecyclerView with exactly one row, the view passed to the constructor, wrapped in a
 * holder and never rebound.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 只显示一个固定头部View的适配器。
 */

public class AllHeaderViewAdapter extends RecyclerView.Adapter<AllHeaderViewAdapter.HeaderViewHolder> {
    private View headerView;

    public AllHeaderViewAdapter(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HeaderViewHolder viewHolder = new HeaderViewHolder(headerView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one, so the list holds a single row and the stored view is its
        // only content.
        return 1;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }

    }

}
