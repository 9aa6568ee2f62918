/*
 * Shows the scenes whose expression type is "点击" as a pick list and hands the tapped one back to
 * the calling screen. initData builds the Gson list type, attaches the adapter to the shared
 * sceneList and starts loadScenes. The HTTP callback refills that same list and switches between
 * the list and an empty view that is inflated only when first needed. A row tap copies the scene's
 * avatar, name and id into an ItemResultBean, sets it as the RESULT_OK extra and finishes, while
 * the top-left button finishes without setting a result.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.scene_adapters.SelectedSceneListAdpater;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.TitleImageView;

import okhttp3.Call;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场景类型为点击的场景
 */
public class SelectedSceneListActivity extends BaseActivity {

    @BindView(R.id.viewstub)
    ViewStub viewStub;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.list_parent)
    LinearLayout listParent;
    private SelectedSceneListAdpater adapter = null;
    /**
     * Shared with the adapter by reference, so callbacks must clear and refill it rather than
     * assign a new list, or the adapter would keep showing the old one.
     */
    List<SceneTaskBean> sceneList = new ArrayList<>();
    /**
     * Stays null until the first showEmptyView call inflates the stub.
     */
    private TitleImageView emptyView;
    /**
     * Generic List<SceneTaskBean> type passed to JsonCallback so the response can be parsed as a
     * list; it is set in initData before loadScenes runs.
     */
    private Type sceneListType;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_common_list);
        setTopCenterText(getString(R.string.scene_has_title));
        applyStatusBarStyle(R.color.value_EDEDEE, this);
    }

    @Override
    protected void initData(Bundle bundle) {
        sceneListType = new TypeToken<List<SceneTaskBean>>() {
        }.getType();
        adapter = new SelectedSceneListAdpater(this, sceneList);
        list.setAdapter(adapter);
        loadScenes();
    }

    @OnClick({R.id.base_top_left})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    @OnItemClick(R.id.list)
    public void onHandleClick(int position) {
        // The position indexes sceneList directly, which matches the rows because the adapter was
        // built on this same list.
        SceneTaskBean bean = sceneList.get(position);
        ItemResultBean resultBean = new ItemResultBean();
        resultBean.setExpressionAvatar(bean.getExpressionAvatar());
        resultBean.setExpressionName(bean.getExpressionName());
        resultBean.setExpressionId(bean.getExpressionId());
        Intent intent = new Intent();
        // The caller reads the chosen scene from the extra under the key sceneItemResultBean.
        intent.putExtra("sceneItemResultBean", resultBean);
        setResult(RESULT_OK, intent);
        finish();
    }


    public void showList() {
        list.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        list.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so the inflated view is kept and later calls just
        // make it visible again.
        if (emptyView == null) {
            ViewStub stub = (ViewStub) listParent.findViewById(R.id.view_stub);
            emptyView = (TitleImageView) stub.inflate();
            emptyView.setTitle(getString(R.string.scene_has_no_scene));
            emptyView.setSelected(true);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 加载场景类型为点击的场景信息
     */
    private void loadScenes() {
        Map<String, String> map = new HashMap<String, String>();
        // The server returns only scenes of this expression type.
        map.put("expressionType", "点击");
        HttpHelper.getInstance().get(ApiUrls.SCENE_TASK_LIST, map, new JsonCallback<SceneTaskBean>(this, SceneTaskBean.class, sceneListType) {
            @Override
            public void onSuccess(List<SceneTaskBean> data) {
                // Clearing and adding in place keeps the adapter's reference valid;
                // notifyDataSetChanged then redraws it after the visibility switch.
                sceneList.clear();
                sceneList.addAll(data);
                if (CommonUtils.isNotEmpty(sceneList)) {
                    showList();
                } else {
                    showEmptyView();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String erroInfo, Call requestHandle, Throwable throwable) {
                // An empty message falls back to the generic network error text; rows from an
                // earlier load stay in sceneList, but the list view is hidden.
                if (TextUtils.isEmpty(erroInfo)) {
                    erroInfo = getResources().getString(R.string.net_error);
                }
                Toast.makeText(SelectedSceneListActivity.this, erroInfo, Toast.LENGTH_SHORT).show();
                showEmptyView();
            }
        });
    }

}
