/*
 * Shows one switch per sensor stored locally for the current container, up to four, and links each
 * switch to a scene fetched from the server. onCreateContent reads the sensors, inflates the
 * switch layout hidden, labels the switches and calls loadScenes. The scene list goes through
 * bindScenes and bindSceneToSensor, which fill sceneBeans and switchEnabled. A tap opens
 * SceneCustoActivity for that switch, and its result replaces the stored scene. A long press posts
 * an execute request. sensorList, switchItems, sceneBeans and switchEnabled all share one position
 * index.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.NewSceneSwitchItemLayout;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.SceneBean;
import com.ralmelor.smarthome.beans.scenes.SceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.SceneResultBean;
import com.ralmelor.smarthome.uis.scenes.SceneCustoActivity;

import com.google.gson.reflect.TypeToken;
import okhttp3.Call;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 橙子开关界面
 */
public class SceneOrangeActivity extends BaseDaoDeviceActivity {
    /**
     * Switch views by position; position i shows sensorList entry i, so the sensor list is
     * expected to hold at most four entries.
     */
    private NewSceneSwitchItemLayout[] switchItems = new NewSceneSwitchItemLayout[4];
    /**
     * Scene bound to each switch position; a missing key means the switch has no scene.
     */
    private SparseArray<SceneBean> sceneBeans = new SparseArray<>(4);
    /**
     * Per-position flag read by executeScene, which runs a scene only when the flag is true; a
     * missing key reads as false.
     */
    private SparseBooleanArray switchEnabled = new SparseBooleanArray(4);

    @BindView(R.id.vsub_new_scene_switch)
    ViewStub vsubNewSceneSwitch;
    private List<DaoSensorBean> sensorList;
    private View inflatedView;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view tag holds the switch position, and String.valueOf followed by parseInt
            // turns it back into an int index.
            int index = Integer.parseInt(String.valueOf(v.getTag()));
            String itemText = switchItems[index].getItemText(); // item text as scene name
            Intent intent = new Intent(SceneOrangeActivity.this, SceneCustoActivity.class);
            // A bound scene is handed to the editor as a DaoSceneBean with its id and avatar,
            // renamed to the switch text; with no bound scene the "scene" extra is left out.
            SceneBean sceneBean = sceneBeans.get(index, null);
            if (sceneBean != null) {
                DaoSceneBean scene = new DaoSceneBean();
                scene.setExpressionType("");
                scene.setExpressionId(sceneBean.getExpressionId());
                scene.setExpressionAvatar(sceneBean.getExpressionAvatar());
                scene.setExpressionName(itemText);
                intent.putExtra("scene", scene);
            }
            intent.putExtra("index", index);

