/*
 * Shows the locally stored scenes of one expression type in a two-column grid and keeps that grid
 * in step with EventBus traffic. initView registers for events and builds the adapter around the
 * shared scenes list. lazyLoad and position-1 PositionHolder events reload that list from the
 * database, while SceneStatus events patch single rows. A row click opens a scene editor chosen by
 * template id. A long press sends an execute request whose handle is kept so onDestroyView can
 * cancel it.
 */
package com.ralmelor.smarthome.uis.mains;

import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.obvifen.smarthome_app.widgets.GridSpaceRVDecoration;
import com.ralmelor.smarthome.adapter.mains.SceneSceneAdapter;
import com.ralmelor.smarthome.bases.BaseLazyFragment;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.uis.scenes.SceneCustoActivity;
import com.ralmelor.smarthome.uis.scenes.SceneRecomActivity;

import app.model.PositionHolder;
import app.model.SceneStatus;
import okhttp3.Call;
import app.util.ScreenUtils;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemTabSceneScene extends BaseLazyFragment implements SceneSceneAdapter.OnSceneActionListener {
    @BindView(R.id.recycler_view_scene)
    RecyclerView recyclerViewScene;
    @BindView(R.id.srl_scene_scene)
    SwipeRefreshLayout srlSceneScene;
    /**
     * Built once in setupAdapter and reads straight from scenes, so every change to scenes must be
     * followed by one of its notify calls.
     */
    private SceneSceneAdapter sceneAdapter;
    /**
     * Each long press appends one handle. The entries stay in the list until onDestroyView() runs, and there
     * every handle not already cancelled is cancelled.
     */
    private List<Call> requests = new ArrayList<>();
    /**
     * Final because the adapter keeps this exact instance; reloads clear and refill it rather than
     * replacing it.
     */
    private final List<DaoSceneBean> scenes = new ArrayList<>(4);

    @Override
    protected int getLayoutId() {
        return R.layout.item_tabfragment_scene;
    }

    @Override
    protected void initView(View rootView) {
        // Paired with the unregister in onDestroyView; without it neither subscriber below
        // receives events.
        EventBus.getDefault().register(this);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerViewScene.setLayoutManager(layoutManager);
        // Two columns with 16dp gaps, converted to pixels for the current screen density.
        GridSpaceRVDecoration decoration = new GridSpaceRVDecoration(2, ScreenUtils.dpToPx(16f), false);
        recyclerViewScene.addItemDecoration(decoration);
        setupAdapter();
        srlSceneScene.setColorSchemeResources(R.color.green_blue, R.color.value_ffcd00, R.color.value_fe3824);
        srlSceneScene.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posts position 0, while this class's own subscriber reacts only to position 1,
                // so the spinner started by this pull is cleared here only when a position-1 event
                // arrives.
                EventBus.getDefault().post(new PositionHolder(0));
            }
        });

    }


    /**
     * Wraps sceneAdapter for drag-and-drop and puts the wrapper inside a ComposedAdapter. Both
     * automatic drag starts, on move and on long press, are switched off.
     */
    private void setupAdapter() {
        sceneAdapter = new SceneSceneAdapter(scenes, context, false);
        sceneAdapter.setListener(this);
        RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setLongPressTimeout(1000);
        dragDropManager.setInitiateOnLongPress(false);
        // The drawable is cast to NinePatchDrawable, so the shadow resource must be a nine-patch
        // or this line throws ClassCastException.
        dragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(context, R.drawable.material_shadow_z3));
        ComposedAdapter adapter = new ComposedAdapter();
        // The RecyclerView gets the ComposedAdapter, which holds the result of
        // dragDropManager.createWrappedAdapter(sceneAdapter), not sceneAdapter itself.
        adapter.addAdapter(dragDropManager.createWrappedAdapter(sceneAdapter));
        dragDropManager.attachRecyclerView(recyclerViewScene);
        recyclerViewScene.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in step with the register in initView, so no event reaches this fragment
        // after its views are gone.
        EventBus.getDefault().unregister(this);
        for (Call request : requests) {
            if (!request.isCanceled()) {
                request.cancel();
            }
        }
    }

    /**
     * Only position 1 is handled: it stops any running refresh spinner and reloads from the
     * database; other positions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneFreshEvent(PositionHolder holder) {
        if (holder.getPosition() == 1) {
            if (srlSceneScene.isRefreshing()) {
                srlSceneScene.setRefreshing(false);
            }
            loadScenes();
        }
    }

    /**
     * Acts only when the result code is 1 and the status is enabled. The position and scene pick
     * one of four edits: a position with no scene removes that row; a position with a scene
     * replaces it (position 2 removes index 2, reinserts the new bean at 2 and notifies a change
     * there); no position with a scene inserts it at the top; and neither triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneManageEvent(SceneStatus status) {
        if (status.getResultCode() == 1 && status.isEnabled()) {
            DaoSceneBean scene = status.getScene();
            // Skips events that arrive before setupAdapter has built the adapter.
            if (sceneAdapter != null) {
                int index = status.getPosition();
                if (index != -1) {
                    scenes.remove(index);
                    if (scene == null) {
                        sceneAdapter.notifyItemRemoved(index);
                    } else {
                        scenes.add(index, scene);
                        sceneAdapter.notifyItemChanged(index);
                    }
                } else {
                    if (scene != null) {
                        scenes.add(0, scene);
                        sceneAdapter.notifyItemInserted(0);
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

    /**
     * Reads every scene whose ExpressionType equals the fixed value, ordered by SceneSort
     * ascending and, on equal SceneSort, by ExpressionId descending. With sorts 1,1,2 and ids
     * 5,9,3 the order is 9,5,3. sceneAdapter must already exist, since it is used without a null
     * check.
     */
    private void loadScenes() {
        List<DaoSceneBean> storedScenes = DatabaseManager.getInstance().getSceneBeanDao()
                .queryBuilder()
                .where(DaoSceneBeanDao.Properties.ExpressionType.eq((Object) "点击"))
                .orderAsc(DaoSceneBeanDao.Properties.SceneSort)
                .orderDesc(DaoSceneBeanDao.Properties.ExpressionId)
                .list();
        // Clearing and refilling keeps the list instance the adapter holds; notifyDataSetChanged
        // then redraws the whole grid.
        scenes.clear();
        scenes.addAll(storedScenes);
        sceneAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSceneLongPressed(long expressionId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("expressionId", String.valueOf(expressionId));
        Call request = HttpHelper.getInstance().post(ApiUrls.SCENE_EXECUTE, params, new JsonCallback<String>(context, String.class, null, false) {
            @Override
            public void onSuccess(List<String> data) {

            }

            @Override
            public void onFailure(String message, Call failedRequest, Throwable error) {
                if (TextUtils.isEmpty(message)) {
                    message = ItemTabSceneScene.this.getString(R.string.net_error);
                }
                Toast.makeText(ItemTabSceneScene.this.context, message, Toast.LENGTH_SHORT).show();
            }
        });
        // Kept so onDestroyView can cancel it if it is still pending.
        requests.add(request);

    }

    @Override
    public void onSceneClick(int position, DaoSceneBean scene) {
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
