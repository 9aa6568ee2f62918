/*
 * Shows each room device as a list row with its name, an icon and a one-line state text read from
 * the greenDAO device-state table. setItems replaces the adapter's own list and refreshes the
 * view. getView reuses rows through the ViewHolder tag, picks a bundled drawable named "viewid_"
 * plus the view id or else the remote avatar, and asks resolveStateText for the status.
 * resolveStateText branches on the view id: most kinds first check the 000000F1 row through
 * resolvePowerText and, only when that reads as online, build detail text from other rows fetched
 * by queryStates, sorted and joined with "/". A few kinds read a status resource name from
 * PrefsManager instead, and missing or unparsable values fall back to "--", the online text or the
 * offline text.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DaoDeviceStateBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.bumptech.glide.Glide;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 设备适配器
 *
 */

public class DeviceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Both texts are replaced in the constructor with the localized offline and online strings.
     * Status checks compare against onlineText by equality, so the two resources must differ or
     * offline devices would read as online.
     */
    private String offlineText = "--";
    private String onlineText = "--";
    /**
     * Taken once in the constructor and shared by every query the adapter makes.
     */
    private DaoDeviceStateBeanDao daoDeviceStateBeanDao;

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list do
     * not show until setItems is called again. The argument must not be null, because addAll would
     * throw.
     */
    public void setItems(final List<DaoRoomDeviceBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Backing list for getCount and getItem; only setItems changes its contents.
     */
    private List<DaoRoomDeviceBean> items = new ArrayList<>();


    /**
     * DatabaseManager must be ready before this runs, since the DAO is fetched here once.
     */
    public DeviceListAdapter(final Context context) {
        this.context = context;
        daoDeviceStateBeanDao = DatabaseManager.getInstance().getDeviceStateBeanDao();
        offlineText = context.getString(R.string.main_device_offline);
        onlineText = context.getString(R.string.main_device_online);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        DaoRoomDeviceBean daoRoomDeviceBean = (DaoRoomDeviceBean) getItem(position);

        View view;
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so one is inflated and its
        // ViewHolder stored as the tag; recycled rows then skip the ButterKnife lookup.
        if (convertView == null) {
            view = View.inflate(this.context, R.layout.item_device_list, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.deviceName.setText(daoRoomDeviceBean.getContainerName());
        String viewId = daoRoomDeviceBean.getViewId();
        // A drawable named "viewid_" plus the view id (for example viewid_1023) is preferred. When
        // getResourceId returns 0 there is no such drawable, and the container's avatar is loaded
        // through Glide instead.
        String fieldId = "viewid_" + viewId;
        int resourceId = CommonUtils.getResourceId(this.context, fieldId);
        if (resourceId != 0) {
            Glide.with(this.context)
                    .load(Integer.valueOf(resourceId))
                    .into(viewHolder.deviceIcon);
        } else {
            Glide.with(this.context)
                    .load(daoRoomDeviceBean.getContainerAvatar())
                    .into(viewHolder.deviceIcon);
        }
        viewHolder.deviceState.setVisibility(View.VISIBLE);
        // The state text is recomputed with database queries on every bind and is not cached.
        String stateText = resolveStateText(viewId, daoRoomDeviceBean.getContainerIdStr());
        viewHolder.deviceState.setText(stateText);

        return view;
    }

    /**
     * 根据设备类型解析当前状态文案
     */
    private String resolveStateText(final String viewId, final String containerId) {
        // Any row for this container whose Protocol is "24G_CR" overrides every view id and yields
        // "--".
        QueryBuilder<DaoDeviceStateBean> crStateQuery = daoDeviceStateBeanDao.queryBuilder()
                .where(DaoDeviceStateBeanDao.Properties.ContainerId.eq(containerId),
                        new WhereCondition[]{DaoDeviceStateBeanDao.Properties.Protocol.eq("24G_CR")});
        if (crStateQuery.count() > 0L) {
            return "--";
        }
        // View ids not listed fall to the default and show "--". Most branches show offlineText
        // unless resolvePowerText returns exactly onlineText, and they query the detail rows only
        // in that case.
        switch (viewId) {
            case "1064":
                // The preference "rm3_statu_" plus the container id holds the name of a string
                // resource, which is looked up and shown. An empty or absent preference gives
                // "--".
                String ryPowerState = (String) PrefsManager.getInstance().getValue("rm3_statu_" + containerId, "");
                if (TextUtils.isEmpty(ryPowerState)) {
                    return "--";
                }
                String ryPowerStateString = context.getString(CommonUtils.getResourceId(context, ryPowerState, "string"));
                if (TextUtils.isEmpty(ryPowerStateString)) {
                    ryPowerStateString = "--";
                }
                return ryPowerStateString;
            case "1023":
                return onlineText.equals(resolvePowerText(containerId)) ? resolveSensorText(containerId) : offlineText;
            case "1001":
            case "1002":
            case "1003":
            case "1004":
            case "1005":
            case "1007":
            case "1008":
            case "1009":
            case "1010":
            case "1011":
            case "1026":
            case "1027":
            case "1038":
            case "1039":
            case "1042":
            case "1043":
            case "1045":
            case "1054":
            case "1055":
            case "1060":
            case "1061":
            case "1062":
            case "1063":
                return onlineText.equals(resolvePowerText(containerId)) ? resolveSwitchText(containerId) : offlineText;
            case "1012":
            case "1046":
                return onlineText.equals(resolvePowerText(containerId)) ? resolveMultiValueText(containerId) : offlineText;
            case "1034":
                return onlineText.equals(resolvePowerText(containerId)) ? resolveDoorText(containerId) : offlineText;
            case "1041":
                return onlineText.equals(resolvePowerText(containerId)) ? resolveSensorSubText(containerId) : offlineText;
            case "1024":
            case "1025":
            case "1047":
            case "1048":
            case "1049":
            case "1051":
            case "1053":
            case "1059":
            case "1057":
                // These ids show only the online or offline text, with no detail query.
                return resolvePowerText(containerId);
            case "1052":
                // Same preference pattern as the 1064 case, but under the "ezviz_statu_" prefix.
                String ezvizPowerState = (String) PrefsManager.getInstance().getValue("ezviz_statu_" + containerId, "");
                if (TextUtils.isEmpty(ezvizPowerState)) {
                    return "--";
                }
                String ezvizPowerStateString = context.getString(CommonUtils.getResourceId(context, ezvizPowerState, "string"));
                if (TextUtils.isEmpty(ezvizPowerStateString)) {
                    ezvizPowerStateString = "--";
                }
                return ezvizPowerStateString;
            default:
                return "--";
        }
    }

    /**
     * Reads the first 000000F1 row's value as hex: "01" or "1" parses to 1 and gives onlineText,
     * while "00", "02", an unparsable value or no row gives offlineText. When several rows match,
     * only the first one the query returns is used.
     */
    private String resolvePowerText(final String containerId) {
        List<DaoDeviceStateBean> powerState = queryStates(containerId, buildLikeCondition("000000F1"));
        if (!CommonUtils.isNotEmpty(powerState)) {
            return offlineText;
        }
        DaoDeviceStateBean deviceStateBean = powerState.get(0);
        try {
            int state = Integer.parseInt(deviceStateBean.getJsonDataValue(), 16);
            return state == 1 ? onlineText : offlineText;
        } catch (NumberFormatException e) {
            return offlineText;
        }
    }

    /**
     * No 04C00000 rows means the device is online but has no readings, so the result is
     * onlineText. Otherwise the values are ordered by SensorSn channel and joined; for example
     * "25" with unit "C" and "60" with unit "%" become "25C/60%".
     */
    private String resolveSensorText(final String containerId) {
        List<DaoDeviceStateBean> sensorState = queryStates(containerId, buildLikeCondition("04C00000"));
        if (!CommonUtils.isNotEmpty(sensorState)) {
            return onlineText;
        }
        sortBySensorSn(sensorState);
        return joinValues(sensorState);
    }

    /**
     * Works like resolveSensorText but also takes 04C00100 rows, queried as an OR, and orders them
     * with sortByCategory.
     */
    private String resolveSensorSubText(final String containerId) {
        List<DaoDeviceStateBean> sensorState = queryStates(containerId, buildLikeCondition("04C00000"), buildLikeCondition("04C00100"));
        if (!CommonUtils.isNotEmpty(sensorState)) {
            return onlineText;
        }
        sortByCategory(sensorState);
        return joinValues(sensorState);
    }

    private String resolveSwitchText(final String containerId) {
        // Builds its own query instead of using queryStates. All four conditions are ANDed,
        // keeping rows whose SensorSn contains 00060000 except the exact value 1400060000.
        List<DaoDeviceStateBean> swState = daoDeviceStateBeanDao.queryBuilder()
                .where(DaoDeviceStateBeanDao.Properties.ContainerId.eq(containerId)
                        , new WhereCondition[]{DaoDeviceStateBeanDao.Properties.SensorCategory.eq("普通")
                        , DaoDeviceStateBeanDao.Properties.SensorSn.notEq("1400060000")
                        , DaoDeviceStateBeanDao.Properties.SensorSn.like("%00060000%")})
                .list();
        if (!CommonUtils.isNotEmpty(swState)) {
            return onlineText;
        }
        // A single channel shows plain open or close text; it shows open only for the exact value
        // "01".
        if (1 == swState.size()) {
            String state = swState.get(0).getJsonDataValue();
            if (TextUtils.isEmpty(state)) {
                return onlineText;
            }
            return "01".equals(state) ? context.getString(R.string.main_device_open) : context.getString(R.string.main_device_close);
        }

        sortBySensorSn(swState);
        String swStateAll = "";
        for (DaoDeviceStateBean daoDeviceStateBean : swState) {
            String state = daoDeviceStateBean.getJsonDataValue();
            if (TextUtils.isEmpty(state)) {
                continue;
            }
            try {
                // The first two SensorSn characters are read as the channel number in hex, so
                // "0A00060000" gives channel 10, which is passed as the format argument. Rows too
                // short or not hex are skipped.
                int channel = Integer.parseInt(daoDeviceStateBean.getSensorSn().substring(0, 2), 16);
                swStateAll += "/" + context.getString("01".equals(state) ? R.string.main_device_s_open : R.string.main_device_s_close, channel);
            } catch (StringIndexOutOfBoundsException e) {
                // ignore malformed sensor sn
            } catch (NumberFormatException ignored) { }
        }
        // Each part was prefixed with "/", so replaceFirst drops only the leading one and "/a/b"
        // becomes "a/b". If every row was skipped, the result is onlineText.
        return swStateAll.isEmpty() ? onlineText : swStateAll.replaceFirst("/", "");
    }

    private String resolveMultiValueText(final String containerId) {
        // Unlike the sensor branches, having no rows here gives offlineText rather than
        // onlineText.
        List<DaoDeviceStateBean> values = queryStates(containerId, buildLikeCondition("010000C2"));
        if (!CommonUtils.isNotEmpty(values)) {
            return offlineText;
        }
        sortBySensorSn(values);
        String all = "";
        for (DaoDeviceStateBean daoDeviceStateBean : values) {
            String jsonDataValue = daoDeviceStateBean.getJsonDataValue();
            if (TextUtils.isEmpty(jsonDataValue)) {
                continue;
            }
            all += "/" + formatLevelText(jsonDataValue);
        }
        return all.isEmpty() ? offlineText : all.replaceFirst("/", "");
    }

    private String resolveDoorText(final String containerId) {
        // Rows containing 04020000 or 04050000 are ORed together, then ordered by sortByCategory
        // before joining.
        List<DaoDeviceStateBean> doorState = queryStates(containerId, buildLikeCondition("04020000"), buildLikeCondition("04050000"));
        if (!CommonUtils.isNotEmpty(doorState)) {
            return onlineText;
        }
        sortByCategory(doorState);
        return joinValues(doorState);
    }

    /**
     * Sorts in place by the first two SensorSn characters read as hex, so "0F…" (15) comes before
     * "10…" (16). A malformed SensorSn compares as equal.
     */
    private void sortBySensorSn(final List<DaoDeviceStateBean> states) {
        Collections.sort(states, new Comparator<DaoDeviceStateBean>() {
            @Override
            public int compare(DaoDeviceStateBean lhs, DaoDeviceStateBean rhs) {
                try {
                    int left = Integer.parseInt(lhs.getSensorSn().substring(0, 2), 16);
                    int right = Integer.parseInt(rhs.getSensorSn().substring(0, 2), 16);
                    if (left < right) {
                        return -1;
                    }
                    if (left == right) {
                        return 0;
                    }
                    return 1;
                } catch (StringIndexOutOfBoundsException e) {
                    // ignore malformed sensor sn
                } catch (NumberFormatException e) {
                    // ignore malformed sensor sn
                }
                return 0;
            }
        });
    }

    private void sortByCategory(final List<DaoDeviceStateBean> states) {
        Collections.sort(states, new Comparator<DaoDeviceStateBean>() {
            @Override
            public int compare(DaoDeviceStateBean lhs, DaoDeviceStateBean rhs) {
                String sensorSnLeft = lhs.getSensorSn();
                // The result depends on lhs: -1 when its SensorSn contains 04020000 or 04C00000, 1
                // when it contains 04050000 or 04C00100, and 0 otherwise.
                if (sensorSnLeft.contains("04020000") || sensorSnLeft.contains("04C00000")) {
                    return -1;
                }
                if (sensorSnLeft.contains("04050000") || sensorSnLeft.contains("04C00100")) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * Reads the value as hex: zero, negative or unparsable input shows the open text. Anything
     * else shows the close text plus a percent capped at 100, so "32" is 50 and gives close text
     * plus "50%", while "FF" is 255 and is capped to "100%".
     */
    private String formatLevelText(final String hexValue) {
        try {
            int level = Integer.parseInt(hexValue, 16);
            if (level <= 0) {
                return context.getString(R.string.main_device_open);
            }
            if (level > 100) {
                level = 100;
            }
            return context.getString(R.string.main_device_close) + level + "%";
        } catch (NumberFormatException e) {
            return context.getString(R.string.main_device_open);
        }
    }

    /**
     * Joins the value and unit of each row whose value is not empty, separated by "/", and drops
     * the leading slash. If every value is empty the result is offlineText, even though callers
     * return onlineText when the list itself is empty.
     */
    private String joinValues(final List<DaoDeviceStateBean> states) {
        String all = "";
        for (DaoDeviceStateBean daoDeviceStateBean : states) {
            String jsonDataValue = daoDeviceStateBean.getJsonDataValue();
            if (TextUtils.isEmpty(jsonDataValue)) {
                continue;
            }
            all += "/" + jsonDataValue + daoDeviceStateBean.getTypeUnit();
        }
        return all.isEmpty() ? offlineText : all.replaceFirst("/", "");
    }

    /**
     * Always restricts rows to the container and SensorCategory "普通". One extra condition is ANDed
     * on, while two or more become a single OR group that greenDAO ANDs with the base, so one of
     * them must hold. With no extra conditions, every such row is listed.
     */
    private List<DaoDeviceStateBean> queryStates(final String containerId, final WhereCondition... whereConditions) {
        QueryBuilder<DaoDeviceStateBean> builder = daoDeviceStateBeanDao.queryBuilder()
                .where(DaoDeviceStateBeanDao.Properties.ContainerId.eq(containerId),
                        new WhereCondition[]{DaoDeviceStateBeanDao.Properties.SensorCategory.eq("普通")});
        if (whereConditions.length == 1) {
            builder = builder.where(whereConditions[0]);
        } else if (whereConditions.length == 2) {
            builder = builder.whereOr(whereConditions[0], whereConditions[1]);
        } else if (whereConditions.length > 2) {
            WhereCondition[] others = new WhereCondition[whereConditions.length - 2];
            System.arraycopy(whereConditions, 2, others, 0, others.length);
            builder = builder.whereOr(whereConditions[0], whereConditions[1], others);
        }
        return builder.list();
    }

    /**
     * Matches rows whose SensorSn contains the key anywhere; "000000F1" becomes the LIKE pattern
     * "%000000F1%".
     */
    private WhereCondition buildLikeCondition(final String key) {
        return DaoDeviceStateBeanDao.Properties.SensorSn.like("%" + key + "%");
    }

    /**
     * Holds the three row views, which ButterKnife.bind fills from the inflated item_device_list
     * layout; the holder is cached as the row's tag.
     */
    public class ViewHolder {
        @BindView(R.id.device_icon)
        ImageView deviceIcon;
        @BindView(R.id.device_name)
        TextView deviceName;
        @BindView(R.id.device_state)
        TextView deviceState;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
