/*
 * Lets the user pay for the service card passed in the intent through WeChat or Alipay, then
 * confirms the outcome with the server. initViews reads the card, fills the price and bonus
 * labels, shows the masked account and selects WeChat by default; the two pay icons act as a pair,
 * so selecting one clears the other. Tapping buy shows a blocking loading dialog and posts an
 * order request whose payMode follows the selected icon. The reply is either handed to the WeChat
 * app or run through the Alipay SDK on a background task. Either path ends in a dialog where the
 * user says whether they paid, and only a yes starts the server query that returns RESULT_OK to
 * the caller on success.
 */
package com.obvifen.smarthome_app.activities.pays;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.util.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.pays.PayAliBean;
import com.obvifen.smarthome_app.daobeans.pays.PayCardBean;
import com.obvifen.smarthome_app.daobeans.pays.PayResultBean;
import com.obvifen.smarthome_app.daobeans.pays.PayWeChatBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralmelor.smarthome.bases.BaseActivity;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买服务卡
 */

public class PayBuyActivity extends BaseActivity {

    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.aciv_pay_wechat)
    AppCompatImageView acivPayWechat;
    @BindView(R.id.aciv_pay_ali)
    AppCompatImageView acivPayAli;
    @BindView(R.id.actv_pay_actual)
    AppCompatTextView actvPayActual;
    @BindView(R.id.actv_pay_amount)
    AppCompatTextView actvPayAmount;
    @BindView(R.id.actv_pay_presented)
    AppCompatTextView actvPayPresented;
    @BindView(R.id.actv_pay_account)
    AppCompatTextView actvPayAccount;
    @BindView(R.id.ll_pay_wechat)
    LinearLayout llPayWechat;
    // 微信操作对象
    private IWXAPI wxApi;

    /**
     * Created on the first showLoading and reused after that; the order requests and the result
     * check all share it.
     */
    private LoadingDialog2 loadingDialog = null;
    /**
     * Read from the "payCardBean" extra in initViews; it supplies the prices shown and the
     * productId sent with the order.
     */
    private PayCardBean payCard;
    /**
     * The most recent Alipay task; startAliPay cancels it if it is still live before starting
     * another.
     */
    private AsyncTask<PayAliBean, Void, PayAliBean> aliPayTask = null;

    /**
     * Runs the delayed WeChat confirmation dialog; its queue is cleared on each new purchase and
     * in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_buy;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        topActvTitle.setText(R.string.pay_card_buy);

        loadAccountInfo();

        // The caller must pass this extra, because the next line dereferences it without a check.
        payCard = getIntent().getParcelableExtra("payCardBean");
        String num = payCard.getProductNum();
        actvPayAmount.setText(getString(R.string.s_yuan, num));
        String act = getString(R.string.rmb_s, num);
        String str = getString(R.string.actual_pay, act);
        SpannableString ss = new SpannableString(str);
        // The colour span starts at the last occurrence of the formatted price act inside the full
        // sentence and runs to its end, so only the amount is tinted. SPAN_EXCLUSIVE_INCLUSIVE
        // also gives the colour to text added at the end.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.green_blue)),
                str.lastIndexOf(act), str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        actvPayActual.setText(ss);

        String str2 = payCard.getProductGive();
        actvPayPresented.setText(getString(R.string.s_yuan, str2));

        // WeChat is the default; submitPay reads this selection state to choose payMode and the
        // request path.
        acivPayWechat.setSelected(true);

        if ("ralmelor".equals("ralmelor")) {
            // 把appId注册到微信
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            // Registering the app id lets the WeChat app accept the sendReq issued in
            // requestWeChatOrder. When the other branch runs, wxApi stays null and the WeChat
            // option row is hidden.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        } else {
            llPayWechat.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending confirmation dialog so it is not shown on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    private void loadAccountInfo() {
        DaoLoginBean loginBean = UserSession.getLoginBean();
        if (loginBean == null) {
            finish();
            return;
        }

        // A login way of "phone" shows the masked phone number; any other value shows the masked
        // email.
        boolean isPhone = "phone".equals(loginBean.getLoginWay());
        String account = isPhone ? loginBean.getPhone() : loginBean.getEmail();
        String strAccount = isPhone ? CommonUtils.maskPhone(account) : CommonUtils.maskEmail(account);
        actvPayAccount.setText(strAccount);
    }

    @OnClick({R.id.top_aciv_back, R.id.aciv_pay_wechat, R.id.aciv_pay_ali, R.id.actv_pay_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
            case R.id.aciv_pay_wechat:
                // The two icons behave like radio buttons: tapping the unselected one selects it
                // and clears the other, and tapping the selected one changes nothing.
                if (!view.isSelected()) {
                    view.setSelected(true);
                    acivPayAli.setSelected(false);
                }
                break;
            case R.id.aciv_pay_ali:
                if (!view.isSelected()) {
                    view.setSelected(true);
                    acivPayWechat.setSelected(false);
                }
                break;
            case R.id.actv_pay_buy:
                submitPay();
                break;
        }
    }

    private void submitPay() {
        // Discards a confirmation dialog still queued from an earlier WeChat attempt, so two
        // dialogs cannot stack up.
        handler.removeCallbacksAndMessages(null);

        showLoading();

        // Any state other than WeChat selected means Alipay, so exactly one request path runs and
        // the payMode it sends matches it.
        String payMode = acivPayWechat.isSelected() ? "WXPAY" : "ALIPAY";
        Map<String, String> params = new HashMap<>(3);
        params.put("payMode", payMode);
        params.put("productId", String.valueOf(payCard.getProductId()));
        if (acivPayWechat.isSelected()) {
            requestWeChatOrder(params);
        } else {
            requestAliPayOrder(params);
        }
    }


    private void showLoading() {
        // A dialog cannot be shown on a finishing or destroyed activity, so the call is skipped in
        // that case.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Not cancellable, so the user cannot dismiss it and tap buy again while a request is
            // in flight.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showCentered();
    }

    private void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void requestAliPayOrder(Map<String, String> params) {
        // Uses the same order URL as the WeChat path; the reply is parsed as PayAliBean and only
        // its first element is used.
        HttpHelper.getInstance().post(ApiUrls.URL_PAY_ORDER, params, new JsonCallback<PayAliBean>(
                this, PayAliBean.class, null) {
            @Override
            public void onSuccess(List<PayAliBean> data) {
                PayAliBean aliPay = data.get(0);
                hideLoading();
                // The loading dialog is dismissed first, and the Alipay task then runs without it.
                startAliPay(aliPay);
            }

            @Override
            public void onFailure(String errorMsg, Call call, Throwable throwable) {
                hideLoading();
            }
        });
    }

    private void requestWeChatOrder(Map<String, String> params) {
        HttpHelper.getInstance().post(ApiUrls.URL_PAY_ORDER, params, new JsonCallback<PayWeChatBean>(
                this, PayWeChatBean.class, null) {
            @Override
            public void onSuccess(List<PayWeChatBean> data) {

                hideLoading();

                if (wxApi != null) {
                    final PayWeChatBean wechatBean = data.get(0);
                    PayReq request = new PayReq();
                    request.appId = wechatBean.getAppid();
                    request.partnerId = wechatBean.getPartnerid();
                    request.prepayId = wechatBean.getPrepayid();
                    request.nonceStr = wechatBean.getNoncestr();
                    request.timeStamp = wechatBean.getTimestamp();
                    request.packageValue = wechatBean.getPackageX();
                    request.sign = wechatBean.getSign();
                    request.extData = "app data";

                    // sendReq returns false when the request could not be handed to WeChat, and
                    // that case is reported with the not-installed message.
                    boolean sendRequestResult = wxApi.sendReq(request);
                    if (sendRequestResult) {
                        // No payment callback is handled in this class, so after 2000 ms the user
                        // is simply asked whether the payment went through. The order id travels
                        // with the dialog for the later server check.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPayConfirmDialog(wechatBean.getOrderId());
                            }
                        }, 2000);
                    } else {
                        Toast.makeText(PayBuyActivity.this,
                                R.string.un_install_wechat, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg, Call call, Throwable throwable) {
                hideLoading();
            }
        });
    }

    private void startAliPay(PayAliBean aliPay) {
        // Only one Alipay task is kept. A previous one still running is cancelled with
        // interruption, and a cancelled AsyncTask skips onPostExecute, so its dialog never
        // appears.
        if (aliPayTask != null && !aliPayTask.isCancelled()) {
            aliPayTask.cancel(true);
        }

        aliPayTask = new AsyncTask<PayAliBean, Void, PayAliBean>() {
            @Override
            protected PayAliBean doInBackground(PayAliBean... params) {
                PayAliBean aliPay = params[0];
                // payV2 blocks until the Alipay flow ends, which is why it runs in doInBackground
                // and not on the main thread.
                PayTask payTask = new PayTask(PayBuyActivity.this);
                Map<String, String> result = payTask.payV2(aliPay.getOrderInfo(), true);
                // The SDK's resultStatus is only logged; the outcome is decided by the server
                // check after the user confirms.
                Logger.debug("resultStatus = " + result.get("resultStatus"));
                return aliPay;
            }

            @Override
            protected void onPostExecute(PayAliBean aliPay) {
                // Runs on the main thread, so the dialog can be built here.
                showPayConfirmDialog(aliPay.getOrderId());
            }
        };
        aliPayTask.execute(aliPay);
    }

    private void showPayConfirmDialog(final String orderId) {
        ButtonPanelDialog dialog = new ButtonPanelDialog(this);

        // A one-element array lets the anonymous button listeners record the choice so the dismiss
        // listener can read it.
        final boolean[] isPayed = new boolean[1];

        dialog.setCanceledOnTouchOutside(false);
        // With both cancel routes turned off, the user leaves the dialog through one of its two
        // buttons, and each button sets isPayed before dismissing.
        dialog.setCancelable(false);
        dialog.btnNum(2)
                .btnText(new String[]{getString(R.string.un_pay), getString(R.string.payed)})
                .title(getString(R.string.pay_result))
                .content("")
                .setButtonListeners(new DialogButtonListener[]{
                        new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                isPayed[0] = false;
                                dialog.dismiss();
                            }
                        },
                        new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                isPayed[0] = true;
                                dialog.dismiss();
                            }
                        }});

        // Acting on dismiss and not in the button means the server query starts only after the
        // dialog is gone; "not paid" just closes it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isPayed[0]) {
                    checkPayResult(orderId);
                }
            }
        });

        dialog.show();
    }

    private void checkPayResult(String orderId) {
        showLoading();

        Map<String, String> params = new HashMap<>(2);
        params.put("orderId", orderId);
        HttpHelper.getInstance().get(ApiUrls.URL_PAY_RESULT, params, new JsonCallback<PayResultBean>(
                this, PayResultBean.class, null) {
            @Override
            public void onSuccess(List<PayResultBean> data) {
                hideLoading();
                PayResultBean resultBean = data.get(0);
                // Only the status code PAY_SUCCESS counts. Any other code keeps the screen open
                // with a failure toast so the user can try again.
                if ("PAY_SUCCESS".equals(resultBean.getStatusCode())) {
                    // RESULT_OK tells PayCardsActivity to reload the balance.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(PayBuyActivity.this, R.string.pay_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorMsg, Call call, Throwable throwable) {
                // On failure only the loading dialog is hidden, and the user is not asked again.
                hideLoading();
            }
        });
    }
}
