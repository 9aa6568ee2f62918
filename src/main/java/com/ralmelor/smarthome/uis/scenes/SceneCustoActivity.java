/*
 * Screen for creating or editing a custom scene: a name and avatar, a list of trigger conditions
 * and a list of results, plus an optional effective-time row. The base activity holds the lists,
 * adapters, signatures and top-bar buttons, and calls back into onCreateContent, bindDetailView,
 * bindHeaderView, refreshList, getExtraParams and onSceneResult. Condition editors and the icon
 * picker are started for a result with request codes 12292 and 12291, and onSceneResult folds
 * their answers back into condiList or the avatar. After each change refreshList decides whether
 * the save action is shown and enabled, and getExtraParams turns the state into request
 * parameters, sending only changed fields for an existing scene. A scene counts as a sensor scene
 * whenever a switch bundle came in the intent extras.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;
import com.obvifen.smarthome_app.widgets.dialog.OptionsDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.OnOptionSelectedListener;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.EffectiveConditionBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;

import app.net.HostPort;
import app.sync.SceneUtils;
import app.util.TextInputFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 场景定制
 */
public class SceneCustoActivity extends BaseSceneActivity {
    /**
     * Built on the first showAnyAllDialog call and reused after that, so its listener is attached
     * only once.
     */
    private OptionsDialog optionsDialog = null;

    /**
     * Baseline name and avatar, from the loaded scene or the switch bundle; refreshList and
     * getExtraParams compare the edited field and the avatar tag against them.
     */
    private String sceneName = "", avatarName = "scene_avatar_0";
    /**
     * Read only for sensor scenes, where false makes the name field read-only in bindDetailView.
     */
    private boolean nameEditable = false;
    /**
     * Non-null marks a sensor scene; it also presets the name and is passed into the condition
     * parameters.
     */
    private Bundle switchBundle = null;

    private AppCompatImageView addButton = null;
    private AppCompatTextView typeTextView = null;
    /**
     * Condition type shared by the whole list; only "条件" keeps the add button once a condition
     * exists, so other types hold a single condition.
     */
    private String conditionType = "";
    /**
     * True selects the any option (dialog position 0), false selects all; originalAnyMode keeps
     * the loaded value so a toggle counts as an unsaved change.
     */
    private boolean anyMode = true;
    private boolean originalAnyMode = anyMode;

    @Override
    protected boolean isCustomScene() {
        return true;
    }

    @Override
    protected boolean isSensorScene() {
        return switchBundle != null;
    }

    @Override
    protected Bundle getSwitchBundle() {
        return switchBundle;
    }

    @Override
    protected void onCreateContent(Bundle intentExtras, @Nullable Bundle savedInstanceState) {
        // The editable flag defaults to true and the switch bundle to null when the extras lack
        // them.
        nameEditable = intentExtras.getBoolean("sceneSwitchEditName", true);
        switchBundle = intentExtras.getBundle("sceneSwitchBundle");
        String type = null;
        // Editing an existing scene: the baseline name and avatar come from it.
        if (sceneBean != null) {
            avatarName = sceneBean.getExpressionAvatar();
            sceneName = sceneBean.getExpressionName();
        } else {
            if (switchBundle != null) {
                String name = switchBundle.getString("sceneSwitchName", "");
                if (!TextUtils.isEmpty(name)) {
                    sceneName = name;
                }
                conditionType = type = "绑定";
            }
            showDetailLayout(-1, null);
            updateConditionsAndResults(type, true, null, null);
        }
    }

    private AppCompatImageView avatarView;
    private EditWithDeleteText nameEdit;

