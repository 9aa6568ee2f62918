/*
 * Backs a list of device rows, each showing a product name and an image loaded with Glide.
 * setDevices copies the given list into the adapter's own list, caches its size in count and
 * refreshes. getCount reports that cached count, and getView reads the device at each position.
 * iconMode chooses between two image branches in getView.
 */
package com.obvifen.smarthome_app.adapters;

import com.bumptech.glide.Glide;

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
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 子设备列表适配器
 */

public class ChildDeviceListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DaoJsonDeviceBean> devices;
    /**
     * Cached list size returned by getCount; only the constructor and setDevices keep it in step.
     */
    private int count;

    //icon的显示模式 true是icon显示模式 ; false是图片模式
    private boolean iconMode = false;

    public boolean getIconMode() {
        return iconMode;
    }

    /**
     * Changing the mode does not refresh the list. It shows up on the next redraw, for example
     * after notifyDataSetChanged or setDevices.
     */
    public void setIconMode(boolean iconMode) {
        this.iconMode = iconMode;
    }

    public ChildDeviceListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        devices = new ArrayList<>();
        count = devices.size();
    }

    public void setDevices(List<DaoJsonDeviceBean> devices) {
        // A null argument is treated as an empty list, so the adapter is cleared instead of
        // failing.
        if (devices == null) {
            devices = new ArrayList<>();
        }
        // Clearing and refilling the adapter's own list keeps the caller's list separate. Later
        // changes to the caller's list reach the adapter only through another setDevices call.
        this.devices.clear();
        this.devices.addAll(devices);
        count = this.devices.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DaoJsonDeviceBean device = (DaoJsonDeviceBean) getItem(position);
        ViewHolder holder = null;
        // A row is inflated only when none is offered for reuse; the holder is kept as its tag so
        // recycled rows skip view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.deviceName.setText(device.getProductName());
        String avatar = device.getProductAvatar();

        if (iconMode) {//icon模式

            if ("oembrand".equals("oembrand")) {
                Glide.with(context).load(avatar).into(holder.deviceIcon);
            } else {//查询对应的图片展示
                String icon = "viewid_" + device.getViewId();
                int resId=CommonUtils.getResourceId(context,icon);
                if (resId!=0){
                    Glide.with(context).load(resId).into(holder.deviceIcon);
                }else{
                    Glide.with(context).load(avatar).into(holder.deviceIcon);
                }
            }
        } else {//图片模式
            if ("oembrand".equals("oembrand")) {
                Glide.with(context).load(avatar).into(holder.deviceIcon);
            } else {
                String iconName = CommonUtils.getAssetName(avatar).toLowerCase(Locale
                        .CHINA);
                int resourceId = CommonUtils.getResourceId(context, iconName);
                if (resourceId != 0) {
                    Glide.with(context).load(resourceId).into(holder.deviceIcon);
                } else {
                    Glide.with(context).load(avatar).into(holder.deviceIcon);
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the icon and name views, which ButterKnife binds from the row layout.
     */
    static class ViewHolder {
        @BindView(R.id.device_icon)
        ImageView deviceIcon;
        @BindView(R.id.device_name)
        TextView deviceName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
