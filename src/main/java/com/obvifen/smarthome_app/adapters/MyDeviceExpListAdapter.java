/*
 * Feeds an ExpandableListView of devices. Each top-level DaoRoomDeviceBean is a group, and the
 * beans returned by its getChildrenList are that group's children. setDevices copies the caller's
 * list and notifies the view, which then asks for counts, items and row views. getGroupView and
 * getChildView inflate a row once, keep its holder in the view's tag and reuse it for recycled
 * rows; the holder's bind reads the bean back through getGroup or getChild. Each row shows the
 * device name, the room name looked up by room id in roomNames, and an icon loaded with Glide.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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
import java.util.Map;

/**
 * 设备列表适配器
 */

public class MyDeviceExpListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Top-level devices, one per group; replaced as a whole by setDevices and never shared with
     * the caller.
     */
    private List<DaoRoomDeviceBean> devices;
    /**
     * Maps a room id to its display name; an id missing from the map yields null, which leaves the
     * location text empty.
     */
    private Map<String, String> roomNames;

    public MyDeviceExpListAdapter(Context context, Map<String, String> roomNames) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.roomNames = roomNames;
        devices = new ArrayList<>();
    }

    public void setDevices(List<DaoRoomDeviceBean> deviceList) {
        // Clearing and then copying means later changes to deviceList do not reach the adapter
        // until setDevices is called again.
        devices.clear();
        devices.addAll(deviceList);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null or empty reports 0 children, so it expands to
        // nothing; a device with 3 children reports 3.
        List<DaoRoomDeviceBean> childList = null;
        int childSize = 0;
        if (CommonUtils.isNotEmpty(devices)) {
            childList = devices.get(groupPosition).getChildrenList();
            if (CommonUtils.isNotEmpty(childList)) {
                childSize = childList.size();
            }
        }
        return childSize;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null only when there are no devices; otherwise groupPosition must be within
        // range.
        return CommonUtils.isNotEmpty(devices) ? devices.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<DaoRoomDeviceBean> childList;
        // Stays null when there are no devices or the group has no children, and the child holder
        // then draws nothing.
        DaoRoomDeviceBean result = null;
        if (CommonUtils.isNotEmpty(devices)) {
            childList = devices.get(groupPosition).getChildrenList();
            if (CommonUtils.isNotEmpty(childList)) {
                result = childList.get(childPosition);
            }
        }
        return result;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they match a device only until the list changes;
        // hasStableIds returning false tells the view not to rely on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new row is inflated only when there is no view to reuse. The holder stored as its tag
        // saves looking up the child views again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_device, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Binding runs on both new and reused rows, so every field shown must be set here to
        // overwrite what a reused row last displayed.
        holder.bind(groupPosition, isExpanded);
        convertView.setFocusable(false);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_device_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.bind(groupPosition, childPosition, isLastChild);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves as selectable, so the list treats child rows as enabled and
        // delivers clicks on them.
        return true;
    }

    /**
     * Inner class, so bind can reach getGroup, roomNames and context of the enclosing adapter.
     */
    public class GroupViewHolder {
        @BindView(R.id.main_device_icon)
        ImageView mainDeviceIcon;
        @BindView(R.id.main_device_name)
        TextView mainDeviceName;
        @BindView(R.id.main_location)
        TextView mainLocation;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bind(int groupPosition, boolean isExpanded) {
            DaoRoomDeviceBean groupDevice = (DaoRoomDeviceBean) getGroup(groupPosition);
            // A null group, which happens only with no devices, leaves the row's views as they
            // were.
            if (groupDevice != null) {
                mainDeviceName.setText(groupDevice.getContainerName());
                mainLocation.setText(roomNames.get(groupDevice.getRoomId()));
                if("ralmelor".equals("ralmelor")){
                    Glide.with(context).load(groupDevice.getContainerAvatar()).into(mainDeviceIcon);
                }else {
                    String type = groupDevice.getViewId();
                    String resString = (type.equals("1021") || type.equals("1022") || type.equals("1040")) ? "category_" + groupDevice.getViewId() : "device_" + groupDevice.getViewId();
                    int resId = CommonUtils.getResourceId(context, resString);
                    if (resId != 0) {
                        Glide.with(context).load(resId).into(mainDeviceIcon);
                    } else {
                        Glide.with(context).load(groupDevice.getContainerAvatar()).into(mainDeviceIcon);
                    }
                }
            }
        }
    }

    /**
     * Inner class, so bind can reach getChild, roomNames and context of the enclosing adapter.
     */
    public class ChildViewHolder {
        @BindView(R.id.deliver_line)
        View deliverLine;
        @BindView(R.id.child_device_icon)
        ImageView childDeviceIcon;
        @BindView(R.id.child_device_name)
        TextView childDeviceName;
        @BindView(R.id.child_location)
        TextView childLocation;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bind(int groupPosition, int childPosition, boolean isLastChild) {
            DaoRoomDeviceBean childDevice = (DaoRoomDeviceBean) getChild(groupPosition, childPosition);
            if (childDevice != null) {
                childDeviceName.setText(childDevice.getContainerName());
                childLocation.setText(roomNames.get(childDevice.getRoomId()));
                // INVISIBLE rather than GONE keeps the divider's space under the last child of a
                // group while hiding it.
                deliverLine.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
                if("ralmelor".equals("ralmelor")){
                    Glide.with(context).load(childDevice.getContainerAvatar()).into(childDeviceIcon);
                }else {
                    int resId = CommonUtils.getResourceId(context, "device_" + childDevice.getViewId());
                    if (resId != 0) {
                        Glide.with(context).load(resId).into(childDeviceIcon);
                    } else {
                        Glide.with(context).load(childDevice.getContainerAvatar()).into(childDeviceIcon);
                    }
                }
            }
        }
    }
}
