/*
 * Shows a three-page onboarding pager whose images move with the page scroll, then hands off to
 * the login or main screen. initData reads the login flag and version values from the launch
 * extras, measures the screen width and attaches a three-fragment adapter. initAnimations then
 * registers translation steps sized by that width. Tapping the start image stores the flag and
 * version in preferences, opens the next screen and finishes this one.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nightonke.wowoviewpager.WoWoViewPager;
import com.nightonke.wowoviewpager.WoWoViewPagerAdapter;
import com.nightonke.wowoviewpager.ViewAnimation;
import com.nightonke.wowoviewpager.WoWoTranslationAnimation;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.PrefsManager;

import com.nightonke.wowoviewpager.Eases;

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

    /**
     * Copied from the launch extras in initData and written to preferences only when the start
     * image is tapped.
     */
    private boolean loginAgain;
    private String versionName;
    private int versionCode;
    /**
     * Holds 1 until initData stores the measured screen width.
     */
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
        // Without extras there is no login flag or version to save, so the guide closes at once.
        if (null == bd) {
            finish();
            return;
        }

        loginAgain = bd.getBoolean("isLoginAgain");//是否要登录
        versionName = bd.getString("currentVersionName");
        versionCode = bd.getInt("currentVersionCode");

        screenWidth = ScreenUtils.getScreenWidth(this);
        WoWoViewPagerAdapter adapter = new WoWoViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragmentsNumber(3);
        wowoViewpager.setAdapter(adapter);

        // Must run after the width is measured, because each animation copies screenWidth when it
        // is constructed.
        initAnimations();

    }

    private void initAnimations() {
        // A page 0 step for the first image, running from its current X translation to
        // -screenWidth over scroll offsets 0 to 1.
        ViewAnimation pageAnimator1 = new ViewAnimation(ivGuideFirst);
        WoWoTranslationAnimation translationTransformer1 = new WoWoTranslationAnimation(0, 0.0f,
                1.0f, ivGuideFirst.getTranslationX(), 0.0f, -screenWidth, 0.0f, Eases.EaseType.Linear, false);
        pageAnimator1.addPageAnimation(translationTransformer1);
        wowoViewpager.addAnimation(pageAnimator1);


        // The second image gets two steps: one on page 0 from screenWidth, and one on page 1 from
        // its current X translation, both toward -screenWidth.
        final ViewAnimation pageAnimator2 = new ViewAnimation(ivGuideSecond);
        WoWoTranslationAnimation translationTransformer2 = new WoWoTranslationAnimation(0, 0.0f,
                1.0f, screenWidth, 0.0f, -screenWidth, 0.0f, Eases.EaseType.Linear, true);
        pageAnimator2.addPageAnimation(translationTransformer2);

        WoWoTranslationAnimation translationTransformer3 = new WoWoTranslationAnimation(1, 0.0f,
                1.0f, ivGuideSecond.getTranslationX(), 0.0f, -screenWidth, 0.0f, Eases.EaseType.Linear, false);
        pageAnimator2.addPageAnimation(translationTransformer3);
        wowoViewpager.addAnimation(pageAnimator2);

        setupViewAnimation(ivGuideThird);
        setupViewAnimation(ivGuideStart);
    }

    /**
     * Gives a view a zero-length page 0 step (offsets 0.0 to 0.0) at X screenWidth. It also gets a
     * page 1 step from screenWidth to -screenWidth that keeps its current Y translation. Used for
     * the third image and the start image.
     */
    private void setupViewAnimation(ImageView mImageView) {
        ViewAnimation pageAnimator = new ViewAnimation(mImageView);
        WoWoTranslationAnimation translationTransformer2 = new WoWoTranslationAnimation(0, 0.0f,
                0.0f, screenWidth, 0.0f, 0.0f, 0.0f, Eases.EaseType.Linear, true);
        pageAnimator.addPageAnimation(translationTransformer2);

        WoWoTranslationAnimation translationTransformer3 = new WoWoTranslationAnimation(1, 0.0f,
                1.0f, screenWidth, mImageView.getTranslationY(), -screenWidth, mImageView.getTranslationY(), Eases.EaseType.Linear, false);
        pageAnimator.addPageAnimation(translationTransformer3);
        wowoViewpager.addAnimation(pageAnimator);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also finishes every activity the application tracks, not just this one.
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
        // Finishing removes the guide from the back stack; either target receives isFromGuideStart
        // as true.
        finish();

    }

}
