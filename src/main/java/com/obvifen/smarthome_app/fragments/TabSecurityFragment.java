/*
 * Runs the security tab: it lists the local database's security devices, shows an arming state of
 * 0, 1 or 2 (set by switchToCloseMode, switchToOpenMode and switchToAlarmMode) with animated arrow
 * icons, and keeps both in step with server calls and EventBus events. lazyLoad must run first,
 * because it creates deviceDao and the adapter; until then every DAO-backed method returns early
 * or yields null. deviceList is the one list shared with the adapter and is changed in place by
 * reloads, defence marking, SOS events and server status. currentMode and previousMode pick which
 * transition animation plays. scrollFraction and flyBaseY, written by onScroll, set where those
 * animations start and end.
 */
package com.obvifen.smarthome_app.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.obvifen.smarthome_app.adapters.scene_adapters.SecurityDeviceListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.db.DaoManager;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.events.DeviceStateEvent;
import com.obvifen.smarthome_app.events.LoadRoomEventBean;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.events.SecurityMode;
import com.obvifen.smarthome_app.events.SosStatusEvent;
import com.obvifen.smarthome_app.events.UpdateDefencedEventBean;
import com.obvifen.smarthome_app.helpers.ContainerInfoHelper;
import com.obvifen.smarthome_app.helpers.OnRecyclerItemClickListener;
import com.obvifen.smarthome_app.model.SecurityConfigBean;
import com.obvifen.smarthome_app.model.SecurityStatusBean;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.DimenUtils;
import com.obvifen.smarthome_app.utils.HttpClient;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.ListUtils;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;
import com.obvifen.smarthome_app.widgets.SecurityCirclesView;
import com.obvifen.smarthome_app.widgets.SecurityScrollLayout;
import com.obvifen.smarthome_app.widgets.dialog.ConfirmDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import network.RequestError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the scroll listener for securityScrollLayout, so header views follow the collapsing
 * list through onScroll.
 */
public class TabSecurityFragment extends BaseLazyFragment implements SecurityScrollLayout.OnScrollerListener{

    @BindView(R.id.security_circle_view)
    SecurityCirclesView securityView;

    @BindView(R.id.id_security_list)
    RecyclerView idSecurityList;
    @BindView(R.id.iv_security_settings)
    ImageView ivSecuritySettings;
    @BindView(R.id.fly_icon)
    FrameLayout flyIcon;
    @BindView(R.id.vertaicalIcon)
    ImageView vertaicalIcon;
    @BindView(R.id.horizontalIcon)
    ImageView horizontalIcon;
    @BindView(R.id.tv_switch_tag)
    TextView tvSwitchTag;
    @BindView(R.id.lly_non_device)
    LinearLayout llyNonDevice;
    @BindView(R.id.security_scroll_layout)
    SecurityScrollLayout securityScrollLayout;
    @BindView(R.id.iv_log)
    ImageView ivLog;
    @BindView(R.id.tv_log)
    TextView tvLog;
    @BindView(R.id.id_security_topview)
    RelativeLayout idSecurityTopview;
    @BindView(R.id.iv_no_security_device)
    ImageView ivNoSecurityDevice;
    @BindView(R.id.tv_toast)
    TextView tvToast;
    @BindView(R.id.iv_security_icon)
    ImageView ivSecurityIcon;
    @BindView(R.id.lly_security_log)
    LinearLayout llySecurityLog;

    /**
     * Stays null until lazyLoad; the event handlers that use it assume lazyLoad has already run.
     */
    private SecurityDeviceListAdapter adapter=null;
    /**
     * The same instance is handed to the adapter in lazyLoad, so reloads clear and refill it
     * rather than replace it. Click positions index straight into it.
     */
    private List<DaoRoomDeviceBean> deviceList = new ArrayList<DaoRoomDeviceBean>();

    /**
     * Arming state currently shown: 0 closed, 1 open, 2 alarm. Each switchTo method returns
     * without animating when it already holds its target value.
     */
    private int currentMode;
    /**
     * State the last animation started from; it chooses the start angles and scales of the next
     * transition. It is set as soon as an animation starts, not when it ends.
     */
    private int previousMode;

