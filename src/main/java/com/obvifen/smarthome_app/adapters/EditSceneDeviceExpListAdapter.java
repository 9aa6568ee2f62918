/*
 * Shows sensors as expandable groups whose children are their options, and marks the child that
 * matches the currently selected sensor with a check icon. setSensorBeans copies the given groups
 * into the adapter's own list and refreshes. The count and getter methods guard against an empty
 * list or null entries before getGroupView and getChildView bind rows. getChildView takes the
 * label from the child's selection string and decides the icon by comparing the child with
 * selectedSensor: by selection text and sensor id for the switch sensor, or by sensor id plus
 * command value or script for the others.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.EditTempSceneSensorBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ResultSensorBean;

import java.util.ArrayList;
import java.util.List;

public class EditSceneDeviceExpListAdapter extends BaseExpandableListAdapter {
    @BindView(R.id.view_line_divider)
    View viewLineDivider;
    private Context context;

    private LayoutInflater inflater;
    private List<EditTempSceneSensorBean> sensorBeans;
    /**
     * May be null, in which case no child shows the icon.
     */
    private ResultSensorBean selectedSensor;
    /**
     * The bounds are set once in the constructor because setCompoundDrawables draws with the
     * drawable's own bounds, which would otherwise be empty.
     */
    private Drawable selectedIcon;

    public EditSceneDeviceExpListAdapter(Context context, ResultSensorBean selectedSensor) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        sensorBeans = new ArrayList<>();
        this.selectedSensor = selectedSensor;
        selectedIcon = context.getResources().getDrawable(R.drawable.icon_sensor_selected);
        selectedIcon.setBounds(0,0,selectedIcon.getMinimumWidth(),selectedIcon.getMinimumHeight());
    }

    public void setSensorBeans(List<EditTempSceneSensorBean> sensorBeans) {
        // Copies into the adapter's own list rather than keeping the reference, so later changes
        // to the caller's list are not seen until the next call.
        this.sensorBeans.clear();
        this.sensorBeans.addAll(sensorBeans);
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return sensorBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for an empty list, a null group entry or a group with no child list.
        int size = 0;
        if (sensorBeans.isEmpty()) {
            size = 0;
        } else {
            EditTempSceneSensorBean bean = sensorBeans.get(groupPosition);
            if (bean == null) {
                size = 0;
            } else {
                List<ResultSensorBean> tempSensorBeans = bean.getResultSensorBeanList();
                if (tempSensorBeans == null) {
                    size = 0;
                } else {
                    size = tempSensorBeans.size();
                }
            }
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null when there are no groups, which getGroupView checks before setting text.
        return sensorBeans.isEmpty() ? null : sensorBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object object = null;
        if (sensorBeans.isEmpty()) {
            object = null;
        } else {
            EditTempSceneSensorBean bean = sensorBeans.get(groupPosition);
            object = bean == null ? null : bean.getResultSensorBeanList().get(childPosition);
        }
        return object;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0 and hasStableIds is false, so the list cannot rely on ids to track groups
        // or children.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_editscene_group_layout, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        EditTempSceneSensorBean bean = (EditTempSceneSensorBean) getGroup(groupPosition);
        if (bean != null) {
            holder.sensorName.setText(bean.getSensorName());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_edit_scene_device, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        ResultSensorBean childBean = (ResultSensorBean) getChild(groupPosition, childPosition);
        String sensorId = childBean.getSensorId();
        String selectedString = childBean.getSelected();
        if (!TextUtils.isEmpty(selectedString)) {
            // A selection such as "Light: On" splits on colon-space into two parts and shows "On";
            // any other number of parts shows the whole string.
            if (selectedString.contains(": ")) {
                String selectedArray[] = selectedString.split(": ");
                if (selectedArray.length == 2) {
                    holder.textCommnName.setText(selectedArray[1]);
                } else {
                    holder.textCommnName.setText(selectedString);
                }
            } else {
                // For the sensor whose serial matches this fixed value, the label becomes
                // selectedSensor's selection cut after its first colon, so "Mode:Cool" shows
                // "Cool". Without a colon it is shown whole, and if selectedSensor is null the
                // child's own text is kept.
                if ("01000900C2".equals(childBean.getSensorSn())) {
                    if (selectedSensor != null) {
                        selectedString = selectedSensor.getSelected();
                        if (!TextUtils.isEmpty(selectedString)) {
                            if (selectedString.contains(":")) {
                                int index = selectedString.indexOf(":") + 1;
                                selectedString = selectedString.substring(index);
                            }
                        }
                    }
                }
                holder.textCommnName.setText(selectedString);
            }
        } else {
            holder.textCommnName.setText(selectedString);
        }

        String switchString = context.getString(R.string.scene_device_switch);
        // The icon is set or cleared on every bind because a recycled row may still carry the icon
        // from an earlier child.
        if (selectedSensor == null) {
            holder.textCommnName.setCompoundDrawables(null, null, null, null);
        } else if (selectedSensor.getSensorName().equals(switchString)) {
            // The child's own untrimmed selection is compared with the untrimmed getSelected().
            if (TextUtils.equals(childBean.getSelected(), selectedSensor.getSelected()) && sensorId.equals(selectedSensor.getSensorId())) {
                holder.textCommnName.setCompoundDrawables(null, null, selectedIcon, null);
            } else {
                holder.textCommnName.setCompoundDrawables(null, null, null, null);
            }
        } else {
            // For sensors other than the switch, a child matches when its sensor id equals
            // selectedSensor's and either both command values are non-empty and equal or both
            // scripts are non-empty and equal.
            if (sensorId.equals(selectedSensor.getSensorId()) &&
                    (((!TextUtils.isEmpty(childBean.getCmdArgs().getValue()) && !TextUtils.isEmpty(selectedSensor.getCmdArgs().getValue())) &&
                            (childBean.getCmdArgs().getValue().equals(selectedSensor.getCmdArgs().getValue())))
                            || ((!TextUtils.isEmpty(childBean.getJavascript()) && !TextUtils.isEmpty(selectedSensor.getJavascript()) &&
                                    childBean.getJavascript().equals(selectedSensor.getJavascript()))))) {
                holder.textCommnName.setCompoundDrawables(null, null, selectedIcon, null);
            } else {
                holder.textCommnName.setCompoundDrawables(null, null, null, null);
            }
        }

        // The divider is hidden under the last child of each group and shown otherwise; both
        // branches are needed because rows are recycled.
        if (isLastChild) {
            holder.viewLineDivider.setVisibility(View.GONE);
        } else {
            holder.viewLineDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }

    static class GroupViewHolder {
        @BindView(R.id.sensorName)
        TextView sensorName;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ChildViewHolder {
        @BindView(R.id.text_comm_name)
        TextView textCommnName;
        @BindView(R.id.view_line_divider)
        View viewLineDivider;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
