/*
 * Lets the user place a shared device into one of their rooms. initData reads the container id and
 * the serialized device from the intent, shows the device's name and picture, and fills a grid of
 * rooms. Tapping a room only marks it as selected. The add button shows a blocking loading dialog
 * and posts the choice to the server. On success the returned device is stored locally, events
 * tell other screens to reload it, fetch its state and re-add it, and this screen closes; every
 * exit from the request dismisses the dialog.
 */
package com.obvifen.smarthome_app.activities;

import com.bumptech.glide.Glide;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.CircleRoundRoomAdapter;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.DeviceStateGetEvent;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class ShareAllowActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.grid_room)
    GridView gridRoom;

    @BindView(R.id.tag)
    ImageView tag;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;

    /**
     * Deserialized from the intent in initData. Its product name is also sent as the container
     * name when adding, so it must be set before the add button is used.
     */
    DaoJsonDeviceBean childDevice = null;
    private CircleRoundRoomAdapter roomAdapter;
    private LoadingDialog2 loadingDialog = null;
    private DaoRoomDeviceBeanDao deviceDao;
    /**
     * Id of the shared container from the intent extras, empty when the extra is missing; it is
     * sent unchanged as the containerId parameter.
     */
    private String containerId;
    private boolean isSpecialView;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_shared_allow);
        applyStatusBarStyle(R.color.value_EDEDEE, ShareAllowActivity.this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        deviceDao = DatabaseManager.getInstance(this).getRoomDeviceBeanDao();
        containerId = getIntent().getExtras().getString("containerId", "");
        childDevice = (DaoJsonDeviceBean) getIntent().getExtras().getSerializable("childDevice");
        String viewId = childDevice.getViewId();
        isSpecialView = viewId.equals("1021") || viewId.equals("1040");
        setTopCenterText(childDevice.getProductName());
        String icon = childDevice.getActualPicture();
        // Prefers a bundled drawable named after the lowercased asset name of the picture. A
        // result of 0 from getResourceId means no such drawable exists, so Glide loads the picture
        // string itself instead.
        int resId = CommonUtils.getResourceId(this, CommonUtils.getAssetName(icon).toLowerCase());
        if (resId != 0) {
            Glide.with(this).load(resId).into(tag);
        } else {
            Glide.with(this).load(icon).into(tag);
        }

        roomAdapter = new CircleRoundRoomAdapter(this);
        gridRoom.setAdapter(roomAdapter);
        gridRoom.setOnItemClickListener(this);

        tvProductName.setText(childDevice.getProductName());

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the choice in the adapter. Nothing is sent until the add button reads it
        // back through getSelectedRoom.
        roomAdapter.setSelectedPosition(position);
    }

    @OnClick({R.id.add_circle_room, R.id.base_top_left})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.add_circle_room:
                // The dialog is shown before the request starts. addDeviceToRoom dismisses it on
                // each of its exits, including when no room is selected.
                showLoading();
                addDeviceToRoom();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPreDestroy() {
        // Dismisses the dialog so it does not stay attached to the window of an activity that is
        // being destroyed.
        hideLoading();
        super.onPreDestroy();
    }

    private void addDeviceToRoom() {
        DaoRoomBean roomBean = roomAdapter.getSelectedRoom();
        if (roomBean == null) {
            hideLoading();
            return;
        }

        final String roomId = roomBean.getContainerIdStr();

        HashMap<String, String> params = new HashMap<>();
        params.put("containerId", containerId);
        params.put("containerName", childDevice.getProductName());
        params.put("roomId", roomId);

        HttpHelper.getInstance().post(ApiUrls.ADD_SHARED_DEVICE, params, new JsonCallback<DaoRoomDeviceBean>(this, DaoRoomDeviceBean.class, null) {
            @Override
            public void onSuccess(List<DaoRoomDeviceBean> types) {
                hideLoading();
                // Uses only the first parsed device, and stamps it with the chosen room's id and
                // name before it is stored.
                DaoRoomDeviceBean result = types.get(0);
                result.setRoomId(roomId);
                result.setRoomName(roomBean.getContainerName());

                ReAddDeviceEvent reAddDeviceEvent = new ReAddDeviceEvent();
                reAddDeviceEvent.setRoomId(roomId);

                String category = result.getContainerCategory();
                if ("安防".equals(category)) {
                    String viewId = result.getViewId();
                    // Security-category devices start armed unless their view id is 1051, and the
                    // re-add event is flagged as carrying a security device.
                    result.setDefenced(!"1051".equals(viewId));
                    reAddDeviceEvent.setHasSecurity(true);
                }

                // Stored before the reload event is posted, so handlers that read the database see
                // the new row.
                deviceDao.insertOrReplace(result);

                ReLoadDeviceEvent reLoadDeviceEvent = new ReLoadDeviceEvent();
                reLoadDeviceEvent.setLocationId(roomBean.getContainerIdStr());
                reLoadDeviceEvent.setContainerCategory(result.getContainerCategory());
                EventBus.getDefault().post(reLoadDeviceEvent);

                if ("普通".equals(category)) {
                    reAddDeviceEvent.setHasNormal(true);
                }

                //发送获取设备状态通知
                if (!TextUtils.equals("网关", result.getContainerType())) {
                    String deviceId = result.getContainerIdStr();
                    reAddDeviceEvent.setDeviceId(deviceId);
                    DeviceStateGetEvent event = new DeviceStateGetEvent();
                    event.setContainerId(deviceId);
                    event.setRoomId(roomId);
                    EventBus.getDefault().post(event);
                } else {
                    // Gateways get no state request and carry a null device id in the re-add
                    // event.
                    reAddDeviceEvent.setDeviceId(null);
                }

                // Posted last, after every flag and the device id have been set.
                EventBus.getDefault().post(reAddDeviceEvent);

                finish();
                BaseApplication.getInstance().logoutExcept(false, MainActivity.class);
            }

            @Override
            public void onFailure(String body, Call handle, Throwable t) {
                hideLoading();
                if (TextUtils.isEmpty(body)) {
                    // An empty error body falls back to the generic add-failed message.
                    body = getString(R.string.add_device_failed);
                }
                Toast.makeText(ShareAllowActivity.this, body, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLoading() {
        // Skips showing once the activity is finishing or destroyed. The dialog is created once
        // and made non-cancelable, so it cannot be dismissed while the request runs, and it is
        // reused on later taps.
        if (!isFinishing() && !isDestroyed()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.showCentered();
        }
    }

    private void hideLoading() {
        // The null check covers calls made before any dialog was ever shown, such as onPreDestroy
        // after a plain back press.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
