/*
 * Shows one room's devices over a room background picture, keeps each row's status current, and
 * opens the control screen that matches a tapped device's view id. initViews picks and blurs the
 * background, and initData loads the room's devices from the local database through initAll. A
 * non-empty list also starts status checks: viewId 1052 devices are probed through the Ezviz SDK
 * and viewId 1064 devices are queried through an HTTP proxy, with results stored in PrefsManager
 * before the adapter redraws. EventBus handlers, registered in createView and removed in
 * onDestroy, reload or redraw the list and fill the PM2.5 panel. Each HTTP call and background
 * probe is kept so onDestroy can cancel it.
 */
package com.obvifen.smarthome_app.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.AirQualityTesterActivity;
import com.obvifen.smarthome_app.activities.BoshengMusicActivity;
import com.obvifen.smarthome_app.activities.CameraPlayActivity;
import com.obvifen.smarthome_app.activities.CodeLockDeviceActivity;
import com.obvifen.smarthome_app.activities.ColorTemLightActivity;
import com.obvifen.smarthome_app.activities.ColorsLightActivity;
import com.obvifen.smarthome_app.activities.CurtainActivity;
import com.obvifen.smarthome_app.activities.CurtainBuActivity;
import com.obvifen.smarthome_app.activities.CurtainSwitchActivity;
import com.obvifen.smarthome_app.activities.FeederActivity;
import com.obvifen.smarthome_app.activities.FindDeviceActivity;
import com.obvifen.smarthome_app.activities.FloorWarmActivity;
import com.obvifen.smarthome_app.activities.ForestPurifierActivity;
import com.obvifen.smarthome_app.activities.FreshAirActivity;
import com.obvifen.smarthome_app.activities.FreshAirSwitchActivity;
import com.obvifen.smarthome_app.activities.LightSwitchActivity;
import com.obvifen.smarthome_app.activities.MoreSwitchActivity;
import com.obvifen.smarthome_app.activities.NewAirConditionerActivity;
import com.obvifen.smarthome_app.activities.NewPurifierActivity;
import com.obvifen.smarthome_app.activities.NewSceneSwitchActivity;
import com.obvifen.smarthome_app.activities.PM25Activity;
import com.obvifen.smarthome_app.activities.SceneOrangeActivity;
import com.obvifen.smarthome_app.activities.SceneSwitchActivity;
import com.obvifen.smarthome_app.activities.SensirionActivity;
import com.obvifen.smarthome_app.activities.SmartPanelActivity;
import com.obvifen.smarthome_app.activities.SocketActivity;
import com.obvifen.smarthome_app.activities.WireLessRemoteControlActivity;
import com.obvifen.smarthome_app.activities.locks.SmartLockActivity;
import com.obvifen.smarthome_app.activities.rm3s.Rm3RemoteActivity;
import com.obvifen.smarthome_app.activities.robots.RobotWhiteActivity;
import com.obvifen.smarthome_app.activities.security.CoSecurityActivity;
import com.obvifen.smarthome_app.activities.security.DangerButtonActivity;
import com.obvifen.smarthome_app.activities.security.InfraredSensorActivity;
import com.obvifen.smarthome_app.activities.security.MagnetometerSensorActivity;
import com.obvifen.smarthome_app.activities.security.WaterloggingSensorActivity;
import com.obvifen.smarthome_app.activities.yingshis.CameraEzvizActivity;
import com.obvifen.smarthome_app.adapters.DeviceListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.DaoPlatformBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.PM25Bean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3HttpEndpointBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3HttpResultBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.DeviceStateEvent;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.DirectiveBuilder;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.utils.StackBlur;
import com.obvifen.smarthome_app.widgets.WrapListView;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container details for a device are read from DeviceDbHelper when cached, and otherwise fetched
 * from ROOM_CONTAINER_INFO and saved before use, both on tap and during status refresh.
 */
public class ItemRoomFragment extends BaseFragment {

