/*
 * Feeds a list of room device beans to an AdapterView, showing only each device's container name
 * in one row layout. The list is held by reference, so the caller's changes to it appear after the
 * next data-change notification. Rows are recycled through a holder stored as the row's tag.
 */
package com.ralmelor.smarthome.adapter.mains;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;

import java.util.List;

public class RoomDeviceAdapter2 extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<DaoRoomDeviceBean> devices;

    public RoomDeviceAdapter2(Context context, List<DaoRoomDeviceBean> devices) {
        this.inflater = LayoutInflater.from(context);
        this.devices = devices;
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
        // The row position doubles as the id, so ids follow positions rather than devices when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its holder stored as the tag, while a recycled row reuses
        // that holder, so the name view is looked up once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_v3_room_camera, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DaoRoomDeviceBean deviceBean = devices.get(position);
        holder.nameView.setText(deviceBean.getContainerName());
        return convertView;
    }

    private class ViewHolder {
        private AppCompatTextView nameView;

        ViewHolder(View view) {
            nameView = (AppCompatTextView) view.findViewById(R.id.actv_item_name);
        }
    }
}
