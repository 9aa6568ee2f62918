/*
 * Runs the screen for creating or editing a template-based scene: a header plus a draggable list
 * of result actions, and a save button. An empty or missing expression id marks a new scene, which
 * loads the template's default results; otherwise the stored scene detail is fetched. Both loads
 * pass through replaceResults, which fills tempResults (the list the adapter draws) and
 * originalResults (the baseline that hasChanges compares against). Child activities and the delay
 * dialog edit tempResults in place, and each edit recomputes the top-right button. saveScene then
 * POSTs a new scene or PUTs an update, and the saving flag blocks a second submit while a request
 * is in flight.
 */
package com.obvifen.smarthome_app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.scene_adapters.AdapterChangeListener;
import com.obvifen.smarthome_app.adapters.AllHeaderViewAdapter;
import com.obvifen.smarthome_app.adapters.scene_adapters.RecomResultAdapter;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultTempBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ResultBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ResultSensorBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.Scene302Bean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskTempBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.TemplateDeviceBean;
import com.ralmelor.smarthome.beans.scenes.SceneTemplateBean;
import com.obvifen.smarthome_app.events.EditSceneEvent;
import com.obvifen.smarthome_app.events.SceneDetailsEvent;
import com.obvifen.smarthome_app.fragments.ItemFragmentScene;
import com.obvifen.smarthome_app.helpers.OnRecyclerItemClickListener;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.TimeDelayDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself to RecomResultAdapter along with the context; onAdapterChanged uses that link to
 * keep the top-right button in step with the list.
 */
