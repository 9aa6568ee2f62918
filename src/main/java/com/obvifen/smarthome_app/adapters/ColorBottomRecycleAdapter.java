/*
 * Shows scene bottom items in a RecyclerView, each an icon and a title whose string, colour and
 * image are looked up by name from a SceneBottomBean. setBeans replaces the whole list and
 * refreshes every row, while replaceBean swaps one item and refreshes only that row.
 * onCreateViewHolder and onBindViewHolder hand off to createSceneViewHolder and
 * bindSceneViewHolder.
 */
package com.obvifen.smarthome_app.adapters;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.SceneBottomBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景底部适配器
 */

public class ColorBottomRecycleAdapter extends RecyclerView.Adapter
    {

    private Context context;
    private LayoutInflater inflater;
    private List<SceneBottomBean> beans;
    /**
     * Cached size of beans, returned by getItemCount and set by the constructor and setBeans;
     * replaceBean keeps the size unchanged.
     */
    private int count;
    private LinearLayout.LayoutParams itemParams;

    public ColorBottomRecycleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        beans = new ArrayList<>();
        count = beans.size();
        // This one params object, with a 5dp top margin, is shared by every title view.
        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(0, ScreenUtils.dpToPx(5.0F), 0, 0);
    }

    public void setBeans(List<SceneBottomBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
        this.count = this.beans.size();
        notifyDataSetChanged();
    }

    public void replaceBean(int position, SceneBottomBean bean) {
        // Out-of-range positions are ignored: with 4 items, a position of 4 or -1 changes nothing.
        if (beans == null || position < 0 || position >= beans.size()) {
            return;
        }
        // Removing and re-adding at the same index keeps the list's size and order, and
        // notifyItemChanged then redraws just that row.
        this.beans.remove(position);
        this.beans.add(position, bean);
        notifyItemChanged(position);
    }


    public SceneBottomViewHolder createSceneViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_scene_bottom_layout, parent, false);
        return new SceneBottomViewHolder(view);
    }

    public void bindSceneViewHolder(SceneBottomViewHolder holder, int position) {
        // The bean is read at the holder's adapter position, not at the position argument.
        SceneBottomBean bean = beans.get(holder.getAdapterPosition());
        if (bean != null) {
            // getTextName is used as the name of a string resource, which becomes the title text.
            int resourceId = CommonUtils.getResourceId(context, bean.getTextName(), "string");
            holder.titleView.setText(resourceId);
            // An open item gets value_cccccc text and its on icon; a closed item gets
            // value_30cccccc text and its off icon.
            int colorId = bean.isIsOpen() ? R.color.value_cccccc : R.color.value_30cccccc;
            holder.titleView.setTextColor(context.getResources().getColor(colorId));
            String icon = bean.isIsOpen() ? bean.getOnResId() : bean.getOffResId();
            int resId = CommonUtils.getResourceId(context, icon);
            // Glide loads the icon only when the named resource resolves to a nonzero id.
            if (resId != 0) {
                Glide.with(context).load(resId).into(holder.iconView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createSceneViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSceneViewHolder((SceneBottomViewHolder) holder,position);
    }

    //内部viewHolder
    class SceneBottomViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;

        SceneBottomViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_item_scene_bottom);
            titleView.setLayoutParams(itemParams);
            iconView = (ImageView) itemView.findViewById(R.id.img_item_scene_bottom);
        }
    }
}
