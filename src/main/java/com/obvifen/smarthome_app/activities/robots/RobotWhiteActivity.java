/*
 * Shows a pager with two pages, a RobotCloseFragment page then a RobotOpenFragment page, under a
 * top bar pushed below the status bar. An image rotates with the scroll and switches pages when
 * tapped. A page-change listener records the selected page and the scroll state, which the tap
 * handler reads, so taps made during a scroll are ignored.
 */
package com.obvifen.smarthome_app.activities.robots;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseDaoDeviceActivity;
import com.obvifen.smarthome_app.adapters.RobotChangeAdapter;
import com.obvifen.smarthome_app.fragments.RobotCloseFragment;
import com.obvifen.smarthome_app.fragments.RobotOpenFragment;
import com.obvifen.smarthome_app.model.StateBody;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.widgets.CustomerViewpager;

/**
 * 机器人开合界面
 */
public class RobotWhiteActivity extends BaseDaoDeviceActivity {
  @BindView(R.id.cv_robot_white)
  CustomerViewpager cvRobotWhite;
  @BindView(R.id.iv_robot_change)
  ImageView ivRobot;
  @BindView(R.id.iv_top_right)
  ImageView ivTopRight;
  @BindView(R.id.fl_top)
  FrameLayout flTop;
  /**
   * Either 0 or 1 and set by onPageSelected. It starts at 0, which matches the pager's first page.
   */
  private int selectedPage = 0;

  /**
   * Last reported scroll state; it starts idle, so the toggle is allowed before any scroll.
   */
  private int scrollState =ViewPager.SCROLL_STATE_IDLE;

  @Override
  protected void onStateChanged(StateBody body) {

  }

  @Override
  protected void initViews2() {
    setContentLayout(R.layout.activity_robot_white);
    setToolbarVisible(false);
  }

  @Override
  protected void onCreateContent(Bundle savedInstanceState) {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flTop.getLayoutParams();
    // The top margin equals the status bar height, so the top bar is not drawn under the status
    // bar.
    layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    flTop.setLayoutParams(layoutParams);
    RobotChangeAdapter adapter = new RobotChangeAdapter(getSupportFragmentManager());
    adapter.addFragment(new RobotCloseFragment());
    adapter.addFragment(new RobotOpenFragment());
    cvRobotWhite.setAdapter(adapter);
    cvRobotWhite.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // position plus offset runs from 0 to 1 across the two pages, giving a rotation of 0 to
        // 180 degrees. Halfway (0 + 0.5) gives 90 degrees, and resting on page 1 gives 180
        // degrees.
        ivRobot.setRotation((position + positionOffset) * 180);

      }

      @Override
      public void onPageSelected(int position) {
        selectedPage = position;

      }

      @Override
      public void onPageScrollStateChanged(int state) {
        scrollState = state;
      }
    });
  }


  @OnClick({R.id.iv_top_left, R.id.iv_top_right,R.id.iv_robot_change})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_top_left:
        finish();
        break;
      case R.id.iv_top_right:
        showPopupMenu(ivTopRight);
        break;
      case R.id.iv_robot_change:
        // Only while the pager is idle. A tap during a drag or settle would start a second scroll
        // against the one in progress.
        if(scrollState==ViewPager.SCROLL_STATE_IDLE)
        {
          // Flips the page: 0 goes to 1 and anything else goes to 0. The smooth scroll fires
          // onPageScrolled, which turns the image to match.
          cvRobotWhite.setCurrentItem(selectedPage ==0?1:0,true);
        }

        break;
    }
  }



}
