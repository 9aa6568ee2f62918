/*
 * Shows a three-page intro pager whose images slide with each page turn, then saves the version
 * and login flag from the launching intent and moves on. initData reads the extras, measures the
 * screen width, attaches the adapter and indicator, and registers the translation animations for
 * each page. A tap on text_guide_now commits the values and opens either the login page or the
 * main page.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.util.ScreenUtils;
import butterknife.BindView;
import butterknife.OnClick;

import com.nightonke.wowoviewpager.Eases;
import com.nightonke.wowoviewpager.ViewAnimation;
import com.nightonke.wowoviewpager.WoWoTranslationAnimation;
import com.nightonke.wowoviewpager.WoWoViewPager;
import com.nightonke.wowoviewpager.WoWoViewPagerAdapter;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.widgets.CirclePageIndicator;

/**
 * 新版本引导页：三页图片随翻页移入移出，最后一页点击进入登录或首页
 */
public class GuideActivity extends BaseActivity {

    @BindView(R.id.wowo_viewpager)
    WoWoViewPager wowoViewpager;
    @BindView(R.id.pageindicator)
    CirclePageIndicator pageindicator;
    @BindView(R.id.img_guide_table)
    ImageView imgGuideTable;
    @BindView(R.id.img_guide_light)
    ImageView imgGuideLight;
    @BindView(R.id.text_guide_romantic)
    ImageView textGuideRomantic;
    @BindView(R.id.img_guide_airclean)
    ImageView imgGuideAirclean;
    @BindView(R.id.img_guide_bed)
    ImageView imgGuideBed;
    @BindView(R.id.text_guide_simple)
    ImageView textGuideSimple;
    @BindView(R.id.img_guide_airtemp)
    ImageView imgGuideAirtemp;
    @BindView(R.id.img_guide_sofa)
    ImageView imgGuideSofa;
    @BindView(R.id.img_guide_switch)
    ImageView imgGuideSwitch;
    @BindView(R.id.text_guide_cosy)
    ImageView textGuideCosy;
    @BindView(R.id.text_guide_now)
    ImageView textGuideNow;

    private boolean loginAgain;
    private String versionName;
    private int versionCode;
    /**
     * Starts at 1 and is replaced by the real screen width in initData before any animation is
     * built, since every translation distance is this width.
     */
    private int screenWidth = 1;

    @Override
    protected void initViews() {
        setToolbarVisible(false);
        applyStatusBarStyle(android.R.color.transparent, this);
        inflateContentLayout(R.layout.activity_guide, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bd = getIntent().getExtras();
        // With no extras, the page closes at once and no pager is set up.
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
        pageindicator.setViewPager(wowoViewpager);

        addPageAnimations(0, imgGuideTable, imgGuideLight, textGuideRomantic);
        addPageAnimations(1, imgGuideAirclean, imgGuideBed, textGuideSimple);
        addPageAnimations(2, imgGuideAirtemp, imgGuideSofa, imgGuideSwitch, textGuideCosy, textGuideNow);
    }

    //第page页的图片：前一页翻动时从右侧移入，本页翻动时向左移出
    private void addPageAnimations(int page, View... views) {
        for (View view : views) {
            ViewAnimation animation = new ViewAnimation(view);
            // On a 1080 pixel wide screen, a page 1 image is placed at translationX 1080. It gets
            // a page 0 animation with x arguments 1080 and -1080, then a page 1 animation with x
            // arguments 0 and -1080.
            if (page > 0) {
                view.setTranslationX(screenWidth);
                animation.addPageAnimation(new WoWoTranslationAnimation(page - 1, 0.0f, 1.0f,
                        screenWidth, 0.0f, -screenWidth, 0.0f, Eases.EaseType.Linear, false));
            }
            // Page 2, the last page, gets no exit animation.
            if (page < 2) {
                animation.addPageAnimation(new WoWoTranslationAnimation(page, 0.0f, 1.0f,
                        0.0f, 0.0f, -screenWidth, 0.0f, Eases.EaseType.Linear, false));
            }
            wowoViewpager.addAnimation(animation);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, BaseApplication.finishAllActivities is also called.
        BaseApplication.getInstance().finishAllActivities();
    }

    @OnClick(R.id.text_guide_now)
    public void onClick() {
        //保存最新版本
        PrefsManager.getInstance().setLoginAgain(loginAgain).setVersionName(versionName).setVersionCode(versionCode).commit();
        // loginAgain chooses the login page, otherwise MainActivity. Both are told they come from
        // the guide.
        Intent intent = new Intent(this, loginAgain ? LoginNewActivity.class : MainActivity.class);
        intent.putExtra("isFromGuideStart", true);
        startActivity(intent);
        finish();
    }
}
