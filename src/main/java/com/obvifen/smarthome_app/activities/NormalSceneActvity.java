/*
 * Edits one scene as a single RecyclerView that stacks header views, a draggable condition list
 * and a draggable result list. The scene can be a new or existing timed, condition or bound scene,
 * as the class Javadoc lists. An existing scene is fetched from SCENE_DETAIL and copied into
 * conditionTempList and resultTempList. String snapshots of the loaded data let hasChanges()
 * decide whether the top-right button offers saving. Conditions, results, the icon and the edit
 * menu open other activities for a result, and onActivityResult merges the returned beans back by
 * position. Saving sends only the changed fields to SCENE_ADD or SCENE_UPDATE; an existing sensor
 * scene with no results is deleted instead.
 */
package com.obvifen.smarthome_app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.scene_adapters.AdapterChangeListener;
import com.obvifen.smarthome_app.adapters.AllHeaderViewAdapter;
import com.obvifen.smarthome_app.adapters.scene_adapters.NormalConditionAdapter;
import com.obvifen.smarthome_app.adapters.scene_adapters.NormalResultAdapter;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.CmdArgsBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ConditionBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ConditionSensorBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemConditionBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemConditionTempBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultTempBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ResultBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ResultSensorBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.Scene302Bean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskBean;
import com.obvifen.smarthome_app.events.EditSceneEvent;
import com.obvifen.smarthome_app.events.SceneDetailsEvent;
import com.obvifen.smarthome_app.helpers.OnRecyclerItemClickListener;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.InputLengthFilter;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.OptionsDialog;
import com.obvifen.smarthome_app.widgets.dialog.TimeDelayDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import com.obvifen.smarthome_app.widgets.dialog.listener.OnOptionSelectedListener;
import app.net.HostPort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc: 定时、条件、绑定场景编辑页面
 */
public class NormalSceneActvity extends BaseSceneActivity implements View.OnTouchListener, AdapterChangeListener, EditWithDeleteText.TextChangeListener {
    /**
     * Loaded scene name that accept() compares each edit against. It stays empty for a new scene,
     * so any typed name counts as a change.
     */
    private String originalName = "";
    /**
     * Trigger type string, empty until set in one of three places: initData for sensor scenes,
     * fillScene from the server, or the 12292 condition result. It decides how condition rows
     * open, whether the any/all selector shows, and which condition JSON submitScene builds.
     */
    private String sceneType = "";
    private boolean isNewScene;
    /**
     * Detail bean from SCENE_DETAIL; null until loadScene succeeds, and fillScene replaces a null
     * with a blank bean.
     */
    private SceneTaskBean sceneTask = null;

    /**
     * Set only against the loaded values. onActivityResult sets this flag only for existing
     * scenes; a new scene sends its avatar on every save anyway.
     */
    private boolean avatarChanged;
    private boolean nameChanged;
    /**
     * First read from the loaded scene's status and notify fields, then overwritten by
     * EditSceneEvent posts from elsewhere. They are only passed on to EditSceneActivity.
     */
    private boolean sceneOpen;
    private boolean notifyOpen;
    /**
     * Empty means a new scene; initData derives isNewScene from this.
     */
    private String expressionId;
    /**
     * Avatar name the scene was loaded with, which avatarChanged compares against; avatar is the
     * one currently chosen and is sent on save.
     */
    private String defaultAvatar;
    private String avatar;
    /**
     * List position passed in by the caller, -1 when absent, and forwarded in events and to
     * EditSceneActivity.
     */
    private int clickPosition;

    //平台触发的数据源
    private List<ItemConditionTempBean> conditionTempList = new ArrayList<>();
    //平台原始条件数据
    private List<ItemConditionBean> conditionItemList = new ArrayList<>();
    /**
     * Adapter over conditionTempList; list changes must be followed by its notify calls because it
     * shares the list object.
     */
    private NormalConditionAdapter conditionAdapter;
    /**
     * Next tempId for a new condition row. fillConditions resets it to 0, and each append
     * post-increments it, so a list loaded with three items hands out 3 next.
     */
    private long conditionTempIdCounter = 0;

    //任务执行的数据源
    private List<ItemResultTempBean> resultTempList = new ArrayList<>();
    //原始任务数据
    private List<ItemResultBean> resultItemList = new ArrayList<>();
    /**
     * Adapter over resultTempList, sharing that list object the same way as the condition adapter.
     */
    private NormalResultAdapter resultAdapter;
    /**
     * Same scheme as conditionTempIdCounter for result rows; fillResults resets it.
     */
    private long resultTempIdCounter = 0;

    /**
     * The only list on screen; buildComposedAdapter puts every header and both item lists into it.
     */
    @BindView(R.id.normal_scene_recycler_list)
    RecyclerView normalSceneRecyclerList;

    /**
     * Header views are inflated without a parent because they become items of the composed
     * adapter, not children of the layout.
     */
    private View topHeaderView;
    private ImageView iconImage;
    private EditWithDeleteText nameEdit;

    private View conditionHeaderView;
    private ImageView addConditionImage;
    /**
     * Any/all selector label. It is shown only for the condition scene type, and its text is
     * compared with originalConditionText to detect a change of mode.
     */
    private TextView conditionTypeView;

    private View resultHeaderView;

    /**
     * True when the caller passed a sensor id. The condition section is then left out of the list,
     * and the condition is built from sensorId and containerId.
     */
    private boolean fromSensor = false;
    private String sensorId = "";
    private String containerId = "";
    /**
     * Tip row shown in place of the condition section; it is created only when fromSensor is true.
     */
    TextView sensorTipText;

    /**
     * True serialises conditions under "any", false under "and". fillScene sets it from the loaded
     * data and the selector dialog changes it.
     */
    private boolean conditionAny = true;
    /**
     * "[]" equals the toString of an empty ArrayList, so a new scene reads as unchanged until a
     * condition is added. fillConditions overwrites it with a snapshot of the loaded list.
     */
    private String originalConditionJson = "[]";
    /**
     * Selector label as last loaded; conditionTextChanged compares the current label with it.
     */
    private String originalConditionText = "";
    /**
     * Cron script of a loaded timed condition, captured in fillConditions.
     */
    private String cronScript = "";
    private boolean submitting = false; //正在提交场景编辑的信息