    @Override
    protected void bindDetailView(View detailView, long templateId, String description) {
        avatarView = (AppCompatImageView) detailView.findViewById(R.id.aciv_scene_custo_icon);
        AppCompatTextView nameTextView = (AppCompatTextView) detailView.findViewById(R.id.actv_scene_custo_name);
        AppCompatTextView hintTextView = (AppCompatTextView) detailView.findViewById(R.id.actv_scene_custo_hint);
        nameEdit = (EditWithDeleteText) detailView.findViewById(R.id.ewdt_scene_custo_edit);

        // Name limited to 12 characters; onResultsChanged lifts this briefly to insert a longer
        // generated name.
        nameEdit.setText(sceneName);
        nameEdit.setFilters(TextInputFilter.ofMaxLength(12));
        // Sensor scenes show the name label and hint and hide the avatar, so refreshList skips the
        // avatar comparison for them.
        if (isSensorScene()) {
            nameTextView.setVisibility(View.VISIBLE);
            hintTextView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            // Read-only name: the key listener is removed and focus is disabled so the field
            // cannot be typed into.
            if (!nameEditable) {
                nameEdit.setOnKeyListener(null);
                nameEdit.setFocusable(false);
                nameEdit.setFocusableInTouchMode(false);
            }
            hintTextView.setText(getString(R.string.new_edit_scene_tap_key, sceneName));
            // The callback re-evaluates the save action through refreshList.
            nameEdit.setDealString(s -> refreshList());
        } else {
            avatarView.setOnClickListener(clickListener);
            nameEdit.setDealString(s -> refreshList());
        }
        // Runs for both branches so the avatar tag is always set, because getExtraParams reads it
        // even for sensor scenes.
        setAvatar(avatarName);
    }

    @Override
    protected void bindHeaderView(View headerView, String cType, boolean isAny) {
        conditionType = cType;
        // Baseline for the any/all mode; later toggles are compared against originalAnyMode.
        anyMode = originalAnyMode = isAny;
        addButton = (AppCompatImageView) headerView.findViewById(R.id.aciv_item_scene_header_add);
        typeTextView = (AppCompatTextView) headerView.findViewById(R.id.actv_item_scene_header_type);
        addButton.setOnClickListener(clickListener);
        typeTextView.setOnClickListener(clickListener);
        // Adding is possible while the list is empty, or at any time in "条件" mode.
        // updateHeader later applies the same rule in both directions.
        if (condiList.isEmpty() || TextUtils.equals("条件", cType)) {
            addButton.setVisibility(View.VISIBLE);
        }
        // Applies the any/all label and effect-row visibility for the loaded type.
        updateHeader();
    }

