/*
 * Feeds an expandable list with shares received by the user: each DataBean in dataList is a group
 * row, and its children list supplies that group's child rows. Group rows show the container name,
 * the sharer (alias, else phone), an avatar and an accept button whose label, color and click
 * behavior follow the accept status. Tapping a pending share looks up a local device by vendor and
 * product code and either opens ShareAllowActivity with that device and the container id, or shows
 * a one-button failure dialog. Row views are reused through holders kept as view tags and filled
 * by ButterKnife.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.sync.CategorySync;
import com.bumptech.glide.Glide;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.ShareAllowActivity;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.model.ShareToMeModel;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import java.util.ArrayList;

public class ShareToMeAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference rather than copied, so changes the caller makes to this list show up in
     * the adapter; the caller must then call notifyDataSetChanged.
     */
    private ArrayList<ShareToMeModel.DataBean> dataList=null;

    public ShareToMeAdapter(Context context, ArrayList<ShareToMeModel.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null reports 0 children, so the list does not ask
        // getChildView for it; that is why getChildView reads the list without a null check.
        return dataList.get(groupPosition).getChildrenList()!=null?dataList.get(groupPosition).getChildrenList().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getChildrenList()!=null?dataList.get(groupPosition).getChildrenList().get(childPosition):null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are all 0 and hasStableIds is false, so the list cannot use ids to
        // track rows when the data changes.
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
    public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
        // Captured as final so the accept click listener created below can read this group's
        // vendor code, product code and container id when it is tapped.
        final ShareToMeModel.DataBean item = dataList.get(position);
        GroupHolder holder;
        // First use inflates the layout and stores a new holder as the tag; a recycled view reuses
        // its holder, so every field below must be reset on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_share_to_me_layout, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        holder.tvDeviceName.setText(item.getContainerName());
        // A non-empty alias wins; otherwise the phone is used, e.g. alias "" and phone "P" gives
        // "P", which fills the my_receive_shared_by format.
        String userName =  TextUtils.isEmpty(item.alias)? item.getPhone() :item.alias;
        holder.tvShareSource.setText(context.getString(R.string.my_receive_shared_by ,userName));
        if ("partner".equals("partner")) {
            Glide.with(context).load(item.getContainerAvatar()).into(holder.viewId);
        } else {
            final String key = "viewid_"+item.viewId;
            int id =  CommonUtils.getResourceId(context,key);
            if (id != 0) {
                Glide.with(context).load(id).into(holder.viewId);
            } else {
                Glide.with(context).load(item.getContainerAvatar()).into(holder.viewId);
            }
        }
        // Accept status drives the label (agreed vs agree), the text color (gray #c8c8c8 vs
        // green-blue) and the background drawable, all set on every bind because views are
        // recycled.
        holder.tvAccept.setText(context.getString(item.isAcceptStatus()?R.string.my_receive_agreed:R.string.my_receive_agree));
        holder.tvAccept.setTextColor(item.isAcceptStatus()?Color.parseColor("#c8c8c8"):context.getResources().getColor(R.color.green_blue));
        holder.tvAccept.setBackgroundResource(item.isAcceptStatus()?R.drawable.has_allow_share:R.drawable.green_finish);
        // Only pending shares get a click handler; the listener reads the final item captured
        // above.
        if (!item.isAcceptStatus()) {
            holder.tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting needs a local device definition matching the share's vendor and
                    // product codes; when one is found, it is passed as the childDevice extra
                    // together with containerId.
                    DaoJsonDeviceBean deviceBean = CategorySync.findDevice(item.getVendorCode(),item.getProductCode());
                    if (deviceBean != null) {
                        Intent intent = new Intent(context, ShareAllowActivity.class);
                        intent.putExtra("childDevice",deviceBean);
                        intent.putExtra("containerId",item.getContainerId());
                        context.startActivity(intent);
                    } else {
                        // No matching device was found, so a one-button dialog reports that the
                        // share cannot be accepted.
                        final ButtonPanelDialog dialog = new ButtonPanelDialog(context);
                        dialog.title(context.getString(R.string.accept_share_failed))
                                .content(context.getString(R.string.accept_share_not_support))
                                .btnText(new String[]{context.getString(R.string.accept_share_ok)})
                                .btnNum(1)
                                .show();
                        // The button listeners are set after show(), and the single button only
                        // dismisses the dialog.
                        dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        }});
                    }
                }
            });
        } else {
            // A recycled row may still carry the listener from a pending share, so accepted rows
            // clear it to keep taps from reopening the accept flow.
            holder.tvAccept.setOnClickListener(null);
        }

        // Only the first group hides its top divider; the else branch restores visibility on views
        // that were recycled from position 0.
        if (position == 0) {
            holder.topDevider.setVisibility(View.GONE);
        } else {
            holder.topDevider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Safe without a null check only because getChildrenCount returns 0 for a null children
        // list.
        ShareToMeModel.DataBean.ChildrenListBean bean = dataList.get(groupPosition).getChildrenList().get(childPosition);
        ChlidHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.item_share_to_me_chlid_layout,null);
            holder = new ChlidHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChlidHolder) convertView.getTag();
        }
        // Only the first child of a group shows its top line.
        if (childPosition == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        // INVISIBLE hides the last child's divider but keeps its space, so row heights stay the
        // same.
        holder.tvLine.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        holder.tvDeviceName.setText(bean.getContainerName());
        holder.tvShareSource.setText(context.getString(R.string.my_receive_add_main));
        // The location text comes from UserSession's room names, looked up by the child's room id.
        holder.tvLocation.setText(UserSession.getRoomNames(context).get(bean.getRoomId()));
        if ("partner".equals("partner")) {
            Glide.with(context).load(bean.getContainerAvatar()).into(holder.viewId);
        } else {
            final String key = "viewid_"+bean.getViewId();
            int id =  CommonUtils.getResourceId(context,key);
            if (id != 0) {
                Glide.with(context).load(id).into(holder.viewId);
            } else {
                Glide.with(context).load(bean.getContainerAvatar()).into(holder.viewId);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ChlidHolder {
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_share_source)
        TextView tvShareSource;
        @BindView(R.id.deliver_line)
        View tvLine;
        @BindView(R.id.deliver_top_line)
        View topLine;
        @BindView(R.id.view_id)
        ImageView viewId;
        @BindView(R.id.tv_location)
        TextView tvLocation;

        public ChlidHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Holder for group rows, filled the same way from item_share_to_me_layout; its topDevider and
     * tvAccept fields are changed per position in getGroupView.
     */
    static class GroupHolder {
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_share_source)
        TextView tvShareSource;
        @BindView(R.id.tv_accept)
        TextView tvAccept;
        @BindView(R.id.view_id)
        ImageView viewId;
        @BindView(R.id.top_devider)
        View topDevider;

        public GroupHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
