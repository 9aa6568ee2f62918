/*
 * Lists the user's rooms in a RecyclerView through RoomManagerAdapter and lets the user add,
 * rename and delete them. Adding and renaming both open RoomSettingActivity with request code
 * 12310. onActivityResult reads the returned "index" and "container" extras and adds or updates
 * the room in the adapter, with index -1 meaning a new room. A delete passes through a chain of
 * dialogs before deleteRoomOnServer sends the request and, on success, removes the room from the
 * cache and the list. Other screens are told of changes through RoomManagerEvent on the default
 * EventBus.
 */
package com.obvifen.smarthome_app.activities.version3s;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.annotation.aa_2;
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

import com.obvifen.smarthome_app.ApiConstants;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.version3s.RoomDeviceAdapter;
import com.obvifen.smarthome_app.adapters.version3s.RoomManagerAdapter;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.events.RoomManagerEvent;
import com.obvifen.smarthome_app.helpers.CacheHelper;
import com.obvifen.smarthome_app.helpers.RoomContainerHelper;
import com.obvifen.smarthome_app.utils.HttpCallback;
import com.obvifen.smarthome_app.utils.HttpClient;
import com.obvifen.smarthome_app.widgets.dialog.MessageDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogClickListener;
import com.ralmelor.smarthome.bases.BaseActivity;

import dz.m_2;

import ee.d_2;

import gk.e_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间管理
 */
public class RoomManagerActivity extends BaseActivity {

    @BindView(R.id.rv_room_manager)
    RecyclerView rvRoomManager;
    @BindView(R.id.top_actv_right)
    AppCompatTextView topActvRight;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;

