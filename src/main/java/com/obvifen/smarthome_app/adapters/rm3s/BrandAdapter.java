/*
 * Feeds a list of Rm3BrandBean objects to an AdapterView and shows each brand's name in one
 * inflated row. getView reuses recycled rows by keeping a BrandViewHolder in each row's tag, so
 * the name view is looked up only once per inflated row. The list is held by reference, so changes
 * the caller makes to it show after the adapter is told to refresh.
 */
package com.obvifen.smarthome_app.adapters.rm3s;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3BrandBean;

import java.util.List;

/**
 * Brand list adapter class.
 */
public class BrandAdapter extends BaseAdapter {
    private final List<Rm3BrandBean> brands;
    private final LayoutInflater inflater;

    @Override public int getCount() {
        return brands.size();
    }

    @Override public Object getItem(int position) {
        return brands.get(position);
    }

    @Override public long getItemId(int position) {
        // Ids are plain positions, so an id follows the slot and not the brand when the list
        // changes.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder holder;
        // A null convertView means no recycled row is available; attachToRoot is false because the
        // AdapterView adds the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_rm3_brand_layout, parent, false);
            holder = new BrandViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // This cast holds because every row this adapter inflates gets a BrandViewHolder tag
            // before it is returned.
            holder = (BrandViewHolder) convertView.getTag();
        }

        Rm3BrandBean brand = brands.get(position);
        holder.brandName.setText(brand.getBrand());

        return convertView;
    }

    /**
     * Caches the row's brand name view so rebinding a recycled row only sets text.
     */
    private class BrandViewHolder {
        private AppCompatTextView brandName;
        BrandViewHolder(View v) {
            brandName = (AppCompatTextView) v.findViewById(R.id.actv_brand_name);
        }
    }

    /**
     * Instantiates a new Android adapter.
     */
    public BrandAdapter(Context context, List<Rm3BrandBean> brands) {
        this.brands = brands;
        this.inflater = LayoutInflater.from(context);
    }

}
