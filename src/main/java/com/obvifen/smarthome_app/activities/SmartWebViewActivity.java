/*
 * Loads the URL from the "webview_url" extra into the layout's SmartWebview with JavaScript and
 * zoom enabled, and puts the "webview_title" extra in the top bar. A WebChromeClient drives the
 * view's progress bar from load progress and passes page titles to setTitle. A WebViewClient loads
 * every navigated link inside the view and shows a toast on load errors. The Back key walks the
 * page history before the default handling, and the top-left button finishes the activity.
 */
package com.obvifen.smarthome_app.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.SmartWebview;

/**
 * 用于显示网页的界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class SmartWebViewActivity extends BaseActivity {

    /**
     * Assigned in initData; the chrome client callbacks and onKeyDown both use it.
     */
    private SmartWebview webView = null;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_webview);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        String webViewUrl = getIntent().getStringExtra("webview_url");
        String webViewTitle = getIntent().getStringExtra("webview_title");

        setTopCenterText(webViewTitle);

        webView = (SmartWebview) findViewById(R.id.ralmelor_webview);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webView.setWebChromeClient(new WebChromeClient() {
            // Passes each page's title to Activity.setTitle; this is separate from the
            // setTopCenterText call that uses the intent extra.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 设置标题
                SmartWebViewActivity.this.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is filled and hidden 200 ms later, so the full bar shows briefly;
                // any lower value makes the bar visible again, which also covers a new load after
                // an earlier one finished.
                if (newProgress == 100) {
                    webView.getMyProgress().setProgress(newProgress);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.getMyProgress().setVisibility(View.GONE);

                        }
                    }, 200); // 200ms后执行
                } else {
                    webView.getMyProgress().setVisibility(View.VISIBLE);
                    webView.getMyProgress().setProgress(newProgress);
                }
            }

            // Cancelling the result and returning true marks the alert as handled, so alert()
            // calls from the page show no dialog and return at once.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            // Gives the WebView focus whenever a page requests it.
            @Override
            public void onRequestFocus(WebView view) {
                view.requestFocus();
                super.onRequestFocus(view);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Every navigated URL is loaded into this same WebView, and returning true marks the
            // navigation as handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // After the default handling, shows a short error toast for each reported load error.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(SmartWebViewActivity.this, getString(R.string.webview_loading_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {// 证书校验失败时终止加载
                handler.cancel();
            }
        });
        webView.loadUrl(webViewUrl);
    }

    /**
     * Only the top-left button is bound, so the switch has one case, which finishes the activity.
     */
    @OnClick(R.id.base_top_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                this.finish();
                break;
        }
    }


    /**
     * Back first steps through the WebView history; once no earlier page is left, the key is
     * passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
