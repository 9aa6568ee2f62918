/*
 * Feeds an expandable list of countries grouped by GroupCountryBean. Each group header is a plain
 * TextView built in code from the group title, and each child row shows a country code beside its
 * name. Only children are selectable, so a pick arrives as a child click at a group and child
 * position, which getChild maps back to its CountryModel.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.CountryModel;
import com.obvifen.smarthome_app.model.GroupCountryBean;
import app.util.ScreenUtils;

import java.util.ArrayList;

public class SelectCountryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<GroupCountryBean> groups = null;

    public SelectCountryAdapter(Context context, ArrayList<GroupCountryBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        return this.groups.get(groupPosition).getCountrys().size();
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).getCountrys().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Ids are all 0 and not stable, so positions are the only way to address items.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView title;
        // Every header shows its group's own title, whether newly created or reused.
        if (convertView == null) {
            // Styling (white 14sp text, 17dp left padding, 15dp top and bottom padding) is applied
            // only when the header is created; a recycled header keeps that styling and only gets
            // new text.
            title = new TextView(this.context);
            title.setTextColor(this.context.getResources().getColor(R.color.white));
            title.setText(this.groups.get(groupPosition).getTitle());
            title.setTextSize(14.0f);
            title.setPadding(ScreenUtils.dpToPx(17.0f), ScreenUtils.dpToPx(15.0f), 0, ScreenUtils.dpToPx(15.0f));
            convertView = title;
        } else {
            title = (TextView) convertView;
            title.setText(this.groups.get(groupPosition).getTitle());
        }
        convertView.setClickable(false);
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CountryModel item = this.groups.get(groupPosition).getCountrys().get(childPosition);
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_select_country, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a recycled row never shows the previous country.
        holder.tvCountryPre.setText(item.getCountryCode());
        holder.tvCountryName.setText(item.getCountry());
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Row views from item_select_country, bound by ButterKnife and kept as the row tag.
     */
    static class ViewHolder {
        @BindView(R.id.tv_country_name)
        TextView tvCountryName;
        @BindView(R.id.tv_country_pre)
        TextView tvCountryPre;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
