/*
 * Shows the devices of the account whose id equals the stored dbKey as an expandable list with a
 * floating header. loadDevices reads that account's rows from the local database, pulls hubs out,
 * nests devices whose parentId names an earlier hub under that hub, and hands the groups to the
 * adapter. It runs at start and again on each ReLoadDeviceEvent. onScroll and getStickyOffset keep
 * llyMain, an overlay copy of the group row at the top of the list, filled in and pushed up by the
 * next group. selectedGroup, headerHeight and groupCount are shared by these paths, and tapping a
 * group, a child or the overlay opens EditDeviceActivity.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.adapters.MyDeviceExpListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.PrefsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 我的设备
public class MyDeviceActivity extends BaseActivity implements AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    @BindView(R.id.main_device_icon)
    ImageView mainDeviceIcon; //设备图标
    @BindView(R.id.main_device_name)
    TextView mainDeviceName; //设备名
    @BindView(R.id.main_location)
    TextView mainLocation; //设备所在房间名
    @BindView(R.id.lly_main)
    LinearLayout llyMain;
    @BindView(R.id.device_list)
    ExpandableListView elvDeviceList;
    @BindView(R.id.img_non_device_plus)
    RelativeLayout imgNonDevicePlus;
    @BindView(R.id.center_vertical_line)
    View centerVerticalLine;

    private MyDeviceExpListAdapter expListAdapter;
    private Map<String, String> roomNames;

    /**
     * groupCount holds the number of top-level groups from the last load; selectedGroup is the
     * group shown in the overlay, with -1 meaning none.
     */
    private int groupCount = 0, selectedGroup = -1; // 用于方便获取分组position
    /**
     * Height of the group row last seen at the top of the list, measured in onScroll; it stays 0
     * until a group row has been measured, and while it is 0 onScroll skips overlay updates.
     */
    private int headerHeight; //用于存放悬浮组布局的高度

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_my_device);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.my_device_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The overlay stays hidden until scrolling brings an expanded group to the top.
        llyMain.setVisibility(View.GONE);
        roomNames = UserSession.getRoomNames(this);
        expListAdapter = new MyDeviceExpListAdapter(this, roomNames);

        elvDeviceList.setAdapter(expListAdapter);
        elvDeviceList.setOnChildClickListener(this);
        elvDeviceList.setOnGroupClickListener(this);
        elvDeviceList.setOnScrollListener(this);

        loadDevices();
    }

    /**
     * Rebuilds the groups. Rows come ordered by ContainerId ascending, and hubs (type "网关") are
     * removed and collected. Each later device whose parentId parses to a collected hub's
     * ContainerId is moved into that hub's children, and the hubs are then put back at the front.
     * Example: rows 5 (hub), 7 (parentId "5") and 9 (parentId "abc") give groups [5, 9], with 7
     * under 5.
     */
    private void loadDevices() {
        String dbKey = PrefsManager.getInstance().getDbKey();
        List<DaoRoomDeviceBean> devices = DatabaseManager.getInstance().getRoomDeviceBeanDao().queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.AccountId.eq(dbKey))
                .orderAsc(DaoRoomDeviceBeanDao.Properties.ContainerId)
                .list();

        // An empty result swaps the list for the add-device placeholder.
        boolean isEmpty = devices.isEmpty();
        imgNonDevicePlus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        elvDeviceList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        if (!isEmpty) {
            //特殊处理子设备
            LongSparseArray<DaoRoomDeviceBean> hubMap = new LongSparseArray<>();
            Iterator<DaoRoomDeviceBean> iterator = devices.iterator();
            while (iterator.hasNext()) {
                DaoRoomDeviceBean device = iterator.next();
                // Resets any children left on the bean, so repeated loads cannot stack the same
                // child twice if the same bean instance comes back.
                device.setChildrenList(null);
                if (device.getContainerType().equals("网关")) {
                    hubMap.put(device.getContainerId(), device);
                    iterator.remove();
                } else {
                    // 0. 子设备修正
                    long parentId = -1;
                    try {
                        // A null or non-numeric parentId throws NumberFormatException and leaves
                        // -1, so the device stays a top-level group.
                        parentId = Long.parseLong(device.getParentId());
                    } catch (NumberFormatException ignore) {
                    }
                    if (parentId != -1) {
                        // Only hubs already met earlier in the ContainerId order are in hubMap, so
                        // a child whose hub sorts after it stays top-level.
                        DaoRoomDeviceBean hubBean = hubMap.get(parentId, null);
                        if (hubBean != null) {
                            List<DaoRoomDeviceBean> childrenList = hubBean.getChildrenList();
                            if (childrenList == null) {
                                childrenList = new ArrayList<>();
                            }
                            childrenList.add(device);
                            hubBean.setChildrenList(childrenList);
                            hubMap.put(parentId, hubBean);
                            // Removing through the iterator keeps the traversal valid while the
                            // list shrinks.
                            iterator.remove();
                        }
                    }
                }
            }
            // LongSparseArray keeps its keys sorted, so the hubs are re-inserted at the front in
            // ascending ContainerId order.
            int hubSize = hubMap.size();
            List<DaoRoomDeviceBean> hubs = new ArrayList<>(hubSize);
            for (int i = 0; i < hubSize; i++) {
                hubs.add(hubMap.get(hubMap.keyAt(i)));
            }
            devices.addAll(0, hubs);
        }
        selectedGroup = -1;
        llyMain.setVisibility(View.GONE);
        // This local shadows the field until it is copied at the end; expanding every group leaves
        // selectedGroup at the last index, or at -1 when there are no groups.
        int groupCount = devices.size();
        for (int i = 0; i < groupCount; i++) {
            elvDeviceList.expandGroup(i);
            selectedGroup = i;
        }
        this.groupCount = groupCount;
        expListAdapter.setDevices(devices);
    }

    /**
     * Runs on the main thread when a ReLoadDeviceEvent is posted, for example by MyRoomActivity
     * after a room's devices are deleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReLoadDevice(ReLoadDeviceEvent event) {
        loadDevices();
    }

    @OnClick({R.id.base_top_left, R.id.lly_main})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left: {
                finish();
                break;
            }
            case R.id.lly_main: {
                // The overlay stands for selectedGroup, so tapping it edits that group's device;
                // with no group selected the tap does nothing.
                if (selectedGroup != -1) {
                    openEditDevice((DaoRoomDeviceBean) expListAdapter.getGroup(selectedGroup));
                }
                break;
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DaoRoomDeviceBean device = (DaoRoomDeviceBean) expListAdapter.getChild(groupPosition, childPosition);
        openEditDevice(device);
        // Returning false reports the child click as not handled by this listener.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        DaoRoomDeviceBean device = (DaoRoomDeviceBean) expListAdapter.getGroup(groupPosition);
        openEditDevice(device);
        // Returning true consumes the click, so tapping a group never collapses it and groups stay
        // expanded as loadDevices left them.
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Drives the floating header. It finds the row at the top edge and measures it if it is a
     * group row. It fills the overlay with that group's device and shows the overlay only while
     * that group is expanded, then shifts it using getStickyOffset.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (firstVisibleItem == 0) {
            llyMain.setVisibility(View.GONE);
        }
        // 返回给定显示列表上的位置的视图坐标处的排列位置的打包位置表示
        int position = view.pointToPosition(0, 0);

        if (position != ListView.INVALID_POSITION) {
            long packedPosition = elvDeviceList.getExpandableListPosition(position);
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
            // Only a group row (child position -1) supplies the header height; child rows keep the
            // last measured value.
            if (childPosition == ListView.INVALID_POSITION) {
                headerHeight = elvDeviceList.getChildAt(position - elvDeviceList.getFirstVisiblePosition()).getHeight();
            }
            // Until a group row has been measured there is no height to offset by, so nothing is
            // updated.
            if (headerHeight == 0) {
                return;
            }

            if (groupCount > 0) {
                selectedGroup = groupPosition;
                DaoRoomDeviceBean device = (DaoRoomDeviceBean) expListAdapter.getGroup(groupPosition);
                if (device == null) {
                    return;
                }
                mainDeviceName.setText(device.getContainerName());
                // The room name comes from the map read from UserSession in initData, keyed by the
                // device's roomId.
                mainLocation.setText(roomNames.get(device.getRoomId()));
                if ("customerbrand".equals("customerbrand")) {
                    Glide.with(this).load(device.getContainerAvatar())
                            .into(mainDeviceIcon);
                } else {
                    String viewId = device.getViewId();
                    int imageResId = CommonUtils.getResourceId(this,
                            (viewId.equals("1021") || viewId.equals("1022") || viewId.equals("1040")) ?
                                    "category_" + viewId : "device_" + viewId);
                    if (imageResId != 0) {
                        Glide.with(this).load(imageResId).into(mainDeviceIcon);
                    } else {
                        Glide.with(this).load(device.getContainerAvatar())
                                .into(mainDeviceIcon);
                    }
                }

                // selectedGroup was just set to groupPosition, so this reduces to whether the top
                // group is expanded.
                boolean isExpand = selectedGroup == groupPosition && elvDeviceList.isGroupExpanded(groupPosition);
                llyMain.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            }

            if (groupCount == 0) {
                llyMain.setVisibility(View.GONE);
            }
        }

        // Applies the push-up offset whenever a group is selected, even when the top-row lookup
        // failed, using the last headerHeight.
        if (selectedGroup != -1) {
            int offsetY = getStickyOffset();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llyMain.getLayoutParams();
            // topMargin = -(headerHeight - offsetY). With a 120 px header and the next group's top
            // at 80 px, the margin is -40 and the overlay slides up by 40; when no other group is
            // under the header, the margin is 0.
            layoutParams.topMargin = -(headerHeight - offsetY);
            llyMain.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns how far down the overlay may reach: the top of the row at y = headerHeight if that
     * row belongs to a group other than selectedGroup, otherwise headerHeight itself.
     */
    private int getStickyOffset() {
        int offsetY = headerHeight;
        int pos = elvDeviceList.pointToPosition(0, headerHeight);

        if (pos != ListView.INVALID_POSITION) {
            long packedPosition = elvDeviceList.getExpandableListPosition(pos);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
            if (groupPosition != selectedGroup) {
                View viewItem = elvDeviceList.getChildAt(pos - elvDeviceList.getFirstVisiblePosition());
                offsetY = viewItem.getTop();
            }
        }
        return offsetY;
    }

    /**
     * Opens the editor with isMyDevice set; the bean travels as an intent extra, so
     * DaoRoomDeviceBean must be Serializable or Parcelable.
     */
    private void openEditDevice(DaoRoomDeviceBean device) {
        Intent editIntent = new Intent(MyDeviceActivity.this, EditDeviceActivity.class);
        editIntent.putExtra("isMyDevice", true);
        editIntent.putExtra("device", device);
        editIntent.putExtra("deviceName", device.getContainerName());
        startActivity(editIntent);
    }
}