    @Override
    protected void refreshList() {
        // Sensor scenes never count as lacking conditions, so only the name and results gate
        // saving for them.
        boolean isCondiEmpty = false;
        if (!isSensorScene()) {
            isCondiEmpty = condiList.isEmpty();
        }
        // New scene: the text save button is enabled only with a non-empty name, conditions
        // (non-sensor scenes) and at least one result.
        if (sceneBean == null) {
            // Local name shadows the field, which keeps the baseline.
            String sceneName = nameEdit != null ? nameEdit.getText().toString() : "";
            boolean isDisabled = sceneName.isEmpty() || isCondiEmpty || resultList.isEmpty();
            topActvRight.setEnabled(!isDisabled);
        } else {
            // Existing scene: each part is compared with its baseline, the condition and result
            // lists by signature strings from HttpHelper.ApiClientHolder.buildSignature.
            boolean avatarChanged = false, nameChanged = false;
            // The avatar is compared only while visible, so not for sensor scenes; the tag holds
            // the avatar last applied by setAvatar.
            if (avatarView != null && avatarView.getVisibility() == View.VISIBLE) {
                String tmpAvatarName = (String) avatarView.getTag();
                avatarChanged = !TextUtils.equals(avatarName, tmpAvatarName);
            }
            String sceneName = "";
            if (nameEdit != null) {
                sceneName = nameEdit.getText().toString();
                nameChanged = !TextUtils.equals(sceneName, this.sceneName);
            }
            boolean condiChanged = !TextUtils.equals(condiSignature, HttpHelper.ApiClientHolder.buildSignature(condiList));
            boolean resultChanged = !TextUtils.equals(resultSignature, HttpHelper.ApiClientHolder.buildSignature(resultList));
            boolean effectChanged = false;
            // The effective time counts only when its row is visible and both the stored bean and
            // the new bean from the tag of actvSceneEffectTime exist.
            if (flSceneBaseEffect.getVisibility() == View.VISIBLE) {
                EffectiveConditionBean newEffective = (EffectiveConditionBean) actvSceneEffectTime.getTag();
                if (newEffective != null && effectiveCondition != null) {
                    effectChanged = !TextUtils.equals(effectiveConditionKey, HttpHelper.ApiClientHolder.buildSignature(newEffective));
                }
            }
            // Any difference swaps the image button for the text save button and applies the same
            // enablement rule as for new scenes; no difference brings the image button back.
            if (avatarChanged || nameChanged || condiChanged || resultChanged || effectChanged || originalAnyMode != anyMode) {
                topAcivRight.setVisibility(View.GONE);
                topActvRight.setVisibility(View.VISIBLE);
                boolean isDisabled = sceneName.isEmpty() || isCondiEmpty || resultList.isEmpty();
                topActvRight.setEnabled(!isDisabled);
            } else {
                topAcivRight.setVisibility(View.VISIBLE);
                topActvRight.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected Map<String, String> getExtraParams() {
        // Reads the name field and the avatar tag, so bindDetailView must have run.
        // SceneUtils.buildConditionParams returns the map that is used from then on.
        Map<String, String> params = new HashMap<>(10);
        String sceneName = nameEdit.getText().toString();
        String avatarName = (String) avatarView.getTag();
        if (sceneBean == null) {
            params.put("expressionName", sceneName);
            params.put("expressionAvatar", avatarName);
            params = SceneUtils.buildConditionParams(conditionType, anyMode, condiList, params, switchBundle);
        } else {
            // Edited scenes send condition parameters only if the condition signature or the
            // any/all mode changed, and name or avatar only if they differ from the baseline; an
            // untouched scene yields an empty map.
            boolean shouldUpdateCondition = false;
            String newCondiSignature = HttpHelper.ApiClientHolder.buildSignature(condiList);
            if (!TextUtils.equals(condiSignature, newCondiSignature) || originalAnyMode != anyMode) {
                shouldUpdateCondition = true;
            }
            if (shouldUpdateCondition) {
                params = SceneUtils.buildConditionParams(conditionType, anyMode, condiList, params, switchBundle);
            }
            if (!TextUtils.equals(this.avatarName, avatarName)) {
                params.put("expressionAvatar", avatarName);
            }
            if (!TextUtils.equals(this.sceneName, sceneName)) {
                params.put("expressionName", sceneName);
            }
        }
        return params;
    }

    @Override
    protected void onCondiItemClicked(int position) {
        DragItemSceneCondiBean dragBean = condiList.get(position);
        ItemSceneCondiBean condiBean = dragBean.getCondiBean();
        String strCondiType = condiBean.getConditionType();
        // Falls back to the sensor bean's type when the condition has none of its own.
        if (TextUtils.isEmpty(strCondiType)) {
            ItemSceneCondiSensorBean condiSensorBean = condiBean.getConditionSensor();
            if (condiSensorBean != null) {
                strCondiType = condiSensorBean.getConditionType();
            }
        }
        Intent startIntent = new Intent();
        Class cls;
        // Either the item or the whole list being "条件" opens the sensor editor, which works on
        // result beans, so the condition is converted with SceneUtils.toResultBean and "条件" is
        // sent as its type.
        boolean isSceneSensor = TextUtils.equals("条件", strCondiType) ||
                TextUtils.equals("条件", conditionType);
        if (isSceneSensor) {
            cls = SceneSensorsActivity.class;
            startIntent.putExtra("sceneItemResultBean", SceneUtils.toResultBean(condiBean));
            startIntent.putExtra("sceneItemResultPosition", position);
            startIntent.putExtra("isCondition", true);
            startIntent.putExtra("sceneConditionType", "条件");
        } else {
            // Other types reopen the type picker with the condition and its position.
            cls = SceneCondiTypeActivity.class;
            startIntent.putExtra("sceneItemConditBean", condiBean);
            startIntent.putExtra("sceneItemConditPosition", position);
        }
        startIntent.setClass(this, cls);
        // Same request code as adding, so onSceneResult tells edits from additions by the position
        // extra.
        startActivityForResult(startIntent, 12292);
    }

    @Override
    protected void onSceneResult(int requestCode, Bundle resultBundle) {
        ItemSceneCondiBean condiBean;
        switch (requestCode) {
            case 12291://定制场景说明选择图标
                setAvatar(resultBundle.getString("sceneIconAvatar", "scene_avatar_0"));
                break;

            case 12292://新增条件 or 修改条件
                // An empty or missing type means nothing was chosen and the reply is ignored;
                // otherwise the returned type replaces conditionType for the whole list.
                String strCondiType = resultBundle.getString("sceneConditionType", "");
                if (!TextUtils.isEmpty(strCondiType)) {
                    conditionType = strCondiType;
                    condiBean = (ItemSceneCondiBean) resultBundle.getSerializable("sceneItemConditBean");
                    int addPosition = condiList.size();
                    // Without a condition bean the reply came from the sensor editor as a result
                    // bean with "sceneItemResultPosition", matching the keys sent in
                    // onCondiItemClicked; it is turned back into a condition of the new type. With
                    // neither bean the list stays unchanged.
                    if (condiBean == null) {
                        int movePosition = resultBundle.getInt("sceneItemResultPosition", RecyclerView.NO_POSITION);
                        ItemSceneResultBean resultBean = (ItemSceneResultBean) resultBundle.getSerializable("sceneItemResultBean");
                        if (resultBean != null) {
                            condiBean = SceneUtils.toCondiBean(resultBean, conditionType);
                            insertOrMoveCondition(addPosition, movePosition, condiBean);
                        } else {
                            return;
                        }
                    } else {
                        int movePosition = resultBundle.getInt("sceneItemConditPosition", RecyclerView.NO_POSITION);
                        insertOrMoveCondition(addPosition, movePosition, condiBean);
                    }
                    updateHeader();
                    onResultsChanged();
                }
                break;
        }
    }

    /**
     * NO_POSITION appends a new drag item with the next condiCount id; a position inside the list
     * puts the new bean into the existing item, keeping its drag id; any other position is
     * ignored. With three items and movePosition 1, item 1 is removed, given the bean, reinserted
     * at 1 and reported changed at 1. addPosition is the size before appending, which is the new
     * item's index.
     */
    private void insertOrMoveCondition(int addPosition, int movePosition, ItemSceneCondiBean condiBean) {
        if (RecyclerView.NO_POSITION == movePosition) {
            DragItemSceneCondiBean dragBean = new DragItemSceneCondiBean(condiCount++, condiBean);
            condiList.add(dragBean);
            condiAdapter.notifyItemInserted(addPosition);
        } else if (movePosition >= 0 && movePosition < addPosition) {
            DragItemSceneCondiBean dragBean = condiList.remove(movePosition);
            dragBean.setCondiBean(condiBean);
            condiList.add(movePosition, dragBean);
            condiAdapter.notifyItemChanged(movePosition);
        }
    }

    private void updateHeader() {
        // Does nothing until bindHeaderView has bound the header views.
        if (typeTextView != null && addButton != null) {
            // Non-"条件" types allow a single condition, so the add button hides once one exists.
            if (!condiList.isEmpty() && !TextUtils.equals("条件", conditionType)) {
                addButton.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals("条件", conditionType)) {
                typeTextView.setVisibility(View.VISIBLE);
                typeTextView.setText(anyMode ? R.string.scene_custo_condi_any : R.string.scene_custo_condi_all);
            } else {
                typeTextView.setVisibility(View.GONE);
            }
            // The effective-time row is offered only for "条件" and "自然环境" conditions.
            setEffectVisible(TextUtils.equals("条件", conditionType) || TextUtils.equals("自然环境", conditionType));
        }
    }

    /**
     * Resolves "circle_" plus the lower-cased name to a resource, e.g. "scene_avatar_3" looks up
     * circle_scene_avatar_3. A result of 0 means no such resource, so the default drawable and
     * name are used and the tag stays consistent with the image shown. Does nothing before
     * bindDetailView.
     */
    private void setAvatar(@NonNull String avatar) {
        if (avatarView != null) {
            String circleName = "circle_" + avatar.toLowerCase();
            int resId = CommonUtils.getResourceId(getApplicationContext(), circleName);
            if (resId == 0) {
                resId = R.drawable.circle_scene_avatar_0;
                avatar = "scene_avatar_0";
            }
            avatarView.setTag(avatar);
            avatarView.setImageResource(resId);
        }
    }

    private AppCompatImageView.OnClickListener clickListener = new AppCompatImageView.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.aciv_scene_custo_icon://场景说明icon
                    Intent startIntent = new Intent(SceneCustoActivity.this, SceneIconsActivity.class);
                    startActivityForResult(startIntent, 12291);
                    break;

                case R.id.aciv_item_scene_header_add://条件添加item
                    // With conditions already in "条件" mode, another sensor condition is picked
                    // directly and the type is passed along; otherwise the type picker opens
                    // first. Both reply under request 12292.
                    boolean isSensorCondi = !condiList.isEmpty() && TextUtils.equals("条件", conditionType);
                    Class classType = isSensorCondi ? SceneSupportActivity.class : SceneCondiTypeActivity.class;
                    Intent intent = new Intent(SceneCustoActivity.this, classType);
                    intent.putExtra("isCondition", true);
                    if (isSensorCondi) {
                        intent.putExtra("sceneConditionType", conditionType);
                    }
                    startActivityForResult(intent, 12292);
                    break;

                case R.id.actv_item_scene_header_type://条件类型条件
                    showAnyAllDialog();
                    break;
            }
        }
    };

