/*
 * Lets the user pick which sensor, and which value of it, a scene condition or scene result uses,
 * then returns that choice to the calling screen. initData reads the ItemResultBean from the
 * intent, loadSceneSensors fetches the container's sensors, buildGroups filters them, and
 * buildChildItems turns each sensor's command scope into selectable rows shown in a list whose
 * groups start expanded. A child click either returns at once with a generated javascript
 * expression, or opens a text input or value dialog. A confirmed value dialog copies its values
 * back into the row and calls onResultSelected, and the activity finishes when that dialog is
 * dismissed. onScroll keeps a pinned group header in step with the list.
 */
package com.obvifen.smarthome_app.activities;

import okhttp3.Call;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorCmdBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.obvifen.smarthome_app.widgets.dialog.listener.SensorSelectListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.EditSceneDeviceExpListAdapter;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.CmdArgsBean;
import com.ralmelor.smarthome.beans.scenes.SceneSensorCmdArgsValueBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.EditTempSceneSensorBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ResultSensorBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneCmdArgsBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneSensorArgsBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneSensorBean;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.TitleImageView;
import com.obvifen.smarthome_app.widgets.dialog.DegreeDoubleDialog;
import com.obvifen.smarthome_app.widgets.dialog.TextInputDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DoubleSeekBarBottomDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.SceneDeviceSelectListener;
import com.obvifen.smarthome_app.widgets.dialog.listener.SingleSeekBarBottomDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设置场景触发设备
 */
public class EditSceneDeviceActivity extends BaseActivity implements AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener, SceneDeviceSelectListener {


    /**
     * Groups are EditTempSceneSensorBean objects and children are their ResultSensorBean rows,
     * both supplied through sceneDeviceAdapter.
     */
    @BindView(R.id.edit_scene_device_list)
    ExpandableListView editSceneDeviceList;
    /**
     * Pinned header laid over the top of the list; onScroll sets its text, its visibility and a
     * negative top margin so it slides out as the next group arrives.
     */
    @BindView(R.id.item_editscene_group_layout)
    LinearLayout itemEditsceneGroupLayout;
    @BindView(R.id.sensor_name)
    TextView sensorName;

    /**
     * Inflated only on the first showEmptyView call, which then keeps the result in emptyView.
     */
    @BindView(R.id.view_stub)
    ViewStub viewStub;

    private EditSceneDeviceExpListAdapter sceneDeviceAdapter;

    /**
     * Position of the edited item in the caller's list, read in initData and put back unchanged in
     * every result intent; -1 when the extra is absent.
     */
    private int sceneItemPosition = -1;

    /**
     * Height of a group header row, measured in onScroll whenever the top row is a header; while
     * it is still 0, onScroll returns before touching the pinned header.
     */
    private int headerHeight;
    /**
     * Number of groups from the last buildGroups call; 0 makes onScroll hide the pinned header.
     */
    private int groupCount = 0;
    /**
     * Group whose name the pinned header shows; -1 means no group is expanded, and onScroll then
     * skips positioning the header.
     */
    private int expandedGroupIndex = -1;

    /**
     * True when choosing a trigger condition rather than a result. It picks which sensor flag
     * filters groups, which seek bar dialog opens, the empty view title, and whether
     * "sceneConditionType" is added to the result.
     */
    private boolean isCondition = false;


    /**
     * Null until showEmptyView inflates the stub; later calls only change its visibility.
     */
    private TitleImageView emptyView;