    @Override
    protected void initViews() {
        // Sets the content layout before initData runs, because the bound RecyclerView and the top
        // bar come from it.
        setContentLayout(R.layout.activity_normal_scene_temp);
        applyStatusBarStyle(R.color.value_E0EDEDEE, this);
        setTopCenterText(getString(R.string.new_edit_scene_title_info));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Assumes the intent carries extras; getExtras() is dereferenced without a null check.
        Bundle bundle = getIntent().getExtras();
        expressionId = bundle.getString("sceneExpressionId", "");
        clickPosition = bundle.getInt("sceneTaskClickPosition", -1);
        sensorId = bundle.getString("sceneSensorId", "");
        containerId = bundle.getString("containerId", "");
        fromSensor = !TextUtils.isEmpty(sensorId);

        // An empty expression id means the scene is new and nothing is fetched.
        isNewScene = TextUtils.isEmpty(expressionId);
        topHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_normal_scene_top_header, null);
        iconImage = (ImageView) topHeaderView.findViewById(R.id.normal_scene_icon);
        nameEdit = (EditWithDeleteText) topHeaderView.findViewById(R.id.normal_scene_edit);
        // The icon reacts through onTouch on ACTION_DOWN rather than a click listener;
        // loadSensorInfo removes this again for sensor scenes.
        iconImage.setOnTouchListener(this);
        InputFilter[] filters = {new InputLengthFilter(5, 10)};
        nameEdit.setFilters(filters);
        // Registers this activity so every text change arrives in accept() and refreshes
        // nameChanged.
        nameEdit.setDealString(this);  // 文本修改触发事件对象

        // The tip view must exist before buildComposedAdapter runs below, because the adapter puts
        // it in place of the condition section.
        if (fromSensor) {
            sensorTipText = new TextView(this);
            sensorTipText.setTextSize(13f);
            sensorTipText.setPadding(ScreenUtils.dpToPx(18.0F), ScreenUtils.dpToPx(12.0F), ScreenUtils.dpToPx(18.0F), ScreenUtils.dpToPx(0.0F));
            sensorTipText.setTextColor(Color.parseColor("#4a5c5c"));
            loadSensorInfo(bundle);
        }

