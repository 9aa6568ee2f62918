/*
 * Picker screen that shows scene avatars in a grid from SceneIconsAdapter. Tapping a cell returns
 * that item's avatar name under "sceneIconAvatar" with RESULT_OK and closes; SceneCustoActivity
 * reads it for request 12291 and passes it to setAvatar. The back arrow closes without a result,
 * so the caller keeps its current avatar.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.ralmelor.smarthome.adapter.scenes.SceneIconsAdapter;
import com.ralmelor.smarthome.bases.BaseActivity;

/**
 * 场景图标
 */
public class SceneIconsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.gv_scene_icon)
    GridView gvSceneIcon;

    private SceneIconsAdapter iconAdapter;

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_icons;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        topActvTitle.setText(R.string.scene_icon_title);
        iconAdapter = new SceneIconsAdapter(this);
        gvSceneIcon.setAdapter(iconAdapter);
        gvSceneIcon.setOnItemClickListener(this);
    }

    @OnClick(R.id.top_aciv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position is the avatar name string.
        String avatarName = (String) iconAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("sceneIconAvatar", avatarName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