    /**
     * This is the unwrapped adapter. Click positions and the index from onActivityResult are
     * applied to it, while the RecyclerView shows the wrapped adapter built in initData.
     */
    private RoomManagerAdapter roomAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_room_manager;
    }

    @Override
    protected int getTopBarResId() {
        return R.id.fl_topbar;
    }

    @Override
    protected int getStatusBarColorResId() {
        return R.color.value_E0EDEDEE;
    }

    @Override
    protected void initData(@aa_2 Bundle savedInstanceState) {

        topActvTitle.setText(R.string.room_manage);
        topActvRight.setVisibility(View.VISIBLE);
        topActvRight.setTextColor(ContextCompat.getColor(this, R.color.pressed_green_deep));
        topActvRight.setText(R.string.add_room_title);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRoomManager.setLayoutManager(manager);

        roomAdapter = new RoomManagerAdapter(this);
        // The same listener handles data changes and item clicks. Clicks are told apart by the id
        // of the view that was tapped.
        roomAdapter.setListener(new RoomDeviceAdapter.OnAdapterListener() {
            @Override
            public void onDataChanged() {
                // 清空缓存
                CacheHelper.clear();
                // RoomManagerEvent(false, true) is the same pair of flags that RoomSettingActivity
                // posts after a successful rename.
                EventBus.getDefault().post(new RoomManagerEvent(false, true));
            }

            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.actv_item_delete:  // 删除房间
                        deleteRoom(position);
                        break;
                    case R.id.ll_swap_layout: {  // 修改房间名称
                        // If the tapped item is open, the tap only closes it. A tap on a closed
                        // item opens RoomSettingActivity with the room and its position, and both
                        // come back in onActivityResult so that this row can be updated.
                        if (roomAdapter.isItemOpened(position)) {
                            roomAdapter.closeItem(position);
                        } else {
                            DaoRoomBean room = roomAdapter.getRoom(position);
                            Intent intent = new Intent(RoomManagerActivity.this, RoomSettingActivity.class);
                            intent.putExtra("container", room);
                            intent.putExtra("index", position);
                            // The request code 12310 has to match the check in onActivityResult,
                            // or the rename result is ignored.
                            startActivityForResult(intent, 12310);
                        }
                        break;
                    }
                }

            }
        });

        d_2 wrapper = new d_2();
        m_2 options = new m_2();
        options.a(true);
        options.b(false);
        options.c(false);
        options.a(1000);
        options.a((NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z3));

        // roomAdapter is wrapped first by options and then by wrapper. The RecyclerView gets only
        // the outermost result, while this class keeps calling roomAdapter directly for refresh,
        // add, update and remove.
        RecyclerView.Adapter adapter = wrapper.a(options.a(roomAdapter));
        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvRoomManager.addItemDecoration(decor);
        rvRoomManager.setAdapter(adapter);
        // Both helpers are attached to the RecyclerView only after setAdapter has installed the
        // wrapped adapter.
        options.a(rvRoomManager);
        wrapper.a(rvRoomManager);

        // 刷新数据
        roomAdapter.refresh();
    }

    /**
     * 删除房间
     */
    private void deleteRoom(final int position) {
        // 剩余房间数小于等于 1 时，无法删除
        if (roomAdapter.getItemCount() <= 1) {
            // On this path nothing is deleted. The dialog has one button, and its listener only
            // dismisses the dialog.
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(getString(R.string.dialog_tips))
                  .setMessage(getString(R.string.my_room_one))
                  .setStyle(1)
                  .setButtons(new String[]{getString(R.string.my_room_ok)})
                  .show();
            // Listeners are set after show() and are listed in the same order as the button
            // labels, with one listener for each button.
            dialog.setListeners(new DialogClickListener[]{
                    new DialogClickListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    }});
        } else {
            // The room is looked up by the tapped position. Its container id is captured as final
            // because the gateway check, the dismiss listener and the server call all use it.
            final DaoRoomBean bean = roomAdapter.getRoom(position);
            final String containerId = bean.getContainerIdStr();
            if (RoomContainerHelper.isGateway(containerId)) { // 含网关的房间不能删除
                final MessageDialog gatewayDialog = new MessageDialog(this);
                gatewayDialog.setMessage(getString(R.string.my_room_gateway))
                             .setTitle(getString(R.string.my_room_delete_fail))
                             .setStyle(1)
                             .setButtons(new String[]{getResources().getString(R.string.my_room_knew)})
                             .show();
                gatewayDialog.setListeners(new DialogClickListener[]{
                        new DialogClickListener() {
                            @Override
                            public void onClick() {
                                gatewayDialog.dismiss();
                            }
                        }});
            } else {
                // A one-element array lets the anonymous listeners record the choice, because
                // captured locals have to be final. It starts false, so if the dialog is dismissed
                // without the delete button being pressed, nothing is deleted.
                final boolean[] deleteTag = new boolean[1];
                // 提示框提醒用户选择是否删除房间
                final MessageDialog confirmDialog = new MessageDialog(this);
                confirmDialog.setTitle(getString(R.string.dialog_tips))
                             .setMessage(getString(R.string.my_room_room_descr, bean.getContainerName()))
                             .setButtons(new String[]{getString(R.string.my_room_delete), getString(R.string.bottom_dialog_cancel)})
                             .show();
                confirmDialog.setListeners(new DialogClickListener[]{
                        new DialogClickListener() { // 删除房间
                            @Override
                            public void onClick() {
                                deleteTag[0] = true;
                                confirmDialog.dismiss();
                            }
                        },
                        new DialogClickListener() { // 取消操作
                            @Override
                            public void onClick() {
                                deleteTag[0] = false;
                                confirmDialog.dismiss();
                            }
                        }});
                // 提示框消失时，处理删除操作
                confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The request is sent from the dismiss listener, after the dialog has
                        // closed, and only when the delete button set the flag.
                        if (deleteTag[0]) {
                            // The position captured when delete was tapped is passed on as the
                            // index of the row to remove after success.
                            deleteRoomOnServer(containerId, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * 网络数据接口，删除房间
     */
    private void deleteRoomOnServer(final String containerId, final int index) {
        // The server gets only the container id.
        Map<String, String> params = new HashMap<>();
        // 请求参数
        params.put("containerId", containerId);
        // On success the room leaves the local container cache before its row leaves the adapter,
        // and then RoomManagerEvent(false, false) is posted. On failure nothing local changes and
        // only a toast is shown.
        HttpClient
                .getInstance()
                .delete(ApiConstants.DELETE_ROOM, params, new HttpCallback<String>(this, String.class, null, false) {
                    @Override
                    public void onSuccess(List<String> result) {
                        // 从缓存中删除房间
                        RoomContainerHelper.deleteContainer(containerId);
                        // 界面上删除房间
                        roomAdapter.removeRoom(index);
                        EventBus.getDefault().post(new RoomManagerEvent(false, false));
                    }

                    @Override
                    public void onFailure(String message, e_2 error, Throwable t) {
                        String msg = "";
                        // TextUtils.isEmpty is true for both null and "", so either one falls back
                        // to the my_room_delete_fail text.
                        if (TextUtils.isEmpty(message)) {
                            msg = getString(R.string.my_room_delete_fail);
                        } else {
                            msg = message;
                        }
                        Toast.makeText(RoomManagerActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Add and rename share request code 12310, so the returned index extra is what tells them
        // apart.
        if (resultCode == Activity.RESULT_OK && requestCode == 12310) { // 房间设置修改完成后
            if (data == null) {
                return;
            }

            // The default -1 is used when the extra is missing. RoomSettingActivity's add path
            // returns only "container" and no "index", so a newly added room always takes the add
            // branch.
            int tempIndex = data.getIntExtra("index", -1); // 获取修改的房间索引
            // The room comes back as a Serializable extra and is cast straight to DaoRoomBean.
            DaoRoomBean tempRoom = (DaoRoomBean) data.getSerializableExtra("container"); // 获取房间信息
            if (tempIndex == -1) { // 添加房间
                roomAdapter.addRoom(tempRoom); // 向适配器中添加房间
            } else { // 修改房间信息
                roomAdapter.updateRoom(tempRoom, tempIndex); // 更新适配器中的房间信息
            }
        }
    }

    @OnClick({R.id.top_aciv_back, R.id.top_actv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
            case R.id.top_actv_right: // 添加房间
                // No extras are passed, so RoomSettingActivity starts with a null room and index
                // -1 and treats the save as an add.
                startActivityForResult(new Intent(RoomManagerActivity.this, RoomSettingActivity.class), 12310);
                break;
        }
    }
}
