/*
 * Lists devices with their room and name and marks one selected position. The caller moves that
 * position through setSelectedPosition and reads the selected device back through getSelectedItem.
 * The selected row gets bold text, the highlight colors and background, and, when the device has
 * no avatar, the filled default icon instead of the normal one. The row count is taken from the
 * list once in the constructor, so later changes to the list's size are not reflected.
 */
package com.obvifen.smarthome_app.adapters;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DeviceInfoBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;

import java.util.List;

public class SelectMainAdapter extends BaseAdapter {
    /**
     * List size captured at construction; both getCount and the selection clamp use it.
     */
    private int count;
    private List<DeviceInfoBean> deviceList = null;
    private Context context;
    private LayoutInflater inflater;
    private DaoRoomDeviceBeanDao roomDeviceDao;
    /**
     * Starts at 0, so the first row is selected until the caller changes it.
     */
    private int selectedPosition = 0;

    static class ViewHolder {
        @BindView(R.id.device_icon)
        ImageView deviceIcon;
        @BindView(R.id.device_layout)
        RelativeLayout deviceLayout;
        @BindView(R.id.device_name)
        TextView deviceName;
        @BindView(R.id.main_location)
        TextView mainLocation;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Clamps into 0..count-1: with count 5, 9 becomes 4 and -3 becomes 0. With count 0 the
        // result is -1. The redraw then moves the highlight.
        this.selectedPosition = Math.min(this.count - 1, Math.max(0, selectedPosition));
        notifyDataSetChanged();
    }

    public SelectMainAdapter(Context context, List<DeviceInfoBean> deviceList) {
        this.deviceList = deviceList;
        this.count = this.deviceList.size();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.roomDeviceDao = DatabaseManager.getInstance().getRoomDeviceBeanDao();
    }

    public DeviceInfoBean getSelectedItem() {
        // Goes through getItem, so it follows the clamped position straight into the list.
        return (DeviceInfoBean) getItem(this.selectedPosition);
    }

    public int getCount() {
        return this.count;
    }

    public Object getItem(int position) {
        return this.deviceList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DeviceInfoBean bean = (DeviceInfoBean) getItem(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_select_main, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mainLocation.setText(bean.getRoomName());
        holder.deviceName.setText(bean.getContainerName());
        // Every bind applies the full selected or unselected styling, so a recycled row never
        // keeps the other state.
        boolean isSelected = this.selectedPosition == position;
        holder.deviceName.getPaint().setFakeBoldText(isSelected);
        holder.mainLocation.getPaint().setFakeBoldText(isSelected);
        holder.deviceName.setTextColor(this.context.getResources().getColor(isSelected ? R.color.device_detail_text_title_color : R.color.value_828F8F));
        holder.mainLocation.setTextColor(this.context.getResources().getColor(isSelected ? R.color.green_blue : R.color.value_828F8F));
        holder.deviceLayout.setBackgroundColor(this.context.getResources().getColor(isSelected ? R.color.list_selected : R.color.white));
        String avatar = bean.getContainerAvatar();
        // With no avatar URL the bundled icon follows the selection; otherwise Glide loads the
        // avatar and the selection does not change it.
        if (TextUtils.isEmpty(avatar)) {
            int resId;
            if (isSelected) {
                resId = R.drawable.child_main;
            } else {
                resId = R.drawable.child_main_normal;
            }
            holder.deviceIcon.setImageResource(resId);
        } else {
            Glide.with(this.context).load(avatar).into(holder.deviceIcon);
        }
        return convertView;
    }
}
