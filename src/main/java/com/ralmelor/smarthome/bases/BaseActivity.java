/*
 * Template activity whose onCreate runs a fixed sequence: inflate the subclass layout, bind views,
 * make the status bar transparent in dark mode, optionally tint it, pad one chosen view by the
 * status bar height, then call initViews. Subclasses supply the layout and padded-view ids and may
 * override the tint or turn it off.
 */
package com.ralmelor.smarthome.bases;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.util.ScreenUtils;
import butterknife.ButterKnife;

/**
 * 新版界面基类：加载getLayoutId布局并绑定ButterKnife，状态栏透明，getPaddedViewId的View
 * 顶部留出状态栏高度；useStatusBar为true时状态栏着getStatusBarColor色
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);
        ScreenUtils.setTransparentStatusBar(this);
        ScreenUtils.setStatusBarDarkMode(this, true);
        // Window.setStatusBarColor exists only from Lollipop (API 21), hence the version check.
        if (useStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        }
        // An id of 0 skips the lookup, and an id that matches no view is skipped too; the status
        // bar height is added to the existing top padding.
        View paddedView = getPaddedViewId() == 0 ? null : findViewById(getPaddedViewId());
        if (paddedView != null) {
            paddedView.setPadding(paddedView.getPaddingLeft(),
                    paddedView.getPaddingTop() + ScreenUtils.getStatusBarHeight(this),
                    paddedView.getPaddingRight(), paddedView.getPaddingBottom());
        }
        // Runs last, so subclasses see bound views and the final padding.
        initViews(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /** 顶部需要让出状态栏高度的View，0表示没有 */
    protected abstract int getPaddedViewId();

    protected int getStatusBarColor() {
        return android.R.color.white;
    }

    protected boolean useStatusBar() {
        return true;
    }

    protected abstract void initViews(@Nullable Bundle savedInstanceState);
}
