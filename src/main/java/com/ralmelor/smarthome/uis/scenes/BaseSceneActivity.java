/*
 * Runs a screen for creating or editing a scene. It reads the scene and its list position from the
 * intent extras. When a scene is given, it locks editing, shows a loading dialog and requests the
 * scene detail; the callback inflates the detail stub and fills the condition and result adapters,
 * which are joined into one RecyclerView. Taps on result rows open delay, report, purchase, remote
 * or sensor screens, and onActivityResult writes what they return back into resultList. Saving
 * collects the valid results and the subclass parameters, then sends an update or add request; the
 * response stores non-sensor scenes locally and posts a SceneStatus on the EventBus. Every request
 * Call is kept in pendingRequests so that onDestroy can cancel any still open.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import drag.ItemDragListener;
import app.model.EnabledFlag;
import app.model.SceneStatus;
import okhttp3.Call;
import app.sync.SceneUtils;
import app.util.ScreenUtils;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.rm3s.Rm3RemoteActivity;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.TimeDelayDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import com.ralmelor.smarthome.adapter.scenes.SceneCondiAdapter;
import com.ralmelor.smarthome.adapter.scenes.SceneResultAdapter;
import com.ralmelor.smarthome.bases.BaseActivity;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.EffectiveConditionBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.ralmelor.smarthome.beans.scenes.SceneBean;
import com.ralmelor.smarthome.dialogs.scenes.SceneBuyDialog;
import com.ralmelor.smarthome.dialogs.scenes.SceneReportDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen for creating and editing a scene: loads the scene details, shows its conditions and results
 * and saves the scene. Subclasses provide the detail and header views and the extra request parameters.
 */
public abstract class BaseSceneActivity extends BaseActivity {

    /**
     * Intent extra keys shared with the other scene screens of this package; PARAM_INDEX carries
     * the scene's list position into this screen and back out in results.
     */
    static final String PARAM_INDEX = "index";
    static final String PARAM_SCENE = "scene";
    static final String PARAM_SCENE_EFFECT_TIME = "sceneEffectTime";
    static final String PARAM_SCENE_ITEM_RESULT = "sceneItemResultBean";
    static final String PARAM_SCENE_ITEM_RESULT_POSITION = "sceneItemResultPosition";

    /**
     * Request codes that tell onActivityResult which child screen answered; the push and
     * multi-push codes are handled alike, and the buy code serves both the sensor picker and the
     * remote screen.
     */
    private static final int PUSH_SUPPORT_REQ_CODE = 12290;
    private static final int BUY_SUPPORT_REQ_CODE = 12293;
    private static final int MULTI_PUSH_SUPPORT_REQ_CODE = 12294;
    private static final int SCENE_SAVED_REQ_CODE = 12296;
    private static final int EFFECTIVE_TIME_REQ_CODE = 12311;

