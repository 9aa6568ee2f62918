/*
 * Runs the security tab. It lists security devices from the local database and shows a header
 * (ring, two rotating bars, state text) in one of three states: closed, open or alarm. lazyLoad
 * fills the list from the database, then fetches the server's defenced-device list and the
 * security status; the status result calls animateToState, whose color animation ends in
 * applyStateTheme. The fragment registers with EventBus in getLayoutId and unregisters in
 * onDestroy, and its main-thread handlers edit the same devices list and adapter that the click
 * and scroll code read. currentState, lastState and scrollProgress are shared by the scroll
 * listener, the switch handler and the animation code, so every state change must go through
 * animateToState.
 */
package com.ralmelor.smarthome.uis.mains;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zensalia.library.securities.SecurityRingView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.FindDeviceActivity;
import com.obvifen.smarthome_app.activities.SecurityLogActivity;
import com.obvifen.smarthome_app.activities.locks.SmartLockActivity;
import com.obvifen.smarthome_app.activities.security.CoSecurityActivity;
import com.obvifen.smarthome_app.activities.security.DangerButtonActivity;
import com.obvifen.smarthome_app.activities.security.GasAlarmDeviceActivity;
import com.obvifen.smarthome_app.activities.security.InfraredSensorActivity;
import com.obvifen.smarthome_app.activities.security.MagnetometerSensorActivity;
import com.obvifen.smarthome_app.activities.security.SecuritySettingsActivity;
import com.obvifen.smarthome_app.activities.security.SmokeSensorActivity;
import com.obvifen.smarthome_app.activities.security.WaterloggingSensorActivity;
import com.obvifen.smarthome_app.adapters.security_adapter.SecurityDeviceListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.DeviceStateEvent;
import com.obvifen.smarthome_app.events.LoadRoomEventBean;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.events.SecurityMode;
import com.obvifen.smarthome_app.events.SosStatusEvent;
import com.obvifen.smarthome_app.events.UpdateDefencedEventBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.helpers.OnRecyclerItemClickListener;
import com.obvifen.smarthome_app.model.SecurityConfigBean;
import com.obvifen.smarthome_app.model.SecurityStatusBean;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.HttpHelper;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.TransparentDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import com.ralmelor.smarthome.bases.BaseLazyFragment;

import android.animation.AnimatorListenerAdapter;
import com.obvifen.smarthome_app.utils.ColorInterpolator;
import com.obvifen.smarthome_app.events.RoomManagerEvent;
import com.obvifen.smarthome_app.events.DeviceDeleteEvent;
import okhttp3.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:安防管理界面
 */
public class TabFragmSecurity extends BaseLazyFragment {
    @BindView(R.id.abl_main)
    AppBarLayout ablMain;
    @BindView(R.id.actv_security_log)
    AppCompatTextView actvSecurityLog;
    @BindView(R.id.ctl_security)
    CollapsingToolbarLayout ctlSecurity;
    @BindView(R.id.actv_security_state)
    AppCompatTextView actvSecurityState;
    /**
     * Vertical bar of the header mark; animateToState rotates it through 0, 45 and 90 degrees
     * depending on the transition.
     */
    @BindView(R.id.v_security_vert)
    View vSecurityVert;
    /**
     * Horizontal bar of the header mark; rotated between 0 and -45 degrees, only in transitions
     * that involve the alarm state.
     */
    @BindView(R.id.v_security_hori)
    View vSecurityHori;
    /**
     * Ring whose alpha and ball angle follow the scroll listener and whose fill color follows the
     * color animator in animateToState.
     */
    @BindView(R.id.sr_security)
    SecurityRingView srSecurity;
    /**
     * Stub for the empty-state layout; showEmptyView inflates it the first time the device query
     * returns no rows.
     */
    @BindView(R.id.vsub_security)
    ViewStub vsubSecurity;
    /**
     * Container that is enlarged in the open and alarm states; animateToState pivots it at its top
     * center.
     */
    @BindView(R.id.fl_security)
    FrameLayout flSecurity;
    @BindView(R.id.rv_security)
    RecyclerView rvSecurity;
    @BindView(R.id.actv_security_hint)
    AppCompatTextView actvSecurityHint;

    public static final int STATE_CLOSED = 0;//安防关闭

    public static final int STATE_OPEN = 1;//安防开启

    public static final int STATE_ALARM = 2;//警报中

    /**
     * Target state of the header. animateToState sets it before building its animators, so a
     * second request for the same state returns early.
     */
    private int currentState;//当前状态

    /**
     * State before the latest transition, used to pick the animation branch; animateToState sets
     * it to the new state after starting the animators.
     */
    private int lastState;

    private SecurityDeviceListAdapter deviceAdapter = null;

    private List<DaoRoomDeviceBean> devices = new ArrayList<>();

    /**
     * Fraction of the app bar collapse, 0 when fully expanded. Transitions start from the values
     * the scroll listener has already applied, so nothing jumps at the start of an animation.
     */
    private float scrollProgress = 0;

    /**
     * Null until the stub is inflated; kept afterwards because a ViewStub can be inflated only
     * once.
     */
    private View emptyView = null;

    /**
     * Lazily built by getLogIcon with its bounds set, and shared by every place that restores the
     * log header.
     */
    private Drawable logIcon = null;

