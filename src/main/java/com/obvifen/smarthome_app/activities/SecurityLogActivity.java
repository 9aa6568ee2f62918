/*
 * Shows the security log as an expandable list grouped by day, fetching entries from the server 20
 * at a time and going further back with each page. initData sets up the list, shows a blocking
 * loading dialog and requests the first page. Reaching the end of the list calls loadMoreLogs,
 * which sets loadingMore and fetches the next page. fetchLogs sends lastTimeLine as the paging
 * cursor and appends each entry to a day group in dayLogs, which the adapter reads. Closing the
 * screen dismisses the dialog and posts a SecurityMode event.
 */
package com.obvifen.smarthome_app.activities;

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
import com.obvifen.smarthome_app.adapters.SecurityLogAdapter;
import com.obvifen.smarthome_app.events.SecurityMode;
import com.obvifen.smarthome_app.model.DeviceLog;
import com.obvifen.smarthome_app.model.DeviceLogBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.pullexpandlist.SExpandableListView;

import com.google.gson.reflect.TypeToken;
import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecurityLogActivity extends BaseActivity {


    @BindView(value = R.id.list_parent)
    FrameLayout listParent;
    @BindView(value = R.id.list)
    SExpandableListView list;
    @BindView(value = R.id.scroll_to_top)
    ImageView scrollToTop;
    @BindView(value = R.id.view_stub)
    ViewStub viewStub;
    /**
     * Paging cursor: the createTime of the last entry received. While it is empty, the request
     * uses the current time instead.
     */
    private String lastTimeLine = "";
    /**
     * lastDate and currentDayLog keep their values from one page to the next, so a day split
     * across two pages stays in one group.
     */
    String lastDate = "";
    DeviceLog currentDayLog = null;


    private SecurityLogAdapter adapter = null;
    private ArrayList<DeviceLog> dayLogs = new ArrayList<>();
    /**
     * Blocks overlapping load-more requests. Both the success and the failure callbacks clear it.
     */
    private boolean loadingMore = false;
    private LoadingDialog2 loadingDialog = null;


    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_common_expand_list);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.security_log_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list.setPullRefreshEnabled(false);
        list.setLoadingMoreEnabled(true);
        list.setmLoadingListener(new SExpandableListView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if (!loadingMore) {
                    loadMoreLogs();
                }
            }

            @Override
            public void onFirstItemVisible(boolean isFirstItemVisible) {
                // The scroll-to-top button shows only while the first item is scrolled out of
                // view.
                scrollToTop.setVisibility(isFirstItemVisible ? View.GONE : View.VISIBLE);
            }
        });
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so the user cannot collapse a day. Every
                // group is expanded again after each load.
                return true;
            }
        });
        adapter = new SecurityLogAdapter(this, dayLogs);
        adapter.setShowDevice(true);
        list.setAdapter(adapter);
        scrollToTop.setVisibility(View.GONE);
        list.setBackgroundResource(R.color.white);
        // Only the first load shows the dialog. Later pages rely on the list's load-more footer.
        showLoading();
        fetchLogs();

    }

    /**
     * 载入更多记录
     */
    private void loadMoreLogs() {
        loadingMore = true;
        fetchLogs();
    }

    /**
     * 从服务器获取记录
     */
    private void fetchLogs() {
        Type listType = new TypeToken<List<DeviceLogBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        // The page size must match the 20 checked in onSuccess to detect the last page.
        map.put("pageSize", "20");
        if (TextUtils.isEmpty(lastTimeLine)) {
            map.put("timeLine", String.valueOf(System.currentTimeMillis()));
        } else {
            map.put("timeLine", lastTimeLine);
        }
        map.put("direction", "false");
        HttpHelper.getInstance().get(ApiUrls.DEVICE_LOG, map, new JsonCallback<DeviceLogBean>(this, DeviceLogBean.class, listType, true) {
            @Override
            public void onSuccess(List<DeviceLogBean> entities) {
                int count = entities.size();
                // A short page means no older entries remain, so load-more is turned off. With 20
                // entries then 0, the empty second page turns it off.
                if (count < 20) {
                    list.setLoadingMoreEnabled(false);
                }
                int i = 0;
                for (DeviceLogBean log : entities) {
                    i++;
                    // Only the last entry of the page moves the cursor. An empty page leaves
                    // lastTimeLine unchanged.
                    if (i == count) {
                        lastTimeLine = log.createTime;
                    }
                    // The key holds the year, month, day and weekday but no time, so all entries
                    // from one calendar day share a key.
                    String date = CommonUtils.formatTime(Long.valueOf(log.createTime), "yyyy/MM/dd,E");
                    // A new group starts only when the date differs from the previous entry's
                    // date, even if that entry came from an earlier page. If page 1 ends on day A
                    // and page 2 begins on day A, the entry joins the existing group.
                    if (!lastDate.equals(date)) {
                        lastDate = date;
                        currentDayLog = new DeviceLog();
                        currentDayLog.date = date;
                        currentDayLog.logList = new ArrayList<>();
                        dayLogs.add(currentDayLog);
                    }
                    if (currentDayLog != null) {
                        currentDayLog.logList.add(log);
                    }
                }
                adapter.notifyDataSetChanged();
                // This expands every group, old and new, since earlier groups may have gained
                // entries.
                for (int j = 0; j < adapter.getGroupCount(); j++) {
                    list.expandGroup(j);
                }
                list.loadMoreComplete();
                loadingMore = false;
                hideLoading();
            }

            @Override
            public void onFailure(String msg, Call requestHandle, Throwable e) {
                // On failure the cursor and load-more state are left as they were, so scrolling to
                // the end again retries the same page.
                loadingMore = false;
                hideLoading();
            }
        });
    }

    @OnClick(value = {R.id.base_top_left, R.id.scroll_to_top})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.scroll_to_top:
                list.setSelection(0);
                // The button is hidden right away rather than waiting for the first-item callback.
                scrollToTop.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case a request is still pending when the screen closes.
        hideLoading();
        // A SecurityMode event is posted on the default EventBus every time this screen is
        // destroyed.
        EventBus.getDefault().post(new SecurityMode(0x00, SecurityMode.DEFENCE));
    }


    /**
     * 显示载入动画
     */
    private void showLoading() {
        // The dialog is created once and reused. It cannot be cancelled, so the user waits for the
        // response.
        if (!isFinishing() && !isDestroyed()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.showCentered();
        }
    }

    /**
     * 关闭载入动画
     */
    private void hideLoading() {
        // Does nothing if the dialog was never created or is already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
