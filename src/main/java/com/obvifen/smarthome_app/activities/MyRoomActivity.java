/*
 * Shows the user's rooms in a grid with an edit mode in which rooms can be renamed or deleted
 * through MyRoomListAdapter callbacks. Each change goes to the server first. Only on success are
 * the local room and device tables updated, the cached room list in UserSession cleared, and a
 * LoadRoomEventBean posted, which ondoEvent here also receives to refill the grid. Deleting also
 * removes the room's devices and posts ReLoadDeviceEvent so device lists reload, and both the
 * top-right button and the back key leave edit mode.
 */
package com.obvifen.smarthome_app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.adapters.MyRoomListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DaoRoomBeanDao;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.LoadRoomEventBean;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的房间列表
 */
public class MyRoomActivity extends BaseActivity implements AdapterView.OnItemClickListener, MyRoomListAdapter.OnRoomActionListener {

    @BindView(R.id.room_grid)
    GridView roomGrid;

    private MyRoomListAdapter roomAdapter;
    private DaoRoomBeanDao roomDao;
    private DaoRoomDeviceBeanDao deviceDao;
    private String cancelLabel, editLabel;
    /**
     * Toggled by the top-right button and reset by the back key; each change is passed to the
     * adapter through setEditMode.
     */
    private boolean editMode = false;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_my_room);

        applyStatusBarStyle(R.color.value_EDEDEE, this);

        editLabel = getString(R.string.my_room_edit);
        cancelLabel = getString(R.string.my_room_cancel);
        setTopCenterText(getResources().getString(R.string.my_room_title));
        setTopRightText(editLabel);
        setTopRightColor(R.color.green_blue);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        roomAdapter = new MyRoomListAdapter(this, this);
        roomAdapter.setRooms(UserSession.getRoomList(this));

        roomGrid.setAdapter(roomAdapter);
        roomGrid.setOnItemClickListener(this);

        roomDao = DatabaseManager.getInstance(this).getRoomBeanDao();
        deviceDao = DatabaseManager.getInstance(this).getRoomDeviceBeanDao();
    }

    @OnClick({R.id.base_top_right, R.id.base_top_left})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left: {
                finish();
                break;
            }
            case R.id.base_top_right: {
                // The label names the action a tap will take: cancel while editing, edit
                // otherwise.
                editMode = !editMode;
                setTopRightText(editMode ? cancelLabel : editLabel);
                roomAdapter.setEditMode(editMode);
                break;
            }
        }
    }

    /**
     * Receives LoadRoomEventBean posts, including this activity's own, and re-reads the rooms from
     * UserSession on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ondoEvent(LoadRoomEventBean event) {
        roomAdapter.setRooms(UserSession.getRoomList(this));
    }

    @Override
    public void onRoomRenamed(String newName, final DaoRoomBean room) {
        Map<String, String> params = new HashMap<>();
        final String containerId = room.getContainerIdStr();
        params.put("containerId", containerId);
        params.put("containerName", newName);
        final String newContainerName = newName;
        HttpHelper.getInstance().put(ApiUrls.UPDATE_CONTAINER, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> data) {
                //数据库更新室内名
                room.setContainerName(newContainerName);
                roomDao.update(room);
                //数据库更新室内设备室名
                updateDeviceRoomName(containerId, newContainerName);
                //清空用户数据房间名
                UserSession.setRoomList(null);
                LoadRoomEventBean eventBean = new LoadRoomEventBean();
                // changeRoomName true marks the event as a rename rather than a deletion.
                eventBean.setChangeRoomName(true);
                EventBus.getDefault().post(eventBean);
            }

            @Override
            public void onFailure(String message, Call handler, Throwable error) {
                if (TextUtils.isEmpty(message)) {
                    message = MyRoomActivity.this.getString(R.string.my_room_update_fail);
                }
                Toast.makeText(MyRoomActivity.this, message, Toast.LENGTH_SHORT).show();
                // Refills the grid from UserSession so it redraws from stored rooms after the
                // rejected rename.
                roomAdapter.setRooms(UserSession.getRoomList(MyRoomActivity.this));
            }
        });

    }

    /**
     * Finds rows of container type "设备" whose roomId is the renamed room and saves them in one
     * transaction; an empty result writes nothing.
     */
    private void updateDeviceRoomName(String containerId, String newRoomName) {
        List<DaoRoomDeviceBean> deviceBeans = deviceDao.queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.ContainerType.eq("设备"), DaoRoomDeviceBeanDao.Properties.RoomId.eq(containerId)).list();
        if (CommonUtils.isNotEmpty(deviceBeans)) {
            for (DaoRoomDeviceBean device : deviceBeans) {
                device.setRoomName(newRoomName);
            }
            deviceDao.updateInTx(deviceBeans);
        }
    }

    @Override
    public void onRoomDelete(final DaoRoomBean room) {
        // A room holding any row of type "网关" is not deleted; the user only gets a one-button
        // acknowledge dialog. Otherwise a confirm dialog is shown, and deletion starts once that
        // dialog closes.
        long gatewayCount = deviceDao.queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.ContainerType.eq("网关"), DaoRoomDeviceBeanDao.Properties.RoomId.eq(room.getContainerIdStr()))
                .count();
        if (gatewayCount > 0) {
            final ButtonPanelDialog dialog = new ButtonPanelDialog(MyRoomActivity.this);
            dialog.content(getString(R.string.my_room_gateway)).title(getString(R.string.my_room_delete_fail)).btnNum(1)
                    .btnText(new String[]{getResources().getString(R.string.my_room_knew)}).show();
            dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            }});
        } else {
            // A one-element array lets the anonymous button listeners set a flag that the dismiss
            // listener reads later.
            final boolean[] confirm = new boolean[1];
            String tipMsg = getResources().getString(R.string.my_room_room_descr, room.getContainerName());
            final ButtonPanelDialog dialog = new ButtonPanelDialog(MyRoomActivity.this);
            dialog.content(tipMsg).title(getResources().getString(R.string.dialog_tips))
                    .btnText(new String[]{getString(R.string.my_room_delete), cancelLabel});
            dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                @Override
                public void onClick() {
                    confirm[0] = true;
                    dialog.dismiss();
                }
            }, new DialogButtonListener() {
                @Override
                public void onClick() {
                    confirm[0] = false;
                    dialog.dismiss();
                }
            }});
            dialog.show();
            // Deletion waits for dismiss, so it starts after the dialog has closed; closing the
            // dialog any way other than the delete button leaves the flag false, and nothing is
            // deleted.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (confirm[0]) {
                        deleteRoom(room);
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, back only leaves edit mode and is consumed; otherwise normal back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            editMode = false;
            setTopRightText(editLabel);
            roomAdapter.setEditMode(editMode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the server to delete the container. Local data is removed only on success; on failure a
     * toast shows the server message or a default text.
     */
    private void deleteRoom(DaoRoomBean room) {
        final String containerId = room.getContainerIdStr();
        Map<String, String> params = new HashMap<>();
        params.put("containerId", containerId);
        HttpHelper.getInstance().delete(ApiUrls.DELETE_CONTAINER, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> data) {
                removeRoomData(containerId);
            }

            @Override
            public void onFailure(String message, Call handler, Throwable error) {
                if (TextUtils.isEmpty(message)) {
                    message = MyRoomActivity.this.getString(R.string.my_room_delete_fail);
                }
                Toast.makeText(MyRoomActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clears a deleted room's local traces in order: its devices, then the room row and the
     * session cache, then the grid.
     */
    private void removeRoomData(String containerId) {
        //删除数据库房间设备消息
        List<DaoRoomDeviceBean> subList = deviceDao.queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.ContainerType.eq("设备"), DaoRoomDeviceBeanDao.Properties.RoomId.eq(containerId))
                .list();

        if (CommonUtils.isNotEmpty(subList)) {
            List<String> containerIds = new ArrayList<>();
            for (DaoRoomDeviceBean deviceBean : subList) {
                containerIds.add(deviceBean.getContainerIdStr());
            }
            // ReLoadDeviceEvent with refreshCount is posted only when the room had devices.
            DeviceDbHelper.deleteRoomDevices(containerIds);
            ReLoadDeviceEvent reLoadDeviceEvent = new ReLoadDeviceEvent();
            reLoadDeviceEvent.setRefreshCount(true);
            EventBus.getDefault().post(reLoadDeviceEvent);
        }

        // 删除数据库房间消息
        roomDao.deleteByKey(Long.parseLong(containerId));
        // 清空用户数据房间信息
        UserSession.setRoomList(null);
        LoadRoomEventBean eventBean = new LoadRoomEventBean();
        // changeRoomName false marks the event as a deletion for subscribers.
        eventBean.setChangeRoomName(false);
        EventBus.getDefault().post(eventBean);

        roomAdapter.setRooms(UserSession.getRoomList(MyRoomActivity.this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is taken as the add tile and opens AddRoomActivity; taps on real rooms do
        // nothing here.
        if ((DaoRoomBean) parent.getItemAtPosition(position) == null) {
            // 添加
            startActivity(new Intent(this, AddRoomActivity.class));
        }
    }
}