public class RecomSceneActivity extends BaseSceneActivity
        implements AdapterChangeListener {

    @BindView(R.id.recom_scene_result_list)
    RecyclerView recomSceneResultList;
    @BindView(R.id.recom_scene_bottom_add_text)
    TextView recomSceneBottomAddText;
    @BindView(R.id.recom_scene_bottom_add)
    FrameLayout recomSceneBottomAdd;
    @BindView(R.id.recom_scene_bottom_text)
    TextView recomSceneBottomText;

    private TextView descText;
    /**
     * Inflated once in initData before buildComposedAdapter runs, because that method puts it in
     * front of the results as the composed adapter's first section.
     */
    private View headerView;
    private RecomResultAdapter resultAdapter;

    /**
     * Set only after the template load, where it decides whether the bottom hint text or the add
     * button is shown.
     */
    private boolean resultsEmpty;
    /**
     * Next temporary id to hand out; replaceResults restarts it at 0, so after loading 3 items it
     * holds 3 and the next added item gets id 3.
     */
    private long tempIdCounter;

    /**
     * Stays null until the detail request returns; applySceneTask puts an empty bean in place of
     * null.
     */
    private SceneTaskBean sceneTask = null;
    private String templateId;
    private String sceneName;
    private String expressionId;
    /**
     * Decides template load versus detail load and add versus update on save, and makes needsSave
     * always true.
     */
    private boolean isNewScene;
    /**
     * Set before saveScene runs and cleared when the list is empty or a request fails; a
     * successful save finishes the activity and leaves it set.
     */
    private boolean saving;
    /**
     * Both flags are passed to EditSceneActivity and are updated from the server detail and from
     * EditSceneEvent.
     */
    private boolean sceneStatus;
    private boolean resultNotify;
    /**
     * Defaults to -1 when the extra is absent and is passed on in the scene events and the edit
     * intent.
     */
    private int clickPosition;
    /**
     * The same list instance is handed to the adapter, so each change here must be followed by a
     * notify call.
     */
    private List<ItemResultTempBean> tempResults = new ArrayList<>();
    /**
     * Holds the same bean objects that replaceResults put into tempResults.
     */
    private List<ItemResultBean> originalResults = new ArrayList<>();

    public RecomSceneActivity() {
        resultsEmpty = true;
        tempIdCounter = 0L;
        saving = false;
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_recom_scene);
        applyStatusBarStyle(R.color.value_E0EDEDEE, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The launching intent must carry an extras bundle; each value after this falls back to a
        // default when its key is absent.
        Bundle extras = getIntent().getExtras();
        expressionId = extras.getString("sceneExpressionId", "");
        isNewScene = TextUtils.isEmpty(expressionId);
        templateId = extras.getString("sceneTemplateId", "");
        SceneTemplateBean template = (SceneTemplateBean) extras.getSerializable("sceneTemplate");
        // Defaults to -1 when the extra is absent.
        clickPosition = extras.getInt("sceneTaskClickPosition", -1);

        headerView = LayoutInflater.from(this).inflate(R.layout.layout_recom_scene_header, null);
        ImageView bgImg = (ImageView) headerView.findViewById(R.id.recom_scene_top_bg);
        descText = (TextView) headerView.findViewById(R.id.recom_scene_top_desc);

        int imgRes;
        // templateId defaults to "" and is never null here; the two listed ids pick their own
        // image and name string, and any other id, empty included, gets the sleep resources.
        switch (templateId) {
            case "1029":
                imgRes = R.drawable.recom_scene_back;
                sceneName = getString(R.string.new_edit_scene_recom_back);
                break;
            case "1030":
                imgRes = R.drawable.recom_scene_leave;
                sceneName = getString(R.string.new_edit_scene_recom_leave);
                break;
            default:
                imgRes = R.drawable.recom_scene_sleep;
                sceneName = getString(R.string.new_edit_scene_recom_sleep);
                break;
        }
        bgImg.setImageResource(imgRes);

        resultAdapter = new RecomResultAdapter(this, this, tempResults);
        recomSceneResultList.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recomSceneResultList.getItemAnimator()).setSupportsChangeAnimations(false);
        // The header sits at adapter position 0, so list positions must be unwrapped before they
        // index tempResults.
        RecyclerView.Adapter wrappedAdapter = buildComposedAdapter(recomSceneResultList);
        recomSceneResultList.setAdapter(wrappedAdapter);
        recomSceneResultList.addOnItemTouchListener(new OnRecyclerItemClickListener(recomSceneResultList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View v) {
                if (v == null) {
                    return;
                }
                int vhPos = vh.getLayoutPosition();
                if (vhPos == RecyclerView.NO_POSITION) {
                    return;
                }
                RecyclerView.Adapter adapter = recomSceneResultList.getAdapter();
                // Only result rows react; clicks on the header row fall through.
                if (vh instanceof RecomResultAdapter.ResultViewHolder) {
                    // Maps the composed position to an index inside resultAdapter; with one header
                    // row, layout position 2 becomes index 1.
                    int pos = WrapperAdapterUtils.unwrapPosition(adapter, resultAdapter, vhPos);
                    if (pos < 0 || pos > tempResults.size()) {
                        return;
                    }
                    ItemResultTempBean resultTemp = tempResults.get(pos);
                    ItemResultBean resultBean = resultTemp.getTempItem();
                    if (resultBean == null) {
                        return;
                    }
                    String pending = resultBean.getPending();
                    // Rows with a non-empty pending value are delay steps and open the delay
                    // picker instead of the device editor.
                    if (!TextUtils.isEmpty(pending)) {
                        editDelay(pending, pos);
                        return;
                    }
                    Intent intent = new Intent(RecomSceneActivity.this, EditSceneDeviceActivity.class);
                    intent.putExtra("sceneItemResultBean", resultBean);
                    intent.putExtra("sceneItemResultPosition", pos);
                    // The edited bean and its position come back through onActivityResult under
                    // this request code.
                    startActivityForResult(intent, 0x3005);
                }
            }
        });

        // A new scene starts enabled with notification off; the passed template's description
        // shows until the loaded template gives a non-empty one.
        if (isNewScene) {
            sceneStatus = true;
            resultNotify = false;
            if (template != null) {
                descText.setText(template.getSceneDescription());
            }
            loadTemplate();
        } else {
            String name = extras.getString("sceneName", "");
            // A non-empty name extra replaces the template name; the add button shows at once for
            // existing scenes.
            sceneName = TextUtils.isEmpty(name) ? sceneName : name;
            recomSceneBottomAdd.setVisibility(View.VISIBLE);
            loadSceneTask();
        }
        setTopCenterText(sceneName);
    }

    @OnClick({R.id.recom_scene_bottom_add_text, R.id.base_top_left, R.id.base_top_right, R.id.base_top_right_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recom_scene_bottom_add_text:
                // The chosen device returns as a bean under request 0x3002 and is appended to the
                // end of the list.
                Intent intent = new Intent(this, SceneDevicesActivity.class);
                intent.putExtra("sceneTemplateId", templateId);
                startActivityForResult(intent, 0x3002);
                break;
            case R.id.base_top_left:
                // Back with unsaved changes asks first; with none, or with an empty list, the
                // screen just closes.
                if (hasChanges()) {
                    confirmExit();
                } else {
                    finish();
                }
                break;
            case R.id.base_top_right:
                if (!saving) {
                    saving = true;
                    saveScene();
                }
                break;
            case R.id.base_top_right_img:
                // Changes made on the edit screen come back through EditSceneEvent, not through an
                // activity result.
                Intent editIntent = new Intent(this, EditSceneActivity.class);
                editIntent.putExtra("sceneExpressionType", "\u70b9\u51fb");
                editIntent.putExtra("sceneExpressionId", expressionId);
                editIntent.putExtra("sceneStatus", sceneStatus);
                editIntent.putExtra("resultNotify", resultNotify);
                editIntent.putExtra("sceneTaskClickPosition", clickPosition);
                startActivity(editIntent);
                break;
            default:
                break;
        }
    }

    /**
     * pos is captured when the dialog opens; on selection the item there gets a new bean that
     * holds only the chosen delay, and it keeps its temp id.
     */
    private void editDelay(String time, final int pos) {
        TimeDelayDialog dialog = new TimeDelayDialog(this, null,
                new TimeDelayDialog.OnDelaySelectedListener() {
                    @Override
                    public void onDelaySelected(TimeDelayDialog dialog, String timeDelay) {
                        ItemResultBean bean = new ItemResultBean();
                        bean.setPending(timeDelay);
                        // Removing and re-adding at the same index swaps the item in place without
                        // shifting its neighbours.
                        ItemResultTempBean resultTemp = tempResults.remove(pos);
                        resultTemp.setTempItem(bean);
                        tempResults.add(pos, resultTemp);
                        resultAdapter.notifyItemChanged(pos);
                        updateTopRightButton(needsSave());
                    }
                });
        dialog.setDelay(time);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or empty results change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 0x3002:
                ItemResultBean resultBean = (ItemResultBean) data.getSerializableExtra("sceneItemResultBean");
                if (resultBean != null) {
                    // The index is taken before the add, so with 4 items the insert is reported at
                    // slot 4.
                    int index = tempResults.size();
                    ItemResultTempBean resultTempBean = new ItemResultTempBean();
                    // Post-increment hands out the current counter value and advances it for the
                    // next item.
                    resultTempBean.setTempId(tempIdCounter++);
                    resultTempBean.setTempItem(resultBean);
                    tempResults.add(resultTempBean);
                    resultAdapter.notifyItemInserted(index);
                } else {
                    return;
                }
                break;
            case 0x3005:
                ItemResultBean editedBean = (ItemResultBean) data.getSerializableExtra("sceneItemResultBean");
                int pos = data.getIntExtra("sceneItemResultPosition", -1);
                // The position is checked against the current list, since the list may have
                // changed while the child screen was open.
                if (editedBean != null && pos >= 0 && pos < tempResults.size()) {
                    ItemResultTempBean editedTemp = tempResults.remove(pos);
                    editedTemp.setTempItem(editedBean);
                    tempResults.add(pos, editedTemp);
                    resultAdapter.notifyItemChanged(pos);
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        // Reached after an update or an unknown request code; the early returns above skip it.
        updateTopRightButton(needsSave());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses the same unsaved-changes guard as the top-left button.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasChanges()) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter adapter) {
        // For a new scene the button text is cleared only once the list is empty; otherwise the
        // save label stays.
        if (isNewScene) {
            if (!CommonUtils.isNotEmpty(tempResults)) {
                setTopRightText("");
            }
        } else {
            updateTopRightButton(needsSave());
        }
    }

    @Override
    public void refresh() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editSceneEvent(EditSceneEvent event) {
        // Events marked isThisClass come from this activity's own save and are ignored; a null
        // field leaves the current value as it is.
        if (!event.isThisClass()) {
            Boolean isSceneOpen = event.isSceneIsOpen();
            Boolean isNotifyOpen = event.isNotifyIsOpen();
            if (isSceneOpen != null) {
                sceneStatus = isSceneOpen;
            }
            if (isNotifyOpen != null) {
                resultNotify = isNotifyOpen;
            }
        }
    }

    /**
     * Drag starts only on long press, not on move; the shadow resource must be a nine-patch for
     * the cast to hold.
     */
    private RecyclerView.Adapter buildComposedAdapter(RecyclerView recyclerView) {
        RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setInitiateOnLongPress(true);

        NinePatchDrawable drawable = (NinePatchDrawable) ContextCompat.getDrawable(this,
                R.drawable.material_shadow_z3);
        dragDropManager.setDraggingItemShadowDrawable(drawable);

        // wrapping
        ComposedAdapter composedAdapter = new ComposedAdapter();
        composedAdapter.addAdapter(new AllHeaderViewAdapter(headerView));
        // The drag manager wraps only the result adapter, so the header cannot be dragged; the
        // RecyclerView is attached after wrapping.
        composedAdapter.addAdapter(dragDropManager.createWrappedAdapter(resultAdapter));
        dragDropManager.attachRecyclerView(recyclerView);

        return composedAdapter;
    }

    private void loadSceneTask() {
        if (TextUtils.isEmpty(expressionId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("expressionId", expressionId);
        // An empty response still runs applySceneTask with an empty bean, so the screen gets its
        // defaults.
        HttpHelper.getInstance().get(ApiUrls.SCENE_DETAIL, params,
                new JsonCallback<SceneTaskBean>(this, SceneTaskBean.class, null) {
                    @Override
                    public void onSuccess(List<SceneTaskBean> sceneTasks) {
                        if (!sceneTasks.isEmpty()) {
                            sceneTask = sceneTasks.get(0);
                        } else {
                            sceneTask = new SceneTaskBean();
                        }
                        applySceneTask();
                    }

                    @Override
                    public void onFailure(String message, okhttp3.Call requestHandle, Throwable t) {
                        // On failure the server message, or a generic network error, is shown and
                        // the list stays as it was.
                        String errorMsg = TextUtils.isEmpty(message) ? getResources().getString(R.string.net_error) : message;
                        Toast.makeText(RecomSceneActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills the screen from sceneTask: header text, status flags and results, then shows the more
     * image because a fresh load has no changes.
     */
    private void applySceneTask() {
        if (sceneTask == null) {
            sceneTask = new SceneTaskBean();
        }
        String desc = sceneTask.getTemplateDescription();
        descText.setText(desc);
        String resultNotify = sceneTask.getResultNotify();
        resultNotify = TextUtils.isEmpty(resultNotify) ? "false" : resultNotify;
        String status = sceneTask.getStatusCode();
        // A missing status defaults to the same literal that counts as enabled below, so
        // sceneStatus becomes true.
        status = TextUtils.isEmpty(status) ? "正常" : status;

        SceneDetailsEvent event = new SceneDetailsEvent();
        event.setSceneTaskBean(sceneTask);
        event.setClickPosition(clickPosition);
        event.setSceneType(sceneTask.getExpressionType());
        // Posted before the list is replaced so that listeners get the full scene detail.
        EventBus.getDefault().post(event);

        List<ItemResultBean> results = null;
        ResultBean result = sceneTask.getResult();
        if (result != null) {
            results = result.getSync();
            // The async list is used only when the sync list is null; an empty sync list does not
            // fall back.
            if (results == null) {
                results = result.getAsyn();
            }
        }

        RecomSceneActivity.this.replaceResults(results);

        sceneStatus = status.equals("正常");
        // Any value other than "true" (in any case), including the "false" default, gives false.
        this.resultNotify = Boolean.valueOf(resultNotify);
        updateTopRightButton(false);
    }

    private void loadTemplate() {
        // Runs only for new scenes that have a template id.
        if (!isNewScene || TextUtils.isEmpty(templateId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("templateId", templateId);
        HttpHelper.getInstance().get(ApiUrls.TEMPLATE_DEVICES, params,
                new JsonCallback<TemplateDeviceBean>(this, TemplateDeviceBean.class, null) {
                    @Override
                    public void onSuccess(List<TemplateDeviceBean> templateList) {
                        TemplateDeviceBean template = !templateList.isEmpty() ?
                                templateList.get(0) : new TemplateDeviceBean();
                        String desc = template.getTemplateDescription();
                        if (!TextUtils.isEmpty(desc)) {
                            descText.setText(desc);
                        }
                        RecomSceneActivity.this.replaceResults(template.getTemplateData());
                        resultsEmpty = tempResults.isEmpty();
                        // An empty template shows the hint text; otherwise the add button shows.
                        recomSceneBottomText.setVisibility(resultsEmpty ? View.VISIBLE : View.GONE);
                        recomSceneBottomAdd.setVisibility(!resultsEmpty ? View.VISIBLE : View.GONE);
                        if (!resultsEmpty) {
                            // A new scene with template results can be saved at once.
                            updateTopRightButton(true);
                        }
                    }

                    @Override
                    public void onFailure(String message, okhttp3.Call requestHandle, Throwable t) {
                        String errorMsg = TextUtils.isEmpty(message) ? getResources().getString(R.string.net_error) : message;
                        Toast.makeText(RecomSceneActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Rebuilds both lists from one source, giving temp ids 0 to n-1 in order; null counts as an
     * empty list.
     */
    private void replaceResults(List<ItemResultBean> results) {
        if (results == null) {
            results = new ArrayList<>();
        }
        if (!tempResults.isEmpty()) {
            tempResults.clear();
        }
        if (!originalResults.isEmpty()) {
            originalResults.clear();
        }
        tempIdCounter = 0L;
        for (ItemResultBean bean : results) {
            ItemResultTempBean resultTempBean = new ItemResultTempBean();
            resultTempBean.setTempId(tempIdCounter);
            resultTempBean.setTempItem(bean);
            tempResults.add(resultTempBean);
            originalResults.add(bean);
            tempIdCounter++;
        }
        if (!tempResults.isEmpty()) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    private void saveScene() {
        // Nothing to save with an empty list; the flag is reset so a later tap can try again.
        if (tempResults.isEmpty()) {
            saving = false;
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!isNewScene) {
            params.put("expressionId", expressionId);
        }
        if (isNewScene) {
            // Existing scenes from this template get a numeric suffix: a highest index of 2 turns
            // the name into the base name plus "3", and an exact base-name match (index 0) gives
            // "1".
            int maxNameIndex = highestNameIndex();
            if (maxNameIndex != -1) {
                sceneName += (maxNameIndex + 1);
            }
            params.put("expressionName", sceneName);
            params.put("expressionAvatar", "scene_avatar_" + templateId);
            params.put("expressionType", "\u70b9\u51fb");
            params.put("templateId", templateId);
        }
        // The result JSON is sent for new scenes and for changed lists only.
        if (isNewScene || hasChanges()) {
            String json = buildResultJson();
            params.put("result", json);
        }

        // New scenes are added with POST through saveSceneTask, and existing ones are updated with
        // PUT through submitAndExit.
        String url = isNewScene ? ApiUrls.SCENE_ADD : ApiUrls.SCENE_UPDATE;
        if (isNewScene) {
            saveSceneTask(url, params);
        } else {
            RecomSceneActivity.this.submitAndExit(url, params);
        }
    }

    private void saveSceneTask(final String url, Map<String, String> params) {
        HttpHelper.getInstance().post(url, params,
                new JsonCallback<SceneTaskBean>(this, SceneTaskBean.class, null) {
                    @Override
                    public void onSuccess(List<SceneTaskBean> entities) {
                        // Marked isThisClass so that this activity's own subscriber skips it.
                        EditSceneEvent eventSave = new EditSceneEvent();
                        eventSave.setTypeChanged(false);
                        eventSave.setSceneType("\u70b9\u51fb");
                        eventSave.setNetwork(true);
                        eventSave.setThisClass(true);
                        EventBus.getDefault().post(eventSave);
                        // Returns RESULT_OK to the caller before closing.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String message, okhttp3.Call requestHandle, Throwable t) {
                        // Cleared on failure so the user can retry.
                        saving = false;
                        String errorMsg = TextUtils.isEmpty(message) ? getResources().getString(R.string.net_error) : message;
                        Toast.makeText(RecomSceneActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void submitAndExit(String url, Map<String, String> params) {
        HttpHelper.getInstance().put(url, params,
                new JsonCallback<String>(this, String.class, null, false) {
                    @Override
                    public void onSuccess(List<String> strings) {
                        // Closes without setting a result code.
                        finish();
                    }

                    @Override
                    public void onFailure(String message, okhttp3.Call requestHandle, Throwable t) {
                        saving = false;
                        String errorMsg = TextUtils.isEmpty(message) ?
                                getResources().getString(R.string.net_error) : message;
                        Toast.makeText(RecomSceneActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void confirmExit() {
        final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
        // A one-element array holds the choice because the anonymous listeners can only capture
        // effectively final locals.
        final boolean[] exit = {false};
        dialog.content(getString(R.string.new_edit_scene_is_exit))
                .title(getString(R.string.dialog_tips))
                .btnText(getString(R.string.new_edit_scene_exit),
                        getString(R.string.new_edit_scene_cancel))
                .show();
        // The first button chooses exit and the second cancels; a dismiss from outside the buttons
        // leaves the flag false.
        dialog.setButtonListeners(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        exit[0] = true;
                        dialog.dismiss();
                    }
                },
                new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        exit[0] = false;
                        dialog.dismiss();
                    }
                });
        // The decision is applied on dismiss, so finish runs only after the dialog has closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (exit[0]) {
                    finish();
                }
            }
        });
    }

    private void updateTopRightButton(boolean needsSave) {
        if (needsSave) {
            setTopRightText(getString(R.string.new_edit_scene_save));
            setTopRightColor(R.color.green_blue);
        } else {
            // The more image takes the place of the save label.
            setTopRightImage(R.drawable.curtain_more);
        }
    }

    private boolean needsSave() {
        return isNewScene || hasChanges();
    }

    /**
     * Compares the string forms of the current non-null beans with the baseline, so a difference
     * in order or content counts as a change; an empty list always counts as unchanged.
     */
    private boolean hasChanges() {
        List<ItemResultBean> results = new ArrayList<>();
        for (ItemResultTempBean resultTemp : tempResults) {
            ItemResultBean result = resultTemp.getTempItem();
            if (result != null) {
                results.add(result);
            }
        }
        return !results.toString().equals(originalResults.toString()) &&
                CommonUtils.isNotEmpty(tempResults);
    }

    /**
     * Builds the result payload: a sensor result is sent as its sensor bean, with javascript
     * cleared and the container id copied in, and any other result is sent as is.
     */
    private String buildResultJson() {
        if (tempResults.isEmpty()) {
            return "";
        }
        Map<String, List<Object>> resultMap = new HashMap<>();
        List<Object> itemResults = new ArrayList<>();
        boolean sync = false;
        for (ItemResultTempBean resultTemp : tempResults) {
            ItemResultBean result = resultTemp.getTempItem();
            ResultSensorBean sensor = result.getResultSensor();
            if (sensor != null) {
                // This changes the sensor objects held in tempResults, not a copy.
                sensor.setJavascript(null);
                sensor.setContainerId(result.getContainerId());
                itemResults.add(sensor);
            } else {
                itemResults.add(result);
            }
            if (!sync) {
                // One item with a non-empty pending value is enough: a list of device, delay,
                // device is sent under "sync", while a list without delays goes under "asyn".
                sync = !TextUtils.isEmpty(result.getPending());
            }
        }
        resultMap.put(sync ? "sync" : "asyn", itemResults);
        return itemResults.isEmpty() ? "" : new Gson().toJson(resultMap);
    }

    // highest numeric suffix among existing scenes of this template, or -1
    private int highestNameIndex() {
        int result = -1;
        // Reads the static scene list held by ItemFragmentScene.
        List<SceneTaskTempBean> sceneTemps = ItemFragmentScene.sceneTempBeans;
        if (sceneTemps.size() == 0) {
            return result;
        }
        List<Integer> nameNums = new ArrayList<>();
        for (SceneTaskTempBean temp : sceneTemps) {
            SceneTaskBean sceneTask = temp.getSceneTaskBean();
            if (sceneTask != null && templateId.equals(sceneTask.getTemplateId())) {
                String name = sceneTask.getExpressionName();
                // Names shorter than 2 characters or shorter than the base name are skipped; the
                // part after the base name's length is parsed, an empty remainder counts as 0, and
                // a non-numeric one is ignored, so with base X the names X and X2 give [0, 2].
                if (name.length() < 2 || name.length() < sceneName.length()) {
                    continue;
                }
                name = name.substring(sceneName.length());
                if (TextUtils.isEmpty(name)) {
                    nameNums.add(0);
                } else {
                    try {
                        nameNums.add(Integer.valueOf(name));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        int size = nameNums.size();
        if (size < 1) {
            return result;
        }
        // After sorting, the last element is the largest index.
        Collections.sort(nameNums);
        return nameNums.get(size - 1);
    }

    @Override
    public void handleScene(Scene302Bean bean, okhttp3.Call error) {
        if (bean == null) {
            return;
        }
        Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
        Scene302Bean.DataBean data = bean.getData();
        if (data != null) {
            List<String> sensorArray = data.getSensorArray();
            if (CommonUtils.isNotEmpty(sensorArray)) {
                List<ItemResultTempBean> deletedResults = new ArrayList<>();
                for (ItemResultTempBean resultTemp : tempResults) {
                    ItemResultBean result = resultTemp.getTempItem();
                    if (result != null) {
                        ResultSensorBean sensor = result.getResultSensor();
                        if (sensor != null) {
                            String sensorId = sensor.getSensorId();
                            for (String id : sensorArray) {
                                if (id.equals(sensorId)) {
                                    deletedResults.add(resultTemp);
                                    break;
                                }
                            }
                            continue;
                        }
                    }
                    continue;
                }
                if (tempResults.containsAll(deletedResults)) {
                    tempResults.removeAll(deletedResults);
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
