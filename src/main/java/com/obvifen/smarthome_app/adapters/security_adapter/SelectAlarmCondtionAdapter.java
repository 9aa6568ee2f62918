/*
 * Lists devices with an icon, name, room and checkbox so the user can choose which ones are
 * defenced. Ticking a box writes the flag straight onto its DaoRoomDeviceBean and calls
 * OnDefenceChangeListener, so the caller's beans change in place. collectDefencedIds later walks
 * the whole list, returns the ids of flagged devices and refills selectedDevices, which
 * getSelectedDevices hands out.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAlarmCondtionAdapter extends BaseAdapter {
    private Context context;
    private List<DaoRoomDeviceBean> devices;
    OnDefenceChangeListener defenceListener;
    /**
     * Filled only by collectDefencedIds. It stays empty until that method is called and then holds
     * the devices flagged at the time of the last call.
     */
    private ArrayList<DaoRoomDeviceBean> selectedDevices;

    public SelectAlarmCondtionAdapter(Context context, List<DaoRoomDeviceBean> devices, OnDefenceChangeListener defenceChangeListener) {
        this.selectedDevices = new ArrayList<>();
        this.context = context;
        this.devices = devices;
        this.defenceListener = defenceChangeListener;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // device is final so the checkbox listener changes this row's bean, even after the view is
        // reused for another row.
        final DaoRoomDeviceBean device = devices.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_security_device, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if ("sampleclient".equals("sampleclient")) {
            Glide.with(context).load(device.getContainerAvatar()).into(holder.ivDeviceIcon);
        } else {
            String viewId = "viewid_" + device.getViewId();
            int resId = CommonUtils.getResourceId(context, viewId);
            if (resId != 0)
                Glide.with(context).load(Integer.valueOf(resId)).into(holder.ivDeviceIcon);
            else
                Glide.with(context).load(device.getContainerAvatar()).into(holder.ivDeviceIcon);
        }

        holder.tvDeviceName.setText(device.getContainerName());
        holder.tvLocation.setText(device.getRoomName());
        // The listener is attached before setChecked. On a recycled row whose box differs from
        // this device's flag, setChecked fires it, which writes the same flag back and calls
        // onDefenceChanged.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                device.setDefenced(isChecked);
                defenceListener.onDefenceChanged();
            }
        });
        holder.checkbox.setChecked(device.getDefenced());
        return convertView;
    }

    public ArrayList<DaoRoomDeviceBean> getSelectedDevices() {
        // Returns the same list object the adapter holds, so a later collectDefencedIds call
        // changes what callers of this method see.
        return selectedDevices;
    }

    public List<String> collectDefencedIds() {
        // Clearing first keeps selectedDevices in step with the returned ids, both in list order.
        // Devices that are not flagged appear in neither.
        List<String> defencedIds = new ArrayList();
        selectedDevices.clear();
        for (DaoRoomDeviceBean device : devices) {
            if (device.getDefenced()) {
                defencedIds.add(device.getContainerIdStr());
                selectedDevices.add(device);
            }
        }
        return defencedIds;
    }

    static class ViewHolder {
        @BindView(R.id.iv_device_icon)
        ImageView ivDeviceIcon;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_location)
        TextView tvLocation;
        @BindView(R.id.checkbox)
        CheckBox checkbox;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnDefenceChangeListener {
        void onDefenceChanged();
    }
}
