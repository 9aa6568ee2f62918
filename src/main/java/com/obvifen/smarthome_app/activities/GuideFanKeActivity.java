package com.obvifen.smarthome_app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nightonke.wowoviewpager.WoWoViewPager;
import com.nightonke.wowoviewpager.WoWoViewPagerAdapter;
import com.nightonke.wowoviewpager.d_2;
import com.nightonke.wowoviewpager.p_2;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.DensityUtils;
import com.obvifen.smarthome_app.utils.PrefsManager;

import eu.af_2;

public class GuideFanKeActivity extends BaseActivity {

    @BindView(R.id.wowo_viewpager)
    WoWoViewPager wowoViewpager;
    @BindView(R.id.iv_guide_first)
    ImageView ivGuideFirst;
    @BindView(R.id.iv_guide_second)
    ImageView ivGuideSecond;
    @BindView(R.id.iv_guide_third)
    ImageView ivGuideThird;
    @BindView(R.id.iv_guide_start)
    ImageView ivGuideStart;

    private boolean loginAgain;
    private String versionName;
    private int versionCode;
    private int screenWidth = 1;



    @Override
    protected void initViews() {
        setToolbarVisible(false);
        applyStatusBarStyle(android.R.color.transparent, this);
        inflateContentLayout(R.layout.activity_guide_fanke, true);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bd = getIntent().getExtras();
        if (null == bd) {
            finish();
            return;
        }

        loginAgain = bd.getBoolean("isLoginAgain");//是否要登录
        versionName = bd.getString("currentVersionName");
        versionCode = bd.getInt("currentVersionCode");

        screenWidth = DensityUtils.getScreenWidth((Context) this);
        WoWoViewPagerAdapter adapter = new WoWoViewPagerAdapter(j());
        adapter.b(3);
        wowoViewpager.setAdapter(adapter);

        initAnimations();

    }

    private void initAnimations() {
        d_2 pageAnimator1 = new d_2(ivGuideFirst);
        p_2 translationTransformer1 = new p_2(0, 0.0f,
                1.0f, ivGuideFirst.getTranslationX(), 0.0f, -screenWidth, 0.0f, af_2.Linear, false);
        pageAnimator1.a(translationTransformer1);
        wowoViewpager.a(pageAnimator1);


        final d_2 pageAnimator2 = new d_2(ivGuideSecond);
        p_2 translationTransformer2 = new p_2(0, 0.0f,
                1.0f, screenWidth, 0.0f, -screenWidth, 0.0f, af_2.Linear, true);
        pageAnimator2.a(translationTransformer2);

        p_2 translationTransformer3 = new p_2(1, 0.0f,
                1.0f, ivGuideSecond.getTranslationX(), 0.0f, -screenWidth, 0.0f, af_2.Linear, false);
        pageAnimator2.a(translationTransformer3);
        wowoViewpager.a(pageAnimator2);

        setupViewAnimation(ivGuideThird);
        setupViewAnimation(ivGuideStart);
    }

    private void setupViewAnimation(ImageView mImageView) {
        d_2 pageAnimator = new d_2(mImageView);
        p_2 translationTransformer2 = new p_2(0, 0.0f,
                0.0f, screenWidth, 0.0f, 0.0f, 0.0f, af_2.Linear, true);
        pageAnimator.a(translationTransformer2);

        p_2 translationTransformer3 = new p_2(1, 0.0f,
                1.0f, screenWidth, mImageView.getTranslationY(), -screenWidth, mImageView.getTranslationY(), af_2.Linear, false);
        pageAnimator.a(translationTransformer3);
        wowoViewpager.a(pageAnimator);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BaseApplication.getInstance().finishAllActivities();
    }

    @OnClick(R.id.iv_guide_start)
    public void onClick() {
        //保存最新版本
        PrefsManager.getInstance().setLoginAgain(loginAgain).setVersionName(versionName).setVersionCode(versionCode).commit();
        Intent intent = new Intent();
        Class<?> target;
        //需要登录
        if (loginAgain) {
            target = LoginNewActivity.class;
        } else {
            target = MainActivity.class;
        }
        intent.putExtra("isFromGuideStart", true);
        intent.setClass(this, target);
        startActivity(intent);
        finish();

    }

}
