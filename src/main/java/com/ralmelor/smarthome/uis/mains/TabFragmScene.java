/*
 * Runs the scene tab: a two-page pager (scene and automation fragments) under a background image
 * that pans as the pages scroll. lazyLoad fetches the scene sort from the server, saves it through
 * SceneUtils and posts PositionHolder(1). On that first load it builds the pager whether the
 * request succeeds or fails, and the top buttons stay disabled until then. Later PositionHolder(0)
 * events refetch without rebuilding the pager, with sceneLoading preventing overlapping requests.
 * EditSceneEvent switches the visible page.
 */
package com.ralmelor.smarthome.uis.mains;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.events.EditSceneEvent;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.ViewPagerIndicator;
import com.ralmelor.smarthome.bases.BaseLazyFragment;
import com.ralmelor.smarthome.beans.scenes.SceneSortBean;
import com.ralmelor.smarthome.uis.scenes.SceneManageActivity;
import com.ralmelor.smarthome.uis.scenes.SceneTypeActivity;

import app.model.PositionHolder;
import okhttp3.Call;
import app.sync.SceneUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFragmScene extends BaseLazyFragment implements ViewPagerIndicator.PageChangeListener {
    @BindView(R.id.iv_srcoll)
    ImageView ivSrcoll;
    @BindView(R.id.aciv_scene_edit)
    AppCompatImageView acivSceneEdit;
    @BindView(R.id.aciv_scene_add)
    AppCompatImageView acivSceneAdd;
    @BindView(R.id.ll_scene_top)
    LinearLayout llSceneTop;
    @BindView(R.id.vp_scene)
    ViewPager vpScene;
    @BindView(R.id.vpi_scene)
    ViewPagerIndicator vpiScene;

    /**
     * Pixels the background image moves per page, set once in initView.
     */
    private int scrollDistance = 0;

    private boolean sceneLoading = false;   // 场景是否正在加载

    @Override
    protected int getLayoutId() {
        return R.layout.tabfrag_v3_scene;
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        llSceneTop.setPadding(0, ScreenUtils.getStatusBarHeight(context), 0, 0);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.scroll_img_scene);
        // The difference between the image's intrinsic width and the screen width: a 1440px image
        // on a 1080px screen gives 360. Math.abs keeps it positive when the image is narrower.
        int maxMoveDistance = drawable.getIntrinsicWidth() - screenWidth;
        scrollDistance = Math.abs(maxMoveDistance);
        // The buttons stay disabled until setupPager runs.
        setTopButtonsEnabled(false);
    }

    @Override
    protected void lazyLoad() {
        loadSceneSort(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cleared so the flag does not stay set when the view is recreated.
        sceneLoading = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editSceneEvent(EditSceneEvent event) {
        // 点击类场景切换到第一页
        if (event.getSceneType().equals("点击")) {
            if (vpScene.getCurrentItem() != 0) {
                vpScene.setCurrentItem(0);
            }
        }
        // 其他场景切换到第二页
        else {
            if (vpScene.getCurrentItem() != 1) {
                vpScene.setCurrentItem(1);
            }
        }
    }

    @OnClick({R.id.aciv_scene_edit, R.id.aciv_scene_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aciv_scene_edit:
                Intent intent = new Intent(context, SceneManageActivity.class);
                // Passes the current page index so the manage screen opens on the matching page.
                intent.putExtra("index", vpScene.getCurrentItem());
                startActivity(intent);
                break;
            case R.id.aciv_scene_add:
                startActivity(new Intent(context, SceneTypeActivity.class));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Shifts the image left by scrollDistance per page: with 360, halfway from page 0 (offset
        // 0.5) gives -180px, and page 1 gives -360px. The setter is skipped when the value is
        // unchanged.
        float moveDistance = -1.0f * scrollDistance * (position + positionOffset);
        if (moveDistance != ivSrcoll.getTranslationX()) {
            ivSrcoll.setTranslationX(moveDistance);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneFreshEvent(PositionHolder positionHolder) {
        // Only position-0 events trigger a reload, and only while no request is pending; the pager
        // is not rebuilt.
        if (positionHolder.getPosition() == 0 && !sceneLoading) {
            loadSceneSort(false);
        }
    }

    private void loadSceneSort(final boolean showTabs) {
        // Every callback path clears the flag. An empty result is routed into onFailure, so both
        // paths post PositionHolder(1) and build the pager when showTabs is set. This fragment's
        // subscriber ignores position 1, so the post does not trigger another load here.
        sceneLoading = true;
        Map<String, String> param = new HashMap<>(1);
        HttpHelper.getInstance().get(ApiUrls.SCENE_SORT, param, new JsonCallback<SceneSortBean>(context, SceneSortBean.class, null) {
            @Override
            public void onSuccess(List<SceneSortBean> result) {
                if (result.isEmpty()) {
                    onFailure(null, null, null);
                } else {
                    // Only the first sort bean is saved.
                    SceneUtils.saveScenesWithSort(result.get(0));
                    EventBus.getDefault().post(new PositionHolder(1));
                    sceneLoading = false;
                    if (showTabs) {
                        setupPager();
                    }
                }
            }

            @Override
            public void onFailure(String msg, Call requestHandle, Throwable throwable) {
                sceneLoading = false;
                EventBus.getDefault().post(new PositionHolder(1));
                if (showTabs) {
                    setupPager();
                }
            }
        });
    }

    private void setupPager() {
        // Each call creates new child fragments; their order fixes the page indexes used by
        // editSceneEvent and by the tab titles below.
        final Fragment[] fragments = {new ItemTabSceneScene(), new ItemTabSceneAuto()};
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };
        List<String> tabItemTitles = new ArrayList<String>(2);
        tabItemTitles.add(getString(R.string.scene_mode_scene));
        tabItemTitles.add(getString(R.string.scene_mode_task));
        vpiScene.setTabItemTitles(tabItemTitles);
        vpScene.setAdapter(pagerAdapter);
        // The indicator attaches after the adapter is set and starts at page 0; registering this
        // fragment as its listener drives onPageScrolled.
        vpiScene.setupWithViewPager(vpScene, 0);
        vpiScene.setOnPageChangeListener(this);
        setTopButtonsEnabled(true);
    }

    private void setTopButtonsEnabled(boolean enabled) {
        acivSceneEdit.setEnabled(enabled);
        // Disabled buttons are dimmed to 0.8 alpha.
        acivSceneEdit.setAlpha(enabled ? 1 : 0.8f);
        acivSceneAdd.setEnabled(enabled);
        acivSceneAdd.setAlpha(enabled ? 1 : 0.8f);
    }
}
