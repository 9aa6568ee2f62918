/*
 * Lets the user pick a sensor, and sometimes a value for it, for a scene condition or task, then
 * returns the choice to the calling screen. initViews reads the scene item from the intent extras.
 * loadSensors then fetches the sensors for the item's container, groups them through SceneUtils
 * and shows them in an expandable list with every group expanded. onChildClick either opens a
 * dialog (bottom dialogs report back through onConfirm, the text dialog through
 * ValueSelectListener) or returns the choice at once through finishWithResult. onScroll and
 * getStickyHeaderTop keep a floating group title pinned above the list while it scrolls.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.DegreeDoubleDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.SpeechEditDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DoubleSeekBarBottomDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.SensorSelectListener;
import com.obvifen.smarthome_app.widgets.dialog.listener.SingleSeekBarBottomDialog;
import com.ralmelor.smarthome.adapter.scenes.SceneSensorsAdapter;
import com.ralmelor.smarthome.bases.BaseActivity;
import com.ralmelor.smarthome.beans.scenes.GroupSceneSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorCmdBean;
import com.ralmelor.smarthome.beans.scenes.SceneSensorBean;

import okhttp3.Call;
import com.flyco.dialog.widget.base.BaseDialog;
import app.sync.SceneUtils;
import app.util.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneSensorsActivity extends BaseActivity
    implements AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener, SensorSelectListener {

  @BindView(R.id.elv_scene_sensor)
  ExpandableListView elvSceneSensor;
  @BindView(R.id.actv_none_device)
  AppCompatTextView actvNoneDevice;
  @BindView(R.id.actv_scene_sensor_group)
  AppCompatTextView actvSceneSensorGroup;
  @BindView(R.id.fl_scene_sensor)
  FrameLayout flSceneSensor;
  @BindView(R.id.top_actv_title)
  AppCompatTextView topActvTitle;

  /**
   * Scene item passed in by the caller; its result sensor is replaced and the same object is sent
   * back in the result intent.
   */
  private ItemSceneResultBean resultBean;
  private LoadingDialog2 loadingDialog = null;
  /**
   * Echoed back unchanged so the caller can find which item was edited; -1 when the extra is
   * absent.
   */
  private int resultPosition = -1;
  private boolean isCondition = false;
  private int viewId = 0;
  private ItemSceneResultSensorBean resultSensor;
  /**
   * Kept so onDestroy can cancel a request still in flight.
   */
  private Call sensorsRequest = null;
  /**
   * Only filled when isCondition is true, so finishWithResult only returns it for conditions.
   */
  private String conditionType = "";
  private SceneSensorsAdapter adapter = null;
  private SpeechEditDialog valueDialog = null;
  private BaseDialog bottomDialog = null;
  /**
   * Set by onConfirm so that dismissing the bottom dialog closes the activity; showBottomDialog
   * resets it for each new dialog.
   */
  private boolean finishOnDialogDismiss = false;

  /**
   * Creates the non-cancelable dialog on first use and reuses it afterwards; does nothing once the
   * activity is finishing or destroyed, so no window is attached to a dead activity.
   */
  protected void showLoading() {
    if (isDestroyed() || isFinishing()) return;
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog2(this);
      loadingDialog.setCanceledOnTouchOutside(false);
      loadingDialog.setCancelable(false);
    }
    loadingDialog.showCentered();
  }

  protected void hideLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
  }

  @Override protected int getStatusBarColor() {
    return R.color.value_EDEDEE;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_scene_sensor;
  }

  @Override protected int getPaddedViewId() {
    return R.id.fl_topbar;
  }

  /**
   * Cancels the pending request so its callback cannot touch views after teardown, and dismisses
   * any open dialog so its window is not leaked.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    hideLoading();
    if (sensorsRequest != null && !sensorsRequest.isCanceled()) sensorsRequest.cancel();
    if (bottomDialog != null && bottomDialog.isShowing()) bottomDialog.dismiss();
    if (valueDialog != null && valueDialog.isShowing()) valueDialog.dismiss();
  }

  @Override protected void initViews(@Nullable Bundle savedInstanceState) {
    Bundle bundle = getIntent().getExtras();
    // Without a scene item there is nothing to edit or return, so the screen closes before any
    // request is made.
    resultBean = (ItemSceneResultBean) bundle.getSerializable("sceneItemResultBean");
    if (resultBean == null) {
      finish();
      return;
    }
    resultPosition = bundle.getInt("sceneItemResultPosition", -1);
    isCondition = bundle.getBoolean("isCondition", false);
    if (isCondition) conditionType = bundle.getString("sceneConditionType", "条件");
    viewId = resultBean.getViewId();
    resultSensor = resultBean.getResultSensor();
    topActvTitle.setText(resultBean.getContainerName());
    // Sensor loading starts here, so the list is filled asynchronously after initViews returns.
    loadSensors(resultBean.getContainerId());
  }

  @OnClick(R.id.ivbtn_topbar_back) public void onViewClicked() {
    finish();
  }

  private void loadSensors(long containerId) {
    showLoading();
    // The TypeToken subclass keeps the generic List element type, which erasure would otherwise
    // drop, so the JSON callback can parse a list.
    Type listType = new TypeToken<List<SceneSensorBean>>() {
    }.getType();
    Map<String, String> params = new HashMap<>(2);
    params.put("containerId", String.valueOf(containerId));
    sensorsRequest =
        HttpHelper.getInstance().get(ApiUrls.SCENE_SENSORS, params, new JsonCallback<SceneSensorBean>(this, SceneSensorBean.class, listType) {
          @Override public void onSuccess(List<SceneSensorBean> response) {
            if (response == null || response.isEmpty()) {
              hideLoading();
              showNoDeviceHint();
              return;
            }
            //创建分组
            List<GroupSceneSensorBean> groups =
                SceneUtils.buildGroupedSensors(SceneSensorsActivity.this, isCondition, response, viewId, resultSensor);
            // Grouping can filter out every sensor for the given mode, so an empty result still
            // falls back to the hint.
            if (groups.isEmpty()) {
              showNoDeviceHint();
            } else {
              showGroups(groups);
            }
            hideLoading();
          }

          @Override public void onFailure(String msg, Call handler, Throwable throwable) {
            hideLoading();
            // Uses the server's message when there is one, otherwise a generic network error
            // string.
            String tip = TextUtils.isEmpty(msg) ? getString(R.string.net_error) : msg;
            Toast.makeText(SceneSensorsActivity.this, tip, Toast.LENGTH_SHORT).show();
          }
        });
  }

  /**
   * Group total and the group currently shown in the floating title, both read by the scroll
   * handlers.
   */
  private int groupCount = 0;
  private int currentGroupIndex = -1;

  private void showGroups(List<GroupSceneSensorBean> groups) {
    elvSceneSensor.setOnChildClickListener(this);
    elvSceneSensor.setOnScrollListener(this);
    // Returning true consumes group clicks, so the user cannot collapse the groups that showGroups
    // expands.
    elvSceneSensor.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
      }
    });
    adapter = new SceneSensorsAdapter(this, groups, resultSensor);
    elvSceneSensor.setAdapter(adapter);
    currentGroupIndex = -1;
    groupCount = groups.size();
    // Expands every group without animation; afterwards currentGroupIndex is groupCount - 1, or
    // stays -1 when there are no groups.
    for (int i = 0; i < groupCount; i++) {
      elvSceneSensor.expandGroup(i, false);
      currentGroupIndex = i;
    }
  }

  private void showNoDeviceHint() {
    actvNoneDevice.setVisibility(View.VISIBLE);
    actvNoneDevice.setText(this.isCondition ? R.string.scene_device_no_condition : R.string.scene_device_no_task);
  }

  /**
   * Dispatch order matters: range sensors come first, then value-list sensors, then one fixed
   * serial, then direct selection, and batch lists come last. Returns true for every click unless
   * no adapter has been set yet.
   */
  @Override public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    if (adapter == null) return false;
    GroupSceneSensorBean groupBean = (GroupSceneSensorBean) adapter.getGroup(groupPosition);
    ItemSceneResultSensorBean sensorBean = (ItemSceneResultSensorBean) adapter.getChild(groupPosition, childPosition);
    if (groupBean == null || sensorBean == null) return true;
    String sensorName = groupBean.getSensorName();
    String sensorSn = sensorBean.getSensorSn();
    if (TextUtils.isEmpty(sensorName) || TextUtils.isEmpty(sensorSn)) return true;
    //判断选择的传感器是否带有数值范围
    boolean isRange = !TextUtils.isEmpty(sensorBean.getRangeStart());
    if (isRange) {
      resultBean.setResultSensor(sensorBean);
      showSeekBarDialog(sensorBean);
    } else if (CommonUtils.isNotEmpty(sensorBean.getValueList())) {
      //带有取值列表的传感器显示取值选择对话框
      resultBean.setResultSensor(sensorBean);
      showDegreeDialog(sensorBean);
    } else if (TextUtils.equals("01000900C2", sensorSn)) {
      String sceneValue = sensorBean.getSelected();//从选择的值获取文本
      String defaultValue = "";
      // Pre-fills the editor with the text after the first colon; for example "Level: 25" gives "
      // 25", with the leading space kept. Text without a colon gives an empty default.
      int splitIndex = sceneValue.indexOf(":");
      if (sceneValue.contains(":")) {//分割提取的文本
        defaultValue = sceneValue.substring(splitIndex + 1);
      }
      showValueDialog(defaultValue, sensorName, sensorBean);
    } else if (sensorBean.getSensorId() != -1 || !CommonUtils.isNotEmpty(sensorBean.getMapBatchList())) {
      //选取指定传感器
      ItemSceneResultSensorBean sceneResultSensorBean = attachCmdArgs(sensorName, sensorBean);
      if (sceneResultSensorBean != null) finishWithResult(true, sceneResultSensorBean);
    } else {
      List<ItemSceneResultSensorBean> beanList = sensorBean.getMapBatchList();
      // Each batch item gets its own selected text and expression; items without command arguments
      // are dropped from the list before the parent is returned.
      if (sensorSn.contains("00060000")) {
        List<ItemSceneResultSensorBean> batchList = new ArrayList<>(beanList.size());
        for (ItemSceneResultSensorBean item : beanList) {
          ItemSceneResultSensorBean sensorResult = attachCmdArgs(item.getSensorName(), item);
          if (sensorResult != null) batchList.add(sensorResult);
        }
        sensorBean.setMapBatchList(batchList);
        finishWithResult(true, sensorBean);
      } else if (TextUtils.equals("0101010110", sensorSn)) {
        ItemSceneResultSensorBean resultSensor = null;
        String script = "";
        // Items without arguments or with an empty expression are skipped. The first usable item
        // is copied as the result, and expressions are chained, so "a" then "b" becomes "a && b".
        // If no item yields an expression, nothing is returned and the screen stays open.
        for (ItemSceneResultSensorBean item : beanList) {
          ItemSceneResultSensorCmdBean cmdArgs = item.getCmdArgs();
          if (cmdArgs == null) continue;
          String value = SceneUtils.buildValueExpression(cmdArgs);
          if (TextUtils.isEmpty(value)) continue;
          if (resultSensor == null) resultSensor = new ItemSceneResultSensorBean(item);
          script =
              TextUtils.isEmpty(script) ? value : script + " && " + value;//使用"&&"连接
        }
        if (resultSensor != null && !TextUtils.isEmpty(script)) {
          // The label combines the copied item's name with the parent row's selected text.
          resultSensor.setSelected(resultSensor.getSensorName() + ": " + sensorBean.getSelected());
          resultSensor.setJavascript(script);
          finishWithResult(true, resultSensor);
        }
      }//非以上类型的传感器无处理
    }
    return true;
  }

  /**
   * 显示传感器值编辑或选择对话框
   *
   * @param value 编辑框的初始值
   * @param sensorName 传感器名称
   * @param sensorBean 关联的传感器选取结果对象
   */
  private void showValueDialog(String value, String sensorName, ItemSceneResultSensorBean sensorBean) {
    if (isFinishing() || isDestroyed()) return;
    // A listener is created for each dialog, so the save callback updates this exact sensor.
    valueDialog = new SpeechEditDialog(this, value, new ValueSelectListener(sensorName, sensorBean));
    valueDialog.show();
  }

  /**
   * 根据传感器控制命令创建指定选取传感器选择结果，如果无法构造，则返回null
   */
  private ItemSceneResultSensorBean attachCmdArgs(String sensorName, ItemSceneResultSensorBean resultSensor) {
    ItemSceneResultSensorCmdBean cmdArgs = resultSensor.getCmdArgs();
    if (cmdArgs == null) return null;
    if (!sensorName.equals(getString(R.string.scene_device_switch))) {
      resultSensor.setSelected(sensorName + ": " + resultSensor.getSelected());
    }
    String value = SceneUtils.buildValueExpression(cmdArgs);
    if (!TextUtils.isEmpty(value)) resultSensor.setJavascript(value);
    return resultSensor;
  }

  /**
   * 直接返回传感器结果到调用处
   */
  private void finishWithResult(boolean finish, ItemSceneResultSensorBean sensorResult) {
    Intent intent = new Intent();
    // The condition type goes back only for conditions, alongside the updated item and its
    // original position.
    if (isCondition && !TextUtils.isEmpty(conditionType)) intent.putExtra("sceneConditionType", this.conditionType);
    resultBean.setResultSensor(sensorResult);
    intent.putExtra("sceneItemResultBean", this.resultBean);
    intent.putExtra("sceneItemResultPosition", this.resultPosition);
    setResult(Activity.RESULT_OK, intent);
    if (finish) finish();
  }

  /**
   * 显示多值传感器选择对话框
   */
  private void showDegreeDialog(ItemSceneResultSensorBean sensorSelected) {
    // Dialog content is set only after showBottomDialog succeeds, so nothing is filled in when the
    // activity is finishing.
    DegreeDoubleDialog dialog = new DegreeDoubleDialog(this, flSceneSensor);
    dialog.setListener(this);
    if (!showBottomDialog(dialog)) return;
    dialog.setSensorBean(sensorSelected);
  }

  /**
   * 显示滑动条传感器选择对话框
   */
  private void showSeekBarDialog(ItemSceneResultSensorBean sensorBean) {
    BaseDialog dialog;
    DoubleSeekBarBottomDialog seekBarDialog = null;
    SingleSeekBarBottomDialog singleSeekBarDialog = null;
    // Conditions use a two-thumb slider to choose a range, while tasks use a single-thumb slider
    // to choose one value.
    if (this.isCondition) {//创建双滑动条对话框
      seekBarDialog = new DoubleSeekBarBottomDialog(this, flSceneSensor);
      seekBarDialog.setListener(this);
      dialog = seekBarDialog;
    } else {//创建单滑动条对话框
      singleSeekBarDialog = new SingleSeekBarBottomDialog(this, flSceneSensor);
      singleSeekBarDialog.setListener(this);
      dialog = singleSeekBarDialog;
    }
    if (!showBottomDialog(dialog)) return;
    if (seekBarDialog != null) seekBarDialog.showSensor(sensorBean);
    if (singleSeekBarDialog != null) singleSeekBarDialog.showSensor(sensorBean);
  }

  /**
   * 显示底部对话框
   *
   * @return 是否显示成功
   */
  private boolean showBottomDialog(@NonNull BaseDialog dialog) {
    // Refuses to show a dialog on a finishing or destroyed activity; callers stop when it returns
    // false.
    if (isFinishing() || isDestroyed()) return false;
    this.bottomDialog = dialog;
    // Reset so that cancelling a dialog without confirming leaves the user on the list.
    this.finishOnDialogDismiss = false;
    bottomDialog.setCanceledOnTouchOutside(false);
    Window window = bottomDialog.getWindow();
    if(window != null){
      WindowManager.LayoutParams params = window.getAttributes();
      // Fixes the dialog window height at 150dp, converted to pixels.
      params.height = ScreenUtils.dpToPx(150f);
      window.setAttributes(params);
    }
    bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialogInterface) {
        if (finishOnDialogDismiss) finish();
      }
    });
    bottomDialog.show();
    return true;
  }

  /**
   * 传感器选择确认回调
   */
  @Override public void onConfirm(ItemSceneResultSensorBean sensorBean) {
    finishWithResult(false, sensorBean);
    finishOnDialogDismiss = true;
  }

  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  private int headerHeight;

  @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    //列表位于顶部时隐藏悬浮组名
    if (firstVisibleItem == 0) actvSceneSensorGroup.setVisibility(View.GONE);
    if (adapter == null) return;
    //获取第一个可见的位置
    int firstVisiblePosition = view.pointToPosition(0, 0);
    if (firstVisiblePosition != -1) {
      long packedPosition = elvSceneSensor.getExpandableListPosition(firstVisiblePosition);
      // A child index of -1 marks a group header row.
      int childPos = ExpandableListView.getPackedPositionChild(packedPosition);
      int groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);
      //-1 当前在组头
      if (childPos == -1)
        headerHeight = elvSceneSensor.getChildAt(firstVisiblePosition - elvSceneSensor.getFirstVisiblePosition()).getHeight();
      if (headerHeight == 0) return;
      if (groupCount > 0) {
        currentGroupIndex = groupPos;
        GroupSceneSensorBean groupBean = (GroupSceneSensorBean) adapter.getGroup(currentGroupIndex);
        if (groupBean == null) return;
        String tag = groupBean.getSensorName();//群组标识
        actvSceneSensorGroup.setText(tag);
        // Hidden at the very top of the list or when the group is collapsed; otherwise the title
        // shows the group of the top row.
        boolean isGone = firstVisibleItem == 0 || currentGroupIndex != groupPos || !elvSceneSensor.isGroupExpanded(groupPos);
        actvSceneSensorGroup.setVisibility(isGone ? View.GONE : View.VISIBLE);
      }
      if (groupCount == 0) actvSceneSensorGroup.setVisibility(View.GONE);
    }
    // Pushes the floating title up as the next header approaches. Example: headerHeight 48 and
    // next header top 30 give topMargin -18; with no other group at that offset, top is 48 and the
    // margin is 0.
    if (currentGroupIndex != -1) {
      int top = getStickyHeaderTop();
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) actvSceneSensorGroup.getLayoutParams();
      params.topMargin = -(headerHeight - top);
      actvSceneSensorGroup.setLayoutParams(params);
    }
  }

  /**
   * Probes the row at y = headerHeight. If that row belongs to another group, its top is returned;
   * otherwise headerHeight is returned, which means no overlap.
   */
  private int getStickyHeaderTop() {
    int offsetY = headerHeight;
    int fixedPosition = elvSceneSensor.pointToPosition(0, offsetY);
    if (fixedPosition != -1) {
      long packedPosition = elvSceneSensor.getExpandableListPosition(fixedPosition);
      if (ExpandableListView.getPackedPositionGroup(packedPosition) != currentGroupIndex) {
        offsetY = elvSceneSensor.getChildAt(fixedPosition - elvSceneSensor.getFirstVisiblePosition()).getTop();
      }
    }
    return offsetY;
  }

  /**
   * Save handler for the free-text dialog; it carries the sensor name and the bean to update.
   */
  private class ValueSelectListener implements SpeechEditDialog.SaveListener {
    private final String label;
    private final ItemSceneResultSensorBean sensorBean;

    private ValueSelectListener(String sensorName, ItemSceneResultSensorBean sensorBean) {
      this.label = sensorName;
      this.sensorBean = sensorBean;
    }

    /**
     * Replaces any existing command arguments with new ones holding only the typed value, labels
     * the selection with the sensor name and returns the result at once.
     */
    @Override public void onSave(String value) {
      sensorBean.setSelected(label + ": " + value);
      ItemSceneResultSensorCmdBean args = new ItemSceneResultSensorCmdBean();
      args.setValue(value);
      sensorBean.setCmdArgs(args);
      finishWithResult(true, sensorBean);
    }
  }
}