    @BindView(value = R.id.room_show)
    ImageView roomShow;
    @BindView(value = R.id.image_stack)
    ImageView imageStack;
    @BindView(value = R.id.device_list)
    WrapListView deviceListView;
    @BindView(value = R.id.pm25_pm25)
    TextView pm25Pm25;
    @BindView(value = R.id.pm25_tmp)
    TextView pm25Tmp;
    @BindView(value = R.id.pm25_hum)
    TextView pm25Hum;
    @BindView(value = R.id.pm25_address)
    TextView pm25Address;
    @BindView(value = R.id.lly_non_device)
    LinearLayout llyNonDevice;

    /**
     * Stays null until initData runs, so the asynchronous status callbacks check it before
     * redrawing.
     */
    private DeviceListAdapter deviceAdapter = null;
    /**
     * The same list instance is handed to the adapter, so initAll clears and refills it in place
     * instead of replacing it.
     */
    private List<DaoRoomDeviceBean> roomDevices = new ArrayList<DaoRoomDeviceBean>();
    private DaoRoomDeviceBeanDao roomDao;

    private String roomId;
    /**
     * Holds every HTTP call this fragment starts (container lookups and RM3 state queries) so
     * onDestroy can cancel the ones still running; entries are not removed when a call finishes.
     */
    private List<Call> pendingRequests = new ArrayList<>();
    /**
     * Ezviz probe tasks started by probeEzvizDevice; the list grows past its initial capacity of 2
     * as needed and is cancelled and cleared in onDestroy.
     */
    private List<AsyncTask<DaoContainerInfoBean, Void, ProbeResult>> probeTasks = new ArrayList<>(2);
    /**
     * Only the most recently started camera loader is referenced here, and that is the one
     * onDestroy cancels.
     */
    private CameraInfoLoader cameraInfoTask = null;
    /**
     * Created lazily on the first showLoadingDialog call and reused afterwards.
     */
    private LoadingDialog2 loadingDialog = null;

    @Override
    public void onDestroy() {
        // Unregistering first stops event handlers from touching views or the adapter while
        // teardown continues.
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps the dialog from outliving the fragment's window when a load is
        // still in progress.
        dismissLoadingDialog();
        super.onDestroy();
        // cancel(true) also interrupts the background thread; onCancelled then runs instead of
        // onPostExecute, so no activity is started afterwards.
        if (cameraInfoTask != null && !cameraInfoTask.isCancelled()) {
            cameraInfoTask.cancel(true);
        }
        for (Call request : pendingRequests) {
            if (!request.isCanceled()) {
                request.cancel();
            }
        }
        for (AsyncTask<DaoContainerInfoBean, Void, ProbeResult> task : probeTasks) {
            if (!task.isCancelled()) {
                task.cancel(true);
            }
        }
        // Clearing drops the references to cancelled calls and tasks once they have been stopped.
        pendingRequests.clear();
        probeTasks.clear();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_tabfragment_room, container, false);
        // Registration happens when the view is created, matching the unregister in onDestroy.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Starts as the 1013 picture so that a missing viewId (which defaults to "1013") or any id
        // outside 1014 to 1020 falls back to it.
        int background = R.drawable.room_1013;
        // getArguments() must be non-null here, since the next lines call methods on it directly.
        Bundle bundle = getArguments();
        String viewId = bundle.getString("viewId", "1013");
        roomId = bundle.getString("roomId");

