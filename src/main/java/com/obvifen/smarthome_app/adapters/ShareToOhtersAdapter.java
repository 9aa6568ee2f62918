/*
 * Lists the containers the user has shared with others, one row per DataBean, showing the
 * container name, its avatar and a line naming every account it was shared to. Rows reuse a
 * ButterKnife-filled holder stored as the view tag. Each account appears under its alias, or under
 * its phone when the alias is empty.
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

import com.bumptech.glide.Glide;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.MyShareToOhtersBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareToOhtersAdapter extends BaseAdapter {
    /**
     * Held by reference, so the caller must call notifyDataSetChanged after changing this list.
     */
    private ArrayList<MyShareToOhtersBean.DataBean> dataList =null;
    private Context context = null;

    public ShareToOhtersAdapter(Context context,ArrayList<MyShareToOhtersBean.DataBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The position comes straight from the list, so getCount and the row being drawn both
        // depend on the same dataList.
        final MyShareToOhtersBean.DataBean bean = dataList.get(position);
        ViewHolder holder;
        // A null convertView gets a freshly inflated layout and holder; otherwise the holder from
        // the tag is reused and every field is set again below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_share_to_other_layout,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvDeviceName.setText(bean.getContainerName());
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
        // Builds a comma-separated recipient list: for accounts with alias "A" and with an empty
        // alias and phone "P", the text is "A, P"; an empty account list leaves it "".
        String shareTo = "";
        List<MyShareToOhtersBean.DataBean.SharedAccountListBean> accountList = bean.getSharedAccountList();
        for (int i=0;i<accountList.size();i++) {
            final MyShareToOhtersBean.DataBean.SharedAccountListBean account = accountList.get(i);
            // The separator goes before every entry except the first, so the text never starts or
            // ends with a comma.
            if (i!=0) {
                shareTo += ", ";
            }
            // TextUtils.isEmpty treats null and "" alike, so either falls back to the phone.
            if (!TextUtils.isEmpty(account.getAlias())) {
                shareTo += account.getAlias();
            } else {
                shareTo += account.getPhone();
            }
        }
        // The joined names fill the my_share_share_to format string shown in the accept text view.
        holder.tvAccept.setText(context.getString(R.string.my_share_share_to,shareTo));

        return convertView;
    }

    /**
     * ButterKnife fills these three fields in the constructor, so the row layout must contain all
     * three ids.
     */
    static class ViewHolder {
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_accept)
        TextView tvAccept;
        @BindView(R.id.view_id)
        ImageView viewId;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
