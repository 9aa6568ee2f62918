/*
 * Lists security devices with name, room, image and a status line read from the greenDAO
 * device-state table each time a row is bound. Binding first checks the device's online state row;
 * online devices with one of the sensor view ids then get a slash-joined list of state units, and
 * view id "1051" gets a single alarm state. Each lookup also writes per-container flags into
 * alarmStates and onlineStates: onlineStates chooses the status colour right after, and
 * alarmStates is read by isAlarmTriggered. Both maps are filled only as rows bind, so containers
 * that were never bound report false.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DaoDeviceStateBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.CommonUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Security device list adapter.
 */
public class SecurityDeviceListAdapter extends RecyclerView.Adapter<SecurityDeviceListAdapter.ViewHolder> {

    /**
     * viewId is the device image, not an id value.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_device_name) TextView tvDeviceName;
        @BindView(R.id.location) TextView location;
        @BindView(R.id.view_id) ImageView viewId;
        @BindView(R.id.tv_status) TextView tvStatus;
        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Field initializers run before this body, so the resource strings loaded here replace the
     * "--" defaults; the maps are presized to one entry per device.
     */
    public SecurityDeviceListAdapter(Context context, List<DaoRoomDeviceBean> devices) {
        this.context = context;
        this.devices = devices;
        this.alarmStates = new HashMap<>(devices.size());
        this.onlineStates = new HashMap<>(devices.size());
        this.stateDao = DatabaseManager.getInstance().getDeviceStateBeanDao();
        this.offlineText = context.getString(R.string.main_device_offline);
        this.onlineText = context.getString(R.string.main_device_online);
    }

