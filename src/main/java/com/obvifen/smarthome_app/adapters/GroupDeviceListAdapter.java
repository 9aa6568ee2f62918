/*
 * Shows device categories as list rows, each with a name and a category image loaded by Glide.
 * setCategories replaces the adapter's own list, caches its size in count and refreshes the view.
 * getView reuses rows through the ViewHolder stored as the view tag.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoJsonResourcesDataBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**群组设备列表适配器
 *
 */

public class GroupDeviceListAdapter extends BaseAdapter {
    private Context context;
    private List<DaoJsonResourcesDataBean> categories;
    /**
     * Cached size of categories, kept in step by the constructor and setCategories, which are its
     * only writers.
     */
    private int count;
    private LayoutInflater inflater;

    public void setCategories(final List<DaoJsonResourcesDataBean> categories) {
        // A null argument clears the list instead of throwing. Elements are copied into the
        // adapter's own list, so the caller's list can change without affecting it.
        List<DaoJsonResourcesDataBean> nonNullCategories = categories == null ? new ArrayList<DaoJsonResourcesDataBean>() : categories;
        this.categories.clear();
        this.categories.addAll(nonNullCategories);
        this.count = this.categories.size();
        notifyDataSetChanged();
    }

    public GroupDeviceListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categories = new ArrayList<>();
        this.count = this.categories.size();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(final int position) {
        return this.categories.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are positions, so they change whenever setCategories reorders the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final DaoJsonResourcesDataBean item = (DaoJsonResourcesDataBean) getItem(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            // Reuses the item_device_list row layout, but this ViewHolder binds only the icon and
            // the name, so the state view keeps whatever the layout defines.
            convertView = inflater.inflate(R.layout.item_device_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String categoryAvatar = item.getCategoryAvatar();
        String imagePath = CommonUtils.getAssetName(categoryAvatar).toLowerCase();
        if ("ralmelor".equals("ralmelor")) {

            Glide.with(this.context).load(categoryAvatar)
                    .into(viewHolder.deviceIcon);
        } else {

            int resourceId = CommonUtils.getResourceId(this.context, imagePath);

            if (resourceId != 0) {
                Glide.with(this.context).load(Integer.valueOf(resourceId))
                        .into(viewHolder.deviceIcon);
            } else {
                Glide.with(this.context).load(categoryAvatar)
                        .into(viewHolder.deviceIcon);
            }
        }
        viewHolder.deviceName.setText(item.getCategoryName());
        return convertView;
    }


    /**
     * Binds only device_icon and device_name; being static, it holds no reference to the adapter.
     */
    static
    class ViewHolder {
        @BindView(R.id.device_icon)
        ImageView deviceIcon;
        @BindView(R.id.device_name)
        TextView deviceName;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
