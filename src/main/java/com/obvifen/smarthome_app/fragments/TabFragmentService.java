/*
 * Service tab that shows a help page in a web view: createView inflates the tab layout, and
 * initData, which runs once the web view field is bound, turns on JavaScript and loads the help
 * address.
 */
package com.obvifen.smarthome_app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.SmartWebview;

/**
 * 服务页：网页形式，同SmartWebViewActivity
 */
public class TabFragmentService extends BaseFragment {
    @BindView(R.id.ralmelor_webview)
    SmartWebview webView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tabfragment_service, container, false);
    }

    @Override
    protected void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links open inside this web view instead of going to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiUrls.HELP_URL);
    }
}
