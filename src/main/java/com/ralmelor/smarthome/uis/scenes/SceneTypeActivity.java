/*
 * Shows the scene templates fetched from the server and opens the custom or recommended scene
 * editor for the tapped card. initViews sets the title and starts the request. On success,
 * showTemplates fills the list; on failure, a toast appears. The request handle is kept so
 * onDestroy can cancel it, and an OK result from either editor, started under request code 12289,
 * closes this screen too.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.PayCardClickListener;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.ralmelor.smarthome.adapter.scenes.SceneTypeAdapter;
import com.ralmelor.smarthome.bases.BaseActivity;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.SceneTemplateBean;

import com.google.gson.reflect.TypeToken;
import okhttp3.Call;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SceneTypeActivity extends BaseActivity {
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.rv_scene_type)
    RecyclerView rvSceneType;
    private Call templateRequest = null;

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_type;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        topActvTitle.setText(R.string.add_scene_title);

        Type type = new TypeToken<List<SceneTemplateBean>>() {
        }.getType();
        //情景模板请求 加载
        templateRequest = HttpHelper.getInstance().get(ApiUrls.SCENE_TEMPLATES, new HashMap<String, String>(),
                new JsonCallback<SceneTemplateBean>(this, SceneTemplateBean.class, type) {
                    @Override
                    public void onSuccess(List<SceneTemplateBean> templates) {
                        //列表
                        showTemplates(templates);
                    }

                    @Override
                    public void onFailure(String message, Call requestHandle, Throwable throwable) {
                        String msg = TextUtils.isEmpty(message) ?
                                getString(R.string.net_error) : message;
                        Toast.makeText(SceneTypeActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initViews has stored a handle.
        if (templateRequest != null && !templateRequest.isCanceled()) {
            templateRequest.cancel();
        }
    }

    @OnClick(R.id.top_aciv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from an editor started with 12289 closes this screen; cancelling an
        // editor returns the user to the list.
        if (resultCode == RESULT_OK && requestCode == 12289) {
            finish();
        }
    }

    private void showTemplates(final List<SceneTemplateBean> templates) {
        SceneTypeAdapter adapter = new SceneTypeAdapter(templates, this);
        adapter.setListener(new PayCardClickListener() {
            @Override
            public void onCardClick(int position) {
                Intent intent = new Intent();
                // Card positions are offset by one against templates: position 0 opens the custom
                // editor, and position n opens the recommended editor with templates.get(n - 1),
                // so tapping position 2 sends the second template.
                if (position == 0) {
                    intent.setClass(SceneTypeActivity.this, SceneCustoActivity.class);
                } else {
                    intent.setClass(SceneTypeActivity.this, SceneRecomActivity.class);
                    intent.putExtra("sceneTemplate", templates.get(position - 1));
                }
                // Both editors receive a null scene extra from this screen.
                intent.putExtra("scene", (DaoSceneBean) null);
                startActivityForResult(intent, 12289);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvSceneType.setLayoutManager(manager);
        // The vertical divider is added alongside the layout manager before the adapter is set.
        rvSceneType.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvSceneType.setAdapter(adapter);
    }
}
