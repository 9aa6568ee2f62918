/*
 * Adds a new room or renames an existing one, depending on whether the launching intent carried a
 * "container" DaoRoomBean. The name comes from an edit field, which a grid of preset names from
 * R.array.v3_room_name_list can fill with one tap. Saving shows a loading dialog and sends a post
 * to ADD_ROOM or a put to UPDATE_ROOM. On success the result is stored locally, RoomManagerEvent
 * is posted, and the room is returned with RESULT_OK (with its index for a rename) before the
 * screen finishes. On failure only the loading dialog is hidden and the screen stays open.
 */
package com.obvifen.smarthome_app.activities.version3s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.aa_2;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.ApiConstants;
import com.obvifen.smarthome_app.AppDataHelper;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DaoSessionManager;
import com.obvifen.smarthome_app.events.RoomManagerEvent;
import com.obvifen.smarthome_app.utils.HttpCallback;
import com.obvifen.smarthome_app.utils.HttpClient;
import com.obvifen.smarthome_app.utils.ListUtils;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog;
import com.ralmelor.smarthome.bases.BaseActivity;

import gd.b_2;

import gk.e_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间设置
 */
public class RoomSettingActivity extends BaseActivity {

    @BindView(R.id.top_actv_right)
    AppCompatTextView topActvRight;
    @BindView(R.id.acet_room_setting)
    AppCompatEditText acetRoomSetting;
    @BindView(R.id.gv_room_setting)
    GridView gvRoomSetting;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;


    /**
     * Null when adding. When renaming it is set from the "container" extra, and it is then changed
     * and returned after a successful rename.
     */
    private DaoRoomBean room;
    /**
     * The room's position in the caller's list. It stays -1 for an add, because getIntExtra falls
     * back to -1 when no "index" extra is given.
     */
    private int roomIndex = -1;

    private LoadingDialog loadingDialog = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_room_setting;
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

        room = (DaoRoomBean) getIntent().getSerializableExtra("container");
        roomIndex = getIntent().getIntExtra("index", -1);

        topActvRight.setText(R.string.add_room_save);
        topActvRight.setTextColor(ContextCompat.getColor(this, R.color.green_blue));
        topActvRight.setVisibility(View.VISIBLE);

        // The title, the prefilled name below and the save path in onViewClicked all branch on
        // whether room is null.
        topActvTitle.setText(room != null ? R.string.edit_room_name : R.string.add_room_title);

        acetRoomSetting.setFilters(b_2.a(14)); // 房间名称输入限制

        if (room != null) {
            acetRoomSetting.setText(room.getContainerName());
        }

        final RoomNameAdapter adapter = new RoomNameAdapter(this);
        gvRoomSetting.setAdapter(adapter);

        gvRoomSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a preset overwrites whatever was typed. Typing afterwards does not
                // clear the highlighted preset.
                adapter.setSelectedPosition(position); // 更改选中条目
                acetRoomSetting.setText((String) adapter.getItem(position)); // 房间名称更新
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A loading dialog still showing when the activity is destroyed is dismissed here.
        hideLoading();
    }

    @OnClick({R.id.top_aciv_back, R.id.top_actv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
            case R.id.top_actv_right: {  // 保存选择的房间名称
                String roomName = acetRoomSetting.getText().toString();
                // TextUtils.isEmpty rejects only an empty string, so a name made of spaces is sent
                // as it is.
                if (TextUtils.isEmpty(roomName)) {
                    Toast.makeText(this, R.string.add_room_no_name, Toast.LENGTH_SHORT).show();
                } else {
                    // The loading dialog is shown before either request, and each success and
                    // failure callback hides it again.
                    showLoading();
                    if (room == null) { // 添加房间
                        addRoom(roomName);
                    } else { // 修改房间
                        updateRoom(roomName);
                    }
                }
                break;
            }
        }
    }

    /**
     * 显示 loading 框
     */
    private void showLoading() {
        // The dialog is not shown when the activity is finishing or already destroyed. It is
        // created once and reused, and it cannot be cancelled by touch or back, so the user waits
        // for the callback.
        if (!isFinishing() && !isDestroyed()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }

            loadingDialog.showDialog();
        }
    }

    /**
     * 隐藏 loading 框
     */
    private void hideLoading() {
        // The null check covers the case where showLoading never created the dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 添加房间
     */
    private void addRoom(final String roomName) {
        Map<String, String> params = new HashMap<>();
        params.put("containerName", roomName);
        // containerType and viewId are fixed values sent with every add. Only containerName
        // depends on the user's input.
        params.put("containerType", "房间");
        params.put("viewId", "1013");
        HttpClient
                .getInstance().post(ApiConstants.ADD_ROOM, params, new HttpCallback<DaoRoomBean>(this, DaoRoomBean.class, null) {
            @Override
            public void onSuccess(List<DaoRoomBean> result) {
                hideLoading();
                // With an empty result the loading dialog is already hidden but no result is set,
                // and the screen stays open.
                if (ListUtils.isNotEmpty(result)) {
                    DaoRoomBean newRoom = result.get(0);
                    // The new room is passed to the room DAO before RoomManagerEvent(true, false)
                    // is posted.
                    DaoSessionManager.getInstance().getRoomDao().g(newRoom);
                    EventBus.getDefault().post(new RoomManagerEvent(true, false));
                    Intent intent = new Intent();
                    // Only "container" is returned, without "index", so RoomManagerActivity's
                    // onActivityResult adds the room instead of updating one.
                    intent.putExtra("container", newRoom);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }

            @Override
            public void onFailure(String message, e_2 error, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * 更新房间名称
     */
    private void updateRoom(final String roomName) {
        // room cannot be null here, because onViewClicked calls updateRoom only when room is set.
        final String containerId = room.getContainerIdStr(); // 房间 id

        Map<String, String> params = new HashMap<>();
        params.put("containerId", containerId);
        params.put("containerName", roomName);

        HttpClient
                .getInstance().put(ApiConstants.UPDATE_ROOM, params, new HttpCallback<String>(RoomSettingActivity.this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> result) {
                // The name is changed on the in-memory room only after the server accepts it. The
                // room is then passed to the DAO, and its devices are renamed in the database.
                room.setContainerName(roomName);
                DaoSessionManager.getInstance().getRoomDao().l(room);
                updateDeviceRoomNames(containerId, roomName); // 更新该房间下所有设备对应房间的名称
                AppDataHelper.setDeviceList(null); // 清除设备缓存

                EventBus.getDefault().post(new RoomManagerEvent(false, true)); // 设备刷新
                hideLoading();

                // The returned intent carries the updated room and the original index, so the
                // caller replaces that row.
                Intent intent = new Intent();
                intent.putExtra("container", room);
                intent.putExtra("index", roomIndex);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String message, e_2 error, Throwable t) {
                // On failure only the dialog is hidden. No toast is shown, and room keeps its old
                // name.
                hideLoading();
            }
        });
    }

    /**
     * 更新数据库中该房间下所对应的相关设备的房间名称
     *
     * @param roomName 新的房间名称
     */
    private void updateDeviceRoomNames(String containerId, String roomName) {
        // Loads every DaoRoomDeviceBean whose ContainerId equals containerId, sets the new name on
        // each one, and passes the whole list to the device DAO in one call. When no rows match,
        // the DAO is not called.
        List<DaoRoomDeviceBean> beans = DaoSessionManager.getInstance().getRoomDeviceDao().queryBuilder().
                where(DaoRoomDeviceBeanDao.Properties.ContainerId.eq(containerId)).list();
        if (ListUtils.isNotEmpty(beans)) {
            for (DaoRoomDeviceBean bean : beans) {
                bean.setRoomName(roomName);
            }
            DaoSessionManager.getInstance().getRoomDeviceDao().f(beans);
        }
    }


    /**
     * Backs the preset-name grid with a string array read once from resources. It tracks one
     * selected position, which getView draws in its own colours.
     */
    private class RoomNameAdapter extends BaseAdapter {

        private Context context;

        private LayoutInflater inflater;

        private String[] roomNames;

        /**
         * -1 means no preset is selected, so no cell position matches it.
         */
        private int selectedPosition = -1;

        RoomNameAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            roomNames = context.getResources().getStringArray(R.array.v3_room_name_list);
        }


        void setSelectedPosition(int position) {
            this.selectedPosition = position;
            // notifyDataSetChanged redraws every cell, so the highlight on the previously selected
            // cell is cleared.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return roomNames.length;
        }

        @Override
        public Object getItem(int i) {
            return roomNames[i];
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0. The grid's click listener uses the position, not the id.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A fresh view is inflated only when none is offered for recycling. Its ViewHolder is
            // stored as the tag, so later calls reuse the looked-up RoundTextView.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_circle_round_room_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int textColor;
            int solidColor;
            int strokeColor;
            // The selected position gets its own text, fill and stroke colours, and every other
            // cell gets the default set. Each call sets all three colours and the text, so a
            // recycled view never keeps a previous cell's look.
            if (i == selectedPosition) {
                textColor = ContextCompat.getColor(context, R.color.socket_top_text_color);
                solidColor = ContextCompat.getColor(context, R.color.green_blue);
                strokeColor = ContextCompat.getColor(context, R.color.green_blue);
            } else {
                textColor = ContextCompat.getColor(context, R.color.device_detail_text_title_color);
                solidColor = ContextCompat.getColor(context, android.R.color.white);
                strokeColor = ContextCompat.getColor(context, R.color.value_cccccc);
            }

            holder.roomTextView.setTextColor(textColor);
            holder.roomTextView.getDelegate().a(solidColor);
            holder.roomTextView.getDelegate().e(strokeColor);
            holder.roomTextView.setText(roomNames[i]);

            return convertView;
        }

        /**
         * Holds the RoundTextView that is looked up once for each inflated cell.
         */
        class ViewHolder {
            RoundTextView roomTextView;

            ViewHolder(View itemView) {
                roomTextView = (RoundTextView) itemView.findViewById(R.id.item_circle_room);
            }
        }
    }
}
