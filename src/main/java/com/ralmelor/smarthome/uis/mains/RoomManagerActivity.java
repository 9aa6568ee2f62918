/*
 * Manages the user's rooms as a vertical list whose rows can be swiped open and, after a 1000 ms
 * long press, dragged to reorder. Reordering syncs the room sort. Tapping a row opens
 * RoomSettingActivity for that room, and the top-right button opens it empty to add one. Both use
 * request code 12310, so onActivityResult can add or update the row. Deleting a room passes guard
 * dialogs and then a server delete; only on success are local device records and the row removed
 * and a RoomManagerEvent posted.
 */
package com.ralmelor.smarthome.uis.mains;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.helpers.DeviceSyncHelper;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import com.ralmelor.smarthome.adapter.mains.RoomDeviceAdapter;
import com.ralmelor.smarthome.adapter.mains.RoomManagerAdapter;
import com.ralmelor.smarthome.bases.BaseActivity;

import com.obvifen.smarthome_app.events.RoomManagerEvent;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RoomManagerActivity extends BaseActivity {

    @BindView(R.id.rv_room_manager)
    RecyclerView rvRoomManager;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.top_actv_right)
    AppCompatTextView topActvRight;

    /**
     * Holds the room rows. The RecyclerView receives it only wrapped twice, first for drag and
     * then for swipe.
     */
    private RoomManagerAdapter roomAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_manager;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_E0EDEDEE;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        topActvTitle.setText(R.string.room_manage);
        topActvRight.setVisibility(View.VISIBLE);
        topActvRight.setTextColor(ContextCompat.getColor(this, R.color.pressed_green_deep));
        topActvRight.setText(R.string.add_room_title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRoomManager.setLayoutManager(layoutManager);
        roomAdapter = new RoomManagerAdapter(this);
        // One listener covers both reordering and row clicks, which are told apart by the clicked
        // view id.
        roomAdapter.setOnRoomChangedListener(new RoomDeviceAdapter.OnDeviceActionListener() {

            @Override
            public void onOrderChanged() {
                // After a reorder the room sort is synced, then RoomManagerEvent(false,true) is posted.
                // RoomSettingActivity posts the same pair after a rename.
                DeviceSyncHelper.syncRoomSort();
                //刷新主界面数据
                EventBus.getDefault().post(new RoomManagerEvent(false,true));
            }

            @Override
            public void onItemClick(View view, int position) {
                // The delete button and the row body share this callback; other view ids match no
                // case and do nothing.
                switch (view.getId()) {
                    case R.id.actv_item_delete:
                        //删除房间
                        deleteRoom(position);
                        break;
                    case R.id.ll_swap_layout:
                        //房间设置
                        if (roomAdapter.isItemOpened(position)) {
                            roomAdapter.closeItem(position);
                        } else {
                            Intent intent = new Intent(RoomManagerActivity.this, RoomSettingActivity.class);
                            // The room and its position go out as "container" and "index";
                            // RoomSettingActivity sends the index back so the same row is updated.
                            intent.putExtra("container", roomAdapter.getRoom(position));
                            intent.putExtra("index", position);
                            startActivityForResult(intent, 12310);
                        }
                        break;
                }
            }
        });
        //包装适配器
        RecyclerViewSwipeManager swipeManager = new RecyclerViewSwipeManager();
        RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();
        // Drag starts only by a long press held for 1000 ms, so touches and moves alone never
        // start one.
        dragDropManager.setInitiateOnLongPress(true);
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setInitiateOnTouch(false);
        dragDropManager.setLongPressTimeout(1000);
        dragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z3));
        // The drag wrapper sits inside the swipe wrapper; roomAdapter itself is never set on the
        // view.
        RecyclerView.Adapter adapter = swipeManager.createWrappedAdapter(dragDropManager.createWrappedAdapter(roomAdapter));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvRoomManager.addItemDecoration(decoration);
        rvRoomManager.setAdapter(adapter);
        // Both managers attach after the wrapped adapter is set, drag first and then swipe.
        dragDropManager.attachRecyclerView(rvRoomManager);
        swipeManager.attachRecyclerView(rvRoomManager);
        // Rooms are loaded only after the adapter chain is in place.
        roomAdapter.loadRooms();
    }

    /**
     * Picks one of three outcomes for the row at index. The last room gets an info dialog, and a
     * room holding a gateway device gets a refusal. Any other room gets a confirm dialog whose
     * answer is read when the dialog is dismissed.
     */
    private void deleteRoom(int index) {
        // When roomAdapter.getItemCount() is 1 or less, only an informational dialog appears and nothing is
        // deleted.
        if (roomAdapter.getItemCount() <= 1) {
            //最后一个房间
            ButtonPanelDialog dialog = new ButtonPanelDialog(this);
            dialog.title(getString(R.string.dialog_tips)).content(getString(R.string.my_room_one))
                    .btnNum(1).btnText(new String[]{getString(R.string.my_room_ok)}).show();
            dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            }});
        } else {
            DaoRoomBean room = roomAdapter.getRoom(index);
            final String containerId = room.getContainerIdStr();
            // A room with a gateway device is refused with a one-button dialog and no request is
            // sent.
            if (DeviceDbHelper.hasGatewayDevice(containerId)) {
                //网关房间
                ButtonPanelDialog dialog = new ButtonPanelDialog(this);
                dialog.content(getString(R.string.my_room_gateway)).title(getString(R.string.my_room_delete_fail))
                        .btnNum(1).btnText(new String[]{getResources().getString(R.string.my_room_knew)}).show();
                dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                }});
            } else {
                // One-element array so the anonymous listeners can set a flag that the dismiss
                // listener reads later. It starts false, so a dismissal that passes through
                // neither button deletes nothing.
                final boolean[] deleted = new boolean[1];
                //弹出确认框
                final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
                dialog.title(getString(R.string.dialog_tips)).content(getString(R.string.my_room_room_descr, room.getContainerName()))
                        .btnText(new String[]{getString(R.string.my_room_delete), getString(R.string.bottom_dialog_cancel)});
                // Button order matches the texts above: the first, delete, sets the flag and the
                // second, cancel, clears it; both then dismiss.
                dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        deleted[0] = true;
                        dialog.dismiss();
                    }
                }, new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        deleted[0] = false;
                        dialog.dismiss();
                    }
                }});
                dialog.show();

                // The request is sent from the dismiss listener, after the dialog is gone, and
                // only when the delete button set the flag.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (deleted[0]) {
                            //请求删除房间
                            requestDeleteRoom(containerId, index);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the container id to the room delete endpoint. On failure the server message is shown,
     * falling back to the delete-failed text when it is empty, and no local data changes.
     */
    private void requestDeleteRoom(final String containerId, final int index) {
        Map<String, String> params = new HashMap<>();
        params.put("containerId", containerId);
        HttpHelper.getInstance().delete(ApiUrls.ROOM_DELETE, params, new JsonCallback<String>(this, String.class, null,false) {
            @Override
            public void onSuccess(List<String> data) {
                // Local room data is removed only after the server accepts. The row is then
                // dropped by the index captured when the dialog opened, and RoomManagerEvent(false,false)
                // is posted.
                DeviceDbHelper.removeDevice(containerId);
                roomAdapter.removeRoom(index);
                EventBus.getDefault().post(new RoomManagerEvent(false,false));

            }

            @Override
            public void onFailure(String message, Call failedRequest, Throwable error) {
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.my_room_delete_fail);
                }
                Toast.makeText(RoomManagerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 12310 && data != null) {
            //添加或修改房间完毕后
            int index = data.getIntExtra("index", -1);
            DaoRoomBean room = (DaoRoomBean) data.getSerializableExtra("container");
            if (index == -1) {
                roomAdapter.addRoom(room);
            } else {
                roomAdapter.updateRoom(room, index);
            }
        }
    }

    @OnClick({R.id.top_actv_right, R.id.top_aciv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_actv_right:
                startActivityForResult(new Intent(this, RoomSettingActivity.class), 12310);
                break;
            case R.id.top_aciv_back:
                finish();
                break;
        }
    }
}
