/*
 * Shows the room tab: a toolbar with outdoor readings that arrive as PM25Bean events over
 * EventBus, a tab strip, and a pager of rooms. The fragment keeps roomDevices, the local DAO rows
 * whose ViewId is "1052", and enables the camera button only while that list is non-empty. A tap
 * either plays the single device or opens a chooser popup. startCameraPlay then fetches container
 * info over HTTP when none is cached, LoadCameraTask resolves the videogo device and camera info
 * off the main thread, and playCamera starts an EZPlayer that reports back through handler. j()
 * and the close button both stop the player.
 */
package com.obvifen.smarthome_app.fragments.version3s;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiConstants;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.version3s.CategoryScanActivity;
import com.obvifen.smarthome_app.activities.version3s.RoomManagerActivity;
import com.obvifen.smarthome_app.adapters.version3s.CameraListAdapter;
import com.obvifen.smarthome_app.adapters.version3s.RoomAdapter;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.PM25Bean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DaoSessionManager;
import com.obvifen.smarthome_app.events.DeviceDeleteEvent;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.events.RoomManagerEvent;
import com.obvifen.smarthome_app.helpers.RoomContainerHelper;
import com.obvifen.smarthome_app.helpers.RoomEventHelper;
import com.obvifen.smarthome_app.utils.DensityUtils;
import com.obvifen.smarthome_app.utils.HttpCallback;
import com.obvifen.smarthome_app.utils.HttpClient;
import com.obvifen.smarthome_app.utils.ListUtils;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog;
import com.ralmelor.smarthome.bases.BaseLazyFragment;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import el.b_2;

import gd.g_2;

