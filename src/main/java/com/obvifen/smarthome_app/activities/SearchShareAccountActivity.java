/*
 * Lets the user look up an account by phone number or email so a container can be shared with it.
 * initData reads the container from the intent extras and finishes at once when it is absent;
 * otherwise it sets up the result list and its adapter. The confirm button validates the text,
 * sends the search and hides the keyboard. Each response refills the same verifyResults list and
 * shows or hides the result label.
 */
package com.obvifen.smarthome_app.activities;

import okhttp3.Call;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.HistoryShareAdapter;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.VerifyBean;
import com.obvifen.smarthome_app.utils.AccountValidator;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchShareAccountActivity extends BaseActivity{
    @BindView(R.id.et_share_input)
    EditText etShareInput;
    @BindView(R.id.share_sure)
    RoundTextView shareSure;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private DaoRoomDeviceBean container;
    HistoryShareAdapter historyAdapter;
    /**
     * Holds the latest search hits; it is created in initData and passed to the adapter there,
     * then only cleared and refilled, never reassigned.
     */
    private List<VerifyBean> verifyResults;//查到到结果

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_search_share_account_layout);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        container = (DaoRoomDeviceBean) getIntent().getExtras().getSerializable("container");
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Without a container the list and adapter are never created, and the activity finishes.
        if (null == container) {
            finish();
        }else {
            setTopCenterText(container.getContainerName());
            // The result label stays invisible until a search returns at least one account.
            tvSearchResult.setVisibility(View.INVISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerview.setLayoutManager(layoutManager);
            verifyResults = new ArrayList<>();
            historyAdapter = new HistoryShareAdapter(this, container.getContainerIdStr(), verifyResults, null);
            recyclerview.setAdapter(historyAdapter);
        }
    }


    @OnClick({R.id.base_top_left, R.id.share_sure})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.share_sure:
                // The keyboard is hidden right after the request is sent, before any response
                // arrives.
                searchAccount(etShareInput.getText().toString());
                CommonUtils.hideKeyboard(this, etShareInput);
                break;
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    private void searchAccount(String account) {
        // Input must pass the phone or the email check; anything else gets an error toast and
        // sends no request.
        if (AccountValidator.isValidPhone(account) || AccountValidator.isValidEmail(account)) {
        } else {
            Toast.makeText(this, getResources().getString(R.string.share_device_phone_error),Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> searchPerson = new HashMap<>();
        // The text is sent unchanged as the keyWord query parameter.
        searchPerson.put("keyWord", account);
        HttpHelper.getInstance().get(ApiUrls.SEARCH_ACCOUNT, searchPerson, new JsonCallback<VerifyBean>(this, VerifyBean.class, new com.google.gson.reflect.TypeToken<List<VerifyBean>>() {
        }.getType()) {
            @Override
            public void onSuccess(List<VerifyBean> objects) {
                // A non-empty answer replaces the previous results and shows the result label.
                if (CommonUtils.isNotEmpty(objects)) {
                    verifyResults.clear();
                    verifyResults.addAll(objects);
                    tvSearchResult.setVisibility(View.VISIBLE);
                    historyAdapter.notifyDataSetChanged();
                } else {
                    // An empty answer and a failed request both clear the list, hide the label and
                    // show the same not-found toast.
                    verifyResults.clear();
                    historyAdapter.notifyDataSetChanged();
                    tvSearchResult.setVisibility(View.INVISIBLE);
                    Toast.makeText(SearchShareAccountActivity.this, getResources().getString(R.string.share_device_person_fail),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String err, Call handle, Throwable t) {
                verifyResults.clear();
                historyAdapter.notifyDataSetChanged();
                tvSearchResult.setVisibility(View.INVISIBLE);
                Toast.makeText(SearchShareAccountActivity.this, getResources().getString(R.string.share_device_person_fail),Toast.LENGTH_SHORT).show();
            }
        });

    }
}
