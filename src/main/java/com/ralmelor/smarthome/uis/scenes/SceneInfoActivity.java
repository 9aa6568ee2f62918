/*
 * Shows the settings screen for one scene, with a switch for result notification and a delete
 * action. initViews reads the expression id, list index, notify flag and mode flag from the intent
 * extras. Toggling the switch sends a PUT; if it fails, the switch is rolled back without firing
 * its listener. Delete goes through a confirmation dialog, then a DELETE request, then removes the
 * local row and returns the index with RESULT_OK. Both requests share one loading dialog and are
 * kept in pendingRequests so onDestroy can cancel them.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import com.ralmelor.smarthome.bases.BaseActivity;

import app.model.EnabledFlag;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SceneInfoActivity extends BaseActivity {
	@BindView(value = R.id.actv_scene_info_delete)
	AppCompatTextView actvSceneInfoDelete;
	@BindView(value = R.id.top_actv_title)
	AppCompatTextView topActvTitle;
	@BindView(value = R.id.sb_scene_info_notify)
	SwitchButton sbSceneInfoNotify;
	private int index;
	private long expressionId;
	private LoadingDialog2 loadingDialog = null;
	protected List<Call> pendingRequests = new ArrayList<>();
	private boolean settingMode = false;

	/**
	 * Does nothing once the activity is finishing or destroyed, so no window is shown for a screen
	 * that is going away. The dialog is created once and reused, and it cannot be cancelled, so
	 * the user cannot act while a request is running.
	 */
	private void showLoading() {
		if (!isDestroyed() && !isFinishing()) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog2(this);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setCancelable(false);
			}
			loadingDialog.showCentered();
		}
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * The dismiss listener fires whichever button closed the dialog, so this one-element array,
	 * writable from the anonymous classes, carries which button it was. deleteScene runs only
	 * after dismissal, and only if the first (OK) button was pressed.
	 */
	private void showDeleteConfirm() {
		// records whether the dialog was closed with the confirm button
		final boolean[] confirm = new boolean[1];
		final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
		dialog.content(getString(settingMode ? R.string.new_edit_scene_dialog_setting : R.string.new_edit_scene_dialog_scene))
				.title(getString(settingMode ? R.string.new_edit_scene_delete_setting : R.string.new_edit_scene_delete))
				.btnText(new String[]{getString(R.string.new_edit_scene_ok), getString(R.string.new_edit_scene_cancel)})
				.show();
		// The listener array follows the btnText order: index 0 confirms and index 1 cancels.
		dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
			@Override
			public void onClick() {
				confirm[0] = true;
				dialog.dismiss();
			}
		}, new DialogButtonListener() {
			@Override
			public void onClick() {
				confirm[0] = false;
				dialog.dismiss();
			}
		}});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (confirm[0]) {
					deleteScene();
				}
			}
		});
	}

	@Override
	protected int getStatusBarColor() {
		return R.color.value_EDEDEE;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_scene_info;
	}

	@Override
	protected int getPaddedViewId() {
		return R.id.fl_topbar;
	}

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		topActvTitle.setText(R.string.new_edit_scene_title_setting);
		Bundle bundle = getIntent().getExtras();
		// Missing extras fall back to -1 for the id and the index and to false for both flags.
		expressionId = bundle.getLong("sceneExpressionId", -1L);
		index = bundle.getInt("index", -1);
		boolean notify = bundle.getBoolean("resultNotify", false);
		// settingMode is read from the boolean extra "sceneSensorId" and only selects the delete
		// label and the dialog texts.
		settingMode = bundle.getBoolean("sceneSensorId", false);
		actvSceneInfoDelete.setText(settingMode ? R.string.new_edit_scene_delete_setting : R.string.new_edit_scene_delete);
		// The initial state is set without an event, and the listener is attached afterwards, so
		// opening the screen does not send an update request.
		sbSceneInfoNotify.setCheckedImmediatelyNoEvent(notify);
		sbSceneInfoNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateNotifySetting(isChecked);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideLoading();
		// Calls still in flight are cancelled once the screen is destroyed.
		for (Call handle : pendingRequests) {
			if (!handle.isCanceled()) {
				handle.cancel();
			}
		}
	}

	@OnClick(value = {R.id.top_aciv_back, R.id.actv_scene_info_delete})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.top_aciv_back:
				finish();
				break;
			case R.id.actv_scene_info_delete:
				showDeleteConfirm();
				break;
		}
	}

	private void deleteScene() {
		showLoading();
		Map<String, String> map = new HashMap<>(2);
		map.put("expressionId", String.valueOf(expressionId));
		// On success the row is removed from the local DAO by expression id. The index extra is
		// returned so the caller can drop that position. On failure a null or empty server message
		// is replaced by net_error.
		Call handle = HttpHelper.getInstance().delete(ApiUrls.SCENE_DELETE, map, new JsonCallback<String>(this, String.class, null, false) {
			@Override
			public void onSuccess(List<String> list) {
				hideLoading();
				DatabaseManager.getInstance().getSceneBeanDao().deleteByKey(expressionId);
				Intent intent = new Intent();
				intent.putExtra("index", index);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure(String msg, Call handle, Throwable throwable) {
				hideLoading();
				msg = TextUtils.isEmpty(msg) ? getString(R.string.net_error) : msg;
				Toast.makeText(SceneInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
		pendingRequests.add(handle);
	}

	private void updateNotifySetting(final boolean enabled) {
		showLoading();
		Map<String, String> map = new HashMap<>(3);
		map.put("expressionId", String.valueOf(expressionId));
		map.put("resultNotify", String.valueOf(enabled));
		// Both values are sent as strings, for example expressionId "42" and resultNotify "true".
		Call handle = HttpHelper.getInstance().put(ApiUrls.SCENE_NOTIFY, map, new JsonCallback<String>(this, String.class, null, false) {
			@Override
			public void onSuccess(List<String> list) {
				hideLoading();
				// Other screens learn the new state through the EnabledFlag event on the default
				// EventBus.
				EventBus.getDefault().post(new EnabledFlag(enabled));
			}

			@Override
			public void onFailure(String msg, Call handle, Throwable throwable) {
				hideLoading();
				// Reverting to !enabled without an event restores the previous state without
				// starting another request.
				sbSceneInfoNotify.setCheckedImmediatelyNoEvent(!enabled);
				msg = TextUtils.isEmpty(msg) ? getString(R.string.net_error) : msg;
				Toast.makeText(SceneInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
		pendingRequests.add(handle);
	}
}
