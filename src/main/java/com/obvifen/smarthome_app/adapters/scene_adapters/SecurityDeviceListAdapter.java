/*
 * Lists security devices in a RecyclerView with their name, room, icon and a status line built
 * from stored device-state rows. onBindViewHolder chooses a status builder by the device's view
 * id. Each builder records in statusMap whether the device counts as active. isActive then reads
 * that entry to color the text red or grey, so the builder has to run first. Devices with any
 * other view id show "--".
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DaoDeviceStateBeanDao;
import com.obvifen.smarthome_app.db.DaoManager;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityDeviceListAdapter extends RecyclerView.Adapter<SecurityDeviceListAdapter.ViewHolder> {
    private List<DaoRoomDeviceBean> devices;
    private Context context;
    private DaoDeviceStateBeanDao stateDao;
    /**
     * Maps container id to the active state from its last status build. Entries persist across
     * binds and are only overwritten, never removed.
     */
    private Map<String, Boolean> statusMap;
    private String normalText = "--";

    public SecurityDeviceListAdapter(Context context, List<DaoRoomDeviceBean> devices) {
        this.context = context;
        this.devices = devices;
        statusMap = new HashMap<>(this.devices.size());
        stateDao = DaoManager.getInstance().getDeviceStateDao();
        normalText = context.getString(R.string.seneor_co_normal);
    }

    @Override
    public SecurityDeviceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_security_device_layout, parent, false);
        SecurityDeviceListAdapter.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DaoRoomDeviceBean bean = devices.get(position);
        //名称，地址，图标
        holder.tvDeviceName.setText(bean.getContainerName());
        holder.location.setText(bean.getRoomName());
        //获取viewId
        String viewId = bean.getViewId();
        //加载图标
        String iconText = "viewid_" + viewId;
        int identifier = CommonUtils.getResourceId(context, iconText.toLowerCase());
        Glide.with(context).load(identifier).into(holder.viewId);

        //根据viewId来显示不同的状态
        String statusText = "--";
        final String containerId = bean.getContainerId();
        // A switch on a String throws NullPointerException if getViewId returns null, so every
        // device here needs a view id. Ids not listed keep statusText "--" and leave statusMap
        // untouched.
        switch (viewId) {
            case "1028":
            case "1029":
            case "1030":
            case "1031":
            case "1032":
            case "1033":
            case "1035":
                statusText = buildSensorStatus(containerId);
                break;
            case "1051":
                statusText = queryAlarmStatus(containerId);
                break;
        }

        //有报警时显示红色，否则显示灰色
        boolean activeStatus = isActive(containerId);
        // Must come after the switch. For unlisted ids isActive sees an older entry for the same
        // container id, or false if there is none.
        int resId = activeStatus ? R.color.value_e64467 : R.color.value_999999;
        holder.tvStatus.setText(statusText);
        holder.tvStatus.setTextColor(ContextCompat.c(context, resId));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_id_img)
        ImageView viewId;
        @BindView(R.id.device_status_text)
        TextView tvStatus;
        @BindView(R.id.device_name_text)
        TextView tvDeviceName;
        @BindView(R.id.device_address_location)
        TextView location;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    //查询对应的安防子系统的状态
    private String buildSensorStatus(String devSerialNum) {
        String statusText = "";
        List<DaoDeviceStateBean> list = querySensorStates(devSerialNum);
        if (!CommonUtils.isNotEmpty(list)) {
            statusMap.put(devSerialNum, false);
            return "--";
        } else {
            //排序：首先根据05000002排第一位，050000C0排在第二位
            sortBySensorType(list);
            //各传感器是否处于活跃状态
            List<Boolean> status = new ArrayList<>(list.size());
            // Rows with an empty TypeUnit are skipped and add nothing to status. A 05000002 row
            // always adds its unit; other rows add it only when their value is "01". Example after
            // sorting: a 05000002 row with "Door"/"00" and then a 050000C0 row with "Alarm"/"01"
            // give "/Door/Alarm" and status [false, true].
            for (DaoDeviceStateBean sensor : list) {
                String sensorSrc = sensor.getSensorSn();
                String jsonDataName = sensor.getTypeUnit();
                if (!TextUtils.isEmpty(jsonDataName)) {
                    //如果为01，则表示传感器状态活跃
                    boolean isActive = "01".equals(sensor.getJsonDataValue());
                    if (sensorSrc.contains("05000002")) {
                        statusText = statusText + "/" + jsonDataName;
                    } else {
                        if (isActive) {
                            statusText = statusText + "/" + jsonDataName;
                        }
                    }
                    status.add(isActive);
                }
            }
            //key为设备的containerId，value为：true:有报警（显示红色），false：无报警（显示灰色）
            if (statusText.isEmpty()) {
                statusMap.put(devSerialNum, false);
                return "--";
            } else {
                // "/" is a literal inside the replaceFirst regex, so only the leading slash goes:
                // "/Door/Alarm" becomes "Door/Alarm". The device is active if any collected value
                // was "01", so a lone 05000002 row with "00" shows grey text.
                statusText = statusText.replaceFirst("/", "");
                statusMap.put(devSerialNum, status.contains(true));
            }
        }
        return statusText;
    }

    /**
     * Uses only the first matching row. The conditions restrict rows to this container id, the
     * fixed category, a TypeUnit not equal to "" and a SensorSn containing 01010050. A non-empty
     * TypeUnit becomes the text and marks the device active. No row, or an empty unit, gives "--"
     * and inactive.
     */
    private String queryAlarmStatus(String devSerialNum) {
        //查询报警信息
        List<DaoDeviceStateBean> list = stateDao.h()
                .where(DaoDeviceStateBeanDao.Properties.ContainerId.eq((Object) devSerialNum),
                        DaoDeviceStateBeanDao.Properties.Category.eq((Object) "安防"),
                        DaoDeviceStateBeanDao.Properties.TypeUnit.notEq(""),
                        DaoDeviceStateBeanDao.Properties.SensorSn.like("%01010050%"))
                .b(0).a(1).c();
        if (!CommonUtils.isNotEmpty(list)) {
            statusMap.put(devSerialNum, false);
            return "--";
        } else {
            //如果不为空，取出第一个
            String cgType = list.get(0).getTypeUnit();
            if (!TextUtils.isEmpty(cgType)) {
                statusMap.put(devSerialNum, true);
                return cgType;
            } else {
                statusMap.put(devSerialNum, false);
                return "--";
            }
        }
    }

    /**
     * Restricts rows to this container id and the fixed category. The two SensorSn patterns
     * 05000002 and 050000C0 are passed to a further condition call, and callers sort the result
     * before using it.
     */
    private List<DaoDeviceStateBean> querySensorStates(String devSerialNum) {
        List<DaoDeviceStateBean> list = stateDao.h()
                .where(DaoDeviceStateBeanDao.Properties.ContainerId.eq((Object) devSerialNum),
                        DaoDeviceStateBeanDao.Properties.Category.eq((Object) "安防"))
                .a(DaoDeviceStateBeanDao.Properties.SensorSn.like("%05000002%"),
                        DaoDeviceStateBeanDao.Properties.SensorSn.like("%050000C0%"))
                .c();
        return list;
    }

    //排序：首先根据05000002排第一位，050000C0排在第二位
    private void sortBySensorType(List<DaoDeviceStateBean> list) {
        // Collections.sort is stable, so rows of equal rank keep their query order.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSensors((DaoDeviceStateBean) o1, (DaoDeviceStateBean) o2);
            }

            public int compareSensors(DaoDeviceStateBean source, DaoDeviceStateBean target) {
                String sourceSrc = source.getSensorSn();
                String targetSrc = target.getSensorSn();
                // Ranks are 05000002 = -1, 050000C0 = 1 and other = 0, and the comparator returns
                // their difference. E.g. a 050000C0 row against a 05000002 row gives 1 - (-1) = 2,
                // so it sorts after. A serial containing both patterns ranks as 05000002.
                int sourceRank = sourceSrc.contains("05000002") ? -1 : (sourceSrc.contains("050000C0") ? 1 : 0);
                int targetRank = targetSrc.contains("05000002") ? -1 : (targetSrc.contains("050000C0") ? 1 : 0);
                return sourceRank - targetRank;
            }
        });
    }

    /**
     * An id with no map entry yet reports false. The result reflects only the last status build
     * for that id.
     */
    public boolean isActive(String deviceNumber) {
        Boolean isActive = statusMap.get(deviceNumber);
        return isActive == null ? false : isActive;
    }
}
