/*
 * Lists sensor groups and their command entries in an expandable list, and marks with a check icon
 * the command that matches the currently selected sensor. Group rows show the group's sensor name.
 * getChildView works out a display label for each command and passes it to bindCommandName, which
 * compares the command with selectedSensor. Views are recycled through convertView, with their
 * holders stored as tags. Ids are plain positions and are declared unstable.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.ralmelor.smarthome.beans.scenes.GroupSceneSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorCmdBean;

import java.util.List;

public class SceneSensorsAdapter extends BaseExpandableListAdapter {
    private final String switchName;
    private final Drawable selectedIcon;
    private final LayoutInflater inflater;
    private final List<GroupSceneSensorBean> groups;
    /**
     * May be null; in that case no row gets the check icon.
     */
    private final ItemSceneResultSensorBean selectedSensor;

    public SceneSensorsAdapter(Context context, List<GroupSceneSensorBean> groups,
                               ItemSceneResultSensorBean selectedSensor) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.selectedSensor = selectedSensor;
        // bindCommandName compares this label with the selected sensor's name to decide whether to
        // match by label text.
        this.switchName = context.getString(R.string.scene_device_switch);

        selectedIcon = ContextCompat.getDrawable(context, R.drawable.icon_sensor_selected);
        // Bounds are set from the minimum size, because setCompoundDrawables shows nothing for a
        // drawable without bounds.
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ItemSceneResultSensorBean> childSensorList =
                groups.get(groupPosition).getChildSensorList();
        // A group whose child list is null reports zero children, and getChild returns null for
        // it.
        return childSensorList == null ? 0 : childSensorList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<ItemSceneResultSensorBean> childSensorList =
                groups.get(groupPosition).getChildSensorList();
        return childSensorList == null ? null : childSensorList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are only positions, so they do not follow items when the data
        // changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder viewHolder;
        // The holder is built once per inflated view and kept in its tag; recycled views get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scene_sensor_group_layout, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        GroupSceneSensorBean sceneSensorBean = groups.get(groupPosition);
        viewHolder.sensorName.setText(sceneSensorBean.getSensorName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scene_sensor_child_layout, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The divider is hidden under a group's last child.
        viewHolder.viewLineDivider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);

        ItemSceneResultSensorBean sensorBean = (ItemSceneResultSensorBean)
                getChild(groupPosition, childPosition);
        String selected = sensorBean.getSelected();

        // An empty label is left as it is. A label containing ": " keeps only its value, and only
        // when the split gives exactly two parts: "Mode: Auto" gives "Auto", but "a: b: c" stays
        // whole. Otherwise, the sensor with the fixed serial shows the selected sensor's label,
        // cut after its first ':'; for example, "Temp:25" gives "25".
        if (!TextUtils.isEmpty(selected)) {
            if (selected.contains(": ")) {
                String[] split = selected.split(": ");
                if (split.length == 2) {
                    selected = split[1];
                }
            } else if ("01000900C2".equals(sensorBean.getSensorSn()) && selectedSensor != null) {
                selected = selectedSensor.getSelected();
                if (!TextUtils.isEmpty(selected) && selected.contains(":")) {
                    selected = selected.substring(selected.indexOf(":") + 1);
                }
            }
        }
        bindCommandName(viewHolder.textCommnName, selected, sensorBean);

        return convertView;
    }

    private void bindCommandName(TextView view, String selected, ItemSceneResultSensorBean sensorBean) {
        // The icon is cleared first because recycled views may still carry a check from an earlier
        // row.
        view.setCompoundDrawables(null, null, null, null);
        view.setText(selected);
        // Marking requires the same sensor id. If the selected sensor is the switch, the row is
        // marked when its label text matches. Otherwise it is marked when the non-empty command
        // values match or the non-empty javascript texts match. For example, both values "1" marks
        // the row, but two null values do not.
        if (selectedSensor != null && sensorBean.getSensorId() == selectedSensor.getSensorId()) {
            if (TextUtils.equals(switchName, selectedSensor.getSensorName()) &&
                    TextUtils.equals(selected, selectedSensor.getSelected())) {
                view.setCompoundDrawables(null, null, selectedIcon, null);
            } else {
                String javascript = sensorBean.getJavascript();
                String commandValue = null;
                ItemSceneResultSensorCmdBean cmdArgs = sensorBean.getCmdArgs();
                if (cmdArgs != null) {
                    commandValue = cmdArgs.getValue();
                }
                String selectedJavascript = selectedSensor.getJavascript();
                String selectedValue = null;
                cmdArgs = selectedSensor.getCmdArgs();
                if (cmdArgs != null) {
                    selectedValue = cmdArgs.getValue();
                }
                if ((!TextUtils.isEmpty(selectedValue) && TextUtils.equals(commandValue, selectedValue)) ||
                        (!TextUtils.isEmpty(javascript) && TextUtils.equals(javascript, selectedJavascript))) {
                    view.setCompoundDrawables(null, null, selectedIcon, null);
                }
            }
        }
    }

    /**
     * Holds a group row's name view, filled by ButterKnife from the view id.
     */
    static class GroupViewHolder {
        @BindView(R.id.sensor_name)
        TextView sensorName;

        GroupViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a child row's label and divider views, filled by ButterKnife from the view ids.
     */
    static class ChildViewHolder {
        @BindView(R.id.text_commn_name)
        TextView textCommnName;
        @BindView(R.id.view_line_divider)
        View viewLineDivider;

        ChildViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
