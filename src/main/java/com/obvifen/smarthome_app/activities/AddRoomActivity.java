/*
 * Screen for creating a room. A pager of room pictures lets the user pick one, and each pick fills
 * the name field with a matching default name. The top-right save action posts the name and the
 * picture's id to the server. On success, the returned room is stored locally, the session's room
 * list is cleared, a reload event is posted and the screen closes. A layout listener lifts the
 * form while the soft keyboard is open. initData reads roomNames, which is loaded in initViews, so
 * it relies on that call order.
 */
package com.obvifen.smarthome_app.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.db.DaoRoomBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.LoadRoomEventBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.InputLengthFilter;
import com.obvifen.smarthome_app.utils.JsonCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddRoomActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.add_room_layout)
    LinearLayout scrollLayout;
    @BindView(R.id.et_room_name)
    EditText etRoomName;

    /**
     * Index i is the pager position, the viewId sent on save and the suffix of the drawable
     * "room_<id>". roomNames is read with the same index, so that array needs at least eight
     * entries.
     */
    private String[] viewIds = {"1013", "1014", "1015", "1016", "1017", "1018", "1019", "1020"};

    private DaoRoomBeanDao roomDao;
    private String[] roomNames;
    /**
     * Position of the shown page. It starts at 0, matching the pager's first page, and saveRoom
     * uses it to pick the viewId.
     */
    private int selectedIndex = 0;
    /**
     * Pixels to lift the form while the keyboard is up; initData sets it to 80dp.
     */
    private float translationOffset = 0.0F;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_addroom);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.add_room_title));
        setTopRightText(getString(R.string.add_room_save));
        setTopRightColor(R.color.green_blue);
        roomNames = getResources().getStringArray(R.array.add_room_name_list);
    }

    @Override
    protected void initData(Bundle saveInstance) {
        roomDao = DatabaseManager.getInstance(this).getRoomBeanDao();
        viewPager.setPageMargin(ScreenUtils.dpToPx(10.0F));
        translationOffset = ScreenUtils.dpToPx(80.0F);
        registerKeyboardListener();

        //限制输入字数
        InputFilter[] filters = {new InputLengthFilter(8, 12)};
        etRoomName.setFilters(filters);

        RoomImageAdapter adapter = new RoomImageAdapter();
        viewPager.setAdapter(adapter);

        //viewpager禁止页面回收
        viewPager.setOffscreenPageLimit(viewIds.length);

        // onPageSelected does not fire for the first page, so page 0's default name is filled in
        // here.
        etRoomName.setText(roomNames[selectedIndex]);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                String name = roomNames[position];
                etRoomName.setText(name);
                // Puts the cursor at the end of the new name so typing appends to it.
                etRoomName.setSelection(name.length());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.base_top_left, R.id.base_top_right})
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right: {
                String roomName = etRoomName.getText().toString();
                // Only an empty string is rejected; a name of spaces still reaches saveRoom.
                if (!TextUtils.isEmpty(roomName)) {
                    saveRoom(roomName);
                } else Toast.makeText(this, getString(R.string.add_room_no_name), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    private void saveRoom(String name) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("containerName", name);
        requestMap.put("containerType", "房间");
        requestMap.put("viewId", viewIds[selectedIndex]);
        HttpHelper.getInstance().post(ApiUrls.ADD_ROOM, requestMap, new JsonCallback<DaoRoomBean>(this, DaoRoomBean.class, null) {
            @Override
            public void onSuccess(List<DaoRoomBean> data) {
                // Only the first returned room is stored. If the list has no entries, nothing
                // happens: the screen stays open and no message is shown.
                if (CommonUtils.isNotEmpty(data)) {
                    roomDao.insertOrReplace(data.get(0));
                    UserSession.setRoomList(null);
                    LoadRoomEventBean eventBean = new LoadRoomEventBean();
                    eventBean.setChangeRoomName(false);
                    EventBus.getDefault().post(eventBean);
                    AddRoomActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String msg, okhttp3.Call requestHandle, Throwable throwable) {
                // Uses the server's message when there is one, otherwise a generic network error.
                Toast.makeText(AddRoomActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.net_error) : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 注册键盘监听
     */
    private void registerKeyboardListener() {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();

                scrollLayout.getWindowVisibleDisplayFrame(rect);

                int screenHeight = scrollLayout.getRootView()
                        .getHeight();

                // Root view height minus the bottom of the visible frame. For example, a root of
                // 1920 with a visible bottom of 1100 gives 820, which exceeds the 250 px
                // threshold, so the form is lifted.
                int heightDifference = screenHeight - rect.bottom;

                // Runs on every global layout pass, so the animation is re-issued each time, even
                // when the keyboard state has not changed.
                shiftForKeyboard(heightDifference > 250);
            }
        };

        scrollLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(listener);
    }

    private void shiftForKeyboard(final boolean keyboardShown) {
        // Posting defers the animation until after the current layout callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollLayout.animate()
                        .setDuration(250)
                        .translationY(keyboardShown ? -translationOffset : 0)
                        .start();
            }
        });
    }

    private class RoomImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its ImageView itself, so an identity comparison is enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(AddRoomActivity.this);
            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(imageViewParams);
            // Looks up the drawable by name, for example "room_1013" for page 0.
            imageView.setImageResource(CommonUtils.getResourceId(AddRoomActivity.this, "room_" + viewIds[position]));
            container.addView(imageView);
            return imageView;
        }
    }
}