    /**
     * Position 0 is the any option and 1 is all; a choice updates the header label and reruns
     * refreshList so a changed mode shows the save action.
     */
    private void showAnyAllDialog() {
        if (optionsDialog == null) {
            ArrayList<HostPort> hostPortArrayList = new ArrayList<>();
            HostPort anyPort = new HostPort(getString(R.string.scene_custo_condi_any), 0);
            HostPort allPort = new HostPort(getString(R.string.scene_custo_condi_all), 1);
            hostPortArrayList.add(anyPort);
            hostPortArrayList.add(allPort);
            optionsDialog = new OptionsDialog(this, hostPortArrayList, null);
            // No title and no list animation; touching outside does not close it.
            optionsDialog.showTitle(false).setItemTextSize(14.5f).setLayoutAnimation((LayoutAnimationController) null)
                    .setCancelText(getString(R.string.new_edit_scene_cancel))
                    .setCanceledOnTouchOutside(false);
            optionsDialog.setOnOptionSelectedListener(new OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(AdapterView<?> parent, View itemView, int position, HostPort hostPort) {
                    anyMode = position == 0;
                    updateHeader();
                    refreshList();
                    optionsDialog.dismiss();
                }
            });
        }
        optionsDialog.show();
    }

    @Override
    protected void onResultsChanged() {
        if (!isSensorScene()) {
            if (nameEdit != null && TextUtils.isEmpty(nameEdit.getText())) {
                if (!condiList.isEmpty() && !resultList.isEmpty()) {
                    String resultSummary = getResultSummary();
                    if (!TextUtils.isEmpty(resultSummary)) {
                        String summary = "";
                        ItemSceneCondiBean condiBean = condiList.get(0).getCondiBean();
                        ItemSceneCondiSensorBean condiSensor = condiBean.getConditionSensor();
                        switch (conditionType) {
                            case "条件":
                                summary = condiSensor.getSelected();
                                break;

                            // Timer conditions take hour and minute from the third and second
                            // space-separated cron fields, so "0 30 7 * * ?" gives "7:30".
                            case "定时":
                                String cron = condiSensor.getCronscript();
                                if (!TextUtils.isEmpty(cron)) {
                                    String[] subCron = cron.split(" ");
                                    summary = subCron[2] + ":" + subCron[1];
                                }
                                break;

                            // Sensor name first, then the sensor's selection when the name is
                            // empty.
                            case "自然现象":
                                summary = condiBean.getSensorName();
                                if (TextUtils.isEmpty(summary)) {
                                    summary = condiSensor.getSelected();
                                }
                                break;

                            case "自然环境":
                                summary = condiBean.getSelected();
                                if (TextUtils.isEmpty(summary)) {
                                    summary = condiSensor.getSelected();
                                }
                                break;
                        }
                        if (!TextUtils.isEmpty(summary)) {
                            summary += "->";
                        }
                        summary += resultSummary;
                        // lift the length limit so the generated name is not cut off by the filter
                        nameEdit.setFilters(TextInputFilter.ofMaxLength(1024));
                        nameEdit.setText(summary);
                        // The 12-character limit is restored for later typing.
                        nameEdit.setFilters(TextInputFilter.ofMaxLength(12));
                    }
                }
            }
        }
    }

    /**
     * Deletes a fixed list of substrings, such as vendor words and generic device words, from the
     * container name to keep the generated name short; null or empty input is returned unchanged.
     */
    private String stripBrandName(String containerName) {
        if (!TextUtils.isEmpty(containerName)) {
            containerName = containerName.replaceAll("华迪智能", "");
            containerName = containerName.replaceAll("华迪", "");
            containerName = containerName.replaceAll("传感器", "");
            containerName = containerName.replaceAll("面板", "");
            containerName = containerName.replaceAll("一路", "");
            containerName = containerName.replaceAll("二路", "");
            containerName = containerName.replaceAll("三路", "");
            containerName = containerName.replaceAll("萤石云", "");
            containerName = containerName.replaceAll("控制器", "");
        }
        return containerName;
    }

    /**
     * Describes the first result with an empty pending field: phone and message tasks map to fixed
     * strings, other tasks give the stripped container name, followed by a space and the sensor's
     * selection when there is one. Returns null when the list is empty or every result is pending.
     */
    private String getResultSummary() {
        Iterator<DragItemSceneResultBean> iterator = resultList.iterator();
        ItemSceneResultBean resultBean = null;
        String summary = null;
        // first result that is not pending
        while (iterator.hasNext()) {
            resultBean = iterator.next().getResultBean();
            if (TextUtils.isEmpty(resultBean.getPending())) break;
            // Reset so a list where every item is pending leaves no bean.
            resultBean = null;
        }
        if (resultBean != null) {
            String taskType = resultBean.getTaskType();
            if (TextUtils.equals(taskType, "phone")) {
                summary = getString(R.string.make_phone_call);
            } else if (TextUtils.equals(taskType, "message")) {
                summary = getString(R.string.send_message);
            } else {
                String name = stripBrandName(resultBean.getContainerName());
                summary = "";
                ItemSceneResultSensorBean sensorBean = resultBean.getResultSensor();
                if (sensorBean != null) {
                    summary = sensorBean.getSelected();
                }
                if (!TextUtils.isEmpty(summary)) {
                    summary = name + " " + summary;
                } else {
                    summary = name;
                }
            }
        }
        return summary;
    }
}
