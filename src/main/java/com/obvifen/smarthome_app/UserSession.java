/*
 * Static in-memory cache of the logged-in account: its login bean, room list and PM2.5 data.
 * Account getters return an empty string when no bean is set, so callers need not check for
 * logout. The room list is loaded lazily from the database, filtered by the account key
 * PrefsManager holds, and kept until setRoomList(null). Small helpers build a weekday table from a
 * raw JSON resource and store ints in PrefsManager under numeric keys. Nothing here is
 * synchronized.
 */
package com.obvifen.smarthome_app;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.PM25Bean;
import com.obvifen.smarthome_app.daobeans.WeekBean;
import com.obvifen.smarthome_app.db.DaoRoomBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.PrefsManager;

import java.util.HashMap;
import java.util.List;

import app.util.AppUtils;

/**
 * 当前登录用户的内存缓存：登录信息、房间列表；账号信息持久化在数据库和PrefsManager中
 */
public class UserSession {
    private static DaoLoginBean loginBean;
    private static List<DaoRoomBean> roomList;
    private static PM25Bean pm25Bean;

    public static DaoLoginBean getLoginBean() {
        return loginBean;
    }

    public static void setLoginBean(DaoLoginBean bean) {
        loginBean = bean;
    }

    public static String getAccountId() {
        // Empty string when logged out; the bean's own getter may still return null.
        return loginBean == null ? "" : loginBean.getAccountId();
    }

    public static String getAlias() {
        return loginBean == null ? "" : loginBean.getAlias();
    }

    public static void setAlias(String alias) {
        // Without a bean the call does nothing; with one, only the cached object changes and
        // nothing here writes it to the database.
        if (loginBean != null) {
            loginBean.setAlias(alias);
        }
    }

    public static String getAvatar() {
        return loginBean == null ? "" : loginBean.getAvatar();
    }

    public static void setAvatar(String avatar) {
        if (loginBean != null) {
            loginBean.setAvatar(avatar);
        }
    }

    public static String getPhone() {
        return loginBean == null ? "" : loginBean.getPhone();
    }

    public static String getEmail() {
        return loginBean == null ? "" : loginBean.getEmail();
    }

    public static String getAreaCode() {
        return loginBean == null ? "" : loginBean.getArea();
    }

    public static String getLoginWay() {
        return loginBean == null ? "" : loginBean.getLoginWay();
    }

    public static boolean isEmailLogin() {
        // Putting the constant first keeps this false, not failing, when the login way is null.
        return "email".equals(getLoginWay());
    }

    public static boolean isEmailBound() {
        // Checks null as well because the bean may hold a null email.
        return getEmail() != null && !getEmail().isEmpty();
    }

    public static boolean isPhoneBound() {
        return getPhone() != null && !getPhone().isEmpty();
    }

    /** 当前家庭名称，即用户昵称 */
    public static String getCurrentHomeName() {
        return getAlias();
    }

    /**
     * 当前账号的房间，按roomSort排序；缓存为空时从数据库读取
     */
    public static List<DaoRoomBean> getRoomList(Context context) {
        // A fetched list is kept even when empty, so the database is queried again only after
        // setRoomList(null); callers receive the cached list itself, so changing it changes the
        // cache.
        if (roomList == null) {
            roomList = DatabaseManager.getInstance(context).getRoomBeanDao().queryBuilder()
                    .where(DaoRoomBeanDao.Properties.AccountId.eq(PrefsManager.getInstance().getDbKey()))
                    .orderAsc(DaoRoomBeanDao.Properties.RoomSort)
                    .list();
        }
        return roomList;
    }

    /** 传null清空缓存，下次getRoomList重新读取数据库 */
    public static void setRoomList(List<DaoRoomBean> rooms) {
        roomList = rooms;
    }

    /** 房间id到房间名的映射 */
    public static HashMap<String, String> getRoomNames(Context context) {
        // A new map on each call; if two rooms share an id, the later room in sort order wins.
        HashMap<String, String> names = new HashMap<>();
        for (DaoRoomBean room : getRoomList(context)) {
            names.put(room.getContainerIdStr(), room.getContainerName());
        }
        return names;
    }

    /**
     * 星期列表(raw/week_cycle)，以sortNo（cron中的星期数）为键；每次新建，调用者可修改
     */
    public static SparseArray<WeekBean> getWeekBeans(Context context) {
        // Parses the raw resource on every call; a repeated sortNo keeps the last bean read.
        List<WeekBean> weeks = new Gson().fromJson(AppUtils.readRawResource(context, R.raw.week_cycle),
                new TypeToken<List<WeekBean>>() {
                }.getType());
        SparseArray<WeekBean> weekBeans = new SparseArray<>(weeks.size());
        for (WeekBean bean : weeks) {
            weekBeans.put(bean.getSortNo(), bean);
        }
        return weekBeans;
    }

    /** 当前城市的空气质量，定位后由首页更新 */
    public static PM25Bean getPm25Bean() {
        return pm25Bean;
    }

    public static void setPm25Bean(PM25Bean bean) {
        pm25Bean = bean;
    }

    public static int getInt(long key, int defValue) {
        // The long key becomes its decimal string, so key 42 reads preference "42".
        return (Integer) PrefsManager.getInstance().getValue(String.valueOf(key), defValue);
    }

    public static void putInt(long key, int value) {
        // Commits immediately under the same decimal-string key that getInt reads.
        PrefsManager.getInstance().putValue(String.valueOf(key), value).commit();
    }
}
