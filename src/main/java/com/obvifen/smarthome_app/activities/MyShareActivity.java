/*
 * Hosts two pages, shares sent to others and shares received, in a ViewPager with a pair of
 * radio-button tabs placed in the title bar. The starting page comes from the "index" extra and is
 * 0 when no extras are present. Tapping a tab and swiping both recolor the tabs and switch the
 * page. Each also asks that page's fragment to reload unless the fragment reports it is already
 * loading.
 */
package com.obvifen.smarthome_app.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.GuideMainAdapter;
import com.obvifen.smarthome_app.fragments.ShareToMeFragment;
import com.obvifen.smarthome_app.fragments.ShareToOhersFragment;

public class MyShareActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.container)
    ViewPager llyContainer;

    private RadioButton shareTab = null;
    private RadioButton acceptTab = null;
    private GuideMainAdapter pagerAdapter;
    ShareToOhersFragment shareToOthersFragment = null;
    ShareToMeFragment shareToMeFragment = null;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_my_share);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        // The tab layout is inflated into the base title bar and centered; its share and accept
        // buttons can be looked up only after it has been added.
        FrameLayout flTitle = (FrameLayout) findViewById(R.id.base_top_layout);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        flTitle.addView(View.inflate(this, R.layout.layout_my_share_tab, null), flp);

        shareTab = (RadioButton) findViewById(R.id.share);
        acceptTab = (RadioButton) findViewById(R.id.accept);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        int index = 0;
        if (bundle != null) {
            index = bundle.getInt("index");
        }

        pagerAdapter = new GuideMainAdapter(getSupportFragmentManager());
        shareToOthersFragment = new ShareToOhersFragment();
        shareToMeFragment = new ShareToMeFragment();
        pagerAdapter.addFragment(shareToOthersFragment);
        pagerAdapter.addFragment(shareToMeFragment);
        llyContainer.setAdapter(pagerAdapter);
        // Keeps both fragments' pages alive while off screen, so switching pages does not recreate
        // them.
        llyContainer.setOffscreenPageLimit(2);
        llyContainer.addOnPageChangeListener(this);
        shareTab.setOnClickListener(this);
        acceptTab.setOnClickListener(this);

        // The starting page only gets requestLoad or enableLoading here, not a reload call; any
        // other index value loads neither page.
        selectTab(index);
        llyContainer.setCurrentItem(index);
        if (index == 0) {
            shareToOthersFragment.requestLoad();
        } else if (index == 1) {
            shareToMeFragment.enableLoading();
        }
    }

    @OnClick({R.id.base_top_left})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                selectTab(0);
                llyContainer.setCurrentItem(0);
                // setCurrentItem may also fire onPageSelected with the same guarded reload, so the
                // isLoading check gates both paths.
                if (!shareToOthersFragment.isLoading()) {
                    shareToOthersFragment.requestLoad();
                    shareToOthersFragment.reload();
                }
                break;
            case R.id.accept:
                selectTab(1);
                llyContainer.setCurrentItem(1);
                if (!shareToMeFragment.isLoading()) {
                    shareToMeFragment.enableLoading();
                    shareToMeFragment.reloadData();
                }
                break;
        }
    }

    /**
     * Highlights tab i and clears the other tab; values other than 0 and 1 change nothing.
     */
    private void selectTab(int i) {
        if (i == 0) {
            // 选中我分享
            shareTab.setBackgroundResource(R.drawable.scan_normal);
            shareTab.setTextColor(getResources().getColor(R.color.white));
            acceptTab.setBackgroundResource(android.R.color.transparent);
            acceptTab.setTextColor(getResources().getColor(R.color.device_detail_text_title_color));
        } else if (i == 1) {
            // 选中接受
            acceptTab.setBackgroundResource(R.drawable.scan_normal);
            acceptTab.setTextColor(getResources().getColor(R.color.white));
            shareTab.setBackgroundResource(android.R.color.transparent);
            shareTab.setTextColor(getResources().getColor(R.color.device_detail_text_title_color));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Also runs for swipes, so swiping and tapping give the same tab state and reload.
        selectTab(position);
        if (position == 0) {
            if (!shareToOthersFragment.isLoading()) {
                shareToOthersFragment.requestLoad();
                shareToOthersFragment.reload();
            }
        } else if (position == 1) {
            if (!shareToMeFragment.isLoading()) {
                shareToMeFragment.enableLoading();
                shareToMeFragment.reloadData();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
