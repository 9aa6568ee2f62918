/*
 * Lets the user reorder by long-press dragging, select, or bulk-delete either click scenes or
 * automations. The "index" extra chooses which: 0 gives scenes in a two-column grid, anything else
 * gives automations in a vertical list. reloadScenes fills the shared scenes list from the local
 * DAO and stores a JSON snapshot of it. Confirming compares the list with that snapshot and, if it
 * changed, rewrites the sort fields, saves them and syncs through DeviceSyncHelper; the loading
 * dialog then waits for a SceneStatus event. Deleting posts the selected ids, then removes them
 * locally and posts SceneStatus(1, sceneMode).
 */
package com.ralmelor.smarthome.uis.scenes;

import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.db.DaoSceneBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.helpers.DeviceSyncHelper;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.GridSpaceRVDecoration;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.ralmelor.smarthome.adapter.mains.SceneAutoAdapter;
import com.ralmelor.smarthome.adapter.mains.SceneSceneAdapter;
import com.ralmelor.smarthome.bases.BaseActivity;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import app.model.SceneStatus;
import okhttp3.Call;
import org.greenrobot.greendao.query.WhereCondition;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.Property;

public class SceneManageActivity extends BaseActivity {
	/**
	 * 要改变的场景集合
	 */
	private final List<DaoSceneBean> scenes = new ArrayList<>(4);
	@BindView(value = R.id.rv_scene_manage)
	RecyclerView rvSceneManage;
	@BindView(value = R.id.actv_scene_delete)
	AppCompatTextView actvSceneDelete;
	@BindView(value = R.id.top_actv_title)
	AppCompatTextView topActvTitle;
	private SceneAutoAdapter autoAdapter;
	private SceneSceneAdapter sceneAdapter;
	private boolean sceneMode;
	/**
	 * Gson JSON of the list as loaded. If the current list serializes to the same text, nothing
	 * was reordered.
	 */
	private String listSignature = "";
	private LoadingDialog2 loadingDialog = null;

	@Override
	protected int getStatusBarColor() {
		return R.color.value_EDEDEE;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_scene_manage;
	}

