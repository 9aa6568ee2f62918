/*
 * Shows one gang per entry in a stored scene-switch configuration and lets the user bind, edit or
 * unbind a scene for each gang. onCreateContent finds the container's sensor, parses the stored
 * JSON from PrefsManager and hands it to populateSwitches, which inflates a layout sized to the
 * entry count and labels the gangs in sorted key order. Three sparse arrays keyed by gang index
 * (switch key, bound SceneBean, enabled flag) are shared by the server scene fetch, the edit
 * result and the long-press unbind. A tap opens SceneCustoActivity with request code 12304, and
 * onActivityResult stores the returned scene back under the same index.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.widgets.NewSceneSwitchItemLayout;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.SceneBean;
import com.ralmelor.smarthome.beans.scenes.SceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.SceneResultBean;
import com.ralmelor.smarthome.beans.scenes.SceneSensorCmdArgsValueBean;
import com.ralmelor.smarthome.uis.scenes.SceneCustoActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewSceneSwitchActivity extends BaseDaoDeviceActivity {

    /**
     * Placeholder that inflateLayout fills with the layout chosen for the gang count; a ViewStub
     * can inflate only once.
     */
    @BindView(R.id.vsub_new_scene_switch)
    ViewStub vsubNewSceneSwitch;

    /**
     * Sensor id of the container's first matching sensor, set in onCreateContent; it must parse as
     * a long for buildSceneBundle.
     */
    private String sensorId = "";
    /**
     * Gang index to switch key from the configuration scope, in sorted key order; matched against
     * the right side of a scene's "==" expression.
     */
    private SparseArray<String> sceneSwitchKeys;
    /**
     * Gang index to the scene bound to it, or null after an unbind or after an edit that returned
     * no scene.
     */
    private SparseArray<SceneBean> sceneBeans;
    /**
     * Gang index to whether the bound scene has any sync or asyn results; unbinding only proceeds
     * while this is true.
     */
    private SparseBooleanArray sceneEnabled;

    /**
     * Gang views, indexed the same way as the sparse arrays above.
     */
    private NewSceneSwitchItemLayout[] switchLayouts;

    /**
     * Opens the scene editor for the tapped gang, passing the bound scene if there is one.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The view's tag is read as its gang index, so a non-numeric tag throws
            // NumberFormatException.
            int index = Integer.parseInt(String.valueOf(view.getTag()));
            String sceneName = switchLayouts[index].getItemText();

            Intent intent = new Intent(NewSceneSwitchActivity.this, SceneCustoActivity.class);
            // Without a bound scene no "scene" extra is added, and the editor gets only the index
            // and the switch details.
            SceneBean sceneBean = NewSceneSwitchActivity.this.sceneBeans.get(index, null);
            if (sceneBean != null) {
                DaoSceneBean daoSceneBean = new DaoSceneBean();
                daoSceneBean.setExpressionType("绑定");
                daoSceneBean.setExpressionId(sceneBean.getExpressionId());
                daoSceneBean.setExpressionAvatar(sceneBean.getExpressionAvatar());
                daoSceneBean.setExpressionName(sceneName);
                intent.putExtra("scene", daoSceneBean);
            }
            intent.putExtra("index", index);

            Bundle bundle = buildSceneBundle(sensorId);
            // Falls back to "0" plus the index when no key is stored, e.g. index 2 gives "02".
            bundle.putString("sceneSwitchKey", sceneSwitchKeys.get(index, "0" + index));
            bundle.putString("sceneSwitchName", sceneName);
            intent.putExtra("sceneSwitchBundle", bundle);
            intent.putExtra("sceneSwitchEditName", false);
            // onActivityResult handles results only under this same request code.
            startActivityForResult(intent, 12304);
        }
    };

    /**
     * Returning true consumes the long press, so the tap listener does not also open the editor.
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int index = Integer.parseInt(String.valueOf(view.getTag()));
            deleteScene(index);
            return true;
        }
    };

    @Override
    protected void onStateChanged(StateBody stateBody) {

    }

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_new_scene_switch_layout);

        applyStatusBarStyle(R.color.socket_bg_color, this);
        setBottomLineVisible(false);
        setTopCenterColor(R.color.socket_top_text_color);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Takes the first sensor with this type code in the container; without one there is
        // nothing to configure, so the screen closes.
        DaoSensorBean daoSensorBean = DeviceDbHelper.getFirstSensor("01000500F5", String.valueOf(getContainerId()));
        if (daoSensorBean == null) {
            this.finish();
            return;
        }

        this.sensorId = daoSensorBean.getSensorId();

        // The preference key is the view id followed by the container id; an empty stored value
        // makes Gson return null, which also closes the screen.
        String key = getViewId() + String.valueOf(getContainerId());
        String value = (String) PrefsManager.getInstance().getValue(key, "");

        try {
            SceneSensorCmdArgsValueBean sensorCmdArgsValueBean = HttpHelper.gson.fromJson(value, SceneSensorCmdArgsValueBean.class);
            if (sensorCmdArgsValueBean == null) {
                this.finish();
                return;
            }
            populateSwitches(sensorCmdArgsValueBean);
        } catch (JsonSyntaxException ex) {
            this.finish();
            return;
        }
    }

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled edits and missing data leave the gang unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case 12304:
                // -1 marks a result without an index, which cannot be mapped to a gang.
                int index = data.getIntExtra("index", -1);
                if (index == -1) return;

                SceneBean bean = (SceneBean) data.getSerializableExtra("scene");
                sceneBeans.put(index, bean);
                // A null scene in the result clears the binding and greys the gang out.
                boolean enabled = (bean != null);
                sceneEnabled.put(index, enabled);
                switchLayouts[index].setAllViewEnable(enabled);
                break;
        }
    }

    /**
     * Builds the gangs from the configuration's scope object, whose keys are switch keys and whose
     * values are display names.
     */
    private void populateSwitches(SceneSensorCmdArgsValueBean bean) {
        JsonElement scope = bean.getScope();
        // A scope that is not a JSON object closes the screen.
        JsonObject root = scope.isJsonObject() ? scope.getAsJsonObject() : null;
        if (root == null) {
            finish();
            return;
        }

        Set<Map.Entry<String, JsonElement>> entrySet = root.entrySet();
        int count = entrySet.size();

        sceneSwitchKeys = new SparseArray<>(count);
        sceneBeans = new SparseArray<>(count);
        sceneEnabled = new SparseBooleanArray(count);

        // The views must exist before setItemText runs below; this call also starts the scene
        // fetch.
        createSwitchLayouts(count);

        List<String> keys = new ArrayList<>(8);
        Map<String, String> nameMap = new HashMap<>(8);
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            String key = entry.getKey();
            // Values must be JSON primitives, because getAsString throws for objects and arrays.
            String name = entry.getValue().getAsString();
            keys.add(key);
            nameMap.put(key, name);
        }
        // Keys sort as strings, so for {"02":"Hall","01":"Bed"} index 0 gets key "01" labelled
        // "Bed", and "10" would sort before "2".
        Collections.sort(keys);
        count = keys.size();
        for (int index = 0; index < count; index++) {
            String key = keys.get(index);
            String name = nameMap.get(key);

            sceneSwitchKeys.put(index, key);
            switchLayouts[index].setItemText(name);
        }
    }

    /**
     * Picks the layout whose gang count equals count for 2 to 8; any other count inflates the
     * single-gang layout and fills only slot 0.
     */
    private void createSwitchLayouts(int count) {
        switchLayouts = new NewSceneSwitchItemLayout[count];

        View view;
        switch (count) {
            case 2:
                view = inflateLayout(R.layout.vsub_new_scene_switch_2);
                switchLayouts[0] = view.findViewById(R.id.nssil_scene_switch_1);
                switchLayouts[1] = view.findViewById(R.id.nssil_scene_switch_2);
                break;

            case 3:
                view = inflateLayout(R.layout.vsub_new_scene_switch_3);
                switchLayouts[0] = view.findViewById(R.id.nssil_scene_switch_1);
                switchLayouts[1] = view.findViewById(R.id.nssil_scene_switch_2);
                switchLayouts[2] = view.findViewById(R.id.nssil_scene_switch_3);
                break;

            case 4:
                view = inflateLayout(R.layout.vsub_new_scene_switch_4);
                switchLayouts[0] = view.findViewById(R.id.nssil_scene_switch_1);
                switchLayouts[1] = view.findViewById(R.id.nssil_scene_switch_2);
                switchLayouts[2] = view.findViewById(R.id.nssil_scene_switch_3);
                switchLayouts[3] = view.findViewById(R.id.nssil_scene_switch_4);
                break;

            case 5:
                view = inflateLayout(R.layout.vsub_new_scene_switch_5);
                switchLayouts[0] = view.findViewById(R.id.nssil_scene_switch_1);
                switchLayouts[1] = view.findViewById(R.id.nssil_scene_switch_2);
                switchLayouts[2] = view.findViewById(R.id.nssil_scene_switch_3);
                switchLayouts[3] = view.findViewById(R.id.nssil_scene_switch_4);
                switchLayouts[4] = view.findViewById(R.id.nssil_scene_switch_5);
                break;

            case 6:
                view = inflateLayout(R.layout.vsub_new_scene_switch_6);
                switchLayouts[0] = view.findViewById(R.id.nssil_scene_switch_1);
                switchLayouts[1] = view.findViewById(R.id.nssil_scene_switch_2);
                switchLayouts[2] = view.findViewById(R.id.nssil_scene_switch_3);
                switchLayouts[3] = view.findViewById(R.id.nssil_scene_switch_4);
                switchLayouts[4] = view.findViewById(R.id.nssil_scene_switch_5);
                switchLayouts[5] = view.findViewById(R.id.nssil_scene_switch_6);
                break;

            case 7:
                view = inflateLayout(R.layout.vsub_new_scene_switch_7);
                switchLayouts[0] = view.findViewById(R.id.nssil_scene_switch_1);
                switchLayouts[1] = view.findViewById(R.id.nssil_scene_switch_2);
                switchLayouts[2] = view.findViewById(R.id.nssil_scene_switch_3);
                switchLayouts[3] = view.findViewById(R.id.nssil_scene_switch_4);
                switchLayouts[4] = view.findViewById(R.id.nssil_scene_switch_5);
                switchLayouts[5] = view.findViewById(R.id.nssil_scene_switch_6);
                switchLayouts[6] = view.findViewById(R.id.nssil_scene_switch_7);
                break;

            case 8:
                view = inflateLayout(R.layout.vsub_new_scene_switch_8);
                switchLayouts[0] = view.findViewById(R.id.nssil_scene_switch_1);
                switchLayouts[1] = view.findViewById(R.id.nssil_scene_switch_2);
                switchLayouts[2] = view.findViewById(R.id.nssil_scene_switch_3);
                switchLayouts[3] = view.findViewById(R.id.nssil_scene_switch_4);
                switchLayouts[4] = view.findViewById(R.id.nssil_scene_switch_5);
                switchLayouts[5] = view.findViewById(R.id.nssil_scene_switch_6);
                switchLayouts[6] = view.findViewById(R.id.nssil_scene_switch_7);
                switchLayouts[7] = view.findViewById(R.id.nssil_scene_switch_8);
                break;

            default:
                view = inflateLayout(R.layout.vsub_new_scene_switch_1);
                switchLayouts[0] = view.findViewById(R.id.nssil_scene_switch_1);

                break;
        }

        // Both listeners read the gang index from the view tag, so one shared pair serves every
        // gang.
        for (NewSceneSwitchItemLayout itemLayout : switchLayouts) {
            itemLayout.setOnClickListener(itemClickListener);
            itemLayout.setOnLongClickListener(itemLongClickListener);
        }

        // Device states and the scene list are requested only after the gang views exist, because
        // the scene callback writes into switchLayouts.
        requestDeviceStates();
        loadScenes();
    }

    /**
     * Fetches every scene in the container; an empty or null list is ignored, and a failure shows
     * the server message or a generic network error.
     */
    private void loadScenes() {
        Type type = new com.google.gson.reflect.TypeToken<List<SceneBean>>() {
        }.getType();
        Map<String, String> params = new HashMap<>(2);
        params.put("containerId", String.valueOf(getContainerId()));
        HttpHelper.getInstance().get(ApiUrls.SCENE_LIST, params, new JsonCallback<SceneBean>(this, SceneBean.class, type) {
            @Override
            public void onSuccess(List<SceneBean> sceneBeans) {
                if (!CommonUtils.isNotEmpty(sceneBeans)) {
                    return;
                }
                bindScenes(sceneBeans);
            }

            @Override
            public void onFailure(String message, okhttp3.Call rh, Throwable throwable) {
                message = TextUtils.isEmpty(message) ? getResources().getString(R.string.net_error) : message;
                Toast.makeText(NewSceneSwitchActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps only scenes with exactly one condition item, taken from "any" or, when that is empty,
     * from "and", and only when that item is a sensor condition.
     */
    private void bindScenes(List<SceneBean> sceneBeans) {
        for (SceneBean bean : sceneBeans) {
            SceneCondiBean condiBean = bean.getCondition();
            List<ItemSceneCondiBean> itemCondiBeans = condiBean.getAny();
            if (!CommonUtils.isNotEmpty(itemCondiBeans)) {
                itemCondiBeans = condiBean.getAnd();
            }
            if (itemCondiBeans == null || itemCondiBeans.size() != 1) {
                continue;
            }

            ItemSceneCondiBean itemBean = itemCondiBeans.get(0);
            ItemSceneCondiSensorBean sensorBean = itemBean.getConditionSensor();
            if (sensorBean == null) {
                continue;
            }
            matchSceneSwitch(bean, sensorBean);
        }
    }

    /**
     * Binds a scene to the gang whose key equals the right side of the sensor's "==" expression,
     * provided the condition names this screen's sensor.
     */
    private void matchSceneSwitch(SceneBean bean, ItemSceneCondiSensorBean sensorBean) {
        String jsExp = sensorBean.getJavascript();
        if (TextUtils.isEmpty(jsExp) || !jsExp.contains("==")) return;

        // Spaces are removed before splitting: "key == 02" becomes "key==02" and splits into "key"
        // and "02"; an expression ending in "==" yields one part and is skipped.
        jsExp = jsExp.replaceAll(" ", "");
        String[] parts = jsExp.split("==");
        if (parts.length != 2) return;

        String remoteSensorId = String.valueOf(sensorBean.getSensorId());
        int count = sceneSwitchKeys.size();
        for (int index = 0; index < count; index++) {
            String key = sceneSwitchKeys.get(index, "");
            // The sensor check does not depend on the index; only the key comparison selects the
            // gang.
            if (TextUtils.equals(remoteSensorId, sensorId) && TextUtils.equals(key, parts[1])) {
                sceneBeans.put(index, bean);
                SceneResultBean resultBean = bean.getResult();

                // A matched scene counts as enabled only if its sync results, or failing that its
                // asyn results, are non-empty.
                boolean enabled = false;
                List<ItemSceneResultBean> resultBeans;
                if (resultBean != null) {
                    resultBeans = resultBean.getSync();
                    if (!CommonUtils.isNotEmpty(resultBeans)) {
                        resultBeans = resultBean.getAsyn();

                    }
                    enabled = CommonUtils.isNotEmpty(resultBeans);

                }
                sceneEnabled.put(index, enabled);
                switchLayouts[index].setAllViewEnable(enabled);
            }
        }
    }

    /**
     * Sets the stub's layout and inflates it in place; the stub is replaced afterwards, so this
     * can run only once per activity.
     */
    private View inflateLayout(@LayoutRes int layoutResId) {
        vsubNewSceneSwitch.setLayoutResource(layoutResId);
        return vsubNewSceneSwitch.inflate();
    }

    /**
     * Unbinds a gang by deleting its scene on the server; gangs without a scene or not enabled are
     * left alone.
     */
    private void deleteScene(final int index) {
        SceneBean sceneBean = sceneBeans.get(index, null);
        boolean enabled = sceneEnabled.get(index, false);
        if (sceneBean == null || !enabled) return;

        // The animation starts before the request, whatever the server answers. On success the
        // gang is unbound and greyed out.
        switchLayouts[index].playAnimation();

        Map<String, String> params = new HashMap<>();
        String expressionId = String.valueOf(sceneBean.getExpressionId());
        params.put("expressionId", expressionId);

        HttpHelper.getInstance().post(ApiUrls.SCENE_DELETE, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> strings) {
                // After clearing, later long presses return early and later taps open the editor
                // without a scene.
                sceneBeans.put(index, null);
                sceneEnabled.put(index, false);
                switchLayouts[index].setAllViewEnable(false);
            }

            @Override
            public void onFailure(String message, okhttp3.Call rh, Throwable throwable) {
                message = TextUtils.isEmpty(message) ? getString(R.string.net_error) : message;
                Toast.makeText(NewSceneSwitchActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Bundles the sensor id, container id and container avatar for the scene editor; sensorId must
     * be a decimal long or parseLong throws.
     */
    private Bundle buildSceneBundle(String sensorId) {
        Bundle bundle = new Bundle();
        long remoteSensorId = Long.parseLong(sensorId);
        bundle.putLong("sceneSensorId", remoteSensorId);
        bundle.putLong("containerId", getContainerId());
        bundle.putString("containerAvatar", roomDevice.getContainerAvatar());
        return bundle;
    }
}
