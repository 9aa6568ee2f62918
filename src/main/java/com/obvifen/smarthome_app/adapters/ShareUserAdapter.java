/*
 * Lists the accounts a share was given to, showing each account's avatar, its alias or phone, the
 * accept time and a colored sharing status, plus a delete button. The delete button does not
 * change accountList; it passes the row's account to the DeleteListener supplied by the caller,
 * who decides what to remove and refreshes the list. Rows reuse ButterKnife-filled holders kept as
 * view tags.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.MyShareToOhtersBean;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ShareUserAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; removals made by the delete listener only appear once the caller notifies
     * the adapter.
     */
    ArrayList<MyShareToOhtersBean.DataBean.SharedAccountListBean> accountList = null;
    /**
     * Called for every delete tap.
     */
    DeleteListener deleteListener;

    /**
     * Callback fired when a row's delete button is tapped, carrying that row's account.
     */
    public interface DeleteListener {
        public void onDelete(final MyShareToOhtersBean.DataBean.SharedAccountListBean account);
    }

    public ShareUserAdapter(Context context,ArrayList<MyShareToOhtersBean.DataBean.SharedAccountListBean> accountList,DeleteListener deleteListener) {
        this.context = context;
        this.accountList = accountList;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the delete click handler below reports the account of this exact row.
        final MyShareToOhtersBean.DataBean.SharedAccountListBean account = accountList.get(position);
        ViewHolder holder;
        // A new view gets a new holder as its tag, and a recycled view reuses its holder; the
        // click listener is replaced on every bind, so a reused row never deletes its previous
        // account.
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.item_share_user_layout,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //显示头像
        Glide.with(context).load(account.getAvatar()).placeholder(R.drawable.share_default_user).into(holder.circleImaview);
        //显示用户名
        holder.tvShareUser.setText(TextUtils.isEmpty(account.getAlias())?account.getPhone():account.getAlias());
        //显示分享的时间
        holder.tvShareTime.setText(TextUtils.isEmpty(account.getAcceptTime())?"":account.getAcceptTime());
        //显示共享状态
        if (account.getSharedStatus().equals(context.getString(R.string.share_manager_wait))) {
            // A status equal to the localized "waiting" text is shown in green-blue; any other
            // status turns gray #c8c8c8.
            holder.tvShareState.setTextColor(context.getResources().getColor(R.color.green_blue));
        } else {
            holder.tvShareState.setTextColor(Color.parseColor("#c8c8c8"));
        }
        holder.tvShareState.setText(account.getSharedStatus());
        //删除按钮
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the listener; the adapter itself neither removes the account nor
                // refreshes.
                deleteListener.onDelete(account);
            }
        });

        return convertView;
    }

    /**
     * Holder whose five fields ButterKnife binds from item_share_user_layout.
     */
    static class ViewHolder {
        @BindView(R.id.circle_imaview)
        CircleImageView circleImaview;
        @BindView(R.id.tv_share_user)
        TextView tvShareUser;
        @BindView(R.id.btn_delete)
        ImageButton btnDelete;
        @BindView(R.id.tv_share_time)
        TextView tvShareTime;
        @BindView(R.id.tv_share_state)
        TextView tvShareState;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
