/*
 * Shows the stored scenes whose expression type is not "点击" in a RecyclerView and lets each one be
 * switched on or off through the server. loadScenes refills the sceneList that the adapter holds
 * from the scene table. It runs from lazyLoad, on a PositionHolder event of 1, and when a
 * SceneStatus event has no position and no scene. Toggling a row sends the new status, shows a
 * blocking dialog until the reply arrives, then stores the status the server returned. The
 * fragment registers with EventBus in initView, and onDestroyView unregisters it, hides the dialog
 * and cancels pending requests.
 */
package com.ralmelor.smarthome.uis.mains;

import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.db.DaoSceneBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.ralmelor.smarthome.adapter.mains.SceneAutoAdapter;
import com.ralmelor.smarthome.bases.BaseLazyFragment;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.SceneBean;
import com.ralmelor.smarthome.uis.scenes.SceneCustoActivity;
import com.ralmelor.smarthome.uis.scenes.SceneRecomActivity;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import okhttp3.Call;

import app.model.PositionHolder;
import app.model.SceneStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户手动场景
 */
public class ItemTabSceneAuto extends BaseLazyFragment implements SceneAutoAdapter.OnItemActionListener {
    /**
     * Lists the stored automations (expression type other than "点击"). Each row can be enabled or disabled through
     * the server.
     */
    @BindView(R.id.srv_scene_auto)
    SwipeRefreshLayout srvSceneAuto;

    @BindView(R.id.recycler_view_task)
    RecyclerView recyclerViewTask;
    /**
     * Built once in setupAdapter; sceneManageEvent checks it for null before changing rows.
     */
    private SceneAutoAdapter adapter;
    /**
     * Every status request is kept here so onDestroyView() can cancel unfinished ones. Entries are never
     * removed.
     */
    private List<Call> requests = new ArrayList<>();