import gk.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFragmRoom extends BaseLazyFragment
{
    @BindView(R.id.ll_toolbar)
    LinearLayout llToolbar;
    @BindView(R.id.actv_room_temp)
    AppCompatTextView actvRoomTemp;
    @BindView(R.id.actv_room_aqi)
    AppCompatTextView actvRoomAqi;
    @BindView(R.id.actv_room_loca)
    AppCompatTextView actvRoomLoca;
    @BindView(R.id.actv_room_pm25)
    AppCompatTextView actvRoomPm25;
    @BindView(R.id.tl_main)
    TabLayout tlMain;
    @BindView(R.id.vp_main)
    ViewPager vpMain;
    @BindView(R.id.aciv_device_camera)
    AppCompatImageView acivDeviceCamera;
    private RoomAdapter roomAdapter = null;
    /**
     * The same list instance is handed to CameraListAdapter in showCameraPopup, so it is only ever
     * changed in place (clear, addAll, remove), never reassigned.
     */
    private List<DaoRoomDeviceBean> roomDevices = new ArrayList<>(4);
    private LoadingDialog loadingDialog = null;

    private CameraListAdapter cameraAdapter = null;
    private PopupWindow cameraPopup = null;
    /**
     * Holds the most recently started task so j() can cancel it; each startPlayTask call
     * overwrites it.
     */
    private LoadCameraTask loadTask = null;


    /**
     * Null whenever nothing is playing; playCamera stops any existing player before creating the
     * next one.
     */
    private EZPlayer player = null;
    private AppCompatTextView cameraHintView = null;
    private SurfaceView cameraSurfaceView = null;
    /**
     * Slot 0 tracks the holder of the current camera SurfaceView; playCamera passes whatever
     * holder is in that slot at the moment playback starts.
     */
    private SparseArray<SurfaceHolder> surfaceHolders = new SparseArray<>(1);

    /**
     * Given to the player via setHandler in playCamera, so player status messages are handled on
     * this handler's looper thread.
     */
    private Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // Only codes 102 and 103 are acted on; the views may be null before the first camera
            // window is inflated, hence the checks.
            switch (msg.what) {
                case 102: { // 播放成功
                    if (cameraSurfaceView != null) {
                        cameraSurfaceView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (cameraHintView != null) {
                        cameraHintView.setVisibility(View.GONE);
                    }
                }
                break;
                case 103: { // 播放失败
                    // With an ErrorInfo attached the SDK's own description is shown; otherwise a
                    // generic failure string is used.
                    if (msg.obj != null) {
                        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                        if (cameraHintView != null) {
                            cameraHintView.setText(errorInfo.description);
                        }
                    } else {
                        if (cameraHintView != null) {
                            cameraHintView.setText(R.string.ezviz_camera_play_fail);
                        }
                    }
                }
                break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which here does
            // nothing.
            return false;
        }
    });


    @Override
    protected int getLayoutId()
    {
        return R.layout.tabfrag_v3_room;
    }

    @Override
    protected void initView(View rootView)
    {
        // Pairs with the unregister in j(); the @Subscribe methods below receive events only
        // between the two calls.
        EventBus.getDefault().register(this);
        acivDeviceCamera.setEnabled(false);
        llToolbar.setPadding(0, g_2.c(context.getApplicationContext()), 0, 0);
        // Tabs are linked before the adapter exists; their titles follow whatever adapter loadData
        // sets later.
        tlMain.setupWithViewPager(vpMain);
    }

    @Override
    protected void loadData()
    {
        RoomEventHelper.getInstance().attach(getActivity());
        // 加载房间中监控设备
        loadRoomDevices();
        roomAdapter = new RoomAdapter(v());
        vpMain.setAdapter(roomAdapter);
        // Keeps up to four pages on each side of the current one alive instead of recreating them
        // on swipe.
        vpMain.setOffscreenPageLimit(4);
        // Must follow the assignment above, because refreshAdapter does nothing while roomAdapter
        // is null.
        refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPM25Event(PM25Bean pm25)
    {
        String temp = getString(R.string.temp_s_out_door, pm25.getTmp());
        SpannableString spannableString = new SpannableString(temp);
        // The size is 23 in dip units (second argument true). It covers the first tmp.length()
        // characters, so with tmp "21" characters 0 and 1 are enlarged; that sizes the temperature
        // only when the format string begins with it.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(23, true);
        spannableString.setSpan(sizeSpan, 0, pm25.getTmp().length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        actvRoomTemp.setText(spannableString);
        actvRoomAqi.setText(getString(R.string.aqi_s, pm25.getQlty()));
        actvRoomLoca.setText(getString(R.string.location_humi_s, pm25.getCity(), pm25.getHum()));
        actvRoomPm25.setText(getString(R.string.pm25_s, pm25.getPm25()));
    }


    @Override
    public void j()
    {
        // Unregistering first stops event handlers from touching views while teardown proceeds.
        EventBus.getDefault().unregister(this);
        super.j();
        RoomEventHelper.getInstance().detach();
        // Cancelling routes the task to onCancelled, which dismisses the loading dialog, instead
        // of onPostExecute.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        // Same stop sequence as the camera window's close button.
        if (player != null) {
            player.stopPlayback();
        }
        player = null;
        if (b_2.a()) {
            b_2.b().c();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(ReLoadDeviceEvent event)
    {
        event.getLocationId();
        // Only events flagged as affecting all devices or a room change trigger a reload.
        if (event.isAllable() || event.isChangeRoom()) {
            loadRoomDevices();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomEvent(RoomManagerEvent event)
    {
        refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReAddEvent(ReAddDeviceEvent event)
    {
        String deviceId = event.getDeviceId();
        // A non-empty id that is not numeric makes Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(deviceId)) {
            DaoRoomDeviceBean roomDevice = DaoSessionManager.getInstance().getRoomDeviceDao()
                    .load(Long.parseLong(deviceId));
            if (roomDevice != null) {
                String viewId = roomDevice.getViewId();
                // Re-adding a device reloads the list only when that device's ViewId is "1052".
                if ("1052".equals(viewId)) {
                    loadRoomDevices();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeviceDeleteEvent(DeviceDeleteEvent event)
    {
        // Compares the deleted id with each entry's container id string and removes only the first
        // match. Breaking right after remove also keeps the loop from reading past the shrunken
        // list.
        if (roomDevices.isEmpty()) return;
        int size = roomDevices.size();
        for (int i = 0; i < size; i++) {
            String containerIdStr = roomDevices.get(i).getContainerIdStr();
            if (TextUtils.equals(event.getDeviceId(), containerIdStr)) {
                roomDevices.remove(i);
                acivDeviceCamera.setEnabled(!roomDevices.isEmpty());
                break;
            }
        }
    }

    @OnClick({ R.id.aciv_device_camera, R.id.aciv_device_add, R.id.aciv_manager_room })
    public void onViewClicked(View view)
    {
        switch (view.getId()) {
            case R.id.aciv_device_camera:
                // Reloads from the database before deciding, so the device count reflects current
                // stored state rather than earlier events.
                loadRoomDevices();
                if (!roomDevices.isEmpty()) {
                    boolean isCheckPermission = em.a_2.a().a(context);
                    // 检查未通过且SDK版本不小于24时不播放
                    if (!isCheckPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        return;
                    }
                    // Exactly one device plays directly; two or more open the chooser popup.
                    if (roomDevices.size() == 1) {
                        startCameraPlay(roomDevices.get(0));
                    } else {
                        showCameraPopup();
                    }
                }
                break;
            case R.id.aciv_device_add:
                Intent intent = new Intent(context, CategoryScanActivity.class);
                startActivity(intent);
                break;
            case R.id.aciv_manager_room:
                Intent manager = new Intent(context, RoomManagerActivity.class);
                startActivity(manager);
                break;
            default:
                break;
        }
    }

    private void refreshAdapter()
    {
        if (roomAdapter != null) {
            roomAdapter.refreshRooms();
        }
    }

    private void loadRoomDevices()
    {
        // Selects every stored row with ViewId "1052" and copies them into the shared list in
        // place, so the popup adapter sees the new contents.
        List<DaoRoomDeviceBean> devices = DaoSessionManager.getInstance().getRoomDeviceDao().queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.ViewId.eq("1052"))
                .list();
        roomDevices.clear();
        roomDevices.addAll(devices);
        acivDeviceCamera.setEnabled(!roomDevices.isEmpty());
    }

    private void showLoadingDialog()
    {
        // Returns early without showing anything when A() or z() is true or the activity is
        // finishing.
        if (A() || z() || getActivity().isFinishing()) {
            return;
        }
        // Created once and reused. It cannot be cancelled by the user, so it stays up until a
        // dismissLoadingDialog call on success, failure, empty result or task cancellation.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showLoading();
    }

    private void dismissLoadingDialog()
    {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showCameraPopup()
    {
        int size = roomDevices.size();
        int width = DensityUtils.dp2px(180f);
        // Height is 46dp per row, capped at six rows: 3 devices give 138dp, while 10 devices give
        // 276dp and the list scrolls.
        int maxSize = size <= 6 ? size : 6;
        int height = DensityUtils.dp2px(46f) * maxSize;
        // The popup, adapter and click listener are built once; later calls only refresh the data
        // and reposition. The listener reads roomDevices at click time, so it follows later
        // reloads.
        if (cameraPopup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_room_camera, null);
            cameraPopup = new PopupWindow(contentView);
            // A background drawable is set alongside setOutsideTouchable(true) so touches outside
            // the popup close it.
            cameraPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cameraPopup.setOutsideTouchable(true);
            cameraAdapter = new CameraListAdapter(context, roomDevices);
            ListView lvCameras = (ListView) contentView.findViewById(R.id.lv_room_camera);
            lvCameras.setAdapter(cameraAdapter);
            lvCameras.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int positon, long l)
                {
                    cameraPopup.dismiss();
                    startCameraPlay(roomDevices.get(positon));
                }
            });
        }
        cameraAdapter.notifyDataSetChanged();
        // Shown 135dp left of and 5dp above the camera button's drop-down position; update then
        // applies the computed size to the showing popup.
        cameraPopup.showAsDropDown(acivDeviceCamera, -DensityUtils.dp2px(135f), -DensityUtils.dp2px(5f));
        cameraPopup.update(width, height);
    }

    private void startCameraPlay(final DaoRoomDeviceBean roomDevice)
    {
        String containerId = roomDevice.getContainerIdStr();
        // Both cached records must exist to skip the network; if either is missing, container info
        // is requested again by container id.
        DaoContainerInfoBean deviceInfo = RoomContainerHelper.getContainerInfo(containerId);
        DaoExtendInfo extendInfo = RoomContainerHelper.getExtendInfo(containerId);
        // Shown before branching, so every path below must end in a dismissLoadingDialog call,
        // either directly or through the task.
        showLoadingDialog();
        if (deviceInfo == null || extendInfo == null) {
            Map<String, String> params = new HashMap<>();
            params.put("containerId", containerId);
            HttpClient.getInstance().request(ApiConstants.URL_CONTAINER_INFO, params,
                    new HttpCallback<RoomContainerBean>(context, RoomContainerBean.class, null)
                    {
                        @Override
                        public void onSuccess(List<RoomContainerBean> contanerInfoBeans)
                        {
                            // An empty response or an empty device list ends the attempt.
                            // Otherwise the first container's first device is merged with its
                            // container by buildContainerInfo before playing.
                            if (contanerInfoBeans.isEmpty()) {  // 无法获取到有效设备，则不进行加载
                                dismissLoadingDialog();
                            } else {
                                RoomContainerBean deviceInfo = contanerInfoBeans.get(0);
                                List<DaoContainerInfoBean> daoDeviceBeans = deviceInfo.getDeviceList();
                                if (daoDeviceBeans.isEmpty()) {
                                    dismissLoadingDialog();
                                    return;
                                }
                                DaoContainerInfoBean daoDeviceBean = daoDeviceBeans.get(0);
                                daoDeviceBean = RoomContainerHelper.buildContainerInfo(deviceInfo, daoDeviceBean);
                                startPlayTask(roomDevice, daoDeviceBean);
                            }
                        }

                        @Override
                        public void onFailure(String message, e_2 error, Throwable tr)
                        {
                            dismissLoadingDialog();
                            // Falls back to a local failure string when the server gives no
                            // message.
                            if (TextUtils.isEmpty(message)) {
                                message = TabFragmRoom.this.getString(R.string.room_device_info_fail);
                            }
                            Toast.makeText(TabFragmRoom.this.context, message, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            startPlayTask(roomDevice, deviceInfo);
        }
    }


    private void startPlayTask(DaoRoomDeviceBean roomDevice, DaoContainerInfoBean deviceInfo)
    {
        // Carries the task's inputs. The task adds its results to this same bundle and returns it
        // to onPostExecute.
        Bundle params = new Bundle();
        params.putSerializable("device", roomDevice);
        params.putParcelable("deviceInfo", deviceInfo);
        loadTask = new LoadCameraTask();
        loadTask.execute(params);
    }


    /**
     * Builds a window 3/5 of the screen width at 16:9, anchored top-left at x = screen width minus
     * window width so its right edge meets the screen's right edge. For a 1080 px screen: width
     * 648, height 648*9/16 = 364 (integer division), x 432.
     */
    public WindowManager.LayoutParams createCameraWindowParams()
    {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        int screenWidth = g_2.a(context);
        int width = screenWidth * 3 / 5;
        params.width = width;
        params.height = width * 9 / 16;
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = screenWidth - width;
        params.y = g_2.a(45f);
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return params;
    }

    private View createCameraWindowView()
    {
        View windowView = LayoutInflater.from(context).inflate(R.layout.window_room_camera, null);
        cameraHintView = (AppCompatTextView) windowView.findViewById(R.id.actv_camera_hint);
        // Each inflation starts with the loading hint; handler later hides it on 102 or replaces
        // it on 103.
        cameraHintView.setText(R.string.fresh_more_more_ing);
        cameraSurfaceView = (SurfaceView) windowView.findViewById(R.id.sv_room_camera);
        SurfaceHolder surfaceHolder = cameraSurfaceView.getHolder();
        // Stored right away so playCamera can hand the player a holder even before surfaceCreated
        // fires; the callback below keeps slot 0 current and clears it when the surface goes away.
        surfaceHolders.put(0, surfaceHolder);
        surfaceHolder.addCallback(new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder)
            {
                surfaceHolders.put(0, surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
            {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder)
            {
                surfaceHolders.put(0, null);
            }
        });

        // 关闭播放
        View acivCameraClose = windowView.findViewById(R.id.aciv_camera_close);
        // Closing stops and releases the player and runs the same b_2 calls as j(); it leaves any
        // running LoadCameraTask alone.
        acivCameraClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (player != null) {
                    player.stopPlayback();
                }
                player = null;
                if (b_2.a()) {
                    b_2.b().c();
                }
            }
        });
        return windowView;
    }

    private void playCamera(Bundle backs)
    {
        DaoExtendInfo extendInfo = backs.getParcelable("extendInfo");
        EZDeviceInfo deviceInfo = backs.getParcelable("ezDeviceInfo");
        EZCameraInfo cameraInfo = backs.getParcelable("ezCameraInfo");

        // Without camera info (an SDK error or an empty camera list) nothing plays and the current
        // player is left as it is.
        if (cameraInfo != null) {
            // 原窗口重置
            if (player != null) {
                player.stopPlayback();
                player = null;
            }
            if (b_2.a()) {
                b_2.b().c();
            }
            // 开始播放
            player = BaseApplication.getOpenSDK().createPlayer(
                    cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo());
            // A verify code is set only for devices reporting getIsEncrypt() == 1 and only when
            // extend info was found in the database.
            if (deviceInfo != null && deviceInfo.getIsEncrypt() == 1) {
                if (extendInfo != null) {
                    player.setPlayVerifyCode(extendInfo.getFluortieCheckCode());
                }
            }
            View windowView = createCameraWindowView();
            WindowManager.LayoutParams params = createCameraWindowParams();
            // The window view is passed to b_2 before the player is wired up; the surface holder
            // is read from slot 0 at this point, then playback starts.
            b_2.a(context, windowView, params);
            b_2.b().d();
            player.setHandler(handler);
            player.setSurfaceHold(surfaceHolders.get(0));
            player.startRealPlay();
        }
    }

    /**
     * doInBackground runs loadCameraInfo on a worker thread; onPostExecute and onCancelled run on
     * the main thread. As an inner class it holds a reference to the fragment.
     */
    private class LoadCameraTask extends AsyncTask<Bundle, Void, Bundle>
    {
        @Override
        protected Bundle doInBackground(Bundle... bundle)
        {
            return loadCameraInfo(bundle);
        }

        @Override
        protected void onPostExecute(Bundle o)
        {
            handleResult(o);
        }

        /**
         * Only the first bundle is used, and a bundle without deviceInfo comes back unchanged. The
         * getDeviceInfo call runs here, off the main thread. An SDK BaseException is recorded as
         * "errorCode" rather than thrown, and only the first camera in the list is kept.
         */
        protected Bundle loadCameraInfo(Bundle... params)
        {
            Bundle bundle = params[0];
            DaoContainerInfoBean deviceInfo = bundle.getParcelable("deviceInfo");
            if (deviceInfo != null) {
                String deviceId = deviceInfo.getDeviceSn();
                // 是否存在扩展信息
                DaoExtendInfo extendInfo = DaoSessionManager.getInstance().getExtendInfoDao()
                        .load(deviceInfo.getContainerId());
                if (extendInfo != null) {
                    bundle.putParcelable("extendInfo", extendInfo);
                }

                try {
                    EZDeviceInfo deviceInfos = BaseApplication.getOpenSDK().getDeviceInfo(deviceId);
                    bundle.putParcelable("ezDeviceInfo", deviceInfos);
                    List<EZCameraInfo> cameraInfos = deviceInfos.getCameraInfoList();
                    if (ListUtils.isNotEmpty(cameraInfos)) {
                        bundle.putParcelable("ezCameraInfo", cameraInfos.get(0));
                    }
                } catch (BaseException e) {
                    bundle.putInt("errorCode", e.getErrorCode());
                }
            }
            return bundle;
        }

        /**
         * The dialog is dismissed first in every case. On an error a toast is shown, and
         * playCamera still runs but has no camera info to play.
         */
        protected void handleResult(Bundle backs)
        {
            dismissLoadingDialog();
            if (backs.containsKey("errorCode")) {
                Toast.makeText(context, R.string.room_device_info_fail, Toast.LENGTH_SHORT).show();
            }
            playCamera(backs);
        }

        @Override
        protected void onCancelled()
        {
            // Keeps the non-cancelable dialog from staying on screen after j() cancels the task.
            dismissLoadingDialog();
        }
    }
}
