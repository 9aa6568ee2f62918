/*
 * Lists the entries of expression type "定时" or "条件" in one column and lets each be opened or
 * switched on and off. initViews wires up the adapter, tap handling and listType, then calls
 * loadTasks to fetch every scene and keep only those two types. Switch toggles come back through
 * onTaskSwitched, which posts the new status and updates the row when the reply arrives. EventBus
 * handlers reload the list or patch one row after edits, and onDestroyView cancels the kept calls
 * and releases the EventBus registration.
 */
package com.obvifen.smarthome_app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.NormalSceneActvity;
import com.obvifen.smarthome_app.adapters.scene_adapters.TaskAdapter;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskBean;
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

public class ItemFragmentTask extends BaseLazyFragment
        implements TaskAdapter.OnTaskSwitchListener{
    @BindView(R.id.recyclerView_task)
    RecyclerView recyclerViewTask;

    private Type listType;
    /**
     * Per-instance list, unlike the static list in ItemFragmentScene; it holds only "定时" and "条件"
     * entries and is shared with the adapter.
     */
    private List<SceneTaskBean> tasks = new ArrayList<>();
    private TaskAdapter adapter;
    private List<Call> subscriptions = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_tabfragment_task, container, false);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        EventBus.getDefault().register(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewTask.setLayoutManager(layoutManager);

        // Passing this registers the fragment as the adapter's switch listener, so toggles reach
        // onTaskSwitched.
        adapter = new TaskAdapter(context, tasks, this);
        recyclerViewTask.setAdapter(adapter);

        recyclerViewTask.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerViewTask) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View currentView) {
                // getLayoutPosition can be RecyclerView.NO_POSITION (-1), and the list may have
                // shrunk, so the index is range-checked before use.
                final int clickPosition = vh.getLayoutPosition();

                if (clickPosition < 0 || clickPosition >= tasks.size()){
                    return;
                }

                SceneTaskBean sceneTask = tasks.get(clickPosition);

                if (sceneTask != null){
                    Intent intent = new Intent(context, NormalSceneActvity.class);
                    intent.putExtra("sceneExpressionId",sceneTask.getExpressionId());
                    intent.putExtra("sceneTaskClickPosition", clickPosition);
                    ItemFragmentTask.this.startActivity(intent);
                }
            }
        });

        TypeToken<List<SceneTaskBean>> typeToken = new TypeToken<List<SceneTaskBean>>() {
        };

        // Assigned before loadTasks, because the callback built there captures listType when it is
        // constructed.
        listType = typeToken.getType();

        loadTasks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editSceneEvent(EditSceneEvent eventBean) {
        // A network event reloads everything; otherwise only deletions of "定时" or "条件" entries at
        // a valid index are applied locally.
        if (eventBean.isNetwork()){
            loadTasks();
        }else {
            if (eventBean.getSceneType().equals("定时") || eventBean.getSceneType().equals("条件")){
                int clickPosition = eventBean.getClickPosition();
                if (clickPosition >= 0 && clickPosition < tasks.size()){
                    if (eventBean.isDeleted()){
                        tasks.remove(clickPosition);
                        adapter.notifyItemRemoved(clickPosition);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneDetailsEvent(SceneDetailsEvent eventBean) {
        String sceneType = eventBean.getSceneType();
        // Only "定时" details are patched in place; events with any other type leave the list
        // unchanged.
        if (sceneType != null && sceneType.equals("定时")) {
            int clickPosition = eventBean.getClickPosition();
            if (clickPosition >= 0 && clickPosition < tasks.size()) {
                SceneTaskBean sceneTaskBean = eventBean.getSceneTaskBean();
                if (sceneTaskBean != null){
                    // Replaces the bean at the same index, so the list size stays the same and
                    // only that row is redrawn.
                    tasks.remove(clickPosition);
                    tasks.add(clickPosition, sceneTaskBean);
                    adapter.notifyItemChanged(clickPosition);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
        // Cancels each call that is still pending once the view is destroyed.
        for (Call subscription: subscriptions){
            if (!subscription.isCanceled()){
                subscription.cancel();
            }
        }
    }

    /**
     * Sends no filter parameters, so the type filtering happens on this side. A reply with types
     * 点击, 定时 and 条件 leaves 2 entries in tasks.
     */
    private void loadTasks() {
        HashMap<String, String> task_map = new HashMap<>();
        Call request = HttpHelper.getInstance().get(ApiUrls.SCENE_LIST, task_map,
                new JsonCallback<SceneTaskBean>(context, SceneTaskBean.class, listType) {
                    @Override
                    public void onSuccess(List<SceneTaskBean> responseBeans) {
                        if (!tasks.isEmpty()) {
                            tasks.clear();
                        }

                        for (SceneTaskBean task : responseBeans) {
                            if (task.getExpressionType().equals("定时") || task.getExpressionType().equals("条件")){
                                tasks.add(task);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errMsg, Call requestError, Throwable e) {
                        String msg = TextUtils.isEmpty(errMsg) ? ItemFragmentTask.this.getResources().getString(R.string.net_error) : errMsg;
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });

        subscriptions.add(request);
    }

    @Override
    public void onTaskSwitched(boolean isChecked, RecyclerView.ViewHolder vh) {
        // Taken when the switch is flipped; the callbacks below search again, because the list can
        // change while the request is in flight.
        int clickPosition = vh.getLayoutPosition();

        if (clickPosition < 0 || clickPosition >= tasks.size()){
            return;
        }

        SceneTaskBean taskBean = tasks.get(clickPosition);

        if (taskBean == null){
            return;
        }

        Map<String, String> taskMap = new HashMap<>();

        // A checked switch sends status "正常" and an unchecked one sends "禁用".
        String statusCode = isChecked ? "正常" : "禁用";
        taskMap.put("expressionId", taskBean.getExpressionId());
        taskMap.put("statusCode", statusCode);

        Call request = HttpHelper.getInstance().post(ApiUrls.SCENE_STATUS, taskMap, new JsonCallback<String>(context, String.class, null, false) {
            @Override
            public void onSuccess(List<String> responseBeans) {
                // Finds the bean by indexOf when the reply arrives. If no element matches, only
                // the detached bean's status is updated and no row is redrawn.
                int position = tasks.indexOf(taskBean);
                taskBean.setStatusCode(statusCode);
                if (position >= 0) {
                    tasks.remove(position);
                    tasks.add(position, taskBean);
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(String errMsg, Call requestError, Throwable e) {
                // The bean's status was not changed, so redrawing the row shows it from the old
                // status; a missing bean is skipped.
                int position = tasks.indexOf(taskBean);
                if (position >= 0) {
                    adapter.notifyItemChanged(position);
                }

                String msg = TextUtils.isEmpty(errMsg) ? ItemFragmentTask.this.getResources().getString(R.string.net_error) : errMsg;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });

        subscriptions.add(request);
    }
}
