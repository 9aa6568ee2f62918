/*
 * Shows the contact screen. A fixed variant string decides which contact rows to hide, and taps
 * open the company web page in the in-app web view or the dialer with the support number.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;

public class ContactUsActivity extends BaseActivity {
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.ll_support)
    LinearLayout llSupport;
    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_contact_us);
        applyStatusBarStyle(R.color.white, this);
        setTopCenterText(getResources().getString(R.string.contact_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each case hides a different set of rows. With the fixed value shown, none of the cases
        // match, so every row stays visible.
        switch ("ralmelor"){
            case "yunzhi":
                llPhone.setVisibility(View.GONE);
                tvWechat.setVisibility(View.GONE);
                llSupport.setVisibility(View.GONE);
                break;
            case "keliqi":
                tvWechat.setVisibility(View.GONE);
                llSupport.setVisibility(View.GONE);
                break;
            case "dada":
            case "fanke":
                llSupport.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.base_top_left, R.id.text_web_url, R.id.text_phone_num})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_web_url:
                // Passes the address and title to the web view screen as the webview_url and
                // webview_title extras.
                Intent intent = new Intent(this, SmartWebViewActivity.class);
                intent.putExtra("webview_url", getString(R.string.company_web_url));
                intent.putExtra("webview_title", getString(R.string.webview_title_company));
                startActivity(intent);
                break;
            case R.id.text_phone_num:
                // ACTION_DIAL only fills in the dialer, so no call permission is needed; dashes
                // are stripped first, e.g. 12-34 becomes tel:1234.
                Intent call = new Intent(Intent.ACTION_DIAL);
                String phoneNumTxt = getResources().getString(R.string.contact_tel_num);
                call.setData(Uri.parse("tel:" + phoneNumTxt.replaceAll("-", "")));
                // Starts the dialer only when some app can handle it, since starting an intent
                // with no handler throws.
                if (call.resolveActivity(getPackageManager()) != null) {
                    startActivity(call);
                }
                break;
            // Among the bound ids only base_top_left reaches here, so the back button closes the
            // screen.
            default:
                finish();
                break;
        }
    }
}