	@Override
	protected int getPaddedViewId() {
		return R.id.fl_topbar;
	}

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		// Starts with zero selected, which also disables and dims the delete button.
		updateTitleCount(0);
		sceneMode = getIntent().getIntExtra("index", 0) == 0;
		setupLayoutManager();
		if (sceneMode) {
			// The adapter gets the same scenes instance, so later code changes the list in place
			// and then calls notifyDataSetChanged instead of replacing it.
			sceneAdapter = new SceneSceneAdapter(scenes, this, true);
			sceneAdapter.setListener(new SceneSceneAdapter.OnSceneActionListener() {
				@Override
				public void onSceneLongPressed(long expressionId) {

				}

				@Override
				public void onSceneClick(int position, DaoSceneBean scene) {
					// The title always shows the size of the adapter's current selection after
					// each tap.
					updateTitleCount(sceneAdapter.getSelectedIds().size());
				}
			});
			attachAdapter(rvSceneManage, sceneAdapter);
		} else {
			autoAdapter = new SceneAutoAdapter(scenes, this, true);
			autoAdapter.setListener(new SceneAutoAdapter.OnItemActionListener() {
				@Override
				public void onSceneCheckedChanged(int position, boolean isChecked) {

				}

				@Override
				public void onSceneClick(int position, DaoSceneBean scene) {
					updateTitleCount(autoAdapter.getSelectedIds().size());
				}
			});
			attachAdapter(rvSceneManage, autoAdapter);
		}
		reloadScenes();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The subscriber is unregistered first, so no SceneStatus event reaches a destroyed
		// activity.
		super.onDestroy();
		hideLoading();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void sceneManageEvent(SceneStatus status) {
		// The event only counts while the loading dialog is showing, meaning a sort sync is
		// pending; a result code other than -1 closes the screen. deleteScenes hides the dialog
		// before posting its own SceneStatus, so a delete leaves this screen open.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			if (status.getResultCode() != -1) {
				finish();
			}
		}
	}

	@OnClick(value = {R.id.top_actv_right, R.id.actv_scene_delete, R.id.top_actv_all})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.top_actv_right:
				// For example, loading [A,B,C] and dragging to [B,A,C] changes the JSON. B then
				// gets sort 0, A gets 1 and C gets 2, all written in one transaction. An unchanged
				// list finishes at once without touching the database.
				if (TextUtils.equals(HttpHelper.gson.toJson(scenes), listSignature)) {
					finish();
				} else {
					showLoading();
					int size = scenes.size();
					List<DaoSceneBean> list = new ArrayList<>();
					for (int i = 0; i < size; i++) {
						DaoSceneBean bean = scenes.get(i);
						if (sceneMode) {
							bean.setSceneSort(i);
						} else {
							bean.setAutoSort(i);
						}
						list.add(bean);
					}
					DatabaseManager.getInstance().getSceneBeanDao().updateInTx(list);
					DeviceSyncHelper.syncSceneSort(sceneMode);
				}
				break;
			case R.id.actv_scene_delete:
				showLoading();
				// The keys of this sparse array are the selected expression ids; deleteScenes uses
				// only the keys.
				LongSparseArray<Long> selected = sceneMode ? sceneAdapter.getSelectedIds() : autoAdapter.getSelectedIds();
				deleteScenes(selected);
				break;
			case R.id.top_actv_all:
				// getAdapter returns the ComposedAdapter wrapper, so the count check goes through
				// it. Select-all then sets the title from the mode's own adapter.
				RecyclerView.Adapter adapter = rvSceneManage.getAdapter();
				if (adapter != null && adapter.getItemCount() > 0) {
					if (sceneMode) {
						sceneAdapter.selectAll();
						updateTitleCount(sceneAdapter.getItemCount());
					} else {
						autoAdapter.selectAll();
						updateTitleCount(autoAdapter.getItemCount());
					}
				}
				break;
		}
	}

	/**
	 * The ids are sent as a Gson JSON array under expressionIdArray. Only after the server
	 * succeeds are the same ids deleted from the DAO in one transaction. If the request fails, the
	 * local data and the selection are left as they were.
	 */
	private void deleteScenes(final LongSparseArray<Long> selected) {
		int size = selected.size();
		final Long[] ids = new Long[size];
		for (int i = 0; i < size; i++) {
			ids[i] = selected.keyAt(i);
		}
		Map<String, String> map = new HashMap<>(2);
		map.put("expressionIdArray", HttpHelper.gson.toJson(ids));
		HttpHelper.getInstance().post(ApiUrls.SCENES_DELETE, map, new JsonCallback<String>(this, String.class, null, false) {
			@Override
			public void onSuccess(List<String> list) {
				DatabaseManager.getInstance().getSceneBeanDao().deleteByKeyInTx(ids);
				for (Iterator<DaoSceneBean> iterator = scenes.iterator(); iterator.hasNext(); ) {
					DaoSceneBean sceneBean = iterator.next();
					// get returns the -1 default for ids that are not selected, so only selected
					// entries are removed from the shared list.
					long expressionId = selected.get(sceneBean.getExpressionId(), -1L);
					if (expressionId != -1) {
						iterator.remove();
					}
				}
				selected.clear();
				updateTitleCount(0);
				if (sceneMode) {
					sceneAdapter.notifyDataSetChanged();
				} else {
					autoAdapter.notifyDataSetChanged();
				}
				hideLoading();
				EventBus.getDefault().post(new SceneStatus(1, sceneMode));
			}

			@Override
			public void onFailure(String msg, Call handle, Throwable throwable) {
				hideLoading();
				msg = TextUtils.isEmpty(msg) ? getString(R.string.net_error) : msg;
				Toast.makeText(SceneManageActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The delete button is enabled only for a non-zero selection and drawn at 0.6 alpha otherwise.
	 */
	private void updateTitleCount(int size) {
		topActvTitle.setText(getString(R.string.has_selected_d_scenes, size));
		boolean enabled = size != 0;
		actvSceneDelete.setEnabled(enabled);
		actvSceneDelete.setAlpha(enabled ? 1.0f : 0.6f);
	}

	private void setupLayoutManager() {
		if (sceneMode) {
			GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
			layoutManager.setOrientation(GridLayoutManager.VERTICAL);
			rvSceneManage.setLayoutManager(layoutManager);
			// Two columns with 16dp spacing, matching the span count of the grid manager.
			GridSpaceRVDecoration decoration = new GridSpaceRVDecoration(2, ScreenUtils.dpToPx(16.0f), false);
			rvSceneManage.addItemDecoration(decoration);
		} else {
			LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			rvSceneManage.setLayoutManager(layoutManager);
			DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
			decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_trans_h10));
			rvSceneManage.addItemDecoration(decoration);
		}
	}

	private void attachAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
		// Dragging starts only after a 1000 ms long press, never on plain movement. The real
		// adapter is wrapped by the drag manager and then placed inside a ComposedAdapter.
		final RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();
		dragDropManager.setInitiateOnMove(false);
		dragDropManager.setLongPressTimeout(1000);
		dragDropManager.setInitiateOnLongPress(true);
		dragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z3));
		ComposedAdapter adapters = new ComposedAdapter();
		adapters.addAdapter(dragDropManager.createWrappedAdapter(adapter));
		dragDropManager.attachRecyclerView(recyclerView);
		recyclerView.setAdapter(adapters);
	}

	private void reloadScenes() {
		// Scene mode keeps rows whose ExpressionType equals this literal; automation mode keeps
		// all other rows.
		WhereCondition typeCondition = sceneMode ? DaoSceneBeanDao.Properties.ExpressionType.eq("点击")
				: DaoSceneBeanDao.Properties.ExpressionType.notEq("点击");
		Property sortProperty = sceneMode ? DaoSceneBeanDao.Properties.SceneSort : DaoSceneBeanDao.Properties.AutoSort;
		// Rows are ordered by the mode's sort field ascending, and ties go by ExpressionId
		// descending. For example, two rows with sort 0 and ids 5 and 7 come out as 7, 5.
		List<DaoSceneBean> beans = DatabaseManager.getInstance().getSceneBeanDao().queryBuilder().where(typeCondition).orderAsc(sortProperty).orderDesc(DaoSceneBeanDao.Properties.ExpressionId).list();
		// The snapshot is taken from the freshly queried beans, before any drag can change their
		// order.
		listSignature = HttpHelper.gson.toJson(beans);
		scenes.clear();
		scenes.addAll(beans);
		if (sceneMode) {
			sceneAdapter.notifyDataSetChanged();
		} else {
			autoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same guard as in the info screen: nothing is shown once the activity is finishing or
	 * destroyed, and the single dialog cannot be cancelled.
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
}
