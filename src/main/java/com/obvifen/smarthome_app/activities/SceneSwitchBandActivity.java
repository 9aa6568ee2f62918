/*
 * Edits the actions run when a switch key is pressed, either for a new scene or for an existing
 * SceneTaskBean passed in the launch extras. initData builds a RecyclerView whose composed adapter
 * puts a header row (name field and add button) above a drag-sortable NormalResultAdapter backed
 * by tempItems. Picker and editor activities return items through onActivityResult, which edits
 * tempItems in place. After each change, tempItems and the name are compared with the snapshot
 * from loadItems to switch the top-right button between save and a menu image. save either posts a
 * new scene or puts only the changed fields, and on success finishWithResult hands the bean and
 * the switch position back to the caller.
 */
package com.obvifen.smarthome_app.activities;

import okhttp3.Call;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.scene_adapters.AdapterChangeListener;
import com.obvifen.smarthome_app.adapters.AllHeaderViewAdapter;
import com.obvifen.smarthome_app.adapters.scene_adapters.NormalResultAdapter;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultTempBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ResultBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ResultSensorBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.Scene302Bean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskBean;
import com.obvifen.smarthome_app.events.EditSceneEvent;
import com.obvifen.smarthome_app.helpers.OnRecyclerItemClickListener;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.InputLengthFilter;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.TimeDelayDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneSwitchBandActivity extends BaseSceneActivity
        implements View.OnTouchListener, AdapterChangeListener,EditWithDeleteText.TextChangeListener {
    @BindView(R.id.fragment_scene_recycler_list)
    RecyclerView sceneRecyclerList;
    /**
     * Inflated in initData and shown only as the first row of the composed adapter, not placed in
     * the content layout directly.
     */
    private View topView;// top view
    private NormalResultAdapter resultAdapter;//result view
    private EditWithDeleteText sceneNameEdit;
    private String sensorId;
    private String containerId;
    private String switchKey;
    /**
     * Read from the extras (-1 when absent) and echoed back unchanged in finishWithResult, so the
     * caller knows which entry to replace.
     */
    private int switchPosition;
    private String sceneName;
    /**
     * Null when the screen is opened for a new scene; after a successful add it holds the bean
     * returned by the server.
     */
    private SceneTaskBean sceneTask;
    /**
     * Working list given to resultAdapter; every edit here is followed by the matching notify call
     * on that adapter.
     */
    private List<ItemResultTempBean> tempItems = new ArrayList<>();
    /**
     * Snapshot of the beans as loaded, used by isItemsChanged as the baseline.
     */
    private List<ItemResultBean> originalItems = new ArrayList<>();
    /**
     * Source of tempId values; loadItems restarts it at 0 and each added item takes the next
     * value, so ids stay distinct within the screen.
     */
    private long nextTempId = 0;
    /**
     * Cleared when a save request starts and set again on failure or on a rejected save, so
     * repeated taps do not send a second request.
     */
    private boolean canSave = true;
    private boolean isNewScene = false;
    private boolean nameChanged = false;
    /**
     * Status and notify flags come from the loaded scene or from an EditSceneEvent, and
     * finishWithResult writes them into the returned bean.
     */
    private boolean sceneStatusNormal = true;
    private boolean resultNotify = false;

    @Override
    public void handleScene(Scene302Bean scene302Bean, okhttp3.Call response) {

    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_normal_scene_temp);
        //设置状态栏颜色
        applyStatusBarStyle(R.color.value_E0EDEDEE, this);
        setTopCenterText(getString(R.string.scene_switch_band_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extras are dereferenced directly, so this activity must be started with a Bundle.
        Bundle extras = getIntent().getExtras();
        sceneTask = (SceneTaskBean) extras.getSerializable("sceneSwitchBean");
        switchPosition = extras.getInt("sceneSwitchPosition", -1);
        sensorId = extras.getString("sceneSensorId", "");
        containerId = extras.getString("containerId", "");
        switchKey = extras.getString("sceneSwitchKey", "");
        sceneName = extras.getString("sceneSwitchName", "");
        boolean nameReadOnly = extras.getBoolean("sceneSwitchEditName", false);
        // A null bean in the extras is what marks a new scene for the rest of the class.
        isNewScene = this.sceneTask == null;
        // A new scene shows the save text from the start; an existing one shows the menu image
        // until something changes.
        setTopRightButton(isNewScene);
        topView = LayoutInflater.from(this).inflate(R.layout.layout_scene_switch_top, null);
        // Deferred with post because the inflated header has no layout params until the
        // RecyclerView has attached it; the runnable makes it span the full screen width.
        topView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth(SceneSwitchBandActivity.this);
                topView.setLayoutParams(layoutParams);
            }
        });
        ImageView condition_add = (ImageView) topView.findViewById(R.id.iv_switch_condition_add);
        sceneNameEdit = (EditWithDeleteText) topView.findViewById(R.id.ewdt_switch_name);
        condition_add.setOnTouchListener(this);
        InputFilter[] filters = {new InputLengthFilter(5, 10)};
        sceneNameEdit.setFilters(filters);
        sceneNameEdit.setDealString(this);
        sceneNameEdit.setText(this.sceneName);
        // A read-only name also means accept is not driven by typing, so only item edits can
        // enable saving.
        if(nameReadOnly){
            sceneNameEdit.setFocusable(false);
            sceneNameEdit.setFocusableInTouchMode(false);
            sceneNameEdit.setEnabled(false);
        }
        resultAdapter = new NormalResultAdapter(this, this, tempItems);
        sceneRecyclerList.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) sceneRecyclerList.getItemAnimator()).setSupportsChangeAnimations(false);
        ComposedAdapter composedAdapter = createComposedAdapter(sceneRecyclerList);
        sceneRecyclerList.setAdapter(composedAdapter);
        sceneRecyclerList.addOnItemTouchListener(new OnRecyclerItemClickListener(sceneRecyclerList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View v) {
                // item点击事件
                if (v == null) {
                    return;
                }
                // This position counts the header row of the composed adapter.
                int wrappedPosition = vh.getLayoutPosition();
                if (wrappedPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                final RecyclerView.Adapter adapter = sceneRecyclerList.getAdapter();
                if (vh instanceof NormalResultAdapter.ResultViewHolder) {
                    // 执行结果item点击
                    final int adapterPosition = WrapperAdapterUtils.unwrapPosition(adapter, resultAdapter, wrappedPosition);
                    if (adapterPosition < 0 || adapterPosition > tempItems.size()) {
                        return;
                    }
                    ItemResultTempBean itemResultTempBean = tempItems.get(adapterPosition);
                    if (itemResultTempBean == null) {
                        return;
                    }
                    ItemResultBean tempItem = itemResultTempBean.getTempItem();
                    String expressionId = tempItem.getExpressionId();
                    // Items that carry an expressionId are not editable here; a click on them does
                    // nothing.
                    if (TextUtils.isEmpty(expressionId)) {
                        String delay = tempItem.getPending();
                        // A non-empty pending value marks a delay step, which is edited in a
                        // dialog rather than in the device editor.
                        if (!TextUtils.isEmpty(delay)) {
                            // 延时执行
                            showTimeDelayDialog(delay, adapterPosition);
                        } else {
                            Intent editSceneResult = new Intent(SceneSwitchBandActivity.this, EditSceneDeviceActivity.class);
                            editSceneResult.putExtra("sceneItemResultBean", tempItem);
                            editSceneResult.putExtra("sceneItemResultPosition", adapterPosition);
                            startActivityForResult(editSceneResult, 12293);
                        }
                    }
                }
            }
        });
        if (!isNewScene) {
            // Sync results are preferred and asyn is used only when sync is null; a null result
            // loads an empty list.
            ResultBean sceneTaskResult = sceneTask.getResult();
            List<ItemResultBean> itemResultBeans = null;
            if (sceneTaskResult != null) {
                itemResultBeans = sceneTaskResult.getSync();
                if (itemResultBeans == null) {
                    itemResultBeans = sceneTaskResult.getAsyn();
                }
            }
            loadItems(itemResultBeans);
            // A missing notify flag defaults to "false" and a missing status to the normal status
            // string.
            String notify = sceneTask.getResultNotify();
            if (TextUtils.isEmpty(notify)) {
                notify = "false";
            }
            String statusCode = sceneTask.getStatusCode();
            if (TextUtils.isEmpty(statusCode)) {
                statusCode = "正常";
            }
            sceneStatusNormal = statusCode.equals("正常");
            // Boolean.valueOf yields true only for "true" in any letter case; any other text reads
            // as false.
            resultNotify = Boolean.valueOf(notify);
        }
    }

    /**
     * Replaces the item at adapterPosition with a new bean that holds only the chosen delay,
     * keeping the same wrapper so its tempId does not change.
     */
    private void showTimeDelayDialog(String delay, final int adapterPosition) {
        TimeDelayDialog timeDelayDialog = new TimeDelayDialog(this, null, new TimeDelayDialog.OnDelaySelectedListener() {
            @Override
            public void onDelaySelected(TimeDelayDialog dialog, String delay) {
                ItemResultBean resultBean = new ItemResultBean();
                resultBean.setPending(delay);
                // Removing and re-inserting at the same index swaps the bean without shifting the
                // other rows.
                ItemResultTempBean itemResultTempBean = tempItems.remove(adapterPosition);
                itemResultTempBean.setTempItem(resultBean);
                tempItems.add(adapterPosition, itemResultTempBean);
                resultAdapter.notifyItemChanged(adapterPosition);
                setTopRightButton(hasChanges());
            }
        });
        timeDelayDialog.setDelay(delay);
        timeDelayDialog.show();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops ancestors such as the RecyclerView from taking over this touch sequence
                // while the picker is being opened.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                Intent addDevice = new Intent(this, SceneDevicesActivity.class);
                addDevice.putExtra("sceneSensorId", this.sensorId);
                startActivityForResult(addDevice, 12290);
                break;
        }
        // Returning false leaves the event unconsumed; the picker is already launched on
        // ACTION_DOWN.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results leave the list untouched.
        if (Activity.RESULT_OK != resultCode || data == null) {
            return;
        }
        switch (requestCode) {
            // 12290 comes from the SceneDevicesActivity picker opened in onTouch, and 12294 is
            // handled the same way: the returned bean is appended at the end.
            case 12290:
            case 12294: {
                ItemResultBean itemResultBean = (ItemResultBean) data.getSerializableExtra("sceneItemResultBean");
                if (itemResultBean != null) {
                    // The size taken before the add is the new row's index: with three items the
                    // new one is inserted at 3.
                    int size = tempItems.size();
                    ItemResultTempBean itemResultTempBean = new ItemResultTempBean();
                    itemResultTempBean.setTempId(nextTempId++);
                    itemResultTempBean.setTempItem(itemResultBean);
                    tempItems.add(itemResultTempBean);
                    resultAdapter.notifyItemInserted(size);
                    setTopRightButton(hasChanges());
                }
                break;
            }
            // 12293 comes from the item click; the returned position is bounds-checked before the
            // bean at that index is replaced.
            case 12293: {
                // 更改item执行结果
                ItemResultBean editItemResultBean = (ItemResultBean) data.getSerializableExtra("sceneItemResultBean");
                int resultPosition = data.getIntExtra("sceneItemResultPosition", -1);
                if (editItemResultBean != null && resultPosition >= 0 && resultPosition < tempItems.size()) {
                    ItemResultTempBean itemResultTempBean = tempItems.remove(resultPosition);
                    itemResultTempBean.setTempItem(editItemResultBean);
                    tempItems.add(resultPosition, itemResultTempBean);
                    resultAdapter.notifyItemChanged(resultPosition);
                    setTopRightButton(hasChanges());
                }
                break;
            }
            // 12296 comes from EditSceneActivity; the screen finishes with a null bean, so the
            // caller receives only the switch position.
            case 12296:
                // 场景状态以及通知状态设置回调
                finishWithResult(null);
                break;
        }
    }

    /**
     * 场景名字改变回调
     */
    @Override
    public void accept(String name) {
        // Compares with the name loaded at start, so typing the original name back clears the
        // flag.
        nameChanged = !this.sceneName.equals(name);
        // A new scene keeps the save text whatever the name is.
        setTopRightButton(isNewScene || hasChanges());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter adapter) {
        // 适配器有变化
        if (!isNewScene) {
            setTopRightButton(hasChanges());
        }
    }

    @Override
    public void refresh() {
        // 子项有变化
        if (!isNewScene) {
            setTopRightButton(hasChanges());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editSceneEvent(EditSceneEvent editSceneEvent) {
        // Events flagged for this class are ignored; other events update the flags that are passed
        // on and written into the bean on finish.
        if (editSceneEvent.isThisClass()) {
            return;
        }
        sceneStatusNormal = editSceneEvent.isSceneIsOpen();
        resultNotify = editSceneEvent.isNotifyIsOpen();
    }

    @OnClick({R.id.base_top_left, R.id.base_top_right, R.id.base_top_right_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_left:
                // Back with unsaved changes asks for confirmation first.
                if (hasChanges()) {
                    confirmExit();
                } else {
                    finish();
                }
                break;
            case R.id.base_top_right:
                // Ignored while a save request is in flight.
                if (canSave) {
                    save();
                }
                break;
            case R.id.base_top_right_img:
                //打开新建/编辑场景界面
                Intent intent = new Intent(this, EditSceneActivity.class);
                intent.putExtra("sceneExpressionType", "绑定");
                // Passes the current status and notify flags so that EditSceneActivity starts from
                // them.
                intent.putExtra("sceneExpressionId", sceneTask.getExpressionId());
                intent.putExtra("sceneStatus", sceneStatusNormal);      // 把状态码传过去
                intent.putExtra("resultNotify", resultNotify);
                intent.putExtra("sceneSensorId", sensorId);
                startActivityForResult(intent, 12296);
                break;
        }
    }

    /**
     * 名称或数据改变
     */
    private boolean hasChanges() {
        return nameChanged || isItemsChanged();
    }

    /**
     * 加载数据
     */
    private void loadItems(List<ItemResultBean> itemResultBeans) {
        // A null list is treated as empty; both lists are cleared and ids restart at 0, so two
        // beans get tempIds 0 and 1 and leave nextTempId at 2.
        if (itemResultBeans == null) {
            itemResultBeans = new ArrayList<>();
        }
        if (!tempItems.isEmpty()) {
            tempItems.clear();
        }
        if (!originalItems.isEmpty()) {
            originalItems.clear();
        }
        nextTempId = 0;
        for (ItemResultBean resultBean : itemResultBeans) {
            ItemResultTempBean itemResultTempBean = new ItemResultTempBean();
            itemResultTempBean.setTempId(nextTempId);
            itemResultTempBean.setTempItem(resultBean);
            tempItems.add(itemResultTempBean);
            originalItems.add(resultBean);
            nextTempId++;
        }
        // No notify is sent when nothing was loaded.
        if (!tempItems.isEmpty()) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 适配器数据是否有改变
     */
    private boolean isItemsChanged() {
        // Null beans are skipped, and the check compares the string forms of the two lists. Order
        // therefore counts: swapping two rows by drag counts as a change even with the same
        // content, and the result depends on how ItemResultBean renders itself.
        List<ItemResultBean> list = new ArrayList<>();
        for (ItemResultTempBean itemResultTempBean : tempItems) {
            ItemResultBean tempItem = itemResultTempBean.getTempItem();
            if (tempItem != null) {
                list.add(tempItem);
            }
        }
        return !list.toString().equals(originalItems.toString());
    }

    /**
     * True shows the save text in the accent colour; false swaps in the menu image used to open
     * EditSceneActivity.
     */
    private void setTopRightButton(boolean hasChanges) {
        if (hasChanges) {
            setTopRightText(getString(R.string.new_edit_scene_save));
            setTopRightColor(R.color.green_blue);
        } else {
            setTopRightImage(R.drawable.curtain_more);
        }
    }

    /**
     * 创建sceneRecyclerList的适配器
     */
    private ComposedAdapter createComposedAdapter(RecyclerView recyclerView) {
        // Dragging starts only on a long press, not on move, and the dragged row keeps its size at
        // scale 1.0.
        final RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setInitiateOnLongPress(true);
        dragDropManager.setDraggingItemScale(1.0f);

        NinePatchDrawable drawable = (NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z3);
        dragDropManager.setDraggingItemShadowDrawable(drawable);

        final ComposedAdapter wrappedAdapter = new ComposedAdapter();
        // The header is added first, which is why clicked positions are unwrapped before they
        // index tempItems.
        wrappedAdapter.addAdapter(new AllHeaderViewAdapter(topView));
        wrappedAdapter.addAdapter(dragDropManager.createWrappedAdapter(resultAdapter));
        // Attached after the wrapped adapter exists, so the manager handles drags on the result
        // rows.
        dragDropManager.attachRecyclerView(recyclerView);
        return wrappedAdapter;
    }

    private void save() {
        // An empty name only shows a hint, and canSave stays set.
        String expressionName = sceneNameEdit.getText().toString();
        if (TextUtils.isEmpty(expressionName)) {
            String nameTips = getString(R.string.new_edit_scene_input_name);
            Toast.makeText(SceneSwitchBandActivity.this, nameTips, Toast.LENGTH_SHORT).show();
        } else {
            canSave = false;
            // With no actions, an existing scene is checked on the server and closed, while a new
            // scene cannot be created and saving is enabled again.
            if (tempItems.isEmpty()) {
                if (!isNewScene) {
                    verifyExpression();
                } else {
                    canSave = true;
                    String resultTips = getString(R.string.new_edit_scene_input_task);
                    Toast.makeText(SceneSwitchBandActivity.this, resultTips, Toast.LENGTH_SHORT).show();
                }
            } else {
                Map<String, String> params = new HashMap<>();
                if (isNewScene) {
                    params.put("expressionName", expressionName);
                    // A new scene is sent with a fixed avatar, the condition built from the switch
                    // key, executeTimes -1 and the normal status.
                    params.put("expressionAvatar", "scene_avatar_0");
                    params.put("expressionType", "绑定");
                    params.put("condition", buildCondition());
                    ResultPayload resultPayload = buildResultPayload();
                    params.put("result", resultPayload.json);
                    params.put("executeTimes", "-1");
                    params.put("statusCode", "正常");
                    requestSceneAdd(resultPayload.sync, ApiUrls.SCENE_ADD, params);
                } else {
                    // The id is always in the map, so a size of 1 below means that neither the
                    // name nor the items changed and no request is sent.
                    params.put("expressionId", sceneTask.getExpressionId());
                    if (nameChanged) {
                        params.put("expressionName", expressionName);
                    }
                    // Computed before buildResultPayload, which rewrites sensor beans in place, so
                    // the comparison sees the items as they are at this moment.
                    boolean isItemsChanged = isItemsChanged();
                    boolean sync = false;
                    if (isItemsChanged) {
                        ResultPayload resultPayload = buildResultPayload();
                        params.put("result", resultPayload.json);
                        sync = resultPayload.sync;
                    }
                    if (params.size() != 1) {
                        requestSceneUpdate(sync, ApiUrls.SCENE_UPDATE, params, isItemsChanged, expressionName);
                    }
                }
            }
        }
    }

    /**
     * 新建场景
     */
    private void requestSceneAdd(final boolean sync, String url, Map<String, String> params) {
        // On success the first returned bean becomes sceneTask; itemsChanged is true so its result
        // is rebuilt locally, and the empty name keeps the server's name.
        HttpHelper.getInstance().post(url, params, new JsonCallback<SceneTaskBean>(this, SceneTaskBean.class, null) {
            @Override
            public void onSuccess(List<SceneTaskBean> response) {
                if (CommonUtils.isNotEmpty(response)) {
                    sceneTask = response.get(0);
                    updateLocalScene(sync, true, "");
                }
            }

            @Override
            public void onFailure(String errMsg, Call requestHandle, Throwable t) {
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = getString(R.string.net_error);
                }
                // Failure shows the server message, or a network error when the message is empty,
                // and enables saving again.
                Toast.makeText(SceneSwitchBandActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                canSave = true;
            }
        });
    }


    /**
     * 更新场景
     */
    private void requestSceneUpdate(final boolean sync, String url, Map<String, String> params, final boolean itemsChanged, final String expressionName) {
        HttpHelper.getInstance().put(url, params, new JsonCallback<SceneTaskBean>(this, SceneTaskBean.class, null) {
            @Override
            public void onSuccess(List<SceneTaskBean> response) {
                // The response body is not used; the local copy is patched with the same data that
                // was sent.
                updateLocalScene(sync, itemsChanged, expressionName);
            }

            @Override
            public void onFailure(String errMsg, Call requestHandle, Throwable t) {
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = getString(R.string.net_error);
                }
                Toast.makeText(SceneSwitchBandActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                canSave = true;
            }
        });

    }

    /**
     * Rebuilds the bean's result under the same sync or asyn key as the payload, sets the name
     * only when it is non-empty, and then closes the screen.
     */
    private void updateLocalScene(boolean sync, boolean itemsChanged, String expressionName) {
        if (sceneTask == null) {
            // A null scene returns without finishing the screen.
            return;
        }
        if (itemsChanged) {
            List<ItemResultBean> results = new ArrayList<>();
            for (ItemResultTempBean itemResultTempBean : tempItems) {
                ItemResultBean tempItem = itemResultTempBean.getTempItem();
                if (tempItem != null) {
                    results.add(tempItem);
                }
            }
            ResultBean resultBean = new ResultBean();
            if (sync) {
                resultBean.setSync(results);
            } else {
                resultBean.setAsyn(results);
            }
            sceneTask.setResult(resultBean);
        }
        if (!TextUtils.isEmpty(expressionName)) {
            sceneTask.setExpressionName(expressionName);
        }
        finishWithResult(sceneTask);
    }

    /**
     * 构造绑定条件
     */
    private String buildCondition() {
        // containerId and sensorId are inserted without quotes, so they must already be valid JSON
        // values; with containerId "7", sensorId "12" and key "1", the script reads data.value ==
        // 1.
        String json = "{\n" +
                "    \"any\": [\n" +
                "        {\n" +
                "            \"containerId\": " + containerId + ",\n" +
                "            \"sensorId\": " + sensorId + ",\n" +
                "            \"javascript\": \"data.value == " + switchKey + "\"\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        return json;
    }

    /**
     * 构造执行结果
     */
    private ResultPayload buildResultPayload() {
        String json;
        boolean sync = false;
        // An empty list produces an empty json string, with sync left false.
        if (tempItems.isEmpty()) {
            json = "";
        } else {
            Map<String, Object> resultMap = new HashMap<>();
            List<Object> objects = new ArrayList<>();
            for (ItemResultTempBean itemResultTempBean : tempItems) {
                ItemResultBean itemResultBean = itemResultTempBean.getTempItem();
                // When an item has a sensor bean, that bean is sent in its place, with its
                // javascript cleared and its container id copied from the item. This changes the
                // bean held in tempItems.
                ResultSensorBean resultSensorBean = itemResultBean.getResultSensor();
                if (resultSensorBean != null) {
                    resultSensorBean.setJavascript(null);
                    resultSensorBean.setContainerId(itemResultBean.getContainerId());
                    objects.add(resultSensorBean);
                } else {
                    objects.add(itemResultBean);
                }
                // The flag becomes true once any item has a pending delay: for a device action,
                // then a 5 delay, then another device action, it is set at the second item and the
                // list goes under "sync".
                if (!sync) {
                    sync = !TextUtils.isEmpty(itemResultBean.getPending());
                }
            }
            String key = sync ? "sync" : "asyn";
            resultMap.put(key, objects);
            Gson gson = new Gson();
            if (!objects.isEmpty()) {
                json = gson.toJson(resultMap);
            } else {
                json = "";
            }
        }
        return new ResultPayload(json, sync);
    }

    /**
     * 核查该场景
     */
    private void verifyExpression() {
        // Used when an existing scene is saved with no actions; on success the screen closes with
        // a null bean, and on failure saving is enabled again.
        Map<String, String> params = new HashMap<>();
        params.put("expressionId", sceneTask.getExpressionId());
        HttpHelper.getInstance().post(ApiUrls.SCENE_CHECK, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> response) {
                finishWithResult(null);
            }

            @Override
            public void onFailure(String errMsg, Call requestHandle, Throwable t) {
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = getString(R.string.net_error);
                }
                Toast.makeText(SceneSwitchBandActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                canSave = true;
            }
        });
    }

    /**
     * Stamps the status string (normal or disabled) and "true" or "false" notify onto a non-null
     * bean; with null, only the switch position goes back. Always returns RESULT_OK.
     */
    private void finishWithResult(SceneTaskBean sceneTask) {
        Intent intent = new Intent();
        if (sceneTask != null) {
            sceneTask.setStatusCode(sceneStatusNormal ? "正常" : "禁用");
            sceneTask.setResultNotify(String.valueOf(resultNotify));
            intent.putExtra("sceneSwitchBean", sceneTask);
        }
        intent.putExtra("sceneSwitchPosition", switchPosition);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Pairs the result JSON with the sync flag that chose its key, so callers can send one and
     * store the other.
     */
    private class ResultPayload {
        String json = "";
        boolean sync = false;

        ResultPayload(String json, boolean sync) {
            this.json = json;
            this.sync = sync;
        }
    }

    /**
     * Opens an exit confirmation dialog. The one-element array lets the anonymous listeners record
     * the choice, and the activity finishes only in the dismiss listener, when the first (exit)
     * button was pressed; cancel just closes the dialog.
     */
    private void confirmExit() {
        final boolean[] result = {false};
        final ButtonPanelDialog dialog = new ButtonPanelDialog(SceneSwitchBandActivity.this);
        dialog.content(getString(R.string.new_edit_scene_is_exit))
                .title(getString(R.string.dialog_tips))
                .btnText(getString(R.string.new_edit_scene_exit),
                        getString(R.string.new_edit_scene_cancel))
                .show();
        dialog.setButtonListeners(new DialogButtonListener() {
            @Override
            public void onClick() {
                result[0] = true;
                dialog.dismiss();
            }
        }, new DialogButtonListener() {
            @Override
            public void onClick() {
                result[0] = false;
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (result[0]) {
                    SceneSwitchBandActivity.this.finish();
                }
            }
        });
    }
}
