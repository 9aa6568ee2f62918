/*
 * Shows the scene icons listed in the raw scene_icons JSON resource in a grid and returns the one
 * the user taps. initData parses the resource with Gson into SceneTemplateBean objects for
 * SceneIconAdapter. onItemClick sends the tapped item's avatar back under sceneIconAvatar with
 * RESULT_OK and then finishes.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.scene_adapters.SceneIconAdapter;
import com.ralmelor.smarthome.beans.scenes.SceneTemplateBean;
import app.util.AppUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 场景图标页面，可选择存本地的不同图标样式
 */
public class SceneIconActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.scene_icon_gridView)
    GridView sceneIconGridView;
    private SceneIconAdapter adapter;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_scene_icons);
        applyStatusBarStyle(R.color.value_E0EDEDEE, this);
        setTopCenterText(getString(R.string.scene_icon_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Type type = new TypeToken<List<SceneTemplateBean>>() {
        }.getType();
        String json = AppUtils.readRawResource(this, R.raw.scene_icons);
        Gson gson = new Gson();
        List<SceneTemplateBean> lists = gson.fromJson(json, type);
        adapter = new SceneIconAdapter(this, lists);
        sceneIconGridView.setAdapter(adapter);
        sceneIconGridView.setOnItemClickListener(this);
    }

    @OnClick(R.id.base_top_left)
    public void onClick() {
        finish();
    }

    // 选择图标
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SceneTemplateBean bean = (SceneTemplateBean) adapter.getItem(position);
        // A null item leaves the screen open and sends no result.
        if (bean != null) {
            Intent intent = new Intent();
            intent.putExtra("sceneIconAvatar", bean.getSceneAvatar());
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
