/*
 * Lists the service cards on sale with the account balance, and opens the purchase screen for the
 * card tapped. initViews styles the top bar, attaches an adapter over the shared cards list and
 * shows a zero balance at once. It then requests the balance and the card list independently. When
 * the purchase screen returns RESULT_OK the balance is fetched again, and a screen opened from the
 * guide then closes itself with RESULT_OK. The top bar's right text opens the spending details,
 * and the question icon opens a help page in a web view.
 */
package com.obvifen.smarthome_app.activities.pays;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.SmartWebViewActivity;
import com.obvifen.smarthome_app.adapters.PayCardAdapter;
import com.obvifen.smarthome_app.adapters.PayCardClickListener;
import com.obvifen.smarthome_app.daobeans.pays.PayBalanceBean;
import com.obvifen.smarthome_app.daobeans.pays.PayCardBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.ralmelor.smarthome.bases.BaseActivity;

import com.google.gson.reflect.TypeToken;

import okhttp3.Call;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 服务卡购买主页
 */

public class PayCardsActivity extends BaseActivity {

    @BindView(R.id.top_aciv_back)
    AppCompatImageView topAcivBack;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.top_actv_right)
    AppCompatTextView topActvRight;
    @BindView(R.id.actv_pay_balance)
    AppCompatTextView actvPayBalance;
    @BindView(R.id.lv_pay_card)
    ListView lvPayCard;

    private PayCardAdapter cardAdapter;
    /**
     * The adapter is built over this same list, so loadCards changes it in place and only notifies
     * the adapter.
     */
    private List<PayCardBean> cards = new ArrayList<>(4);
    /**
     * Set from the "isFromGuideStart" extra; when true, a completed purchase also ends this
     * screen.
     */
    private boolean fromGuide = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_cards;
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        fromGuide = getIntent().getBooleanExtra("isFromGuideStart", false);

        topActvTitle.setText(R.string.service_card);
        topAcivBack.setImageResource(R.drawable.socket_back);
        topActvTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        topActvRight.setTextColor(ContextCompat.getColor(this, R.color.white));
        topActvRight.setText(R.string.detail);
        topActvRight.setVisibility(View.VISIBLE);

        cardAdapter = new PayCardAdapter(this, cards, new PayCardClickListener() {
            @Override
            public void onCardClick(int position) {
                Intent intent = new Intent(PayCardsActivity.this, PayBuyActivity.class);
                // The card is passed as a Parcelable so PayBuyActivity can read it with
                // getParcelableExtra; onActivityResult checks for the request code 12309.
                intent.putExtra("payCardBean", (Parcelable) cards.get(position));
                startActivityForResult(intent, 12309);
            }
        });
        lvPayCard.setAdapter(cardAdapter);

        // Shows 0.00 until the server balance arrives, so the label is never blank.
        showBalance(0);

        loadBalance();
        loadCards();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful purchase started from this screen triggers the refresh; a cancelled
        // one leaves everything unchanged.
        if (resultCode == RESULT_OK && requestCode == 12309) {
            loadBalance();

            // The guide caller is told the purchase succeeded, and this screen closes.
            if (fromGuide) {
                // 从引导页来的,通知前任务结束
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @OnClick({R.id.top_aciv_back, R.id.top_actv_right, R.id.aciv_pay_question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
            case R.id.top_actv_right:
                startActivity(new Intent(this, PayDetailsActivity.class));
                break;
            case R.id.aciv_pay_question:
                Intent intent = new Intent(this, SmartWebViewActivity.class);
                intent.putExtra("webview_url", getString(R.string.pay_web_url));
                intent.putExtra("webview_title", getString(R.string.webview_title_pay));
                startActivity(intent);
                break;
        }
    }

    private void loadBalance() {
        Map<String, String> params = new HashMap<>();
        HttpHelper.getInstance().get(ApiUrls.URL_PAY_BALANCE, params, new JsonCallback<PayBalanceBean>(
                this, PayBalanceBean.class, null) {
            @Override
            public void onSuccess(List<PayBalanceBean> data) {
                // An empty reply keeps the balance already shown.
                if (!data.isEmpty()) {
                    showBalance(data.get(0).getBalance());
                }
            }

            @Override
            public void onFailure(String errorMsg, Call call, Throwable throwable) {
                // Falls back to the generic network error text when the server gives no message.
                String msg = TextUtils.isEmpty(errorMsg) ? getResources().getString(R.string.net_error) : errorMsg;
                Toast.makeText(PayCardsActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadCards() {
        // A TypeToken for List<PayCardBean> is given to the callback so the reply is parsed as a
        // whole list, not as one bean.
        Type type = new TypeToken<List<PayCardBean>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        HttpHelper.getInstance().get(ApiUrls.URL_PAY_CARDS, params, new JsonCallback<PayCardBean>(
                this, PayCardBean.class, type) {
            @Override
            public void onSuccess(List<PayCardBean> data) {
                // Replacing the contents, not the list object, keeps the adapter pointed at the
                // data it shows.
                cards.clear();
                cards.addAll(data);
                cardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMsg, Call call, Throwable throwable) {
                String msg = TextUtils.isEmpty(errorMsg) ? getResources().getString(R.string.net_error) : errorMsg;
                Toast.makeText(PayCardsActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showBalance(double balance) {
        String balanceStr = getString(R.string.current_balance,
                String.format(Locale.getDefault(), "%.2f", balance));

        // The size span covers the text before the first line break of the formatted resource, so
        // that line is drawn at 28 dp and later lines keep their size. For a balance of 12.5 the
        // amount reads 12.50. The resource must contain a newline, because indexOf returns -1
        // otherwise and setSpan rejects that end.
        int endIndex = balanceStr.indexOf("\n");
        SpannableString spannableString = new SpannableString(balanceStr);
        spannableString.setSpan(new AbsoluteSizeSpan(28, true), 0, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actvPayBalance.setText(spannableString);
    }
}
