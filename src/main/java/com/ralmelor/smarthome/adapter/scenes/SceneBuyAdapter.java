/*
 * Lists ItemSceneResultBean entries in a dialog, each row showing the bean's container name and an
 * image loaded with Glide from its container avatar. Rows are recycled through a holder kept in
 * the view's tag, so getView only inflates when no old row is passed in. The list is held by
 * reference, so its size and contents at draw time decide what appears.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;

import com.obvifen.smarthome_app.R;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;

import java.util.List;

/**
 *  情景购买 - 节点列表 适配器
 */
public class SceneBuyAdapter extends BaseAdapter {

    private final Context context;

    private final LayoutInflater inflater;
    private final List<ItemSceneResultBean> items;

    public SceneBuyAdapter(Context context, List<ItemSceneResultBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not values taken from the beans.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BuyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialog_scene_buy, parent, false);
            holder = new BuyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BuyViewHolder) convertView.getTag();
        }
        ItemSceneResultBean bean = items.get(position);
        holder.name.setText(bean.getContainerName());
        // Glide loads into the holder's icon; on a recycled row this new request takes over the
        // view from the previous row's load.
        Glide.with(context)
                .load(bean.getContainerAvatar())
                .into(holder.icon);

        return convertView;
    }

    static class BuyViewHolder {

        AppCompatImageView icon;
        AppCompatTextView name;

        BuyViewHolder(View v) {
            icon = (AppCompatImageView) v.findViewById(R.id.aciv_buy_icon);
            name = (AppCompatTextView) v.findViewById(R.id.actv_buy_name);
        }
    }

}
