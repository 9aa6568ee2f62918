/*
 * Tests infrared code groups for one appliance type, one group per card in a snapping horizontal
 * list. Tapping a card builds an RM_Panel_Test JSON request from the cached paired-device JSON and
 * the card's current code, runs it on a worker thread, and on status 0 shows a result panel. The
 * panel's confirm button moves the group to its next code or, at the last code, opens
 * BandRemoteActivity with the probe result. Its deny button moves to the next card or, after the
 * last card, offers a custom-remote dialog. Scrolling keeps the counter and arrows in step and
 * resets groups left behind, and an add event closes the screen.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.broadlink.smarthome.BLSmartHomeAPI;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.PayCardClickListener;
import com.obvifen.smarthome_app.adapters.rm3s.RvMatchAdapter;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3BrandBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3CodeBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3CodeGroupBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3ProbeResultBean;
import com.obvifen.smarthome_app.events.Rm3AddDeleteEvent;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import com.ralmelor.smarthome.bases.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家具校正
 */
public class Rm3MatchActivity extends BaseActivity implements PayCardClickListener {

    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.aciv_match_pre)
    AppCompatImageView acivMatchPre;
    @BindView(R.id.actv_match_scheme)
    AppCompatTextView actvMatchScheme;
    @BindView(R.id.aciv_match_next)
    AppCompatImageView acivMatchNext;
    @BindView(R.id.rv_match)
    RecyclerView rvMatch;
    @BindView(R.id.aciv_brand_match)
    AppCompatImageView acivBrandMatch;
    @BindView(R.id.actv_match_tip)
    AppCompatTextView actvMatchTip;
    @BindView(R.id.actv_brand_match_descr)
    AppCompatTextView actvBrandMatchDescr;
    @BindView(R.id.vsub_rm3_match)
    ViewStub vsubRm3Match;
    
    /**
     * One parser instance, reused for every probe result.
     */
    private final Gson gson = new Gson();
    /**
     * One card per group, taken from the intent. groupCount caches its size and bounds the arrows
     * and the counter text.
     */
    private List<Rm3CodeGroupBean> codeGroups;
    private int groupCount;
    private DaoExtendInfo deviceInfo;
    private int index; // 外部传递进来的index，主要是决定显示哪个家具。
    /**
     * Appliance names. The tip, the description and the non-air result texts all use
     * chooseTypeArray[index].
     */
    private String[] chooseTypeArray;
    private LinearLayoutManager layoutManager;
    /**
     * Queried for a card's current code and asked to reset a group or advance it to its next code.
     */
    private RvMatchAdapter adapter;
    private AppCompatTextView descText;
    private View resultView = null; // 校对结果视图
    private Rm3CodeBean selectedCode = null; // 当前的码库
    private int selectedPosition = -1; // 当前选择哪个家具
    private Rm3ProbeResultBean probeResult = null; // 探测结果
    private Rm3BrandBean brandBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rm3_match;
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
        EventBus.getDefault().register(this); // 需要监听从子界面传回来的事件
        topActvTitle.setText(R.string.rm3_match_title);
        // Must be set before any card tap, since the worker thread in onCardClick uses it.
        smartHomeApi = ((BaseApplication) getApplication()).getSmartHomeApi();
        Intent intent = getIntent();
        codeGroups = intent.getParcelableArrayListExtra("childDeviceChildList");
        deviceInfo = intent.getParcelableExtra("deviceInfo");
        // Defaults to 0 when the extra is missing, which picks the first type name and icon.
        index = intent.getIntExtra("index",0);
        brandBean = intent.getParcelableExtra("device");
        // codeGroups must be non-null here; an empty list gives groupCount 0.
        groupCount = codeGroups.size();
        // Resource names are 1-based: index 0 loads remote_match_type_1 and index 2 loads
        // remote_match_type_3.
        int typeIconRes = CommonUtils.getResourceId(this,"remote_match_type_"+(index+1));
        acivBrandMatch.setImageResource(typeIconRes);
        chooseTypeArray = getResources().getStringArray(R.array.rm3_choose_type_array);
        actvMatchTip.setText(getString(R.string.rm3_match_test_device,chooseTypeArray[index]));
        actvBrandMatchDescr.setText(getString(R.string.rm3_match_descr,chooseTypeArray[index]));
        SnapHelper snapHelper = new LinearSnapHelper();
        // The snap helper settles each scroll on a single card, which lets
        // findFirstVisibleItemPosition stand for the card on screen.
        snapHelper.attachToRecyclerView(rvMatch);
        adapter = new RvMatchAdapter(this,codeGroups);
        // Card taps come back through onCardClick.
        adapter.setListener(this);
        layoutManager = createSmoothLayoutManager();
        rvMatch.setLayoutManager(layoutManager);
        rvMatch.setAdapter(adapter);
        rvMatch.addOnScrollListener(scrollListener);
        // Labels the first card as 1 of groupCount and hides the previous arrow.
        updateIndicator(0);
    }
    ////////////////// 业务逻辑相关方法 ////////////////////////////////
    /**
     * 监听红外家居的添加或删除
     * @param event 修改事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteAddDeleteEvent(Rm3AddDeleteEvent event) {
        // Events whose isAddable is false are ignored here.
        if(event.isAddable()) { // 代表需要添加一个新的
            finish();
        }
    }

    private void showAllFailDialog() {
        // A one-element array lets the anonymous button listeners change a flag, since they can
        // only capture final locals.
        final boolean[] confirmed = {false};
        final com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog dialog = new ButtonPanelDialog(this);
        dialog.content(getString(R.string.rm3_match_all_fail)).title(getString(R.string.dialog_tips)).btnText(new String[]{
                getString(R.string.bottom_dialog_cancel),getString(R.string.rm3_to_custom)
        }).show();

        dialog.setButtonListeners(new DialogButtonListener[] {
                new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        confirmed[0] = false;
                        dialog.dismiss();
                    }
                },
                new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        confirmed[0] = true;
                        dialog.dismiss();
                    }
                }
        });
        // Runs on every dismissal, after either button, so the screen finishes either way. Only
        // the second button first opens BandRemoteActivity, with index -1.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (confirmed[0]) {
                    Intent intent = new Intent(Rm3MatchActivity.this, BandRemoteActivity.class);
                    intent.putExtra("deviceInfo", deviceInfo);
                    intent.putExtra("index", -1);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @OnClick({R.id.top_aciv_back, R.id.aciv_match_pre, R.id.aciv_match_next})
    public void onViewClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.top_aciv_back:// 返回
                finish();
                break;
            case R.id.aciv_match_pre:
            case R.id.aciv_match_next:// 切换校正方案
                // The group on the current card is reset before moving one card back or forward.
                // The arrows are hidden at both ends, which keeps next within 0..groupCount-1.
                int currentPos = layoutManager.findFirstVisibleItemPosition();
                adapter.resetGroup(currentPos);
                int next = currentPos;
                // Example: with currentPos 2, the previous arrow scrolls to card 1 and the next
                // arrow to card 3.
                next+=(id==R.id.aciv_match_pre)?-1:1;
                rvMatch.smoothScrollToPosition(next);// 直接滚动到只显示一个page
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews; without it the bus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the paired-info JSON once and reuses it for later taps. If deviceInfo yields null, the
     * field stays null and the read is retried on the next tap.
     */
    public void prepareDevicePairedInfo() {
        if(devicePairedInfoJson == null) {
            devicePairedInfoJson = deviceInfo.getDevicePairedInfoJsonStr();
        }
    }

    @Override
    public void onCardClick(final int position) {
        // A tap while the result panel is visible only hides the panel and starts no test.
        if(resultView != null && resultView.getVisibility() != View.INVISIBLE) {
            resultView.setVisibility(View.INVISIBLE);
            return;
        }
        Rm3CodeGroupBean groupBean = codeGroups.get(position);
        final Rm3CodeBean codeBean = adapter.getCurrentCode(position);
        // A null current code, or missing paired info below, ends the tap silently before the
        // loading dialog appears.
        if(codeBean == null) {
            return ;
        }
        prepareDevicePairedInfo();
        if(devicePairedInfoJson == null) {
            return;
        }
        showLoading();
        // The request puts version 1 at the top, nests the paired-info object under
        // devicePairedInfo, and puts pid, ircodeid, timestamp and an ircode object holding code
        // under data.
        final JSONObject request = new JSONObject();
        try {
            request.put("version",1);
            request.put("devicePairedInfo",new JSONObject(devicePairedInfoJson));
            JSONObject data = new JSONObject();
            data.put("pid",groupBean.getPid());
            data.put("ircodeid",groupBean.getIrcodeid());
            data.put("timestamp",groupBean.getTimestamp());
            JSONObject ircode = new JSONObject();
            ircode.put("code",codeBean.getCode());
            data.put("ircode",ircode);
            request.put("data",data);
        } catch (JSONException e) {
            hideLoading();
            Toast.makeText(Rm3MatchActivity.this,R.string.net_error,Toast.LENGTH_SHORT).show();
            return;
        }
        // The hub answers over the network, so the call runs off the UI thread and the loading
        // dialog stays up until the result is handled back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = smartHomeApi.e("RM_Panel_Test",request.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Rm3ProbeResultBean data = gson.fromJson(result,Rm3ProbeResultBean.class);
                            int status = data.getStatus();
                            // Status 0 records the tested code and opens the result panel. Status
                            // -4000 gets its own message, and every other status gets the network
                            // error text.
                            if(status == 0) {
                                selectedCode = codeBean;
                                showResult(data,position);
                            } else {
                                String toastStr = (status==-4000)?getString(R.string.rm3_match_4000_fail)
                                        :getString(R.string.net_error);
                                Toast.makeText(Rm3MatchActivity.this,toastStr,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JsonSyntaxException e) {
                            Toast.makeText(Rm3MatchActivity.this,R.string.net_error, Toast.LENGTH_SHORT).show();
                        }
                        // Reached on every path once the result is back, so the dialog is always
                        // hidden.
                        hideLoading();
                    }
                });
            }
        }).start();
    }

    /**
     * Stores the card position and probe result that the panel's buttons act on later.
     */
    private void showResult(Rm3ProbeResultBean data, int position) {
        selectedPosition = position;
        probeResult = data;
        // A ViewStub can be inflated only once, so the inflated view and its listeners are kept in
        // resultView and reused.
        if(resultView == null) {
            resultView = vsubRm3Match.inflate();
            descText = (AppCompatTextView) resultView.findViewById(R.id.actv_descr);
            resultView.findViewById(R.id.actv_deny).setOnClickListener(resultClickListener);
            resultView.findViewById(R.id.actv_yes).setOnClickListener(resultClickListener);
        }
        // Type index 2 shows the code's own description, colored from its last occurrence in the
        // text to the end. For example, a 5-character description that ends a 20-character text
        // colors characters 15 to 19.
        if(index == 2 && selectedCode != null) { // 具体红外家电和空调
            String content = selectedCode.getDesc();
            String airText = getString(R.string.rm3_match_result_air,content);
            SpannableString spannableString = new SpannableString(airText);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.green_blue)),
                    airText.lastIndexOf(content),airText.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descText.setText(spannableString);
        } else {
            // Other types use the _power text while the group is at its first code and the _other
            // text after that.
            boolean isFirstCode = adapter.isAtFirstCode(position);
            descText.setText(getString(isFirstCode
                    ?R.string.rm3_match_result_power:R.string.rm3_match_result_other,
                    chooseTypeArray[index]));
        }
        resultView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 创建平稳滚动的Layout布局
     */
    private LinearLayoutManager createSmoothLayoutManager() {
        // calculateSpeedPerPixel returns milliseconds per pixel, so the fixed 0.15 makes a
        // 1000-pixel scroll take about 150 ms at any screen density. Both the arrows and the deny
        // button scroll through this.
        return new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return 0.15f;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
    }
    
    /**
     * Resets the group on the card being left, hides the arrow at each end, and shows a 1-based
     * counter: position 0 of 4 groups reads 1 and 4. With a single group both arrows are hidden.
     */
    private void updateIndicator(int position) {
        if(lastPosition!=-1) {
            adapter.resetGroup(lastPosition);
        }
        acivMatchNext.setVisibility((position==groupCount-1)?View.INVISIBLE:View.VISIBLE);
        acivMatchPre.setVisibility((position==0)?View.INVISIBLE:View.VISIBLE);
        actvMatchScheme.setText(getString(R.string.rm3_match_scheme_s_s,String.valueOf(position+1),String.valueOf(groupCount)));
        lastPosition = position;
    }

    private void showLoading() {
        // Skipped on a finishing or destroyed activity, because showing a dialog there throws. The
        // dialog is created once and reused.
        if(isDestroyed() || isFinishing()) {
            return;
        }
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showCentered();
    }

    private void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden, so every result
        // path can call it.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private View.OnClickListener resultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing to act on until a probe has succeeded and set both fields.
            if(probeResult == null || -1 == selectedPosition) {
                return;
            }
            switch (v.getId()) {
                case R.id.actv_deny: // 下一个
                    // No later card exists, so the all-fail dialog replaces scrolling. Otherwise
                    // the card's group is reset and the next card slides in.
                    if(selectedPosition >= adapter.getItemCount()-1) {
                        showAllFailDialog();
                    } else {
                        adapter.resetGroup(selectedPosition);
                        rvMatch.smoothScrollToPosition(selectedPosition+1);
                    }
                    break;
                case R.id.actv_yes: // 点点试试
                    // Only the group's last code opens BandRemoteActivity with the group and the
                    // probe result. Earlier codes move the group on to its next code to test.
                    if(adapter.isAtLastCode(selectedPosition)) {
                        Intent intent = new Intent(Rm3MatchActivity.this,BandRemoteActivity.class);
                        intent.putExtra("deviceInfo",deviceInfo);
                        intent.putExtra("index",index);
                        intent.putExtra("container",brandBean);
                        intent.putExtra("device",probeResult);
                        intent.putExtra("childDevice",(Parcelable) codeGroups.get(selectedPosition));
                        startActivity(intent);
                    } else {
                        adapter.nextCode(selectedPosition);
                    }
                    break;
            }
            // The panel is hidden after either button, whatever the branch did.
            resultView.setVisibility(View.INVISIBLE);
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any scroll, even a tiny drag, hides the result panel. The indicator only updates
            // when the first visible card changes.
            int currentFirst = layoutManager.findFirstVisibleItemPosition();
            if(resultView != null && resultView.getVisibility()!=View.INVISIBLE) {
                resultView.setVisibility(View.INVISIBLE);
            }
            if(lastPosition != currentFirst) {
                updateIndicator(currentFirst);
            }
        }
    };

    private String devicePairedInfoJson ; // 依次请求，一直用上的那个Json 相当于是每次绑定的缓存
    /**
     * Set in initViews from the application object.
     */
    private BLSmartHomeAPI smartHomeApi;
    private LoadingDialog2 loadingDialog = null;
    /**
     * Stays -1 until updateIndicator first runs, so that first call resets no group.
     */
    private int lastPosition = -1;
}
