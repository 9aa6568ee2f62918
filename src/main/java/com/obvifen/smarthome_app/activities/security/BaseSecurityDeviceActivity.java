/*
 * Hosts a security sensor's screen: a panel at the top, which each subclass supplies, above a
 * paged expandable log list grouped by day. Subclasses give the panel layout, its height and top
 * margin, the view lookup and an alarm-state renderer. On create it reads the alarm flag from the
 * intent, inflates the panel, wires the list and loads the first page. Each load-more request
 * continues from the createTime of the last log received. Live state updates put new entries at
 * the head of the same group list, and alarm sensor updates also change alarming.
 */
package com.obvifen.smarthome_app.activities.security;

import okhttp3.Call;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseDaoDeviceActivity;
import com.obvifen.smarthome_app.adapters.SecurityLogAdapter;
import com.obvifen.smarthome_app.model.DeviceLog;
import com.obvifen.smarthome_app.model.DeviceLogBean;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.BatteryView;
import com.obvifen.smarthome_app.widgets.SecurityScrollLayout;
import com.obvifen.smarthome_app.widgets.pullexpandlist.SExpandableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseSecurityDeviceActivity extends BaseDaoDeviceActivity implements SecurityScrollLayout.ScrollListener {
    @BindView(R.id.scroll_to_top)
    ImageView scrollToTop;
    @BindView(R.id.id_security_topview)
    RelativeLayout idSecurityTopview;
    @BindView(R.id.id_security_list_c)
    SExpandableListView idSecurityList;
    @BindView(R.id.shadow)
    ImageView shadow;
    @BindView(R.id.security_scroll_layout)
    SecurityScrollLayout securityScrollLayout;
    @BindView(R.id.battery)
    BatteryView battery;
    /**
     * Set only by loadMoreLogs and cleared when a request finishes, so the load-more listener
     * skips new requests while one is in flight; the first load from onCreateContent does not set
     * it.
     */
    private boolean loading = false;

    private SecurityLogAdapter logAdapter = null;
    /**
     * Day groups that back logAdapter: loadLogs appends to the end and recordState inserts at the
     * front. The adapter was built with this same list, so it is changed in place and never
     * replaced.
     */
    private ArrayList<DeviceLog> logGroups = new ArrayList<>();

    /**
     * Paging cursor: empty until the first page arrives, then the createTime of the last log of
     * the latest page, sent as timeLine for the next request.
     */
    private String lastTimeLine = "";
    /**
     * lastDate and currentGroup persist across pages, so a page whose first log has the same
     * formatted day as the previous page's last log keeps filling that day's group instead of
     * opening a second one.
     */
    String lastDate = "";
    DeviceLog currentGroup = null;
    /**
     * Read by the iv_switch click handler and stamped into each entry by recordState; subclasses
     * may also reset it.
     */
    protected boolean alarming = false;

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_base_security_layout);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterColor(R.color.my_text_color);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Read first, because showAlarmState below depends on it.
        alarming = getIntent().getBooleanExtra("isAlarm", false);
        // Must run before showAlarmState, which uses the views that bindViews assigns.
        addTopLayout(getTopLayoutId());
        securityScrollLayout.setScrollerListener(this);
        securityScrollLayout.setSpaceHeight(0);
        idSecurityList.setPullRefreshEnabled(false);
        idSecurityList.setLoadingMoreEnabled(true);
        idSecurityList.setmLoadingListener(new SExpandableListView.LoadingListener() {
            @Override
            public void onLoadMore() {
                if (!loading) {
                    loadMoreLogs();
                }
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onFirstItemVisible(boolean atTop) {
                scrollToTop.setVisibility(atTop ? View.GONE : View.VISIBLE);
            }
        });
        // Returning true consumes the tap, so groups stay expanded as loadLogs left them and the
        // user cannot collapse them.
        idSecurityList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });


        logAdapter = new SecurityLogAdapter(this, logGroups);
        idSecurityList.setAdapter(logAdapter);
        scrollToTop.setVisibility(View.GONE);
        showAlarmState(alarming);

        loadLogs();
    }

    /**
     * Fetches one page of up to 20 logs for this device's container, using the cursor as timeLine
     * and direction false, then folds them into day groups. Example: a first load returning 13
     * logs sends the current time as timeLine, turns load-more off because 13 < 20, and stores the
     * 13th log's createTime as lastTimeLine.
     */
    private void loadLogs() {
        Type listType = new com.google.gson.reflect.TypeToken<List<DeviceLogBean>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("containerId", roomDevice.getContainerIdStr());
        params.put("pageSize", "20");

        if (TextUtils.isEmpty(lastTimeLine)) {
            params.put("timeLine", String.valueOf(System.currentTimeMillis()));
        } else {
            params.put("timeLine", lastTimeLine);
        }
        params.put("direction", "false");

        HttpHelper.getInstance().get(ApiUrls.DEVICE_LOGS, params, new JsonCallback<DeviceLogBean>(this, DeviceLogBean.class, listType, true) {
            @Override
            public void onSuccess(List<DeviceLogBean> logs) {
                int fullSize = logs.size();
                // A page shorter than pageSize switches load-more off for good. An empty page does
                // this too and leaves the cursor unchanged.
                if (fullSize < 20) {
                    idSecurityList.setLoadingMoreEnabled(false);
                }

                int index = 0;
                for (DeviceLogBean log : logs) {
                    index++;
                    // The last element of the page becomes the cursor for the next request.
                    if (index == fullSize) {
                        lastTimeLine = log.createTime;
                    }
                    // Long.valueOf throws NumberFormatException if createTime is not numeric.
                    // Grouping keys on the formatted day string: consecutive logs with the same
                    // day share a group, and a change of day appends a new group at the end.
                    String dateStr = CommonUtils.formatTime(Long.valueOf(log.createTime), "yyyy/MM/dd,E");
                    if (!lastDate.equals(dateStr)) {
                        lastDate = dateStr;
                        currentGroup = new DeviceLog();
                        currentGroup.date = dateStr;
                        currentGroup.logList = new ArrayList<>();
                        logGroups.add(currentGroup);
                    }
                    if (currentGroup != null) {
                        currentGroup.logList.add(log);
                    }

                }
                logAdapter.notifyDataSetChanged();
                // Every group is re-expanded after each page, because groups added by this page
                // start collapsed.
                for (int i = 0; i < logAdapter.getGroupCount(); i++) {
                    idSecurityList.expandGroup(i);
                }

                // 通知
                idSecurityList.loadMoreComplete();
                loading = false;
            }

            @Override
            public void onFailure(String message, Call requestHandle, Throwable t) {
                // Failure only clears the flag, so the next scroll to the end can retry with the
                // same cursor.
                loading = false;
            }
        });
    }

    private void loadMoreLogs() {
        loading = true;
        loadLogs();
    }

    /**
     * Top area height comes from getTopAreaHeight, and the inflated layout's top margin from
     * getTopMargin. That layout must contain R.id.iv_switch, or the listener setup below throws.
     */
    protected void addTopLayout(int id) {
        ViewGroup.LayoutParams topViewParams = idSecurityTopview.getLayoutParams();
        topViewParams.height = getTopAreaHeight();
        idSecurityTopview.setLayoutParams(topViewParams);
        final View sceneTopView = View.inflate(this, id, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, getTopMargin(), 0, 0);
        idSecurityTopview.addView(sceneTopView, params);

        bindViews((ViewGroup) sceneTopView);

        // Tapping the switch icon expands the scroll layout only while alarming; otherwise the tap
        // does nothing.
        sceneTopView.findViewById(R.id.iv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alarming) {
                    securityScrollLayout.expand();
                }
            }
        });
    }

    @Override
    public void onScrolled(float tx, float ty) {
        idSecurityTopview.setTranslationY(tx);
    }

    @Override
    protected boolean hasOwnerPermission() {
        return false;
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        // Updates without a value are dropped before any parsing.
        if (stateBody.jsonData == null || stateBody.jsonData.value == null) {
            return;
        }
        // Only the four listed sensors reach recordState; any other sensorSn returns through
        // default without touching the log. The first two cases update the battery widget first,
        // and Float.valueOf throws NumberFormatException on a non-numeric value.
        switch (stateBody.sensorSn) {
            case "0100010020": //电量
                float percent = Float.valueOf(stateBody.jsonData.value);
                battery.setPercent(percent);
                break;
            case "0100010035":// 电池状态
                // Value "01" selects mode 1; any other value selects mode 0.
                battery.setMode(stateBody.jsonData.value.equals("01") ? 1 : 0);
                break;

            case "0105000002":
            case "01050000C0":
                break;
            default:
                return;
        }
        recordState(stateBody);
    }

    /**
     * 状态更新
     */
    private void recordState(StateBody stateBody) {
        // Alarm sensor updates set alarming from their value. The top panel is redrawn here
        // only for 0105000002.
        if ("0105000002".equals(stateBody.sensorSn) || "01050000C0".equals(stateBody.sensorSn)) {
            alarming = stateBody.jsonData.value.equals("01");  // 是否报警
        }
        // Only the first group is checked: the entry joins it if its day matches, or else a new
        // group for that day is inserted at index 0. The entry always goes first in its group.
        // statusCode reflects alarming after this update, so battery entries carry the current
        // alarm state too.
        DeviceLog topLog = logGroups.isEmpty() ? null : logGroups.get(0);
        String dateStr = CommonUtils.formatTime(stateBody.generateTime, "yyyy/MM/dd,E");
        DeviceLogBean logBean = new DeviceLogBean();
        if ("0100010020".equals(stateBody.sensorSn)) {
            logBean.sensorName = "电量";
        } else if ("0105000002".equals(stateBody.sensorSn)) {
            showAlarmState(alarming);
        }
        logBean.createTime = String.valueOf(stateBody.generateTime);
        logBean.dataValue = stateBody.jsonData.value;
        logBean.typeUnit = stateBody.typeUnit;
        logBean.sensorEvent = stateBody.sensorEvent;
        logBean.description = stateBody.sensorDescription;
        logBean.statusCode = alarming ? "报警" : "正常";

        if (topLog == null || !topLog.date.equals(dateStr)) {
            topLog = new DeviceLog();
            topLog.logList = new ArrayList<>();
            topLog.date = dateStr;
            logGroups.add(0, topLog);
        }
        topLog.logList.add(0, logBean);
        // Unlike loadLogs, this never calls expandGroup, so a group newly created here keeps the
        // list's default collapsed state.
        logAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAtBottomChanged(boolean atBottom) {
        shadow.setVisibility(atBottom ? View.INVISIBLE : View.VISIBLE);
    }


    @OnClick({R.id.base_top_left, R.id.base_top_right_img, R.id.scroll_to_top})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.scroll_to_top:
                // Jumps to the first row and hides the button at once rather than waiting for
                // onFirstItemVisible.
                idSecurityList.setSelection(0);
                scrollToTop.setVisibility(View.GONE);
                break;
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
        }
    }

    /**
     * 顶部布局
     */
    protected abstract int getTopLayoutId();

    /**
     * 顶部布局的上边距
     */
    protected abstract int getTopMargin();

    /**
     * 顶部区域高度
     */
    protected abstract int getTopAreaHeight();

    /**
     * 设置View
     */
    protected abstract void bindViews(ViewGroup siteTopView);

    /**
     * 修改样式
     */
    protected abstract void showAlarmState(boolean alarming);

}
