/*
 * Lists the user's rooms as round text items, drawing the item at selectedPosition filled and the
 * rest outlined. The room list is read from UserSession in the constructor, and its size is cached
 * in count, which getCount and setSelectedPosition rely on. setSelectedPosition clamps and stores
 * the index, and getSelectedRoom returns the room at that index.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.List;

/**
 * 圆形区域的列表适配器
 */

public class CircleRoundRoomAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Resources resources;
    private List<DaoRoomBean> rooms;
    private int selectedPosition = 0;//选择的下标
    private int count = 0;

    public CircleRoundRoomAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        rooms = UserSession.getRoomList(context);
        count = rooms.size();
    }

    //设置当前选中的下标
    public void setSelectedPosition(int position) {
        // The index is clamped into range. With three rooms, 5 becomes 2 and -1 becomes 0; with no
        // rooms, 5 first drops to -1 and then rises to 0.
        if (position >= count) {
            position = count - 1;
        }
        if (position < 0) {
            position = 0;
        }
        // Redraws only when the stored index actually changes.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    //获得当前选中的区域
    public DaoRoomBean getSelectedRoom() {
        // With no rooms, getItem returns null, so this returns null too.
        return (DaoRoomBean) getItem(selectedPosition);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return !CommonUtils.isNotEmpty(rooms) ? null : rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DaoRoomBean room = (DaoRoomBean) getItem(position);
        ViewHolder holder = null;
        // A row is built and filled only when a room exists at this position.
        if (room != null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_circle_round_room_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置标题和选中状态
            int textColor, fillaColor, strokeColor;
            // The selected item gets green_blue fill and stroke with socket_top_text_color text.
            // The others get a transparent fill, a value_cccccc stroke and
            // device_detail_text_title_color text. Both branches set all three colours, so reused
            // rows lose their previous look.
            if (position == selectedPosition) {
                textColor = resources.getColor(R.color.socket_top_text_color);
                fillaColor = resources.getColor(R.color.green_blue);
                strokeColor = resources.getColor(R.color.green_blue);
            } else {
                textColor = resources.getColor(R.color.device_detail_text_title_color);
                fillaColor = resources.getColor(android.R.color.transparent);
                strokeColor = resources.getColor(R.color.value_cccccc);
            }
            //设置选择项
            holder.itemCircleRoom.setTextColor(textColor);
            holder.itemCircleRoom.getDelegate().setBackgroundColor(fillaColor);
            holder.itemCircleRoom.getDelegate().setStrokeColor(strokeColor);
            holder.itemCircleRoom.setText(room.getContainerName());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.item_circle_room)
        RoundTextView itemCircleRoom;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
