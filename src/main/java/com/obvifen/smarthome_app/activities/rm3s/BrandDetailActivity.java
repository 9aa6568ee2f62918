/*
 * Shows a preparation screen whose image and texts are picked by the "index" extra, and on start
 * posts a getircode request for the brand passed in "device", keeping the returned code groups in
 * codeGroups. For any index other than 2, the next button then opens Rm3MatchActivity with all
 * groups. For index 2, loading the groups is followed by a StudyIrCode request. The next button
 * then sends GetIrCode to read a captured code, matches it on the server with matchircode, and
 * opens Rm3MatchActivity with only the first group that matches. Failures lead to dialogs that
 * finish the screen, retry learning, open the match screen with all groups, or open
 * BandRemoteActivity. One reusable loading dialog stays up across each request chain and is hidden
 * where the chain ends.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3AirNetMatchBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3BrandBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3CodeGroupBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3HttpResultBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.DirectiveBuilder;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import com.ralmelor.smarthome.bases.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandDetailActivity extends BaseActivity {

    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.aciv_brand_detail)
    AppCompatImageView acivBrandDetail;
    @BindView(R.id.actv_brand_descr)
    AppCompatTextView actvBrandDescr;
    @BindView(R.id.actv_brand_next)
    AppCompatTextView actvBrandNext;
    @BindView(R.id.actv_brand_none_remote)
    AppCompatTextView actvBrandNoneRemote;

    /**
     * Paired-device data passed through from the intent; its paired-info JSON is the base of the
     * StudyIrCode and GetIrCode payloads and it is forwarded to the next screens.
     */
    private DaoExtendInfo deviceInfo;
    /**
     * Zero-based step index from the "index" extra, 0 when absent; it selects array entries and
     * resources, and the value 2 switches the screen to the learning and matching flow.
     */
    private int prepareIndex;
    private Rm3BrandBean brandBean;

    /**
     * Holds only the code-info request, so onDestroy can cancel it; the later learn and match
     * requests are not stored here.
     */
    private Call pendingRequest = null;
    /**
     * Code groups from the last non-empty getircode reply; handleIrCodes replaces the contents and
     * the list is never reassigned, so it stays an ArrayList for openMatchActivity's cast.
     */
    private final List<Rm3CodeGroupBean> codeGroups = new ArrayList<>(20);
    private LoadingDialog2 loadingDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rm3_brand_detail;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The extras are read before the request below, because the request uses prepareIndex and
        // brandBean.
        Intent intent = getIntent();
        deviceInfo = getIntent().getParcelableExtra("deviceInfo");
        prepareIndex = intent.getIntExtra("index", 0);
        brandBean = intent.getParcelableExtra("device");

        topActvTitle.setText(R.string.prepare);

        // The resource name is one-based, so index 0 resolves "remote_prepare_type_1".
        int resId = CommonUtils.getResourceId(this, "remote_prepare_type_" + (prepareIndex + 1));
        acivBrandDetail.setImageResource(resId);
        // prepareIndex must be within both string arrays, or these lookups throw
        // ArrayIndexOutOfBoundsException.
        actvBrandDescr.setText(getResources().getStringArray(R.array.rm3_prepare_desrc_array)[prepareIndex]);
        actvBrandNext.setText(getResources().getStringArray(R.array.rm3_prepare_next_array)[prepareIndex]);
        actvBrandNoneRemote.setVisibility(prepareIndex == 2 ? View.VISIBLE : View.GONE);
        requestIrCodeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the code-info call and dismisses the dialog so that they do not outlive the
        // activity.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        hideLoading();
    }

    @OnClick({R.id.top_aciv_back, R.id.actv_brand_next, R.id.actv_brand_none_remote})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
            case R.id.actv_brand_next:
                // Index 2 reads a code from the device instead of handing over every group.
                if (prepareIndex != 2) {
                    openMatchWithCodes();
                } else {
                    fetchIrCode();
                }
                break;
            // This button is visible only for index 2; it skips device matching and passes all
            // groups.
            case R.id.actv_brand_none_remote:
                openMatchWithCodes();
                break;
        }
    }

    private void openMatchWithCodes() {
        openMatchActivity(codeGroups);
    }

    /**
     * Forwards the same three extras plus the groups, then finishes so this screen leaves the back
     * stack. The cast needs an ArrayList, which both callers supply: the codeGroups field and
     * findCodeGroupById's result.
     */
    private void openMatchActivity(List<Rm3CodeGroupBean> codeGroups) {
        Intent intent = new Intent(this, Rm3MatchActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("index", prepareIndex);
        intent.putExtra("device", brandBean);
        intent.putParcelableArrayListExtra("childDeviceChildList", (ArrayList<? extends Parcelable>) codeGroups);
        startActivity(intent);
        finish();
    }

    private void showLoading() {
        // Showing a dialog on a finishing or destroyed activity would fail, so the call does
        // nothing then.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Created once and reused; it cannot be cancelled by touch or back, so only hideLoading
        // closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showCentered();
    }

    private void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden, so any end point
        // can call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void requestIrCodeInfo() {
        final JSONObject jsonObject;
        String jsonBody;
        try {
            jsonObject = new JSONObject();
            // Uses the one-based type id again, for example index 2 sends devtypeid 3.
            jsonObject.put("devtypeid", prepareIndex + 1);
            jsonObject.put("brandid", brandBean.getBrandid());
            jsonBody = DirectiveBuilder.buildIrcodeDirective("getircode", jsonObject);
        } catch (JSONException ignored) {
            return;
        }

        showLoading();

        Map<String, String> params = new HashMap<>(4);
        params.put("urlSuffix", "/openproxy/v2/ircode/info");
        params.put("license", String.valueOf(false));
        params.put("jsonBody", jsonBody);
        pendingRequest = HttpHelper.getInstance().post(ApiUrls.BASE_URL, params, new JsonCallback<Rm3HttpResultBean>(this, Rm3HttpResultBean.class, null) {
            @Override
            public void onSuccess(List<Rm3HttpResultBean> data) {
                // An empty reply, or one without event or payload, takes the same path as a
                // network failure: handleIrCodes with null.
                if (CommonUtils.isNotEmpty(data)) {
                    Rm3HttpResultBean resultBean = data.get(0);
                    if (resultBean.getEvent() != null && resultBean.getEvent().getPayload() != null) {
                        List<Rm3CodeGroupBean> ircode = resultBean.getEvent().getPayload().getIrcode();
                        handleIrCodes(ircode);
                        return;
                    }
                }
                handleIrCodes((List<Rm3CodeGroupBean>) null);
            }

            @Override
            public void onFailure(String errMsg, Call pendingRequest, Throwable exception) {
                handleIrCodes((List<Rm3CodeGroupBean>) null);
            }
        });
    }

    private void handleIrCodes(List<Rm3CodeGroupBean> ircode) {
        // Null or empty groups end in the no-code dialog, which finishes the screen when
        // dismissed.
        if (!CommonUtils.isNotEmpty(ircode)) {
            hideLoading();
            showNoCodeSupportDialog();
        } else {
            codeGroups.clear();
            codeGroups.addAll(ircode);
            // For index 2 the loading dialog stays visible and learning starts. The next button is
            // enabled only after the StudyIrCode reply arrives.
            if (prepareIndex != 2) {
                actvBrandNext.setEnabled(true);
                hideLoading();
            } else {
                studyIrCode();
            }
        }
    }

    /**
     * Does not show the loading dialog itself. From handleIrCodes it is still up, and from the
     * one-key dialog it was hidden. Success and failure are handled the same way: both enable next
     * and hide loading.
     */
    private void studyIrCode() {
        JSONObject param;
        String payload;
        try {
            // The paired-info JSON is copied into a new object, and a fixed pid is added; the
            // "did" read from it becomes the directive's target.
            param = new JSONObject(deviceInfo.getDevicePairedInfoJsonStr());
            param.put("pid", "000000000000000000000000d6050100");
            payload = DirectiveBuilder.buildRmControlDirective("StudyIrCode", param, param.optString("did"));
        } catch (JSONException ignored) {
            return;
        }

        Map<String, String> params = new HashMap<>(4);
        params.put("urlSuffix", "/openproxy/v2/learncode");
        // The learn-code endpoint is called with license true, while the code-info calls pass
        // false.
        params.put("license", String.valueOf(true));
        params.put("jsonBody", payload);
        HttpHelper.getInstance().post(ApiUrls.BASE_URL, params, new JsonCallback<Rm3HttpResultBean>(this, Rm3HttpResultBean.class, null) {
            @Override
            public void onSuccess(List<Rm3HttpResultBean> data) {
                actvBrandNext.setEnabled(true);
                hideLoading();
            }

            @Override
            public void onFailure(String errMsg, Call pendingRequest, Throwable exception) {
                actvBrandNext.setEnabled(true);
                hideLoading();
            }
        });
    }

    /**
     * Asks the device for the code it captured. A non-empty code goes to server matching, and
     * anything else opens the one-key dialog.
     */
    private void fetchIrCode() {
        JSONObject jsonObject;
        String payload;
        try {
            jsonObject = new JSONObject(deviceInfo.getDevicePairedInfoJsonStr());
            jsonObject.put("pid", "000000000000000000000000d6050100");
            payload = DirectiveBuilder.buildRmControlDirective("GetIrCode", jsonObject, jsonObject.optString("did"));
        } catch (JSONException ignored) {
            return;
        }

        showLoading();

        Map<String, String> param = new HashMap<>(4);
        param.put("urlSuffix", "/openproxy/v2/learncode");
        param.put("license", String.valueOf(true));
        param.put("jsonBody", payload);
        HttpHelper.getInstance().post(ApiUrls.BASE_URL, param, new JsonCallback<Rm3HttpResultBean>(this, Rm3HttpResultBean.class, null) {
            @Override
            public void onSuccess(List<Rm3HttpResultBean> data) {
                if (CommonUtils.isNotEmpty(data)) {
                    Rm3HttpResultBean resultBean = data.get(0);
                    if (resultBean.getEvent() != null && resultBean.getEvent().getPayload() != null) {
                        String dnaCode = resultBean.getEvent().getPayload().getCode();
                        if (!TextUtils.isEmpty(dnaCode)) {
                            matchByDnaCode(dnaCode);
                            return;
                        }
                    }
                }
                showOneKeyDialog();
            }

            @Override
            public void onFailure(String errMsg, Call pendingRequest, Throwable exception) {
                showOneKeyDialog();
            }
        });
    }

    /**
     * Sends the captured code to the code-info endpoint; the reply's retdata lists candidate ids,
     * which are checked against codeGroups.
     */
    private void matchByDnaCode(String dnaCode) {
        String payload;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dnacode", dnaCode);
            payload = DirectiveBuilder.buildIrcodeDirective("matchircode", jsonObject);
        } catch (JSONException ignored) {
            // Unlike the other builders, a JSON error here closes the loading dialog and shows the
            // no-code dialog.
            showNoCodeSupportDialog();
            return;
        }

        Map<String, String> param = new HashMap<>(4);
        param.put("urlSuffix", "/openproxy/v2/ircode/info");
        param.put("license", String.valueOf(false));
        param.put("jsonBody", payload);
        HttpHelper.getInstance().post(ApiUrls.BASE_URL, param, new JsonCallback<Rm3HttpResultBean>(this, Rm3HttpResultBean.class, null) {
            @Override
            public void onSuccess(List<Rm3HttpResultBean> data) {
                if (CommonUtils.isNotEmpty(data)) {
                    Rm3HttpResultBean resultBean = data.get(0);
                    if (resultBean.getEvent() != null && resultBean.getEvent().getPayload() != null) {
                        List<Rm3AirNetMatchBean> matches = resultBean.getEvent().getPayload().getRetdata();
                        if (CommonUtils.isNotEmpty(matches)) {
                            postMatches(matches);
                            return;
                        }
                    }
                }
                showOneKeyDialog();
            }

            @Override
            public void onFailure(String errMsg, Call pendingRequest, Throwable exception) {
                showOneKeyDialog();
            }
        });
    }

    /**
     * Moves the matching onto the UI thread, since it either starts an activity or shows a dialog.
     */
    private void postMatches(final List<Rm3AirNetMatchBean> matches) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                matchAirNetResults(matches);
            }
        });
    }

    /**
     * Takes the candidates in reply order and keeps the first one whose irid is among codeGroups.
     * For example, if the irids are [a, b] and only b is loaded, the result is a list holding only
     * b's group. When nothing matches, the one-key dialog opens.
     */
    private void matchAirNetResults(List<Rm3AirNetMatchBean> matches) {
        List<Rm3CodeGroupBean> foundCode = null;
        for (Rm3AirNetMatchBean matchBean : matches) {
            foundCode = findCodeGroupById(matchBean.getIrid());
            if (foundCode != null) {
                break;
            }
        }
        if (foundCode != null) {
            hideLoading();
            openMatchActivity(foundCode);
        } else {
            showOneKeyDialog();
        }
    }

    /**
     * Linear search by ircodeid, returning a one-element list so it fits openMatchActivity, or
     * null when codeGroups is empty or has no match. Each group's ircodeid must be non-null, since
     * equals is called on it.
     */
    private List<Rm3CodeGroupBean> findCodeGroupById(String ircodeId) {
        for (Rm3CodeGroupBean group : codeGroups) {
            if (group.getIrcodeid().equals(ircodeId)) {
                List<Rm3CodeGroupBean> foundCode = new ArrayList<>(1);
                foundCode.add(group);
                return foundCode;
            }
        }
        return null;
    }


    /**
     * Every dismissal finishes this screen. Only the second button also opens BandRemoteActivity
     * with index -1 and no brand.
     */
    private void showNoCodeSupportDialog() {
        hideLoading();
        // remembers which button closed the dialog
        final boolean[] customClicked = new boolean[]{false};
        final ButtonPanelDialog exitDialog = new ButtonPanelDialog(this);
        exitDialog.content(getString(R.string.rm3_no_code_support))
                .title(getString(R.string.dialog_tips))
                .btnText(new String[]{getString(R.string.bottom_dialog_cancel), getString(R.string.rm3_to_custom)})
                .show();
        // The button listeners only record the choice and dismiss. The dismiss listener acts on
        // the choice, so each way of closing goes through one place.
        exitDialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
            @Override
            public void onClick() {
                customClicked[0] = false;
                exitDialog.dismiss();
            }
        }, new DialogButtonListener() {
            @Override
            public void onClick() {
                customClicked[0] = true;
                exitDialog.dismiss();
            }
        }});
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (customClicked[0]) {
                    Intent intent = new Intent(BrandDetailActivity.this, BandRemoteActivity.class);
                    intent.putExtra("deviceInfo", deviceInfo);
                    intent.putExtra("index", -1);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    /**
     * Offers two ways on after a failed read or match; closing the dialog without either button
     * finishes the screen.
     */
    private void showOneKeyDialog() {
        hideLoading();
        // remembers which button closed the dialog
        final boolean[] actionClicked = new boolean[]{false, false};
        final ButtonPanelDialog exitDialog = new ButtonPanelDialog(this);
        exitDialog.content(getString(R.string.rm3_one_key_descr))
                .title(getString(R.string.rm3_one_key_tip))
                .btnText(new String[]{getString(R.string.rm3_one_key_by_self), getString(R.string.scan_device_dialog_try)})
                .show();
        // The first button opens the match screen with all loaded groups, and the second restarts
        // learning. The choice is acted on in the dismiss listener.
        exitDialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
            @Override
            public void onClick() {
                actionClicked[0] = true;
                exitDialog.dismiss();
            }
        }, new DialogButtonListener() {
            @Override
            public void onClick() {
                actionClicked[1] = true;
                exitDialog.dismiss();
            }
        }});
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (actionClicked[0]) {
                    openMatchWithCodes();
                } else if (actionClicked[1]) {
                    studyIrCode();
                } else {
                    finish();
                }
            }
        });
    }
}