    /**
     * Start and end colors for the ring fill during the current transition. It is null before the
     * first transition, so the update listener skips drawing.
     */
    private int[] ringColors = null;

    /**
     * True from the start to the end of the color animator; the switch button ignores taps while
     * it is set.
     */
    private boolean animating = false;

    /**
     * Created once by showLoading and reused; shown for the length of each state animation.
     */
    private TransparentDialog loadingDialog = null;

    /**
     * Registration happens here, before the view is built, so the subscribers below can receive
     * events as soon as the layout is requested; onDestroy removes it.
     */
    @Override
    protected int getLayoutId() {
        EventBus.getDefault().register(this);
        return R.layout.tabfrag_security;
    }

    @Override
    protected void initView(final View view) {
        // The header is shifted down by the status bar height, so the collapse distance is 216 dp
        // less that height. For example, with 216 dp = 648 px and a 72 px status bar, maxScroll is
        // 576 px.
        final int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        final float maxScroll = ScreenUtils.dpToPx(216) - statusBarHeight;
        ablMain.setPadding(0, statusBarHeight, 0, 0);
        deviceAdapter = new SecurityDeviceListAdapter(context, devices);
        rvSecurity.setLayoutManager(new LinearLayoutManager(context));
        rvSecurity.setAdapter(deviceAdapter);
        // Both states start closed, so an early animateToState(STATE_CLOSED) call from loadDevices
        // returns without animating.
        currentState = STATE_CLOSED;
        lastState = STATE_CLOSED;
        ablMain.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: offset -288 with maxScroll 576 gives progress 0.5, so the ring alpha is
                // 0.5, the ball angle is 60, the container scale is 1.2 and the state text sits 10
                // dp lower.
                scrollProgress = 1f * Math.abs(verticalOffset) / maxScroll;
                srSecurity.setAlpha(1 - scrollProgress);
                srSecurity.setBallAngle(30f + 60 * scrollProgress);
                // In the closed state only the hint fades. In the open and alarm states the
                // enlarged container shrinks toward scale 1 and the state text moves up as the bar
                // collapses.
                if (currentState == STATE_CLOSED) {
                    actvSecurityHint.setAlpha(1 - scrollProgress);
                } else {
                    flSecurity.setScaleX(1 + 0.4f * (1 - scrollProgress));
                    flSecurity.setScaleY(1 + 0.4f * (1 - scrollProgress));
                    actvSecurityState.setTranslationY(ScreenUtils.dpToPx(20) * (1 - scrollProgress));
                }
            }
        });
        rvSecurity.addOnItemTouchListener(new OnRecyclerItemClickListener(rvSecurity) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v) {
                // Calls without a view are ignored.
                if (v == null) {
                    return;
                }
                // NO_POSITION is returned while an adapter update is pending; that case is skipped
                // so the devices lookup below is not made with -1.
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The code looks up devices by adapter position, so the devices list handed to the
                // adapter must stay in the same order as the rows.
                final DaoRoomDeviceBean bean = devices.get(position);
                final String containerId = bean.getContainerIdStr();
                // Container details come from the local cache first. Only when they are missing
                // are they fetched from the server, saved, and then used to open the detail
                // screen.
                final DaoContainerInfoBean containerInfoBean = DeviceDbHelper.getContainerInfo(containerId);
                if (containerInfoBean == null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("containerId", containerId);
                    HttpHelper.getInstance().get(ApiUrls.CONTAINER_INFO, params, new JsonCallback<RoomContainerBean>(
                            context, RoomContainerBean.class, null) {
                        @Override
                        public void onSuccess(List<RoomContainerBean> lists) {
                            // An empty result leaves nothing to open. Otherwise the first
                            // container and the first device in its list are saved, and the stored
                            // bean that comes back is passed on.
                            if (lists.isEmpty()) {
                                Toast.makeText(context, getString(R.string.room_device_info_fail), Toast.LENGTH_SHORT).show();
                            } else {
                                RoomContainerBean containerBean = lists.get(0);
                                DaoContainerInfoBean daoContainerInfoBean = DeviceDbHelper.saveContainer(containerBean,
                                        containerBean.getDeviceList().get(0));
                                openDeviceDetail(bean, daoContainerInfoBean);
                            }
                        }

                        @Override
                        public void onFailure(String description, Call requestHandle, Throwable throwable) {
                            // For a "307" description, the container is deleted locally, the
                            // posted delete event drops its row and a one-button dialog is shown.
                            if (!TextUtils.isEmpty(description) && description.equals("307")) {
                                // The local row is deleted before the event is posted;
                                // onDeviceDeleteEvent in this fragment then removes the matching
                                // entry from devices.
                                DeviceDbHelper.deleteContainer(containerId);
                                EventBus.getDefault().post(new DeviceDeleteEvent(containerId));
                                final ButtonPanelDialog dialog = new ButtonPanelDialog(context);
                                // A single button whose listener only dismisses, so every way of
                                // closing the dialog runs the dismiss listener below.
                                dialog.btnNum(1).title(getString(R.string.dialog_tips))
                                        .content(getString(R.string.room_device_no_right))
                                        .btnText(new String[]{getString(R.string.room_ok)});
                                dialog.show();
                                dialog.setButtonListeners(new DialogButtonListener() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // The clicked row is looked up again, since it may already have been removed.
                                        int index = devices.indexOf(bean);
                                        if (index != -1) {
                                            devices.remove(index);
                                            deviceAdapter.notifyItemRemoved(index);
                                        }
                                    }
                                });
                            } else {
                                // Any description other than "307" is shown as is; an empty one is
                                // replaced by the generic failure text.
                                if (TextUtils.isEmpty(description)) {
                                    description = getString(R.string.room_device_info_fail);
                                }
                                Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    openDeviceDetail(bean, containerInfoBean);
                }
            }
        });
    }

    /**
     * The local list is loaded first so that the two asynchronous requests, whose results may
     * arrive in either order, have rows to match container ids against.
     */
    @Override
    protected void lazyLoad() {
        loadDevices();
        requestContainerList();
        tryLoadData();
    }

    @Override
    public void onDestroy() {
        // Dismisses a loading dialog that an unfinished state animation may have left open, then
        // stops event delivery before the base class tears down.
        hideLoading();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 装载全部设备
     */
    private void loadDevices() {
        // Rows whose type is device and whose category is security, in ascending container id
        // order.
        List<DaoRoomDeviceBean> list = DatabaseManager.getInstance().getRoomDeviceBeanDao().queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.ContainerType.eq("设备"), DaoRoomDeviceBeanDao.Properties.ContainerCategory.eq("安防"))
                .orderAsc(DaoRoomDeviceBeanDao.Properties.ContainerId).list();
        // With no rows the header is forced closed, collapsing is turned off and the empty view is
        // shown; with rows, collapsing is turned on and an existing empty view is hidden.
        if (!CommonUtils.isNotEmpty(list)) {
            animateToState(STATE_CLOSED);
            setAppBarScrollFlags(false);
            // The stub is inflated only on the first empty result; later empty results just make
            // the kept view visible again.
            if (emptyView == null) {
                showEmptyView();
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            setAppBarScrollFlags(true);
            if (emptyView != null) {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
        // The list is rebuilt in place rather than replaced, so the adapter and the click listener
        // keep using the same list object.
        devices.clear();
        for (DaoRoomDeviceBean bean : list) {
            // Rows with viewId 1033 (the type opened by DangerButtonActivity) are inserted at the
            // front and all others appended. Because each 1033 row goes to index 0, several of
            // them end up in reverse id order: ids A(1030), B(1033), C(1033) become C, B, A.
            if (bean.getViewId().equals("1033")) {//危险按钮
                devices.add(0, bean);
            } else {
                devices.add(bean);
            }
        }
        // A full refresh, since every position may have changed.
        deviceAdapter.notifyDataSetChanged();
    }

    private void showEmptyView() {
        emptyView = vsubSecurity.inflate();
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_none_security);
        String text = getString(R.string.security_tap_none);
        SpannableString ss = new SpannableString(text);
        // The string resource must contain "###"; the image span covers exactly those three
        // characters.
        int index = text.indexOf("###");
        ImageSpan imageSpan = new ImageSpan(context, R.drawable.toast_add_device);
        ss.setSpan(imageSpan, index, index + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        // The icon opens a screen for adding a device.
        emptyView.findViewById(R.id.iv_no_security_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> cls = null;
                if("vendor".equals("vendor")) {
                    cls = CategoryScanActivity.class;
                } else {
                    cls = FindDeviceActivity.class;
                }
                startActivity(new Intent(context, cls));
            }
        });
    }

    /**
     * 请求安防设备名单
     */
    private void requestContainerList() {
        // Asks the security config endpoint to include its container list. Failures are ignored
        // and leave the local defenced flags as they are.
        HashMap<String, String> params = new HashMap<>();
        params.put("containerList", "true");
        HttpHelper.getInstance().get(ApiUrls.SECURITY_CONFIG, params,
                new JsonCallback<SecurityConfigBean>(context, SecurityConfigBean.class,
                        null) {
                    @Override
                    public void onSuccess(List<SecurityConfigBean> lists) {
                        // An empty list from the server is not applied, so the stored flags stay
                        // unchanged in that case.
                        ArrayList<DaoRoomDeviceBean> containerList = lists.get(0).containerList;
                        if (CommonUtils.isNotEmpty(containerList)) {
                            applyDefencedList(containerList);
                        }
                    }

                    @Override
                    public void onFailure(String description, Call requestHandle, Throwable
                            throwable) {

                    }
                });
    }

    /**
     * 根据安防设备名单，更新本地部分设备的安防状态
     *
     * @param containerList
     */
    private void applyDefencedList(List<DaoRoomDeviceBean> containerList) {
        // Each local device becomes defenced when its container id appears in the given list and
        // undefenced otherwise, so an empty list clears every flag. Example: devices A, B, C and
        // list [B] give false, true, false. Rows that are not in devices are not touched.
        for (DaoRoomDeviceBean bean : devices) {
            boolean defenced = false;
            for (DaoRoomDeviceBean deviceBean : containerList) {
                if (bean.getContainerIdStr().equals(deviceBean.getContainerIdStr())) {
                    defenced = true;
                    break;
                }
            }
            bean.setDefenced(defenced);
        }
        // Every device in the list is written back in one transaction, so queryDefencedDevices
        // sees the new flags.
        DatabaseManager.getInstance().getRoomDeviceBeanDao().updateInTx(devices);
    }

    /**
     * 查询安防状态和传感器设备的状态
     */
    public void tryLoadData() {
        //查询安防状态，查询所有安防传感设备的状况
        Map<String, String> params = new HashMap<>();
        // One request returns both the overall status and the per-container sensor states.
        HttpHelper.getInstance().get(ApiUrls.SECURITY_STATUS, params,
                new JsonCallback<SecurityStatusBean>(context, SecurityStatusBean.class,
                        null) {
                    @Override
                    public void onSuccess(List<SecurityStatusBean> lists) {
                        SecurityStatusBean bean = lists.get(0);
                        // Disabled closes the header and restores the log icon and title. Normal
                        // goes to alarm when a newest alarm is present and to open otherwise. Any
                        // other code leaves the state alone.
                        if (bean.statusCode.equals("禁用")) {
                            animateToState(STATE_CLOSED);
                            actvSecurityLog.setCompoundDrawables(getLogIcon(), null, null, null);
                            actvSecurityLog.setText(R.string.security_log);
                        } else if (bean.statusCode.equals("正常")) {
                            //正常下，查询是否警报中
                            if (bean.newestAlarm != null) {
                                animateToState(STATE_ALARM);
                                actvSecurityLog.setCompoundDrawables(null, null, null, null);
                                // The alarm description replaces the log title, with its
                                // full-width commas removed, and the icon is cleared.
                                actvSecurityLog.setText(bean.newestAlarm.description.replace("，", ""));
                            } else {
                                animateToState(STATE_OPEN);
                            }
                        }
                        // Sensor states are applied whatever the status code was.
                        updateContainerStatus(bean.containerList);
                    }

                    @Override
                    public void onFailure(String description, Call requestHandle, Throwable
                            throwable) {

                    }
                });
    }

    /**
     * 设置安防是否开启
     */
    public void setSecurityEnabled(final boolean enabled) {
        // The header changes only after the server accepts the new status; on failure nothing
        // changes, so the switch keeps its current state.
        HashMap<String, String> params = new HashMap<>();
        params.put("statusCode", enabled ? "正常" : "禁用");
        HttpHelper.getInstance().post(ApiUrls.SECURITY_CONFIG, params,
                new JsonCallback<String>(context, String.class, null, false) {
                    @Override
                    public void onSuccess(List<String> lists) {
                        if (enabled) {
                            animateToState(STATE_OPEN);
                        } else {
                            animateToState(STATE_CLOSED);
                        }
                    }

                    @Override
                    public void onFailure(String description, Call requestHandle, Throwable
                            throwable) {

                    }
                });
    }

    private Drawable getLogIcon() {
        if (logIcon == null) {
            logIcon = ContextCompat.getDrawable(context, R.drawable.iv_security_log);
            // setCompoundDrawables draws a drawable at its bounds, so the bounds are set to the
            // intrinsic size once, when the icon is first loaded.
            logIcon.setBounds(0, 0, logIcon.getIntrinsicWidth(), logIcon.getIntrinsicHeight());
        }
        return logIcon;
    }

    /**
     * 更新传感设备的状态
     *
     * @param containerList
     */
    private void updateContainerStatus(ArrayList<SecurityStatusBean.Container> containerList) {
        // Skipped when there is nothing to apply or the adapter has not been built yet.
        if (!CommonUtils.isNotEmpty(containerList) || deviceAdapter == null) {
            return;
        }
        // Matches by container id and copies the status and unit onto the local bean; devices with
        // no match keep their previous values.
        for (DaoRoomDeviceBean bean : devices) {
            for (SecurityStatusBean.Container container : containerList) {
                if (bean.getContainerIdStr().equals(container.containerId)) {
                    bean.setStatusCode(container.statusCode);
                    bean.setTypeUnit(container.typeUnit);
                    break;
                }
            }
        }
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * 打开详情
     *
     * @param bean
     * @param containerInfoBean
     */
    private void openDeviceDetail(DaoRoomDeviceBean bean, DaoContainerInfoBean containerInfoBean) {
        Intent intent = new Intent();
        String viewId = bean.getViewId();
        Class<?> cls = null;
        intent.putExtra("device", bean);
        intent.putExtra("deviceInfo", containerInfoBean);
        // The alarm flag is read from the adapter's state for this container.
        intent.putExtra("isAlarm", deviceAdapter.isAlarmTriggered(bean.getContainerIdStr()));
        // The viewId selects the detail activity; any viewId not listed returns without starting
        // anything.
        switch (viewId) {
            case "1030"://门磁
                cls = MagnetometerSensorActivity.class;
                break;
            case "1035"://水浸传感器
                cls = WaterloggingSensorActivity.class;
                break;
            case "1033"://危险按钮
                cls = DangerButtonActivity.class;
                break;
            case "1028"://红外传感器
                cls = InfraredSensorActivity.class;
                break;
            case "1029"://一氧化碳
                cls = CoSecurityActivity.class;
                break;
            case "1032"://烟雾
                cls = SmokeSensorActivity.class;
                break;
            case "1031"://可燃气体传感器
                cls = GasAlarmDeviceActivity.class;
                break;
            case "1051"://智能门锁
                cls = SmartLockActivity.class;
                break;
            default:
                return;
        }
        intent.setClass(context, cls);
        startActivity(intent);
    }

    /**
     * 重新加载设备
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(ReLoadDeviceEvent event) {
        // Reloads for all-device events, count refreshes or security-category events; the category
        // is read only when the first two checks are false.
        if (event.isAllable() || event.isRefreshCount() || event.getContainerCategory().equals("安防")) {
            loadDevices();
        }
    }

    /**
     * 删除设备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceDeleteEvent(DeviceDeleteEvent event) {
        String containerId = event.getDeviceId();
        String containerIdStr;
        // Removes only the first match. The break matters because size was cached and the indices
        // shift after a removal.
        for (int i = 0, size = devices.size(); i < size; i++) {
            containerIdStr = devices.get(i).getContainerIdStr();
            if (TextUtils.equals(containerId, containerIdStr)) {
                devices.remove(i);
                deviceAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * 安防设备上报状态
     *
     * @param body
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefenceUpdate(StateBody body) {
        // Only security-category reports carrying a value are handled, and only when the list has
        // rows.
        if (body.jsonData != null && body.jsonData.value != null
                && body.sensorCategory.equals("安防")) {
            if (!devices.isEmpty()) {//已添加安防设备
                // Only the four listed sensor serials refresh a row; any other serial is ignored.
                switch (body.sensorSn) {
                    case "0101010050":
                    case "0100010035":
                    case "0105000002":
                    case "01050000C0":
                        int size = devices.size();
                        for (int i = 0; i < size; i++) {
                            DaoRoomDeviceBean device = devices.get(i);
                            if (device.getContainerIdStr().equals(body.containerId)) {
                                //需要更新设备状态
                                deviceAdapter.notifyItemChanged(i);
                                // The row is always refreshed, but only a device marked defenced
                                // can raise the alarm header.
                                if (device.getDefenced()) {
                                    showAlarmLog(body);
                                }
                                break;
                            }
                        }
                        break;
                }
            }
        }
    }

    /*===========以下是动画相关========*/
    private void animateToState(int state) {
        // A repeated request for the current state does nothing, which also makes the initial
        // closed requests no-ops.
        if (currentState == state) {
            return;
        }
        currentState = state;
        // Pivoting at the top center makes the scaled container grow downward and evenly to both
        // sides.
        flSecurity.setPivotY(0);
        flSecurity.setPivotX(flSecurity.getWidth() / 2);
        AnimatorSet set = new AnimatorSet();
        // The fill progress runs from 0 to 100 and is passed to ColorInterpolator with 100 as its
        // maximum, together with the two ringColors endpoints chosen below.
        ValueAnimator colorAnim = ValueAnimator.ofInt(0, 100);
        // The loading dialog and the animating flag cover exactly the color animator's run; the
        // theme is switched only when it ends, so backgrounds and text change after the colors
        // finish.
        colorAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                showLoading();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                applyStateTheme();
                animating = false;
                hideLoading();
            }
        });
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                if (ringColors != null) {
                    int color = ColorInterpolator.interpolateColor(progress, ringColors, 100);
                    srSecurity.setInFillColor(color);
                    srSecurity.invalidate();
                }
            }
        });
        ObjectAnimator vertAnim, horiAnim, scaleXAnim, scaleYAnim, stateTextAnim,
                hintAnim;
        // Branches on the target state and then on lastState. set.setDuration gives every child in
        // the set the same duration. Scale, text and hint animations start or end at the values
        // the scroll listener would give at the current scrollProgress.
        switch (currentState) {
            case STATE_CLOSED:
                // Open to closed: the vertical bar rotates back first, then the container shrinks,
                // the text moves up and the hint fades in together.
                if (lastState == STATE_OPEN) {
                    vertAnim = ObjectAnimator.ofFloat(vSecurityVert, "rotation", 90, 0);
                    // Example: at scrollProgress 0 the scale goes from 1.4 to 1; at 0.5 it goes
                    // from 1.2 to 1.
                    scaleXAnim = ObjectAnimator.ofFloat(flSecurity, "scaleX", 1 + 0.4f * (1 - scrollProgress), 1);
                    scaleYAnim = ObjectAnimator.ofFloat(flSecurity, "scaleY", 1 + 0.4f * (1 - scrollProgress), 1);
                    stateTextAnim = ObjectAnimator.ofFloat(actvSecurityState, "translationY",
                            ScreenUtils.dpToPx(20) * (1 - scrollProgress), 0);
                    hintAnim = ObjectAnimator.ofFloat(actvSecurityHint, "alpha", 0, 1 - scrollProgress);
                    vertAnim.setDuration(250);
                    set.play(vertAnim).before(scaleXAnim);
                    set.play(scaleXAnim).with(scaleYAnim).with(stateTextAnim).with(hintAnim);
                    set.setDuration(500);
                    colorAnim.setDuration(500);
                    ringColors = new int[]{Color.parseColor("#4d00da5d"), 0};
                } else {
                    // Coming from alarm: both bars return from their crossed angles to 0 before
                    // the container shrinks.
                    vertAnim = ObjectAnimator.ofFloat(vSecurityVert, "rotation", 45, 0);
                    horiAnim = ObjectAnimator.ofFloat(vSecurityHori, "rotation", -45, 0);
                    scaleXAnim = ObjectAnimator.ofFloat(flSecurity, "scaleX", 1 + 0.4f * (1 - scrollProgress), 1);
                    scaleYAnim = ObjectAnimator.ofFloat(flSecurity, "scaleY", 1 + 0.4f * (1 - scrollProgress), 1);
                    stateTextAnim = ObjectAnimator.ofFloat(actvSecurityState, "translationY",
                            ScreenUtils.dpToPx(20) * (1 - scrollProgress), 0);
                    hintAnim = ObjectAnimator.ofFloat(actvSecurityHint, "alpha", 0, 1 - scrollProgress);
                    vertAnim.setDuration(250);
                    horiAnim.setDuration(250);
                    set.play(vertAnim).with(horiAnim);
                    set.play(vertAnim).before(scaleXAnim);
                    set.play(scaleXAnim).with(scaleYAnim).with(stateTextAnim).with(hintAnim);
                    set.setDuration(500);
                    colorAnim.setDuration(500);
                    ringColors = new int[]{Color.parseColor("#ffe64467"), 0};
                }
                break;
            case STATE_OPEN:
                // Alarm to open needs no scaling because both states use the enlarged container;
                // only the bars rotate and the fill color changes.
                if (lastState == STATE_ALARM) {
                    vertAnim = ObjectAnimator.ofFloat(vSecurityVert, "rotation", 45, 90);
                    horiAnim = ObjectAnimator.ofFloat(vSecurityHori, "rotation", -45, 0);
                    set.play(vertAnim).with(horiAnim);
                    set.setDuration(250);
                    colorAnim.setDuration(250);
                    ringColors = new int[]{Color.parseColor("#ffe64467"), Color.parseColor("#4d00da5d")};
                } else if (lastState == STATE_CLOSED) {
                    // Closed to open: the vertical bar rotates to 90 first, then the container
                    // grows and the hint fades out.
                    vertAnim = ObjectAnimator.ofFloat(vSecurityVert, "rotation", 0, 90);
                    scaleXAnim = ObjectAnimator.ofFloat(flSecurity, "scaleX", 1, 1 + 0.4f * (1 - scrollProgress));
                    scaleYAnim = ObjectAnimator.ofFloat(flSecurity, "scaleY", 1, 1 + 0.4f * (1 - scrollProgress));
                    stateTextAnim = ObjectAnimator.ofFloat(actvSecurityState, "translationY", 0,
                            ScreenUtils.dpToPx(20) * (1 - scrollProgress));
                    hintAnim = ObjectAnimator.ofFloat(actvSecurityHint, "alpha", 1 - scrollProgress, 0);
                    vertAnim.setDuration(250);
                    set.play(vertAnim).before(scaleXAnim);
                    set.play(scaleXAnim).with(scaleYAnim).with(stateTextAnim).with(hintAnim);
                    set.setDuration(500);
                    colorAnim.setDuration(500);
                    ringColors = new int[]{0, Color.parseColor("#4d00da5d")};
                }
                break;
            case STATE_ALARM:
                // Open to alarm: only the bars rotate, to 45 and -45 degrees.
                if (lastState == STATE_OPEN) {
                    vertAnim = ObjectAnimator.ofFloat(vSecurityVert, "rotation", 90, 45);
                    horiAnim = ObjectAnimator.ofFloat(vSecurityHori, "rotation", 0, -45);
                    set.setDuration(250);
                    colorAnim.setDuration(250);
                    set.play(vertAnim).with(horiAnim);
                    ringColors = new int[]{Color.parseColor("#4d00da5d"), Color.parseColor("#ffe64467")};
                } else {
                    // Closed to alarm: the bars rotate and the container grows, as in the
                    // closed-to-open branch.
                    vertAnim = ObjectAnimator.ofFloat(vSecurityVert, "rotation", 0, 45);
                    horiAnim = ObjectAnimator.ofFloat(vSecurityHori, "rotation", 0, -45);
                    scaleXAnim = ObjectAnimator.ofFloat(flSecurity, "scaleX", 1, 1 + 0.4f * (1 - scrollProgress));
                    scaleYAnim = ObjectAnimator.ofFloat(flSecurity, "scaleY", 1, 1 + 0.4f * (1 - scrollProgress));
                    stateTextAnim = ObjectAnimator.ofFloat(actvSecurityState, "translationY", 0,
                            ScreenUtils.dpToPx(20) * (1 - scrollProgress));
                    hintAnim = ObjectAnimator.ofFloat(actvSecurityHint, "alpha", 1 - scrollProgress, 0);
                    vertAnim.setDuration(250);
                    horiAnim.setDuration(250);
                    set.play(vertAnim).with(horiAnim);
                    set.play(vertAnim).before(scaleXAnim);
                    set.play(scaleXAnim).with(scaleYAnim).with(stateTextAnim).with(hintAnim);
                    set.setDuration(500);
                    colorAnim.setDuration(500);
                    ringColors = new int[]{0, Color.parseColor("#ffe64467")};
                }
                break;
        }
        set.start();
        colorAnim.start();
        // Updated only after the animators are built, because the branches above need the previous
        // state.
        lastState = state;
    }

    /**
     * Called when the color animation ends; the closed and open states use the same gradient
     * background and differ only in text and arrow drawables.
     */
    private void applyStateTheme() {
        switch (currentState) {
            case STATE_CLOSED:
                ablMain.setBackgroundResource(R.drawable.security_green_blue_gradient);
                actvSecurityState.setText(R.string.security_close);
                vSecurityHori.setBackgroundResource(R.drawable.close_arrow);
                vSecurityVert.setBackgroundResource(R.drawable.close_arrow);
                break;
            case STATE_OPEN:
                ablMain.setBackgroundResource(R.drawable.security_green_blue_gradient);
                actvSecurityState.setText(R.string.security_open);
                vSecurityHori.setBackgroundResource(R.drawable.security_open_arrow);
                vSecurityVert.setBackgroundResource(R.drawable.security_open_arrow);
                break;
            case STATE_ALARM:
                ablMain.setBackgroundResource(R.drawable.security_red_gradient);
                actvSecurityState.setText(R.string.security_alarm);
                vSecurityHori.setBackgroundResource(R.drawable.alarm_arrow);
                vSecurityVert.setBackgroundResource(R.drawable.alarm_arrow);
                break;
        }
    }
    /*===========以上是动画相关========*/

    /**
     * 处理上报的危险报警
     *
     * @param body
     */
    private void showAlarmLog(StateBody body) {
        // Ignored while closed. Otherwise the alarm shows when the report comes from the first
        // listed serial or its value is "01".
        if (currentState != STATE_CLOSED) {
            if ("0101010050".equals(body.sensorSn) || "01".equals(body.jsonData.value)) {
                actvSecurityLog.setCompoundDrawables(null, null, null, null);
                // Uses server time, not device time, for the timestamp.
                String timeStr = new SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                        .format(new Date(BaseApplication.getInstance().getServerTime()));
                // The time is joined directly to the description with no separator: 14:05:09 and
                // "X" give "14:05:09X".
                String alarmStr = timeStr + body.sensorDescription;
                actvSecurityLog.setText(alarmStr);
                animateToState(STATE_ALARM);
            }
        }
    }

    /**
     * 解除危险报警
     */
    private void sendAckRequest() {
        // Posts an empty body; the result is ignored in both callbacks.
        Map<String, String> params = new HashMap<>();
        HttpHelper.getInstance().post(ApiUrls.SECURITY_ACK, params, new JsonCallback<String>(
                context, String.class, null, false) {
            @Override
            public void onSuccess(List<String> lists) {

            }

            @Override
            public void onFailure(String description, Call requestHandle, Throwable
                    throwable) {

            }
        });
    }

    private void setAppBarScrollFlags(boolean needScroll) {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)
                ctlSecurity.getLayoutParams();
        // Zero stops the collapsing header from scrolling; the nonzero flags are used when there
        // are devices to scroll.
        layoutParams.setScrollFlags(needScroll ? 3 : 0);
        ctlSecurity.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.aciv_security_switch, R.id.aciv_security_setting, R.id.actv_security_log})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aciv_security_switch:
                // Taps are ignored when there are no devices, and while a transition is running so
                // states cannot be skipped.
                if (devices.isEmpty()) {//没有设备，不允许点击关闭按钮
                    return;
                }
                if (animating) {//动画中，不允许切换到下一状态
                    return;
                }
                // The alarm is cleared locally at once and the acknowledgement is sent without
                // waiting for its result.
                if (currentState == STATE_ALARM) {//如果当前是报警中，那么切换到安防开启
                    //重新将服务器的报警状态设定为ACK
                    animateToState(STATE_OPEN);
                    sendAckRequest();
                } else if (currentState == STATE_OPEN) {//如果当前是安防开启，那么切换至安防断开
                    // Closing goes through the server; the header changes only on success.
                    setSecurityEnabled(false);
                } else {//如果当前是安防断开
                    //如果没有勾选安防设备，那么需要显示dialog
                    final ArrayList<DaoRoomDeviceBean> list = queryDefencedDevices();
                    // Security can be enabled only when at least one stored device is marked
                    // defenced; otherwise the dialog offers the settings screen.
                    if (CommonUtils.isNotEmpty(list)) {//非空，那么开启安防
                        setSecurityEnabled(true);
                    } else {
                        //空的，那么弹出dialog
                        final ButtonPanelDialog dialog = new ButtonPanelDialog(context);
                        dialog.title(getString(R.string.dialog_tips)).content(getString(R.string.security_dialog_content))
                                .btnText(new String[]{getString(R.string.security_dialog_cancel),
                                        getString(R.string.security_dialog_ok)}).show();
                        // The first button only dismisses; the second opens settings with the
                        // (empty) defenced list.
                        dialog.setButtonListeners(new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        }, new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent();
                                intent.setClass(context, SecuritySettingsActivity.class);
                                intent.putExtra("childDeviceChildList", list);//安防设备
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.aciv_security_setting:
                // Opens settings with the devices currently marked defenced.
                final ArrayList<DaoRoomDeviceBean> list = queryDefencedDevices();
                Intent intent = new Intent();
                intent.setClass(context, SecuritySettingsActivity.class);
                intent.putExtra("childDeviceChildList", list);//安防设备
                startActivity(intent);
                break;
            case R.id.actv_security_log:
                Intent logIntent = new Intent();
                logIntent.setClass(context, SecurityLogActivity.class);
                startActivity(logIntent);
                break;
        }
    }

    /**
     * 查询所有已勾选为安防的设备
     *
     * @return
     */
    private ArrayList<DaoRoomDeviceBean> queryDefencedDevices() {
        // Same query as loadDevices, limited to rows whose defenced flag is not 0.
        List<DaoRoomDeviceBean> list = DatabaseManager.getInstance().getRoomDeviceBeanDao()
                .queryBuilder().where(DaoRoomDeviceBeanDao.Properties.ContainerType.eq("设备"),
                        DaoRoomDeviceBeanDao.Properties.ContainerCategory.eq("安防"), DaoRoomDeviceBeanDao
                                .Properties.Defenced.notEq(0)).orderAsc(DaoRoomDeviceBeanDao.Properties.ContainerId).list();
        // Copied into an ArrayList, the type passed as an intent extra.
        ArrayList<DaoRoomDeviceBean> dst = new ArrayList<>(list.size());
        dst.addAll(list);
        return dst;
    }

    /**
     * 根据安防模式事件切换安防状态
     *
     * @param modeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMode(SecurityMode modeEvent) {
        // Tag 0 resets the log header and leaves alarm for open only in DEFENCE. Tag 1 opens
        // from closed in DEFENCE and closes from any other state in ALARM_REST. Other tags
        // are ignored.
        switch (modeEvent.getChangeTag()) {
            case 0:
                actvSecurityLog.setCompoundDrawables(getLogIcon(), null, null, null);
                actvSecurityLog.setText(R.string.security_log);
                if (currentState == STATE_ALARM && modeEvent.getMode() == SecurityMode.DEFENCE) {
                    animateToState(STATE_OPEN);
                }
                break;
            case 1:
                if (modeEvent.getMode() == SecurityMode.DEFENCE && currentState == STATE_CLOSED) {
                    animateToState(STATE_OPEN);
                } else if (modeEvent.getMode() == SecurityMode.ALARM_REST && currentState != STATE_CLOSED) {
                    animateToState(STATE_CLOSED);
                }
                break;
        }
    }

    /**
     * 开启关闭设备后，eventbus刷新当前设备是否需要报警的标志
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefenceUpdateDevice(UpdateDefencedEventBean event) {
        // An empty defenced list while security is on or alarming asks the server to close
        // security; the list is then applied, which clears every local flag when it is empty.
        if (!CommonUtils.isNotEmpty(event.defencedList) && currentState != STATE_CLOSED) {
            setSecurityEnabled(false);
        }
        applyDefencedList((List) event.defencedList);
    }

    /**
     * 设备状态变化时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateEvent(DeviceStateEvent event) {
        // A full refresh, done only when there are rows and the adapter exists.
        if (CommonUtils.isNotEmpty(devices) && deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新添加设备后，重新装载安防设备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReAddEvent(ReAddDeviceEvent event) {
        // Reloads only when the re-added devices include security ones.
        if (event.isHasSecurity()) {
            loadDevices();
        }
    }

    /**
     * 用来响应设备修改房间名称的
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ondoEvent(LoadRoomEventBean event) {
        // Rows show room names, so a rename needs a refresh.
        if (event.isChangeRoomName() && !devices.isEmpty()) {
            //刷新安防设备
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 用来响应房间事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomEvent(RoomManagerEvent event) {
        // Refreshes for room events that are neither additions nor sort changes.
        if (!devices.isEmpty() && event.isAddable() == false && event.isSortChanged() == false) {
            //刷新安防设备
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleSOSChangedEvent(SosStatusEvent event) {
        String typeUnit;
        DaoRoomDeviceBean bean;
        // Only the device with the event's container id is updated, and only when its typeUnit
        // differs from the event's: it takes the event's typeUnit and status, stays at the same
        // index, and only its row is refreshed. Every other device is left as it is.
        for (int i = 0, size = devices.size(); i < size; i++) {
            bean = devices.get(i);
            typeUnit = bean.getTypeUnit();
            if (!bean.getContainerIdStr().equals(event.getContainerId()) || typeUnit.equals(event.getTypeUnit())) {
                continue;
            }
            bean.setTypeUnit(event.getTypeUnit());
            bean.setStatusCode(event.getStatusCode());
            devices.remove(i);
            devices.add(i, bean);
            deviceAdapter.notifyItemChanged(i);
            break;
        }
    }

    private void showLoading() {
        // Not shown while the fragment is being removed or is detached.
        if (isRemoving() || isDetached()) {
            return;
        }
        // The dialog is created once and reused by later transitions.
        if (loadingDialog == null) {
            loadingDialog = new TransparentDialog(context);
        }
        loadingDialog.show();
    }

    /**
     * Only a dialog that is showing is dismissed, so calls from onDestroy and from the animation
     * end can both happen.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
