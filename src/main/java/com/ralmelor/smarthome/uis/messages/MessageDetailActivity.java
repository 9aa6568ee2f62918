/*
 * Shows one message as an HTML page: initViews takes the message bean from the launching intent
 * and sets up the WebView, then loadDetail fills an asset template from readTemplate and loads it.
 * A missing bean closes the screen, and an unreadable template leaves the WebView empty.
 */
package com.ralmelor.smarthome.uis.messages;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoMessageBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.ralmelor.smarthome.bases.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.wv_msg_detail)
    WebView wvMsgDetail;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    /**
     * Bound to the top bar back icon by MessageDetailActivityUnbinder; it only closes the screen.
     */
    @OnClick(R.id.top_aciv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        topActvTitle.setText(R.string.message_detail);
        Intent intent = getIntent();
        // The caller must pass a DaoMessageBean under "msgBean"; without it the activity finishes
        // and returns before the WebView is touched.
        DaoMessageBean messageBean = (DaoMessageBean) intent.getSerializableExtra("msgBean");
        if(messageBean==null){
            finish();
            return;
        }
        // These settings are applied before loading so the page renders without zoom, in a single
        // column, in overview mode and with UTF-8 as the default encoding.
        WebSettings ws = wvMsgDetail.getSettings();
        ws.setSupportZoom(false);
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLoadWithOverviewMode(true);
        //加载模板
        loadDetail(messageBean);
    }


    private void loadDetail(DaoMessageBean messageBean) {
        String template = readTemplate();
        if(TextUtils.isEmpty(template)){
            return;
        }
        //解析图片url
        String imgViewStr = "";
        // The optional extbody is a JSON object whose non-empty "url" becomes an escaped img tag;
        // a missing url, empty extbody or malformed JSON leaves imgViewStr empty, so the image
        // placeholder is just removed.
        String ext = messageBean.getExtbody();
        if(!TextUtils.isEmpty(ext)){
            try {
                JSONObject jsonObject = new JSONObject(ext);
                String imgUrl = jsonObject.optString("url","");
                if(!TextUtils.isEmpty(imgUrl)){
                    imgViewStr = "<img src=\""+TextUtils.htmlEncode(imgUrl)+"\" alt=\"该图片已过期\"/>";
                }
            } catch (JSONException e) {
            }
        }
        // Placeholders are swapped by plain text search; title and description are HTML-escaped,
        // while the image markup goes in as is because its URL was escaped already. generateTime
        // must parse as a long before CommonUtils.formatDateSmart formats it.
        String htmlStr = template.replace("MESSAGE_TITLE",TextUtils.htmlEncode(messageBean.getTitle()))
                .replace("MESSAGE_IMG_URL",imgViewStr)
                .replace("MESSAGE_DESCRIP",TextUtils.htmlEncode(messageBean.getDesc()))
                .replace("MESSAGE_TIME",CommonUtils.formatDateSmart(Long.parseLong(messageBean.getGenerateTime())));
        wvMsgDetail.loadDataWithBaseURL(null,htmlStr,"text/html","UTF-8",null);
    }

    /**
     * Joins the asset's lines with no separator, so line breaks are dropped; any exception returns
     * an empty string, which makes loadDetail skip loading.
     */
    private String readTemplate() {
        String output = "";
        InputStream is = null;
        try {
            AssetManager am = getResources().getAssets();
            is = am.open("message_detail.html");
            InputStreamReader isr = new InputStreamReader(is,"UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            while((output=br.readLine())!=null){
                builder.append(output);
            }
            output = builder.toString();
        } catch (Exception e) {
            output="";
        } finally {
            // The stream is closed whether or not reading succeeded, and a failing close is
            // ignored.
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return output;
    }

}
