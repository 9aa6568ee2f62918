/*
 * Shows one brand name per row from a list of Rm3BrandBean, reusing rows through a holder stored
 * in each view's tag. The list is read directly on every call, so changes to it appear after the
 * owner notifies the adapter.
 */
package com.obvifen.smarthome_app.adapters.rm3s;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3BrandBean;

import java.util.List;

/**
 * 显示品牌的Adapter
 */

public class HotBrandAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Rm3BrandBean> brands;

    /**
     * brands must not be null, because getCount calls size() on it unconditionally.
     */
    public HotBrandAdapter(Context context, @NonNull List<Rm3BrandBean> brands) {
        inflater = LayoutInflater.from(context);
        this.brands = brands;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and tagged only when convertView is null. Otherwise the holder is
        // read back from the tag.
        HotBrandViewHolder holder = null;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_rm3_hot_brand_layout, parent, false);
            holder = new HotBrandViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (HotBrandViewHolder) convertView.getTag();
        }
        // The bean is read by position at bind time, so the row reflects the list's current
        // content.
        Rm3BrandBean rm3BrandBean = brands.get(position);
        holder.nameView.setText(rm3BrandBean.getBrand());
        return convertView;
    }

    private class HotBrandViewHolder{
        private AppCompatTextView nameView;

        HotBrandViewHolder(View view){
            nameView = (AppCompatTextView) view.findViewById(R.id.actv_hot_name);
        }
    }
}