        switch (viewId) {
            case "1014":
                background = R.drawable.room_1014;
                break;
            case "1015":
                background = R.drawable.room_1015;
                break;
            case "1016":
                background = R.drawable.room_1016;
                break;
            case "1017":
                background = R.drawable.room_1017;
                break;
            case "1018":
                background = R.drawable.room_1018;
                break;
            case "1019":
                background = R.drawable.room_1019;
                break;
            case "1020":
                background = R.drawable.room_1020;
                break;
            case "1013":
                break;
        }
        // The DAO is needed by refreshFluoriteCameras and refreshRm3Devices, which can run as soon
        // as initData calls initAll.
        roomDao = DatabaseManager.getInstance(context).getRoomDeviceBeanDao();
        // Copied into a final local so the Runnable below can capture it.
        final int roomBg = background;
        // Posting delays decoding until roomShow is attached, since the decoder is passed roomShow
        // itself to choose a sample size.
        roomShow.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached before the posted Runnable runs, in which
                // case nothing is drawn.
                if (ItemRoomFragment.this.context != null) {
                    Bitmap roomBitmap = CommonUtils.decodeSampledBitmap(context.getResources(), roomBg, roomShow);
                    roomShow.setImageBitmap(roomBitmap);
                    //显示虚化图片
                    Bitmap toBlur = Bitmap.createBitmap(roomBitmap, 0, roomBitmap.getHeight() - ScreenUtils.dpToPx(37.0F), roomBitmap.getWidth() - ScreenUtils.dpToPx(37.0F), ScreenUtils.dpToPx(37.0F));
                    // Shrinking by 30 in each direction before blurring keeps StackBlur cheap;
                    // e.g. a 969x111 strip becomes 32x3, and the height is clamped to at least 1
                    // pixel.
                    Bitmap resultBm = Bitmap.createScaledBitmap(toBlur, toBlur.getWidth() / 30, Math.max(1, toBlur.getHeight() / 30), false);
                    // Radius 8 on the shrunken bitmap gives a heavy blur once it is scaled back up
                    // in the view.
                    resultBm = StackBlur.blur(resultBm, 8, true);
                    // The blurred bitmap keeps the strip's aspect ratio, so CENTER_CROP
                    // scales it to fill the view without distortion.
                    imageStack.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageStack.setImageBitmap(resultBm);
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        roomDao = DatabaseManager.getInstance(context).getRoomDeviceBeanDao();
        // The list stays hidden until initAll decides whether to show it or the empty-room layout.
        deviceListView.setVisibility(View.GONE);
        deviceAdapter = new DeviceListAdapter(context);
        deviceListView.setAdapter(deviceAdapter);
        initAll();
        // A reading cached in UserSession is applied at once, because a PM25Bean posted before
        // this fragment registered would not reach onPM25Event.
        PM25Bean cachedPm25 = UserSession.getPm25Bean();
        if (cachedPm25 != null) {
            onPM25Event(cachedPm25);
        }
    }

    private void initAll() {
        // The list is cleared first so a reload replaces the old rows rather than appending
        // duplicates.
        roomDevices.clear();
        List<DaoRoomDeviceBean> datas = DeviceDbHelper.queryDevicesByContainerId(roomId);
        // Visibility is decided before the null check because isNotEmpty treats null as empty; a
        // non-empty result also starts the camera and RM3 status refreshes.
        showDeviceList(CommonUtils.isNotEmpty(datas));
        if (datas == null) {
            datas = new ArrayList<DaoRoomDeviceBean>();
        }
        roomDevices.addAll(datas);
        deviceAdapter.setItems(roomDevices);
    }

