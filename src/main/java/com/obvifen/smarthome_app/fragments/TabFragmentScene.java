/*
 * Hosts the scene tab: a top bar placed below the status bar, a two-page pager with the
 * click-scene list first and the timed/condition list second, and a background image that slides
 * with paging. initData measures how far the image can move and wires the pager, indicator and
 * page listener. When an edit event arrives, the pager moves to the page that matches the event's
 * scene type. The EventBus registration made in initViews is released in onDestroyView.
 */
package com.obvifen.smarthome_app.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.AddSceneActivity;
import com.obvifen.smarthome_app.events.EditSceneEvent;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.widgets.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFragmentScene extends BaseFragment
        implements ViewPagerIndicator.PageChangeListener{
    @BindView(R.id.pageindicator)
    ViewPagerIndicator pageindicator;
    @BindView(R.id.pager_viewpager)
    ViewPager pagerViewpager;
    @BindView(R.id.srcoll_imgview)
    ImageView srcollImgview;
    @BindView(R.id.scene_topLayout)
    FrameLayout sceneTopLayout;

    /**
     * The order matters: editSceneEvent assumes page 0 is ItemFragmentScene and page 1 is
     * ItemFragmentTask.
     */
    private Fragment[] fragments;
    /**
     * How far the background image can slide, in pixels; it stays 0 until initData runs.
     */
    private int scrollDistance = 0;
    /**
     * Updated by onPageSelected so that editSceneEvent can skip switching to the page already
     * shown.
     */
    private int currentPage = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tabfragment_scene, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        EventBus.getDefault().register(this);

        // Gives the top bar a height of 48dp and a top margin equal to the status bar height, so
        // the bar sits just below the status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(48.0F));
        int rootTopPadding = ScreenUtils.getStatusBarHeight(context);
        params.setMargins(0, rootTopPadding, 0, 0);
        sceneTopLayout.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        Resources res = context.getResources();
        BitmapDrawable defaultScrollDrawable = (BitmapDrawable) res.getDrawable(R.drawable.scroll_img_scene);
        // The gap between the image's natural width and the screen width; for example, a 1440px
        // image on a 1080px screen gives 360.
        scrollDistance = Math.abs(defaultScrollDrawable.getIntrinsicWidth() - screenWidth);

        String[] scene_titles = getResources().getStringArray(R.array.scene_title_array);
        List<String> items = new ArrayList<>(2);
        Collections.addAll(items, scene_titles);

        // Both fragments are created once here, and the adapter returns these same instances for
        // positions 0 and 1.
        fragments = new Fragment[]{new ItemFragmentScene(), new ItemFragmentTask()};

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };
        pagerViewpager.setAdapter(adapter);
        pageindicator.setTabItemTitles(items);
        pageindicator.setupWithViewPager(pagerViewpager, 0);
        pageindicator.setOnPageChangeListener(this);
    }

    @OnClick({R.id.rightImg_add})
    public void onClick() {
        startActivity(new Intent(context, AddSceneActivity.class));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Shift the background image along with the pager
        float scrollX = -1f * scrollDistance * (position + positionOffset);
        // With scrollDistance 360, position 0 and offset 0.5, scrollX is -180; once page 1 has
        // settled, it is -360. The setter is skipped when the value has not changed.
        if (scrollX != srcollImgview.getTranslationX()) {
            srcollImgview.setTranslationX(scrollX);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Kept for editSceneEvent.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editSceneEvent(EditSceneEvent eventBean){
        // "点击" events switch to page 0; any other type switches to page 1.
        if (eventBean.getSceneType().equals("点击")){
            if (currentPage != 0){
                pagerViewpager.setCurrentItem(0);
            }
        }else {
            if (currentPage != 1){
                pagerViewpager.setCurrentItem(1);
            }
        }
    }

    /**
     * Pairs with the register in initViews. EventBus throws on a second register of the same
     * subscriber unless it was unregistered first.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }
}
