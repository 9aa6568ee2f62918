/*
 * Lets the user pick a scene and returns it to the caller as an activity result. initViews calls
 * loadScenes, which reads local scenes of type "点击"; if none exist on the first pass,
 * fetchSceneSorts requests the scene sort from the server, stores it through SceneUtils and calls
 * loadScenes(false), so a second empty read shows the empty message instead of fetching again.
 * Tapping a row packs that scene into an ItemSceneResultBean and finishes.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import app.sync.EmptyDataObserver;
import app.sync.SceneUtils;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.db.DaoSceneBeanDao;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.ralmelor.smarthome.adapter.scenes.SceneChooseAdapter;
import com.ralmelor.smarthome.bases.BaseActivity;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.SceneSortBean;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择场景
 */
public class SceneChooseActivity extends BaseActivity {

    /**
     * Created lazily by showLoading and then reused; it cannot be cancelled, so the user waits for
     * the request to finish.
     */
    private LoadingDialog2 loadingDialog = null;
    private final List<DaoSceneBean> sceneList = new ArrayList<>(4);
    /**
     * Reads the tapped row from sceneList by position, so the adapter must be built on this same
     * list; the expression id goes back as a string under "sceneItemResultBean" with RESULT_OK.
     */
    private EmptyDataObserver itemClickListener = new EmptyDataObserver() {
        @Override
        public void onItemClick(int position, RecyclerView.Adapter adapter) {
            DaoSceneBean bean = sceneList.get(position);
            ItemSceneResultBean resultBean = new ItemSceneResultBean();
            resultBean.setExpressionAvatar(bean.getExpressionAvatar());
            resultBean.setExpressionName(bean.getExpressionName());
            resultBean.setExpressionId(String.valueOf(bean.getExpressionId()));
            Intent intent = new Intent();
            intent.putExtra("sceneItemResultBean",resultBean);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    };
    /**
     * Holds the running sort request so a new fetch or onDestroy can cancel it.
     */
    private Call sortRequest = null;

    @BindView(R.id.actv_none_device)
    AppCompatTextView actvNoneDevice;
    @BindView(R.id.cl_scene_base_detail)
    CoordinatorLayout clSceneBaseDetail;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.rv_scene_detail)
    RecyclerView rvSceneDetail;

    protected void showLoading() {
        // No dialog is shown for a screen that is closing or already destroyed.
        if(isDestroyed()||isFinishing()){
            return;
        }
        if(loadingDialog==null){
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showCentered();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_base_detail;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        // The dialog is dismissed and a still-running sort request is cancelled once the screen is
        // gone.
        if (sortRequest != null && !sortRequest.isCanceled()) {
            sortRequest.cancel();
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        topActvTitle.setText(R.string.scene_has_title);
        loadScenes(true);
    }

    @OnClick(R.id.top_aciv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Scenes are ordered by SceneSort ascending and, for equal sort values, by ExpressionId
     * descending. An empty result triggers a server fetch only when isFirstTime is true; otherwise
     * the result, possibly empty, replaces sceneList and is redrawn.
     */
    private void loadScenes(boolean isFirstTime) {
        //过滤点击类型
        List<DaoSceneBean> sceneDaos = DatabaseManager.getInstance().getSceneBeanDao()
                .queryBuilder()
                .where(DaoSceneBeanDao.Properties.ExpressionType.eq((Object) "点击"))
                .orderAsc(DaoSceneBeanDao.Properties.SceneSort)
                .orderDesc(DaoSceneBeanDao.Properties.ExpressionId)
                .list();
        if (sceneDaos.isEmpty() && isFirstTime) {
            //第一次加载到排序
            fetchSceneSorts();
        } else {
            // hideLoading covers the path where this runs after a successful fetch.
            hideLoading();
            sceneList.clear();
            sceneList.addAll(sceneDaos);
            refreshSceneList();
        }
    }
    private void fetchSceneSorts() {
        this.showLoading();
        if (this.sortRequest != null && !this.sortRequest.isCanceled()) {
            this.sortRequest.cancel();
        }
        // The GET sends an empty parameter map; only the first returned SceneSortBean is saved
        // before the database is read again, and an empty response list is routed to onFailure
        // with a null message.
        this.sortRequest = HttpHelper.getInstance().get(ApiUrls.SCENE_SORT, new HashMap(1), new JsonCallback<SceneSortBean>(this, SceneSortBean.class, null) {
            @Override
            public void onSuccess(List<SceneSortBean> beans) {
                if (beans.isEmpty()) {
                    this.onFailure(null, null, null);
                } else {
                    SceneUtils.saveScenesWithSort(beans.get(0));
                    SceneChooseActivity.this.loadScenes(false);
                }
            }

            @Override
            public void onFailure(String message, Call requestHandle, Throwable error) {
                SceneChooseActivity.this.hideLoading();
                String toastMessage;
                // A null or empty message, as passed for an empty response, falls back to the
                // net_error string.
                if (TextUtils.isEmpty(message)) {
                    toastMessage = SceneChooseActivity.this.getString(R.string.net_error);
                } else {
                    toastMessage = message;
                }

                Toast.makeText(SceneChooseActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call with scenes sets a new layout manager, divider and adapter backed by sceneList,
     * which the click listener indexes into.
     */
    private void refreshSceneList() {
        if(sceneList.isEmpty()){
            clSceneBaseDetail.setVisibility(View.GONE);
            actvNoneDevice.setVisibility(View.VISIBLE);
            actvNoneDevice.setText(R.string.scene_has_no_scene);
        }else{
            //格式化列表
            LinearLayoutManager verticalManager = new LinearLayoutManager(this);
            verticalManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSceneDetail.setLayoutManager(verticalManager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL);
            rvSceneDetail.addItemDecoration(dividerItemDecoration);

            rvSceneDetail.setAdapter(new SceneChooseAdapter(this,sceneList,itemClickListener));
        }
    }
}
