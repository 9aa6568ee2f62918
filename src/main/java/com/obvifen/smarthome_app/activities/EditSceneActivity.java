/*
 * Settings screen for one scene, driven by the launching intent's extras. Two switches send the
 * scene's enabled and notify flags to the server together; success is reported through an
 * EditSceneEvent, and failure reverts the switch. Deleting goes through a confirm dialog and then
 * a DELETE request. If a sensor id was passed, the result goes back to the caller through
 * setResult; otherwise an EditSceneEvent marked as deleted is posted.
 */
package com.obvifen.smarthome_app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.events.EditSceneEvent;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditSceneActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{


    @BindView(R.id.delete_scene) LinearLayout deleteScene;
    @BindView(R.id.tv_delete_scene) TextView tvDeleteScene;
    @BindView(R.id.switch_scene_open) SwitchButton switchSceneOpen;
    @BindView(R.id.switch_message_open) SwitchButton switchMessageOpen;


    private String sceneExpressionId;
    private String sceneExpressionType;
    /**
     * The caller's position for this scene, or -1 when the extra is absent; copied into every
     * event.
     */
    private int clickPosition;
    /**
     * True when a non-empty sensor id was passed. It picks the label and dialog wording and
     * decides how a successful delete is reported.
     */
    boolean hasSensor = false;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_edit_scene);
        applyStatusBarStyle(R.color.value_E0EDEDEE, this);
        setTopCenterText(getString(R.string.new_edit_scene_title_setting));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
         sceneExpressionId = bundle.getString("sceneExpressionId","");
        sceneExpressionType = bundle.getString("sceneExpressionType", "");
        clickPosition = bundle.getInt("sceneTaskClickPosition", -1);
        boolean isOpen = bundle.getBoolean("sceneStatus", true);
        boolean isNotify = bundle.getBoolean("resultNotify", false);
        // This read has no default, so a missing extra gives null, which TextUtils.isEmpty treats
        // like an empty string.
        String sensorId = bundle.getString("sceneSensorId");

        hasSensor = !TextUtils.isEmpty(sensorId);

        tvDeleteScene.setText(hasSensor ? getString(R.string.new_edit_scene_delete_setting) : getString(R.string.new_edit_scene_delete));

        // Initial states are set without firing events and before the listeners are attached, so
        // opening the screen sends no update request.
        switchSceneOpen.setCheckedImmediatelyNoEvent(isOpen);
        switchMessageOpen.setCheckedImmediatelyNoEvent(isNotify);

        switchSceneOpen.setOnCheckedChangeListener(this);
        switchMessageOpen.setOnCheckedChangeListener(this);

    }

    @OnClick({R.id.base_top_left, R.id.delete_scene}) public void onClick(View view){
        switch (view.getId()){
            case R.id.base_top_left:
                finish();
                break;
            case R.id.delete_scene:
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog(){
        // A one-element array lets the anonymous button listeners write a flag that the dismiss
        // listener reads later.
        final boolean[] isOk = new boolean[1];
        final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
        dialog.title(hasSensor ? getString(R.string.new_edit_scene_dialog_setting) : getString(R.string.new_edit_scene_dialog_scene)).
                content(hasSensor ? getString(R.string.new_edit_scene_delete_setting) : getString(R.string.new_edit_scene_delete))
                .btnText(getString(R.string.new_edit_scene_ok),getString(R.string.new_edit_scene_cancel)).show();

        // The first listener confirms and the second cancels. Each sets the flag before calling
        // dismiss, so onDismiss sees the final choice.
        dialog.setButtonListeners(new DialogButtonListener() {
            @Override
            public void onClick() {
                isOk[0] = true;
                dialog.dismiss();
            }
        }, new DialogButtonListener() {
            @Override
            public void onClick() {
                isOk[0] = false;
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Dismissing by back press or by touching outside leaves the flag false, so only
                // the confirm button leads to a delete.
                if (isOk[0]){
                    requestDelete();
                }
            }
        });
    }

    private void requestDelete(){
        Map<String,String> map = new HashMap<>();
        map.put("expressionId", sceneExpressionId);
        HttpHelper.getInstance().delete(ApiUrls.DELETE_SCENE, map, new JsonCallback<String>(this, String.class,null,false) {
            @Override
            public void onSuccess(List<String> list) {
                // With a sensor id the caller receives RESULT_OK and handles the removal itself;
                // no event is posted.
                if (hasSensor){
                    //有sensor Id  说明是设置
                    Intent intent = new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    //没有sensor id 说明是场景
                    EditSceneEvent event = new EditSceneEvent();
                    // The event carries the scene type and the caller's position, with deleted set
                    // and the type-changed flag cleared.
                    event.setTypeChanged(false);
                    event.setSceneType(sceneExpressionType);
                    event.setDeleted(true);
                    event.setClickPosition(clickPosition);
                    event.setThisClass(false);
                    EventBus.getDefault().post(event);
                    finish();
                    // 回到第一个
                    BaseApplication.getInstance().logoutExcept(false, MainActivity.class);
                }
            }

            @Override
            public void onFailure(String errCode, Call requestHandle, Throwable exceptionObj) {
                String msg = TextUtils.isEmpty(errCode) ? getResources().getString(R.string.net_error) : errCode;
                Toast.makeText(EditSceneActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Either switch triggers this. Both current states are read, so each request sends the full
     * pair and not just the toggled value.
     */
    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        boolean isOpen = switchSceneOpen.isChecked();
        boolean isNotify = switchMessageOpen.isChecked();
        updateSceneStatus(ApiUrls.UPDATE_SCENE_STATUS, isOpen, isNotify, (SwitchButton) compoundButton);
    }

    private void updateSceneStatus(String url, final boolean isOpen ,final boolean isNotify, final SwitchButton toggled){
        Map<String,String> map =new HashMap<>();
        // isOpen maps to one of two fixed status labels; resultNotify is sent as the text true or
        // false.
        map.put("statusCode",isOpen ? "正常" : "禁用");
        map.put("expressionId",sceneExpressionId);
        map.put("resultNotify", String.valueOf(isNotify));

        HttpHelper.getInstance().put(url, map, new JsonCallback<String>(this,  String.class, null,false) {
            @Override
            public void onSuccess(List<String> list) {
                //成功后界面不需要变化，只需要向上派发事件修改列表中该条的状态即可
                EditSceneEvent event = new EditSceneEvent();
                event.setTypeChanged(false);
                event.setSceneId(sceneExpressionId);
                event.setSceneType(sceneExpressionType);
                event.setClickPosition(clickPosition);
                event.setSceneIsOpen(isOpen);
                event.setNotifyIsOpen(isNotify);
                event.setNetwork(false);
                event.setThisClass(false);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(String errCode, Call requestHandle, Throwable exceptionObj) {
                // Reverts only the switch that was toggled, without firing its listener, so the
                // rollback sends no second request.
                toggled.setCheckedImmediatelyNoEvent(!toggled.isChecked());
                String msg = TextUtils.isEmpty(errCode) ? getResources().getString(R.string.net_error) : errCode;
                Toast.makeText(EditSceneActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
