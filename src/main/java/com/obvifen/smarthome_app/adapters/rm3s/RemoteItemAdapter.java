/*
 * Shows each DaoRm3RemoteItemBean as a row with an avatar image and a name. The bean's avatar
 * string is turned into a drawable resource id at bind time through CommonUtils.getResourceId,
 * which is why the adapter keeps a Context. Rows are recycled through a RemoteViewHolder stored in
 * the view tag, so the two child views are found once per inflated row.
 */
package com.obvifen.smarthome_app.adapters.rm3s;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3RemoteItemBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.List;

/** Adapter for remote items. */
public class RemoteItemAdapter extends BaseAdapter {
    private final List<DaoRm3RemoteItemBean> items;
    private final LayoutInflater inflater;
    /**
     * Needed at bind time to resolve avatar names to resource ids, not just for inflation.
     */
    private final Context context;

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across list changes.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        RemoteViewHolder holder;
        // Inflates only when no recycled row is offered; otherwise the holder comes back from the
        // tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_rm3_remote_layout, parent, false);
            holder = new RemoteViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RemoteViewHolder) convertView.getTag();
        }

        DaoRm3RemoteItemBean remote = items.get(position);

        // replaceAll treats its first argument as a regex, but "-1" has no special characters, so
        // every literal "-1" becomes "0", e.g. "icon_-1" becomes "icon_0". A null avatar throws
        // NullPointerException here.
        String remoteAvatar = remote.getAvatar().replaceAll("-1", "0");
        // The looked-up id is passed straight to setImageResource with no check of its own.
        int avatarId = CommonUtils.getResourceId(context, remoteAvatar);

        holder.avatarView.setImageResource(avatarId);
        holder.nameView.setText(remote.getName());

        return convertView;
    }

    /**
     * Instantiates a new Android adapter.
     */
    public RemoteItemAdapter(Context context, List<DaoRm3RemoteItemBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Holds the avatar and name views of one row so getView does not repeat findViewById on reuse.
     */
    private class RemoteViewHolder {
        private AppCompatImageView avatarView;
        private AppCompatTextView nameView;

        RemoteViewHolder(View v) {
            avatarView = (AppCompatImageView) v.findViewById(R.id.aciv_remote_avatar);
            nameView = (AppCompatTextView) v.findViewById(R.id.actv_remote_name);
        }
    }
}
