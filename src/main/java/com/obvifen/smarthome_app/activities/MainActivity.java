/*
 * Runs the app's main screen: a bottom tab bar whose buttons switch the pages of a ViewPager of
 * fragments, with the tab set chosen in initData. initData restores the logged-in user, builds the
 * tabs and icons, empties the cached device-state table, then starts location, a category service
 * and a device-state fetch. A Handler shared with the location helper carries the back-press
 * timeout and location results. A found city triggers an air-quality request whose result is
 * posted on EventBus. EventBus subscribers refetch device states, mark alarms or switch tabs, and
 * the first onResume loads the "fluorite" platform token.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.adapters.GuideMainAdapter;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoPlatformBean;
import com.obvifen.smarthome_app.daobeans.PM25Bean;
import com.obvifen.smarthome_app.db.DaoDeviceStateBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.AlarmEvent;
import com.obvifen.smarthome_app.events.BackFrontEvent;
import com.obvifen.smarthome_app.events.DeviceStateGetEvent;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.fragments.TabFragmentMine;
import com.obvifen.smarthome_app.fragments.TabFragmentRoom;
import com.obvifen.smarthome_app.fragments.TabFragmentService;
import com.obvifen.smarthome_app.helpers.DeviceSyncHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.widgets.CustomerViewpager;
import com.ralmelor.smarthome.services.CategoryService;
import com.ralmelor.smarthome.uis.mains.TabFragmMine;
import com.ralmelor.smarthome.uis.mains.TabFragmRoom;
import com.ralmelor.smarthome.uis.mains.TabFragmScene;
import com.ralmelor.smarthome.uis.mains.TabFragmSecurity;

import app.ezviz.EzvizTasks;
import okhttp3.Call;
import app.sync.WeatherLocator;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
  @BindView(R.id.main_activity_bottom_viewpager)
  CustomerViewpager mainActivityBottomViewpager;
  @BindView(R.id.main_activity_bottom_layout)
  LinearLayout llBottom;

  @BindView(R.id.btn_room)
  TextView btnRoom;

  @BindView(R.id.btn_scene)
  TextView btnScene;

  @BindView(R.id.btn_service)
  TextView btnService;

  @BindView(R.id.btn_security)
  TextView btnSecurity;

  @BindView(R.id.btn_mine)
  TextView btnMine;
  private GuideMainAdapter pagerAdapter;
  /**
   * Tab buttons in page order: entry i pairs with fragment i, normalIcons[i] and selectedIcons[i],
   * so all these arrays must have the same length.
   */
  private TextView[] tabButtons;
  private Drawable[] normalDrawables;
  private Drawable[] selectedDrawables;

  /**
   * Page index currently shown; it must stay below tabButtons.length, since updateTabSelection
   * indexes the arrays with it.
   */
  private int currentIndex = 0;

  private int[] normalIcons;
  private int[] selectedIcons;

  /**
   * Index of the highlighted tab, or -1 before the first highlight, so there is no earlier tab to
   * reset.
   */
  private int lastIndex = -1;

  private int selectedColor;
  private int normalColor;

  private DaoDeviceStateBeanDao deviceStateDao;

  /**
   * True for 2000 ms after a first back press; a second press within that window exits.
   */
  private Boolean exitPressed = false;
  /**
   * Runs on the main thread; WeatherLocator gets this handler and reports its result to it as
   * message 4102.
   */
  private Handler handler = new Handler(new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        // double-press exit timed out
        case 4098:
          exitPressed = false;
          break;
        // location result
        case 4102:
          // A missing bundle or an empty cityId skips the air-quality load and falls through to
          // startLocation, so location is retried until a city id arrives.
          Bundle bundle = msg.getData();
          if (bundle != null) {
            String cityId = bundle.getString("cityId", "");
            String cityName = bundle.getString("cityName", "");
            // Stores the result even when empty; commit must run before the check so later readers
            // see the latest values.
            PrefsManager.getInstance()
              .putValue("cityId", cityId)
              .putValue("cityName", cityName)
              .commit();
            if (!TextUtils.isEmpty(cityId)) {
              loadAirQuality(cityId, cityName);
              break;
            }
          }
          startLocation();
          break;
      }

      return true;
    }
  });


  /**
   * Kept so onPreDestroy can cancel the platform request if it is still running.
   */
  private Call platformCall = null;
  /**
   * Limits the platform check in onResume to the first resume of this instance.
   */
  private boolean firstResume = true;
  /**
   * Created once on first use and reused for every later locate call.
   */
  private WeatherLocator locationFetcher = null;
  /**
   * Non-null only while an air-quality request is running; the callbacks reset it to null.
   */
  private Call pm25Call = null;

  @Override
  protected void initViews() {
    inflateContentLayout(R.layout.activity_main, true);
    applyStatusBarStyle(R.color.lucency, this);
    setToolbarVisible(false);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // With no user in the session, the last user is loaded from the database using the key saved
    // in prefs. If nothing is found, the loading screen is opened, the other activities are
    // closed, and setup stops before any tab is built.
    if (UserSession.getLoginBean() == null) {
      String lastUser = PrefsManager.getInstance().getDbKey();
      DaoLoginBean bean = DatabaseManager.getInstance().getLoginBeanDao().load(lastUser);
      if (bean == null) {
        startActivity(new Intent(this, LoadingNewActivity.class));

        BaseApplication.getInstance().logoutExcept(false, LoadingNewActivity.class);

        return;
      }
      UserSession.setLoginBean(bean);
      // Clears the room list so it is fetched again for the restored user.
      UserSession.setRoomList(null);
    }

    int length = 0;

    pagerAdapter = new GuideMainAdapter(getSupportFragmentManager());
    // the tab set depends on the build's brand
    if ("vendor_a".equals("vendor_b")) {
      length = 5;

      tabButtons = new TextView[]{btnRoom, btnScene, btnService, btnSecurity, btnMine};

      addFragments(new TabFragmentRoom(), new TabFragmScene(), new TabFragmentService(),
        new TabFragmSecurity(), new TabFragmentMine());

      normalIcons = new int[]{R.drawable.room_btn_normal,
                              R.drawable.scene_btn_normal,
                              R.drawable.service_btn_normal,
                              R.drawable.security_btn_normal,
                              R.drawable.me_btn_normal};
      selectedIcons =
        new int[]{R.drawable.room_btn_pre, R.drawable.scene_btn_pre, R.drawable.service_btn_pre,
          R.drawable.security_btn_pre, R.drawable.me_btn_pre};

      btnService.setVisibility(View.VISIBLE);
    } else if ("vendor_a".equals("vendor_c")) {
      length = 2;

      tabButtons = new TextView[]{btnRoom, btnMine};

      addFragments(new TabFragmentRoom(), new TabFragmentMine());

      normalIcons = new int[]{R.drawable.room_btn_normal, R.drawable.me_btn_normal};
      selectedIcons = new int[]{R.drawable.room_btn_pre, R.drawable.me_btn_pre};

      btnScene.setVisibility(View.GONE);
      btnSecurity.setVisibility(View.GONE);
    } else if ("vendor_a".equals("vendor_a")) {
      length = 4;
      tabButtons = new TextView[]{btnRoom, btnScene, btnSecurity, btnMine};
      addFragments(new TabFragmRoom(), new TabFragmScene(), new TabFragmSecurity(),
        new TabFragmMine());
      normalIcons = new int[]{R.drawable.icon_v3_home_room,
                              R.drawable.icon_v3_home_scene,
                              R.drawable.icon_v3_home_security,
                              R.drawable.icon_v3_home_mine};
      selectedIcons = new int[]{R.drawable.icon_v3_home_room_selec,
                                R.drawable.icon_v3_home_scene_selec,
                                R.drawable.icon_v3_home_security_selec,
                                R.drawable.icon_v3_home_mine_selec};
    } else {
      length = 4;

      tabButtons = new TextView[]{btnRoom, btnScene, btnSecurity, btnMine};

      addFragments(new TabFragmentRoom(), new TabFragmScene(), new TabFragmSecurity(),
        new TabFragmentMine());

      normalIcons = new int[]{R.drawable.room_btn_normal,
                                  R.drawable.scene_btn_normal,
                                  R.drawable.security_btn_normal,
                                  R.drawable.me_btn_normal};
      selectedIcons =
        new int[]{R.drawable.room_btn_pre, R.drawable.scene_btn_pre, R.drawable.security_btn_pre,
          R.drawable.me_btn_pre};
    }
    normalDrawables = new Drawable[length];
    selectedDrawables = new Drawable[length];

    selectedColor = ContextCompat.getColor(this, R.color.green_blue);
    normalColor = ContextCompat.getColor(this, R.color.value_828685);

    // setCompoundDrawables draws with the bounds already set on a drawable, so each icon gets its
    // intrinsic size here; without this it would have zero size.
    for (int i = 0; i < length; i++) {
      normalDrawables[i] = ContextCompat.getDrawable(this, normalIcons[i]);
      normalDrawables[i].setBounds(0, 0, normalDrawables[i].getIntrinsicWidth(),
        normalDrawables[i].getIntrinsicHeight());
      selectedDrawables[i] = ContextCompat.getDrawable(this, selectedIcons[i]);
      selectedDrawables[i].setBounds(0, 0, selectedDrawables[i].getIntrinsicWidth(),
        selectedDrawables[i].getIntrinsicHeight());

      tabButtons[i].setCompoundDrawables(null, normalDrawables[i], null, null);
      tabButtons[i].setTextColor(normalColor);
    }

    mainActivityBottomViewpager.setAdapter(pagerAdapter);

    deviceStateDao = DatabaseManager.getInstance().getDeviceStateBeanDao();
    // Empties the device-state table before the fetch at the end of this method fills it again.
    deviceStateDao.deleteAll();

    // Keeps every tab page alive, so switching tabs does not rebuild fragments.
    mainActivityBottomViewpager.setOffscreenPageLimit(tabButtons.length);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // An "index" extra opens a given tab; it must be below the tab count, or updateTabSelection
      // goes out of bounds. Index 0 needs no setCurrentItem, since the pager already starts there.
      currentIndex = bundle.getInt("index", 0);
      if (currentIndex != 0) {
        mainActivityBottomViewpager.setCurrentItem(currentIndex);
      }
    }

    startLocation();

    // Highlights the starting tab; lastIndex is still -1, so no other tab is reset.
    updateTabSelection();

    startService(new Intent(this, CategoryService.class));

    // Cancels any running state request first, so only one fetch is in progress.
    DeviceSyncHelper.cancelDeviceStateRequest();
    DeviceSyncHelper.fetchDeviceStates(this, null, null, null);
  }

  /**
   * Runs on a background thread whenever a BackFrontEvent arrives, and refetches all device
   * states.
   */
  @Subscribe(threadMode = ThreadMode.ASYNC)
  public void backFrontEvent(BackFrontEvent event) {
    DeviceSyncHelper.cancelDeviceStateRequest();
    DeviceSyncHelper.fetchDeviceStates(this, null, null, null);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void alarmShowRedPoint(AlarmEvent event) {
    if (event.isAlarm()) {
      // Security tab index: with the fixed literals this is 2, which is where the four-tab set
      // puts security.
      int index = "vendor_a".equals("vendor_b") ? 3 : 2;
      // The red point is added only when the user is not already on the security tab.
      if (currentIndex != index) {
        CommonUtils.addRedPoint(btnSecurity, 5, 30);
      }

    } else {
      CommonUtils.removeRedPoint(btnSecurity);
    }
  }

  @Subscribe(threadMode = ThreadMode.ASYNC)
  public void onDeviceStateGetEvent(DeviceStateGetEvent event) {
    String containerId = event.getContainerId();
    String roomId = event.getRoomId();
    // Does nothing without a room id. A room-wide request (no container id) cancels the running
    // request first; a container request runs alongside it.
    if (!TextUtils.isEmpty(roomId)) {
      if (TextUtils.isEmpty(containerId)) {
        DeviceSyncHelper.cancelDeviceStateRequest();
      }
      DeviceSyncHelper.fetchDeviceStates(this, containerId, roomId, null);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHandleEvent(ReLoadDeviceEvent event) {
    if (event.isAdd()) {
      // Only the two listed categories pick a tab (0 or 2); any other category keeps the current
      // tab but still jumps to it without animation.
      if (event.getContainerCategory().equals("普通")) {
        currentIndex = 0;
      } else if (event.getContainerCategory().equals("安防")) {
        currentIndex = 2;
      }
      mainActivityBottomViewpager.setCurrentItem(currentIndex, false);
      updateTabSelection();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReAddEvent(ReAddDeviceEvent event) {
    // The vendor test is always true here, so the choice depends only on whether the event reports
    // security devices.
    if (event.isHasSecurity() && !"vendor_a".equals("vendor_c")) {
      // Goes through the click handler, so the red point is cleared as well.
      onHandleClick(btnSecurity);
    } else {
      onHandleClick(btnRoom);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean res;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exitApp();
      // Each back press posts a reset after 2000 ms. For example, presses at 0 s and 1.5 s exit,
      // but presses at 0 s and 2.5 s show the toast twice.
      handler.sendEmptyMessageDelayed(4098, 2000);
      res = true;
    } else {
      res = super.onKeyDown(keyCode, event);
    }
    return res;
  }

  private void exitApp() {
    if (!exitPressed) {
      Toast.makeText(getApplicationContext(), getResources().getString(R.string.main_toast_exit),
        Toast.LENGTH_SHORT).show();
      exitPressed = true;
    } else {
      // Drops the pending reset so exitPressed does not change during shutdown.
      handler.removeMessages(4098);
      finish();
      BaseApplication.getInstance().finishAllActivities();
    }
  }

  private void updateTabSelection() {

    // Acts only when the tab changes. For example, going from 0 to 2 highlights tab 2, restores
    // tab 0's icon and colour, and sets lastIndex to 2.
    if (currentIndex != lastIndex) {
      tabButtons[currentIndex].setCompoundDrawables(null, selectedDrawables[currentIndex], null,
        null);
      tabButtons[currentIndex].setTextColor(selectedColor);
      if (lastIndex != -1) {
        tabButtons[lastIndex].setCompoundDrawables(null, normalDrawables[lastIndex], null, null);
        tabButtons[lastIndex].setTextColor(normalColor);
      }
      lastIndex = currentIndex;
    }
  }

  /**
   * Fragments are added in page order, so the order of the arguments sets each tab's index.
   */
  private void addFragments(Fragment... fragments) {
    for (Fragment fragment : fragments) {
      pagerAdapter.addFragment(fragment);
    }
  }

  @OnClick({R.id.btn_room, R.id.btn_scene, R.id.btn_service, R.id.btn_security, R.id.btn_mine})
  public void onHandleClick(View v) {
    // With the four-tab set: room 0, scene 1, security 2, mine 3. Any other view id returns early,
    // leaving the pager unchanged.
    switch (v.getId()) {
      case R.id.btn_room:
        currentIndex = 0;
        break;
      case R.id.btn_scene:
        currentIndex = 1;
        break;
      case R.id.btn_service:
        currentIndex = 2;
        break;
      case R.id.btn_security: {
        //移除红点
        currentIndex = "vendor_a".equals("vendor_b") ? 3 : 2;
        // Opening the security tab clears its alarm marker.
        CommonUtils.removeRedPoint(btnSecurity);
      }
      break;
      case R.id.btn_mine: {
        if ("vendor_a".equals("vendor_c")) {
          currentIndex = 1;
        } else if ("vendor_a".equals("vendor_b")) {
          currentIndex = 4;
        } else {
          currentIndex = 3;
        }
      }
      break;
      default:
        return;
    }
    // Switches page without a scroll animation, then updates the highlight so it matches the page.
    mainActivityBottomViewpager.setCurrentItem(currentIndex, false);
    updateTabSelection();

  }

  @Override
  protected void onResume() {
    super.onResume();
    if (firstResume) {

      // The cached "fluorite" platform is reused only when a time offset is known and its expiry
      // is still ahead of server time. For example, expiry 1000 and server time 900 give offset
      // 100, so the cached bean is posted; an offset of 0 or less, or a zero time offset, reloads
      // it.
      DaoPlatformBean bean =
        DatabaseManager.getInstance().getPlatformBeanDao().load("fluorite");
      if (bean != null && BaseApplication.getInstance().getTimeOffset() != 0) {
        long expireTime = bean.getExpireTime();
        long offset = expireTime - BaseApplication.getInstance().getServerTime();
        if (offset <= 0) {
          loadPlatform("fluorite");
        } else {
          EventBus.getDefault().post(bean);
        }
      } else {
        loadPlatform("fluorite");
      }
      firstResume = false;
    }
  }

  private void loadPlatform(String type) {
    Map<String, String> params = new HashMap<>();
    // Gson needs this TypeToken to parse the response as a list of platform beans.
    Type beanType = new TypeToken<List<DaoPlatformBean>>() {
    }.getType();
    params.put("platform", type);
    platformCall = HttpHelper.getInstance()
      .get(ApiUrls.PLATFORM_INFO, params, new JsonCallback<DaoPlatformBean>(this,
        DaoPlatformBean.class, beanType) {

        @Override
        public void onSuccess(List<DaoPlatformBean> platforms) {
          // Only the first platform is used: its token goes to the Ezviz tasks and it is cached
          // with insertOrReplace. Then it is posted so subscribers receive it the same way as a
          // cached bean. An empty list and a failure both leave everything unchanged.
          if (CommonUtils.isNotEmpty(platforms)) {
            DaoPlatformBean platform = platforms.get(0);
            EzvizTasks.applyAccessToken(platform.getAccessToken());
            DatabaseManager.getInstance().getPlatformBeanDao().insertOrReplace(platform);
            EventBus.getDefault().post(platform);
          }
        }

        @Override
        public void onFailure(String message, Call handle, Throwable t) {

        }
      });
  }

  @Override
  protected void onPreDestroy() {
    super.onPreDestroy();
    // Cancels every request still running, so no callback fires after the activity is gone.
    DeviceSyncHelper.cancelDeviceStateRequest();
    if (platformCall != null && !platformCall.isCanceled()) {
      platformCall.cancel();
    }
    if (pm25Call != null && !pm25Call.isCanceled()) {
      pm25Call.cancel();
    }
  }

  private void startLocation() {
    // Clears the saved city before locating, so readers never see a stale city while the new
    // location is pending.
    PrefsManager.getInstance()
      .putValue("cityId", "")
      .putValue("cityName", "")
      .commit();

    // Drops the old air-quality reading; a new one is set only after loadAirQuality succeeds.
    UserSession.setPm25Bean(null);
    if (locationFetcher == null) {
      locationFetcher = new WeatherLocator(handler);
    }

    locationFetcher.locate(getApplicationContext());
  }

  private void loadAirQuality(String cityId, String cityName) {
    // Cancels an earlier request, so only the newest city's result is stored and posted.
    if (pm25Call != null && !pm25Call.isCanceled()) {
      pm25Call.cancel();
    }
    Map<String, String> params = new HashMap<>(2);
    params.put("locationId", cityId);

    pm25Call =
      HttpHelper.getInstance().get(ApiUrls.AIR_QUALITY, params, new JsonCallback<PM25Bean>(this,
        PM25Bean.class, null) {
        @Override
        public void onSuccess(List<PM25Bean> pm25Beans) {
          // Resetting to null marks that no request is running, so onPreDestroy and the next load
          // skip cancel.
          pm25Call = null;
          if (!pm25Beans.isEmpty()) {
            PM25Bean pm25Bean = pm25Beans.get(0);
            // The response carries no city name, so the name from the location result is attached
            // before it is stored and posted.
            pm25Bean.setCity(cityName);
            UserSession.setPm25Bean(pm25Bean);
            EventBus.getDefault().post(pm25Bean);
          }
        }

        @Override
        public void onFailure(String message, Call handle, Throwable t) {
          pm25Call = null;
        }
      });
  }
}
