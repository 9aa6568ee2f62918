/*
 * Shows the account's spending records as a list paged by time, twenty records per request. The
 * first request uses the current time as its timeLine, and each load-more request uses the last
 * update time the adapter reports. isFirstPage tells the shared callback whether the batch starts
 * the list. An empty first page swaps the list for a no-records label. The latest request is kept
 * so it can be cancelled when the screen is destroyed.
 */
package com.obvifen.smarthome_app.activities.pays;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.PayDetailAdapter;
import com.obvifen.smarthome_app.daobeans.pays.PayDetailBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.widgets.pullexpandlist.LoadMoreListView;
import com.ralmelor.smarthome.bases.BaseActivity;

import com.google.gson.reflect.TypeToken;

import okhttp3.Call;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消费明细
 */

public class PayDetailsActivity extends BaseActivity {

    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.lv_pay_detail)
    LoadMoreListView lvPayDetail;
    @BindView(R.id.actv_no_detail)
    AppCompatTextView actvNoDetail;

    /**
     * Set true just before the first load and false before each load-more; the callback reads it
     * when the reply arrives, so it reflects the most recent request.
     */
    private boolean isFirstPage = false;
    private PayDetailAdapter detailAdapter;
    /**
     * Each new request overwrites this field, so onDestroy cancels only the latest one.
     */
    private Call requestCall = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_detail;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        topActvTitle.setText(R.string.detail);

        detailAdapter = new PayDetailAdapter(this);
        lvPayDetail.setAdapter(detailAdapter);

        lvPayDetail.setmLoadingListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isFirstPage = false;

                // The next page starts from the adapter's last update time, not from the current
                // time.
                loadDetails(detailAdapter.getLastUpdateTime());
            }
        });

        isFirstPage = true;
        loadDetails(System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (requestCall != null) {
            requestCall.cancel();
        }
    }

    @OnClick(R.id.top_aciv_back)
    public void onViewClicked() {
        finish();
    }

    private void loadDetails(long timeLine) {
        // accountId comes from the stored db key; the page size of 20 must match the check in
        // onSuccess.
        String accountId = PrefsManager.getInstance().getDbKey();
        Map<String, String> params = new HashMap<>(5);
        params.put("accountId", accountId);
        params.put("pageSize", "20");
        params.put("timeLine", String.valueOf(timeLine));
        params.put("direction", "false");

        Type type = new TypeToken<List<PayDetailBean>>() {
        }.getType();
        requestCall = HttpHelper.getInstance().get(ApiUrls.URL_PAY_DETAILS, params, new JsonCallback<PayDetailBean>(
                this, PayDetailBean.class, type) {
            @Override
            public void onSuccess(List<PayDetailBean> data) {
                if (isFirstPage && data.isEmpty()) {
                    actvNoDetail.setVisibility(View.VISIBLE);
                    lvPayDetail.setVisibility(View.GONE);
                } else {
                    if (actvNoDetail.getVisibility() != View.GONE) {
                        actvNoDetail.setVisibility(View.GONE);
                    }
                    if (lvPayDetail.getVisibility() != View.VISIBLE) {
                        lvPayDetail.setVisibility(View.VISIBLE);
                    }
                    // 是否已经是最后一页
                    if (data.size() < 20 && !isFirstPage) {
                        // A short later page, for example 7 records, ends paging; a short first
                        // page never calls setNoMore.
                        lvPayDetail.setNoMore(true);
                    }

                    // loadComplete runs on both success and failure, so the list always leaves its
                    // loading state.
                    lvPayDetail.loadComplete();
                    // The page flag is passed along with the rows so the adapter knows whether
                    // this batch begins the list.
                    detailAdapter.appendDetails(isFirstPage, data);
                }
            }

            @Override
            public void onFailure(String errorMsg, Call call, Throwable throwable) {
                lvPayDetail.loadComplete();
            }
        });
    }
}
