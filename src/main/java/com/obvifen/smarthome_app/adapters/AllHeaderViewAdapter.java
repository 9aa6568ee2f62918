/*
 * Shows one fixed view as the only row of a RecyclerView, such as a header. onCreateViewHolder
 * hands off to createHeaderViewHolder, which wraps the view given to the constructor.
 * onBindViewHolder casts the holder to HeaderViewHolder and calls bindHeaderViewHolder, which does
 * nothing here.
 */
package com.obvifen.smarthome_app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义添加头部控件
 */

public class AllHeaderViewAdapter extends RecyclerView.Adapter {
    private View headerView;

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(headerView);
    }

    public void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
    }

    public AllHeaderViewAdapter(@android.support.annotation.NonNull View headerView) {
        this.headerView=headerView;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one row, whatever the header view contains.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent,viewType);
    }
}
