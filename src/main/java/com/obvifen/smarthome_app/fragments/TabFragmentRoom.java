/*
 * Shows one pager page per room, with the current room's name in the top bar and a button that
 * starts device discovery. initAll rebuilds the room names and the ItemRoomFragment list from
 * UserSession's room list, giving each fragment its roomId and viewId, and hands the fragments to
 * the pager adapter. refreshRoomNames updates only the titles. The rooms list, the names list and
 * the pager pages share indexes, which showRoomName and the event handlers rely on. Event bus
 * messages reload the rooms, rename them, or move the pager to a room by id.
 */
package com.obvifen.smarthome_app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.FindDeviceActivity;
import com.obvifen.smarthome_app.adapters.ItemRoomPagerAdapter;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.events.LoadRoomEventBean;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFragmentRoom extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.room_top_center)
    TextView tabCenter;
    @BindView(R.id.add_deveice)
    ImageView addDeveice;
    @BindView(R.id.room_top_layout)
    FrameLayout roomTopLayout;

    private ItemRoomPagerAdapter pagerAdapter;
    private List<ItemRoomFragment> roomFragments = new ArrayList<>();
    private List<String> roomNames = new ArrayList<>();
    private List<DaoRoomBean> rooms = null;
    /**
     * Index of the page whose name is shown, kept so that a rename redraws the same page's title.
     */
    private int currentIndex = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears any cached PM2.5 data each time the view is created.
        UserSession.setPm25Bean(null);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.tabfragment_room, container, false);
    }

    @Override
    protected void initData() {
        // The top bar is 48dp tall and offset by the status bar height so it sits below the status
        // bar.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(48.0F));
        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(context), 0, 0);
        roomTopLayout.setLayoutParams(layoutParams);

        // Uses the child fragment manager because the room pages are nested inside this fragment.
        pagerAdapter = new ItemRoomPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(pagerAdapter);

        initAll();
    }

    private void initAll() {
        roomNames.clear();
        roomFragments.clear();
        rooms = UserSession.getRoomList(context);
        // With no rooms, the name list stays empty and showRoomName is skipped, since indexing it
        // would fail; the adapter still gets the empty fragment list.
        if (CommonUtils.isNotEmpty(rooms)) {
            for (DaoRoomBean room : rooms) {
                ItemRoomFragment itemRoomFragment = new ItemRoomFragment();
                Bundle bundle = new Bundle();
                String roomId = room.getContainerIdStr();
                String viewId = room.getViewId();
                bundle.putString("roomId", roomId);
                bundle.putString("viewId", viewId);

                String containerName = room.getContainerName();
                roomNames.add(containerName);
                itemRoomFragment.setArguments(bundle);
                roomFragments.add(itemRoomFragment);
            }
            // A full rebuild always returns to the first room.
            showRoomName(0);
            viewpager.setCurrentItem(0);
        }

        pagerAdapter.setFragments(roomFragments);
    }


    private void refreshRoomNames() {
        roomNames.clear();
        // The fragments are kept and only the titles are read again, so a rename does not recreate
        // the pages.
        rooms = UserSession.getRoomList(context);
        if (CommonUtils.isNotEmpty(rooms)) {
            for (DaoRoomBean room : rooms) {
                String containerName = room.getContainerName();
                roomNames.add(containerName);
            }
            showRoomName(currentIndex);
        }
    }

    @Override
    protected void initListeners() {
        // Keeps up to three pages on each side alive, so switching between nearby rooms does not
        // recreate their fragments.
        viewpager.setOffscreenPageLimit(3);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showRoomName(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showRoomName(int position) {
        String name = roomNames.get(position);
        tabCenter.setText(name);
        this.currentIndex = position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReAddEvent(ReAddDeviceEvent event) {
        // Acts only on events flagged hasNormal and after rooms has been loaded; an unknown room
        // id leaves the page unchanged.
        if (!event.isHasNormal() || rooms == null) {
            return;
        }
        String eventRoomId = event.getRoomId();
        for (int i = 0; i < rooms.size(); i++) {
            String roomId = rooms.get(i).getContainerIdStr();
            if (eventRoomId.equals(roomId)) {
                if (viewpager != null)
                    viewpager.setCurrentItem(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ondoEvent(LoadRoomEventBean eventBean) {
        // A rename refreshes only the titles; any other room event rebuilds all the pages.
        if (eventBean.isChangeRoomName()) {
            refreshRoomNames();
        } else {
            initAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRoomPososition(DaoRoomDeviceBean eventBean) {
        // Falls back to the first page when no room id matches the event's.
        int index = 0;
        for (int i = 0; i < roomFragments.size(); i++) {
            String roomId = rooms.get(i).getContainerIdStr();
            String eventBeanRoomId = eventBean.getRoomId();
            if (roomId.equals(eventBeanRoomId)) {
                index = i;
                break;
            }
        }
        viewpager.setCurrentItem(index);
    }

    @OnClick({R.id.add_deveice})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.add_deveice:
                Intent intent = new Intent(context, FindDeviceActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in createView.
        EventBus.getDefault().unregister(this);
    }
}
