/*
 * Lets the user pick what a scene condition or task acts on. It fetches room device containers
 * from the server, lists them and, for tasks, adds a header with scene, delay and report
 * shortcuts. initViews reads the launch extras and then loadRoomContainers sends the request;
 * showRooms chooses between the empty hint and the list, and setupRecyclerView builds a composed
 * adapter. Picking a device opens a follow-up screen under request code 12290, picking a scene
 * uses 12289, and onActivityResult passes any OK result with data back to the caller and finishes.
 * Each started request goes into pendingRequests so onDestroy can cancel it.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import butterknife.BindView;

import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.rm3s.Rm3RemoteActivity;
import com.obvifen.smarthome_app.adapters.AllHeaderViewAdapter;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.TimeDelayDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import com.ralmelor.smarthome.adapter.scenes.SceneSupportAdapter;
import com.ralmelor.smarthome.bases.BaseActivity;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.dialogs.scenes.SceneReportDialog;

import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import okhttp3.Call;
import app.sync.EmptyDataObserver;
import app.sync.SceneUtils;
import app.util.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneSupportActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.top_aciv_back)
    AppCompatImageView topAcivBack;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.cl_scene_base_detail)
    CoordinatorLayout clSceneBaseDetail;
    @BindView(R.id.rv_scene_detail)
    RecyclerView rvSceneDetail;
    @BindView(R.id.vsub_scene_detail)
    ViewStub vsubSceneDetail;
    @BindView(R.id.actv_none_device)
    AppCompatTextView actvNoneDevice;
    private LoadingDialog2 loadingDialog = null;

    /**
     * Read from the "sceneSensorId" extra; when true the task header is shown even with no rooms,
     * and the scene shortcut is made visible.
     */
    private boolean hasSensorId = false;
    /**
     * True when picking a trigger condition and false for a task; it sets the title, the query
     * flags sent to the server and whether the task header is inflated.
     */
    private boolean isCondition = false;

    /**
     * Handles of started requests; entries are only added, and onDestroy cancels each one that is
     * not already cancelled.
     */
    private List<Call> pendingRequests = new ArrayList<>(2);

    /**
     * Set only when isCondition is true; otherwise the empty string is forwarded to the sensors
     * screen.
     */
    private String conditionType = "";
    /**
     * Holds the last server result; the item listener indexes it with the tapped position, so it
     * must be filled before any click arrives.
     */
    private final List<RoomContainerBean> rooms = new ArrayList<>(10);
    private View headerView = null;

    private EmptyDataObserver itemListener = new EmptyDataObserver() {
        @Override
        public void onItemClick(int position, RecyclerView.Adapter adapter) {
            //下一步，进入设备选择
            RoomContainerBean bean = rooms.get(position);
            // getViewId and getContainerId are parsed as numbers, so a non-numeric value throws
            // NumberFormatException here.
            int viewId = Integer.parseInt(bean.getViewId());
            ItemSceneResultBean resultBean = new ItemSceneResultBean();
            resultBean.setContainerId(Long.parseLong(bean.getContainerId()));
            resultBean.setContainerAvatar(bean.getContainerAvatar());
            resultBean.setContainerName(bean.getContainerName());
            resultBean.setViewId(viewId);
            //1064：先获取设备信息，再进入遥控界面
            if (1064 == viewId) {
                // For view id 1064 the container's device is loaded first, and deviceCallback
                // opens the remote screen once it arrives.
                Call handle = SceneUtils.loadContainerAndNotify(SceneSupportActivity.this,
                        resultBean, position, deviceCallback);
                // When loadContainerAndNotify returns null, no loading dialog is shown and nothing
                // is added to pendingRequests.
                if (handle != null) {
                    showLoadingDialog();
                    pendingRequests.add(handle);
                }
                return;
            }
            // Every other view id goes straight to the sensors screen with the condition flags;
            // its OK result comes back through onActivityResult under 12290.
            Intent intent = new Intent(SceneSupportActivity.this, SceneSensorsActivity.class);
            intent.putExtra("sceneItemResultBean", resultBean);
            intent.putExtra("isCondition", isCondition);
            intent.putExtra("sceneConditionType", conditionType);
            startActivityForResult(intent, 12290);
        }
    };

    /**
     * Completes the 1064 path. On success it opens the remote screen flagged fromSceneDevice under
     * the same code 12290, so that result is forwarded like a sensor pick. On error it shows the
     * server message or a fallback string.
     */
    private SceneUtils.ContainerLoadListener deviceCallback = new SceneUtils.ContainerLoadListener() {
        @Override
        public void onContainerLoaded(ItemSceneResultBean sceneResultBean, int position,
                                      DaoRoomDeviceBean device, DaoContainerInfoBean deviceInfo) {
            //跳转到遥控界面
            dismissLoadingDialog();

            Intent intent = new Intent(SceneSupportActivity.this, Rm3RemoteActivity.class);
            intent.putExtra("device", device);
            intent.putExtra("deviceInfo", deviceInfo);
            intent.putExtra("fromSceneDevice", true);
            startActivityForResult(intent, 12290);
        }

        @Override
        public void onError(@Nullable String msg) {
            dismissLoadingDialog();
            String errorMsg = TextUtils.isEmpty(msg) ? getString(R.string.room_device_info_fail) : msg;
            Toast.makeText(SceneSupportActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    protected void showLoadingDialog() {
        // Skips showing once the activity is finishing or destroyed, so a late callback cannot
        // open a dialog on a window that is going away.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // The dialog is created once and reused; the user cannot cancel it, so only
        // dismissLoadingDialog closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showCentered();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showDelayDialog() {
        // Selecting a delay ends this screen at once: the caller gets an OK result whose bean
        // carries only the pending delay string.
        TimeDelayDialog delayDialog = new TimeDelayDialog(this, null, new TimeDelayDialog.OnDelaySelectedListener() {
            @Override
            public void onDelaySelected(TimeDelayDialog dialog, String delay) {
                dialog.dismiss();
                ItemSceneResultBean resultBean = new ItemSceneResultBean();
                resultBean.setPending(delay);
                Intent intent = new Intent();
                intent.putExtra("sceneItemResultBean", resultBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The picker starts at "0".
        delayDialog.setDelay("0");
        delayDialog.show();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_base_detail;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // Each tracked request not yet cancelled is cancelled here, including calls that have
        // already completed, because the list is never pruned.
        for (Call handle : pendingRequests
                ) {
            if (!handle.isCanceled()) {
                handle.cancel();
            }
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        topAcivBack.setOnClickListener(this);

        // getExtras is used without a null check, so this activity must be started with extras.
        Bundle extras = getIntent().getExtras();
        isCondition = extras.getBoolean("isCondition", false);
        if (isCondition) {
            // The fallback label applies only when the caller leaves out sceneConditionType.
            conditionType = extras.getString("sceneConditionType", "条件");
        }
        topActvTitle.setText(isCondition ? R.string.scene_device_title_condi : R.string.scene_device_title_task);

        hasSensorId = extras.getBoolean("sceneSensorId", false);

        // The load starts after the flags are set, because loadRoomContainers sends them as query
        // parameters and showRooms reads them.
        loadRoomContainers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_aciv_back://返回
                finish();
                break;

            // These three ids live in the header that showRooms inflates, which registers this
            // activity as their click listener.
            case R.id.actv_scene_support_scene://情景模式
                startActivityForResult(new Intent(this, SceneChooseActivity.class), 12289);
                break;

            case R.id.actv_scene_support_delay://延时
                showDelayDialog();
                break;

            case R.id.actv_scene_support_report:
                // A report task needs the user's phone; without one, a one-button notice is shown
                // and nothing is returned.
                final String phone = UserSession.getPhone();

                if (TextUtils.isEmpty(phone)) {

                    final ButtonPanelDialog buttonPanelDialog = new ButtonPanelDialog(this);
                    buttonPanelDialog
                            .title(getString(R.string.dialog_tips))
                            .content(getString(R.string.un_register_phone))
                            .btnNum(1)
                            .btnText(getString(R.string.bottom_dialog_ok));
                    buttonPanelDialog.setButtonListeners(new DialogButtonListener() {
                        @Override
                        public void onClick() {
                            buttonPanelDialog.dismiss();
                        }
                    });
                    buttonPanelDialog.show();

                    return;
                }

                SceneReportDialog reportDialog = new SceneReportDialog();
                reportDialog.setArguments(new Bundle());
                reportDialog.setReportListener(new SceneReportDialog.ReportChoiceListener() {
                    @Override
                    public void onReportTypeSelected(boolean isPhone) {
                        // The phone is read again when a report type is chosen; if it is empty by
                        // then, the choice is ignored and the screen stays open. isPhone picks
                        // "phone", otherwise "message".
                        String taskTo = UserSession.getPhone();
                        if (!TextUtils.isEmpty(taskTo)) {
                            ItemSceneResultBean resultBean = new ItemSceneResultBean();
                            resultBean.setTaskType(isPhone ? "phone" : "message");
                            resultBean.setTaskTo(taskTo);

                            Intent intent = new Intent();
                            intent.putExtra("sceneItemResultBean", resultBean);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                reportDialog.show(getSupportFragmentManager(), "");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the scene chooser (12289) and from device screens (12290) are handed back
        // unchanged, so the bean built deeper in the flow reaches this activity's caller;
        // cancelled results or other codes leave the screen open.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 12290 || requestCode == 12289) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void loadRoomContainers() {
        Type type = new TypeToken<List<RoomContainerBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<>(3);
        // The two flags are always opposites: a condition picker sends triggerCondition=true and
        // triggerResult=false, and a task picker sends the reverse.
        params.put("triggerCondition", String.valueOf(isCondition));
        params.put("triggerResult", String.valueOf(!isCondition));
        Call handle = HttpHelper.getInstance().get(ApiUrls.SCENE_CONTAINERS, params,
                new JsonCallback<RoomContainerBean>(this, RoomContainerBean.class, type) {
                    @Override
                    public void onSuccess(List<RoomContainerBean> containers) {
                        // A null list is treated as empty, so showRooms still chooses between the
                        // empty hint and the header.
                        List<RoomContainerBean> list = containers == null ? new ArrayList<RoomContainerBean>() : containers;
                        showRooms(list);
                    }

                    @Override
                    public void onFailure(String message, Call requestHandle, Throwable throwable) {
                        // A failure only shows a toast; the list stays unset and neither the empty
                        // hint nor the header appears.
                        String msg = TextUtils.isEmpty(message) ?
                                getString(R.string.net_error) : message;
                        Toast.makeText(SceneSupportActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });

        pendingRequests.add(handle);
    }

    private void showRooms(List<RoomContainerBean> list) {
        rooms.clear();
        rooms.addAll(list);

        //若没有设备，显示无设备提示
        if (rooms.isEmpty() && !hasSensorId) {
            clSceneBaseDetail.setVisibility(View.GONE);
            actvNoneDevice.setVisibility(View.VISIBLE);
            actvNoneDevice.setText(isCondition ? R.string.scene_no_device_to_condition : R.string.scene_no_device_to_task);
        } else {
            // Condition pickers get no header. Task pickers inflate the stub, and a ViewStub can
            // be inflated only once, so this branch must run at most once per activity.
            if (!isCondition) {
                vsubSceneDetail.setLayoutResource(R.layout.vsub_scene_support_device);
                //延时，情景，上报机制
                headerView = vsubSceneDetail.inflate();
                AppCompatTextView actvScene = (AppCompatTextView) headerView.findViewById(R.id.actv_scene_support_scene);
                actvScene.setOnClickListener(this);
                headerView.findViewById(R.id.actv_scene_support_delay).setOnClickListener(this);
                headerView.findViewById(R.id.actv_scene_support_report).setOnClickListener(this);
                // The scene shortcut is made visible only with a sensorId; otherwise it keeps the
                // visibility set in its layout.
                if (hasSensorId) {
                    actvScene.setVisibility(View.VISIBLE);
                }
            }

            //若有设备集合则显示
            if (!rooms.isEmpty()) {
                //进行设备集合设置
                setupRecyclerView();
            }
        }
    }

    //进行设备集合设置
    private void setupRecyclerView() {
        // The device section gets its title only under the task header.
        View header = null;
        SceneSupportAdapter adapter = new SceneSupportAdapter(this, rooms, itemListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSceneDetail.setLayoutManager(layoutManager);
        //分割线
        rvSceneDetail.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // headerView is non-null only for task pickers, so a condition list starts directly with
        // the rooms.
        if (headerView != null) {
            header = LayoutInflater.from(this).inflate(R.layout.item_scene_header_view, null, false);
            AppCompatTextView actv = (AppCompatTextView) header.findViewById(R.id.actv_item_scene_header_tag);
            actv.setText(R.string.category_device_add);
            // dpToPx converts 10 dp into pixels for the title's top padding.
            header.setPadding(0, ScreenUtils.dpToPx(10.0F), 0, 0);
        }

        // Drag start on move and on long press is turned off and the drag scale is 1.0, so neither
        // gesture starts a drag.
        RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setInitiateOnLongPress(false);
        dragDropManager.setDraggingItemScale(1.0F);

        // The header adapter, when present, is added first so the title sits above the rooms.
        ComposedAdapter composedAdapter = new ComposedAdapter();
        if (header != null) {
            composedAdapter.addAdapter(new AllHeaderViewAdapter(header));
        }
        composedAdapter.addAdapter(dragDropManager.createWrappedAdapter(adapter));
        // The drag manager is attached before the composed adapter is set on the list.
        dragDropManager.attachRecyclerView(rvSceneDetail);

        rvSceneDetail.setAdapter(composedAdapter);
    }
}
