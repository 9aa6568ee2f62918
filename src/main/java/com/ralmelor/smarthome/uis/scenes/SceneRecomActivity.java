/*
 * Creates or edits a scene built from a recommended template, on top of the lists, buttons and
 * pending requests of `BaseSceneActivity`. `loadTemplate`, or a later city pick, calls
 * `SceneUtils.loadSceneTemplate` with the shared `templateCallback`, which fills the description,
 * conditions and results. Templates 1119 and 1120 also send a city id and need a configured
 * condition sensor before a new scene can be confirmed. `refreshList` enables confirming for new
 * scenes, or compares signatures of the results and the effective-time setting for existing ones.
 * `getExtraParams` adds name, avatar, template id and condition params only when creating.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.db.DaoSceneBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.EffectiveConditionBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiSensorBean;
import com.ralmelor.smarthome.beans.scenes.SceneTemplateBean;
import com.ralmelor.smarthome.beans.scenes.SceneTemplateResultBean;
import com.ralmelor.smarthome.dialogs.scenes.SceneCityDialog;
import okhttp3.Call;
import app.sync.SceneUtils;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 非自定义情景
 *
 */
public class SceneRecomActivity extends BaseSceneActivity {
    /**
     * -1 until set from the template extra, the server response or `bindDetailView`.
     */
    private long templateId = -1;
    private SceneTemplateBean template = null;
    private SceneCityDialog cityDialog = null;
    /**
     * Shared by the first load and every reload after a city pick. It updates the detail view and
     * the lists with the loaded or fallback data.
     */
    private SceneUtils.SceneTemplateListener templateCallback = new SceneUtils.SceneTemplateListener() {
        @Override
        public void onTemplateLoaded(@Nullable SceneTemplateResultBean templateResult,
                                     @Nullable List<DragItemSceneCondiBean> conditions, @Nullable List<DragItemSceneResultBean> results) {
            String description;
            if (templateResult != null) {
                // 获取到数据，则以返回值为最新
                description = templateResult.getTemplateDescription();
                templateId = templateResult.getTemplateId();
            } else {
                // 获取失败，则使用模板中的描述
                description = template.getSceneDescription();
            }

            showDetailLayout(templateId, description);
            // Always passed as true, with the header title derived from the template id.
            boolean isAny = true;
            String headerTitle = SceneUtils.expressionTypeName(templateId);
            updateConditionsAndResults(headerTitle, isAny, conditions, results);
        }

        @Override
        public void onError(String errorMsg) {
            hideLoading();
            String msg = TextUtils.isEmpty(errorMsg) ? getString(R.string.net_error) : errorMsg;
            Toast.makeText(SceneRecomActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected boolean isCustomScene() {
        return false;
    }

    @Override
    protected void onCreateContent(Bundle extras, @Nullable Bundle savedInstanceState) {
        // With no template and no scene being edited, there is nothing to show, so the activity
        // finishes.
        template = (SceneTemplateBean) extras.getSerializable("sceneTemplate");
        if (template != null) {
            templateId = template.getLongTemplateId();
            topActvTitle.setText(template.getSceneName());
            // 加载模板数据
            loadTemplate();
        } else if (sceneBean == null) {
            // 模板为null，也表明编辑的时候情景也不存在
            finish();
        }
    }

    @Override
    protected void bindDetailView(View descriView, long newTemplateId, String description) {
        // Overwrites `templateId` with the value given to the detail view, keeping later checks in
        // step with it.
        templateId = newTemplateId;

        AppCompatImageView iconView = (AppCompatImageView) descriView.findViewById(R.id.aciv_scene_recom);
        AppCompatTextView descriptionText = (AppCompatTextView) descriView.findViewById(R.id.actv_scene_recom_descri);

        // 更新图片
        String iconName = "scene_recom_" + newTemplateId;
        int resId = CommonUtils.getResourceId(this, iconName);
        iconView.setImageResource(resId);
        // 更新情景描述
        descriptionText.setText(description);
    }

    @Override
    protected void bindHeaderView(View headerView, String headerTitle, boolean isAny) {
        // 只有模板ID为1120时才显示
        boolean visible = 1120 == templateId;
        setEffectVisible(visible);
    }

    @Override
    protected void refreshList() {
        // For a new scene, confirm needs at least one result. For 1119 or 1120 it also needs a
        // first condition whose sensor exists and has an id other than -1.
        if (sceneBean == null) {
            boolean confirmable = true;
            // 新建的情景
            if (templateId == 1119 || templateId == 1120) {
                // 这两个模板必须配置好条件传感器
                if (condiList.isEmpty()) {
                    confirmable = false;
                } else {
                    ItemSceneCondiBean conditionBean = condiList.get(0).getCondiBean();
                    if (conditionBean == null) {
                        confirmable = false;
                    }else {
                        ItemSceneCondiSensorBean sensorBean = conditionBean.getConditionSensor();
                        if (sensorBean == null || sensorBean.getSensorId() == -1) {
                            confirmable = false;
                        }
                    }
                }
            }

            if (resultList.isEmpty() || !confirmable) {
                topActvRight.setEnabled(false);
            } else {
                topActvRight.setEnabled(true);
            }
        } else {
            // 获取到情景了，对比两个值有没有发生变化
            boolean valueChanged = false;
            // 结果的签名是否发生变化
            if (!TextUtils.equals(resultSignature, HttpHelper.ApiClientHolder.buildSignature(resultList))) {
                // 结果发生变化，则不再继续对比了
                valueChanged = true;
            } else {
                EffectiveConditionBean currentEffectBean;
                // The effect setting is compared only when its panel is visible and its tag holds
                // a bean; otherwise only the results decide.
                if (flSceneBaseEffect.getVisibility() == View.VISIBLE && (currentEffectBean = (EffectiveConditionBean) actvSceneEffectTime.getTag()) != null) {
                    // 对签名比较，不相等则表示发生变化
                    // 这种情况下相对重要的一点是，在更新情景的时候，这两个条件的值不应该为null，反之就会认为数据发生了变化
                    if (!TextUtils.equals(effectiveConditionKey, HttpHelper.ApiClientHolder.buildSignature(currentEffectBean))) {
                        // 生效设置数据发生变化
                        valueChanged = true;
                    }
                }
            }

            if (!valueChanged) {
                // 两者都没有变化，则显示结束编辑的按钮
                topAcivRight.setVisibility(View.VISIBLE);
                topActvRight.setVisibility(View.GONE);
            } else {
                // 有一个值发生变化了，则显示保存到情景的按钮
                topAcivRight.setVisibility(View.GONE);
                topActvRight.setVisibility(View.VISIBLE);
                topActvRight.setEnabled(!resultList.isEmpty());
            }
        }
    }

    /**
     * Editing an existing scene returns an empty map. A new scene gets name, avatar (for example
     * "scene_avatar_1120"), template id and condition params.
     */
    @Override
    protected Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>(6);
        if (sceneBean == null) {
            // 重新创建的情景
            String headerTitle = SceneUtils.expressionTypeName(templateId);
            // 表达式名称
            params.put("expressionName", buildExpressionName());
            String icon = "scene_avatar_" + templateId;
            params.put("expressionAvatar", icon);
            params.put("templateId", String.valueOf(templateId));
            // The map returned by `buildConditionParams` replaces `params`, so that is what gets
            // returned.
            params = SceneUtils.buildConditionParams(headerTitle, true, condiList, params, null);
        }
        return params;
    }

    @Override
    protected void onCondiItemClicked(int position) {
        // Condition rows react only while creating a scene; there a click opens the city picker.
        if (sceneBean == null) {
            // 弹出选择城市对话框。
            showCityDialog();
        }
    }

    private void showCityDialog() {
        if (cityDialog == null) {
            cityDialog = new SceneCityDialog();
            cityDialog.setCityPickListener(new SceneCityDialog.CityPickListener() {
                @Override
                public void onCityPicked(String name, String id) {
                    // 获取到城市之后显示loading，并获取一次数据
                    showLoading();
                    // Reloads the template with the picked city id; the call joins
                    // `pendingRequests` with the others.
                    Call requestHandle = SceneUtils.loadSceneTemplate(SceneRecomActivity.this, templateId, id, templateCallback);
                    pendingRequests.add(requestHandle);
                }
            });
        }

        cityDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * For any other template the city id stays empty.
     */
    private void loadTemplate() {
        // 这两个模板需要带上已保存的城市ID
        boolean needsCityId = 1119 == templateId || 1120 == templateId;
        String cityId = "";
        if (needsCityId) {
            cityId = (String) PrefsManager.getInstance().getValue("cityId", cityId);
        }

        Call requestHandle = SceneUtils.loadSceneTemplate(this, templateId, cityId, templateCallback);
        pendingRequests.add(requestHandle);
    }

    /**
     * 获取新建情景的表达式名称
     *
     * @return 表达式名称
     */
    private String buildExpressionName() {
        // 名称为'名称+数字'的方式
        String basicName = template.getSceneName();
        List<DaoSceneBean> daoSceneBeans = DatabaseManager.getInstance().getSceneBeanDao().queryBuilder().where(
                DaoSceneBeanDao.Properties.TemplateId.eq(templateId)
                , new WhereCondition[0])
                .orderDesc(DaoSceneBeanDao.Properties.ExpressionId)
                .list();
        int templateCount = daoSceneBeans.size();
        if (templateCount > 0) {
            int max = 0;
            if (templateCount != 1) {
                try {
                    // 去掉之前存在的值之后即为所需的数字
                    max = Integer.parseInt(daoSceneBeans.get(0).getExpressionName().substring(basicName.length()));
                } catch (NumberFormatException | IndexOutOfBoundsException ignore) {
                }
            }
            basicName += String.valueOf(max + 1);
        }
        return basicName;
    }
}
