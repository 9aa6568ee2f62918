/*
 * Drives a panel of eight scene buttons for one scene-switch sensor in a container, split across
 * two groups that slide sideways as the pager scrolls. On create it looks up the sensor by code
 * and reads the sensor's stored scope from preferences, which gives each slot a sorted key and a
 * default name. It then fetches the container's scenes and binds each scene whose single sensor
 * condition names this sensor and one slot key. Index-keyed sparse arrays hold the per-slot state
 * that the touch handler, the binding screen's result and the detail request all share. A normal
 * release on a slot opens the binding screen, and its result rebinds or clears that slot.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.zensalia.waveviews.waves.OvalRippleWaveView;
import com.nightonke.wowoviewpager.WoWoViewPagerAdapter;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.widgets.CirclePageIndicator;
import com.obvifen.smarthome_app.widgets.CustomerViewpager;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.SceneBean;
import com.ralmelor.smarthome.beans.scenes.SceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.SceneResultBean;
import com.ralmelor.smarthome.beans.scenes.SceneSensorCmdArgsValueBean;
import com.ralmelor.smarthome.uis.scenes.SceneCustoActivity;

import listeners.OnTouchedListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 场景开关子设备面板
 */
public class SceneSwitchActivity extends BaseDaoDeviceActivity implements OnTouchedListener {
    @BindView(R.id.orwv_scene_0)
    OvalRippleWaveView orwvScene0;
    @BindView(R.id.orwv_scene_1)
    OvalRippleWaveView orwvScene1;
    @BindView(R.id.orwv_scene_2)
    OvalRippleWaveView orwvScene2;
    @BindView(R.id.orwv_scene_3)
    OvalRippleWaveView orwvScene3;
    @BindView(R.id.orwv_scene_4)
    OvalRippleWaveView orwvScene4;
    @BindView(R.id.orwv_scene_5)
    OvalRippleWaveView orwvScene5;
    @BindView(R.id.orwv_scene_6)
    OvalRippleWaveView orwvScene6;
    @BindView(R.id.orwv_scene_7)
    OvalRippleWaveView orwvScene7;
    @BindView(R.id.cv_scene_switch)
    CustomerViewpager cvSceneSwitch;
    @BindView(R.id.cpi_scene_switch)
    CirclePageIndicator cpiSceneSwitch;

    @BindView(R.id.ll_scene_1)
    LinearLayout llScene1;
    @BindView(R.id.ll_scene_2)
    LinearLayout llScene2;

    /**
     * Created lazily on first show and then reused; it cannot be cancelled by touch or back, so
     * only dismissLoadingDialog closes it.
     */
    private LoadingDialog2 loadingDialog2 = null;

    /**
     * 场景开关code码
     */
    private static final String sceneSwitchSensorCode = "01000500F5";

