/*
 * Adapts the wheel picker to room records: each row shows the room's container name, and
 * setHaveRoomPostion moves the initial selection to the room with a given id string.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.widgets.wheel.LoopView;

/**
 * 房间滚轮或者其他选择控件.
 */
public class RoomWheelLoopView extends LoopView<DaoRoomBean> {


    private DaoRoomBean selectedRoom = null;

    /**
     * 获取指定位置的房间
     */
    @Override
    public Object getItem(int i) {
        // Delegates to getRoom, so callers receive the DaoRoomBean itself.
        return getRoom(i);
    }

    public RoomWheelLoopView(Context context) {
        super(context);
    }

    public RoomWheelLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomWheelLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public String getItemText(int position) {
        return items.get(position).getContainerName();
    }

    public DaoRoomBean getRoom(int position) {
        return items.get(position);
    }

    @Override
    public String getItemText(Object item) {
        // A null item shows as an empty string instead of reaching the cast.
        return item == null ? "" : ((DaoRoomBean) item).getContainerName();
    }


    /**
     * 修改房间复位
     */
    public void setHaveRoomPostion(String room_id) {
        // This is a linear search in which the first match wins; an unknown id leaves the wheel at
        // position 0.
        int roomPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getContainerIdStr().equals(room_id)) {
                roomPosition = i;
                break;
            }
        }
        setInitPosition(roomPosition);
    }
}
