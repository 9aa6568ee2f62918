/*
 * Runs the room tab: it shows outdoor environment readings, a pager of rooms and a camera button
 * that plays a room camera in a floating window. Camera devices are the local database rows with
 * view id "1052", kept in roomDevices. A click plays the only device, or opens a popup list when
 * there are several. playRoomCamera gets container info from the database or the server,
 * CameraInfoLoadTask then fetches device and camera info off the main thread, and startPlayer
 * opens the floating window and starts EZPlayer. EventBus subscribers, registered in initView and
 * unregistered in onDestroyView, keep the device list, room list and readings current.
 */
package com.ralmelor.smarthome.uis.mains;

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

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.PM25Bean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.ralmelor.smarthome.adapter.mains.RoomAdapter;
import com.ralmelor.smarthome.adapter.mains.RoomDeviceAdapter2;
import com.ralmelor.smarthome.bases.BaseLazyFragment;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import app.floating.FloatWindowManager;
import com.obvifen.smarthome_app.events.RoomManagerEvent;
import com.obvifen.smarthome_app.events.DeviceDeleteEvent;
import okhttp3.Call;
import app.permission.FloatPermissionManager;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lazy-loaded tab fragment whose bound views are filled in initView and lazyLoad, and whose camera
 * state (player, window views, surface holder) is shared between the popup, the background task
 * and the close button.
 */
public class TabFragmRoom extends BaseLazyFragment {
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
    @BindView(R.id.aciv_device_camera)
    AppCompatImageView acivDeviceCamera;
    @BindView(R.id.tl_main)
    TabLayout tlMain;
    @BindView(R.id.vp_main)
    ViewPager vpMain;

    /**
     * Stays null until lazyLoad, so refreshRoomList does nothing for room events that arrive
     * before then.
     */
    private RoomAdapter roomAdapter = null;
    /**
     * The same list instance is handed to cameraAdapter, so it is cleared and refilled in place
     * and popup positions index straight into it.
     */
    private List<DaoRoomDeviceBean> roomDevices = new ArrayList<DaoRoomDeviceBean>(4);
    private LoadingDialog2 loadingDialog = null;

    /**
     * Created once together with cameraPopup, so both stay null until the first popup is shown.
     */
    private RoomDeviceAdapter2 cameraAdapter = null;
    private PopupWindow cameraPopup = null;
    /**
     * Holds the most recent task, which onDestroyView cancels.
     */
    private CameraInfoLoadTask cameraTask = null;
    /**
     * The single running player, or null when nothing plays; startPlayer, the window close button
     * and onDestroyView all stop it before clearing it.
     */
    private EZPlayer player = null;

    // 房间的摄像头播放视图
    private AppCompatTextView cameraHint = null;
    /**
     * Set by createCameraView for each new floating window and read by playHandler to hide the
     * placeholder once playback starts.
     */
    private SurfaceView cameraSurface = null;
    /**
     * Key 0 holds the holder of the current camera surface, which becomes null after
     * surfaceDestroyed; startPlayer hands key 0 to the player.
     */
    private SparseArray<SurfaceHolder> surfaceHolders = new SparseArray<SurfaceHolder>(1);

