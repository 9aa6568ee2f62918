/*
 * Shows the scenes of expression type "点击" in a two-column grid, opens a details screen on tap and
 * sends an execute request on long press. initViews builds the list, adapter and touch listener,
 * then calls loadScenes to fill the list from the server. Two EventBus handlers keep the list in
 * step after edits elsewhere, either by reloading it or by patching one position. Every request
 * Call is kept in subscriptions so that onDestroyView can cancel it, and onDestroyView also
 * releases the EventBus registration made in initViews.
 */
package com.obvifen.smarthome_app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.NormalSceneActvity;
import com.obvifen.smarthome_app.activities.RecomSceneActivity;
import com.obvifen.smarthome_app.adapters.scene_adapters.SceneAdapter;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskTempBean;
import com.obvifen.smarthome_app.events.EditSceneEvent;
import com.obvifen.smarthome_app.events.SceneDetailsEvent;
import com.obvifen.smarthome_app.helpers.OnRecyclerItemClickListener;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemFragmentScene extends BaseLazyFragment {
    @BindView(R.id.recyclerView_scene)
    RecyclerView recyclerViewScene;

    /**
     * Static, so every instance of this fragment, and any other class, sees one list; the adapter
     * is built directly on it, so changes here must be followed by an adapter notify call.
     */
    public static List<SceneTaskTempBean> sceneTempBeans = new ArrayList<>();
    /**
     * The generic List<SceneTaskBean> type, which JsonCallback receives for list responses; it
     * must be set before loadScenes runs.
     */
    private Type listType;
    private SceneAdapter adapter;
    /**
     * Grows with every request this fragment makes; onDestroyView walks it to cancel calls that
     * are still pending.
     */
    private List<Call> subscriptions = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_tabfragment_scene, container, false);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        EventBus.getDefault().register(this);

        // The anonymous subclass keeps the List<SceneTaskBean> type argument, which Gson's
        // TypeToken can read at runtime despite erasure.
        TypeToken<List<SceneTaskBean>> typeToken = new TypeToken<List<SceneTaskBean>>() {
        };

        listType = typeToken.getType();

        // Because the list is static, it can still hold rows from an earlier view; it is emptied
        // before a new adapter is built on it.
        sceneTempBeans.clear();

        adapter = new SceneAdapter(context, sceneTempBeans);
        recyclerViewScene.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerViewScene.setLayoutManager(layoutManager);

        recyclerViewScene.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerViewScene) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View currentView) {
                if (currentView == null || vh == null){
                    return;
                }
                // The layout position indexes sceneTempBeans directly, because the adapter was
                // built on that same list.
                int clickPosition = vh.getLayoutPosition();
                SceneTaskTempBean tempBean = sceneTempBeans.get(clickPosition);
                if (tempBean == null){
                    return;
                }
                SceneTaskBean sceneTaskBean = tempBean.getSceneTaskBean();
                if (sceneTaskBean == null){
                    return;
                }
                String templateId = sceneTaskBean.getTemplateId();
                Intent intent = null;
                // TextUtils.isEmpty is true for both null and "", so a scene without a template id
                // opens NormalSceneActvity, and one with an id opens RecomSceneActivity.
                if (TextUtils.isEmpty(templateId)){
                    intent = new Intent(context, NormalSceneActvity.class);
                }else {
                    intent = new Intent(context, RecomSceneActivity.class);
                }
                intent.putExtra("sceneTemplateId", templateId);
                // The row position travels with the intent; the event handlers below locate the
                // row to patch by a clickPosition.
                intent.putExtra("sceneTaskClickPosition", clickPosition);
                intent.putExtra("sceneName", sceneTaskBean.getExpressionName());
                intent.putExtra("sceneExpressionId", sceneTaskBean.getExpressionId());
                ItemFragmentScene.this.startActivity(intent);
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh, View currentView, MotionEvent event) {
                if (currentView == null || vh == null){
                    return;
                }
                int clickPosition = vh.getLayoutPosition();
                SceneTaskTempBean tempBean = sceneTempBeans.get(clickPosition);
                if (tempBean == null){
                    return;
                }
                SceneTaskBean sceneTaskBean = tempBean.getSceneTaskBean();
                if (sceneTaskBean == null){
                    return;
                }
                // Only enabled scenes are run when touched
                if (sceneTaskBean.getStatusCode().equals("正常")) {
                    // The row is refreshed in both branches, but only a scene whose status is "正常"
                    // also gets an execute request.
                    adapter.refreshItem(clickPosition, true);
                    executeScene(sceneTaskBean.getExpressionId());
                } else {
                    adapter.refreshItem(clickPosition, false);
                }
            }
        });

        // Runs last, because the callback it creates reads listType and later touches adapter, and
        // both are set above.
        loadScenes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editSceneEvent(EditSceneEvent eventBean) {
        // A network event reloads the whole list. Otherwise only a deletion of a "点击" scene at a
        // valid index is applied locally; for example, with 3 rows, position 3 is ignored.
        if (eventBean.isNetwork()) {
            loadScenes();
        } else {
            if (eventBean.getSceneType().equals("点击")) {
                int clickPosition = eventBean.getClickPosition();
                if (clickPosition >= 0 && clickPosition < sceneTempBeans.size()) {
                    if (eventBean.isDeleted()) {
                        sceneTempBeans.remove(clickPosition);
                        adapter.notifyItemRemoved(clickPosition);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneDetailsEvent(SceneDetailsEvent eventBean) {
        String sceneType = eventBean.getSceneType();
        if (sceneType != null && sceneType.equals("点击")) {
            int clickPosition = eventBean.getClickPosition();
            if (clickPosition >= 0 && clickPosition < sceneTempBeans.size()) {
                SceneTaskBean sceneTaskBean = eventBean.getSceneTaskBean();
                if (sceneTaskBean != null){
                    // Removing and re-inserting at the same index keeps the wrapper and its flags
                    // but swaps in the new bean. With 5 rows and position 2, the size stays 5 and
                    // only row 2 is redrawn.
                    SceneTaskTempBean tempBean = sceneTempBeans.remove(clickPosition);
                    tempBean.setSceneTaskBean(sceneTaskBean);
                    sceneTempBeans.add(clickPosition, tempBean);
                    adapter.notifyItemChanged(clickPosition);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in initViews. EventBus throws if the same subscriber registers
        // again without first unregistering.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
        // Cancels each pending call so that an in-flight request is stopped once the view is gone;
        // calls that are already canceled are skipped.
        for (Call subscription: subscriptions){
            if (!subscription.isCanceled()){
                subscription.cancel();
            }
        }
    }

    /**
     * Sends a GET to the execute URL with the scene's expressionId. A success body is ignored, and
     * a failure shows a toast.
     */
    private void executeScene(String sceneId){
        Map<String, String> map = new HashMap<>();
        map.put("expressionId", sceneId);

        Call request = HttpHelper.getInstance().get(ApiUrls.SCENE_EXECUTE, map, new JsonCallback<String>(context, String.class, null, false) {
            @Override
            public void onSuccess(List<String> responseBean) {

            }

            @Override
            public void onFailure(String errMsg, Call requestError, Throwable e) {
                // A null or empty server message falls back to the generic net_error string.
                String msg = TextUtils.isEmpty(errMsg) ? ItemFragmentScene.this.getString(R.string.net_error) : errMsg;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });

        subscriptions.add(request);
    }

    /**
     * Asks the server only for expressionType "点击" and rebuilds the whole list from the reply.
     */
    private void loadScenes() {
        Map<String, String> sceneMap = new HashMap<>();
        sceneMap.put("expressionType", "点击");
        Call request = HttpHelper.getInstance().get(ApiUrls.SCENE_LIST, sceneMap,
                new JsonCallback<SceneTaskBean>(context, SceneTaskBean.class, listType) {
                    @Override
                    public void onSuccess(List<SceneTaskBean> responseBeans) {
                        // Every reply entry gets a new wrapper, so flags set on the old wrappers
                        // are lost; notifyDataSetChanged is used because any position may have
                        // changed.
                        if (!sceneTempBeans.isEmpty()) {
                            sceneTempBeans.clear();
                        }

                        for (SceneTaskBean sceneTaskBean : responseBeans) {
                            SceneTaskTempBean taskTempBean = new SceneTaskTempBean();
                            taskTempBean.setSceneTaskBean(sceneTaskBean);
                            sceneTempBeans.add(taskTempBean);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errMsg, Call requestError, Throwable e) {
                        String msg = TextUtils.isEmpty(errMsg) ? ItemFragmentScene.this.getResources().getString(R.string.net_error) : errMsg;
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });

        subscriptions.add(request);
    }
}
