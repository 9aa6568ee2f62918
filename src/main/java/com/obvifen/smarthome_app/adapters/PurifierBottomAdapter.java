/*
 * Lists SceneBottomBean entries as RecyclerView cells, each with a label and an on or off icon.
 * setBeans copies the list and caches its size in itemCount, which getItemCount reports.
 * updateBean swaps a single entry in place and redraws only that cell. bindBottomViewHolder turns
 * the bean's stored resource names into ids with CommonUtils.getResourceId and styles the cell by
 * the bean's open and clickable flags.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.SceneBottomBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PurifierBottomAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private Context context;

    /**
     * Kept in step with beans.size() by setBeans; updateBean replaces one entry without changing
     * the count.
     */
    private int itemCount;
    private List<SceneBottomBean> beans;

    public PurifierBottomAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        beans = new ArrayList<>();
        itemCount = beans.size();
    }

    public void setBeans(List<SceneBottomBean> beanList){
        beans.clear();
        beans.addAll(beanList);
        itemCount = beans.size();
        notifyDataSetChanged();
    }

    public void updateBean(int position,SceneBottomBean hasCheckedBean){
        // Out-of-range positions, such as -1 or beans.size(), are ignored. Removing and then
        // inserting at the same index keeps the list's length and order.
        if(beans != null && position >= 0 && position < beans.size()){
            beans.remove(position);
            beans.add(position,hasCheckedBean);
            notifyItemChanged(position);
        }
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView imageView;

        BottomViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text_item_scene_bottom);
            imageView = (ImageView) itemView.findViewById(R.id.img_item_scene_bottom);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBottomViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBottomViewHolder((BottomViewHolder) holder,position);
    }

    public BottomViewHolder createBottomViewHolder(ViewGroup parent,int viewType){
        View itemView = inflater.inflate(R.layout.item_scene_bottom_layout,null);
        return new BottomViewHolder(itemView);
    }

    public void bindBottomViewHolder(BottomViewHolder holder,int position){
        SceneBottomBean bean = beans.get(position);
        if(bean != null){
            holder.textView.setText(CommonUtils.getResourceId(context,bean.getTextName(),"string"));

            // Open entries get a white label and the on icon; closed ones get the value_c2eaf0
            // color and the off icon.
            int colorId = bean.isIsOpen() ? R.color.white : R.color.value_c2eaf0;
            holder.textView.setTextColor(ContextCompat.getColor(context,colorId));

            String resString = bean.isIsOpen() ? bean.getOnResId():bean.getOffResId();
            int resId = CommonUtils.getResourceId(context,resString);
            holder.imageView.setImageResource(resId);

            // Cells that are not clickable are dimmed to 70% opacity rather than hidden.
            holder.itemView.setAlpha(bean.isClickable() ? 1.0f : 0.7f);
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
