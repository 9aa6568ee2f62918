/*
 * Feeds an ExpandableListView with brand groups. Each group is a name from groupNames, and its
 * children are the Rm3BrandBean list stored under that name in brandsByGroup. Group and child rows
 * inflate the same layout, but each kind gets its own holder that fixes the text colour once when
 * the row is created. Both collections are kept by reference.
 */
package com.obvifen.smarthome_app.adapters.rm3s;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3BrandBean;

import java.util.List;
import java.util.Map;

/**
 * 品牌适配器
 */

public class BrandExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * The order of this list sets group positions, and each entry is also the key used to look up
     * that group's brands in the map.
     */
    private final List<String> groupNames;
    /** * 文字颜色** */
    private final int groupTextColor;
    private final int childTextColor;
    /** * Map集合** */
    private final Map<String, List<Rm3BrandBean>> brandsByGroup;
    private final LayoutInflater inflater;

    /**
     * Colours are resolved once here, and the inflater is taken from the same context.
     */
    public BrandExpandableAdapter(Context context, Map<String, List<Rm3BrandBean>> brandsByGroup, List<String> groupNames) {
        this.brandsByGroup = brandsByGroup;
        this.groupNames = groupNames;
        this.groupTextColor= ContextCompat.getColor(context, R.color.green_blue);
        this.childTextColor=ContextCompat.getColor(context,R.color.my_text_color);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group name with no map entry counts as an empty group rather than failing.
        List<Rm3BrandBean> list = brandsByGroup.get(groupNames.get(groupPosition));
        return list==null?0:list.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        // This returns the group's brand list, not its name, and it is null when the map has no
        // entry for the name.
        return brandsByGroup.get(groupNames.get(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        List<Rm3BrandBean> list = brandsByGroup.get(groupNames.get(groupPosition));
        // A missing list gives null. An out-of-range childPosition on an existing list throws from
        // List.get.
        return list==null?null:list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are just positions, so child ids repeat across groups. That is consistent with
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }


    /**
     * The row is reused when convertView is given, and the tag cast assumes the list only hands
     * back views that this method created as group rows.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupBrandViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_rm3_brand_layout, parent, false);
            holder = new GroupBrandViewHolder(convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (GroupBrandViewHolder) convertView.getTag();
        }
        // The group row shows the group name itself, not anything from its brand list.
        holder.nameView.setText(groupNames.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent)
    {
        ChildBrandViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_rm3_brand_layout, parent, false);
            holder = new ChildBrandViewHolder(convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ChildBrandViewHolder) convertView.getTag();
        }
        Rm3BrandBean rm3BrandBean = (Rm3BrandBean) getChild(groupPosition, childPosition);
        // A null child, from a group with no list, shows as an empty name.
        String brandName = rm3BrandBean == null ? "" : rm3BrandBean.getBrand();
        holder.nameView.setText(brandName);
        return convertView;
    }

    /**
     * The colour is set only in the constructor, so recycled group rows keep the group colour
     * without resetting it on each bind.
     */
    private class GroupBrandViewHolder {

        private AppCompatTextView nameView;

        GroupBrandViewHolder(View view) {
            nameView = (AppCompatTextView) view.findViewById(R.id.actv_brand_name);
            nameView.setTextColor(groupTextColor);
        }

    }

    /**
     * Same layout and view id as the group holder, differing only in the child text colour.
     */
    private class ChildBrandViewHolder {

        private AppCompatTextView nameView;

        ChildBrandViewHolder(View view) {
            nameView = (AppCompatTextView) view.findViewById(R.id.actv_brand_name);
            nameView.setTextColor(childTextColor);
        }

    }

}
