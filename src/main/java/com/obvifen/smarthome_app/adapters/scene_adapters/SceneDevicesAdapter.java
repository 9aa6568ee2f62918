/*
 * Feeds device entries to a list-style AdapterView, showing each entry's room name, container name
 * and icon. setItems copies the data into an internal list and caches its size, which getCount
 * reports. getView reuses recycled rows by keeping a ViewHolder in each view's tag.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneDevicesAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    private List<ItemResultBean> items;
    /**
     * Cached size of items, kept in step only by the constructor and setItems. If items changed
     * any other way, getCount would disagree with it.
     */
    private int count;

    public SceneDevicesAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        count = items.size();
    }

    public void setItems(List<ItemResultBean> data) {
        // Copies the caller's list instead of keeping it, so later changes to data are not seen
        // until the next call. A null data throws from addAll.
        items.clear();
        items.addAll(data);
        count = items.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means there is no row to recycle. A new row is then inflated, and its
        // holder is stored in the tag that recycled rows read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_add_scene_device, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemResultBean item = (ItemResultBean) getItem(position);
        if (item != null) {
            holder.deviceAddress.setText(item.getRoomName());
            holder.deviceName.setText(item.getContainerName());
            //加载图片
            String iconResName = "viewid_" + item.getViewId();
            // The name is used as it is, without lowercasing. When the lookup returns 0, the icon
            // falls back to whatever getContainerAvatar returns, loaded through Glide.
            int resId = CommonUtils.getResourceId(context, iconResName);
            if (resId != 0) {
                Glide.with(context).load(resId).into(holder.deviceIcon);
            } else {
                Glide.with(context).load(item.getContainerAvatar())
                        .into(holder.deviceIcon);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.device_icon_img)
        ImageView deviceIcon;
        @BindView(R.id.device_name_text)
        TextView deviceName;
        @BindView(R.id.device_address_text)
        TextView deviceAddress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
