/*
 * Feeds an ExpandableListView of playback recordings grouped by day. groups holds one date string
 * per group, and children holds that day's PlayBackVideoBean list at the same index, so the two
 * lists must stay the same length and in step. Group rows show the date and weekday taken from the
 * group string. Child rows show each recording's time with colons added. setSelected stores one
 * group/child pair and redraws, and getChildView colours only that pair as highlighted.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.PlayBackVideoBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.List;

public class CameraPlayBackAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private final List<String> groups;
    private final List<List<PlayBackVideoBean>> children;

    //当前点击的group与child
    private int selectedGroup = -1;
    /**
     * Both fields stay -1 until setSelected is called, so at first no child matches and none is
     * highlighted.
     */
    private int selectedChild = -1;

    public CameraPlayBackAdapter(@android.support.annotation.NonNull Context context, @android.support.annotation.NonNull List<String> groups, @android.support.annotation.NonNull List<List<PlayBackVideoBean>> children) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    //设置点击的group与child
    public void setSelected(int selectedGroup, int selectedChild) {
        // Returning early for an unchanged pair avoids a full notifyDataSetChanged redraw of every
        // visible row.
        if (this.selectedGroup == selectedGroup && this.selectedChild == selectedChild) {
            return;
        }
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<PlayBackVideoBean> child = children.get(groupPosition);
        // A day with an empty list yields null instead of an indexed get.
        if (CommonUtils.isNotEmpty(child))
            return child.get(childPosition);
        return null;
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
        // Ids are plain positions, and child ids repeat across groups, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A row is inflated only when none is offered for reuse; the holder is stored as the row's
        // tag so reused rows skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_play_back_group_layout, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        String dateStr = groups.get(groupPosition);
        // The group string is parsed with the pattern yyyyMMdd into milliseconds, then formatted
        // together with its weekday.
        long dateL = CommonUtils.parseToMillis("yyyyMMdd", dateStr);
        String weekDateStr = CommonUtils.formatDateWithWeek(dateL);
        // The formatted text must contain a comma. The part before it goes to the date view and
        // the part after it goes to the week view; without a comma, index 1 throws.
        String[] dateWeeks = weekDateStr.split(",");
        holder.itemGroupDate.setText(dateWeeks[0]);
        holder.itemGroupWeek.setText(dateWeeks[1]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_play_back_child_layout, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        PlayBackVideoBean bean = children.get(groupPosition).get(childPosition);
        // Colons go in after the hours and the minutes: 083015 becomes 08:3015 and then 08:30:15.
        // The second offset counts the first colon, so the time string needs at least four
        // characters or insert throws.
        StringBuilder builder = new StringBuilder(bean.getTimeStr());
        builder.insert(2, ":")
                .insert(5, ":");
        holder.itemFileName.setText(builder.toString());

        //判断选择
        boolean isSelected = groupPosition == selectedGroup && childPosition == selectedChild;
        // Only the stored pair gets green_blue; every other row is reset to my_text_color, because
        // reused rows keep their last colour.
        int colorId = isSelected ? R.color.green_blue : R.color.my_text_color;
        holder.itemFileName.setTextColor(ContextCompat.getColor(context, colorId));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //组视图的ViewHolder
    static class GroupViewHolder {
        @BindView(R.id.item_group_date)
        TextView itemGroupDate;
        @BindView(R.id.item_group_week)
        TextView itemGroupWeek;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //子视图的ViewHolder
    static class ChildViewHolder {
        @BindView(R.id.item_child_file_name)
        TextView itemFileName;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
