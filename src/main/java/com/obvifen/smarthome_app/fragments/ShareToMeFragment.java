/*
 * Loads the SHARE_TO_ME_LIST entries into an ExpandableListView of groups and children. Loads run
 * only once enableLoading has set ready and an activity is attached. onActivityCreated, reloadData
 * and the two EventBus events all call loadShareList, whose result either replaces dataList and
 * expands every group, or clears it and shows a stub-inflated empty view. Clicking an accepted
 * group or any child opens EditDeviceActivity. An unaccepted group opens CancelShareTomeActivity
 * for a result, and an OK result removes that row by index.
 */
package com.obvifen.smarthome_app.fragments;

import okhttp3.Call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.activities.CancelShareTomeActivity;
import com.obvifen.smarthome_app.activities.EditDeviceActivity;
import com.obvifen.smarthome_app.adapters.ShareToMeAdapter;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.events.ShareToMeEvent;
import com.obvifen.smarthome_app.model.BaseModel;
import com.obvifen.smarthome_app.model.ShareToMeModel;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.GsonModelCallback;
import com.obvifen.smarthome_app.widgets.TitleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我收到的
 */

public class ShareToMeFragment extends BaseFragment implements
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {

    @BindView(R.id.device_list)
    ExpandableListView deviceList;
    /**
     * Built in onActivityCreated over dataList itself, so edits to the list show after
     * notifyDataSetChanged; it is attached to the list view only after a non-empty response.
     */
    ShareToMeAdapter adapter;
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    /**
     * Positions here match group positions in the list view, which the click handlers and
     * onActivityResult rely on.
     */
    private ArrayList<ShareToMeModel.DataBean> dataList = new ArrayList<>();
    /**
     * Null until the first showEmptyView inflates the stub; later calls only toggle its
     * visibility.
     */
    private TitleImageView emptyView;


    /**
     * 是否允许加载
     */
    private boolean ready = false;

    /**
     * 是否已发起加载
     */
    private boolean loading = false;

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_share_me_layout,
                container,
                false);
        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber registers
        // twice without unregistering in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    public void showEmptyView() {
        deviceList.setVisibility(View.GONE);
        if (emptyView == null) {
            // A ViewStub can be inflated only once, hence the cached emptyView; findViewById on
            // the stub returns the stub itself because its id matches.
            ViewStub stub = (ViewStub) viewStub.findViewById(R.id.view_stub);
            emptyView = (TitleImageView) stub.inflate();
            emptyView.setSelected(true);
            emptyView.setTitle(getString(R.string.my_receive_none));
            emptyView.setSelected(true);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        deviceList.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ShareToMeAdapter(getActivity(),
                dataList);
        deviceList.setOnChildClickListener(this);
        deviceList.setOnGroupClickListener(this);
        // Returns at once unless enableLoading already ran, so the first load may instead come
        // from reloadData.
        loadShareList();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReLoadDevice(ReLoadDeviceEvent event) {
        loadShareList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareTomeDevice(ShareToMeEvent event) {
        loadShareList();
    }

    private void loadShareList() {

        // A skipped call is not queued: enableLoading only sets the flag, and a later
        // loadShareList call does the work.
        if (getActivity() == null || !ready) return;

        // Set here and cleared by either callback, so isLoading reports a request in progress.
        loading = true;
        HttpHelper.getInstance().get(
                ApiUrls.SHARE_TO_ME_LIST,
                new HashMap(),
                new GsonModelCallback<ShareToMeModel>((BaseActivity) getActivity(),
                        ShareToMeModel.class) {
                    @Override
                    public void onSuccess(ShareToMeModel model) {
                        // Cleared before the emptiness check, so isLoading is already false while
                        // the list updates.
                        loading = false;
                        // When isNotEmpty is false, the rows are cleared and the empty view is
                        // shown.
                        if (CommonUtils.isNotEmpty(model.getData())) {
                            dataList.clear();
                            dataList.addAll(model.getData());
                            // Setting the adapter again resets the list, and then each group is
                            // expanded: with 3 groups, expandGroup runs for 0, 1 and 2.
                            deviceList.setAdapter(adapter);
                            for (int i = 0; i < model.getData().size(); i++) {
                                deviceList.expandGroup(i);
                            }
                            hideEmptyView();
                        } else {
                            dataList.clear();
                            // The adapter may not be attached to the list yet, since setAdapter
                            // runs only on the non-empty path.
                            adapter.notifyDataSetChanged();
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onError(BaseModel model,
                                        Call handle,
                                        IOException e) {
                        loading = false;
                        Activity activity = getActivity();
                        // After detaching, an error leaves dataList and the views untouched;
                        // otherwise the reset is posted to the UI thread with runOnUiThread.
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dataList.clear();
                                showEmptyView();
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                }
        );
    }

    /**
     * 启用加载数据
     */
    public void enableLoading() {
        // Starts no request itself; call reloadData afterwards to load.
        ready = true;
    }

    /**
     * True while a request is in progress.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 刷新界面
     */
    public void reloadData() {
        loadShareList();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        Intent intent = new Intent(getActivity(), EditDeviceActivity.class);
        // Children come from the group's getChildrenList at the clicked positions, and this path
        // always sends isMain false.
        ShareToMeModel.DataBean.ChildrenListBean bean = dataList.get(groupPosition)
                .getChildrenList()
                .get(childPosition);
        RoomContainerBean device = new RoomContainerBean();
        device.setContainerId(bean.getContainerId());
        device.setContainerName(bean.getContainerName());
        device.setRoomId(bean.getRoomId());
        HashMap<String, String> rooms = UserSession.getRoomNames(getActivity());
        // A roomId missing from the map gives a null room name, per HashMap.get.
        device.setRoomName(rooms.get(bean.getRoomId()));
        device.setViewId(bean.getViewId());
        intent.putExtra("device", device);
        intent.putExtra("isMain", false);
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Accepted shares go to the edit screen; others go to the cancel screen, which gets the
        // bean and its position.
        ShareToMeModel.DataBean bean = dataList.get(groupPosition);
        if (bean.isAcceptStatus()) {
            boolean isMain = false;
            // Only these three viewId strings set isMain, e.g. "1040" gives true and "1041" false.
            // The two branches below build identical devices, so isMain is the only difference in
            // the intent.
            if (bean.viewId.equals("1021")
                    || bean.viewId.equals("1022")
                    || bean.viewId.equals("1040")) {
                isMain = true;
            }


            Intent intent = new Intent(getActivity(), EditDeviceActivity.class);
            if (isMain) {
                RoomContainerBean device = new RoomContainerBean();
                device.setContainerId(bean.getContainerId());
                device.setContainerName(bean.getContainerName());
                device.setRoomId(bean.roomId);
                HashMap<String, String> rooms = UserSession.getRoomNames(getActivity());
                device.setRoomName(rooms.get(bean.roomId));
                device.setViewId(bean.viewId);
                intent.putExtra("device", device);
            } else {
                RoomContainerBean device = new RoomContainerBean();
                device.setContainerId(bean.getContainerId());
                device.setContainerName(bean.getContainerName());
                device.setRoomId(bean.roomId);
                HashMap<String, String> rooms = UserSession.getRoomNames(getActivity());
                device.setRoomName(rooms.get(bean.roomId));
                device.setViewId(bean.viewId);
                intent.putExtra("device", device);
            }
            intent.putExtra("isMain", isMain);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), CancelShareTomeActivity.class);
            intent.putExtra("container", bean);
            intent.putExtra("index", groupPosition);
            // Request code 2; onActivityResult ignores the code and acts on any RESULT_OK with
            // non-null data.
            startActivityForResult(intent,
                    2);
        }

        // Returning true consumes the click, so ExpandableListView does not expand or collapse the
        // group.
        return true;
    }


    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            // Relies on the result carrying back the index sent at launch; Bundle.getInt yields 0
            // when the key is absent.
            int index = bundle.getInt("index");
            dataList.remove(index);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