    /**
     * Set by onResultSelected once a dialog has confirmed a value; the dialog dismiss listeners
     * finish the activity only when it is true, so a cancelled dialog leaves the list open.
     */
    private boolean resultSet;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_edit_scene_devices);
        applyStatusBarStyle(R.color.value_E0EDEDEE, this);
    }

    /**
     * The item being edited: received in initData, given the chosen ResultSensorBean, then sent
     * back to the caller in the result intent.
     */
    private ItemResultBean itemResult;

    @Override
    protected void initData(Bundle savedInstanceState) {

        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing bean both end in finish() before any view setup, so every
        // other method can assume itemResult is set.
        itemResult = extras == null ? null : (ItemResultBean) extras.getSerializable("sceneItemResultBean");
        if (itemResult == null) {
            //没有可供展示的数据，直接关闭页面
            finish();
        } else {
            isCondition = extras.getBoolean("isCondition", false);
            sceneItemPosition = extras.getInt("sceneItemResultPosition", -1);
            // The previously chosen sensor, if any; buildChildItems uses it to prefill the rows of
            // the sensor with the same id.
            resultSensor = itemResult.getResultSensor();
            setTopCenterText(itemResult.getContainerName());
            sceneDeviceAdapter = new EditSceneDeviceExpListAdapter(this, resultSensor);
            editSceneDeviceList.setAdapter(sceneDeviceAdapter);
            editSceneDeviceList.setOnChildClickListener(this);
            editSceneDeviceList.setOnScrollListener(this);
            // Returning true consumes group taps, so the groups that buildGroups expands cannot be
            // collapsed by tapping.
            editSceneDeviceList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            // Kept hidden until onScroll has a measured header height and a group to show.
            itemEditsceneGroupLayout.setVisibility(View.GONE);
            loadSceneSensors();
        }

    }

    /**
     * Requests the sensor list for the item's containerId. A null or empty reply shows the empty
     * view; otherwise rows are built. On failure a toast shows the server message, or the
     * net_error string when it is empty, and the list is left as it was.
     */
    private void loadSceneSensors() {
        //确定获取所有场景设备信息
        Type type = new TypeToken<List<SceneSensorBean>>() {
        }.getType();
        String containerId = itemResult.getContainerId();
        Map<String, String> map = new HashMap<>();
        map.put("containerId", containerId);
        HttpHelper.getInstance().get(ApiUrls.SCENE_SENSOR_LIST, map, new JsonCallback<SceneSensorBean>(this, SceneSensorBean.class, type) {
            @Override
            public void onSuccess(List<SceneSensorBean> sceneSensorBeen) {

                if (!CommonUtils.isNotEmpty(sceneSensorBeen)) {
                    showEmptyView();
                } else {
                    showList();
                    buildGroups(sceneSensorBeen);

                }

            }

            @Override
            public void onFailure(String error, Call requestHandle, Throwable e) {

                if (TextUtils.isEmpty(error)) error = getResources().getString(R.string.net_error);

                Toast.makeText(EditSceneDeviceActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one group per usable sensor, hands the groups to the adapter, expands them all, and
     * then switches between the list and the empty view.
     */
    private void buildGroups(List<SceneSensorBean> sceneSensorBeen) {
        //遍历,看看哪些传感器触发结果支持设定结果
        List<EditTempSceneSensorBean> sensorBeans = new ArrayList<>();

        for (SceneSensorBean sceneSensorBean : sceneSensorBeen) {
            //设备ID
            String sensorId = sceneSensorBean.getSensorId();
            //限定要求设备允许触发
            String triggerResult = sceneSensorBean.getTriggerResult();
            String triggerCondition = sceneSensorBean.getTriggerCondition();
            // In condition mode triggerCondition must be present and not "false"; in result mode
            // triggerResult must be. For example, isCondition false with triggerResult "true"
            // keeps the sensor, while "false" or empty skips it.
            if ((!isCondition && (TextUtils.isEmpty(triggerResult) || triggerResult.equals("false"))) || (isCondition && (TextUtils.isEmpty(triggerCondition) || triggerCondition.equals("false"))))

                continue;

            //检查该传感器所有结果项是否支持设置
            List<ResultSensorBean> beans = buildChildItems(sceneSensorBean, sensorId);

            int length = beans.size();

            // A sensor whose scope yields no selectable row is dropped, so no empty groups appear.
            if (length == 0) continue;

            int autoIndex = 0;

            // Finds the first row whose label equals the "auto" or "on" string resource.
            for (int i = 0; i < length; i++) {
                ResultSensorBean childSet = beans.get(i);
                String childText = childSet.getSelected();
                if (!TextUtils.isEmpty(childText) && (childText.equals(getString(R.string.scene_device_auto)) || childText.equals(getString(R.string.scene_device_on)))) {
                    autoIndex = i;
                    break;
                }
            }

            // Moves that row to the front. Example: labels [off, on, auto] match "on" at index 1
            // and become [on, off, auto]. When nothing matches, autoIndex stays 0 and the order is
            // unchanged.
            beans.add(0, beans.remove(autoIndex));
            EditTempSceneSensorBean tempSceneSensorBean = new EditTempSceneSensorBean();
            tempSceneSensorBean.setSensorAvatar(sceneSensorBean.getSensorAvatar());
            tempSceneSensorBean.setSensorId(sceneSensorBean.getSensorId());
            tempSceneSensorBean.setSensorName(sceneSensorBean.getSensorName());
            tempSceneSensorBean.setTriggerCondition(sceneSensorBean.getTriggerCondition());
            tempSceneSensorBean.setTriggerResult(sceneSensorBean.getTriggerResult());
            tempSceneSensorBean.setResultSensorBeanList(beans);
            sensorBeans.add(tempSceneSensorBean);

        }
        expandedGroupIndex = -1;
        itemEditsceneGroupLayout.setVisibility(View.GONE);
        int size = sensorBeans.size();

        // The adapter receives the new groups before expandGroup runs, so the indices refer to
        // these groups. Each group is expanded without animation, and expandedGroupIndex ends at
        // size - 1, or stays -1 when no sensor passed the filters.
        sceneDeviceAdapter.setSensorBeans(sensorBeans);
        //默认展开所有设备
        for (int i = 0; i < size; i++) {
            editSceneDeviceList.expandGroup(i, false);

            expandedGroupIndex = i;
        }
        groupCount = size;

        // Even when the server returned sensors, the empty view is shown if every one was filtered
        // out.
        if (!CommonUtils.isNotEmpty(sensorBeans)) showEmptyView();
        else showList();
    }

    /**
     * Walks sensorArgs, then cmdScope, then value; a null at any step returns an empty list. An
     * object scope of type "Region" gives one row holding value and description lists. Any other
     * object scope gives one row per entry. A non-object scope gives one range row parsed from
     * "start~end". The rows are then sorted by command value.
     */
    private List<ResultSensorBean> buildChildItems(SceneSensorBean sceneSensorBean, String sensorId) {
        List<ResultSensorBean> beans = new ArrayList<>();

        SceneSensorArgsBean sensorArgs = sceneSensorBean.getSensorArgs();

        if (sensorArgs != null) {

            SceneCmdArgsBean cmdScope = sensorArgs.getCmdScope();

            if (cmdScope != null) {

                SceneSensorCmdArgsValueBean value = cmdScope.getValue();

                if (value != null) {
                    //数据类型
                    String type = value.getType();

                    //自定义结果项目个数列表
                    JsonElement scope = value.getScope();
                    //判断是否实体
                    JsonObject scopeObject = null;

                    // Only a JSON object scope leads to the Region and enum branches; a plain
                    // string scope such as "16~30" goes to the range branch below.
                    if (scope.isJsonObject())
                        scopeObject = scope.getAsJsonObject();

                    if (scopeObject != null) {

                        //判断范围控制还是假枚举控制
                        Set<Map.Entry<String, JsonElement>> entries = scopeObject.entrySet();

                        if (type.equals("Region")) {//范围控制

                            ResultSensorBean set = new ResultSensorBean();
                            set.setSensorId(sensorId);
                            set.setSensorName(sceneSensorBean.getSensorName());
                            set.setCmdId(sensorArgs.getCmdId());
                            set.setProtocol(sceneSensorBean.getProtocol());

                            set.setSensorSn(sceneSensorBean.getSensorSn());


                            // When this is the sensor saved earlier, the row shows
                            // computeSelectedValue's display value and keeps the saved javascript
                            // and cmdArgs; otherwise its label is just the sensor name.
                            if (resultSensor != null && resultSensor.getSensorId().equals(sensorId)) {

                                //更新操作
                                set.setSelected(computeSelectedValue(resultSensor));
                                set.setJavascript(resultSensor.getJavascript());
                                set.setCmdArgs(resultSensor.getCmdArgs());

                            } else {
                                set.setSelected(sceneSensorBean.getSensorName());//显示默认状态
                            }

                            ArrayList<String> valueList = new ArrayList<>();

                            ArrayList<String> valueDes = new ArrayList<>();

                            //将entries转成list
                            List<Map.Entry<String, JsonElement>> list = new ArrayList<>(entries);

                            // Keys are compared as numbers, not text, so "9" sorts before "10".
                            Collections.sort(list, new Comparator<Map.Entry<String, JsonElement>>() {
                                @Override
                                public int compare(Map.Entry<String, JsonElement> lhs, Map.Entry<String, JsonElement> rhs) {
                                    return new Double((lhs.getKey())).compareTo(new Double(rhs.getKey()));
                                }
                            });


                            int i = 0;

                            for (Map.Entry<String, JsonElement> entry : list) {
                                String key = entry.getKey();
                                // The first sorted entry always gets a blank description; the
                                // others use the JSON value with quotes removed. Example:
                                // {"20":"a","5":"b","10":"c"} sorts to keys 5, 10, 20 with
                                // descriptions "", "c", "a".
                                String description = i == 0 ? "" : entry.getValue().toString().replace("\"", "");
                                valueList.add(key);
                                valueDes.add(description);
                                i++;
                            }

                            set.setValueList(valueList);
                            set.setValueDesList(valueDes);

                            beans.add(set);


                        } else {
                            //枚举，统统填装
                            Iterator<Map.Entry<String, JsonElement>> iterator = entries.iterator();
                            // Each entry becomes its own row: the key becomes the command value
                            // and the unquoted value becomes the label, so "01" mapped to "on"
                            // gives a row with command 01 labelled on. These rows get no protocol
                            // and no prefill from resultSensor.
                            while (iterator.hasNext()) {
                                Map.Entry<String, JsonElement> entry = iterator.next();
                                ResultSensorBean set = new ResultSensorBean();
                                set.setSensorId(sensorId);
                                set.setSensorName(sceneSensorBean.getSensorName());
                                set.setCmdId(sensorArgs.getCmdId());
                                set.setSensorSn(sceneSensorBean.getSensorSn());

                                String effectedValue = entry.getKey();


                                CmdArgsBean bean = new CmdArgsBean();
                                bean.setValue(effectedValue);
                                set.setCmdArgs(bean);

                                String selectedName = entry.getValue().toString().replace("\"", "");
                                set.setSelected(selectedName);
                                beans.add(set);
                            }
                        }


                    } else {
                        ResultSensorBean set = new ResultSensorBean();
                        set.setSensorId(sensorId);
                        set.setSensorName(sceneSensorBean.getSensorName());
                        set.setCmdId(sensorArgs.getCmdId());
                        set.setProtocol(sceneSensorBean.getProtocol());
                        //范围进行控制获取
                        String stringScope = scope.toString().replace("\"", "");
                        set.setSensorSn(sceneSensorBean.getSensorSn());
                        set.setRangeStart(stringScope.split("~")[0]);
                        set.setRangeEnd(stringScope.split("~")[1]);

                        if (resultSensor != null && resultSensor.getSensorId().equals(sensorId)) {

                            //更新操作
                            set.setSelected(computeSelectedValue(resultSensor));
                            set.setJavascript(resultSensor.getJavascript());
                            set.setCmdArgs(resultSensor.getCmdArgs());

                        } else {
                            set.setSelected(sceneSensorBean.getSensorName());//显示默认状态
                        }

                        beans.add(set);

                    }

                    //重新按照cmdValue大小进行递增排序
                    Collections.sort(beans, new Comparator<ResultSensorBean>() {
                        @Override
                        public int compare(ResultSensorBean lhs, ResultSensorBean rhs) {
                            int result = 0;

                            CmdArgsBean lhsCmd = lhs.getCmdArgs();
                            CmdArgsBean rhsCmd = rhs.getCmdArgs();
                            if (lhsCmd != null && rhsCmd != null) {

                                String lhsValue = lhsCmd.getValue();

                                String rhsValue = rhsCmd.getValue();

                                if (!TextUtils.isEmpty(lhsValue) && !TextUtils.isEmpty(rhsValue)) {
                                    //比较
                                    // A shorter code is the smaller value; codes of one
                                    // length (decimal or hex) compare as text.
                                    result = lhsValue.length() != rhsValue.length() ? lhsValue.length() - rhsValue.length() : lhsValue.compareTo(rhsValue);

                                }
                            }

                            return result;
                        }
                    });
                }

            }
        }
        return beans;

    }

    /**
     * The top-left button closes the screen without calling setResult.
     */
    @OnClick(R.id.base_top_left)
    public void onClick() {
        finish();
    }

    /**
     * Chooses the editor from the row's shape. A row with a range start opens a seek bar dialog,
     * and a row with a value list opens the degree dialog. Any other row either opens a text input
     * for one serial number or returns at once. Always returns false.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        ResultSensorBean item = (ResultSensorBean) sceneDeviceAdapter.getChild(groupPosition, childPosition);
        if (item != null) {

            EditTempSceneSensorBean tempItem = (EditTempSceneSensorBean) sceneDeviceAdapter.getGroup(groupPosition);
            if (tempItem == null) return false;

            boolean hasRange = !TextUtils.isEmpty(item.getRangeStart());

            final String groupName = tempItem.getSensorName();

            String sensorSn = item.getSensorSn();
            // Rows whose group has no name are ignored, because every label and result built below
            // needs the group name.
            if (TextUtils.isEmpty(groupName)) return false;
            if (hasRange) {

                itemResult.setResultSensor(item);
                //弹出控制对话框
                showSeekBarDialog(item);

            } else if (CommonUtils.isNotEmpty(item.getValueList())) {


                itemResult.setResultSensor(item);
                //弹出控制选择器，让用户选择控制属性
                showDegreeDialog(item);


            } else {

                // For this serial number the value is free text. The prefill is the text after the
                // first colon of the current label, e.g. "Name: hello" gives " hello"; a label
                // without a colon gives an empty prefill.
                if ("01000900C2".equals(sensorSn)) {

                    String prefill = item.getSelected();
                    if (prefill.contains(":")) {
                        prefill = prefill.substring(prefill.indexOf(":") + 1);
                    } else {
                        prefill = "";
                    }
                    //展示可编辑的枚举
                    TextInputDialog dialog = new TextInputDialog(this, prefill, new TextInputDialog.TextInputListener() {
                        @Override
                        public void onTextConfirmed(String content) {
                            // Stored as "group: content", the same shape the prefill logic above
                            // splits again; the typed text itself becomes the command value.
                            item.setSelected(groupName + ": " + content);
                            CmdArgsBean bean = new CmdArgsBean(content);
                            item.setCmdArgs(bean);

                            itemResult.setResultSensor(item);
                            //返回该控制结果给上层页面,触发设备行为结果落定
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("sceneItemResultBean", itemResult);
                            returnIntent.putExtra("sceneItemResultPosition", sceneItemPosition);
                            setResult(RESULT_OK, returnIntent);

                            //关闭当前界面
                            finish();
                        }
                    });
                    dialog.show();

                } else {

                    String selectedValue;

                    //特殊处理开关行为
                    boolean isSwitchGroup = groupName.equals(getString(R.string.scene_device_switch));
                    if (!isSwitchGroup) {
                        selectedValue = groupName + ": " + item.getSelected();
                        item.setSelected(selectedValue);
                    }

                    //根据指令值生成javaScript
                    String cmdValue = item.getCmdArgs().getValue().trim();

                    if (cmdValue.contains("~")) {

                        if (cmdValue.startsWith("~")) {
                            item.setJavascript("data.value <=" + cmdValue.substring(1, cmdValue.length()));
                        } else if (cmdValue.endsWith("~")) {
                            item.setJavascript("data.value >=" + cmdValue.substring(0, cmdValue.length() - 1));
                        } else {

                            item.setJavascript("data.value >=" + (cmdValue.split("~"))[0] + "&& data.value <=" + (cmdValue.split("~"))[1]);

                        }
                    } else {
                        item.setJavascript("data.value == " + cmdValue);
                    }
                    itemResult.setResultSensor(item);
                    //返回该控制结果给上层页面,触发设备行为结果落定
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("sceneItemResultBean", itemResult);
                    returnIntent.putExtra("sceneItemResultPosition", sceneItemPosition);
                    // Only condition mode tags the result with "sceneConditionType", matching
                    // onResultSelected.
                    if (isCondition)
                        returnIntent.putExtra("sceneConditionType", "条件");
                    setResult(RESULT_OK, returnIntent);

                    //关闭当前界面
                    finish();
                }

            }

        }

        return false;
    }

    /**
     * The value dialogs work on ItemSceneResultSensorBean: the edited item is copied into one, and
     * the confirmed values are copied back before onResultSelected.
     */
    private ResultSensorBean dialogItem;

    /**
     * Shared by all three value dialogs. It writes the confirmed label, javascript and range back
     * into dialogItem, replacing cmdArgs only when the dialog supplies one. It therefore relies on
     * toDialogSensor having set dialogItem for the row being edited.
     */
    private final SensorSelectListener dialogListener = new SensorSelectListener() {
        @Override
        public void onConfirm(ItemSceneResultSensorBean sensorBean) {
            dialogItem.setSelected(sensorBean.getSelected());
            dialogItem.setJavascript(sensorBean.getJavascript());
            dialogItem.setRangeStart(sensorBean.getRangeStart());
            dialogItem.setRangeEnd(sensorBean.getRangeEnd());
            if (sensorBean.getCmdArgs() != null) {
                dialogItem.setCmdArgs(new CmdArgsBean(sensorBean.getCmdArgs().getValue()));
            }
            onResultSelected(dialogItem);
        }
    };

    /**
     * Records the row as dialogItem so the confirm callback knows where to copy values, then
     * builds the dialog's bean from the row's fields, with a new command object when the row has
     * cmdArgs.
     */
    private ItemSceneResultSensorBean toDialogSensor(ResultSensorBean item) {
        dialogItem = item;
        ItemSceneResultSensorBean bean = new ItemSceneResultSensorBean();
        bean.setSensorName(item.getSensorName());
        bean.setSensorSn(item.getSensorSn());
        bean.setProtocol(item.getProtocol());
        bean.setJavascript(item.getJavascript());
        bean.setSelected(item.getSelected());
        bean.setRangeStart(item.getRangeStart());
        bean.setRangeEnd(item.getRangeEnd());
        bean.setValueList(item.getValueList());
        bean.setValueDesList(item.getValueDesList());
        if (item.getCmdArgs() != null) {
            ItemSceneResultSensorCmdBean cmdArgs = new ItemSceneResultSensorCmdBean();
            cmdArgs.setValue(item.getCmdArgs().getValue());
            bean.setCmdArgs(cmdArgs);
        }
        return bean;
    }

    private void showDegreeDialog(ResultSensorBean item) {

        // Used for rows that carry a value list. Touches outside do not close it, its height is
        // 150dp, and it gets its sensor bean only after show().
        DegreeDoubleDialog degreeDoubleDialog = new DegreeDoubleDialog(this, flyAll);
        degreeDoubleDialog.setCanceledOnTouchOutside(false);
        degreeDoubleDialog.setListener(dialogListener);
        WindowManager.LayoutParams attributes = degreeDoubleDialog.getWindow().getAttributes();
        attributes.height = ScreenUtils.dpToPx(150.0F);
        degreeDoubleDialog.getWindow().setAttributes(attributes);
        degreeDoubleDialog.show();
        degreeDoubleDialog.setSensorBean(toDialogSensor(item));

        // Dismissing ends the screen only after a confirm set resultSet; a plain cancel returns to
        // the list.
        degreeDoubleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultSet) {
                    finish();
                }
            }
        });
    }

    /**
     * Clears resultSet so an earlier confirm cannot finish the screen. Condition mode opens
     * DoubleSeekBarBottomDialog and result mode SingleSeekBarBottomDialog, with the same layout,
     * listener and dismiss handling.
     */
    private void showSeekBarDialog(ResultSensorBean item) {
        resultSet = false;
        if (isCondition) {
            DoubleSeekBarBottomDialog mBottomDialog = new DoubleSeekBarBottomDialog(this, flyAll);
            mBottomDialog.setCanceledOnTouchOutside(false);
            mBottomDialog.setListener(dialogListener);
            WindowManager.LayoutParams attributes = mBottomDialog.getWindow().getAttributes();
            attributes.height = ScreenUtils.dpToPx(150.0F);
            mBottomDialog.getWindow().setAttributes(attributes);
            mBottomDialog.show();
            mBottomDialog.showSensor(toDialogSensor(item));
            mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (resultSet) {
                        finish();
                    }
                }
            });
        } else {
            SingleSeekBarBottomDialog mBottomDialog = new SingleSeekBarBottomDialog(this, flyAll);
            mBottomDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams attributes = mBottomDialog.getWindow().getAttributes();
            attributes.height = ScreenUtils.dpToPx(150.0F);
            mBottomDialog.getWindow().setAttributes(attributes);
            mBottomDialog.setListener(dialogListener);
            mBottomDialog.show();
            mBottomDialog.showSensor(toDialogSensor(item));
            mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (resultSet) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Scroll state changes are ignored; all header work happens in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @BindView(R.id.fly_all)
    FrameLayout flyAll;

    /**
     * Finds the row at the top edge, measures the header height when that row is a group header,
     * updates the pinned header's name and visibility, and then shifts it by the next group's
     * header.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) itemEditsceneGroupLayout.setVisibility(View.GONE);

        // pointToPosition returns a flat list index, which getExpandableListPosition turns into a
        // packed group and child pair.
        int position = view.pointToPosition(0, 0);

        if (position != AdapterView.INVALID_POSITION) {
            long pos = editSceneDeviceList.getExpandableListPosition(position);
            int childPosition = ExpandableListView.getPackedPositionChild(pos);
            int groupPosition = ExpandableListView.getPackedPositionGroup(pos);

            if (childPosition == AdapterView.INVALID_POSITION) {
                // A child value of INVALID_POSITION means the top row is a group header, so its
                // height is taken as headerHeight.
                headerHeight = editSceneDeviceList.getChildAt(position - editSceneDeviceList.getFirstVisiblePosition()).getHeight();
            }
            if (headerHeight == 0) return;

            if (groupCount > 0) {

                expandedGroupIndex = groupPosition;
                EditTempSceneSensorBean tempSceneSensorBean = (EditTempSceneSensorBean) sceneDeviceAdapter.getGroup(expandedGroupIndex);
                if (tempSceneSensorBean == null) return;
                //设置getGroup 标题名称
                final String groupName = tempSceneSensorBean.getSensorName();

                //设置组名称
                sensorName.setText(groupName);

                // expandedGroupIndex was just set to groupPosition, so the pinned header is hidden
                // only at the top of the list or when that group is collapsed.
                boolean hide = firstVisibleItem == 0 || expandedGroupIndex != groupPosition || !editSceneDeviceList.isGroupExpanded(groupPosition);

                itemEditsceneGroupLayout.setVisibility(hide ? View.GONE : View.VISIBLE);

            }

            if (groupCount == 0) itemEditsceneGroupLayout.setVisibility(View.GONE);
        }

        //如果没有展开分组，无需去看分组是否显示
        if (expandedGroupIndex == -1) return;

        // Returns headerHeight unless a different group's row sits at y = headerHeight, in which
        // case that row's top is returned.
        int top = computeHeaderTop();

        //动态设置头部位置
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemEditsceneGroupLayout.getLayoutParams();
        // Example: with headerHeight 60 and the next group's header at top 20, topMargin becomes
        // -40 and the pinned header is pushed up by 40. When no other group is that close, top
        // equals headerHeight and the margin is 0.
        layoutParams.topMargin = -(headerHeight - top);
        itemEditsceneGroupLayout.setLayoutParams(layoutParams);
    }

    /**
     * Looks at the row one header height below the list top; only a row from a different group
     * than expandedGroupIndex changes the result.
     */
    private int computeHeaderTop() {
        int top = headerHeight;

        int newPosition = editSceneDeviceList.pointToPosition(0, headerHeight);
        if (newPosition != AdapterView.INVALID_POSITION) {
            long newPos = editSceneDeviceList.getExpandableListPosition(newPosition);
            int newGroupPosition = ExpandableListView.getPackedPositionGroup(newPos);
            if (newGroupPosition != expandedGroupIndex) {
                View newView = editSceneDeviceList.getChildAt(newPosition - editSceneDeviceList.getFirstVisiblePosition());
                top = newView.getTop();
            }
        }
        return top;
    }

    /**
     * Stores the row in itemResult and sets the result intent without finishing; the dialog's
     * dismiss listener finishes once resultSet is true.
     */
    @Override
    public void onResultSelected(ResultSensorBean item) {
        //返回该控制结果给上层页面,触发设备行为结果落定
        Intent returnIntent = new Intent();
        itemResult.setResultSensor(item);
        returnIntent.putExtra("sceneItemResultBean", itemResult);
        returnIntent.putExtra("sceneItemResultPosition", sceneItemPosition);
        if (isCondition)
            returnIntent.putExtra("sceneConditionType", "条件");
        setResult(RESULT_OK, returnIntent);

        resultSet = true;
    }

    /**
     * The saved sensor taken from itemResult in initData; null when nothing was chosen before.
     */
    private ResultSensorBean resultSensor;

    /**
     * 将已保存的指令参数换算为界面显示的值，无法换算时返回原选中文本
     */
    private String computeSelectedValue(ResultSensorBean resultSensor) {

        // Returns the saved label when there are no cmdArgs, when their value is empty, or when
        // parsing throws NumberFormatException.
        String sensorSn = resultSensor.getSensorSn();

        CmdArgsBean cmdArgs = resultSensor.getCmdArgs();

        if (cmdArgs == null) return resultSensor.getSelected();

        String cmdArg = cmdArgs.getValue();
        if (TextUtils.isEmpty(cmdArg)) return resultSensor.getSelected();
        int displayValue = 0;
        try {
            switch (sensorSn) {
                case "0100080000":
                case "0100080011":
                case "1400080000":
                    if (resultSensor.getProtocol() != null && (resultSensor.getProtocol().equals("ZIGBEE") || resultSensor.getProtocol().equals("WIFI"))) {
                        // Example: "7F" is 127, 127/254 = 0.5, so the display value is 50; "FE"
                        // gives 100.
                        float rawValue = Integer.parseInt(cmdArg, 16);
                        float ratio = rawValue / 254.0f;
                        displayValue = Math.round(ratio * 100);
                    } else if (resultSensor.getProtocol() != null && resultSensor.getProtocol().equals("24G_CR")) {

                        // Only characters 8 and 9 are read, as hex; for example "0000000032" gives
                        // 0x32 = 50.
                        displayValue = Integer.parseInt(cmdArg.substring(8, 10), 16);
                    }
                    break;

                case "0103000007":
                    if (resultSensor.getProtocol() != null && resultSensor.getProtocol().equals("ZIGBEE")) {
                        displayValue = Integer.parseInt(cmdArg, 16);
                        // Example: "1770" is 6000, (6000 - 3000) / 3000 * 100 = 100; "0BB8" is
                        // 3000 and gives 0.
                        displayValue = Math.round((displayValue - 3000) / 3000.0f * 100);
                    } else if (resultSensor.getProtocol() != null && resultSensor.getProtocol().equals("24G_CR")) {

                        displayValue = Integer.parseInt(cmdArg.substring(8, 10), 16);

                    }
                    break;

                case "01010000C3":
                case "01FCFF0002":
                case "02010000C3":
                    if ("24G_CR".equals(resultSensor.getProtocol())) {
                        displayValue = Integer.parseInt(cmdArg.substring(8, 10), 16);
                    } else {
                        // The whole value is read as hex, e.g. "64" gives 100.
                        displayValue = Integer.parseInt(cmdArg, 16);
                    }
                    break;

                case "01000900C2":

                    //直接显示已选中的值
                    return resultSensor.getSelected();
                default:
                    // Serial numbers containing either substring store hex, and all others
                    // decimal. A protocol matching no branch above leaves displayValue at 0, so
                    // "0" is shown.
                    if (sensorSn.contains("0013004A") || sensorSn.contains("00080013")) {
                        displayValue = Integer.parseInt(cmdArg, 16);
                    } else {
                        displayValue = Integer.parseInt(cmdArg);
                    }
                    break;
            }
        } catch (NumberFormatException e) {//容错处理
            return resultSensor.getSelected();
        }
        return String.valueOf(displayValue);
    }

    /**
     * Hides the list. The first call inflates the stub and sets its title from isCondition; later
     * calls only make the existing view visible again, so the title is never updated.
     */
    public void showEmptyView() {
        editSceneDeviceList.setVisibility(View.GONE);
        if (emptyView == null) {
            View view = viewStub.findViewById(R.id.view_stub);
            emptyView = (TitleImageView) ((ViewStub) view).inflate();
            emptyView.setSelected(true);
            emptyView.setTitle(getString(isCondition ? R.string.scene_device_no_condition : R.string.scene_device_no_task));
        } else
            emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the list and hides the empty view when it has been inflated.
     */
    public void showList() {
        editSceneDeviceList.setVisibility(View.VISIBLE);
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
    }
}
