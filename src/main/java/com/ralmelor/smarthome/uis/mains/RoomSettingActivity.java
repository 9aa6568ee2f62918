/*
 * Creates a room or renames one, depending on whether the launching intent carries a "container"
 * room. The name comes from the text field, limited to 14 characters, or from a grid of preset
 * names that copies the tapped entry into the field. Saving shows a non-cancelable loading dialog,
 * then sends a create or update request. On success the room is written to the local database, a
 * RoomManagerEvent is posted, and the room is returned with RESULT_OK before the screen finishes.
 * On failure only the loading dialog is hidden and the screen stays open.
 */
package com.ralmelor.smarthome.uis.mains;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.ralmelor.smarthome.bases.BaseActivity;

import com.obvifen.smarthome_app.events.RoomManagerEvent;
import app.util.TextInputFilter;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RoomSettingActivity extends BaseActivity {

    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.top_actv_right)
    AppCompatTextView topActvRight;
    @BindView(R.id.acet_room_setting)
    AppCompatEditText acetRoomSetting;
    @BindView(R.id.gv_room_setting)
    GridView gvRoomSetting;

    /**
     * Null means add mode; otherwise this is the room being renamed, which updateRoom changes and
     * sends back.
     */
    private DaoRoomBean room;
    /**
     * Position of the edited room in the caller's list, sent back as "index" only after a rename;
     * -1 when the intent has none.
     */
    private int roomIndex = -1;
    /**
     * Created on first use in showLoading and reused for every later save.
     */
    private LoadingDialog2 loadingDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_setting;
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
        room = (DaoRoomBean) getIntent().getSerializableExtra("container");
        roomIndex = getIntent().getIntExtra("index", -1);
        topActvRight.setText(R.string.add_room_save);
        topActvRight.setTextColor(ContextCompat.getColor(this, R.color.green_blue));
        topActvRight.setVisibility(View.VISIBLE);
        // The title follows the mode: the edit title when a room was passed, the add title
        // otherwise.
        topActvTitle.setText(room != null ? R.string.edit_room_name : R.string.add_room_title);
        acetRoomSetting.setFilters(TextInputFilter.ofMaxLength(14));
        if (room != null) {
            acetRoomSetting.setText(room.getContainerName());
        }
        final RoomNameAdapter adapter = new RoomNameAdapter(this);
        gvRoomSetting.setAdapter(adapter);
        gvRoomSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped preset and copies its text into the field, replacing
                // whatever was typed.
                adapter.setSelected(position);
                acetRoomSetting.setText((String) adapter.getItem(position));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing, so it isn't left attached to a destroyed
        // window.
        hideLoading();
    }

    @OnClick({R.id.top_aciv_back, R.id.top_actv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_actv_right:
                String roomName = acetRoomSetting.getText().toString();
                // TextUtils.isEmpty checks only length, so a name made only of spaces passes and
                // is sent as is.
                if (TextUtils.isEmpty(roomName)) {
                    Toast.makeText(this, R.string.add_room_no_name, Toast.LENGTH_SHORT).show();
                } else {
                    // The loading dialog goes up before either request, and each callback hides
                    // it.
                    showLoading();
                    if (room == null) {
                        createRoom(roomName);
                    } else {
                        updateRoom(roomName);
                    }
                }
                break;
            case R.id.top_aciv_back:
                finish();
                break;
        }
    }

    private void showLoading() {
        // Showing a dialog on a finishing or destroyed activity fails, so the dialog is skipped in
        // that state.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
            // Neither back nor an outside touch closes it; only hideLoading does.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);

        }
        loadingDialog.showCentered();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * Posts the new name with fixed containerType and viewId values. On success the first returned
     * room is kept. An empty result hides the loading dialog but leaves the screen open with no
     * result set.
     */
    private void createRoom(String roomName) {

        Map<String, String> params = new HashMap<>();
        params.put("containerName", roomName);
        params.put("containerType", "房间");
        params.put("viewId", "1013");
        HttpHelper.getInstance().post(ApiUrls.ROOM_ADD, params, new JsonCallback<DaoRoomBean>(this, DaoRoomBean.class, null) {

            @Override
            public void onSuccess(List<DaoRoomBean> data) {
                hideLoading();
                if (CommonUtils.isNotEmpty(data)) {
                    DaoRoomBean room = data.get(0);
                    // The first returned room is stored locally before RoomManagerEvent(true,false) is
                    // posted. The result carries no "index", so the caller appends it.
                    DatabaseManager.getInstance().getRoomBeanDao().insertOrReplace(room);
                    //同步房间数据
                    EventBus.getDefault().post(new RoomManagerEvent(true,false));

                    Intent intent = new Intent();
                    intent.putExtra("container", room);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(String message, Call failedRequest, Throwable error) {
                hideLoading();
            }
        });
    }

    /**
     * Sends the existing container id with the new name. The success path runs in order: rename
     * the in-memory bean, update its database row, rename matching device rows, set UserSession's
     * room list to null, post RoomManagerEvent(false,true), then return the room with its index.
     */
    private void updateRoom(final String roomName) {
        final String containerId = room.getContainerIdStr();

        Map<String, String> params = new HashMap<>();
        params.put("containerId", containerId);
        params.put("containerName", roomName);
        HttpHelper.getInstance().put(ApiUrls.ROOM_UPDATE, params, new JsonCallback<String>(this, String.class, null,false) {

            @Override
            public void onSuccess(List<String> data) {
                room.setContainerName(roomName);
                DatabaseManager.getInstance().getRoomBeanDao().update(room);
                updateDeviceRoomName(containerId, roomName);
                UserSession.setRoomList(null);
                EventBus.getDefault().post(new RoomManagerEvent(false,true));
                hideLoading();
                Intent intent = new Intent();
                intent.putExtra("container", room);
                intent.putExtra("index", roomIndex);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String message, Call failedRequest, Throwable error) {
                hideLoading();

            }
        });

    }

    /**
     * Changes the room name stored in every room-device row whose RoomId equals containerId and
     * writes them in one transaction. A room with no devices leaves the table untouched.
     */
    private void updateDeviceRoomName(String containerId, String roomName) {
        List<DaoRoomDeviceBean> devices = DatabaseManager.getInstance().
                getRoomDeviceBeanDao().queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.RoomId.eq(containerId))
                .list();
        if (CommonUtils.isNotEmpty(devices)) {
            for (DaoRoomDeviceBean device : devices) {
                device.setRoomName(roomName);
            }
            DatabaseManager.getInstance().getRoomDeviceBeanDao().updateInTx(devices);
        }
    }

    /**
     * Supplies the preset room names from a string array resource and draws the one at
     * selectedIndex highlighted.
     */
    private class RoomNameAdapter extends BaseAdapter {
        private Context context;
        /**
         * Stays -1 until a preset is tapped, so at first no cell is highlighted.
         */
        private int selectedIndex = -1;
        private LayoutInflater inflater;
        private String[] roomNames;

        RoomNameAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            roomNames = context.getResources().getStringArray(R.array.v3_room_name_list);
        }


        void setSelected(int index) {
            this.selectedIndex = index;
            // Redraws every cell so the old highlight is cleared and the new one drawn.
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return roomNames.length;
        }

        @Override
        public Object getItem(int position) {
            return roomNames[position];
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; the click handler uses only the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoomNameViewHolder holder;
            // Reuses the holder stored in a recycled cell's tag; a new cell is inflated and tagged
            // once.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_circle_round_room_layout, null);
                holder = new RoomNameViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (RoomNameViewHolder) convertView.getTag();

            }
            int textColor, bgColor, strokeColor;
            // Colors are set on every bind, since a recycled cell keeps whatever its previous
            // position left. The selected cell gets a green_blue fill and stroke; the others get a
            // white fill with a value_cccccc stroke.
            if (position == selectedIndex) {
                textColor = ContextCompat.getColor(context, R.color.socket_top_text_color);
                bgColor = ContextCompat.getColor(context, R.color.green_blue);
                strokeColor = ContextCompat.getColor(context, R.color.green_blue);
            } else {
                textColor = ContextCompat.getColor(context, R.color.device_detail_text_title_color);
                bgColor = ContextCompat.getColor(context, android.R.color.white);
                strokeColor = ContextCompat.getColor(context, R.color.value_cccccc);
            }
            holder.nameView.setTextColor(textColor);
            holder.nameView.getDelegate().setBackgroundColor(bgColor);
            holder.nameView.getDelegate().setStrokeColor(strokeColor);
            holder.nameView.setText(roomNames[position]);
            return convertView;
        }

        class RoomNameViewHolder {
            RoundTextView nameView;

            RoomNameViewHolder(View itemView) {
                nameView = (RoundTextView) itemView.findViewById(R.id.item_circle_room);
            }
        }
    }


}
