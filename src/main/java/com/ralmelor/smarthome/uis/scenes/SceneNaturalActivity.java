/*
 * Lets the user pick an outdoor sensor condition for a scene and returns it to the activity that
 * started this screen. The city comes from saved preferences or the city picker, and `loadSensors`
 * fetches that city's outdoor sensors. `updateGroups` groups them by condition type and keeps
 * every group expanded in the list, while `onScroll` keeps a sticky group header above the list.
 * Tapping a sensor leads to one of three paths: a range dialog, a value-list dialog, or a direct
 * command result. Each path ends in `setResultAndFinish`, which packs the condition bean and the
 * incoming position into the result. Every HTTP call is kept in `requests`, and `onDestroy`
 * cancels them along with any open dialog.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.widgets.dialog.DegreeDoubleDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.listener.DoubleSeekBarBottomDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.SensorSelectListener;
import com.ralmelor.smarthome.adapter.scenes.SceneSensorsAdapter;
import com.ralmelor.smarthome.bases.BaseActivity;
import com.ralmelor.smarthome.beans.scenes.GroupSceneSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorCmdBean;
import com.ralmelor.smarthome.beans.scenes.SceneSensorBean;
import com.ralmelor.smarthome.dialogs.scenes.SceneCityDialog;
import okhttp3.Call;
import com.flyco.dialog.widget.base.BaseDialog;
import app.sync.SceneUtils;
import app.util.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneNaturalActivity extends BaseActivity implements AbsListView.OnScrollListener,
        ExpandableListView.OnChildClickListener, SensorSelectListener {
    @BindView(R.id.actv_scene_city) AppCompatTextView actvSceneCity;
    @BindView(R.id.actv_scene_sensor_group) AppCompatTextView actvSceneSensorGroup;
    @BindView(R.id.elv_scene_sensor) ExpandableListView elvSceneSensor;
    @BindView(R.id.ll_scene_city) LinearLayout llSceneCity;
    @BindView(R.id.top_actv_title) AppCompatTextView topActvTitle;
    @BindView(R.id.fl_scene_sensor) FrameLayout flSceneSensor;

    private LoadingDialog2 loadingDialog = null;
    /**
     * Each call started by `loadSensors` is added here so `onDestroy` can cancel it and no
     * callback reaches a destroyed activity.
     */
    private List<Call> requests = new ArrayList<>();
    private List<GroupSceneSensorBean> groupList = new ArrayList<>(2);
    private SceneSensorsAdapter sensorsAdapter = null;
    /**
     * Slot index read from the intent and passed back unchanged in the result; -1 when the extra
     * is absent.
     */
    private int conditionPosition = -1;
    private ItemSceneCondiBean conditionBean = null;
    /**
     * Set from the tapped group in `onChildClick` and written both into the result extra and the
     * condition bean.
     */
    private String conditionType = "";
    /**
     * Height of the last group row measured at the list top; stays 0 until one is measured, and
     * `onScroll` stops early while it is 0.
     */
    private int headerHeight;
    private int groupCount = 0;
    /**
     * Group whose name the sticky header shows; -1 means no header positioning is done in
     * `onScroll`.
     */
    private int expandedGroup = -1;
    private Drawable arrowDrawable = null;
    private SceneCityDialog cityDialog = null;
    private BaseDialog popupDialog = null;
    /**
     * Set by `onConfirm` so the dismiss listener installed in `showDialog` finishes the activity;
     * reset to false for each new dialog.
     */
    private boolean finishOnDismiss = false;

    /**
     * Creates the loading dialog lazily, once, as non-cancelable, and does nothing on a finishing
     * or destroyed activity so no window is attached to a dying one.
     */
    protected void showLoading() {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showCentered();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_sensor;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    /**
     * Cancels every pending request still running and closes any open sensor dialog, so no
     * callback or window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();

        for (Call handle : requests) {
            if (!handle.isCanceled()) {
                handle.cancel();
            }
        }

        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // May be null when no bean was passed; `setResultAndFinish` then creates a new
        // `ItemSceneCondiBean`.
        conditionBean = (ItemSceneCondiBean) intent.getSerializableExtra("sceneItemConditBean");
        conditionPosition = intent.getIntExtra("sceneItemConditPosition", -1);

        topActvTitle.setText(R.string.out_door_changed);
        llSceneCity.setVisibility(View.VISIBLE);
        elvSceneSensor.setOnChildClickListener(this);
        elvSceneSensor.setOnScrollListener(this);
        // Group clicks are consumed so groups can never collapse; `updateGroups` expands them all
        // and the sticky header relies on that.
        elvSceneSensor.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 屏蔽分组的点击事件
                return true;
            }
        });
        sensorsAdapter = new SceneSensorsAdapter(this, groupList, null);
        elvSceneSensor.setAdapter(sensorsAdapter);

        String cityId = "";
        String cityName = "";
        cityId = (String) PrefsManager.getInstance().getValue("cityId", cityId);
        cityName = (String) PrefsManager.getInstance().getValue("cityName", cityName);

        // A city counts as chosen only when both the id and the name are non-empty; otherwise both
        // are cleared and the placeholder is shown.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
            cityId = "";
            cityName = "";
        } else {
            // 已标记有城市了
            showLoading();
            // `loadSensors` calls `showLoading` again, but the `isShowing` check there keeps a
            // single dialog on screen.
            loadSensors(cityId);
        }

        // Stores the id as the city view's tag, which `setResultAndFinish` reads back.
        updateCityView(cityName, cityId);
    }

    @OnClick({R.id.top_aciv_back, R.id.ll_scene_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
            case R.id.ll_scene_city:
                // 弹出选择城市的对话框，并选择城市后更新城市
                showCityPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPos, int childPos, long id) {
        GroupSceneSensorBean groupBean = groupList.get(groupPos);
        ItemSceneResultSensorBean childBean = groupBean.getChildSensorList().get(childPos);
        conditionType = groupBean.getConditionType();
        if (!TextUtils.isEmpty(childBean.getRangeStart())) {
            // 显示选择数据的对话框
            showSensorDialog(true, childBean);
        } else {
            // 检查是否有批选项
            if (CommonUtils.isNotEmpty(childBean.getValueList())) {
                // 显示批选项
                showSensorDialog(false, childBean);
            } else {
                // 处理命令
                handleCommand(childBean);
            }
        }

        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Sticky header. The row at the top-left is found, and if it is a group row its height is
     * recorded. Off the list's top, the header then shows that group's name while the group is
     * expanded. topMargin =
     * -(headerHeight - offset) pushes the header up as the next group arrives. For example, with
     * headerHeight 60 and the next group's top at 20, topMargin is -40, so 20px of the header stay
     * visible.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At the very top no header is needed, because the real group row is visible.
        if (firstVisibleItem == 0) {
            actvSceneSensorGroup.setVisibility(View.GONE);
        }

        if (sensorsAdapter == null) {
            return;
        }

        boolean shown;
        // Finds the row under the list's top-left corner; -1 when no row is there, in which case
        // only the margin update below runs.
        int position = view.pointToPosition(0, 0);
        long flatPosition;
        int groupPosition;
        int childPosition;
        int subPosition;
        int subHeight;

        if (position != -1) {
            flatPosition = elvSceneSensor.getExpandableListPosition(position);
            childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
            groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
            // A child index of -1 means the top row is a group row, so its height becomes the
            // header height.
            if (childPosition == -1) {
                // 表明当前的item是父类
                subPosition = position - elvSceneSensor.getFirstVisiblePosition();
                View child = elvSceneSensor.getChildAt(subPosition);
                subHeight = child.getHeight();
                headerHeight = subHeight;
            }

            // Nothing has been measured yet, so a margin computed from 0 would be meaningless.
            if (headerHeight == 0) {
                return;
            }

            String header = "";
            if (groupCount > 0) {
                // The header follows the group of the top row, whether that row is the group
                // itself or one of its children.
                expandedGroup = groupPosition;
                GroupSceneSensorBean groupBean = (GroupSceneSensorBean) sensorsAdapter.getGroup(expandedGroup);
                if (groupBean == null) {
                    return;
                }
                header = groupBean.getSensorName();
                actvSceneSensorGroup.setText(header);
                // The header is visible only away from the first row and while the top row's group
                // is expanded.
                shown = firstVisibleItem != 0 && expandedGroup == groupPosition && elvSceneSensor.isGroupExpanded(groupPosition);
                actvSceneSensorGroup.setVisibility(shown ? View.VISIBLE : View.GONE);
            }

            if (groupCount == 0) {
                actvSceneSensorGroup.setVisibility(View.GONE);
            }
        }

        // With the example from the method comment, headerHeight 60 and offset 20 give topMargin
        // -40. When no other group is near, offset equals headerHeight and topMargin is 0.
        if (expandedGroup != -1) {
            int offset = computeHeaderOffset();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) actvSceneSensorGroup.getLayoutParams();
            layoutParams.topMargin = -(headerHeight - offset);
            actvSceneSensorGroup.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks at the row one header-height below the top. If it belongs to another group, that row's
     * top is returned, which is smaller than headerHeight while it pushes into the header.
     * Otherwise headerHeight is returned, which leaves the header in place.
     */
    private int computeHeaderOffset() {
        int offset = headerHeight;
        int adjacentPosition = elvSceneSensor.pointToPosition(0, headerHeight);
        if (adjacentPosition != -1) {
            long flatPosition = elvSceneSensor.getExpandableListPosition(adjacentPosition);
            int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
            if (groupPosition != expandedGroup) {
                View adjacentView = elvSceneSensor.getChildAt(adjacentPosition - elvSceneSensor.getFirstVisiblePosition());
                offset = adjacentView.getTop();
            }
        }

        return offset;
    }

    /**
     * An empty id only resets the city view to its placeholder. Otherwise it sends a GET with
     * `locationId` and parses the body as a `SceneSensorBean` list through the `TypeToken`.
     */
    private void loadSensors(String cityId) {
        if (TextUtils.isEmpty(cityId)) {
            updateCityView("", "");
        } else {
            showLoading();
            final Type listType = new TypeToken<List<SceneSensorBean>>() {}.getType();
            Map<String, String> params = new HashMap<>(2);
            params.put("locationId", cityId);
            Call requestHandle = HttpHelper.getInstance().get(ApiUrls.OUTDOOR_SENSORS, params,
                    new JsonCallback<SceneSensorBean>(this, SceneSensorBean.class, listType) {
                        @Override
                        public void onSuccess(List<SceneSensorBean> sensors) {
                            if (sensors == null) {
                                // A null list goes through `onFailure` with a null message, so the
                                // generic network error toast is shown.
                                onFailure(null, null, null);
                            } else {
                                // 把传感器分组
                                List<GroupSceneSensorBean> groups = SceneUtils.groupSensorsByConditionType(sensors);
                                SceneNaturalActivity.this.updateGroups(groups);
                                SceneNaturalActivity.this.dismissLoading();
                            }
                        }

                        @Override
                        public void onFailure(String message, Call requestHandle, Throwable throwable) {
                            SceneNaturalActivity.this.dismissLoading();
                            String errorMsg = TextUtils.isEmpty(message) ? SceneNaturalActivity.this.getString(R.string.net_error) : message;
                            Toast.makeText(SceneNaturalActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            // Kept so `onDestroy` can cancel the call if the activity dies before it completes.
            requests.add(requestHandle);
        }
    }

    /**
     * Refills the same `groupList` object the adapter was built with instead of replacing it, then
     * resets the header state. It expands every group without animation. Afterwards
     * `expandedGroup` is the last index, or -1 for an empty list.
     */
    private void updateGroups(List<GroupSceneSensorBean> sensorBeanList) {
        actvSceneSensorGroup.setVisibility(View.GONE);
        groupList.clear();
        groupList.addAll(sensorBeanList);
        sensorsAdapter.notifyDataSetChanged();
        expandedGroup = -1;
        groupCount = sensorBeanList.size();
        if (groupCount != 0) {
            // Scrolls back to the top so the header logic starts from the first group.
            elvSceneSensor.setSelection(0);
        }
        for (int i = 0; i < groupCount; i++) {
            elvSceneSensor.expandGroup(i, false);
            expandedGroup = i;
        }
    }

    /**
     * An empty name shows the placeholder text in the warm color, clears the id and hides the
     * arrow. A real city is shown in green-blue with the arrow. The id is kept as the view's tag
     * in both cases.
     */
    private void updateCityView(String cityName, String cityId) {
        Drawable drawable = null;
        int colorId;
        if (TextUtils.isEmpty(cityName)) {
            cityId = "";
            cityName = getString(R.string.choose_support_city);
            colorId = R.color.floor_warm_color;
        } else {
            colorId = R.color.green_blue;
            drawable = getArrowDrawable();
        }

        actvSceneCity.setText(cityName);
        actvSceneCity.setTag(cityId);
        // 设置箭头在右边
        actvSceneCity.setCompoundDrawables(null, null, drawable, null);
        actvSceneCity.setTextColor(ContextCompat.getColor(this, colorId));
    }

    /**
     * `setCompoundDrawables` draws using the drawable's bounds, so they are set once to its
     * intrinsic size when the drawable is first loaded.
     */
    public Drawable getArrowDrawable() {
        if (arrowDrawable == null) {
            arrowDrawable = ContextCompat.getDrawable(this, R.drawable.add_device_right_arrow);
            arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
        }

        return arrowDrawable;
    }

    /**
     * The picker is built once and reused. Each pick reloads the sensor list for the new city id
     * and updates the city label.
     */
    private void showCityPicker() {
        if (cityDialog == null) {
            cityDialog = new SceneCityDialog();
            cityDialog.setCityPickListener(new SceneCityDialog.CityPickListener() {
                @Override
                public void onCityPicked(String name, String id) {
                    // 更新传感器列表
                    loadSensors(id);
                    // 更新城市控件
                    updateCityView(name, id);
                }
            });
        }

        cityDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Both dialogs are anchored to `flSceneSensor` and report back through `onConfirm`. The sensor
     * is handed to whichever dialog was built, but only when `showDialog` actually showed it.
     */
    private void showSensorDialog(boolean single, ItemSceneResultSensorBean sensor) {
        DoubleSeekBarBottomDialog seekBarDialog = null;
        DegreeDoubleDialog degreeDialog = null;
        BaseDialog dialog;
        if (single) {
            seekBarDialog = new DoubleSeekBarBottomDialog(this, flSceneSensor);
            seekBarDialog.setListener(this);
            dialog = seekBarDialog;
        } else {
            degreeDialog = new DegreeDoubleDialog(this, flSceneSensor);
            degreeDialog.setListener(this);
            dialog = degreeDialog;
        }

        if (showDialog(dialog)) {
            if (seekBarDialog != null) {
                seekBarDialog.showSensor(sensor);
            }
            if (degreeDialog != null) {
                degreeDialog.setSensorBean(sensor);
            }
        }
    }

    /**
     * Returns false without showing anything on a finishing or destroyed activity. Otherwise it
     * keeps the dialog in `popupDialog` for `onDestroy` and sets its height to 150 dp. It also
     * installs a dismiss listener that finishes the activity only after `onConfirm`.
     */
    private boolean showDialog(@NonNull BaseDialog dialog) {
        if (isFinishing() || isDestroyed()) {
            return false;
        }

        popupDialog = dialog;
        finishOnDismiss = false;
        // 对话框都不响应点击外部消失的动作
        popupDialog.setCanceledOnTouchOutside(false);
        Window window = popupDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ScreenUtils.dpToPx(150.0F);
            window.setAttributes(params);
        }

        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (finishOnDismiss) {
                    finish();
                }
            }
        });

        popupDialog.show();
        return true;
    }

    /**
     * Sets the result without finishing; finishing is deferred to the dismiss listener from
     * `showDialog`.
     */
    @Override
    public void onConfirm(ItemSceneResultSensorBean sensor) {
        // 返回当前的结果了
        setResultAndFinish(false, sensor);
        // 对话框关闭后结束页面
        finishOnDismiss = true;
    }

    /**
     * Uses the sensor name as the selected text when none is set. The result is returned only when
     * `cmdArgs` exists; otherwise the click has no further effect. The built expression is
     * attached only when it is non-empty.
     */
    private void handleCommand(ItemSceneResultSensorBean sensor) {
        String selected = sensor.getSelected();
        if (TextUtils.isEmpty(selected)) {
            sensor.setSelected(sensor.getSensorName());
        }

        ItemSceneResultSensorCmdBean cmdBean = sensor.getCmdArgs();
        if (cmdBean != null) {
            String expression = SceneUtils.buildValueExpression(cmdBean);
            if (!TextUtils.isEmpty(expression)) {
                sensor.setJavascript(expression);
            }

            // 结束掉页面并返回数据
            setResultAndFinish(true, sensor);
        }
    }

    /**
     * 设置页面返回值，并结束页面
     *
     * @param finish 是否结束页面
     * @param sensor 传感器参数
     */
    private void setResultAndFinish(boolean finish, ItemSceneResultSensorBean sensor) {
        // The bean passed in through the intent is updated in place, or a new one is created when
        // none was given.
        Intent data = new Intent();
        data.putExtra("sceneConditionType", conditionType);
        if (conditionBean == null) {
            conditionBean = new ItemSceneCondiBean();
        }

        // 如果城市名存在的话就设置上去
        String cityName = actvSceneCity.getText().toString();
        if (!TextUtils.isEmpty(cityName)) {
            conditionBean.setContainerName(cityName);
        }

        // 如果城市id存在的话也应当设置到返回值中去
        String cityId = (String) actvSceneCity.getTag();
        if (!TextUtils.isEmpty(cityId)) {
            conditionBean.setLocationId(cityId);
        }

        conditionBean.setContainerId(sensor.getContainerId());
        conditionBean.setConditionType(conditionType);
        conditionBean.setContainerAvatar(sensor.getContainerAvatar());
        // Converts the tapped sensor into the condition sensor, using the type of the group it
        // came from.
        conditionBean.setConditionSensor(SceneUtils.toCondiSensorBean(sensor, conditionType));

        data.putExtra("sceneItemConditBean", conditionBean);
        // Passed back unchanged, so the receiver gets the same index it sent.
        data.putExtra("sceneItemConditPosition", conditionPosition);
        setResult(Activity.RESULT_OK, data);

        if (finish) {
            finish();
        }
    }

}