            // Relies on index being within sensorList, which holds because only positions below
            // sensorList.size() get this listener.
            DaoSensorBean sensorBean = sensorList.get(index);
            String sensorId = sensorBean.getSensorId();
            Bundle sceneBundle = buildSensorBundle(sensorId);
            sceneBundle.putString("sceneSwitchKey", "01");
            sceneBundle.putString("sceneSwitchName", itemText);
            intent.putExtra("sceneSwitchBundle", sceneBundle);
            intent.putExtra("sceneSwitchEditName", false);
            // This request code is the one onActivityResult checks before reading the editor's
            // result.
            startActivityForResult(intent, 12304);
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so Android does not also deliver a click
            // that would open the editor.
            int index = Integer.parseInt(String.valueOf(v.getTag()));
            executeScene(index);
            return true;
        }
    };

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_new_scene_switch_layout);
        applyStatusBarStyle(R.color.socket_bg_color, this);
        setBottomLineVisible(false);
        setTopCenterColor(R.color.socket_top_text_color);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // query local db for display
        String containerId = String.valueOf(getContainerId());
        // The order of this list decides which switch position each sensor takes.
        sensorList = DeviceDbHelper.querySensorsByContainerAndName("", containerId);

        // With no sensors the layout is never inflated and loadScenes is not called, so
        // inflatedView stays null.
        if (!CommonUtils.isNotEmpty(sensorList)) {
            return;
        }

        // hidden until the scene request has finished
        vsubNewSceneSwitch.setLayoutResource(R.layout.vsub_new_scene_switch_4);
        inflatedView = vsubNewSceneSwitch.inflate();
        // Position 1 takes view nssil_scene_switch_3 and position 2 takes nssil_scene_switch_2, so
        // array order differs from the view id numbering.
        switchItems[0] = (NewSceneSwitchItemLayout)
                inflatedView.findViewById(R.id.nssil_scene_switch_1);
        switchItems[1] = (NewSceneSwitchItemLayout) inflatedView
                .findViewById(R.id.nssil_scene_switch_3);
        switchItems[1].setTag(1);
        switchItems[2] = (NewSceneSwitchItemLayout)
                inflatedView.findViewById(R.id.nssil_scene_switch_2);
        switchItems[2].setTag(2);
        switchItems[3] = (NewSceneSwitchItemLayout)
                inflatedView.findViewById(R.id.nssil_scene_switch_4);
        // Kept invisible until loadScenes finishes; both its success and failure callbacks make it
        // visible.
        inflatedView.setVisibility(View.INVISIBLE);

        int switchSize = sensorList.size();
        for (int i = 0; i < switchSize; i++) {
            switchItems[i].setItemText(sensorList.get(i).getSensorName());
            switchItems[i].setImageViewSrc(R.drawable.selecte_scene_orange);

            switchItems[i].setOnClickListener(itemClickListener);
            switchItems[i].setOnLongClickListener(itemLongClickListener);
        }

        loadScenes();
    }

    @Override
    protected void onStateChanged(StateBody req) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty result leaves the current binding unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        if (requestCode == 12304) {
            // -1 marks a result with no "index" extra, which is ignored.
            int index = data.getIntExtra("index", -1);
            if (index != -1) {
                SceneBean scene = (SceneBean) data.getSerializableExtra("scene");
                sceneBeans.put(index, scene);
                // A null scene from the editor clears the binding and disables the switch. Here
                // only presence counts, while bindSceneToSensor also requires result devices.
                boolean enabled = scene != null;
                switchEnabled.put(index, enabled);
                switchItems[index].setAllViewEnable(enabled);
            }
        }
    }

    /**
     * Top bar buttons: left closes the screen and the right icon opens the more menu.
     */
    @OnClick({R.id.base_top_left, R.id.base_top_right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;

            case R.id.base_top_right_img:
                showMoreMenu();
                break;
        }
    }

    private void loadScenes() {
        // load the container's scenes from the server and bind them to the switches
        Type type = new TypeToken<List<SceneBean>>() {
        }.getType();

        String containerId = String.valueOf(getContainerId());
        Map<String, String> params = new HashMap<>(2);
        params.put("containerId", containerId);
        HttpHelper.getInstance().get(ApiUrls.SCENE_LIST, params,
                new JsonCallback<SceneBean>(SceneOrangeActivity.this,
                        SceneBean.class, type) {

                    @Override
                    public void onSuccess(List<SceneBean> sceneBeans) {
                        // An empty list binds nothing, but the switches are still revealed.
                        if (CommonUtils.isNotEmpty(sceneBeans)) {
                            bindScenes(sceneBeans);
                        }

                        inflatedView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String error, Call requestHandle, Throwable throwable) {
                        // Falls back to the generic network error text when the server supplies no
                        // message.
                        String errorMsg = TextUtils.isEmpty(error)
                                ? getResources().getString(R.string.net_error) : error;
                        Toast.makeText(SceneOrangeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        inflatedView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Uses the scene's "any" conditions, or its "and" conditions when "any" is empty. A scene is
     * bound only when exactly one condition remains and that condition is a sensor condition. For
     * example, a scene with two "any" conditions is skipped.
     */
    private void bindScenes(List<SceneBean> sceneBeans) {
        for (SceneBean sceneBean : sceneBeans) {
            SceneCondiBean condition = sceneBean.getCondition();
            List<ItemSceneCondiBean> condiBeans = condition.getAny();
            if (!CommonUtils.isNotEmpty(condiBeans)) {
                condiBeans = condition.getAnd();
            }

            if (condiBeans != null && condiBeans.size() == 1) {
                ItemSceneCondiBean condiSensorBean = condiBeans.get(0);
                ItemSceneCondiSensorBean condiSensor = condiSensorBean.getConditionSensor();
                if (condiSensor != null) {
                    bindSceneToSensor(sceneBean, condiSensor);
                }
            }
        }
    }

    private void bindSceneToSensor(SceneBean sceneBean, ItemSceneCondiSensorBean condiSensor) {
        // Spaces are removed, then the text must split on "==" into exactly two parts. "x == 1"
        // becomes "x==1" and gives two parts, so it is accepted. "x==" gives one part and
        // "a==b==c" gives three, so both are rejected.
        String condition = condiSensor.getJavascript();
        if (TextUtils.isEmpty(condition) || !condition.contains("==")
                || condition.replaceAll(" ", "").split("==").length != 2) {
            return; // invalid condition
        }

        // Ids are compared as strings, so the condition's sensor id is converted to text first.
        String conditionSensorId = String.valueOf(condiSensor.getSensorId());
        int switchSize = sensorList.size();
        // Each position whose sensor id matches gets this scene. A later scene for the same sensor
        // overwrites an earlier one.
        for (int i = 0; i < switchSize; i++) {
            DaoSensorBean sensorBean = sensorList.get(i);
            String sensorId = sensorBean.getSensorId();
            if (TextUtils.equals(conditionSensorId, sensorId)) {
                sceneBeans.put(i, sceneBean);
                SceneResultBean result = sceneBean.getResult();

                boolean enabled = false;
                // Enabled only when the result has devices, taken from the sync list or, if that
                // is empty, from the asyn list.
                if (result != null) {
                    List<ItemSceneResultBean> syncDevices = result.getSync();
                    if (!CommonUtils.isNotEmpty(syncDevices)) {
                        syncDevices = result.getAsyn();
                    }
                    enabled = CommonUtils.isNotEmpty(syncDevices);
                }
                switchEnabled.put(i, enabled);
                switchItems[i].setAllViewEnable(enabled);
            }
        }
    }

    private void executeScene(int index) {
        SceneBean sceneBean = sceneBeans.get(index, null);
        // Both a bound scene and an enabled flag are required, so a scene whose result has no
        // devices does nothing on a long press.
        boolean enabled = switchEnabled.get(index, false);
        if (sceneBean != null && enabled) {
            // execute scene
            switchItems[index].playAnimation();

            Map<String, String> params = new HashMap<>();
            // The scene is identified to the server only by its expressionId.
            params.put("expressionId", String.valueOf(sceneBean.getExpressionId()));
            HttpHelper.getInstance().post(ApiUrls.SCENE_EXECUTE, params,
                    new JsonCallback<String>(this, String.class, null, false) {

                        @Override
                        public void onSuccess(List<String> object) {

                        }

                        @Override
                        public void onFailure(String error, Call requestHandle, Throwable throwable) {
                            // Shows the server's error text, or the generic network error when
                            // that text is empty.
                            String errorMsg = TextUtils.isEmpty(error)
                                    ? getString(R.string.net_error) : error;
                            Toast.makeText(SceneOrangeActivity.this,
                                    errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 构造Bundle，场景界面所用
     *
     * @param subDeviceId 设备id
     * @return Bundle
     */
    private Bundle buildSensorBundle(String subDeviceId) {
        // Builds the sensor data the scene editor reads from the "sceneSwitchBundle" extra.
        Bundle bundle = new Bundle();
        // subDeviceId must be a decimal number that fits in a long; otherwise Long.parseLong
        // throws NumberFormatException.
        bundle.putLong("sceneSensorId", Long.parseLong(subDeviceId));
        bundle.putLong("containerId", getContainerId());
        // The container avatar comes from the inherited roomDevice field.
        bundle.putString("containerAvatar", roomDevice.getContainerAvatar());
        return bundle;
    }
}
