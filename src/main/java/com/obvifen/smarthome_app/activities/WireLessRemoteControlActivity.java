/*
 * Shows a four-key wireless remote (top, left, bottom, right CircleButtons) whose keys can be
 * bound to scenes, plus a horizontal list of locally stored scenes that can be dragged onto a key.
 * onCreateContent first binds each key to a sensor from the local database, then fetches the
 * container's scenes from the server; applyScenes marks keys bound to a scene, and showLocalScenes
 * fills the list, fetching the scene sort from the server if the database is empty. Each key's
 * SensorInfo holds the state they share: sceneId is the key's own scene and resultSceneId is the
 * single scene it triggers. refreshButtons compares that state with the list to flag scenes
 * already in use. Drops, clicks with the scene editor's result, and long-press deletes all change
 * the keys through the same SensorInfo fields.
 */
package com.obvifen.smarthome_app.activities;

import org.greenrobot.greendao.query.WhereCondition;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.control.CircleButton;
import com.obvifen.smarthome_app.control.MyAdapter;
import com.obvifen.smarthome_app.control.RecyclerItemClickListener;
import com.obvifen.smarthome_app.control.SensorInfo;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.db.DaoSceneBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.SceneBean;
import com.ralmelor.smarthome.beans.scenes.SceneResultBean;
import com.ralmelor.smarthome.beans.scenes.SceneSortBean;
import com.ralmelor.smarthome.uis.scenes.SceneCustoActivity;

import com.google.gson.reflect.TypeToken;
import app.sync.SceneUtils;
import okhttp3.Call;
import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.Property;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base-class hooks used here are initViews2 for styling, onCreateContent for setup and
 * onStateChanged, which does nothing on this screen.
 */
public class WireLessRemoteControlActivity extends BaseDaoDeviceActivity {

    /**
     * blankText1 is both the name filter for the sensor query and the first argument to
     * SceneUtils.buildConditionParams; blankText2 and blankText3 fill SensorInfo fields.
     */
    private static final String blankText1 = "";

    private static final String blankText2 = "";

    private static final String blankText3 = "";

