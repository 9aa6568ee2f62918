/*
 * WebView that carries its own progress bar as a child view and keeps it at the visible top edge
 * while the content scrolls. Each constructor inflates the bar, adds it at the top-left with full
 * width and 8 px height, then sets the JavaScript, storage, cache and zoom options.
 * onScrollChanged moves the bar to the current scroll offset.
 */
package com.obvifen.smarthome_app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.obvifen.smarthome_app.R;

public class SmartWebview extends WebView {

    private MyProgressBar progressBar = null;

    public SmartWebview(Context context) {
        super(context);
        initView(context);
    }

    public SmartWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化prgress，并初始化webview
     *
     * @param context
     */
    @SuppressLint("JavascriptInterface")
    private void initView(Context context) {
        // The root of the inflated layout must be a MyProgressBar, or the cast throws
        // ClassCastException.
        progressBar = ( MyProgressBar )View.inflate( context, R.layout.webview_progress_layout, null);
        // WebView lays out children as an AbsoluteLayout, so these params give full width, 8 px
        // height and position 0,0 in content coordinates.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8,0, 0);
        progressBar.setLayoutParams( lp );  //webview进度条布局
        addView(progressBar);
        //初始化设置

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and above, the view itself is registered for page scripts under the name
            // "android".
            addJavascriptInterface(this, "android");
        }

        getSettings().setSupportZoom(false);// 是否支持缩放
        getSettings().setJavaScriptEnabled(true);// 支持JS
        getSettings().setDomStorageEnabled(true);// html5的本地存储
        getSettings().setJavaScriptCanOpenWindowsAutomatically( true );//是否能让脚本可以打开其他窗口
        setHorizontalScrollBarEnabled( true );//横滑动
        setVerticalScrollBarEnabled(true); //竖向滚动条
        setBackgroundColor(0); // 透明背景
        freeMemory();

        getSettings().setAppCacheMaxSize( 0 );//应用缓存的最大容量
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//渲染优先级，高优先级
        getSettings().setAllowFileAccess(true);//是否允许打开文件
        getSettings().setAppCacheEnabled(false);//是否允许应用缓存
        // With the app cache off and LOAD_NO_CACHE set, each load goes to the network instead of
        // the HTTP cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存模式：不使用缓存
    }

    public ProgressBar getMyProgress() {
        return progressBar;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)progressBar.getLayoutParams();
        // Children scroll with the page, so setting x and y to the scroll offset pins the bar. For
        // example, scrolled 500 px down, it sits at y 500, the top of the viewport.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams( lp );
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
