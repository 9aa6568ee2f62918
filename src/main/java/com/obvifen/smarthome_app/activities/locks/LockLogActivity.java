/*
 * Shows one lock's event log as an expandable list with one group per day, loaded page by page
 * from the server. initData reads the device id, sets the list up for load-more only, binds the
 * adapter to dayLogs and fetches the first page. Each fetchLogs call asks for 20 entries starting
 * at the timeLine cursor, moves the cursor to the last entry's createTime, and appends entries to
 * day groups. The loadingMore flag stops overlapping load-more requests and is cleared on success
 * or failure.
 */
package com.obvifen.smarthome_app.activities.locks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.adapters.SecurityLogAdapter;
import com.obvifen.smarthome_app.model.DeviceLog;
import com.obvifen.smarthome_app.model.DeviceLogBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.pullexpandlist.SExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LockLogActivity extends BaseActivity{

    @BindView(R.id.list)
    SExpandableListView list;
    @BindView(R.id.scroll_to_top)
    ImageView scrollToTop;
    @BindView(R.id.list_parent)
    FrameLayout listParent;
    @BindView(R.id.view_stub)
    ViewStub viewStub;

    /**
     * Sent as containerId in every page request; it is empty if the extra is absent.
     */
    private String deviceId="";
    /**
     * Paging cursor. When empty (first page), the current time is sent instead; afterwards it
     * holds the createTime of the last entry received.
     */
    private String lastTimeLine="";
    /**
     * lastDateLabel and currentDayLog outlive a single page. If a new page starts on the same day
     * as the previous page's last group, its entries are appended to that group instead of opening
     * a duplicate day header.
     */
    String lastDateLabel = "";
    DeviceLog currentDayLog=null;
    private SecurityLogAdapter logAdapter=null;
    /**
     * This list is shared with logAdapter, so it is changed in place and the adapter is notified.
     */
    private ArrayList<DeviceLog> dayLogs=new ArrayList<>();

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_common_expand_list);
        applyStatusBarStyle(R.color.device_detail_area_color,this);
        setTopCenterText(getString(R.string.lock_smart_log));
    }

    @Override
    protected void initData(Bundle savedInstangceSate) {
        deviceId=getIntent().getExtras().getString("deviceId","");
        list.setPullRefreshEnabled(false);
        list.setLoadingMoreEnabled(true);
        // Only load-more is used, so onRefresh is left empty.
        list.setmLoadingListener(new SExpandableListView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Skip if a load-more request is still in flight.
                if(!loadingMore) {
                    loadMore();
                }
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onFirstItemVisible(boolean visible) {
                // The scroll-to-top button is shown only while the first item is scrolled out of
                // view.
                scrollToTop.setVisibility(visible?View.GONE:View.VISIBLE);
            }
        });
        // Returning true consumes group clicks, so the day groups cannot be collapsed by tapping.
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        logAdapter=new SecurityLogAdapter(this,dayLogs);
        logAdapter.setShowDevice(false);
        logAdapter.setShowSensorEvent(true);
        list.setAdapter(logAdapter);
        scrollToTop.setVisibility(View.GONE);
        listParent.setBackgroundResource(R.color.device_detail_area_color);
        list.setBackgroundResource(R.color.device_detail_area_color);
        fetchLogs();
    }

    /**
     * Only loadMore sets this, so the initial fetch from initData is not guarded.
     */
    private boolean loadingMore=false;
    private void loadMore(){
        loadingMore=true;
        fetchLogs();
    }
    private void fetchLogs(){
        // This is the Gson list type that JsonCallback uses to parse the response array into
        // DeviceLogBean items.
        java.lang.reflect.Type deviceLogsType=new com.google.gson.reflect.TypeToken<List<DeviceLogBean>>(){}.getType();
        HashMap<String,String> params=new HashMap<>();
        params.put("pageSize","20");
        params.put("containerId",deviceId);
        if(TextUtils.isEmpty(lastTimeLine)){
            params.put("timeLine",String.valueOf(System.currentTimeMillis()));
        }else{
            params.put("timeLine",lastTimeLine);
        }
        params.put("direction","false");
        HttpHelper.getInstance().get(ApiUrls.DEVICE_LOG_LIST, params, new JsonCallback<DeviceLogBean>(this,DeviceLogBean.class,deviceLogsType,true) {
            @Override
            public void onSuccess(List<DeviceLogBean> recvLogs) {
                int count=recvLogs.size();
                // A page shorter than the requested 20 is taken as the last one, so load-more is
                // turned off.
                if(recvLogs.size()<20){
                    list.setLoadingMoreEnabled(false);
                }
                int i=0;
                for(DeviceLogBean log:recvLogs){
                    ++i;
                    // the last entry's time is where the next page starts
                    if(i==count){
                        lastTimeLine=log.createTime;
                    }
                    // The day label is the date plus the weekday name (pattern "yyyy/MM/dd,E").
                    // Entries with equal labels share one group.
                    String dateLabel = CommonUtils.formatTime(Long.valueOf(log.createTime), "yyyy/MM/dd,E");
                    if (!lastDateLabel.equals(dateLabel)) {
                        lastDateLabel = dateLabel;
                        currentDayLog = new DeviceLog();
                        currentDayLog.date = dateLabel;
                        currentDayLog.logList = new ArrayList<DeviceLogBean>();
                        dayLogs.add(currentDayLog);
                    }
                    if(currentDayLog!=null){
                        currentDayLog.logList.add(log);
                    }
                }
                logAdapter.notifyDataSetChanged();
                // All groups are expanded after each page, including newly added ones, because
                // groups cannot be expanded by tapping.
                for (int d = 0; d < logAdapter.getGroupCount(); d++) {
                    list.expandGroup(d);
                }
                list.loadMoreComplete();
                loadingMore=false;
            }

            @Override
            public void onFailure(String errorMsg, okhttp3.Call requestHandle, Throwable throwable) {
                // On failure load-more stays enabled, so scrolling again retries from the same
                // cursor.
                loadingMore=false;
            }
        });
    }

    @OnClick({R.id.scroll_to_top,R.id.base_top_left})
    public void onHandleClick(View v){
        switch (v.getId()){
            case R.id.scroll_to_top:
                // Jumps to the first row and hides the button again.
                list.setSelection(0);
                scrollToTop.setVisibility(View.GONE);
                break;
            case R.id.base_top_left:
                finish();
                break;
        }
    }

}