    private void showDeviceList(boolean show) {
        if (show) {
            // Status refreshes run only when the room has devices to show them on.
            refreshFluoriteCameras();
            refreshRm3Devices();
            deviceListView.setVisibility(View.VISIBLE);
            llyNonDevice.setVisibility(View.GONE);
        } else {
            deviceListView.setVisibility(View.GONE);
            llyNonDevice.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(ReLoadDeviceEvent event) {
        String roomId = event.getLocationId();
        // Reloads when the event targets all rooms, when it is for this room and its category
        // equals the literal 普通, or when a device changed rooms.
        if (event.isAllable() || (event.getContainerCategory().equals("普通") && this.roomId.equals(roomId)) || event.isChangeRoom()) {
            initAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReAddEvent(ReAddDeviceEvent event) {
        // Only a re-add in this room whose isHasNormal flag is set triggers a reload.
        if (this.roomId.equals(event.getRoomId())) {
            if (event.isHasNormal()) {
                initAll();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPM25Event(PM25Bean data) {
        // A null TextView means the views are not bound yet, so the reading is skipped; initData
        // re-applies the cached one later.
        if (pm25Tmp != null) {
            pm25Tmp.setText(data.getTmp() + "°C");
            pm25Hum.setText(data.getHum() + "%");
            pm25Pm25.setText(data.getPm25() + "μg/m³");
            pm25Address.setText(data.getCity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaBack(StateBody body) {
        // showOnRoom is compared as the string "true"; events whose sensorCategory is not the
        // literal 普通 are ignored.
        if (body.showOnRoom != null && body.showOnRoom.equals("true") &&
                body.sensorCategory.equals("普通")) {
            String containerId = body.containerId;
            // Nothing in roomDevices changes here; the list is only redrawn, and at most once,
            // when the reported container belongs to this room.
            for (DaoRoomDeviceBean item : roomDevices) {
                if (item.getContainerIdStr().equals(containerId)) {
                    deviceAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshStateEvet(DeviceStateEvent event) {
        // A room-wide refresh redraws this list whatever room the event names; otherwise the
        // event's room must equal roomId.
        if (event.isFreshAllRoom()) {
            deviceAdapter.notifyDataSetChanged();
        } else if (event.getRoomId().equals(roomId)) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(value = R.id.add_device)
    public void onClick() {
        Intent intent = new Intent(context, FindDeviceActivity.class);
        startActivity(intent);
    }

    @OnItemClick(value = R.id.device_list)
    public void onHandleItemClick(int position) {
        // The dialog stays up across the possible network fetch and is dismissed on every exit
        // path of openDeviceActivity or the callbacks below.
        showLoadingDialog();
        final DaoRoomDeviceBean deviceBean = (DaoRoomDeviceBean) deviceAdapter.getItem(position);
        final String containerId = deviceBean.getContainerIdStr();
        final DaoContainerInfoBean containerInfo = DeviceDbHelper.getContainerInfo(containerId);
        // No cached container details: fetch them, save the first container with its first device,
        // then open the device screen.
        if (containerInfo == null) {
            Map<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("containerId", containerId);
            Call request = HttpHelper.getInstance().get(ApiUrls.ROOM_CONTAINER_INFO,
                    urlParams,
                    new JsonCallback<RoomContainerBean>(context, RoomContainerBean.class, null) {
                        @Override
                        public void onSuccess(List<RoomContainerBean> data) {
                            // An empty response is treated like a failed lookup.
                            if (data.isEmpty()) {
                                dismissLoadingDialog();
                                Toast.makeText(context, getString(R.string.room_device_info_fail), Toast.LENGTH_SHORT).show();
                            } else {
                                RoomContainerBean container = data.get(0);
                                DaoContainerInfoBean infoBean = DeviceDbHelper.saveContainer(container,
                                        container.getDeviceList().get(0));
                                openDeviceActivity(deviceBean, infoBean);
                            }
                        }

                        @Override
                        public void onFailure(String errcode, Call request, Throwable error) {
                            dismissLoadingDialog();
                            // A call cancelled in onDestroy stops here, after the dialog has
                            // already been dismissed, so no toast or dialog appears on a dead
                            // fragment.
                            if (request.isCanceled()) return;
                            String message;
                            // Error code 307 removes the local container record and shows a
                            // one-button dialog; closing the dialog reloads the list so the
                            // removed device drops out.
                            if (!TextUtils.isEmpty(errcode) && errcode.equals("307")) {
                                DeviceDbHelper.deleteContainer(containerId);
                                final ButtonPanelDialog dialog = new ButtonPanelDialog(context);
                                dialog.btnNum(1).title(getString(R.string.dialog_tips)).content(getString(R.string.room_device_no_right));
                                dialog.btnText(new String[]{getString(R.string.room_ok)});
                                dialog.show();
                                dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                }});
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        initAll();
                                    }
                                });
                            } else {
                                // The server's error code text is shown as is, with the generic
                                // failure string used only when the code is empty.
                                message = TextUtils.isEmpty(errcode) ? getString(R.string.room_device_info_fail) : errcode;
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            // Tracked so onDestroy can cancel a lookup that has not answered yet.
            pendingRequests.add(request);
        } else {
            openDeviceActivity(deviceBean, containerInfo);
        }
    }

    /**
     * Dispatches on the device's viewId to the matching screen, passing the device as "device" and
     * the container details as "deviceInfo".
     */
    private void openDeviceActivity(DaoRoomDeviceBean deviceBean, DaoContainerInfoBean containerInfo) {
        String statusCode = deviceBean.getStatusCode();
        // Devices whose status code is not the literal 正常 are refused with a toast and no screen
        // opens; a null status code also counts as refused.
        boolean isNormal = "正常".equals(statusCode);
        if (!isNormal) {
            Toast.makeText(context, R.string.room_device_unuseful, Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        }

        Intent intent = new Intent();
        String viewId = deviceBean.getViewId();
        intent.putExtra("device", deviceBean);
        intent.putExtra("deviceInfo", containerInfo);
        // Several viewIds share one screen, e.g. "1046" and "1080" both open CurtainBuActivity.
        switch (viewId) {
            // The Ezviz camera needs SDK data fetched off the main thread first, so the loader
            // starts the activity itself and also owns dismissing the dialog.
            case "1052":
                intent.setClass(context, CameraEzvizActivity.class);
                cameraInfoTask = new CameraInfoLoader();
                cameraInfoTask.execute(intent);
                return;
            case "1036":
            case "1037":
            case "1044":
                intent.setClass(context, CameraPlayActivity.class);
                break;
            case "1001":
            case "1004":
            case "1011":
            case "1045":
                intent.setClass(context, SocketActivity.class);
                break;
            case "1002":
            case "1009":
            case "1042":
                intent.setClass(context, MoreSwitchActivity.class);
                break;
            case "1003":
            case "1010":
            case "1026":
            case "1027":
                intent.setClass(context, NewPurifierActivity.class);
                break;
            case "1005":
            case "1007":
            case "1043":
                intent.setClass(context, ColorTemLightActivity.class);
                break;
            case "1008":
                intent.setClass(context, ColorsLightActivity.class);
                break;
            case "1023":
                intent.setClass(context, PM25Activity.class);
                break;
            case "1024":
                intent.setClass(context, CodeLockDeviceActivity.class);
                break;
            case "1050":
                intent.setClass(context, RobotWhiteActivity.class);
                break;
            case "1012":
                intent.setClass(context, CurtainActivity.class);
                break;
            case "1046":
            case "1080":
                intent.setClass(context, CurtainBuActivity.class);
                break;
            case "1025":
                intent.setClass(context, WireLessRemoteControlActivity.class);
                break;
            case "1028":
                intent.setClass(context, InfraredSensorActivity.class);
                break;
            case "1029":
                intent.setClass(context, CoSecurityActivity.class);
                break;
            case "1030":
                intent.setClass(context, MagnetometerSensorActivity.class);
                break;
            case "1035":
                intent.setClass(context, WaterloggingSensorActivity.class);
                break;
            case "1033":
                intent.setClass(context, DangerButtonActivity.class);
                break;
            case "1051":
                intent.setClass(context, SmartLockActivity.class);
                break;
            case "1038":
            case "1039":
                intent.setClass(context, FreshAirActivity.class);
                break;
            case "1062":
                intent.setClass(context, FreshAirSwitchActivity.class);
                break;
            case "1041":
                intent.setClass(context, AirQualityTesterActivity.class);
                break;
            case "1034":
                intent.setClass(context, SensirionActivity.class);
                break;
            case "1048":
                intent.setClass(context, SmartPanelActivity.class);
                break;
            case "1049":
                intent.setClass(context, SceneSwitchActivity.class);
                break;
            case "1053":
                intent.setClass(context, NewSceneSwitchActivity.class);
                break;
            case "1047":
                intent.setClass(context, FeederActivity.class);
                break;
            case "1057":
                intent.setClass(context, BoshengMusicActivity.class);
                break;
            case "1058":
                intent.setClass(context, CurtainSwitchActivity.class);
                break;
            case "1059":
                intent.setClass(context, SceneOrangeActivity.class);
                break;
            case "1060":
                intent.setClass(context, FloorWarmActivity.class);
                break;
            case "1061":
                intent.setClass(context, LightSwitchActivity.class);
                break;
            case "1063":
                intent.setClass(context, NewAirConditionerActivity.class);
                break;
            case "1054":
            case "1055":
                intent.setClass(context, ForestPurifierActivity.class);
                break;
            case "1064":
                intent.setClass(context, Rm3RemoteActivity.class);
                break;
            // An unknown viewId dismisses the dialog and reports the device as unsupported instead
            // of starting an activity.
            default:
                dismissLoadingDialog();
                Toast.makeText(context, R.string.room_device_un_support, Toast.LENGTH_SHORT).show();
                return;
        }

        // Every matched case except 1052 reaches this point and starts the chosen screen directly.
        dismissLoadingDialog();
        startActivity(intent);
    }

    /**
     * Fills the camera intent with the extend info and Ezviz device and camera details on a
     * background thread, then starts the screen or reports the error on the main thread.
     */
    private class CameraInfoLoader extends AsyncTask<Intent, Void, Intent> {

        @Override
        protected Intent doInBackground(Intent... params) {
            // The same Intent object built in openDeviceActivity is filled in here and handed back
            // to onPostExecute.
            Intent intent = params[0];
            DaoContainerInfoBean container = intent.getExtras().getParcelable("deviceInfo");
            if (container != null) {
                // Extend info is added only when a row exists for this container id.
                DaoExtendInfo extendInfo = DatabaseManager.getInstance().getExtendInfoDao()
                        .load(container.getContainerId());
                if (extendInfo != null) {
                    intent.putExtra("extendInfo", extendInfo);
                }
                // 读取萤石摄像头信息参数
                try {
                    EZDeviceInfo devInfo = BaseApplication.getEzOpenSdk()
                            .getDeviceInfo(container.getDeviceSn());
                    intent.putExtra("ezDeviceInfo", devInfo);
                    // Only the first camera of the device is passed on; a device with no cameras
                    // still opens with just ezDeviceInfo.
                    List<EZCameraInfo> cameraInfos = devInfo.getCameraInfoList();
                    if (CommonUtils.isNotEmpty(cameraInfos)) {
                        intent.putExtra("ezCameraInfo", cameraInfos.get(0));
                    }
                } catch (BaseException error) {
                    // An SDK failure leaves ezDeviceInfo unset, which onCameraInfoLoaded uses to
                    // choose the error path.
                    intent.putExtra("errorCode", error.getErrorCode());
                }
            }
            return intent;
        }

        @Override
        protected void onPostExecute(Intent value) {
            onCameraInfoLoaded(value);
        }

        /**
         * Decides between opening the camera screen and showing an error once the background work
         * returns.
         */
        protected void onCameraInfoLoaded(Intent intent) {
            dismissLoadingDialog();
            EZDeviceInfo devInfo = intent.getExtras().getParcelable("ezDeviceInfo");
            if (devInfo == null) {
                // With no container details there is neither device info nor errorCode, so the
                // default 0 leads to the generic failure message.
                int errorCode = intent.getExtras().getInt("errorCode", 0);
                // SDK error 120028 gets its own message; every other code falls back to the
                // generic device-info failure string.
                int id = errorCode == 120028 ?
                        R.string.ezviz_camera_devices_band_other : R.string.room_device_info_fail;
                Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(intent);
            }
        }

        /**
         * Runs instead of onPostExecute when onDestroy cancels the loader, so the dialog is still
         * closed.
         */
        @Override
        protected void onCancelled() {
            dismissLoadingDialog();
        }

    }

    private void showLoadingDialog() {
        // Skips showing when the fragment is being removed or its activity is finishing, since the
        // dialog would be attached to a closing window.
        if (isDetached() || isRemoving() || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(context);
            // Outside touches and the back button cannot close it; only the code paths that end a
            // load dismiss it.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showCentered();
    }

    private void dismissLoadingDialog() {
        // Safe to call when no dialog was ever created or it is already hidden, which onDestroy
        // relies on.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshEzCameraStateEvent(DaoPlatformBean platform) {
        // Only the "fluorite" platform triggers a refresh, covering the 1052 cameras; any other
        // platform value is ignored.
        switch (platform.getPlatform()) {
            case "fluorite":
                refreshFluoriteCameras();
                break;
        }
    }

    /**
     * For each viewId 1052 device in this room, probes at once when container details are cached,
     * otherwise fetches them first and fetchContainerInfo probes after saving.
     */
    private void refreshFluoriteCameras() {
        List<DaoRoomDeviceBean> cameraContainers = roomDao.queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.RoomId.eq(roomId),
                        DaoRoomDeviceBeanDao.Properties.ViewId.eq("1052"))
                .list();
        for (DaoRoomDeviceBean container : cameraContainers) {
            String containerId = container.getContainerIdStr();
            DaoContainerInfoBean containerInfo = DeviceDbHelper.getContainerInfo(containerId);
            if (containerInfo == null) {
                fetchContainerInfo(containerId);
            } else {
                probeEzvizDevice(containerInfo);
            }
        }
    }

    /**
     * Probes one Ezviz device off the main thread and stores its status in preferences under
     * "ezviz_statu_" plus the container id, then redraws the list.
     */
    private void probeEzvizDevice(DaoContainerInfoBean containerInfo) {
        AsyncTask<DaoContainerInfoBean, Void, ProbeResult> probeTask =
                new AsyncTask<DaoContainerInfoBean, Void, ProbeResult>() {
                    @Override
                    protected ProbeResult doInBackground(DaoContainerInfoBean... params) {
                        DaoContainerInfoBean container = params[0];
                        String devSn = container.getDeviceSn();
                        String status;
                        try {
                            // A probe that returns without an exception counts as online.
                            BaseApplication.getEzOpenSdk().probeDeviceInfo(devSn);
                            status = "main_device_online";
                        } catch (BaseException e) {
                            // The listed SDK error codes map to offline or online; any other code
                            // stores an empty status string.
                            switch (e.getErrorCode()) {
                                case 120023:
                                case 120024:
                                case 120029:
                                    status = "main_device_offline";
                                    break;
                                case 120020:
                                case 120022:
                                    status = "main_device_online";
                                    break;
                                default:
                                    status = "";
                                    break;
                            }
                        }
                        ProbeResult result = new ProbeResult();
                        // For container id 42 the key would be "ezviz_statu_42".
                        result.key = "ezviz_statu_" + container.getContainerId();
                        result.status = status;
                        return result;
                    }

                    @Override
                    protected void onPostExecute(ProbeResult result) {
                        onProbed(result);
                    }

                    protected void onProbed(ProbeResult result) {
                        // deviceAdapter is checked before the status is written, so nothing is
                        // stored when it is null.
                        if (deviceAdapter != null) {
                            PrefsManager.getInstance().putValue(result.key, result.status).commit();
                            deviceAdapter.notifyDataSetChanged();
                        }
                    }
                };
        probeTask.execute(containerInfo);
        // Added after execute so onDestroy can cancel the probe while it is still running.
        probeTasks.add(probeTask);
    }

    /**
     * Mirrors refreshFluoriteCameras for viewId 1064 devices, querying state when container
     * details are cached and fetching them otherwise.
     */
    private void refreshRm3Devices() {
        List<DaoRoomDeviceBean> daoRoomDeviceBeans = roomDao.queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.RoomId.eq(roomId),
                        DaoRoomDeviceBeanDao.Properties.ViewId.eq("1064"))
                .list();
        for (DaoRoomDeviceBean device : daoRoomDeviceBeans) {
            String containerId = device.getContainerIdStr();
            DaoContainerInfoBean containerInfo = DeviceDbHelper.getContainerInfo(containerId);
            if (containerInfo != null) {
                queryRm3State(containerInfo);
            } else {
                fetchContainerInfo(containerId);
            }
        }
    }

    /**
     * Asks the RM3 proxy for the device's state and stores "main_device_online" or
     * "main_device_offline" under "rm3_statu_" plus the container id.
     */
    private void queryRm3State(final DaoContainerInfoBean containerInfo) {
        final DaoExtendInfo extendInfo = containerInfo.getExtendInfo();
        // Without extend info there is no paired-device JSON to build the query from, so nothing
        // is sent.
        if (extendInfo != null) {
            JSONObject endpoint;
            String jsonBody;
            try {
                // The paired-info JSON supplies both the endpoint object and its "did" field for
                // the query directive; malformed JSON ends the method without a request.
                endpoint = new JSONObject(extendInfo.getDevicePairedInfoJsonStr());
                jsonBody = DirectiveBuilder.buildQueryStateDirective(endpoint, endpoint.optString("did"));
            } catch (JSONException e) {
                return;
            }
            // The proxy takes the target path, a license flag and the directive body as form
            // parameters.
            Map<String, String> params = new HashMap<>(4);
            params.put("urlSuffix", "/openproxy/v2/querystate");
            params.put("license", "true");
            params.put("jsonBody", jsonBody);
            Call request = HttpHelper.getInstance()
                    .post(ApiUrls.RM3_PROXY, params,
                            new JsonCallback<Rm3HttpResultBean>(context, Rm3HttpResultBean.class, null) {
                                @Override
                                public void onSuccess(List<Rm3HttpResultBean> data) {
                                    // Each missing level (no results, no event, no endpoints) ends
                                    // the callback without writing a status.
                                    if (!CommonUtils.isNotEmpty(data)) return;
                                    Rm3HttpResultBean result = data.get(0);
                                    if (result.getEvent() == null) return;
                                    List<Rm3HttpEndpointBean> endpoints = result.getEvent().getEndpoints();
                                    if (!CommonUtils.isNotEmpty(endpoints)) return;
                                    // Only the first endpoint is read, and any state other than
                                    // "online", including null, is stored as offline.
                                    final String status = "online".equals(endpoints.get(0).getState()) ?
                                            "main_device_online" : "main_device_offline";
                                    if (deviceAdapter != null) {
                                        PrefsManager.getInstance().putValue("rm3_statu_" + extendInfo.getContainerId(), status).commit();
                                        deviceAdapter.notifyDataSetChanged();
                                    }
                                }

                                // Failures are ignored, so the last stored status is kept.
                                @Override
                                public void onFailure(String errorCode, Call request, Throwable error) {

                                }
                            });
            pendingRequests.add(request);
        }
    }

    /**
     * Fetches and saves one container's details, then resumes the status check that needed them
     * based on the container's viewId.
     */
    private void fetchContainerInfo(final String containerId) {
        Map<String, String> params = new HashMap<>();
        params.put("containerId", containerId);
        Call request = HttpHelper.getInstance().get(ApiUrls.ROOM_CONTAINER_INFO, params,
                new JsonCallback<RoomContainerBean>(context, RoomContainerBean.class, null) {
                    @Override
                    public void onSuccess(List<RoomContainerBean> data) {
                        // An empty response is ignored, leaving the device without cached details
                        // until the next refresh.
                        if (!data.isEmpty()) {
                            RoomContainerBean container = data.get(0);
                            DaoContainerInfoBean containerInfo = DeviceDbHelper.saveContainer(container,
                                    container.getDeviceList().get(0));
                            // Only viewIds 1052 and 1064 go on to a status check; other containers
                            // are just saved.
                            switch (container.getViewId()) {
                                case "1052":
                                    probeEzvizDevice(containerInfo);
                                    break;
                                case "1064":
                                    queryRm3State(containerInfo);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, Call request, Throwable error) {
                        // Error code 307 removes the local container and reloads the room list;
                        // other failures are ignored.
                        if ("307".equals(errorCode)) {
                            DeviceDbHelper.deleteContainer(containerId);
                            initAll();
                        }
                    }
                });
        pendingRequests.add(request);
    }

    /**
     * Carries the preference key and status from the probe's background thread to onProbed on the
     * main thread.
     */
    private class ProbeResult {
        String key;
        String status;
    }
}