        // Both adapters and all header views have to be built before buildComposedAdapter, which
        // wires them into the list in a fixed order.
        conditionAdapter = new NormalConditionAdapter(this, this, conditionTempList);
        conditionHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_normal_scene_condit_header, null);
        addConditionImage = (ImageView) conditionHeaderView.findViewById(R.id.normal_scene_img_add_condit);
        conditionTypeView = (TextView) conditionHeaderView.findViewById(R.id.tv_condition_type);
        // Hidden until the scene type is known to be the condition type.
        conditionTypeView.setVisibility(View.GONE);
        addConditionImage.setOnTouchListener(this);
        conditionTypeView.setOnTouchListener(this);

        resultAdapter = new NormalResultAdapter(this, this, resultTempList);
        resultHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_normal_scene_result_header, null);
        ImageView resultAdd = (ImageView) resultHeaderView.findViewById(R.id.normal_scene_img_add_result);
        resultAdd.setOnTouchListener(this);

        normalSceneRecyclerList.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) normalSceneRecyclerList.getItemAnimator()).setSupportsChangeAnimations(false);
        normalSceneRecyclerList.setAdapter(buildComposedAdapter(normalSceneRecyclerList));
        // One touch listener serves the whole composed list, so the holder type tells condition
        // rows from result rows; header rows match neither type and are ignored.
        normalSceneRecyclerList.addOnItemTouchListener(new OnRecyclerItemClickListener(normalSceneRecyclerList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view) {
                if (view == null) {
                    return;
                }
                int childPosition = vh.getAdapterPosition();
                // -1 is RecyclerView's NO_POSITION, reported while the holder is being laid out or
                // removed.
                if (childPosition == -1) {
                    return;
                }
                RecyclerView.Adapter wrapperAdapter = normalSceneRecyclerList.getAdapter();
                if (vh instanceof NormalConditionAdapter.ConditionViewHolder) {
                    // Maps the flat position in the composed adapter to the index inside
                    // conditionAdapter, skipping header rows and the drag wrapper. It returns a
                    // negative value when the row is not in that adapter.
                    int position = WrapperAdapterUtils.unwrapPosition(wrapperAdapter, conditionAdapter, childPosition);
                    if (position < 0 || position > conditionTempList.size()) {
                        return;
                    }
                    ItemConditionTempBean itemBean = conditionTempList.get(position);
                    if (itemBean != null) {
                        ItemConditionBean tempItem = itemBean.getTempItem();
                        // For any type other than the condition type, the row opens
                        // SceneConActivity with the stored condition. Condition-type rows are
                        // converted to a result bean and opened in the device editor flagged as a
                        // condition. Both use request code 12292.
                        if (!sceneType.equals("\u6761\u4ef6")) {
                            Intent intent = new Intent(NormalSceneActvity.this, SceneConActivity.class);
                            intent.putExtra("sceneItemConditBean", tempItem);
                            intent.putExtra("sceneItemConditPosition", position);
                            startActivityForResult(intent, 12292);
                        } else {
                            Intent intent = new Intent(NormalSceneActvity.this, EditSceneDeviceActivity.class);
                            intent.putExtra("sceneItemResultBean", conditionToResult(tempItem));
                            intent.putExtra("sceneItemResultPosition", position);
                            intent.putExtra("isCondition", true);
                            startActivityForResult(intent, 12292);
                        }
                    }
                } else if (vh instanceof NormalResultAdapter.ResultViewHolder) {
                    int position = WrapperAdapterUtils.unwrapPosition(wrapperAdapter, resultAdapter, childPosition);
                    if (position < 0 || position > resultTempList.size()) {
                        return;
                    }
                    ItemResultTempBean itemBean = resultTempList.get(position);
                    ItemResultBean tempItem = itemBean.getTempItem();
                    // Rows that carry an expression id are not editable here. A row with a pending
                    // value is a delay step and gets the delay dialog; any other row goes to the
                    // device editor under 12293.
                    if (tempItem != null && TextUtils.isEmpty(tempItem.getExpressionId())) {
                        String delay = tempItem.getPending();
                        if (!TextUtils.isEmpty(delay)) {
                            showDelayDialog(delay, position);
                        } else {
                            Intent intent = new Intent(NormalSceneActvity.this, EditSceneDeviceActivity.class);
                            intent.putExtra("sceneItemResultBean", tempItem);
                            intent.putExtra("sceneItemResultPosition", position);
                            startActivityForResult(intent, 12293);
                        }
                    }
                }
            }
        });
        // Both flags start false so that loading a scene never counts as a user change.
        nameChanged = false;
        avatarChanged = false;

        // A sensor scene always uses the default avatar and the bound type. This is set before the
        // new/existing branch, so sendCreateRequest sees the type too.
        if (fromSensor) {
            defaultAvatar = "scene_avatar_0";
            avatar = defaultAvatar;
            sceneType = "\u7ed1\u5b9a";
        }
        if (isNewScene) {
            // A new scene has nothing to compare with, so the save label is shown straight away.
            updateRightButton(true);
            if (!fromSensor) {
                defaultAvatar = "scene_avatar_0";
                setAvatar(defaultAvatar);
                addConditionImage.setVisibility(View.VISIBLE);
                conditionTypeView.setVisibility(View.GONE);
            }
        } else {
            // Existing scenes fill in asynchronously; until fillScene runs, the lists stay empty.
            loadScene();
        }
    }

    /**
     * Edits a delay row in place: the chosen tag replaces the whole item with a new bean that
     * holds only pending. The temp wrapper, and with it its tempId, stays the same.
     */
    private void showDelayDialog(String delay, final int position) {
        TimeDelayDialog timeDelayDialog = new TimeDelayDialog(NormalSceneActvity.this, null, new TimeDelayDialog.OnDelaySelectedListener() {
            @Override
            public void onDelaySelected(TimeDelayDialog dialog, String timeTag) {
                ItemResultBean itemResultBean = new ItemResultBean();
                itemResultBean.setPending(timeTag);
                // Removing and re-adding at the same index keeps list order and lets a single
                // notifyItemChanged update the row.
                ItemResultTempBean itemTemp = resultTempList.remove(position);
                itemTemp.setTempItem(itemResultBean);
                resultTempList.add(position, itemTemp);
                resultAdapter.notifyItemChanged(position);
                updateRightButton(hasChanges());
            }
        });
        timeDelayDialog.setDelay(delay);
        timeDelayDialog.show();
    }

    /**
     * Copies a condition into a result bean so the device editor can show it. getConditionSensor()
     * must not be null here, and the command arguments start empty. applyResultToCondition
     * performs the reverse copy.
     */
    private ItemResultBean conditionToResult(ItemConditionBean bean) {
        ItemResultBean itemResultBean = new ItemResultBean();
        itemResultBean.setContainerId(bean.getContainerId());
        itemResultBean.setViewId(bean.getViewId());
        itemResultBean.setRoomName(bean.getLocationName());
        itemResultBean.setContainerAvatar(bean.getContainerAvatar());
        itemResultBean.setContainerName(bean.getContainerName());
        ResultSensorBean resultSensor = new ResultSensorBean();
        ConditionSensorBean conditionSensor = bean.getConditionSensor();
        resultSensor.setRangeStart(conditionSensor.getRangeStart());
        resultSensor.setRangeEnd(conditionSensor.getRangeEnd());
        resultSensor.setJavascript(conditionSensor.getJavascript());
        resultSensor.setSelected(conditionSensor.getSelected());
        resultSensor.setSensorId(conditionSensor.getSensorId());
        resultSensor.setSensorName(conditionSensor.getSensorName());
        resultSensor.setCmdArgs(new CmdArgsBean());
        itemResultBean.setResultSensor(resultSensor);
        return itemResultBean;
    }

    /**
     * Sensor scenes take their name and icon from the caller and lock both. The name field gets no
     * key listener or touch focus, and the icon loses its touch handler. The raw avatar name is
     * resolved without the "circle_" prefix that setAvatar adds, and a lookup result of 0 leaves
     * the image unchanged.
     */
    private void loadSensorInfo(Bundle bundle) {
        String name = bundle.getString("sceneSensorName");
        String avatar = bundle.getString("sceneIconAvatar");
        nameEdit.setOnKeyListener(null);
        nameEdit.setFocusableInTouchMode(false);
        nameEdit.setText(name);
        if (!TextUtils.isEmpty(name)) {
            sensorTipText.setText(getString(R.string.new_edit_scene_tap_key, name));
        }

        iconImage.setOnTouchListener(null);
        int avatarId = CommonUtils.getResourceId(this, avatar);
        if (avatarId != 0) {
            iconImage.setImageResource(avatarId);
        }
    }

    /**
     * Acts only on ACTION_DOWN and always returns false, so the event is never consumed and the
     * view still gets its normal touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops the parent list from taking over the gesture, for example to scroll or start a
            // drag, while this control is pressed.
            v.getParent().requestDisallowInterceptTouchEvent(true);

            Class<?> cls = null;
            int requestCode = -1;
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.normal_scene_img_add_condit:
                    requestCode = 12292;
                    // Once the condition type has at least one condition, adding goes straight to
                    // the device picker in condition mode. Otherwise SceneConActivity is opened so
                    // a trigger type can be chosen first.
                    if (CommonUtils.isNotEmpty(conditionTempList) && sceneType.equals("\u6761\u4ef6")) {
                        cls = SceneDevicesActivity.class;
                        intent.putExtra("toSelectedCondition", true);
                        intent.putExtra("isCondition", true);
                    } else {
                        cls = SceneConActivity.class;
                    }
                    break;
                case R.id.normal_scene_img_add_result:
                    // Result picks come back under 12290 and are appended. The sensor id is passed
                    // so the picker knows the scene's sensor.
                    requestCode = 12290;
                    intent.putExtra("sceneTemplateId", "");
                    intent.putExtra("sceneSensorId", sensorId);
                    cls = SceneDevicesActivity.class;
                    break;
                case R.id.normal_scene_icon:
                    requestCode = 12291;
                    cls = SceneIconActivity.class;
                    break;
                case R.id.tv_condition_type:
                    showConditionTypeDialog();
                    return false;
                default:
                    return false;
            }
            // Reached only by the three cases that set cls; all other ids return early.
            intent.setClass(this, cls);
            startActivityForResult(intent, requestCode);
        }
        return false;
    }

    /**
     * Built lazily on first use and then reused, so its options and listener are created once.
     */
    OptionsDialog conditionDialog = null;

    private void showConditionTypeDialog() {
        if (conditionDialog == null) {
            ArrayList<HostPort> list = new ArrayList<>();
            // Option index 0 is "any" and index 1 is "all"; the listener maps index 0 to
            // conditionAny = true.
            HostPort anyBean = new HostPort(getString(R.string.new_edit_scene_condition_any), 0);
            HostPort allBean = new HostPort(getString(R.string.new_edit_scene_condition_all), 1);

            list.add(anyBean);
            list.add(allBean);
            conditionDialog = new OptionsDialog(this, list, null);
            conditionDialog.showTitle(false).setItemTextSize(14.5f).setLayoutAnimation((LayoutAnimationController) null).setCancelText(getString(R.string.new_edit_scene_cancel)).setCanceledOnTouchOutside(false);
            conditionDialog.setOnOptionSelectedListener(new OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(AdapterView<?> parent, View view, int position, HostPort type) {
                    conditionAny = position == 0;
                    // The label is what conditionTextChanged compares, so changing mode alone
                    // enables saving.
                    conditionTypeView.setText(type.host);
                    updateRightButton(hasChanges());
                    conditionDialog.dismiss();
                }
            });
        }
        conditionDialog.show();
    }


    @OnClick({R.id.base_top_left, R.id.base_top_right, R.id.base_top_right_img})
    public void onClick(View v) {
        switch (v.getId()) {
            // Back in the top bar asks for confirmation only when hasChanges() finds an edit.
            case R.id.base_top_left:
                if (hasChanges()) {
                    confirmExit();
                } else {
                    finish();
                }
                break;
            // submitting stays true while a request is pending or has succeeded, which blocks a repeat submission.
            case R.id.base_top_right:
                if (!submitting) {
                    submitScene();
                }
                break;
            // Opens the scene menu. Its RESULT_OK comes back as 12296, which closes this screen
            // with the scene ids.
            case R.id.base_top_right_img:
                Intent intent = new Intent(NormalSceneActvity.this, EditSceneActivity.class);
                intent.putExtra("sceneExpressionType", sceneType);
                intent.putExtra("sceneExpressionId", expressionId);
                intent.putExtra("sceneTaskClickPosition", clickPosition);
                intent.putExtra("sceneStatus", sceneOpen);
                intent.putExtra("resultNotify", notifyOpen);
                intent.putExtra("sceneSensorId", sensorId);
                startActivityForResult(intent, 12296);
                break;
        }
    }

    /**
     * Runs on the main thread. Events flagged as thisClass are the ones this screen posts itself
     * after saving, so only outside events update the switches. A null field means the value is
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editSceneEvent(EditSceneEvent event) {

        if (!event.isThisClass()) {
            Boolean sceneStatus = event.isSceneIsOpen();
            Boolean resultNotify = event.isNotifyIsOpen();

            if (sceneStatus != null) {
                this.sceneOpen = sceneStatus;
            }
            if (resultNotify != null) {
                this.notifyOpen = resultNotify;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results change nothing and skip the button refresh below.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 12291: {
                Bundle totalExtras = data.getExtras();
                // Falls back to "scene_avatar_0" when the picker returns no name.
                String avatarType = totalExtras.getString("sceneIconAvatar", "scene_avatar_0");
                if (!isNewScene) {
                    avatarChanged = !avatarType.equals(defaultAvatar);
                }
                setAvatar(avatarType);
                break;
            }
            case 12290:
            // 12290 (add result) and 12294 both append the returned result at the end of the list
            // under a fresh tempId.
            case 12294: {
                ItemResultBean itemResultBean = (ItemResultBean) data.getSerializableExtra("sceneItemResultBean");
                if (itemResultBean == null) {
                    return;
                }
                int size = resultTempList.size();
                ItemResultTempBean tempBean = new ItemResultTempBean();
                tempBean.setTempId(resultTempIdCounter++);
                tempBean.setTempItem(itemResultBean);
                resultTempList.add(tempBean);
                resultAdapter.notifyItemInserted(size);
                break;
            }
            case 12292: {
                Bundle extras = data.getExtras();
                ItemConditionBean itemConditionBean = (ItemConditionBean) extras.getSerializable("sceneItemConditBean");
                // The condition editor also returns the trigger type, which replaces sceneType and
                // is handed to the adapter before the rows are touched.
                sceneType = extras.getString("sceneConditionType");
                conditionAdapter.setTriggerType(sceneType);

                // Other types allow only one condition, so the add button becomes INVISIBLE and
                // the any/all selector is hidden. The condition type shows both, with the label
                // taken from conditionAny.
                if (!sceneType.equals("\u6761\u4ef6")) {
                    addConditionImage.setVisibility(View.INVISIBLE);
                    conditionTypeView.setVisibility(View.GONE);
                } else {
                    addConditionImage.setVisibility(View.VISIBLE);
                    conditionTypeView.setVisibility(View.VISIBLE);
                    conditionTypeView.setText(conditionAny ? getString(R.string.new_edit_scene_condition_any) : getString(R.string.new_edit_scene_condition_all));
                }
                int size = conditionTempList.size();
                // No condition bean means the device editor answered, sending a result bean plus
                // its position. That result is turned into a condition through
                // applyResultToCondition.
                if (itemConditionBean == null) {
                    int position = data.getExtras().getInt("sceneItemResultPosition", -1);
                    ItemResultBean resultBean = (ItemResultBean) data.getExtras().getSerializable("sceneItemResultBean");
                    // Position -1 appends a new row, an index in range replaces that row in place,
                    // and anything else returns without refreshing the button.
                    if (position == -1) {
                        ItemConditionTempBean itemTemp = new ItemConditionTempBean();
                        itemTemp.setTempId(conditionTempIdCounter++);
                        applyResultToCondition(itemTemp, resultBean);
                        conditionTempList.add(itemTemp);
                        conditionAdapter.notifyItemInserted(size);
                    } else if (position >= 0 && position < size) {
                        ItemConditionTempBean itemTemp = conditionTempList.remove(position);
                        applyResultToCondition(itemTemp, resultBean);
                        conditionTempList.add(position, itemTemp);
                        conditionAdapter.notifyItemChanged(position);
                    } else {
                        return;
                    }
                } else {
                    // SceneConActivity answers with a condition bean and its own position key, and
                    // the same append, replace or ignore rule applies.
                    int position = data.getExtras().getInt("sceneItemConditPosition", -1);
                    if (position == -1) {
                        ItemConditionTempBean itemTemp = new ItemConditionTempBean();
                        itemTemp.setTempId(conditionTempIdCounter++);
                        itemTemp.setTempItem(itemConditionBean);
                        conditionTempList.add(itemTemp);
                        conditionAdapter.notifyItemInserted(size);
                    } else if (position >= 0 && position < size) {
                        ItemConditionTempBean itemTemp = conditionTempList.remove(position);
                        itemTemp.setTempItem(itemConditionBean);
                        conditionTempList.add(position, itemTemp);
                        conditionAdapter.notifyItemChanged(position);
                    } else {
                        return;
                    }
                }
                break;
            }
            case 12293: {
                // Replaces an edited result in place. A missing bean or an out-of-range position,
                // such as 3 when the list holds 3 rows, is dropped.
                ItemResultBean itemResult = (ItemResultBean) data.getSerializableExtra("sceneItemResultBean");
                int position = data.getIntExtra("sceneItemResultPosition", -1);
                if (itemResult == null || position < 0 || position >= resultTempList.size()) {
                    return;
                }
                ItemResultTempBean itemTemp = resultTempList.remove(position);
                itemTemp.setTempItem(itemResult);
                resultTempList.add(position, itemTemp);
                resultAdapter.notifyItemChanged(position);
                break;
            }
            case 12296: {
                // The scene menu reported a change, such as deletion, so the ids are passed back
                // and this screen closes.
                Intent intent = new Intent();
                intent.putExtra("sceneSensorId", sensorId);
                intent.putExtra("sceneExpressionId", expressionId);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
        // Every handled result ends here, so the top-right button always matches hasChanges()
        // after an edit.
        updateRightButton(hasChanges());
    }

    /**
     * Copies a result bean from the device editor into the row's condition, reusing the row's
     * existing bean when there is one. resultBean and its result sensor must be non-null. The
     * sensor part is always rebuilt as a new ConditionSensorBean, so no cron script survives this
     * copy.
     */
    private void applyResultToCondition(ItemConditionTempBean itemTemp, ItemResultBean resultBean) {
        ResultSensorBean resultSensorBean = resultBean.getResultSensor();
        ItemConditionBean tempItem = itemTemp.getTempItem();
        if (tempItem == null) {
            tempItem = new ItemConditionBean();
            itemTemp.setTempItem(tempItem);
        }
        tempItem.setContainerId(resultBean.getContainerId());
        tempItem.setContainerName(resultBean.getContainerName());
        tempItem.setContainerAvatar(resultBean.getContainerAvatar());
        tempItem.setLocationName(resultBean.getRoomName());
        tempItem.setViewId(resultBean.getViewId());

        ConditionSensorBean sensorBean = new ConditionSensorBean();
        sensorBean.setSensorId(resultSensorBean.getSensorId());
        sensorBean.setJavascript(resultSensorBean.getJavascript());
        sensorBean.setSensorName(resultSensorBean.getSensorName());
        sensorBean.setRangeStart(resultSensorBean.getRangeStart());
        sensorBean.setRangeEnd(resultSensorBean.getRangeEnd());
        sensorBean.setSelected(resultSensorBean.getSelected());
        tempItem.setConditionSensor(sensorBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation only when something changed; otherwise the default handling
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasChanges()) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void accept(String name) {
        // Called on every text change from EditWithDeleteText. Typing the loaded name back in
        // clears the flag again.
        nameChanged = !name.toString().equals(originalName);
        updateRightButton(hasChanges());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter adapter) {
        // New scenes already show the save label from initData, so adapter changes only matter for
        // existing scenes.
        if (!isNewScene)
            updateRightButton(hasChanges());
    }

    @Override
    public void refresh() {
        // When the condition list becomes empty, the add button comes back and the any/all
        // selector is hidden.
        if (!CommonUtils.isNotEmpty(conditionTempList)) {
            addConditionImage.setVisibility(View.VISIBLE);
            conditionTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: a non-empty name, then at least one condition (skipped for sensor
     * scenes), then at least one result. For an existing sensor scene, an empty result list
     * deletes the scene instead of saving.
     */
    private void submitScene() {
        String expressionName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(expressionName)) {
            Toast.makeText(this, getString(R.string.new_edit_scene_input_name), Toast.LENGTH_SHORT).show();
            return;
        }

        if (conditionTempList.isEmpty() && !fromSensor) {
            Toast.makeText(this, getString(R.string.new_edit_scene_input_condi), Toast.LENGTH_SHORT).show();
            return;
        }

        if (resultTempList.isEmpty()) {
            if (!isNewScene && fromSensor) {
                deleteScene();
            } else {
                Toast.makeText(this, getString(R.string.new_edit_scene_input_task), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Updates send only what changed beside the expression id. New scenes send every field,
        // and sensor scenes always send the avatar.
        Map<String, String> map = new HashMap<>();
        if (!isNewScene) {
            map.put("expressionId", expressionId);
        }
        if (isNewScene || avatarChanged || fromSensor) {
            map.put("expressionAvatar", avatar);
        }
        if (isNewScene || nameChanged) {
            map.put("expressionName", expressionName);
        }
        String typeValue = sceneType.trim();
        // Type, condition, execute count and status travel together. They are sent when the
        // condition list, or only the any/all label, differs from the loaded values.
        if (isNewScene || conditionsChanged() || conditionTextChanged()) {
            map.put("expressionType", typeValue);

            switch (typeValue) {
                case "\u7ed1\u5b9a":
                    map.put("condition", buildBindCondition());
                    map.put("executeTimes", "-1");
                    break;
                case "\u6761\u4ef6":
                    map.put("condition", buildConditionJson());
                    map.put("executeTimes", "-1");
                    break;
                case "\u5b9a\u65f6":
                    // The timed branch expects exactly one condition holding a cron script. With
                    // any other count, no condition or executeTimes is added.
                    if (conditionTempList.size() == 1) {
                        Map<String, List<Map<String, String>>> conditions = new HashMap<>();
                        List<Map<String, String>> sensor = new ArrayList<>();
                        Map<String, String> cornScriptMap = new HashMap<>();
                        ItemConditionTempBean bean = conditionTempList.get(0);
                        String cornscript = bean.getTempItem().getConditionSensor().getCronscript();
                        cornScriptMap.put("timeZone", CommonUtils.getGmtOffsetString());
                        cornScriptMap.put("cronscript", cornscript);
                        sensor.add(cornScriptMap);
                        conditions.put("any", sensor);
                        String conditionJsonTime = "";
                        if (!sensor.isEmpty()) {
                            conditionJsonTime = new Gson().toJson(conditions);
                        }
                        if (!TextUtils.isEmpty(conditionJsonTime)) {
                            map.put("condition", conditionJsonTime);
                        }
                        String[] times = cornscript.split(" ");
                        // Takes the second-to-last space-separated field. For a six-field script
                        // the fifth field is tested: "?" there sends executeTimes 1, and anything
                        // else sends -1.
                        String scriptReal = times[times.length - 2];

                        if (scriptReal.equals("?")) {
                            //如果是星期有设定的，则为有效定时，可以执行一次以上，否则为一次性定时
                            map.put("executeTimes", "1");
                        } else {
                            map.put("executeTimes", "-1");
                        }
                    }
                    break;
                default:
                    map.put("executeTimes", "-1");
                    break;
            }
            // statusCode is sent only inside this block, so an unchanged condition leaves the
            // server's status alone.
            map.put("statusCode", "\u6b63\u5e38"); //正常
        }

        if (isNewScene || resultsChanged()) {
            map.put("result", buildResultJson());
        }

        String url;
        // A sensor scene whose only result carries an expression id sends that result's avatar,
        // replacing any avatar put in the map earlier.
        if (CommonUtils.isNotEmpty(resultTempList) && fromSensor && resultTempList.size() == 1) {
            ItemResultBean bean = resultTempList.get(0).getTempItem();
            if (!TextUtils.isEmpty(bean.getExpressionId())) {
                map.put("expressionAvatar", bean.getExpressionAvatar());
            }
        }
        if (isNewScene) {
            url = ApiUrls.SCENE_ADD;
        } else {
            url = ApiUrls.SCENE_UPDATE;
        }
        // Set before the request, so further taps on save are ignored. Only the failure callbacks
        // reset it.
        submitting = true;
        if (isNewScene) {
            sendCreateRequest(url, map, typeValue);
        } else {
            sendUpdateRequest(url, map, typeValue);
        }
    }

    private void sendCreateRequest(String url, Map<String, String> map, final String type) {
        HttpHelper.getInstance().post(url, map, new JsonCallback<SceneTaskBean>(this, SceneTaskBean.class, null) {
            @Override
            public void onSuccess(List<SceneTaskBean> response) {
                // Sensor callers get the created scene back through setResult. Other callers are
                // told through an EditSceneEvent flagged thisClass, which this screen's own
                // editSceneEvent skips.
                if (fromSensor) {
                    Intent intent = new Intent();
                    intent.putExtra("scene", response.get(0));
                    intent.putExtra("sceneSensorId", sensorId);
                    setResult(RESULT_OK, intent);
                } else {
                    EditSceneEvent event = new EditSceneEvent();
                    event.setTypeChanged(false);
                    event.setSceneType(type);
                    event.setNetwork(true);
                    event.setThisClass(true);
                    EventBus.getDefault().post(event);

                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onFailure(String errorMsg, okhttp3.Call error, Throwable throwable) {
                submitting = false;
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(R.string.net_error);
                }
                Toast.makeText(NormalSceneActvity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendUpdateRequest(String url, Map<String, String> map, final String type) {

        HttpHelper.getInstance().put(url, map, new JsonCallback<SceneTaskBean>(this, SceneTaskBean.class, null) {
            @Override
            public void onSuccess(List<SceneTaskBean> response) {
                if (fromSensor) {
                    Intent intent = new Intent();
                    intent.putExtra("scene", response.get(0));
                    intent.putExtra("sceneSensorId", sensorId);
                    setResult(RESULT_OK, intent);
                } else {
                    EditSceneEvent event = new EditSceneEvent();
                    // type is the trimmed sceneType taken at submit time, and the flag compares it
                    // with the current sceneType.
                    event.setTypeChanged(!type.equals(sceneType) ? true : false);
                    event.setSceneType(type);
                    event.setNetwork(true);
                    event.setThisClass(true);
                    EventBus.getDefault().post(event);
                }

                finish();
            }

            @Override
            public void onFailure(String errorMsg, okhttp3.Call error, Throwable throwable) {
                submitting = false;
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(R.string.net_error);
                }
                Toast.makeText(NormalSceneActvity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void confirmExit() {
        // A one-element array lets the anonymous listeners record the choice. finish() then runs
        // from the dismiss listener, after the dialog is gone, and only for the first button.
        final boolean[] yesOrNo = {false};
        final ButtonPanelDialog sceneConfirm = new ButtonPanelDialog(NormalSceneActvity.this);
        sceneConfirm.content(getString(R.string.new_edit_scene_is_exit)).title(getString(R.string.dialog_tips)).btnText(getString(R.string.new_edit_scene_exit), getString(R.string.new_edit_scene_cancel)).show();
        sceneConfirm.setButtonListeners(new DialogButtonListener() {
            @Override
            public void onClick() {
                yesOrNo[0] = true;
                sceneConfirm.dismiss();
            }
        }, new DialogButtonListener() {
            @Override
            public void onClick() {
                yesOrNo[0] = false;
                sceneConfirm.dismiss();
            }
        });
        sceneConfirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (yesOrNo[0])
                    finish();
            }
        });
    }


    @Override
    public void handleScene(Scene302Bean data, okhttp3.Call error) {

    }

    /**
     * An empty reply still fills the screen from a blank SceneTaskBean. A failed load shows the
     * error and closes the screen.
     */
    private void loadScene() {
        if (!TextUtils.isEmpty(expressionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("expressionId", expressionId);
            // The JsonCallback delivers a list, so only its first element is used.
            HttpHelper.getInstance().get(ApiUrls.SCENE_DETAIL, map, new JsonCallback<SceneTaskBean>(this, SceneTaskBean.class, null) {
                @Override
                public void onSuccess(List<SceneTaskBean> response) {
                    if (!response.isEmpty()) {
                        sceneTask = response.get(0);
                    } else {
                        sceneTask = new SceneTaskBean();
                    }
                    fillScene();
                }

                @Override
                public void onFailure(String errorMsg, okhttp3.Call error, Throwable throwable) {
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.net_error);
                    }
                    Toast.makeText(NormalSceneActvity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    /**
     * Sensor scenes keep the name, avatar and type set in initData. Other scenes take them from
     * the server and tell other screens through SceneDetailsEvent. Missing notify and status
     * values default to "false" and to the same status value that submitScene sends. The button is
     * reset to its non-save state at the end.
     */
    private void fillScene() {
        if (sceneTask == null) {
            sceneTask = new SceneTaskBean();
        }
        if (!fromSensor) {
            originalName = sceneTask.getExpressionName();
            nameEdit.setText(originalName);

            defaultAvatar = sceneTask.getExpressionAvatar();
            setAvatar(defaultAvatar);

            sceneType = sceneTask.getExpressionType();
            if (sceneType == null) {
                sceneType = "";
            }

            SceneDetailsEvent event = new SceneDetailsEvent();
            event.setSceneTaskBean(sceneTask);
            event.setClickPosition(clickPosition);
            event.setSceneType(sceneType);
            EventBus.getDefault().post(event);
        }

        String resultNotify = sceneTask.getResultNotify();
        if (TextUtils.isEmpty(resultNotify)) {
            resultNotify = "false";
        }
        String statusCode = sceneTask.getStatusCode();
        if (TextUtils.isEmpty(statusCode)) {
            statusCode = "\u6b63\u5e38";
        }
        ConditionBean conditionBean = sceneTask.getCondition();
        if (conditionBean != null) {
            // A non-empty "any" list wins over "and", and the mode is recorded so that
            // buildConditionJson serialises under the same key.
            if (CommonUtils.isNotEmpty(conditionBean.getAny())) {
                fillConditions(conditionBean.getAny());
                conditionAny = true;
            } else if (CommonUtils.isNotEmpty(conditionBean.getAnd())) {
                fillConditions(conditionBean.getAnd());
                conditionAny = false;
            } else {
                conditionTypeView.setVisibility(View.GONE);
                addConditionImage.setVisibility(View.VISIBLE);
                originalConditionText = conditionTypeView.getText().toString();
            }
        } else {
            // A scene with no condition object gets one placeholder row from fillConditions.
            fillConditions((List<ItemConditionBean>) null);
        }
        conditionTypeView.setText(conditionAny ? getString(R.string.new_edit_scene_condition_any) : getString(R.string.new_edit_scene_condition_all));

        // Taken after the label is set, so the loaded state itself never reads as a change of
        // mode.
        originalConditionText = conditionTypeView.getText().toString();
        List<ItemResultBean> resultBeanList = null;
        ResultBean resultBean = sceneTask.getResult();
        if (resultBean != null) {
            // The sync list is preferred; asyn is read only when sync is null.
            resultBeanList = resultBean.getSync();
            if (resultBeanList == null) {
                resultBeanList = resultBean.getAsyn();
            }
        }
        fillResults(resultBeanList);

        sceneOpen = statusCode.equals("\u6b63\u5e38");
        notifyOpen = Boolean.valueOf(resultNotify);
        updateRightButton(false);
    }

    /**
     * Rebuilds conditionTempList and conditionItemList from the given list and resets tempIds to
     * 0. A null list becomes one placeholder row with an empty id and avatar and no sensor, which
     * buildConditionJson later skips. The add button and selector show only for the condition
     * type.
     */
    private void fillConditions(List<ItemConditionBean> conditionList) {
        if (sceneType.equals("\u6761\u4ef6")) {
            conditionTypeView.setVisibility(View.VISIBLE);
            addConditionImage.setVisibility(View.VISIBLE);
        } else {
            conditionTypeView.setVisibility(View.GONE);
            addConditionImage.setVisibility(View.GONE);
        }
        conditionAdapter.setTriggerType(sceneType);
        if (conditionList == null) {
            conditionList = new ArrayList<>();
            ItemConditionBean itemCondit = new ItemConditionBean();
            itemCondit.setConditionSensor(null);
            itemCondit.setContainerAvatar("");
            itemCondit.setContainerId("");
            itemCondit.setContainerName(getString(R.string.scene_condi_once));
            conditionList.add(itemCondit);
        }
        if (!conditionTempList.isEmpty()) {
            conditionTempList.clear();
        }
        if (!conditionItemList.isEmpty()) {
            conditionItemList.clear();
        }
        conditionTempIdCounter = 0;
        for (ItemConditionBean itemBean : conditionList) {
            ConditionSensorBean sensor = itemBean.getConditionSensor();
            // Only the timed type stores a cron script, and a later item overwrites an earlier
            // one.
            if (sensor != null && sensor.getCronscript() != null && sceneType.equals("\u5b9a\u65f6")) {
                cronScript = sensor.getCronscript();
            }

            ItemConditionTempBean tempBean = new ItemConditionTempBean();
            tempBean.setTempId(conditionTempIdCounter);
            tempBean.setTempItem(itemBean);
            conditionTempList.add(tempBean);
            conditionItemList.add(itemBean);
            conditionTempIdCounter++;
        }
        // Kept as a string because rows can be edited in place through applyResultToCondition. The
        // list holds the same bean objects as the rows, so only a string snapshot keeps the loaded
        // state.
        originalConditionJson = conditionItemList.toString();
        if (!conditionTempList.isEmpty()) {
            conditionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors fillConditions for results: a null list is treated as empty, both lists are refilled
     * with the same bean objects, and tempIds restart at 0.
     */
    private void fillResults(List<ItemResultBean> resultList) {
        if (resultList == null) {
            resultList = new ArrayList<>();
        }
        if (!resultTempList.isEmpty()) {
            resultTempList.clear();
        }
        if (!resultItemList.isEmpty()) {
            resultItemList.clear();
        }
        resultTempIdCounter = 0;
        for (ItemResultBean bean : resultList) {
            ItemResultTempBean tempBean = new ItemResultTempBean();
            tempBean.setTempId(resultTempIdCounter);
            tempBean.setTempItem(bean);
            resultTempList.add(tempBean);
            resultItemList.add(bean);
            resultTempIdCounter++;
        }
        if (!resultTempList.isEmpty()) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both sections get their own drag manager, started by a long press and keeping the item's
     * size. They share one shadow drawable.
     */
    private ComposedAdapter buildComposedAdapter(RecyclerView rvList) {
        RecyclerViewDragDropManager conditionDragMgr = new RecyclerViewDragDropManager();
        conditionDragMgr.setInitiateOnMove(false);
        conditionDragMgr.setInitiateOnLongPress(true);
        conditionDragMgr.setDraggingItemScale(1f);
        RecyclerViewDragDropManager resultDragMgr = new RecyclerViewDragDropManager();
        resultDragMgr.setInitiateOnMove(false);
        resultDragMgr.setInitiateOnLongPress(true);
        resultDragMgr.setDraggingItemScale(1f);

        NinePatchDrawable shadowDrawable = (NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z3);
        conditionDragMgr.setDraggingItemShadowDrawable(shadowDrawable);
        resultDragMgr.setDraggingItemShadowDrawable(shadowDrawable);

        // Order is fixed: top header, then either the sensor tip or the condition header plus
        // condition rows, then the result header and result rows. unwrapPosition in the touch
        // listener depends on this order.
        ComposedAdapter composedAdapter = new ComposedAdapter();
        composedAdapter.addAdapter(new AllHeaderViewAdapter(topHeaderView));

        // Sensor scenes have no condition rows in the list and no condition drag manager attached.
        if (fromSensor) {
            composedAdapter.addAdapter(new AllHeaderViewAdapter(sensorTipText));
        } else {
            composedAdapter.addAdapter(new AllHeaderViewAdapter(conditionHeaderView));
            RecyclerView.Adapter wrappedAdapter = conditionDragMgr.createWrappedAdapter(conditionAdapter);
            composedAdapter.addAdapter(wrappedAdapter);
            conditionDragMgr.attachRecyclerView(rvList);
        }
        composedAdapter.addAdapter(new AllHeaderViewAdapter(resultHeaderView));
        RecyclerView.Adapter resultWrappedAdapter = resultDragMgr.createWrappedAdapter(resultAdapter);
        composedAdapter.addAdapter(resultWrappedAdapter);
        resultDragMgr.attachRecyclerView(rvList);
        return composedAdapter;
    }

    /**
     * Stores the name even when it is empty or has no drawable, because avatar is what submitScene
     * sends. "scene_avatar_0" is looked up as "circle_scene_avatar_0", and a result of 0 leaves
     * the image unchanged.
     */
    private void setAvatar(String type) {
        avatar = type;
        if (!TextUtils.isEmpty(type)) {
            int resId = CommonUtils.getResourceId(this, "circle_" + type);
            if (resId != 0) {
                iconImage.setImageResource(resId);
            }
        }
    }


    /**
     * true shows the save label in the top bar; false shows the more image instead.
     */
    private void updateRightButton(boolean enabled) {
        if (enabled) {
            setTopRightText(getString(R.string.new_edit_scene_save));
            setTopRightColor(R.color.green_blue);
        } else {
            setTopRightImage(R.drawable.curtain_more);
        }
    }

    /**
     * Combines the two flags with three list and label comparisons. The list checks compare
     * toString output, so they rely on the beans' toString reflecting their content.
     */
    private boolean hasChanges() {
        return avatarChanged || nameChanged || resultsChanged() || conditionsChanged() || conditionTextChanged();
    }

    private boolean conditionTextChanged() {
        return !originalConditionText.equals(conditionTypeView.getText().toString());
    }

    /**
     * Rows without a bean are skipped. The remaining beans' toString is compared with the snapshot
     * taken in fillConditions, which is "[]" for a new scene.
     */
    private boolean conditionsChanged() {
        List<ItemConditionBean> list = new ArrayList<>();
        for (ItemConditionTempBean bean : conditionTempList) {
            ItemConditionBean tempItem = bean.getTempItem();
            if (tempItem != null) {
                list.add(tempItem);
            }
        }
        return !list.toString().equals(originalConditionJson);
    }

    /**
     * Unlike the condition check, this compares with resultItemList's toString at call time rather
     * than a stored string.
     */
    private boolean resultsChanged() {
        List<ItemResultBean> list = new ArrayList<>();
        for (ItemResultTempBean bean : resultTempList) {
            ItemResultBean tempItem = bean.getTempItem();
            if (tempItem != null) {
                list.add(tempItem);
            }
        }
        return !list.toString().equals(resultItemList.toString());
    }

    /**
     * Returns "" for an empty list. A row with a sensor is sent as its sensor bean, with
     * javascript set to null (Gson leaves nulls out by default) and the row's containerId copied
     * in. Other rows, such as delay rows, are sent whole. If any row has a pending value,
     * everything goes under "sync", otherwise under "asyn": [device, delay, device] gives
     * {"sync":[...]}.
     */
    private String buildResultJson() {
        String json = "";
        if (!resultTempList.isEmpty()) {
            Map<String, List<Object>> map = new HashMap<>();
            List<Object> list = new ArrayList<>();
            boolean hasDelay = false;
            for (ItemResultTempBean temp : resultTempList) {
                ItemResultBean tempItem = temp.getTempItem();
                ResultSensorBean sensor = tempItem.getResultSensor();
                if (sensor != null) {
                    sensor.setJavascript(null);
                    sensor.setContainerId(tempItem.getContainerId());
                    list.add(sensor);
                } else {
                    list.add(tempItem);
                }
                if (!hasDelay) {
                    if (!TextUtils.isEmpty(tempItem.getPending())) {
                        hasDelay = true;
                    }
                }
            }
            String key = "asyn";
            if (hasDelay) {
                key = "sync";
            }
            map.put(key, list);


            if (!list.isEmpty()) {
                json = new Gson().toJson(map);
            }
        }
        return json;
    }


    /**
     * Used when an existing sensor scene is saved with no results. On failure only a toast is
     * shown and the screen stays open.
     */
    private void deleteScene() {
        Map<String, String> map = new HashMap<>();
        map.put("expressionId", expressionId);
        HttpHelper.getInstance().delete(ApiUrls.SCENE_DELETE, map, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> response) {
                // Sensor callers get the ids back. Others get a deleted EditSceneEvent that
                // carries clickPosition, then this screen finishes and
                // BaseApplication.logoutExcept(false, MainActivity.class) is called.
                if (fromSensor) {
                    Intent intent = new Intent();
                    intent.putExtra("sceneSensorId", sensorId);
                    intent.putExtra("sceneExpressionId", expressionId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    EditSceneEvent sceneEvent = new EditSceneEvent();
                    sceneEvent.setTypeChanged(false);
                    sceneEvent.setSceneType(sceneType);
                    sceneEvent.setDeleted(true);
                    sceneEvent.setClickPosition(clickPosition);
                    sceneEvent.setThisClass(false);
                    EventBus.getDefault().post(sceneEvent);
                    finish();
                    BaseApplication.getInstance().logoutExcept(false, MainActivity.class);
                }
            }

            @Override
            public void onFailure(String errorMsg, okhttp3.Call error, Throwable throwable) {
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(R.string.net_error);
                }
                Toast.makeText(NormalSceneActvity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * @return 绑定类场景的触发条件字符串
     */
    public String buildBindCondition() {
        // Always builds one "any" entry from the launching sensor and container ids with
        // javascript "true", for example
        // {"any":[{"sensorId":…,"containerId":…,"javascript":"true"}]}. The key order is not fixed
        // because the maps are HashMaps.
        Map<String, List<Map<String, String>>> mapList = new HashMap<>();
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> mapItem = new HashMap<>();
        mapItem.put("sensorId", sensorId);
        app.util.Logger.debug("containerId = " + containerId);
        mapItem.put("containerId",containerId);
        mapItem.put("javascript", "true");
        list.add(mapItem);
        mapList.put("any", list);
        return new Gson().toJson(mapList);
    }


    /**
     * @return 条件触发逻辑字符串
     */
    public String buildConditionJson() {

        // Rows without a bean or sensor, such as the placeholder row, are left out. An empty
        // result still serialises, for example as {"any":[]}.
        Map<String, List<Map<String, Object>>> mapList = new HashMap<>();//条件下的一级内容
        List<Map<String, Object>> list = new ArrayList<>();//条件下的一级内容
        for (ItemConditionTempBean bean : conditionTempList) {
            ItemConditionBean tempItem = bean.getTempItem();
            if (tempItem != null) {
                ConditionSensorBean sensor = tempItem.getConditionSensor();
                if (sensor != null) {
                    Map<String, Object> mapItem = new HashMap<>();
                    mapItem.put("javascript", sensor.getJavascript());
                    mapItem.put("containerId", tempItem.getContainerId());
                    mapItem.put("selected", sensor.getSelected());
                    mapItem.put("sensorId", sensor.getSensorId());
                    list.add(mapItem);
                }
            }
        }
        // The key follows the any/all selector: conditionAny true gives "any", false gives "and".
        mapList.put(conditionAny ? "any" : "and", list);
        return new Gson().toJson(mapList);
    }


}