    /**
     * Last scroll fraction from onScroll, 0 when expanded and 1 when collapsed. Mode animations
     * scale by (1 - scrollFraction), so a collapsed header gets no enlargement.
     */
    private float scrollFraction = 0f;
    /**
     * Vertical offset of the icon group at the last scroll, 3/5 of the raw offset, used as the
     * base position for tvSwitchTag in mode animations.
     */
    private float flyBaseY = 0f;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registered here as well as in initViews; the isRegistered check there stops a second
        // register, which EventBus rejects with an exception.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.tabfragment_security,container,false);
    }

    @Override
    protected void initViews(View view) {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        securityScrollLayout.setScrollerListener(this);
        // Height of the space above the list that the scroll layout collapses, 140dp converted to
        // pixels.
        securityScrollLayout.setSpaceHeight(DimenUtils.dpToPx(140));
        idSecurityList.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        // Assigned here, not in initViews, so every deviceDao null check elsewhere means "lazy
        // load has not happened yet".
        deviceDao = DaoManager.getInstance(context).getRoomDeviceBeanDao();
        adapter = new SecurityDeviceListAdapter(context,deviceList);
        idSecurityList.setAdapter(adapter);

        // Both start at 0 so the first status from the server animates from the closed pose, which
        // matches the closed drawables' rotation 0.
        currentMode = 0;
        previousMode = 0;
        // Fills deviceList from the database synchronously before the two network calls, so their
        // callbacks find devices to mark and update.
        reloadDeviceList();
        loadContainerList();
        loadSecurityStatus();

        // Item clicks open the device's detail screen, using cached container info when present
        // and fetching it from the server otherwise.
        idSecurityList.a(new OnRecyclerItemClickListener(idSecurityList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view) {
                if (view != null) {
                    int position =  holder.e();
                    // Skips clicks that arrive while the item has no adapter position, for example
                    // during a layout change, so deviceList.get is never called with -1.
                    if (position != RecyclerView.NO_POSITION) {
                        final DaoRoomDeviceBean device = deviceList.get(position);
                        final String containerId = device.getContainerId();
                        DaoContainerInfoBean infoBean = ContainerInfoHelper.getContainerInfo(containerId);
                        // No cached info for this container: it is fetched by containerId and the
                        // screen opens only after the response arrives.
                        if (infoBean == null) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("containerId", containerId);
                            HttpClient.getInstance().get(ApiUrls.CONTAINER_INFO, params, new JsonCallback<RoomContainerBean>(TabSecurityFragment.this.context, RoomContainerBean.class, null) {
                                @Override
                                public void onSuccess(List<RoomContainerBean> data) {
                                    // An empty result leaves the user on the list with a failure
                                    // toast.
                                    if (data.isEmpty()) {
                                        Toast.makeText(TabSecurityFragment.this.context, TabSecurityFragment.this.a(R.string.room_device_info_fail), Toast.LENGTH_SHORT).show();
                                    } else {
                                        RoomContainerBean bean = data.get(0);
                                        // Builds the info from the first returned container and
                                        // the first device in its list.
                                        DaoContainerInfoBean infoBean = ContainerInfoHelper.createContainerInfo(bean, bean.getDeviceList().get(0));
                                        openDeviceDetail(device, infoBean);
                                    }
                                }

                                @Override
                                public void onError(String code, RequestError requestError, Throwable throwable) {
                                    // Error code "307" is handled apart: the container id is
                                    // passed to deviceDao.g and a one-button tips dialog is shown.
                                    // Any other error only shows a toast.
                                    if (!TextUtils.isEmpty(code) && code.equals("307")) {
                                        deviceDao.g(device.getContainerId());
                                        ConfirmDialog dialog = new ConfirmDialog(TabSecurityFragment.this.context);
                                        dialog.buttonCount(1).title(TabSecurityFragment.this.a(R.string.dialog_tips)).content(TabSecurityFragment.this.a(R.string.room_device_no_right)).buttonText(TabSecurityFragment.this.a(R.string.room_ok));
                                        dialog.show();
                                        dialog.setButtonListeners(new DialogButtonListener() {
                                            @Override
                                            public void onButtonClick() {
                                                dialog.dismiss();
                                            }
                                        });
                                        // The list is reloaded from the database once the dialog
                                        // closes, whichever way it is dismissed.
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                reloadDeviceList();
                                            }
                                        });
                                    } else {
                                        // The toast shows the raw error code when there is one,
                                        // and the generic failure string only when the code is
                                        // null or empty.
                                        String errorMessage = TextUtils.isEmpty(code) ? TabSecurityFragment.this.a(R.string.room_device_info_fail) : code;
                                        Toast.makeText(TabSecurityFragment.this.context, errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            openDeviceDetail(device, infoBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the security config endpoint for its container list and marks those containers as
     * defenced in deviceList and the DAO.
     */
    public void loadContainerList(){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("containerList","true");

        HttpClient.getInstance().get(ApiUrls.SECURITY_CONFIG, params, new JsonCallback<SecurityConfigBean>(context,SecurityConfigBean.class,null){
            @Override
            public void onSuccess(List<SecurityConfigBean> data) {
            ArrayList<DaoRoomDeviceBean> defendedList = data.get(0).containerList;
                // An empty or missing list leaves every current defenced flag as it is. An empty
                // list sent through UpdateDefencedEventBean clears them all instead.
                if(ListUtils.isNotEmpty(defendedList)){
                    markDefenced(defendedList);
                }
            }

            @Override
            public void onError(String code, RequestError requestError, Throwable throwable) {

            }
        });
    }

    /**
     * Applies a new defenced list sent from elsewhere in the app. If the list is empty while the
     * tab is armed or alarming, arming is switched off on the server first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefenceUpdateDevice(UpdateDefencedEventBean bean){
        if (!ListUtils.isNotEmpty(bean.defencedList)&& currentMode != 0) {
            setSecurityEnabled(false);
        }
        markDefenced(bean.defencedList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateEvent(DeviceStateEvent event) {
        // Adapter refresh is skipped when there are no devices to redraw.
        if (ListUtils.isNotEmpty(deviceList)) {
            adapter.f();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefenceUpdate(StateBody bodyBase){
        // Only pushes whose sensorCategory matches this tab's category and that carry a value go
        // on. The matching device is looked up in a fresh database query, so defenced flags saved
        // by markDefenced are the ones read.
        if (bodyBase.jsonData != null && bodyBase.jsonData.value != null && bodyBase.sensorCategory.equals("安防")) {
            ArrayList<DaoRoomDeviceBean> dataList =  getSecurityDevices();
            if(dataList != null){
                // Only these four sensor serials can raise an alarm here; any other serial is
                // ignored.
                switch (bodyBase.sensorSn) {
                    case "0100010035":
                    case "01050000C0":
                    case "0105000002":
                    case "0101010050":
                        for (DaoRoomDeviceBean bean : dataList) {//遍历所有设备的containerid
                            // Stops at the first device with the pushed containerId. Undefenced
                            // devices are redrawn but never raise the alarm.
                            if(bean.getContainerId().equals(bodyBase.containerId)) {//containerId相同
                                adapter.f();
                                if (bean.getDefenced()) {
                                    handleDefenceAlarm(bodyBase);
                                }
                                break;
                            }
                        }
                        break;
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMode(SecurityMode mode) {
        // Tag 0 puts the log label back and leaves alarm for open only when the event's mode is 1.
        // Tag 1 opens from closed and closes from open or alarm; tag 1 with mode 1 while alarming
        // does nothing.
        switch (mode.getChangeTag()) {
            case 0:
                ivLog.setVisibility(View.VISIBLE);
                tvLog.setText(a(R.string.security_log));
                if (currentMode == 2 && mode.getMode() == 1) {
                    switchToOpenMode();
                }
                break;
            case 1:
                if (mode.getMode() == 1 && currentMode == 0) {
                    switchToOpenMode();
                } else if (mode.getMode() == 0 && currentMode != 0) {
                    switchToCloseMode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the new status to the security config endpoint, and the UI changes mode only after the
     * server accepts it. On error nothing changes, so the icon keeps its old state.
     */
    public void setSecurityEnabled(final boolean enabled) {
        final HashMap<String, String> params = new HashMap<>();
        String statusCode = enabled ? "正常" : "禁用";
        params.put("statusCode", statusCode);
        HttpClient.getInstance().post(ApiUrls.SECURITY_CONFIG, params, new JsonCallback<String>(this.context, String.class, null,false) {
            @Override
            public void onSuccess(List<String> data) {
                if (enabled) {
                    switchToOpenMode();
                } else {
                    switchToCloseMode();
                }
            }

            @Override
            public void onError(String code, RequestError requestError, Throwable throwable) {
            }
        });
    }
    /*标记需要布防的设备*/
    private void markDefenced(ArrayList<DaoRoomDeviceBean> data){
        // Each device in deviceList is set defenced when its containerId appears anywhere in data
        // and undefenced otherwise, then the whole list is passed to deviceDao.e. Example:
        // deviceList ids 5 and 7 with data id 7 gives 5 false and 7 true.
        if(deviceDao!=null){
            for(DaoRoomDeviceBean bean:deviceList){
                boolean defenced = false;
                for(DaoRoomDeviceBean bean2:data){
                    if(bean.getContainerId().equals(bean2.getContainerId())){
                        defenced = true;
                        break;
                    }
                }
                bean.setDefenced(defenced);
            }
            deviceDao.e(deviceList);
        }
    }

    /**
     * Created in lazyLoad; null before that, which makes reloadDeviceList, markDefenced and the
     * two device queries do nothing or return null.
     */
    private DaoRoomDeviceBeanDao deviceDao;

    /**
     * Opens the detail activity that matches the device's viewId, passing the device, its
     * container info and whether the adapter reports the container as active (isAlarm).
     */
    private void openDeviceDetail(DaoRoomDeviceBean device, DaoContainerInfoBean infoBean) {
        Intent intent = new Intent();
        String viewId = device.getViewId();
        intent.putExtra("device", device);
        intent.putExtra("deviceInfo", infoBean);

        boolean isAlarm = adapter.isActive(device.getContainerId());
        intent.putExtra("isAlarm", isAlarm);

        // Each known viewId maps to one activity; 1033 is the id also moved to the top of the list
        // in reloadDeviceList.
        switch (viewId) {
            case "1030":
                intent.setClass(context, MagnetometerSensorActivity.class);
                break;
            case "1028":
                intent.setClass(context,InfraredSensorActivity.class);
                break;
            case "1029":
                intent.setClass(context, CoSecurityActivity.class);
                break;
            case "1032":
                intent.setClass(context, SmokeSensorActivity.class);
                break;
            case "1031":
                intent.setClass(context, GasAlarmDeviceActivity.class);
                break;
            case "1033":
                intent.setClass(context,DangerButtonActivity.class);
                break;
            case "1051":
                intent.setClass(context, SmartLockActivity.class);
                break;
            case "1035":
                intent.setClass(context, WaterloggingSensorActivity.class);
                break;
            default:
                // An unknown viewId opens no screen at all.
                return;
        }
        a(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(ReLoadDeviceEvent event) {
        // Reloads on the all flag, on a count refresh, or when the reloaded category is this tab's
        // security category.
        if(event.isAllable() || event.isRefreshCount() || event.getContainerCategory().equals("安防")){
            reloadDeviceList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReAddEvent(ReAddDeviceEvent event) {
        if (event.isHasSecurity()) {
            reloadDeviceList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ondoEvent(LoadRoomEventBean bean){
        // Redraws only for room renames, and only when there are devices whose room text could
        // change.
        if (bean.isChangeRoomName() && !deviceList.isEmpty()) {
            adapter.f();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleSOSChangedEvent(SosStatusEvent event){
        // Updates only the first device with the event's containerId, and only when its typeUnit
        // changed, so repeated identical events cause no redraw.
        for(DaoRoomDeviceBean bean:deviceList){
            if(bean.getContainerId().equals(event.getContainerId())){
                if (!bean.getTypeUnit().equals(event.getTypeUnit())) {
                    bean.setTypeUnit(event.getTypeUnit());
                    bean.setStatusCode(event.getStatusCode());
                    adapter.f();
                }
                break;
            }
        }
    }

    private void reloadDeviceList() {
        if (deviceDao != null) {
            // Query: every row whose container type and category match the two fixed values. Rows
            // are ordered by numeric containerId, so "9" comes before "10" where a string sort
            // would put "10" first. Every containerId must parse as a long, or Long.valueOf throws
            // NumberFormatException.
            List<DaoRoomDeviceBean> data =deviceDao.h().a(DaoRoomDeviceBeanDao.Properties.ContainerType.a("设备"),
                    DaoRoomDeviceBeanDao.Properties.ContainerCategory.a("安防")).c();
            boolean hasData = false;;
            if(ListUtils.isNotEmpty(data)){
                hasData = true;
                Collections.sort(data, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareByContainerId((DaoRoomDeviceBean)lhs,(DaoRoomDeviceBean)rhs);
                    }
                    public int compareByContainerId(DaoRoomDeviceBean collectionDeatail1, DaoRoomDeviceBean collectionDeatail2) {
                        String s1 = collectionDeatail1.getContainerId();
                        String s2 = collectionDeatail2.getContainerId();
                        long  id1 = Long.valueOf(s1);
                        long id2 = Long.valueOf(s2);
                        return id1 < id2 ? -1 : (id1 > id2 ? 1 : 0);
                    }
                });
            }
            // With no devices the header is forced back to closed and the empty view is shown.
            if(!hasData){
                switchToCloseMode();
            }
            showDeviceList(hasData);

            deviceList.clear();
            /*把紧急按钮放到第一位*/
            for(DaoRoomDeviceBean bean:data){
                // Devices with viewId 1033 go in at index 0, so several of them end up in reverse
                // id order: ids 3 then 5 give [5, 3, ...].
                if(bean.getViewId().equals("1033")){
                    deviceList.add(0,bean);
                }else{
                    deviceList.add(bean);
                }
            }
            adapter.f();
        }
    }

    /**
     * Same query and sort as getSecurityDevices plus a third condition on the Defenced property;
     * it is what the settings screen and the arm button use. Returns null before lazyLoad.
     */
    private ArrayList<DaoRoomDeviceBean>  getDefencedDevices() {
        if (deviceDao == null) {
            return null;
        }
        List<DaoRoomDeviceBean> list = deviceDao.h().a(DaoRoomDeviceBeanDao.Properties.ContainerType.a("设备"),
                DaoRoomDeviceBeanDao.Properties.ContainerCategory.a("安防"), DaoRoomDeviceBeanDao.Properties.Defenced.b(0)).c();
        if(list!=null) {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByContainerId((DaoRoomDeviceBean) lhs, (DaoRoomDeviceBean) rhs);
                }

                public int compareByContainerId(DaoRoomDeviceBean collectionDeatail1, DaoRoomDeviceBean collectionDeatail2) {
                    String s1 = collectionDeatail1.getContainerId();
                    String s2 = collectionDeatail2.getContainerId();
                    long id1 = Long.valueOf(s1);
                    long id2 = Long.valueOf(s2);
                    return id1 < id2 ? -1 : (id1 > id2 ? 1 : 0);
                }
            });
        }
        return (ArrayList<DaoRoomDeviceBean>) list;
    }

    /**
     * All security devices, sorted numerically by containerId like reloadDeviceList but without
     * the viewId 1033 reordering. Returns null before lazyLoad.
     */
    private ArrayList<DaoRoomDeviceBean>  getSecurityDevices() {
        if (deviceDao == null) {
            return null;
        }
        List<DaoRoomDeviceBean> list = deviceDao.h().a(DaoRoomDeviceBeanDao.Properties.ContainerType.a("设备"),
                DaoRoomDeviceBeanDao.Properties.ContainerCategory.a("安防")).c();
        if(list!=null) {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByContainerId((DaoRoomDeviceBean) lhs, (DaoRoomDeviceBean) rhs);
                }

                public int compareByContainerId(DaoRoomDeviceBean collectionDeatail1, DaoRoomDeviceBean collectionDeatail2) {
                    String s1 = collectionDeatail1.getContainerId();
                    String s2 = collectionDeatail2.getContainerId();
                    long id1 = Long.valueOf(s1);
                    long id2 = Long.valueOf(s2);
                    return id1 < id2 ? -1 : (id1 > id2 ? 1 : 0);
                }
            });
        }
        return (ArrayList<DaoRoomDeviceBean>) list;
    }

    @Override
    public void e() {
        // Unregisters before calling the superclass, pairing with the registration in
        // onCreateContentView/initViews so a dead fragment gets no further events.
        EventBus.getDefault().unregister(this);
        super.e();
    }

    /**
     * 切换到警报模式
     */
    private void switchToAlarmMode() {
        // Pivot at top-centre so the icon grows downward and stays pinned to its scrolled
        // position. This runs even when the mode does not change.
        flyIcon.setPivotY(0);
        flyIcon.setPivotX(flyIcon.getWidth() / 2);
        if (currentMode != 2) {
            currentMode = 2;
            // From open (vertical arrow at 90 degrees, horizontal at 0) only the arrows turn, to
            // 45 and -45, since the icon is already enlarged.
            if (previousMode == 1) {
                AnimatorSet animatorSet = new AnimatorSet();

                ObjectAnimator animator1 = ObjectAnimator.ofFloat(vertaicalIcon, "Rotation", 90, 45);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(horizontalIcon, "Rotation", 0, -45);
                animatorSet.play(animator1).with(animator2);
                animatorSet.setDuration(250);
                animatorSet.start();
                animatorSet.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationFinished(Animator animation) {
                        // Drawables and label text change only after the motion ends, so the
                        // arrows turn with their old images.
                        refreshModeViews();
                    }
                });
            } else if (previousMode == 0) {
                AnimatorSet animatorSet = new AnimatorSet();

                ObjectAnimator animator1 = ObjectAnimator.ofFloat(vertaicalIcon, "Rotation", 0, 45);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(horizontalIcon, "Rotation", 0, -45);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(flyIcon, "ScaleX", 1, 1 + 0.4f * (1 - scrollFraction));
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(flyIcon, "ScaleY", 1, 1 + 0.4f * (1 - scrollFraction));
                ObjectAnimator animator5 = ObjectAnimator.ofFloat(tvSwitchTag, "translationY", flyBaseY, flyBaseY + DimenUtils.dpToPx(20) * (1 - scrollFraction));
                ObjectAnimator animator6 = ObjectAnimator.ofFloat(tvToast, "Alpha", 1 - scrollFraction, 0);

                animator1.setDuration(250);
                animator2.setDuration(250);

                animatorSet.play(animator1).with(animator2);
                animatorSet.play(animator1).before(animator3);
                animatorSet.play(animator3).with(animator4).with(animator5).with(animator6);
                animatorSet.setDuration(500);
                animatorSet.start();
                animatorSet.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationFinished(Animator animation) {
                        refreshModeViews();
                    }
                });
            }
            // Set right away, so a mode change during the animation picks its branch from alarm.
            previousMode = 2;
        }
    }

    /**
     * 切换到关闭模式
     */
    private void switchToCloseMode() {
        // Same top-centre pivot as the other transitions, so the shrink mirrors the grow.
        flyIcon.setPivotY(0);
        flyIcon.setPivotX(flyIcon.getWidth() / 2);
        if (currentMode != 0) {
            currentMode = 0;

            AnimatorSet animatorSet = new AnimatorSet();
            // Undoes the open pose: vertical arrow 90 to 0, then icon scale and label offset back
            // to 1 and flyBaseY while the toast fades back to 1 - scrollFraction.
            if (previousMode == 1) {//关掉布防按钮时的动画效果
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(vertaicalIcon, "Rotation", 90, 0);
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(flyIcon, "ScaleX", 1 + 0.4f * (1 - scrollFraction), 1);
                ObjectAnimator animator5 = ObjectAnimator.ofFloat(flyIcon, "ScaleY", 1 + 0.4f * (1 - scrollFraction), 1);
                ObjectAnimator animator6 = ObjectAnimator.ofFloat(tvSwitchTag, "translationY", flyBaseY + DimenUtils.dpToPx(20) * (1 - scrollFraction), flyBaseY);
                ObjectAnimator animator7 = ObjectAnimator.ofFloat(tvToast, "Alpha", 0, 1 - scrollFraction);

                animator3.setDuration(250);
                animatorSet.play(animator3).before(animator4);
                animatorSet.play(animator4).with(animator5).with(animator6).with(animator7);
                animatorSet.setDuration(500);
                animatorSet.start();
            } else if (previousMode == 2) {//关掉警报按钮时的动画
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(vertaicalIcon, "Rotation", 45, 0);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(horizontalIcon, "Rotation", -45, 0);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(flyIcon, "ScaleX", 1 + 0.4f * (1 - scrollFraction), 1);
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(flyIcon, "ScaleY", 1 + 0.4f * (1 - scrollFraction), 1);
                ObjectAnimator animator5 = ObjectAnimator.ofFloat(tvSwitchTag, "translationY", flyBaseY + DimenUtils.dpToPx(20) * (1 - scrollFraction), flyBaseY);
                ObjectAnimator animator6 = ObjectAnimator.ofFloat(tvToast, "Alpha", 0, 1 - scrollFraction);

                animator1.setDuration(250);
                animator2.setDuration(250);

                animatorSet.play(animator1).with(animator2);
                animatorSet.play(animator1).before(animator3);
                animatorSet.play(animator3).with(animator4).with(animator5).with(animator6);
                animatorSet.setDuration(500);
                animatorSet.start();
            }
            // The listener is attached after the set starts; it still receives the end callback
            // that swaps in the closed drawables.
            animatorSet.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationFinished(Animator animation) {
                            refreshModeViews();
                        }
                    }
            );
            previousMode = 0;
        }
    }

    /**
     * 切换到开启模式
     */
    private void switchToOpenMode() {
        // Pivot is set before the mode check, like the other two transitions.
        flyIcon.setPivotY(0);
        flyIcon.setPivotX(flyIcon.getWidth() / 2);
        if (currentMode != 1) {
            currentMode = 1;
            AnimatorSet animatorSet = new AnimatorSet();

            // From alarm only the arrows move (45 to 90 and -45 to 0), since the icon is already
            // enlarged and the toast hidden.
            if (previousMode == 2) {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(vertaicalIcon, "Rotation", 45, 90);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(horizontalIcon, "Rotation", -45, 0);
                animatorSet.play(animator1).with(animator2);

                animatorSet.setDuration(250);
            } else if (previousMode == 0) {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(vertaicalIcon, "Rotation", 0, 90);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(flyIcon, "ScaleX", 1, 1 + 0.4f * (1 - scrollFraction));
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(flyIcon, "ScaleY", 1, 1 + 0.4f * (1 - scrollFraction));
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(tvSwitchTag, "translationY", flyBaseY, flyBaseY + DimenUtils.dpToPx(20) * (1 - scrollFraction));
                ObjectAnimator animator5 = ObjectAnimator.ofFloat(tvToast, "Alpha", 1 - scrollFraction, 0);

                animator1.setDuration(250);
                animatorSet.play(animator1).before(animator2);
                animatorSet.play(animator2).with(animator3).with(animator4).with(animator5);
                animatorSet.setDuration(500);
            }
            animatorSet.start();

            animatorSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationFinished(Animator animation) {
                    refreshModeViews();
                }
            });
            previousMode = 1;
        }
    }

    /**
     * Applies the resting look of currentMode: circle view mode, arrow and shield drawables,
     * header gradient and label text. Alarm alone uses the warning shield and red gradient.
     */
    private void refreshModeViews() {
        securityView.setMode(currentMode);
        switch (currentMode) {
            case 2:
                vertaicalIcon.setImageResource(R.drawable.alarm_arrow);
                horizontalIcon.setImageResource(R.drawable.alarm_arrow);
                ivSecurityIcon.setBackgroundResource(R.drawable.security_shield_warning);
                idSecurityTopview.setBackgroundResource(R.drawable.security_red_gradient);
                tvSwitchTag.setText(a(R.string.security_alarm));
                break;
            case 1:
                vertaicalIcon.setImageResource(R.drawable.security_open_arrow);
                horizontalIcon.setImageResource(R.drawable.security_open_arrow);
                ivSecurityIcon.setBackgroundResource(R.drawable.security_shield_nomal);
                idSecurityTopview.setBackgroundResource(R.drawable.security_green_blue_gradient);
                tvSwitchTag.setText(a(R.string.security_open));
                break;
            case 0:
                vertaicalIcon.setImageResource(R.drawable.close_arrow);
                horizontalIcon.setImageResource(R.drawable.close_arrow);
                ivSecurityIcon.setBackgroundResource(R.drawable.security_shield_nomal);
                idSecurityTopview.setBackgroundResource(R.drawable.security_green_blue_gradient);
                tvSwitchTag.setText(a(R.string.security_close));
                break;
        }
    }

    @OnClick({R.id.iv_security_settings, R.id.iv_security_icon,R.id.tv_log,R.id.iv_no_security_device})
    public void onHandleClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_security_settings:
                // Settings gets the defenced device list from the database, which is null before
                // lazyLoad.
                ArrayList<DaoRoomDeviceBean> dataList = getDefencedDevices();
                intent.setClass(context, SecuritySettingsActivity.class);
                intent.putExtra("childDeviceChildList", dataList);
                a(intent);
                break;
            case R.id.iv_security_icon:
                // Tapping during an alarm returns to open at once, with no server round trip, and
                // then posts a security refresh.
                if(currentMode == 2){
                    switchToOpenMode();

                    sendSecurityRefresh();
                }else if(currentMode == 1){
                    // Disarming and arming go through the server; the mode changes in
                    // setSecurityEnabled's success callback.
                    setSecurityEnabled(false);
                }else if(currentMode == 0){
                    final ArrayList<DaoRoomDeviceBean> list = getDefencedDevices();
                    // Arming needs at least one defenced device. Otherwise a two-button dialog
                    // offers to open the settings screen, with the same (empty or null) list.
                    if(ListUtils.isNotEmpty(list)) {
                        setSecurityEnabled(true);
                    }else{
                        final ConfirmDialog dialog = new ConfirmDialog(context);
                        dialog.title(a(R.string.dialog_tips))
                                .content(a(R.string.security_dialog_content))
                                .buttonText(a(R.string.security_dialog_cancel), a(R.string.security_dialog_ok))
                                .show();
                        dialog.setButtonListeners(new DialogButtonListener() {
                                    @Override
                                    public void onButtonClick() {
                                        dialog.dismiss();
                                    }
                                },
                                new DialogButtonListener() {
                                    @Override
                                    public void onButtonClick() {
                                        Intent intent1 = new Intent();
                                        intent1.setClass(TabSecurityFragment.this.context, SecuritySettingsActivity.class);
                                        intent1.putExtra("childDeviceChildList", list);
                                        TabSecurityFragment.this.a(intent1);
                                        dialog.dismiss();
                                    }
                                });
                    }
                }

                break;
            case R.id.tv_log:
                intent.setClass(context, SecurityLogActivity.class);
                a(intent);
                break;
            case R.id.iv_no_security_device:
                Intent intent3 = new Intent(context, FindDeviceActivity.class);
                a(intent3);
                break;
        }
    }

    @Override
    public void onScroll(float offset, float fraction) {
        // Stores the fraction and base offset so later mode animations start from the current
        // scroll pose.
        scrollFraction = fraction;
        // Parallax factors: settings moves the full offset, the icon group, circle and toast 3/5,
        // the log row 1/2. Offset -100 gives -100, -60 and -50.
        flyBaseY = 3f * offset/5 ;
        ivSecuritySettings.setTranslationY(offset);
        flyIcon.setTranslationY(3f * offset / 5);

        // When armed or alarming the icon keeps its enlargement, 1.4 at fraction 0 down to 1.0 at
        // fraction 1, and the label sits 20dp * (1 - fraction) below the icon.
        if (currentMode != 0) {
            flyIcon.setScaleX(1 + 0.4f * (1 - fraction));
            flyIcon.setScaleY(1 + 0.4f * (1 - fraction));
            tvSwitchTag.setTranslationY(3f * offset / 5 + DimenUtils.dpToPx(20) * (1 - fraction));
        } else {
            tvSwitchTag.setTranslationY(3f * offset / 5);
        }

        llySecurityLog.setTranslationY(offset / 2);
        securityView.setTranslationY(3* offset/5);
        securityView.setAlpha(1-fraction);

        // The toast alpha follows the scroll only when closed; in the other modes the transition
        // animations fade it to 0 and it stays there.
        if(currentMode == 0){
            tvToast.setAlpha(1 - fraction);
        }
        tvToast.setTranslationY(3* offset/5);
    }

    @Override
    public void onStateChanged(boolean state) {

    }
    /**
     * Switches between the device list and the empty view; exactly one of them is visible.
     */
    public void showDeviceList(boolean hasDevices) {
        if (hasDevices) {
            idSecurityList.setVisibility(View.VISIBLE);
            llyNonDevice.setVisibility(View.GONE);
        } else {
            idSecurityList.setVisibility(View.GONE);
            llyNonDevice.setVisibility(View.VISIBLE);
        }
    }
    public void loadSecurityStatus() {
        HashMap<String, String> params = new HashMap<>();

        // Reads the current arming status with no parameters and applies both the header mode and
        // per-container status from the first returned bean.
        HttpClient.getInstance().get(ApiUrls.SECURITY_STATUS, params, new JsonCallback<SecurityStatusBean>(context, SecurityStatusBean.class, null) {
            @Override
            public void onSuccess(List<SecurityStatusBean> data) {
                SecurityStatusBean bean = data.get(0);
                // The disabled status closes the header and restores the log label.
                if (bean.statusCode.equals("禁用")) {
                    switchToCloseMode();
                    ivLog.setVisibility(View.VISIBLE);
                    tvLog.setText(TabSecurityFragment.this.a(R.string.security_log));
                } else if (bean.statusCode.equals("正常")) {//正常状态
                    // In the normal status, a newestAlarm goes straight to alarm mode and shows
                    // its description without full-width commas; without one the header opens. Any
                    // other status changes no mode.
                    if (bean.newestAlarm != null) {
                        switchToAlarmMode();
                        ivLog.setVisibility(View.GONE);
                        tvLog.setText(bean.newestAlarm.description.replace("，",""));
                    } else {
                        switchToOpenMode();
                    }
                }
                // Per-container status is applied whatever the overall status was.
                applyContainerStatus(bean.containerList);
            }
            @Override
            public void onError(String code, RequestError requestError, Throwable throwable) {
            }
        });
    }

    private void applyContainerStatus(ArrayList<SecurityStatusBean.Container> statusList) {
        // Copies statusCode and typeUnit onto the matching devices in memory; nothing here writes
        // to deviceDao, so a later reload from the database drops these values.
        if (ListUtils.isNotEmpty(statusList)) {
            for(DaoRoomDeviceBean bean:deviceList){
                for(SecurityStatusBean.Container container:statusList){
                    if(bean.getContainerId().equals(container.containerId)){
                        bean.setStatusCode(container.statusCode);
                        bean.setTypeUnit(container.typeUnit);
                        break;
                    }
                }
            }
            adapter.f();
        }
    }

    private void handleDefenceAlarm(StateBody bodyBase) {
        if (currentMode == 0) {//关闭状态忽略
            return;
        }
        // Serial 0101010050 raises the alarm whatever its value; the other sensors need value
        // "01".
        if ("0101010050".equals(bodyBase.sensorSn) ||
                "01".equals(bodyBase.jsonData.value)) {
            ivLog.setVisibility(View.GONE);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            String date = sdf.format(new Date(BaseApplication.getInstance().getCurrentTimeMillis()));
            // The log text is the HH:mm:ss time of BaseApplication's current clock followed
            // directly by the sensor description with no separator, for example "14:03:07" plus
            // the description.
            String logText = date + bodyBase.sensorDescription;
            tvLog.setText(logText);
            switchToAlarmMode();
        }
    }

    /**
     * Posts an empty request to the security refresh endpoint and ignores both success and error;
     * the header has already been changed locally by the caller.
     */
    public void sendSecurityRefresh(){
        HashMap<String,String> params = new HashMap<String,String>();
        HttpClient.getInstance().post(ApiUrls.SECURITY_REFRESH, params, new JsonCallback<String>(context,String.class,null,false) {
            @Override
            public void onSuccess(List<String> data) {

            }

            @Override
            public void onError(String code, RequestError requestError, Throwable throwable) {

            }
        });
    }
}