    @Override
    public SecurityDeviceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_security_device_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SecurityDeviceListAdapter.ViewHolder holder, int position) {
        DaoRoomDeviceBean device = devices.get(position);
        holder.tvDeviceName.setText(device.getContainerName());
        holder.location.setText(device.getRoomName());

        // 加载设备图片
        String viewid = device.getViewId();
        // The container id keys both state maps and every database query for this row.
        String cid = device.getContainerIdStr();

        if ("examplebrand".equals("examplebrand")) {
            Glide.with(context).load(device.getContainerAvatar()).into(holder.viewId);
        } else {
            String viewName = "viewid_" + viewid;
            int resId = CommonUtils.getResourceId(context, viewName.toLowerCase());// id转换为资源id
            Glide.with(context).load(Integer.valueOf(resId)).into(holder.viewId);
        }

        String statusText = null;

        // A null viewId throws NullPointerException in this string switch.
        switch (viewid) {
            case "1028":
            case "1029":
            case "1030":
            case "1031":
            case "1032":
            case "1033":
            case "1035":
                // getOnlineStatusText returns exactly onlineText or offlineText, so comparing with
                // onlineText decides the branch.
                if (getOnlineStatusText(cid).equals(onlineText)) {
                    statusText = getSensorStatusText(cid);
                } else {
                    statusText = offlineText;
                    onlineStates.put(cid, false);
                }
                break;
            case "1051":
                if (getOnlineStatusText(cid).equals(onlineText)) {
                    statusText = getAlarmStatusText(cid);
                } else {
                    statusText = offlineText;
                    onlineStates.put(cid, false);
                }
                break;
            default:
                statusText = "--";
                // Device types not listed have no status of their own and always use the grey
                // colour.
                onlineStates.put(cid, false);
                break;
        }

        Boolean isOnline = onlineStates.get(cid);
        if (isOnline == null) {
            isOnline = false;
        }
        // The flag is true only when a shown state is enabled, so a device that is merely online
        // still gets the grey colour.
        int colorId = (isOnline) ? R.color.value_e64467 : R.color.value_999999;

        holder.tvStatus.setText(statusText);
        holder.tvStatus.setTextColor(ContextCompat.getColor(context, colorId));
    }

    @Override
    public int getItemCount() {
        // 显示的条目数
        return devices.size();
    }

    // 查询传感器消息
    private String getSensorStatusText(String cid) {
        // Builds the text from the alarm-state rows, after sorting. Example: rows 050000C0 with
        // unit "B" and value "01", and 05000002 with unit "A" and value "00", sort to A first; A
        // is always shown but records false, B is shown because it is enabled, giving "/A/B", then
        // "A/B" with onlineStates true because one value is enabled.
        String statusText = "";
        List<DaoDeviceStateBean> queryList = queryAlarmStates(cid);
        if (!CommonUtils.isNotEmpty(queryList)) {
            statusText = onlineText;
            alarmStates.put(cid, false);
            onlineStates.put(cid, false);
        } else {
            // 对查询结果进行排列
            sortStatesByPriority(queryList);

            List<Boolean> stateValues = new ArrayList<>(queryList.size());
            int size = queryList.size();
            for (int i = 0; i < size; i++) {
                DaoDeviceStateBean state = queryList.get(i);
                String sensorSn = state.getSensorSn();
                String unit = state.getTypeUnit();

                // Rows with no unit add neither text nor a value, so they cannot turn the colour
                // on.
                if (TextUtils.isEmpty(unit))// 无单位的状态不显示
                    continue;

                // 状态值为01时视为开启
                boolean isEnabled = "01".equals(state.getJsonDataValue());

                // The 05000002 row always shows its unit and sets the alarm flag from its value;
                // other rows show only when enabled. With several 05000002 rows the last one
                // decides the flag.
                if (sensorSn.contains("05000002")) {
                    alarmStates.put(cid, isEnabled);
                    statusText += "/" + unit;
                } else {
                    if (isEnabled) {
                        statusText += "/" + unit;
                    }
                }
                stateValues.add(isEnabled);
            }

            // Every row was skipped or disabled, so the device falls back to the plain online text
            // and both flags are cleared.
            if (statusText.isEmpty()) {
                statusText = onlineText;
                alarmStates.put(cid, false);
                onlineStates.put(cid, false);
            } else {
                // Drops the leading separator added before the first unit.
                statusText = statusText.replaceFirst("/", "");
                onlineStates.put(cid, stateValues.contains(true));
            }
        }
        return statusText;
    }

    // 查询报警状态消息
    private String getAlarmStatusText(String cid) {
        String statusText;
        // Takes at most one row with a non-empty value and a SensorSn containing "01010050", in
        // the same sensor category as queryAlarmStates.
        List<DaoDeviceStateBean> queryList = stateDao.queryBuilder()
                .where(DaoDeviceStateBeanDao.Properties.ContainerId.eq(cid),
                        new WhereCondition[]{DaoDeviceStateBeanDao.Properties.SensorCategory.eq("\u5b89\u9632"),
                        DaoDeviceStateBeanDao.Properties.JsonDataValue.notEq(""),
                        DaoDeviceStateBeanDao.Properties.SensorSn.like("%01010050%")})
                .offset(0)
                .limit(1)
                .list();
        if (!CommonUtils.isNotEmpty(queryList)) {
            statusText = onlineText;
            alarmStates.put(cid, false);
            onlineStates.put(cid, false);
        } else {
            DaoDeviceStateBean state = queryList.get(0);
            String unit = state.getTypeUnit();
            // Only the presence of a unit decides the state here; the row's value is not read.
            boolean isEnabled = !TextUtils.isEmpty(unit);
            alarmStates.put(cid, isEnabled);
            onlineStates.put(cid, isEnabled);
            statusText = isEnabled ? unit : onlineText;
        }
        return statusText;
    }

    // 查询在线状态消息
    private String getOnlineStatusText(String cid) {
        String statusText;
        // Only the first matching row is used for the online state.
        List<DaoDeviceStateBean> queryList = queryStates(cid, new WhereCondition[]{containsCondition("000000F1")});
        if (!CommonUtils.isNotEmpty(queryList)) {
            statusText = offlineText;
        } else {
            DaoDeviceStateBean stateBean = queryList.get(0);
            boolean isOnline;
            try {
                // The value is read as hexadecimal, so "1" and "01" mean online while "0A" is ten
                // and means offline; a null or non-hex value throws NumberFormatException and also
                // counts as offline.
                isOnline = Integer.parseInt(stateBean.getJsonDataValue(), 16) == 1;
            } catch (NumberFormatException e) {
                isOnline = false;
            }
            statusText = isOnline ? onlineText : offlineText;
        }
        return statusText;
    }

    /**
     * Defaults that the constructor overwrites with the localized strings.
     */
    private String offlineText = "--";
    private String onlineText = "--";
    private Context context;
    private List<DaoRoomDeviceBean> devices;
    /**
     * Both maps are keyed by container id and written during binding, so they reflect only rows
     * bound so far.
     */
    private Map<String, Boolean> alarmStates;
    private Map<String, Boolean> onlineStates;
    private DaoDeviceStateBeanDao stateDao;

    /**
     * Base conditions are the container id and a fixed sensor category. One extra condition is
     * ANDed on; two or more are joined with OR and that group is ANDed on, e.g. A, B, C gives base
     * AND (A OR B OR C). With none, only the base conditions apply.
     */
    private List<DaoDeviceStateBean> queryStates(String cid, WhereCondition... where) {
        // 查询某个设备的状态值
        QueryBuilder qb = stateDao.queryBuilder()
                .where(DaoDeviceStateBeanDao.Properties.ContainerId.eq(cid),
                        new WhereCondition[]{DaoDeviceStateBeanDao.Properties.SensorCategory.eq("\u666e\u901a")});
        if (where.length == 1) {
            qb = qb.where(where[0], new WhereCondition[0]);
        } else if (where.length == 2) {
            qb = qb.whereOr(where[0], where[1], new WhereCondition[0]);
        } else if (where.length > 2) {
            WhereCondition[] temp = new WhereCondition[where.length - 2];
            System.arraycopy(where, 2, temp, 0, temp.length);
            qb = qb.whereOr(where[0], where[1], temp);
        }
        return qb.list();
    }

    private WhereCondition containsCondition(String value) {
        // 查询是否包含某个值
        return DaoDeviceStateBeanDao.Properties.SensorSn.like("%" + value + "%");
    }

    private List<DaoDeviceStateBean> queryAlarmStates(String cid) {
        // 查询报警状态
        return stateDao.queryBuilder()
                .where(DaoDeviceStateBeanDao.Properties.ContainerId.eq(cid),
                        new WhereCondition[]{DaoDeviceStateBeanDao.Properties.SensorCategory.eq("\u5b89\u9632")})
                .whereOr(DaoDeviceStateBeanDao.Properties.SensorSn.like("%05000002%"),
                        DaoDeviceStateBeanDao.Properties.SensorSn.like("%050000C0%"), new WhereCondition[0])
                .list();
    }

    private void sortStatesByPriority(List<DaoDeviceStateBean> queryList) {
        // 对查询结果按照优先级排列
        Collections.sort(queryList, new Comparator<DaoDeviceStateBean>() {
            @Override
            public int compare(DaoDeviceStateBean state1, DaoDeviceStateBean state2) {
                return rank(state1.getSensorSn()) - rank(state2.getSensorSn());
            }

            private int rank(String sn) {
                int result;
                if (sn.contains("05000002")) {
                    result = -1;
                } else if (sn.contains("050000C0")) {
                    result = 1;
                } else {
                    result = 0;
                }
                return result;
            }
        });
    }

    /**
     * Gives the flag recorded for the container at its last bind, or false if none. It is true
     * only when a 05000002 row's value is "01" or the "1051" alarm row has a unit.
     */
    public boolean isAlarmTriggered(@android.support.annotation.NonNull String cid) {
        Boolean isEnabled = alarmStates.get(cid);
        if (isEnabled == null) {
            isEnabled = false;
        }
        return isEnabled;
    }
}
