/*
 * Shows device logs as an expandable list: each DeviceLog is a group headed by its date and
 * weekday, and its logList entries are child rows on a vertical timeline. The first child of the
 * first group is drawn highlighted as the newest entry. Two caller-set flags choose the child
 * layout and text. showDevice adds a device icon, makes the row taller and shows descriptions,
 * while showSensorEvent picks the sensor event over the unit when no device is shown. The flags
 * are read only when rows are bound, so the caller must refresh the list after changing them.
 */
package com.obvifen.smarthome_app.adapters;

import app.util.Logger;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.DeviceLog;
import com.obvifen.smarthome_app.model.DeviceLogBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.widgets.timeline.RoundTimelineView;
import com.obvifen.smarthome_app.widgets.timeline.TimelineView;

import java.util.ArrayList;

public class SecurityLogAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<DeviceLog> logs;
    private boolean showDevice= false;
    private boolean showSensorEvent = false;
    /**
     * Today's date in the yyyy/MM/dd,E pattern, fixed at construction; a group whose date equals
     * it exactly gets the Today label.
     */
    private String todayDate;

    public void setShowDevice(boolean showDevice) {
        this.showDevice = showDevice;
    }

    public SecurityLogAdapter(Context context, ArrayList<DeviceLog> logs) {
        this.context = context;
        this.logs = logs;
        todayDate = CommonUtils.formatTime(System.currentTimeMillis(), "yyyy/MM/dd,E");
    }

    public void setShowSensorEvent(boolean showSensorEvent) {
        this.showSensorEvent = showSensorEvent;
    }

    public int getGroupCount() {
        return this.logs.size();
    }

    public int getChildrenCount(int groupPosition) {
        return this.logs.get(groupPosition).logList.size();
    }

    public Object getGroup(int groupPosition) {
        return this.logs.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return this.logs.get(groupPosition).logList.get(childPosition);
    }

    /**
     * Group and child ids are all 0, which is why hasStableIds reports false.
     */
    public long getGroupId(int groupPosition) {
        return 0;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_log_group_layout, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Splitting on the comma puts the day part in dateParts[0] and the weekday in
        // dateParts[1]; only the day part is swapped for the Today text.
        String date = this.logs.get(groupPosition).date;
        // The date must contain a comma, because dateParts[1] becomes the week text. A date without one
        // throws here.
        String[] dateParts = date.split(",");
        if (this.todayDate.equals(date)) {
            dateParts[0] = this.context.getString(R.string.today);
        }
        convertView.setClickable(false);
        holder.tvDate.setText(dateParts[0]);
        holder.tvWeekDate.setText(dateParts[1]);
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int visibility;
        DeviceLogBean logBean = this.logs.get(groupPosition).logList.get(childPosition);
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_log_child_layout, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) holder.itemView.getLayoutParams();
        if (lp == null) {
            // The row height is chosen only when the view has no layout params yet: 59dp with the
            // device icon, 39dp without. A recycled row keeps the height it got first, even if
            // showDevice has changed since.
            lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.showDevice ? ScreenUtils.dpToPx(59.0f) : ScreenUtils.dpToPx(39.0f));
        }
        holder.itemView.setLayoutParams(lp);
        // The newest entry of the whole list is highlighted
        boolean isFirst = groupPosition == 0 && childPosition == 0;
        int timeLineIcon = R.drawable.security_log_point;
        int color = ContextCompat.getColor(this.context, R.color.value_4a5c5c);
        // Only the newest entry differs. With showDevice set, or when its status code is not this
        // literal, it gets the first-point icon and green_blue text. Without showDevice and with
        // that literal, it gets the red point and a fixed hex color. Every other row keeps the
        // plain point and value_4a5c5c text.
        if (isFirst) {
            if (this.showDevice) {
                timeLineIcon = R.drawable.security_log_point_first;
                color = ContextCompat.getColor(this.context, R.color.green_blue);
            } else if (logBean.statusCode.equals("报警")) {
                timeLineIcon = R.drawable.security_point_red;
                color = Color.parseColor("#e64467");
            } else {
                timeLineIcon = R.drawable.security_log_point_first;
                color = ContextCompat.getColor(this.context, R.color.green_blue);
            }
        }
        holder.timeline.setLineColor(Color.parseColor("#b4b4b4"));
        // Glide loads the timeline point from the drawable id chosen above, while the line color
        // stays one fixed hex value for every row.
        Glide.with(this.context).load(Integer.valueOf(timeLineIcon)).into(holder.timeline);
        // Timeline type by position: TYPE_ONLY for a lone child, TYPE_START for the first,
        // TYPE_END for the last, TYPE_MIDDLE for the rest.
        if (childPosition == 0 && isLastChild) {
            holder.timeline.setTimelineType(TimelineView.TYPE_ONLY);
        } else if (childPosition == 0) {
            holder.timeline.setTimelineType(TimelineView.TYPE_START);
        } else if (isLastChild) {
            holder.timeline.setTimelineType(TimelineView.TYPE_END);
        } else {
            holder.timeline.setTimelineType(TimelineView.TYPE_MIDDLE);
        }
        AppCompatImageView deviceIcon = holder.deviceIcon;
        if (this.showDevice) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        deviceIcon.setVisibility(visibility);
        if (this.showDevice) {
            // Without an avatar URL the icon is a bundled drawable whose name is built from
            // viewId: viewId 3 gives blue_3 on the newest row and viewid_3 elsewhere. With an
            // avatar, Glide loads it, and the selected state marks the newest row.
            if (TextUtils.isEmpty(logBean.containerAvatar)) {
                String assertName;
                if (isFirst) {
                    assertName = "blue_" + logBean.viewId;
                } else {
                    assertName = "viewid_" + logBean.viewId;
                }
                int resId = CommonUtils.getResourceId(this.context, assertName);
                holder.deviceIcon.setImageResource(resId);
            } else {
                Glide.with(this.context).load(logBean.containerAvatar).into(holder.deviceIcon);
                holder.deviceIcon.setSelected(isFirst);
            }
        }
        holder.tvTime.setTextColor(color);
        holder.tvLogDes.setTextColor(color);
        // createTime holds epoch milliseconds as text. A non-numeric value is only logged, and
        // the row then shows no time text.
        holder.tvTime.setText("");
        if (!TextUtils.isEmpty(logBean.createTime)) {
            try {
                holder.tvTime.setText(CommonUtils.formatTime(Long.parseLong(logBean.createTime), "HH:mm:ss"));
            } catch (NumberFormatException e) {
                Logger.error(e.getMessage());
            }
        }
        String desc;
        // For the sensor named by this literal, dataValue is a fraction shown as a truncated whole
        // number followed by typeUnit, so 0.5 gives 50 and then the unit. Unlike createTime, a
        // non-numeric dataValue is not caught here.
        if ("电量".equals(logBean.sensorName)) {
            desc = ((int) (Float.valueOf(logBean.dataValue).floatValue() * 100.0f)) + logBean.typeUnit;
        } else {
            // For other sensors the text is the description when the device is shown; otherwise
            // showSensorEvent chooses between sensorEvent and typeUnit.
            desc = this.showDevice ? logBean.description : this.showSensorEvent ? logBean.sensorEvent : logBean.typeUnit;
        }
        holder.tvLogDes.setText(desc);
        return convertView;
    }

    /**
     * Children report as not selectable, so the list treats them as disabled items.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Header views from item_log_group_layout: the day text and the weekday text.
     */
    static class GroupViewHolder {
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_week_date)
        TextView tvWeekDate;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Child views from item_log_child_layout; itemView is the row whose height getChildView sets.
     */
    static class ChildViewHolder {
        @BindView(R.id.device_icon)
        AppCompatImageView deviceIcon;
        @BindView(R.id.item_view)
        View itemView;
        @BindView(R.id.timeline)
        RoundTimelineView timeline;
        @BindView(R.id.tv_log_des)
        TextView tvLogDes;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
