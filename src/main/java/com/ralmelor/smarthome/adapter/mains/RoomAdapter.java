/*
 * Feeds a view pager one page per room of the current account, preceded by a fixed page with
 * container id "-1" for all devices. loadRooms() fills the list from the database and must run
 * before any pages exist, since the list starts empty. getItem() builds or reuses an
 * ItemTabFragmRoom that gets the container id as its "containerId" argument, and destroyItem()
 * drops that fragment from the cache again. Titles come from a string resource for the "-1" page
 * and from a fresh database load for every other page.
 */
package com.ralmelor.smarthome.adapter.mains;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.db.DaoRoomBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.ralmelor.smarthome.uis.mains.ItemTabFragmRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间适配器
 */

public class RoomAdapter extends FragmentStatePagerAdapter {

    private List<DaoRoomBean> rooms = new ArrayList<>();
    /**
     * Keyed by container id, not position; holds only the fragments the pager currently shows.
     */
    private Map<String, Fragment> fragmentCache;

    public RoomAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragmentCache = new HashMap<>(8);
    }

    /**
     * Rebuilds the page list and tells the pager to refresh; because getItemPosition() returns
     * POSITION_NONE, every existing page is recreated after this call.
     */
    public void loadRooms() {
        rooms.clear();
        String currentAccount = PrefsManager.getInstance().getDbKey();
        // Rooms are filtered to the account key from preferences, sorted ascending by RoomSort,
        // with ties giving the higher container id first.
        List<DaoRoomBean> daoRoomBeans = DatabaseManager.getInstance().getRoomBeanDao().queryBuilder()
                .where(DaoRoomBeanDao.Properties.AccountId.eq(currentAccount))
                .orderAsc(DaoRoomBeanDao.Properties.RoomSort)
                .orderDesc(DaoRoomBeanDao.Properties.ContainerId)
                .list();

        // The first page ("-1") always shows all of the user's devices
        DaoRoomBean devices = new DaoRoomBean();
        devices.setContainerIdStr("-1");
        rooms.add(devices);

        if (!daoRoomBeans.isEmpty()) {
            rooms.addAll(daoRoomBeans);
        }
        notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int position) {
        DaoRoomBean room = rooms.get(position);
        String roomId = room.getContainerIdStr();
        Fragment fragment = null;
        if (fragmentCache.containsKey(roomId)) {
            fragment = fragmentCache.get(roomId);
        }
        // A cache miss creates a new fragment and stores it under the room id, so later calls for
        // the same room return this instance until destroyItem() removes it.
        if (fragment == null) {
            fragment = new ItemTabFragmRoom();
            Bundle bundle = new Bundle();
            bundle.putString("containerId", roomId);
            fragment.setArguments(bundle);
            fragmentCache.put(roomId, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A destroyed page must get a fresh fragment, as the old instance may still be active.
        fragmentCache.values().remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged(), so
        // reordered or removed rooms never keep a stale page.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        DaoRoomBean room = rooms.get(position);
        String roomId = room.getContainerIdStr();
        if (TextUtils.equals("-1", roomId)) {
            return BaseApplication.context.getString(R.string.mine_my_device);
        } else {
            // Any id other than "-1" is parsed as a long key and loaded again, so the title is the
            // stored name rather than the list's copy; a non-numeric id throws
            // NumberFormatException here.
            room = DatabaseManager.getInstance().getRoomBeanDao().load(Long.parseLong(roomId));
            return room.getContainerName();
        }
    }
}