    protected void showLoadingDialog() {
        // Showing a dialog on a finishing or destroyed activity would fail, so the call is dropped
        // in that state.
        if (isDestroyed() || isFinishing()) return;
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog2(this);
            loadingDialog2.setCanceledOnTouchOutside(false);
            loadingDialog2.setCancelable(false);
        }
        if (!loadingDialog2.isShowing())
            loadingDialog2.showCentered();
    }

    protected void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden, so failure
        // callbacks can call it without checking first.
        if (null != loadingDialog2 && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_scene_switch);
        //头部颜色
        applyStatusBarStyle(R.color.socket_bg_color, this);
        setBottomLineVisible(false);
        setTopCenterColor(R.color.socket_top_text_color);
    }


    /**
     * 场景key集合
     */
    private SparseArray<String> sceneKeys = new SparseArray<>(8);

    /**
     * Screen width in pixels, read in onCreateContent; it is both the starting offset of the
     * second scene group and the distance the groups move per page.
     */
    private int screenWidth;
    /**
     * 默认名字集合
     */
    private SparseArray<String> sceneDefaultNames = new SparseArray<>(8);
    /**
     * Per slot, true once a bound scene counts as usable; it drives long-press, background colour
     * and full opacity, and missing slots read as false.
     */
    private SparseBooleanArray sceneEnabled = new SparseBooleanArray(8);

    /**
     * Scene bound to each slot index, filled from the server list or from the binding screen's
     * result; a missing or null entry means the slot is unbound.
     */
    private SparseArray<SceneBean> sceneBeans = new SparseArray<>(8);

    /**
     * Array position is the slot index, and onTouched expects each view's content description to
     * be that index written as a decimal number.
     */
    private OvalRippleWaveView[] rippleViews;

    /**
     * 开关子设备sensorId
     */
    private String sensorId = "";

    @Override
    protected void onStateChanged(StateBody stateBody) {
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        screenWidth = ScreenUtils.getScreenWidth(this);
        //设置滑动的时候屏幕外面
        llScene2.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, placing the second group one screen width to the
                // right until the pager scrolls.
                llScene2.setTranslationX(screenWidth);
            }
        });

        rippleViews = new OvalRippleWaveView[]{
                orwvScene0,
                orwvScene1,
                orwvScene2,
                orwvScene3,
                orwvScene4,
                orwvScene5,
                orwvScene6,
                orwvScene7};
        //初始化点击监听
        for (OvalRippleWaveView ripple : rippleViews) {
            ripple.setTouchedListener(this);
            // Long press starts disabled and is turned on per slot only when a usable scene is
            // bound.
            ripple.setLongPressable(false);
        }
        //查询场景开关sensorId
        DaoSensorBean sceneSensorBean = DeviceDbHelper.getFirstSensor(sceneSwitchSensorCode, String.valueOf(getContainerId()));
        if (null != sceneSensorBean) {
            sensorId = sceneSensorBean.getSensorId();
            //获取key
            String key = getViewId() + String.valueOf(getContainerId());
            // The preference key joins the view id and the container id as text; a missing or
            // malformed stored value leaves the slots without keys or default names.
            String sceneSensorArgs = (String) PrefsManager.getInstance().getValue(key, "");
            try {
                SceneSensorCmdArgsValueBean sensorScope = new Gson().fromJson(sceneSensorArgs, SceneSensorCmdArgsValueBean.class);
                // Scope must be loaded, and sensorId set, before the scene list arrives, since
                // bindSceneCondition matches scenes against both.
                loadSensorScope(sensorScope);
            } catch (JsonSyntaxException e) {

            }
            requestDeviceStates();
            loadContainerScenes();
        }
        setupScenePager();
    }

    @Override
    public void onTouched(View v, int keyCode) {
        // The index comes from the touched view's content description, so it must parse as an
        // integer from 0 to 7.
        int index = Integer.parseInt(v.getContentDescription().toString());

        boolean sceneEnabledValue = sceneEnabled.get(index, false);
        // Recomputed on every event so long press follows the latest enabled state, including
        // changes made in onActivityResult.
        rippleViews[index].setLongPressable(sceneEnabledValue);
        switch (keyCode) {
            case 0:
                // While code 0 is active, an enabled slot gets the value_7fffffff background and
                // an unbound one stays transparent.
                int bgColor = sceneEnabledValue ? R.color.value_7fffffff : android.R.color.transparent;
                rippleViews[index].setColorsRes(R.color.value_888888, bgColor);
                break;

            case 1:
//                刚才松手长按判断
                if (!rippleViews[index].getLongPressed() && !TextUtils.isEmpty(sensorId)) {
                    //场景绑定
                    String sceneKey = sceneKeys.get(index, "01");
                    // A slot without a scope key falls back to key "01"; the name sent is whatever
                    // the view currently shows, either the bound scene's name or the default.
                    String sceneName = rippleViews[index].getTextStr();
                    Intent intent = new Intent(this, SceneCustoActivity.class);
                    SceneBean scene = sceneBeans.get(index, null);
                    // Only an already bound slot passes a DaoSceneBean, carrying its expression
                    // id, avatar and displayed name with type 绑定.
                    if (null != scene) {
                        DaoSceneBean itemBean = new DaoSceneBean();
                        itemBean.setExpressionType("绑定");
                        itemBean.setExpressionId(scene.getExpressionId());
                        itemBean.setExpressionAvatar(scene.getExpressionAvatar());
                        itemBean.setExpressionName(sceneName);
                        intent.putExtra("scene", itemBean);
                    }
                    // The index goes out with the request and comes back in onActivityResult to
                    // identify which slot to update.
                    intent.putExtra("index", index);
                    Bundle bundle = buildSceneBundle(sensorId);
                    bundle.putString("sceneSwitchKey", sceneKey);
                    bundle.putString("sceneSwitchName", sceneName);
                    intent.putExtra("sceneSwitchBundle", bundle);
                    // Request code 12304 is the only one onActivityResult handles.
                    startActivityForResult(intent, 12304);
                }
            case 3:
                // Code 3 restores the resting colours: the value_33ffffff background for enabled
                // slots, transparent otherwise.
                int color = sceneEnabledValue ? R.color.value_33ffffff : android.R.color.transparent;
                rippleViews[index].setColorsRes(R.color.value_888888, color);
                break;

            case 2:
                // Highlights the slot and requests its scene detail; loadSceneDetail returns early
                // for an unbound slot.
                rippleViews[index].setColorsRes(R.color.value_0ac5c8, R.color.value_0ac5c8);
                loadSceneDetail(index);
                break;
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave every slot unchanged.
        if (resultCode != RESULT_OK || null == data) {
            return;
        }

        if (requestCode == 12304) {
            int index = data.getIntExtra("index", -1);
            // -1 is the default when the extra is absent, so a result without an index is ignored.
            if (index == -1) {
                return;
            }

            // A null scene clears the slot: it becomes disabled, not long-pressable, dimmed to 0.6
            // alpha and shows its scope default name.
            SceneBean scene = (SceneBean) data.getSerializableExtra("scene");
            sceneBeans.put(index, scene);

            // Unlike bindSceneCondition, enablement here depends only on whether a scene came
            // back, not on whether it has result actions.
            boolean sceneNotNull = null != scene ? true : false;
            sceneEnabled.put(index, sceneNotNull);

            //设置颜色
            int backgroundColor = sceneNotNull ? R.color.value_33ffffff : android.R.color.transparent;
            rippleViews[index].setLongPressable(sceneNotNull);
            rippleViews[index].setColorsRes(R.color.value_888888, backgroundColor);
            rippleViews[index].setAlpha(sceneNotNull ? 1f : 0.6f);

            //设置名字
            if (sceneNotNull) {
                rippleViews[index].setTextStr(scene.getExpressionName());
            } else {
                rippleViews[index].setTextStr(sceneDefaultNames.get(index, ""));
            }

        }

    }

    @OnClick({R.id.tv_scene_switch, R.id.base_top_left, R.id.base_top_right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //场景切换点击
            case R.id.tv_scene_switch:
                // Toggles the pager between page 0 and page 1 with animation.
                if (cvSceneSwitch.getCurrentItem() == 0) {
                    cvSceneSwitch.setCurrentItem(1, true);
                } else if (cvSceneSwitch.getCurrentItem() == 1) {
                    cvSceneSwitch.setCurrentItem(0, true);
                }
                break;
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
        }
    }


    /**
     * 加载场景详情
     */
    private void loadSceneDetail(int sceneIndex) {
        SceneBean sceneBean = sceneBeans.get(sceneIndex, null);
        if (null == sceneBean) {
            return;
        }

        // The request posts the scene's expression id; a failure shows the server's message, or
        // the generic network error when none is given.
        String sceneId = String.valueOf(sceneBean.getExpressionId());
        Map<String, String> params = new HashMap<>(2);
        params.put("expressionId", sceneId);

        HttpHelper.getInstance().post(ApiUrls.SCENE_DETAIL, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> objects) {

            }

            @Override
            public void onFailure(String err, okhttp3.Call handle, Throwable t) {
                String str = TextUtils.isEmpty(err) ? getString(R.string.net_error) : err;
                Toast.makeText(SceneSwitchActivity.this, str,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化场景页切换
     */
    private void setupScenePager() {
        // Two pages give the pager its scroll range; the scene groups themselves are moved by the
        // page-change listener below.
        WoWoViewPagerAdapter woWoViewPagerAdapter = new WoWoViewPagerAdapter(getSupportFragmentManager());
        woWoViewPagerAdapter.setFragmentsNumber(2);
        cvSceneSwitch.setAdapter(woWoViewPagerAdapter);
        cpiSceneSwitch.setViewPager(cvSceneSwitch);
        cpiSceneSwitch.setCanScrollable(false);

        //滑动时平移两组场景
        cvSceneSwitch.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // At a screenWidth of 1080, position 0 with offset 0.5 gives -540, placing the
                // first group at -540 and the second at 540; on page 1 they end at -1080 and 0.
                float offset = -1 * screenWidth * (position + positionOffset);

                llScene1.setTranslationX(offset);
                llScene2.setTranslationX(offset + screenWidth);
            }
        });

    }

    private void loadContainerScenes() {
        // A TypeToken carries the generic List<SceneBean> type so the callback can parse a JSON
        // array.
        Type type = new com.google.gson.reflect.TypeToken<List<SceneBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<>();
        params.put("containerId", String.valueOf(getContainerId()));

        HttpHelper.getInstance().get(ApiUrls.CONTAINER_SCENES, params, new JsonCallback<SceneBean>(this, SceneBean.class, type) {
            @Override
            public void onSuccess(List<SceneBean> objects) {
                // An empty list goes through onFailure with a null message, so the user sees the
                // generic network error toast.
                if (CommonUtils.isNotEmpty(objects)) {
                    bindScenes(objects);
                } else {
                    onFailure(null, null, null);
                }
            }

            @Override
            public void onFailure(String err, okhttp3.Call handle, Throwable t) {
                dismissLoadingDialog();
                String str = TextUtils.isEmpty(err) ? getString(R.string.net_error) : err;
                Toast.makeText(SceneSwitchActivity.this, str,Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 绑定
     */
    private void bindScenes(List<SceneBean> scenes) {
        for (SceneBean scene : scenes) {
            SceneCondiBean condition = scene.getCondition();
            // When the any list is empty the and list is checked instead; only a scene with
            // exactly one condition, and that condition on a sensor, can be bound.
            List<ItemSceneCondiBean> any = condition.getAny();
            if (!CommonUtils.isNotEmpty(any)) {
                any = condition.getAnd();
            }

            if (null != any && any.size() == 1) {
                ItemSceneCondiSensorBean conditionSensor = any.get(0).getConditionSensor();
                if (null != conditionSensor) {
                    bindSceneCondition(scene, conditionSensor);
                }
            }
        }
    }

    /**
     * 绑定场景
     */
    private void bindSceneCondition(SceneBean scene, ItemSceneCondiSensorBean condiSensor) {
        String javascript = condiSensor.getJavascript();
        if(TextUtils.isEmpty(javascript)){
            return;
        }
        if (!javascript.contains("==")) {
            return;
        }

        String[] split;
        // Spaces are removed before splitting, so "value == 03" becomes "value==03" and splits
        // into "value" and "03"; the right-hand side is compared with the slot keys.
        String replace = javascript.replaceAll(" ", "");
        split = replace.split("==");
        if (split.length == 2) {
            // A scene binds to slot i only when its condition sensor is this panel's sensor and
            // the compared value equals that slot's key; the loop relies on loadSensorScope
            // writing keys at indexes 0 to size-1.
            String sensorIdStr = String.valueOf(condiSensor.getSensorId());
            int size = sceneKeys.size();
            for (int i = 0; i < size; i++) {
                String sceneKey = sceneKeys.get(i, "");
                if (TextUtils.equals(sensorIdStr, sensorId) && TextUtils.equals(sceneKey, split[1])) {
                    sceneBeans.put(i, scene);
                    rippleViews[i].setTextStr(scene.getExpressionName());

                    // A scene counts as usable only when it has at least one result action; async
                    // is checked only when sync is empty.
                    boolean hasResult = false;
                    SceneResultBean result = scene.getResult();
                    if (null != result) {
                        List<ItemSceneResultBean> sync = result.getSync();
                        if (CommonUtils.isNotEmpty(sync)) {
                            hasResult = true;
                        } else {
                            List<ItemSceneResultBean> asyn = result.getAsyn();
                            if (CommonUtils.isNotEmpty(asyn)) {
                                hasResult = true;
                            }
                        }
                    }
                    //场景选择是否失效
                    int backgroundColor = hasResult ? R.color.value_33ffffff : android.R.color.transparent;
                    rippleViews[i].setLongPressable(hasResult);
                    rippleViews[i].setColorsRes(R.color.value_888888, backgroundColor);
                    sceneEnabled.put(i, hasResult);
                    rippleViews[i].setAlpha(hasResult ? 1f : 0.6f);
                }
            }
        }
    }


    /**
     * 加载情景作用域
     */
    private void loadSensorScope(SceneSensorCmdArgsValueBean sensorScope) {
        if (null == sensorScope) {
            return;
        }
        JsonElement scope = sensorScope.getScope();
        // A scope that is absent or is not a JSON object leaves every slot untouched.
        JsonObject jsonObject = null != scope && scope.isJsonObject() ? scope.getAsJsonObject() : null;

        if (null != jsonObject) {
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            List<String> keys = new ArrayList<>(8);
            Map<String, String> map = new HashMap<>(8);
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                String key = entry.getKey();
                // Each value is read as a string, so every scope entry must map a key to a plain
                // name.
                String name = entry.getValue().getAsString();
                keys.add(key);
                map.put(key, name);
            }

            //字符序排序
            Collections.sort(keys);

            // Keys sorted as strings set the slot order: keys 03, 01 and 02 fill slots 0, 1 and 2
            // with 01, 02 and 03. The scope must hold at most eight entries, one per ripple view.
            int size = keys.size();
            for (int i = 0; i < size; i++) {
                String key = keys.get(i);
                String name = map.get(key);

                sceneKeys.put(i, key);
                rippleViews[i].setTextStr(name);

                sceneDefaultNames.put(i, name);
            }
        }
    }


    private Bundle buildSceneBundle(String sceneSensorId) {
        Bundle bundle = new Bundle();
        // sceneSensorId must be a decimal number or Long.parseLong throws; onTouched calls this
        // only once sensorId is non-empty.
        bundle.putLong("sceneSensorId", Long.parseLong(sceneSensorId));
        bundle.putLong("containerId", getContainerId());
        bundle.putString("containerAvatar", roomDevice.getContainerAvatar());

        return bundle;
    }


}