    /**
     * The adapter keeps this same instance, so every update changes the list in place and then
     * notifies the adapter.
     */
    private final List<DaoSceneBean> sceneList = new ArrayList<>(4);
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private LoadingDialog2 loadingDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.item_tabfragment_task;
    }

    @Override
    protected void initView(View view) {
        // Paired with unregister in onDestroyView(). Registering twice without it would throw in EventBus.
        EventBus.getDefault().register(this);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewTask.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_trans_h10));
        recyclerViewTask.addItemDecoration(dividerItemDecoration);
        setupAdapter();
        srvSceneAuto.setColorSchemeResources(R.color.green_blue, R.color.value_ffcd00, R.color.value_fe3824);
        // Pull to refresh posts a PositionHolder of 0. sceneFreshEvent here only reacts to 1, so
        // this post alone neither reloads this list nor stops its spinner.
        srvSceneAuto.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EventBus.getDefault().post(new PositionHolder(0));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        hideLoading();
        for (Call handle : requests) {
            if (!handle.isCanceled()) {
                handle.cancel();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneFreshEvent(PositionHolder positionHolder) {
        // Only position 1 reloads this list: the spinner is stopped first, then the rows are read
        // again from the database.
        if (positionHolder.getPosition() == 1) {
            if (srvSceneAuto.isRefreshing()) {
                srvSceneAuto.setRefreshing(false);
            }
            loadScenes();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneManageEvent(SceneStatus sceneStatus) {
        // Acts only on a SceneStatus with result code 1 and isEnabled false; any other event is
        // ignored.
        if (sceneStatus.getResultCode() == 1 && !sceneStatus.isEnabled()) {
            DaoSceneBean scene = sceneStatus.getScene();
            if (adapter != null) {
                int pos = sceneStatus.getPosition();
                // A position means an existing row. The row is removed, and a non-null scene is
                // put back at the same index as an edit; otherwise the removal stands. For
                // example, editing row 2 of 5 removes it, re-adds it at index 2 and refreshes just
                // that row.
                if (pos != -1) {
                    //删除或编辑
                    sceneList.remove(pos);
                    if (scene != null) {
                        //编辑
                        sceneList.add(pos, scene);
                        adapter.notifyItemChanged(pos);
                    } else {
                        //删除
                        adapter.notifyItemRemoved(pos);
                    }
                } else {
                    // Without a position, a non-null scene is new and goes to the top; with no
                    // scene at all, the whole list is reloaded.
                    if (scene != null) {
                        sceneList.add(0, scene);
                        adapter.notifyItemInserted(0);
                    } else {
                        loadScenes();
                    }
                }
            }
        }
    }

    @Override
    protected void lazyLoad() {
        loadScenes();
    }

    private void setupAdapter() {
        adapter = new SceneAutoAdapter(sceneList, context, false);
        adapter.setListener(ItemTabSceneAuto.this);
        RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setLongPressTimeout(1000);
        dragDropManager.setInitiateOnLongPress(false);
        // The cast needs the material_shadow_z3 drawable to be a nine-patch, or it throws
        // ClassCastException.
        dragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(context, R.drawable.material_shadow_z3));
        ComposedAdapter composedAdapter = new ComposedAdapter();
        // The drag manager wraps the scene adapter, and the ComposedAdapter holding that wrapper
        // becomes the RecyclerView's adapter.
        composedAdapter.addAdapter(dragDropManager.createWrappedAdapter(adapter));
        dragDropManager.attachRecyclerView(recyclerViewTask);
        recyclerViewTask.setAdapter(composedAdapter);
    }

    private void loadScenes() {
        // Reads every stored scene except those of type "点击", highest AutoSort first and, within
        // equal AutoSort, lowest ExpressionId first. For example, AutoSort values 3 and 3 with ids
        // 9 and 4, plus a scene with AutoSort 1, come out as id 4, id 9, then the AutoSort 1
        // scene.
        List<DaoSceneBean> data = DatabaseManager.getInstance().getSceneBeanDao().queryBuilder()
                .where(DaoSceneBeanDao.Properties.ExpressionType.notEq("点击"))
                .orderDesc(DaoSceneBeanDao.Properties.AutoSort)
                .orderAsc(DaoSceneBeanDao.Properties.ExpressionId).list();

        // Replaces the list contents in place and redraws all rows.
        sceneList.clear();
        sceneList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    private void showLoading() {
        if (isDetached() || isRemoving() || getActivity().isFinishing()) {
            //如果已经销毁不再显示loading
            return;
        }
        // The dialog is made non-cancelable, so the user cannot dismiss it while a status request
        // is pending; only hideLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(context);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showCentered();
    }

    private void hideLoading() {
        // Does nothing when no dialog was created or it is already hidden, so both callbacks and
        // onDestroyView can call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSceneCheckedChanged(final int position, boolean isChecked) {
        showLoading();
        final DaoSceneBean scene = sceneList.get(position);
        Map<String, String> params = new HashMap<>();
        // The server takes the status as one of two text codes, one for enabled and one for
        // disabled.
        String statusCode = isChecked ? "正常" : "禁用";
        params.put("expressionId", String.valueOf(scene.getExpressionId()));
        params.put("statusCode", statusCode);
        // The callback keeps the position and scene from the moment of the toggle, and the handle
        // is stored in requests.
        Call requestHandle = HttpHelper.getInstance().put(ApiUrls.EXPRESSION_STATUS, params, new JsonCallback<SceneBean>(context, SceneBean.class, null) {
            @Override
            public void onSuccess(List<SceneBean> data) {
                // An empty reply is handled as a failure with null arguments, which shows the
                // generic network error text.
                if (data.isEmpty()) {
                    onFailure(null, null, null);
                    return;
                }
                SceneBean sceneBean = data.get(0);
                // Takes the status the server returned rather than isChecked, saves it to the
                // scene table and rebinds the row.
                scene.setStatusCode(sceneBean.getStatusCode());
                DatabaseManager.getInstance().getSceneBeanDao().update(scene);
                sceneList.remove(position);
                sceneList.add(position, scene);
                adapter.notifyItemChanged(position);
                hideLoading();
            }

            @Override
            public void onFailure(String msg, Call requestHandle, Throwable throwable) {
                // The scene was not changed, so rebinding redraws the row from its stored data
                // instead of the switch position the user chose.
                adapter.notifyItemChanged(position);
                hideLoading();
                // A null or empty message falls back to the net_error string.
                msg = TextUtils.isEmpty(msg) ? ItemTabSceneAuto.this.getContext().getString(R.string.net_error) : msg;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
        requests.add(requestHandle);
    }

    @Override
    public void onSceneClick(int position, DaoSceneBean scene) {
        // Passes the row index and the scene as the "index" and "scene" extras. A non-zero
        // templateId opens SceneRecomActivity and zero opens SceneCustoActivity.
        Intent intent = new Intent();
        intent.putExtra("index", position);
        intent.putExtra("scene", scene);
        if (scene.getTemplateId() != 0) {
            intent.setClass(context, SceneRecomActivity.class);
        } else {
            intent.setClass(context, SceneCustoActivity.class);
        }
        startActivity(intent);
    }
}