    private static final String blankText4 = "";

    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.tv_toast)
    TextView tvToast;

    @BindView(R.id.top)
    CircleButton top;

    @BindView(R.id.left)
    CircleButton left;

    @BindView(R.id.bottom)
    CircleButton bottom;

    @BindView(R.id.right)
    CircleButton right;

    // 场景列表
    @BindView(R.id.rv_main)
    RecyclerView mRecyclerView;
    /**
     * Wraps the scenes list instance itself, so showLocalScenes refills that list in place and
     * only notifyDataSetChanged is needed to redraw.
     */
    private MyAdapter sceneAdapter;

    /**
     * Created on first use and reused, so repeated show calls never stack dialogs.
     */
    private LoadingDialog2 loadingDialog = null;

    /**
     * Screen coordinates of the centre of each CircleButton. They are filled in
     * once the layout of the buttons has been done.
     */
    int[] topLocation = new int[2];
    int[] bottomLocation = new int[2];
    int[] leftLocation = new int[2];
    int[] rightLocation = new int[2];

    /**
     * Starting sensor ids for the four keys; bindButtonSensors replaces each one whose sensor row
     * is found, and applyScenes and updateButtonState match server sensor ids against these fields
     * to find the key.
     */
    private String topSensorId = "1283";
    private String rightSensorId = "1284";
    private String bottomSensorId = "1285";
    private String leftSensorId = "1286";

    /**
     * RecyclerItemClickListener calls findButtonAt while a list item is dragged and
     * onButtonDropped when it is released over a key; press and release need no action here.
     */
    private RecyclerItemClickListener.DragListener itemClickListener = new RecyclerItemClickListener.DragListener() {

        @Override
        public void onItemReleased(View view, int position) {

        }

        @Override
        public void onItemPressed(View view, int position) {
        }

        /**
         * Highlights the first CircleButton whose centre lies within its own height of the
         * given screen point and restores the others. If there is none, all buttons are
         * restored and null is returned.
         */
        @Override
        public CircleButton findButtonAt(int x, int y) {
            CircleButton target;
            // The checks run in the order top, left, bottom, right, so if the point is near two
            // keys the earlier one wins. The radius is the key's full height, twice its
            // half-height: with a 100 px key, a point 30 px across and 40 px down from the centre
            // is 50 px away and selects it.
            if (distance(x, y, topLocation[0], topLocation[1]) < top.getHeight()) {
                top.setState(1);
                left.restoreState();
                right.restoreState();
                bottom.restoreState();
                target = top;
            } else if (distance(x, y, leftLocation[0], leftLocation[1]) < left.getHeight()) {
                top.restoreState();
                left.setState(1);
                right.restoreState();
                bottom.restoreState();
                target = left;
            } else if (distance(x, y, bottomLocation[0], bottomLocation[1]) < bottom.getHeight()) {
                top.restoreState();
                left.restoreState();
                right.restoreState();
                bottom.setState(1);
                target = bottom;
            } else if (distance(x, y, rightLocation[0], rightLocation[1]) < right.getHeight()) {
                top.restoreState();
                left.restoreState();
                right.setState(1);
                bottom.restoreState();
                target = right;
            } else {
                target = null;
                top.restoreState();
                left.restoreState();
                right.restoreState();
                bottom.restoreState();
            }
            return target;
        }

        /**
         * A scene was dropped on the button. Bind it to the button's sensor, creating the
         * button's scene if it has none yet, otherwise updating it.
         */
        @Override
        public void onButtonDropped(CircleButton target, SceneBean dragingData) {
            // An empty sceneId means the key has no server scene yet, so a new one is created;
            // otherwise the existing scene's result is replaced.
            final SensorInfo info = target.getSensorInfo();
            if (TextUtils.isEmpty(info.sceneId)) {
                addSensorScene(dragingData, info);
            } else {
                updateSensorScene(dragingData, info);
            }
            // The dragged item is flagged as in use at once, before either request answers.
            dragingData.setIsfit(true);
            sceneAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Shared with sceneAdapter; holds SceneBeans converted from the local database, with isfit set
     * by refreshButtons.
     */
    private final List<SceneBean> scenes = new ArrayList<>(4);

    /**
     * The only request kept, so a new sort fetch or onDestroy can cancel one still in flight.
     */
    private Call sortRequest = null;

    protected void showLoadingDialog() {
        // No dialog is shown once the activity is finishing or destroyed, since its window is
        // going away.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        // syncButtonScenes and fetchSceneSort both call this; checking isShowing keeps a single
        // dialog on screen through both.
        if (!loadingDialog.isShowing()) {
            loadingDialog.showCentered();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and the pending sort request cancelled so neither outlives the
        // activity's window.
        dismissLoadingDialog();
        if (sortRequest != null && !sortRequest.isCanceled()) {
            sortRequest.cancel();
        }
    }

    @Override
    protected void initViews2() {
        // Sets the layout that holds the keys, the list and the toast text bound above, then
        // styles the status bar and header.
        setContentLayout(R.layout.activity_wireless_control);
        applyStatusBarStyle(R.color.wireless_black, this);
        setTopCenterColor(R.color.socket_top_text_color);
        setBottomLineVisible(false);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {

        // Sensors must be bound first: applyScenes, run from syncButtonScenes' callback, matches
        // scenes against the key sensor ids and writes into the SensorInfo objects set there.
        this.bindButtonSensors();
        this.syncButtonScenes();

        // syncButtonScenes only sends its request; showLocalScenes and refreshButtons, reached
        // from its callback, rely on the sceneAdapter created here.
        sceneAdapter = new MyAdapter(this, scenes);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(sceneAdapter);
        // The same listener instance is given to the four keys below, so the list and the keys
        // report to one drag handler, itemClickListener.
        final RecyclerItemClickListener itemTouchListener = new RecyclerItemClickListener(this, mRecyclerView, itemClickListener);
        mRecyclerView.addOnItemTouchListener(itemTouchListener);


        // Gray images are the unbound look; applyScenes later swaps in green images or avatars for
        // bound keys.
        top.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_gray_up));
        left.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_gray_left));
        bottom.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_gray_down));
        right.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_gray_right));

        top.setListener(itemTouchListener);
        left.setListener(itemTouchListener);
        bottom.setListener(itemTouchListener);
        right.setListener(itemTouchListener);

        this.requestDeviceStates();

        // 延迟定位无线开关各个按钮位置
        container.post(new Runnable() {

            @Override
            public void run() {
                locateButtons();
            }
        });
    }

    private void bindButtonSensors() {
        // Each sensor row of this container is assigned to a key by its serial string; rows with
        // other serials are skipped, and a later row with the same serial overwrites the earlier
        // key setup.
        final List<DaoSensorBean> sensors = DeviceDbHelper.querySensorsByContainerAndName(blankText1, String.valueOf(getContainerId()));
        for (DaoSensorBean sensor : sensors) {

            switch (sensor.getSensorSn()) {
                case "0100060000":
                    SensorInfo topInfo = new SensorInfo();
                    topInfo.expressionName = blankText2;
                    topInfo.sensorId = sensor.getSensorId();
                    topInfo.sensorLabel = blankText3;
                    topInfo.displayName = getString(R.string.remote_key_up);
                    // The name and avatar here are what onHandleClick passes to the scene editor
                    // for a bound key.
                    topInfo.expressionAvatar = "expression_avatar_up";
                    topSensorId = sensor.getSensorId();
                    top.setSensorInfo(topInfo);
                    break;
                case "0300060000":
                    SensorInfo bottomInfo = new SensorInfo();
                    bottomInfo.expressionName = "down";
                    bottomInfo.sensorId = sensor.getSensorId();
                    bottomInfo.sensorLabel = blankText3;
                    bottomInfo.displayName = getString(R.string.remote_key_down);
                    bottomInfo.expressionAvatar = "expression_avatar_down";
                    bottomSensorId = sensor.getSensorId();
                    bottom.setSensorInfo(bottomInfo);
                    break;
                case "0400060000":
                    SensorInfo leftInfo = new SensorInfo();
                    leftInfo.expressionName = "left";
                    leftInfo.sensorId = sensor.getSensorId();
                    leftInfo.sensorLabel = blankText3;
                    leftInfo.displayName = getString(R.string.remote_key_left);
                    leftInfo.expressionAvatar = "expression_avatar_left";
                    leftSensorId = sensor.getSensorId();
                    left.setSensorInfo(leftInfo);
                    break;
                case "0200060000":
                    SensorInfo rightInfo = new SensorInfo();
                    rightInfo.expressionName = "right";
                    rightInfo.sensorId = sensor.getSensorId();
                    rightInfo.sensorLabel = blankText3;
                    rightInfo.displayName = getString(R.string.remote_key_right);
                    rightInfo.expressionAvatar = "expression_avatar_right";
                    rightSensorId = sensor.getSensorId();
                    right.setSensorInfo(rightInfo);
                    break;
            }
        }
    }

    /**
     * 同步场景与每个传感器的绑定状况
     */
    private void syncButtonScenes() {
        // The dialog stays up through applyScenes and is dismissed by showLocalScenes or by a
        // failure callback.
        this.showLoadingDialog();
        // The TypeToken captures the generic List<SceneBean> type so JsonCallback can parse a list
        // response.
        final Type scenelistType = new TypeToken<List<SceneBean>>() {
        }.getType();
        final Map<String, String> params = new HashMap<>();
        params.put("containerId", String.valueOf(getContainerId()));

        // On failure the toast is shown and the local scene list is not loaded, since
        // showLocalScenes is reached only through applyScenes.
        HttpHelper.getInstance().get(ApiUrls.SCENES_BY_CONTAINER, params, new JsonCallback<SceneBean>(this, SceneBean.class, scenelistType) {

            @Override
            public void onSuccess(List<SceneBean> data) {
                applyScenes(data);
            }

            @Override
            public void onFailure(String msg, Call handle, Throwable throwable) {
                dismissLoadingDialog();
                if (TextUtils.isEmpty(msg)) {
                    msg = WireLessRemoteControlActivity.this.getString(R.string.net_error);
                }
                Toast.makeText(WireLessRemoteControlActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Scenes with no "any" conditions, or whose first condition's sensor is not one of the four
     * keys, are skipped.
     */
    private void applyScenes(List<SceneBean> data) {
        for (SceneBean scene : data) {
            List<ItemSceneCondiBean> anyConditions = scene.getCondition().getAny();
            if (CommonUtils.isNotEmpty(anyConditions)) {
                String sensorId = String.valueOf(anyConditions.get(0).getConditionSensor().getSensorId());
                CircleButton targetButton;

                int buttonImage = 0;
                if (TextUtils.equals(sensorId, topSensorId)) {
                    targetButton = top;
                    buttonImage = R.drawable.btn_green_up;
                } else if (TextUtils.equals(sensorId, bottomSensorId)) {
                    targetButton = bottom;
                    buttonImage = R.drawable.btn_green_down;
                } else if (TextUtils.equals(sensorId, leftSensorId)) {
                    targetButton = left;
                    buttonImage = R.drawable.btn_green_left;
                } else if (TextUtils.equals(sensorId, rightSensorId)) {
                    targetButton = right;
                    buttonImage = R.drawable.btn_green_right;
                } else {
                    continue;
                }

                // An expressionId of 0 leaves the key unchanged. Example: scene 57 on the top
                // sensor with one sync result whose id is "12" and avatar "fan" gives top state 3,
                // sceneId "57", avatar "remote_fan" and resultSceneId "12"; with two results it
                // gets the green image and a null resultSceneId.
                long expressionId = scene.getExpressionId();
                if (0 != expressionId) {
                    targetButton.setState(3);
                    SensorInfo targetSensor = targetButton.getSensorInfo();
                    targetSensor.sceneId = String.valueOf(expressionId);

                    SceneResultBean result = scene.getResult();
                    if (result != null) {
                        // The async list is used only when the sync list is null, not when it is
                        // empty.
                        List<ItemSceneResultBean> syncs = result.getSync(true);
                        if (syncs == null) {
                            syncs = result.getAsyn(true);
                        }
                        // A single result: show its avatar on the button
                        if (CommonUtils.isNotEmpty(syncs) && syncs.size() == 1) {
                            ItemSceneResultBean deviceResult = syncs.get(0);
                            String sceneId = deviceResult.getExpressionId();
                            if (!TextUtils.isEmpty(sceneId)) {
                                targetButton.setAvatarString("remote_" + deviceResult.getExpressionAvatar());
                                targetSensor.resultSceneId = sceneId;
                                // Skipping to the next scene keeps the avatar instead of
                                // overwriting it with the green image below.
                                continue;
                            }
                        }
                    }
                    targetButton.setBitmap(BitmapFactory.decodeResource(getResources(), buttonImage));
                    targetSensor.resultSceneId = null;
                }
            }
        }
        // Runs once after all scenes are applied; true allows one server sort fetch if the local
        // database has no scenes.
        showLocalScenes(true);
    }

    private void showLocalScenes(boolean shouldSyncScenes) {
        // greenDAO query over stored scenes filtered on ExpressionType, ordered by SceneSort
        // ascending with the newest ExpressionId first among equal sorts.
        final List<DaoSceneBean> daoScenes = DatabaseManager.getInstance().getSceneBeanDao().queryBuilder().where(DaoSceneBeanDao.Properties.ExpressionType
                .eq((Object) ""), new WhereCondition[0]).orderAsc(new Property[]{DaoSceneBeanDao.Properties.SceneSort}).orderDesc(new Property[]{DaoSceneBeanDao.Properties.ExpressionId}).list();
        // fetchSceneSort calls back with false, so an empty database after the fetch shows the
        // empty hint rather than fetching again.
        if (daoScenes.isEmpty() && shouldSyncScenes) {
            this.fetchSceneSort();
        } else {
            dismissLoadingDialog();
            // Cleared and refilled rather than reassigned, because sceneAdapter holds this list
            // instance.
            scenes.clear();
            scenes.addAll(toSceneBeans(daoScenes));
            // An empty list shows the hint; otherwise refreshButtons marks bound scenes and
            // notifies the adapter.
            if (scenes.isEmpty()) {
                tvToast.setText(getString(R.string.remote_click));
                sceneAdapter.notifyDataSetChanged();
            } else {
                refreshButtons();
            }
        }
    }

    private void fetchSceneSort() {
        this.showLoadingDialog();
        // Any earlier sort request is cancelled so only the latest reply writes to the database.
        if (sortRequest != null && !sortRequest.isCanceled()) {
            sortRequest.cancel();
        }

        sortRequest = HttpHelper.getInstance().get(ApiUrls.SCENE_SORT, new HashMap<String, String>(1), new JsonCallback<SceneSortBean>(this, SceneSortBean.class, null) {

            @Override
            public void onSuccess(List<SceneSortBean> data) {
                // An empty reply takes the failure path with nulls, which shows the net_error
                // toast.
                if (data.isEmpty()) {
                    this.onFailure(null, null, null);
                } else {
                    // Only the first SceneSortBean is saved; the list is then read back from the
                    // database.
                    SceneUtils.saveScenesWithSort(data.get(0));
                    showLocalScenes(false);
                }
            }

            @Override
            public void onFailure(String msg, Call handle, Throwable throwable) {
                dismissLoadingDialog();
                if (TextUtils.isEmpty(msg)) {
                    msg = WireLessRemoteControlActivity.this.getString(R.string.net_error);
                }
                Toast.makeText(WireLessRemoteControlActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStateChanged(StateBody body) {
    }

    /**
     * sensorId is parsed as a long, so a non-numeric id throws NumberFormatException. The same
     * bundle feeds the condition params and the editor intent, and onActivityResult reads
     * sceneSensorId back from it to find the key.
     */
    private Bundle buildSceneBundle(String sensorId) {
        final Bundle bundle = new Bundle();
        bundle.putLong("sceneSensorId", Long.parseLong(sensorId));
        bundle.putLong("containerId", this.getContainerId());
        bundle.putString("containerAvatar", roomDevice.getContainerAvatar());
        return bundle;
    }

    /**
     * 保存无线遥控器按钮所绑定的场景
     *
     * @param scene 场景的基本信息
     * @param info  设备按钮的信息
     */
    private void addSensorScene(SceneBean scene, final SensorInfo info) {
        // The key supplies the scene name and its sensor condition; the dragged scene supplies the
        // avatar and is wrapped as the scene's single result.
        final Map<String, String> visuals = new HashMap<>(6);
        visuals.put("expressionName", info.expressionName);
        visuals.put("expressionAvatar", scene.getExpressionAvatar());
        Map<String, String> params = SceneUtils.buildConditionParams(blankText1, true, null, visuals, buildSceneBundle(info.sensorId));
        params.put("result", buildResultJson(scene, info.expressionName));


        HttpHelper.getInstance().post(ApiUrls.SCENE_ADD, params, new JsonCallback<SceneBean>(this, SceneBean.class, null) {
            @Override
            public void onSuccess(List<SceneBean> data) {
                // Storing both ids makes the next drop on this key go to updateSensorScene and
                // lets refreshButtons match the list; with no result list the failure toast is
                // shown instead.
                final SceneBean bean = data.get(0);
                final SceneResultBean result = bean.getResult();
                List<ItemSceneResultBean> syncs = result.getSync(true);
                if (syncs == null) {
                    syncs = result.getAsyn(true);
                }
                if (CommonUtils.isNotEmpty(syncs)) {
                    info.resultSceneId = syncs.get(0).getExpressionId();
                    info.sceneId = String.valueOf(bean.getExpressionId());
                } else {
                    this.onFailure(null, null, null);
                }
            }

            @Override
            public void onFailure(String msg, Call handle, Throwable throwable) {
                if (TextUtils.isEmpty(msg)) {
                    msg = WireLessRemoteControlActivity.this.getString(R.string.net_error);
                }
                Toast.makeText(WireLessRemoteControlActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 更新无线遥控器按钮所绑定的场景
     *
     * @param scene 场景的完整信息
     * @param info  设备按钮的信息
     */
    private void updateSensorScene(SceneBean scene, final SensorInfo info) {
        // Unlike addSensorScene, the dragged scene's own name is used both as the key scene's name
        // and as the result name.
        Map<String, String> params = new HashMap<>(6);
        String expressionName = scene.getExpressionName();

        params.put("expressionId", info.sceneId);
        params.put("expressionName", expressionName);
        params.put("expressionAvatar", scene.getExpressionAvatar());
        params.put("result", buildResultJson(scene, expressionName));

        HttpHelper.getInstance().put(ApiUrls.SCENE_UPDATE, params, new JsonCallback<SceneBean>(this, SceneBean.class, null) {

            @Override
            public void onSuccess(List<SceneBean> data) {
                SceneBean updatedScene = data.get(0);
                SceneResultBean result = updatedScene.getResult();
                List<ItemSceneResultBean> syncs = result.getSync(true);
                if (syncs == null) {
                    syncs = result.getAsyn(true);
                }
                if (CommonUtils.isNotEmpty(syncs)) {
                    info.resultSceneId = syncs.get(0).getExpressionId();
                }
                // Re-marks the list because resultSceneId changed: the newly dropped scene stays
                // flagged and the previous one is cleared.
                refreshButtons();
            }

            @Override
            public void onFailure(String msg, Call handle, Throwable throwable) {
                if (TextUtils.isEmpty(msg)) {
                    msg = WireLessRemoteControlActivity.this.getString(R.string.net_error);
                }
                Toast.makeText(WireLessRemoteControlActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a one-item result list whose expressionId is the dragged scene's id, serialized by
     * SceneUtils.toSyncJson; the callbacks read the server's reply with getSync, falling back to
     * getAsyn.
     */
    private String buildResultJson(SceneBean scene, String expressionName) {
        List<ItemSceneResultBean> results = new ArrayList<>(1);
        ItemSceneResultBean result = new ItemSceneResultBean();
        result.setExpressionId(String.valueOf(scene.getExpressionId()));
        result.setExpressionName(expressionName);
        result.setExpressionAvatar(scene.getExpressionAvatar());
        results.add(result);
        return SceneUtils.toSyncJson(results);
    }

    /**
     * Header back finishes, the header image opens the menu, and a key opens SceneCustoActivity
     * for its sensor.
     */
    @OnClick(value = {R.id.top, R.id.left, R.id.bottom, R.id.right, R.id.base_top_left, R.id.base_top_right_img})
    public void onHandleClick(View bt) {
        switch (bt.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;

            case R.id.top:
            case R.id.bottom:
            case R.id.left:
            case R.id.right:
                SensorInfo info = ((CircleButton) bt).getSensorInfo();
                final Intent intent = new Intent(this, SceneCustoActivity.class);
                String sceneId = info.sceneId;
                // Only a bound key sends a "scene" extra, built from the key's sceneId, display
                // name and avatar; an unbound key sends only the switch name flag and sensor
                // bundle.
                if (!TextUtils.isEmpty(sceneId)) {
                    DaoSceneBean sceneBean = new DaoSceneBean();
                    sceneBean.setExpressionId(Long.parseLong(sceneId));
                    sceneBean.setExpressionName(info.displayName);
                    sceneBean.setExpressionAvatar(info.expressionAvatar);
                    sceneBean.setExpressionType("");

                    intent.putExtra("scene", sceneBean);
                }
                intent.putExtra("sceneSwitchEditName", true);
                intent.putExtra("sceneSwitchBundle", buildSceneBundle(info.sensorId));
                // The same request code is matched in onActivityResult.
                startActivityForResult(intent, 12294);
                break;
            default:
                break;
        }
    }

    /**
     * Long press highlights the key and deletes its scene if it has one; returning true consumes
     * the event so the click handler does not also open the editor.
     */
    @OnLongClick(value = {R.id.bottom, R.id.left, R.id.right, R.id.top})
    public boolean onHandleLongClick(View bt) {
        switch (bt.getId()) {
            case R.id.top:
            case R.id.bottom:
            case R.id.left:
            case R.id.right:
                CircleButton circleButton = (CircleButton) bt;
                circleButton.highlight();
                SensorInfo info = circleButton.getSensorInfo();
                String sceneId = info.sceneId;
                if (!TextUtils.isEmpty(sceneId)) {
                    removeScene(sceneId, info.sensorId);
                }
                break;
        }
        return true;
    }

    private void removeScene(String sceneId, final String sensorId) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("expressionId", sceneId);

        HttpHelper.getInstance().post(ApiUrls.SCENE_DELETE, reqParams, new JsonCallback<String>(this, String.class, null, false) {

            @Override
            public void onSuccess(List<String> data) {
                // A null scene drives updateButtonState into its reset branch (gray image, state
                // 0, ids cleared), and refreshButtons then unflags the list item.
                updateButtonState(sensorId, null, null);
                refreshButtons();
            }

            @Override
            public void onFailure(String msg, Call handle, Throwable throwable) {
                if (TextUtils.isEmpty(msg)) {
                    msg = WireLessRemoteControlActivity.this.getString(R.string.net_error);
                }
                Toast.makeText(WireLessRemoteControlActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each key's screen top-left corner plus half its size gives its centre, e.g. a 120x120 key at
     * (200, 300) gives (260, 360). findButtonAt compares its x, y against these screen
     * coordinates.
     */
    private void locateButtons() {
        top.getLocationOnScreen(topLocation);
        topLocation[0] = topLocation[0] + top.getWidth() / 2;
        topLocation[1] = topLocation[1] + top.getHeight() / 2;
        left.getLocationOnScreen(leftLocation);
        leftLocation[0] = leftLocation[0] + left.getWidth() / 2;
        leftLocation[1] = leftLocation[1] + left.getHeight() / 2;
        bottom.getLocationOnScreen(bottomLocation);
        bottomLocation[0] = bottomLocation[0] + bottom.getWidth() / 2;
        bottomLocation[1] = bottomLocation[1] + bottom.getHeight() / 2;
        right.getLocationOnScreen(rightLocation);
        rightLocation[0] = rightLocation[0] + right.getWidth() / 2;
        rightLocation[1] = rightLocation[1] + right.getHeight() / 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data is handled; a missing scene leaves result null, which resets
        // the key, and a missing bundle gives a null sensorId that updateButtonState looks up like
        // any other.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 12294:
                    SceneBean scene = (SceneBean) data.getSerializableExtra("scene");
                    SceneResultBean result = scene != null ? scene.getResult() : null;
                    final Bundle bundle = data.getBundleExtra("sceneSwitchBundle");
                    String sensorId = bundle != null ? String.valueOf(bundle.getLong("sceneSensorId")) : null;
                    updateButtonState(sensorId, scene, result);
                    refreshButtons();
                    break;
            }
        }
    }

    /**
     * Finds the key like applyScenes but picks the gray image, used here for a bound key with
     * several results and for a reset key.
     */
    private void updateButtonState(String sensorId, SceneBean scene, SceneResultBean results) {
        CircleButton targetButton;
        int buttonImage = 0;
        if (TextUtils.equals(sensorId, topSensorId)) {
            targetButton = top;
            buttonImage = R.drawable.btn_gray_up;
        } else if (TextUtils.equals(sensorId, bottomSensorId)) {
            targetButton = bottom;
            buttonImage = R.drawable.btn_gray_down;
        } else if (TextUtils.equals(sensorId, leftSensorId)) {
            targetButton = left;
            buttonImage = R.drawable.btn_gray_left;
        } else if (TextUtils.equals(sensorId, rightSensorId)) {
            targetButton = right;
            buttonImage = R.drawable.btn_gray_right;
        } else {
            return;
        }
        // resultSceneId starts empty so the single-result test below fails when no result id was
        // found.
        String sceneId = null, resultSceneId = "";
        List<ItemSceneResultBean> syncs = null;
        String avatar = "";
        // The key counts as bound only when both scene and result are given and the result list is
        // non-empty.
        if (scene != null && results != null) {
            sceneId = String.valueOf(scene.getExpressionId());
            syncs = results.getSync(true);
            if (syncs == null) {
                syncs = results.getAsyn(true);
            }
        }
        if (CommonUtils.isNotEmpty(syncs)) {
            final ItemSceneResultBean deviceResult = syncs.get(0);
            resultSceneId = deviceResult.getExpressionId();
            avatar = deviceResult.getExpressionAvatar();
        }
        if (sceneId != null && CommonUtils.isNotEmpty(syncs)) {
            targetButton.setState(3);
            SensorInfo targetSensor = targetButton.getSensorInfo();
            targetSensor.sceneId = sceneId;

            // One result with an id shows its avatar; otherwise the key stays in state 3 with the
            // gray image and no resultSceneId.
            if (syncs.size() == 1 && !TextUtils.isEmpty(resultSceneId)) {
                targetButton.setAvatarString("remote_" + avatar);
                targetSensor.resultSceneId = resultSceneId;
            } else {
                targetButton.setBitmap(BitmapFactory.decodeResource(getResources(), buttonImage));
                targetSensor.resultSceneId = null;
            }
        } else {
            targetButton.setBitmap(BitmapFactory.decodeResource(getResources(), buttonImage));
            targetButton.setState(0);
            SensorInfo targetSensor = targetButton.getSensorInfo();
            targetSensor.sceneId = null;
            targetSensor.resultSceneId = null;
        }
    }

    /**
     * A list scene is flagged as in use when its id equals any key's resultSceneId; keys without
     * one hold null, which never equals String.valueOf of a long.
     */
    private void refreshButtons() {
        for (SceneBean scene : scenes) {
            String expressionId = String.valueOf(scene.getExpressionId());
            if (TextUtils.equals(expressionId, left.getSensorInfo().resultSceneId)) {
                scene.setIsfit(true);
                continue;
            }
            if (TextUtils.equals(expressionId, top.getSensorInfo().resultSceneId)) {
                scene.setIsfit(true);
                continue;
            }
            if (TextUtils.equals(expressionId, right.getSensorInfo().resultSceneId)) {
                scene.setIsfit(true);
                continue;
            }
            if (TextUtils.equals(expressionId, bottom.getSensorInfo().resultSceneId)) {
                scene.setIsfit(true);
                continue;
            }
            scene.setIsfit(false);
        }
        sceneAdapter.notifyDataSetChanged();
    }

    /**
     * Straight-line pixel distance, e.g. (0, 0) to (30, 40) gives 50.
     */
    private double distance(int x1, int y1, int x2, int y2) {
        int xDistance = Math.abs(x1 - x2);
        int yDistance = Math.abs(y1 - y2);
        return Math.sqrt(xDistance * xDistance + yDistance * yDistance);
    }

    /**
     * Copies five fields from each database row; isfit is not copied and is set later by
     * refreshButtons.
     */
    private List<SceneBean> toSceneBeans(List<DaoSceneBean> daoScenes) {
        final List<SceneBean> dst = new ArrayList<>(daoScenes.size());
        for (DaoSceneBean daoScene : daoScenes) {
            SceneBean sceneBean = new SceneBean();
            sceneBean.setExpressionId(daoScene.getExpressionId());
            sceneBean.setExpressionAvatar(daoScene.getExpressionAvatar());
            sceneBean.setExpressionName(daoScene.getExpressionName());
            sceneBean.setExpressionType(daoScene.getExpressionType());
            sceneBean.setTemplateId(daoScene.getTemplateId());
            dst.add(sceneBean);
        }
        return dst;
    }
}