    /**
     * Receives player messages because startPlayer passes it to setHandler; codes other than 102
     * and 103 are ignored. Returning false lets Handler.handleMessage run as well, which is empty
     * for a plain Handler.
     */
    private Handler playHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    // 开始播放，隐藏提示
                    if (cameraSurface != null) {
                        cameraSurface.setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (cameraHint != null) {
                        cameraHint.setVisibility(View.GONE);
                    }
                    break;
                case 103:
                    // 播放失败，显示错误信息
                    if (msg.obj != null) {
                        // For code 103 a non-null obj is cast to ErrorInfo, so its description
                        // replaces the hint text.
                        ErrorInfo hint = (ErrorInfo) msg.obj;
                        if (cameraHint != null) {
                            cameraHint.setText(hint.description);
                        }
                    } else if (cameraHint != null) {
                        cameraHint.setText(R.string.ezviz_camera_play_fail);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.tabfrag_v3_room;
    }

    @Override
    protected void initView(View view) {
        // Pairs with the unregister in onDestroyView, so subscribers only fire while the view
        // exists.
        EventBus.getDefault().register(this);
        // Stays disabled until loadRoomDevices finds at least one camera device.
        acivDeviceCamera.setEnabled(false);
        // Pushes the toolbar below the status bar by padding it with the status bar height.
        llToolbar.setPadding(0, ScreenUtils.getStatusBarHeight(context.getApplicationContext()), 0, 0);
        // Linked before any adapter exists; the tabs fill in once lazyLoad sets the RoomAdapter.
        tlMain.setupWithViewPager(vpMain);
    }

    /**
     * The order matters: refreshRoomList only acts after roomAdapter is created, and the cached
     * PM25Bean is shown at once instead of waiting for the next event.
     */
    @Override
    protected void lazyLoad() {
        // 加载房间设备
        loadRoomDevices();

        // 显示环境信息
        PM25Bean env = UserSession.getPm25Bean();
        if (env != null) {
            onPM25Event(env);
        }

        // 显示房间列表
        roomAdapter = new RoomAdapter(getChildFragmentManager());
        vpMain.setAdapter(roomAdapter);
        // Keeps up to four room pages on each side alive in memory.
        vpMain.setOffscreenPageLimit(4);

        refreshRoomList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPM25Event(PM25Bean bean) {
        SpannableString ss = new SpannableString(getString(R.string.temp_s_out_door, bean.getTmp()));
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(23, true);
        ss.setSpan(span, 0, bean.getTmp().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        actvRoomTemp.setText(ss);
        actvRoomAqi.setText(getString(R.string.aqi_s, bean.getQlty()));
        actvRoomLoca.setText(getString(R.string.location_humi_s, bean.getCity(), bean.getHum()));
        actvRoomPm25.setText(getString(R.string.pm25_s, bean.getPm25()));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (cameraTask != null && !cameraTask.isCancelled()) {
            cameraTask.cancel(true);
        }
        if (player != null) {
            player.stopPlayback();
        }
        player = null;
        if (FloatWindowManager.isCreated()) {
            FloatWindowManager.getInstance().removeWindow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(ReLoadDeviceEvent event) {
        event.getLocationId();
        boolean allable = event.isAllable();
        boolean changeRoom = event.isChangeRoom();
        if (allable || changeRoom) {
            loadRoomDevices();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomEvent(RoomManagerEvent event) {
        refreshRoomList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReAddEvent(ReAddDeviceEvent event) {
        // A non-empty id goes through Long.parseLong, so a non-numeric id throws
        // NumberFormatException here.
        String id = event.getDeviceId();
        if (!TextUtils.isEmpty(id)) {
            DaoRoomDeviceBean roomDevice = DatabaseManager.getInstance().getRoomDeviceBeanDao().load(Long.parseLong(id));
            // Reloads only for a stored device with view id "1052", the same filter that
            // loadRoomDevices applies.
            if (roomDevice != null && "1052".equals(roomDevice.getViewId())) {
                loadRoomDevices();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeviceDeleteEvent(DeviceDeleteEvent event) {
        if (roomDevices.isEmpty()) return;
        int size = roomDevices.size();
        for (int i = 0; i < size; i++) {
            DaoRoomDeviceBean roomDevice = roomDevices.get(i);
            String containerId = roomDevice.getContainerIdStr();
            if (TextUtils.equals(event.getDeviceId(), containerId)) {
                roomDevices.remove(i);
                acivDeviceCamera.setEnabled(!roomDevices.isEmpty());
                break;
            }
        }
    }

    @OnClick({R.id.aciv_device_camera, R.id.aciv_device_add, R.id.aciv_manager_room})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aciv_device_camera:
                loadRoomDevices();
                if (!roomDevices.isEmpty() && (FloatPermissionManager.getInstance().checkPermission(context)
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
                    if (roomDevices.size() == 1) {
                        DaoRoomDeviceBean roomDevice = roomDevices.get(0);
                        playRoomCamera(roomDevice);
                    } else {
                        showCameraPopup();
                    }
                }
                break;
            case R.id.aciv_device_add:
                startActivity(new Intent(context, CategoryScanActivity.class));
                break;
            case R.id.aciv_manager_room:
                startActivity(new Intent(context, RoomManagerActivity.class));
                break;
        }
    }


    private void refreshRoomList() {
        if (roomAdapter != null) {
            roomAdapter.loadRooms();
        }
    }

    /**
     * Queries every row with ViewId "1052" and replaces the list contents without replacing the
     * list, so cameraAdapter sees the new rows after notifyDataSetChanged.
     */
    private void loadRoomDevices() {
        List<DaoRoomDeviceBean> beans = DatabaseManager.getInstance().getRoomDeviceBeanDao().queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.ViewId.eq("1052")).list();
        roomDevices.clear();
        roomDevices.addAll(beans);
        acivDeviceCamera.setEnabled(!roomDevices.isEmpty());
    }

    /**
     * Skips the dialog when the fragment is detached or being removed, or when the activity is
     * finishing. The dialog is built once and reused, and it cannot be cancelled, so only
     * dismissLoadingDialog closes it.
     */
    private void showLoadingDialog() {
        if (isDetached() || isRemoving() || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(context);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showCentered();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 弹出摄像头列表
     */
    private void showCameraPopup() {
        // The height is capped at six 46dp rows: 3 devices give 138dp, and 9 devices give 276dp
        // with the list scrolling. The width is fixed at 180dp.
        int size = roomDevices.size();
        int widthPx = ScreenUtils.dpToPx(180.0F);
        int rowCount = size > 6 ? 6 : size;
        int heightPx = rowCount * ScreenUtils.dpToPx(46.0F);
        // The popup and adapter are built on the first call only; later calls reuse them and just
        // notify the adapter.
        if (cameraPopup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_room_camera, null);
            cameraPopup = new PopupWindow(view);
            cameraPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cameraPopup.setOutsideTouchable(true);
            cameraAdapter = new RoomDeviceAdapter2(context, roomDevices);
            ListView lvCamera = (ListView) view.findViewById(R.id.lv_room_camera);
            lvCamera.setAdapter(cameraAdapter);
            lvCamera.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Closes the list before playing; position indexes roomDevices directly
                    // because the adapter wraps the same list.
                    cameraPopup.dismiss();
                    DaoRoomDeviceBean roomDevice = roomDevices.get(position);
                    playRoomCamera(roomDevice);
                }
            });
        }
        cameraAdapter.notifyDataSetChanged();
        // Anchors the popup 135dp to the left of and 5dp above the camera button's drop-down
        // point; update after showing applies the computed size.
        int xOffset = -ScreenUtils.dpToPx(135.0F);
        int yOffset = -ScreenUtils.dpToPx(5.0F);
        cameraPopup.showAsDropDown(acivDeviceCamera, xOffset, yOffset);
        cameraPopup.update(widthPx, heightPx);
    }

    /**
     * 播放摄像头视频，播放前验证设备信息
     */
    private void playRoomCamera(final DaoRoomDeviceBean roomDevice) {
        // The loading dialog opens before either path. It is closed by the server callback's empty
        // or failure branches, or later by CameraInfoLoadTask.
        String containerId = roomDevice.getContainerIdStr();
        DaoContainerInfoBean container = DeviceDbHelper.getContainerInfo(containerId);
        DaoExtendInfo extendInfo = DeviceDbHelper.getExtendInfo(containerId);
        showLoadingDialog();

        // A missing container or extend info record sends the request to the server, even when the
        // other record exists locally.
        if (container == null || extendInfo == null) {
            // 本地缺少设备信息时从服务器获取
            Map<String, String> param = new HashMap<String, String>();
            param.put("containerId", containerId);
            HttpHelper.getInstance().get(ApiUrls.ROOM_CONTAINER_INFO, param, new JsonCallback<RoomContainerBean>(context, RoomContainerBean.class, null) {
                @Override
                public void onSuccess(List<RoomContainerBean> result) {
                    if (result.isEmpty()) {
                        dismissLoadingDialog();
                    } else {
                        RoomContainerBean roomBean = result.get(0);
                        // Only the first result and its first device are saved. An empty device
                        // list only closes the dialog.
                        if (roomBean.getDeviceList().isEmpty()) {
                            dismissLoadingDialog();
                            return;
                        }
                        // Saves a container built from the first result and its first device, and
                        // plays using the returned bean.
                        DaoContainerInfoBean container = DeviceDbHelper.saveContainer(roomBean, roomBean.getDeviceList().get(0));
                        startCameraPlayback(roomDevice, container);
                    }
                }

                @Override
                public void onFailure(String msg, Call requestHandle, Throwable throwable) {
                    dismissLoadingDialog();
                    // Falls back to a generic message when the server gives none.
                    String content = TextUtils.isEmpty(msg) ? getString(R.string.room_device_info_fail) : msg;
                    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            startCameraPlayback(roomDevice, container);
        }
    }

    private void startCameraPlayback(DaoRoomDeviceBean roomDevice, DaoContainerInfoBean container) {
        // Packs the device under "device" and the container under "deviceInfo", the key the
        // background task reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", roomDevice);
        bundle.putParcelable("deviceInfo", container);
        // Each call starts a new task and overwrites cameraTask with it.
        cameraTask = new TabFragmRoom.CameraInfoLoadTask();
        cameraTask.execute(bundle);
    }

    /**
     * 初始化大窗口布局参数
     *
     * @return 窗口布局参数
     */
    public WindowManager.LayoutParams createCameraLayoutParams() {
        // The window is 3/5 of the screen wide at a 16:9 ratio and sits flush right, 45dp from the
        // top. For a 1080px screen it is 648 by 364 (648*9/16 = 364.5, truncated), at x = 432.
        // FLAG_NOT_FOCUSABLE keeps key input with the app window beneath.
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(context);  // 获取手机屏幕宽度
        int windowWidth = screenWidth * 3 / 5;
        int windowHeight = windowWidth * 9 / 16;
        wmParams.width = windowWidth;
        wmParams.height = windowHeight;                       // 窗口高度
        wmParams.gravity = Gravity.START | Gravity.TOP;     // 调整悬浮窗口至左上角
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.x = screenWidth - windowWidth;
        wmParams.y = ScreenUtils.dpToPx(45.0F);
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return wmParams;
    }

    private View createCameraView() {
        // Builds a fresh window view for each playback. The hint shows loading text until code 102
        // hides it or code 103 replaces it with an error.
        View view = LayoutInflater.from(context).inflate(R.layout.window_room_camera, null);
        cameraHint = (AppCompatTextView) view.findViewById(R.id.actv_camera_hint);
        cameraHint.setText(R.string.fresh_more_more_ing);
        cameraSurface = (SurfaceView) view.findViewById(R.id.sv_room_camera);
        final int hdIndex = 0;
        SurfaceHolder sfHolder = cameraSurface.getHolder();
        // Stored right away so startPlayer can hand it to the player before surfaceCreated fires;
        // the callbacks then keep key 0 current.
        surfaceHolders.put(hdIndex, sfHolder);
        sfHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolders.put(hdIndex, holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolders.put(hdIndex, null);
            }
        });

        // The close button repeats the player and window teardown from onDestroyView.
        view.findViewById(R.id.aciv_camera_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.stopPlayback();
                }
                player = null;
                if (FloatWindowManager.isCreated()) {
                    FloatWindowManager.getInstance().removeWindow();
                }
            }
        });
        return view;
    }

    private void startPlayer(Bundle bundle) {
        // Reads the keys filled by the task. Without "ezCameraInfo", as after an error or when the
        // device lists no camera, nothing happens.
        DaoExtendInfo extendInfo = bundle.getParcelable("extendInfo");
        EZDeviceInfo ezDeviceInfo = bundle.getParcelable("ezDeviceInfo");
        EZCameraInfo ezCameraInfo = bundle.getParcelable("ezCameraInfo");
        if (ezCameraInfo != null) {
            // Any earlier player and window are torn down first, so only one stream and one
            // floating window exist at a time.
            if (player != null) {
                player.stopPlayback();
                player = null;
            }
            if (FloatWindowManager.isCreated()) {
                FloatWindowManager.getInstance().removeWindow();
            }

            player = BaseApplication.getEzOpenSdk().createPlayer(ezCameraInfo.getDeviceSerial(), ezCameraInfo.getCameraNo());
            if (ezDeviceInfo != null) {
                // The verify code is set only for a device flagged encrypted (getIsEncrypt() == 1)
                // when local extend info exists.
                if (ezDeviceInfo.getIsEncrypt() == 1 && extendInfo != null) {
                    player.setPlayVerifyCode(extendInfo.getFluortieCheckCode());
                }
            }
            // The view must be created before setSurfaceHold, because createCameraView is what
            // puts the new surface's holder at key 0.
            View view = createCameraView();
            FloatWindowManager.create(context, view, createCameraLayoutParams());
            FloatWindowManager.getInstance().showWindow();
            player.setHandler(playHandler);
            player.setSurfaceHold(surfaceHolders.get(0));
            player.startRealPlay();
        }
    }

    /**
     * 获取房间摄像设备信息
     */
    private class CameraInfoLoadTask extends AsyncTask<Bundle, Void, Bundle> {
        @Override
        protected Bundle doInBackground(Bundle... params) {
            return loadCameraInfo(params);
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            onCameraInfoReady(bundle);
        }

        /**
         * Adds "extendInfo", "ezDeviceInfo" and the first camera as "ezCameraInfo" to the incoming
         * bundle. A BaseException records "errorCode" and leaves whatever was added before it.
         * With no "deviceInfo", the bundle comes back unchanged.
         */
        protected Bundle loadCameraInfo(Bundle... params) {
            Bundle bundle = params[0];
            DaoContainerInfoBean deviceInfo = bundle.getParcelable("deviceInfo");
            if (deviceInfo != null) {
                DaoExtendInfo extendInfo = DatabaseManager.getInstance().getExtendInfoDao().load(deviceInfo.getContainerId());
                if (extendInfo != null) {
                    bundle.putParcelable("extendInfo", extendInfo);
                }
                try {
                    EZDeviceInfo info = BaseApplication.getEzOpenSdk().getDeviceInfo(deviceInfo.getDeviceSn());
                    bundle.putParcelable("ezDeviceInfo", info);

                    List<EZCameraInfo> cameraInfoList = info.getCameraInfoList();
                    if (CommonUtils.isNotEmpty(cameraInfoList)) {
                        EZCameraInfo ezCameraInfo = cameraInfoList.get(0);
                        bundle.putParcelable("ezCameraInfo", ezCameraInfo);
                    }
                } catch (BaseException e) {
                    bundle.putInt("errorCode", e.getErrorCode());
                }
            }
            return bundle;
        }

        /**
         * Closes the dialog and shows a toast on error, then still calls startPlayer, which
         * returns without camera info.
         */
        protected void onCameraInfoReady(Bundle bundle) {
            dismissLoadingDialog();
            if (bundle.containsKey("errorCode")) {
                Toast.makeText(context, R.string.room_device_info_fail, Toast.LENGTH_SHORT).show();
            }
            startPlayer(bundle);
        }

        @Override
        protected void onCancelled() {
            dismissLoadingDialog();
        }
    }
}