    @BindView(R.id.top_aciv_right)
    AppCompatImageView topAcivRight;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.top_actv_right)
    AppCompatTextView topActvRight;
    @BindView(R.id.fl_scene_base_effect)
    FrameLayout flSceneBaseEffect;
    @BindView(R.id.actv_scene_effect_time)
    AppCompatTextView actvSceneEffectTime;
    @BindView(R.id.rv_scene_detail)
    RecyclerView rvSceneDetail;
    // scene detail view will be inflated here.
    @BindView(R.id.vsub_scene_detail)
    ViewStub vsubSceneDetail;

    /**
     * Created on the first showLoading call and reused afterwards, so one dialog instance covers
     * every request this screen starts.
     */
    private LoadingDialog2 progressDialog = null;
    /**
     * Holds the most recent delay picker so that onDestroy can dismiss it if it is still showing.
     */
    private TimeDelayDialog timeDelayDialog = null;

    /**
     * Scene being edited, taken from the intent. <code>null</code> when a new scene is created.
     */
    protected DaoSceneBean sceneBean = null;

    /**
     * Every Call started here is added to this list, including the detail load, the container
     * lookup and the save, so that onDestroy can cancel those not yet canceled.
     */
    protected List<Call> pendingRequests = new ArrayList<>();

    /**
     * Position of the scene in the caller's list, read from PARAM_INDEX and -1 when absent; it is
     * echoed in results and SceneStatus events, and SCENE_SAVED results are acted on only when
     * their index equals it.
     */
    private int sceneIndex = -1;
    // result notification flag of the scene
    private boolean resultNotify = false;
    /**
     * Effective condition of the loaded scene.
     */
    protected EffectiveConditionBean effectiveCondition = null;
    /**
     * Signature of effectiveCondition, built when the loaded scene has one; it stays empty for new
     * scenes and for scenes loaded without an effective condition.
     */
    protected String effectiveConditionKey = "";

    /**
     * Does nothing on a finishing or destroyed activity, so no dialog window is attached to it;
     * the dialog cannot be canceled, so only a request callback or onDestroy hides it.
     */
    protected void showLoading() {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new LoadingDialog2(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.showCentered();
    }

    protected void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getLayoutId() {
        // EventBus registration is done during layout setup, and the matching unregister is in
        // onDestroy; while registered, onSceneUpdateEvent receives EnabledFlag events on the main
        // thread.
        EventBus.getDefault().register(this);
        return R.layout.activity_scene_base_detail;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Order after super: stop events, drop the loading dialog, cancel open requests, then
        // dismiss the delay dialog, so nothing stays attached to the destroyed window.
        hideLoading();

        for (Call handle : pendingRequests) {
            if (!handle.isCanceled()) {
                handle.cancel();
            }
        }

        if (timeDelayDialog != null && timeDelayDialog.isShowing()) {
            timeDelayDialog.dismiss();
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedState) {
        // The save text starts out with the save string and color but disabled.
        topActvRight.setText(R.string.my_personal_save);
        topActvRight.setTextColor(ContextCompat.getColor(this, R.color.enable_speech_save));
        topActvRight.setEnabled(false);

        // Extras are read without a null check, so the starting intent must carry a bundle; a
        // missing PARAM_SCENE means a new scene is being created.
        Bundle bundle = getIntent().getExtras();
        sceneBean = (DaoSceneBean) bundle.getSerializable(PARAM_SCENE);
        sceneIndex = bundle.getInt(PARAM_INDEX, -1);

        if (isCustomScene()) {
            // set as default title for custom scene
            topActvTitle.setText(R.string.new_edit_scene_title_info);
        }

        if (sceneBean != null) { // should load latest scene detail when editing
            // lock edit function until the loading finishes
            topAcivRight.setEnabled(false);
            // The info icon becomes visible but stays disabled until updateConditionsAndResults
            // enables it after the detail arrives.
            topAcivRight.setVisibility(View.VISIBLE);
            if (!isCustomScene()) {
                // replace title for recommended scene
                topActvTitle.setText(sceneBean.getExpressionName());
            }

            // The dialog shown here is hidden by updateConditionsAndResults on success or by
            // sceneLoadCallback.onError on failure.
            showLoading();
            Call handle = SceneUtils.loadSceneDetail(this, sceneBean.getExpressionId(), sceneLoadCallback);
            pendingRequests.add(handle);
        } else { // when creating, show the save button directly
            // For a new scene only the save text is shown; because sceneBean is null,
            // shouldConfirmExit returns false and back exits directly.
            topActvRight.setVisibility(View.VISIBLE);
        }

        // Subclasses build their content after sceneBean and sceneIndex are set, while the detail
        // request may still be in flight.
        onCreateContent(bundle, savedState);
    }

    /**
     * Keeps the latest result-notify flag from EnabledFlag events, so a later tap on the info icon
     * forwards the current value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneUpdateEvent(EnabledFlag flag) {
        resultNotify = flag.isEnabled();
    }

    protected abstract void onCreateContent(Bundle args, @Nullable Bundle savedInstanceState);

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret;
        // Back key while editing an existing scene with the save text visible asks for
        // confirmation and consumes the event; any other key, or back in other states, goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && shouldConfirmExit()) {
            showExitDialog();
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    private void showExitDialog() {
        // A one-element array lets the anonymous button listeners set the choice that the dismiss
        // listener reads, since captured locals must be final.
        final boolean[] confirmExit = {false};
        final ButtonPanelDialog dialog = new ButtonPanelDialog(BaseSceneActivity.this);
        dialog.content(getString(R.string.new_edit_scene_is_exit))
                .title(getString(R.string.dialog_tips))
                .btnText(new String[]{getString(R.string.new_edit_scene_exit),
                        getString(R.string.new_edit_scene_cancel)}).show();
        // The listeners are attached after show(); the first button marks the exit as confirmed
        // and the second clears it, and both only dismiss.
        dialog.setButtonListeners(new DialogButtonListener[]{
                new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        confirmExit[0] = true;
                        dialog.dismiss();
                    }},
                new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        confirmExit[0] = false;
                        dialog.dismiss();
                    }
                }
        });
        // finish runs only from the dismiss listener, so any dismissal that does not pass through
        // the first button leaves the flag false and the screen open.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (confirmExit[0]) {
                    finish();
                }
            }
        });
    }

    private boolean shouldConfirmExit() {
        // True only for an existing scene whose save text is visible, that is, when there may be
        // unsaved edits to lose.
        return sceneBean != null && topActvRight.getVisibility() == View.VISIBLE;
    }

    @OnClick({R.id.top_aciv_back, R.id.top_aciv_right, R.id.top_actv_right, R.id.fl_scene_base_effect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:
                if (shouldConfirmExit()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;

            // Opens scene info with the scene id, position, notify flag and isSensorScene(); its
            // answer comes back under SCENE_SAVED_REQ_CODE. Tapping does nothing for a new scene.
            case R.id.top_aciv_right:
                if (sceneBean != null) {
                    Intent intent = new Intent(this, SceneInfoActivity.class);
                    intent.putExtra(PARAM_INDEX, sceneIndex);
                    intent.putExtra("sceneExpressionId", sceneBean.getExpressionId());
                    intent.putExtra("resultNotify", resultNotify);
                    intent.putExtra("sceneSensorId", isSensorScene());
                    startActivityForResult(intent, SCENE_SAVED_REQ_CODE);
                }
                break;

            case R.id.top_actv_right:
                // Saving needs at least one valid result; with none, a one-button notice is shown
                // and no request is sent.
                List<ItemSceneResultBean> list = getValidResultBeans();
                if (list.isEmpty()) {
                    final ButtonPanelDialog dialog = new ButtonPanelDialog(BaseSceneActivity.this);
                    dialog.title(getString(R.string.dialog_tips)).content(getString(R.string.no_can_useful_devices))
                            .contentGravity(Gravity.CENTER_HORIZONTAL).btnNum(1).btnText(getString(R.string.bottom_dialog_ok));
                    dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    }});
                    dialog.show();
                } else {
                    saveScene(list);
                }
                break;

            case R.id.fl_scene_base_effect:
                // getEffectiveTime always yields a non-null condition for the extra; the chosen
                // condition returns under EFFECTIVE_TIME_REQ_CODE.
                Intent intent = new Intent(this, SceneEffectActivity.class);
                intent.putExtra(PARAM_SCENE_EFFECT_TIME, getEffectiveTime());
                startActivityForResult(intent, EFFECTIVE_TIME_REQ_CODE);
                break;
        }
    }

    /**
     * A row is valid when it has a pending delay, a task type, an expression id, or a container id
     * above 0 without a shop link. For example, a bean with all three strings empty, containerId 5
     * and no shop link is kept; the same bean with a shop link, or with containerId 0, is dropped.
     */
    private List<ItemSceneResultBean> getValidResultBeans() {
        List<ItemSceneResultBean> list = new ArrayList<>(resultList.size());
        for (DragItemSceneResultBean dragBean : resultList) {
            ItemSceneResultBean bean = dragBean.getResultBean();
            String pending = bean.getPending();
            String taskType = bean.getTaskType();
            String shopLink = bean.getShopLink();
            if (!(TextUtils.isEmpty(pending) && TextUtils.isEmpty(taskType)
                    && TextUtils.isEmpty(bean.getExpressionId())
                    && (bean.getContainerId() <= 0L || !TextUtils.isEmpty(shopLink)))) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled. The early returns on bad input skip
        // onSceneResult and refreshList, while every completed case reaches both.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case MULTI_PUSH_SUPPORT_REQ_CODE:
                case PUSH_SUPPORT_REQ_CODE:
                    ItemSceneResultBean bean = (ItemSceneResultBean) data.getSerializableExtra(PARAM_SCENE_ITEM_RESULT);
                    if (bean == null) {
                        return;
                    }

                    // New rows go at the end of the list, so start is the adapter position of the
                    // first inserted row.
                    int start = resultList.size();
                    int count;
                    ItemSceneResultSensorBean sensor = bean.getResultSensor();
                    // A returned bean whose sensor carries a batch list becomes one row per batch
                    // sensor, each a copy of the bean holding that sensor. For example, three
                    // batch sensors added to a list of 4 create rows 4 to 6 and notify a range
                    // insert of 3 at position 4.
                    List<ItemSceneResultSensorBean> list = sensor != null ? sensor.getMapBatchList() : null;
                    if (CommonUtils.isNotEmpty(list)) {
                        count = list.size();
                        List<DragItemSceneResultBean> delta = new ArrayList<>(count);
                        for (ItemSceneResultSensorBean batchSensor : list) {
                            ItemSceneResultBean batchResult = new ItemSceneResultBean(bean);
                            batchResult.setResultSensor(batchSensor);
                            // resultIdCounter hands each new row the next id; updateResults seeds
                            // it with the loaded list size.
                            delta.add(new DragItemSceneResultBean(resultIdCounter++, batchResult));
                        }

                        resultList.addAll(delta);
                        resultAdapter.notifyItemRangeInserted(start, count);
                    } else {
                        resultList.add(new DragItemSceneResultBean(resultIdCounter++, bean));
                        resultAdapter.notifyItemInserted(start);
                    }

                    // Lets subclasses react after rows are appended; the replacement case below
                    // calls it too.
                    onResultsChanged();
                    break;

                // Replaces the bean of the row at the returned position and keeps its drag wrapper
                // and id; a missing bean or a position outside the list is ignored.
                case BaseSceneActivity.BUY_SUPPORT_REQ_CODE:
                    bean = (ItemSceneResultBean) data.getSerializableExtra(PARAM_SCENE_ITEM_RESULT);
                    start = data.getIntExtra(PARAM_SCENE_ITEM_RESULT_POSITION, -1);
                    if (bean == null || start < 0 || start >= resultList.size()) {
                        return;
                    }

                    // Removing and reinserting at the same index leaves the row order unchanged
                    // while the wrapper gets the new bean.
                    DragItemSceneResultBean dragBean = resultList.remove(start);
                    dragBean.setResultBean(bean);
                    resultList.add(start, dragBean);
                    resultAdapter.notifyItemChanged(start);
                    onResultsChanged();
                    break;

                case SCENE_SAVED_REQ_CODE:
                    // Acts only when the returned index equals sceneIndex; the Integer.MIN_VALUE
                    // default means a result without an index never matches, even when sceneIndex
                    // is -1.
                    int index = bundle.getInt(PARAM_INDEX, Integer.MIN_VALUE);
                    if (sceneIndex == index) {
                        // Sensor scenes report back to the caller through setResult with the index
                        // and an optional switch bundle. Other existing scenes post a SceneStatus
                        // whose flag is true when the stored type equals the escaped constant.
                        if (isSensorScene()) {
                            Intent intent = new Intent();
                            intent.putExtra(PARAM_INDEX, sceneIndex);

                            Bundle swap = getSwitchBundle();
                            if (swap != null) {
                                intent.putExtra("sceneSwitchBundle", swap);
                            }
                            setResult(RESULT_OK, intent);
                        } else if (sceneBean != null) {
                            boolean persist = TextUtils.equals("\u70b9\u51fb", sceneBean.getExpressionType());
                            SceneStatus status = new SceneStatus(1, persist);
                            status.setPosition(sceneIndex);
                            EventBus.getDefault().post(status);
                        }
                        // The editor closes in either branch, and onSceneResult and refreshList
                        // still run after this switch.
                        finish();
                    }
                    break;

                case EFFECTIVE_TIME_REQ_CODE:
                    // The chosen condition is stored as the tag of the time text, where
                    // getEffectiveTime and saveScene read it back.
                    EffectiveConditionBean tag = (EffectiveConditionBean) bundle.getSerializable(PARAM_SCENE_EFFECT_TIME);
                    actvSceneEffectTime.setTag(tag);
                    actvSceneEffectTime.setText(SceneUtils.describeEffectiveTime(this, getEffectiveTime()));
                    break;
            }

            onSceneResult(requestCode, bundle);
            refreshList();
        }
    }

    /**
     * Override to provide current scene's scene switch bundle
     */
    protected Bundle getSwitchBundle() {
        return null;
    }

    /**
     * Provides the parameters of the save request
     */
    protected abstract Map<String, String> getExtraParams();

    /**
     * Non-null after the first showDetailLayout call, which makes every later call a no-op.
     */
    private View detailView = null;

    /**
     * Inflates the stub once, picking the custom or recommended layout from isCustomScene, binds
     * it through the subclass, and sets up the list's vertical layout manager and dividers in the
     * same pass.
     */
    protected void showDetailLayout(long templateId, String description) {
        if (detailView == null) {
            int resId = isCustomScene() ? R.layout.vsub_scene_base_custo_layout :
                    R.layout.vsub_scene_base_recom_layout;
            // A ViewStub can be inflated only once, which is why the detailView guard above keeps
            // this from running again.
            if (vsubSceneDetail == null) {
                vsubSceneDetail = (ViewStub) findViewById(R.id.vsub_scene_detail);
            }

            vsubSceneDetail.setLayoutResource(resId);
            detailView = vsubSceneDetail.inflate();
            bindDetailView(detailView, templateId, description);

            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSceneDetail.setLayoutManager(manager);
            rvSceneDetail.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
    }

    protected abstract void bindDetailView(View detailView, long templateId, String description);

    /**
     * Combined adapter for the condition and result sections; it is built on the first
     * updateConditionsAndResults call and kept for later calls.
     */
    private RecyclerView.Adapter listAdapter = null;

    /**
     * Called after the detail loads. It refills both lists (conditions first, so the result header
     * knows whether a condition header exists), builds the combined adapter once, refreshes,
     * enables the info icon and hides the loading dialog.
     */
    protected void updateConditionsAndResults(String expressionType, boolean isAny, List<DragItemSceneCondiBean> list,
                                              List<DragItemSceneResultBean> results) {
        updateConditions(expressionType, isAny, list);
        updateResults(results);

        if (listAdapter == null) {
            // Turning off change animations makes notifyItemChanged on edited rows redraw in place
            // instead of cross-fading.
            SimpleItemAnimator animator = (SimpleItemAnimator) rvSceneDetail.getItemAnimator();
            animator.setSupportsChangeAnimations(false);

            // condiAdapter and condiHeaderView stay null when updateConditions skips its editable
            // branch, and they are passed here as they are.
            listAdapter = SceneUtils.buildComposedAdapter(rvSceneDetail, condiAdapter, condiHeaderView,
                    resultAdapter, resultHeaderView);
            rvSceneDetail.setAdapter(listAdapter);
        }
        refreshList();
        topAcivRight.setEnabled(true);
        hideLoading();
    }

    protected abstract boolean isCustomScene();

    protected boolean isSensorScene() {
        return false;
    }

    // data objects for condition(s)
    protected int condiCount = 0;
    /**
     * Signature of the condition list taken right after loading, before any placeholder condition
     * is added.
     */
    protected String condiSignature = "";
    /**
     * Backing list for condiAdapter; it is refilled in place by updateConditions.
     */
    protected List<DragItemSceneCondiBean> condiList = new ArrayList<>(1);
    private View condiHeaderView = null;
    protected SceneCondiAdapter condiAdapter = null;

    protected abstract void onCondiItemClicked(int itemIdx);

    /**
     * Copies the given list and records its signature. Header and adapter are built only for
     * non-sensor scenes, and then only when the type differs from the escaped constant or the
     * scene is custom. A recommended scene without conditions gets one placeholder whose sensor
     * serial and title depend on whether the type equals the second escaped constant.
     */
    private void updateConditions(String type, boolean isAny, @Nullable List<DragItemSceneCondiBean> list) {
        condiList.clear();
        if (list != null) {
            condiList.addAll(list);
        }
        condiSignature = HttpHelper.ApiClientHolder.buildSignature(condiList);

        if (!isSensorScene() && (!TextUtils.equals(type, "\u70b9\u51fb") || isCustomScene())) { // can edit conditions
            if (!isCustomScene() && condiList.isEmpty()) {
                ItemSceneCondiBean condiBean = new ItemSceneCondiBean();
                condiBean.setConditionType(type);

                String sensorSn;
                int titleId;
                if (TextUtils.equals(type, "\u81ea\u7136\u73b0\u8c61")) {
                    sensorSn = "01000600F1";
                    titleId = R.string.sun_up;
                } else {
                    sensorSn = "0104C00C10";
                    titleId = R.string.outdoor_aqi;
                }
                condiBean.setSensorSn(sensorSn);
                // 硬编码数据
                condiBean.setSensorAvatar("http://img.example/APP/sensor_" + sensorSn + "_avatar.png");
                condiBean.setSelected("150 - 1000");
                condiBean.setSensorName(getString(titleId));

                condiList.add(new DragItemSceneCondiBean(0, condiBean));
            }
            // Set only in the editable branch, so otherwise condiCount keeps its previous value.
            condiCount = condiList.size();

            // The header is inflated and bound once, with the type and isAny of the first load;
            // later loads do not rebind it.
            if (condiHeaderView == null) {
                condiHeaderView = LayoutInflater.from(this).inflate(R.layout.item_scene_header_view, null, false);
                ((AppCompatTextView) condiHeaderView.findViewById(R.id.actv_item_scene_header_tag))
                        .setText(R.string.scene_device_title_condi);
                // Custom scenes get 10dp of top padding above the condition header.
                if (isCustomScene()) {
                    condiHeaderView.setPadding(0, ScreenUtils.dpToPx(10.0F), 0, 0);
                }
                bindHeaderView(condiHeaderView, type, isAny);
            }

            if (condiAdapter == null) {
                // Later calls refill condiList and notify the existing adapter instead of building
                // a new one.
                condiAdapter = new SceneCondiAdapter(this, true, condiList, itemClickListener);
            } else {
                condiAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Next id for result rows added on this screen; updateResults resets it to the loaded count.
     */
    private int resultIdCounter = 0;
    /**
     * Signature of the result list as loaded; saveScene compares it with the current list to
     * decide whether an update carries results.
     */
    protected String resultSignature = "";
    protected List<DragItemSceneResultBean> resultList = new ArrayList<>(10);
    private View resultHeaderView = null;
    private SceneResultAdapter resultAdapter = null;

    /**
     * Shared by both adapters, and the adapter instance tells which section was tapped. For a
     * result row the first present field decides: a pending delay opens the delay picker and a
     * task type opens the report dialog. Without an expression id the row leads to buying, to the
     * remote screen for view id 1064, or to the sensor picker.
     */
    protected ItemDragListener itemClickListener = new ItemDragListener() {
        @Override
        public void onItemClick(final int position, RecyclerView.Adapter adapter) {
            if (adapter instanceof SceneCondiAdapter) {
                onCondiItemClicked(position);
            } else if (adapter instanceof SceneResultAdapter) {
                // Here position indexes resultList directly, so it refers to the row within the
                // result section.
                final ItemSceneResultBean bean = resultList.get(position).getResultBean();
                String pending = bean.getPending();
                if (!TextUtils.isEmpty(pending)) {
                    showTimeDelayDialog(pending, position);
                } else {
                    final String taskType = bean.getTaskType();
                    if (!TextUtils.isEmpty(taskType)) {
                        final SceneReportDialog dialog = new SceneReportDialog();
                        Bundle args = new Bundle();
                        // The dialog's argument is true when the row's current task type is
                        // message.
                        args.putBoolean(SceneReportDialog.ARG_TASK_TYPE, TextUtils.equals(taskType, "message"));
                        dialog.setReportListener(new SceneReportDialog.ReportChoiceListener() {
                            @Override
                            public void onReportTypeSelected(boolean pushToPhone) {
                                // After a choice, the task type becomes phone or message and the
                                // session phone becomes the target when one is known; the row is
                                // reinserted at the same position and redrawn.
                                DragItemSceneResultBean dragBean = resultList.remove(position);
                                bean.setTaskType(pushToPhone ? "phone" : "message");
                                String taskTo = UserSession.getPhone();
                                if (!TextUtils.isEmpty(taskTo)) {
                                    bean.setTaskTo(taskTo);
                                }
                                dragBean.setResultBean(bean);
                                resultList.add(position, dragBean);
                                resultAdapter.notifyItemChanged(position);
                            }
                        });

                        dialog.setArguments(args);
                        dialog.show(getSupportFragmentManager(), "");
                    } else if (TextUtils.isEmpty(bean.getExpressionId())) {
                        final String shopLink = bean.getShopLink();
                        // A row with no container but a shop link opens that link directly when it
                        // is the only such row; otherwise the buy dialog lists all such rows.
                        if (bean.getContainerId() <= 0L && !TextUtils.isEmpty(shopLink)) {
                            List<ItemSceneResultBean> list = getShopLinkResults();
                            if (list.size() == 1) {
                                openUrl(BaseSceneActivity.this, shopLink);
                            } else {
                                showBuyDialog(list);
                            }
                        } else if (1064 == bean.getViewId()) {
                            // The loading dialog is shown only when a request was actually
                            // started; deviceInfoCallback hides it again.
                            Call handle = SceneUtils.loadContainerAndNotify(BaseSceneActivity.this, bean, position,
                                    deviceInfoCallback);
                            if (handle != null) {
                                showLoading();
                                pendingRequests.add(handle);
                            }
                        } else {
                            // Any other row opens the sensor picker with the bean and its
                            // position; the answer under BUY_SUPPORT_REQ_CODE replaces that row.
                            Intent intent = new Intent(BaseSceneActivity.this, SceneSensorsActivity.class);
                            intent.putExtra(PARAM_SCENE_ITEM_RESULT, bean);
                            intent.putExtra(PARAM_SCENE_ITEM_RESULT_POSITION, position);
                            startActivityForResult(intent, BUY_SUPPORT_REQ_CODE);
                        }
                    }
                }
            }
        }

        // Drag moves and item changes only ask the subclass to refresh; onResultsChanged is not
        // called on this path.
        @Override
        public void onItemMoved(int fromPos, int toPos, RecyclerView.Adapter adapter) {
            refreshList();
        }

        @Override
        public void onItemChanged(int position, RecyclerView.Adapter adapter) {
            refreshList();
        }
    };

    protected abstract void bindHeaderView(View headerView, String type, boolean isAny);

    /**
     * Refills resultList, resets the id counter and the signature, and on the first call builds
     * the header with its add button.
     */
    private void updateResults(@Nullable List<DragItemSceneResultBean> list) {
        resultList.clear();
        if (list != null) {
            resultList.addAll(list);
        }
        resultIdCounter = resultList.size();
        resultSignature = HttpHelper.ApiClientHolder.buildSignature(resultList);

        if (resultHeaderView == null) {
            resultHeaderView = LayoutInflater.from(this).inflate(R.layout.item_scene_header_view, null, false);
            ((AppCompatTextView) resultHeaderView.findViewById(R.id.actv_item_scene_header_tag))
                    .setText(R.string.scene_device_title_task);
            AppCompatImageView acivAdd = (AppCompatImageView) resultHeaderView.findViewById(R.id.aciv_item_scene_header_add);
            acivAdd.setVisibility(View.VISIBLE);
            acivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button opens the support picker for results, not conditions; the
                    // answer appends rows through PUSH_SUPPORT_REQ_CODE.
                    Intent intent = new Intent(BaseSceneActivity.this, SceneSupportActivity.class);
                    intent.putExtra("sceneSensorId", isSensorScene());
                    intent.putExtra("isCondition", false);
                    startActivityForResult(intent, PUSH_SUPPORT_REQ_CODE);
                }
            });
            // Top padding is added only when a condition header exists above; updateConditions
            // runs first, so that header is already decided here.
            if (condiHeaderView != null) {
                resultHeaderView.setPadding(0, ScreenUtils.dpToPx(10.0F), 0, 0);
            }
        }

        if (resultAdapter == null) {
            resultAdapter = new SceneResultAdapter(this, true, resultList, itemClickListener);
        } else {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Answer to loadContainerAndNotify. On success it opens the remote screen with the device, its
     * container info and the row, and the result replaces the row as the sensor picker's would; on
     * error it toasts the message or a default text.
     */
    private SceneUtils.ContainerLoadListener deviceInfoCallback = new SceneUtils.ContainerLoadListener() {
        @Override
        public void onContainerLoaded(final ItemSceneResultBean bean, int index, DaoRoomDeviceBean device, DaoContainerInfoBean containerInfo) {
            hideLoading();

            Intent intent = new Intent(BaseSceneActivity.this, Rm3RemoteActivity.class);
            intent.putExtra("device", device);
            intent.putExtra("deviceInfo", containerInfo);
            intent.putExtra("fromSceneDevice", true);
            intent.putExtra(PARAM_SCENE_ITEM_RESULT, bean);
            intent.putExtra(PARAM_SCENE_ITEM_RESULT_POSITION, index);
            startActivityForResult(intent, BUY_SUPPORT_REQ_CODE);
        }

        @Override
        public void onError(@Nullable String message) {
            hideLoading();
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.room_device_info_fail);
            }
            Toast.makeText(BaseSceneActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Showing the block also refreshes its text, and the getEffectiveTime call leaves a condition
     * stored as the text view's tag.
     */
    protected void setEffectVisible(boolean visibility) {
        if (visibility) {
            flSceneBaseEffect.setVisibility(View.VISIBLE);
            actvSceneEffectTime.setText(SceneUtils.describeEffectiveTime(this, getEffectiveTime()));
        } else {
            flSceneBaseEffect.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the tagged condition if there is one, else a copy of the loaded effectiveCondition,
     * else a new empty one, and stores it as the tag so later calls and saveScene see the same
     * object. For a new scene, the first call tags a fresh bean and every later call returns that
     * bean.
     */
    protected EffectiveConditionBean getEffectiveTime() {
        EffectiveConditionBean entity = (EffectiveConditionBean) actvSceneEffectTime.getTag();
        if (entity == null && effectiveCondition != null) {
            entity = new EffectiveConditionBean(effectiveCondition);
        }
        if (entity == null) {
            entity = new EffectiveConditionBean();
        }
        actvSceneEffectTime.setTag(entity);
        return entity;
    }

    /**
     * Hook for subclasses, run after result rows are appended or replaced from a child screen.
     */
    protected void onResultsChanged() {
    }

    /**
     * Builds the request from the subclass parameters, the effective condition when its block is
     * visible, and the valid results. An update carries the expressionId and includes results only
     * if the result signature changed since loading, while a new scene always includes them. The
     * Call is tracked for cancelation, and sceneSaveCallback handles the answer.
     */
    private void saveScene(List<ItemSceneResultBean> list) {
        showLoading();

        Map<String, String> args = getExtraParams();
        if (flSceneBaseEffect.getVisibility() == View.VISIBLE) {
            // Reads the tag set by getEffectiveTime or by the effect picker's result; an empty
            // JSON string adds no field.
            String effectiveConditionStr = SceneUtils.effectiveToJson((EffectiveConditionBean)
                    actvSceneEffectTime.getTag());
            if (!TextUtils.isEmpty(effectiveConditionStr)) {
                args.put("effectiveCondition", effectiveConditionStr);
            }
        }

        Call handle;
        if (sceneBean != null) {
            args.put("expressionId", String.valueOf(sceneBean.getExpressionId()));

            // dirty compares the loaded signature with the current rows; when the rows are
            // unchanged, no result field is sent and only the other parameters are updated.
            boolean dirty = !TextUtils.equals(resultSignature, HttpHelper.ApiClientHolder.buildSignature(resultList));
            if (dirty) {
                // Only the beans that passed getValidResultBeans are serialized, not every row.
                String syncJson = SceneUtils.toSyncJson(list);
                if (!TextUtils.isEmpty(syncJson)) {
                    args.put("result", syncJson);
                }
            }
            handle = HttpHelper.getInstance().put(ApiUrls.UPDATE_SCENE, args, sceneSaveCallback);
        } else {
            String syncJson = SceneUtils.toSyncJson(list);
            if (!TextUtils.isEmpty(syncJson)) {
                args.put("result", syncJson);
            }
            handle = HttpHelper.getInstance().post(ApiUrls.ADD_SCENE, args, sceneSaveCallback);
        }

        pendingRequests.add(handle);
    }

    /**
     * An empty response list is handled as a failure. Sensor scenes hand the saved bean and index
     * back to the caller. Other scenes are converted, updated or inserted in the local scene table
     * and announced by a SceneStatus event before the screen finishes with RESULT_OK.
     */
    private JsonCallback<SceneBean> sceneSaveCallback = new JsonCallback<SceneBean>(this, SceneBean.class, null) {

        @Override
        public void onSuccess(List<SceneBean> list) {
            if (list.isEmpty()) {
                onFailure(null, null, null);
            } else {
                SceneBean bean = list.get(0);
                Intent intent = new Intent();
                if (isSensorScene()) {
                    intent.putExtra(PARAM_SCENE, bean);
                    intent.putExtra(PARAM_INDEX, sceneIndex);

                    Bundle swap = getSwitchBundle();
                    if (swap != null) {
                        intent.putExtra("sceneSwitchBundle", swap);
                    }
                } else {
                    // This local sceneBean is the converted saved scene and shadows the field,
                    // which is reached through BaseSceneActivity.this.
                    DaoSceneBean sceneBean = SceneUtils.toDaoScene(bean);
                    String typeRemote = bean.getExpressionType();
                    if (BaseSceneActivity.this.sceneBean != null) { // editing
                        // reset autoSort/sceneSort flag when type is changed
                        if (TextUtils.equals(typeRemote, BaseSceneActivity.this.sceneBean.getExpressionType())) {
                            sceneBean.setAutoSort(BaseSceneActivity.this.sceneBean.getAutoSort());
                            sceneBean.setSceneSort(BaseSceneActivity.this.sceneBean.getSceneSort());
                        } else {
                            sceneBean.setAutoSort(-1);
                            sceneBean.setSceneSort(-1);
                        }

                        // Update for a scene that was being edited, insert for a newly created
                        // one.
                        DatabaseManager.getInstance().getSceneBeanDao().update(sceneBean);
                    } else {
                        DatabaseManager.getInstance().getSceneBeanDao().insert(sceneBean);
                    }

                    // post the saved scene to subscribers
                    boolean persist = TextUtils.equals("\u70b9\u51fb", typeRemote);

                    // persist is true when the returned type equals the escaped constant, the same
                    // test used for the SCENE_SAVED event.
                    SceneStatus status = new SceneStatus(1, persist);
                    status.setPosition(sceneIndex);
                    status.setScene(sceneBean);
                    EventBus.getDefault().post(status);
                }

                // The dialog is hidden before finishing for both sensor and non-sensor scenes.
                hideLoading();
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void onFailure(String error, Call handle, Throwable throwable) {
            // A null or empty error falls back to the generic network message; the screen stays
            // open so the user can retry.
            hideLoading();

            if (TextUtils.isEmpty(error)) {
                error = getString(R.string.net_error);
            }
            Toast.makeText(BaseSceneActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Answer to the detail request from initViews. It keeps the notify flag, the effective
     * condition and its signature, adjusts the condition list, then inflates the detail layout and
     * fills both lists.
     */
    private SceneUtils.SceneDetailListener sceneLoadCallback = new SceneUtils.SceneDetailListener() {

        @Override
        public void onSceneLoaded(SceneBean bean, boolean isAny, @Nullable List<DragItemSceneCondiBean> list,
                                  @Nullable List<DragItemSceneResultBean> results) {
            String type = bean.getExpressionType();
            resultNotify = bean.isResultNotify();
            effectiveCondition = bean.getEffectiveCondition();
            if (effectiveCondition != null) {
                effectiveConditionKey = HttpHelper.ApiClientHolder.buildSignature(effectiveCondition);
            }

            // sensor scenes use no conditions; custom click scenes get a click condition if none is given
            if (isSensorScene()) {
                list = null;
            } else if (isCustomScene() && TextUtils.equals("\u70b9\u51fb", type) && list == null) {
                list = new ArrayList<>(1);
                ItemSceneCondiBean condiBean = new ItemSceneCondiBean();
                condiBean.setConditionType(type);
                list.add(new DragItemSceneCondiBean(0, condiBean));
            }

            // showDetailLayout runs first so the RecyclerView has its layout manager before
            // updateConditionsAndResults sets the adapter.
            showDetailLayout(bean.getTemplateId(), bean.getTemplateDescription());
            updateConditionsAndResults(type, isAny, list, results);
        }

        @Override
        public void onError(@Nullable String error) {
            // Hides the loading dialog but leaves the info icon disabled, since
            // updateConditionsAndResults never ran.
            hideLoading();

            if (TextUtils.isEmpty(error)) {
                error = getString(R.string.net_error);
            }
            Toast.makeText(BaseSceneActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Override to process activity-result
     */
    protected void onSceneResult(int requestCode, Bundle bundle) {

    }

    /**
     * Opens a delay picker preset to the row's current delay; the choice is written to that row's
     * pending field, then the row is redrawn and the list refreshed. Each call replaces the field
     * with a new dialog, so onDestroy dismisses only the latest one.
     */
    private void showTimeDelayDialog(String providedDelay, final int position) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        timeDelayDialog = new TimeDelayDialog(this, null, new TimeDelayDialog.OnDelaySelectedListener() {
            @Override
            public void onDelaySelected(TimeDelayDialog dialog, String delay) {
                DragItemSceneResultBean dragBean = resultList.remove(position);
                ItemSceneResultBean bean = dragBean.getResultBean();
                bean.setPending(delay);
                dragBean.setResultBean(bean);
                resultList.add(position, dragBean);
                resultAdapter.notifyItemChanged(position);
                refreshList();
            }
        });
        timeDelayDialog.setDelay(providedDelay);
        timeDelayDialog.show();
    }

    protected abstract void refreshList();

    /**
     * Collects rows with no container id above 0 and a non-empty shop link, in list order, using
     * the same test as the buy branch of the click listener.
     */
    private List<ItemSceneResultBean> getShopLinkResults() {
        List<ItemSceneResultBean> list = new ArrayList<>(resultList.size());
        for (DragItemSceneResultBean dragBean : resultList) {
            ItemSceneResultBean bean = dragBean.getResultBean();
            String shopLink = bean.getShopLink();
            if (bean.getContainerId() <= 0L && !TextUtils.isEmpty(shopLink)) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Hands the rows that can be bought to the buy dialog, tagged UnBuy in the fragment manager.
     */
    private void showBuyDialog(List<ItemSceneResultBean> list) {
        SceneBuyDialog buyDialog = new SceneBuyDialog();
        buyDialog.updateSceneItems(list);
        buyDialog.show(getSupportFragmentManager(), "UnBuy");
    }

    /**
     * Starts a system VIEW intent for the parsed URL from any given context.
     */
    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
    }
}
