/*
 * Adapts a list of MineTempBean wrappers into RecyclerView rows, each showing a text label and an
 * icon taken from the wrapped MineBean. onCreateViewHolder inflates item_fragment_mine_layout and
 * MineViewHolder binds its views. onBindViewHolder then fills those views from the bean at that
 * position. The bean stores its label and icon as resource names, and CommonUtils.getResourceId
 * turns them into resource ids. The list is kept by reference rather than copied, so the caller
 * owns it and must notify the adapter after changing it.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.MineBean;
import com.obvifen.smarthome_app.daobeans.MineTempBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.List;

public class MineListAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MineTempBean> tempBeans;

    public MineListAdapter(@NonNull Context context, @NonNull List<MineTempBean> tempBeans) {
        // Stable ids come from getItemId, so each MineTempBean must carry a distinct tempId for
        // RecyclerView to match rows across data changes.
        this.setHasStableIds(true);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tempBeans = tempBeans;
    }

    @Override
    public long getItemId(int position) {
        return tempBeans.get(position).getTempId();
    }

    @Override
    public int getItemCount() {
        return tempBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMineViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMineViewHolder((MineViewHolder) holder, position);
    }

    public MineViewHolder createMineViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_fragment_mine_layout, parent, false);
        return new MineViewHolder(itemView);
    }

    public void bindMineViewHolder(MineViewHolder holder, int position) {
        MineTempBean tempBean = tempBeans.get(position);
        MineBean bean = tempBean.getMineBean();
        // A wrapper without a MineBean leaves the row's views unchanged.
        if (bean != null) {

            holder.itemMineName.setText(CommonUtils.getResourceId(context,bean.getTextName(),"string"));
            int resId = CommonUtils.getResourceId(context,bean.getTextIcon());
            // An id of 0 means no drawable matched the icon name, and in that case no icon is
            // loaded.
            if(resId != 0){
                Glide.with(context).load(resId).into(holder.itemMineIcon);
            }

        }
    }

    public static class MineViewHolder extends AbstractDraggableItemViewHolder {
        @BindView(R.id.item_mine_icon)
        ImageView itemMineIcon;
        @BindView(R.id.item_mine_name)
        TextView itemMineName;
        @BindView(R.id.item_mine_divider)
        View itemMineDivider;

        public MineViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView; bindMineViewHolder relies on them
            // being set here.
            ButterKnife.bind(this, itemView);
        }
    }
}
