/*
 * Provides an abstract activity shell that shows a shared layout: a top bar with a center title, a
 * left icon, a right slot holding text or an icon, and a bottom divider, above a content frame
 * that subclasses fill and restyle through the protected setters. onCreate registers with the
 * default EventBus, sets the base layout and pushes the top bar below the status bar. It then
 * calls initViews, binds ButterKnife and calls initData, in that order; onDestroy unregisters
 * before the onPreDestroy hook. The right text and right image share one slot, so showing one
 * through its setter makes the other invisible. Status bar styling combines a tint manager, the
 * translucent status flag and a reflective MIUI dark-text flag.
 */
package com.obvifen.smarthome_app.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ScreenUtils;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.events.InterfaceEvent;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity{
    private FrameLayout container;//内容View
    private TextView topRightText;//顶部右侧TextView
    private TextView topCenterText;//中间的TextView
    private ImageView topRightImage;//右侧ImageView
    private ImageView topLeftImage;
    private View bottomLine;//底部的分割线
    /**
     * Root layout; setContent flips its fitsSystemWindows to decide whether content extends under
     * the status bar.
     */
    private LinearLayout baseLayout;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate lets main-thread InterfaceEvents reach this activity
        // from its creation onward.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        FrameLayout topLayout = (FrameLayout) findViewById(R.id.base_top_layout);
        topCenterText = (TextView) findViewById(R.id.base_top_center);
        topRightText = (TextView) findViewById(R.id.base_top_right);
        topRightImage = (ImageView) findViewById(R.id.base_top_right_img);
        topLeftImage = (ImageView) findViewById(R.id.base_top_left);
        bottomLine = findViewById(R.id.base_top_bottom_line);
        container = (FrameLayout) findViewById(R.id.base_container);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        baseLayout = (LinearLayout) findViewById(R.id.base_layout);

        //顶部栏下移状态栏高度
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(45.0F)
        );
        // The 45dp bar gets a top margin equal to the status bar height, so it sits below the
        // status bar once that bar is made translucent.
        lp.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        topLayout.setLayoutParams(lp);

        // initViews runs after the base views are looked up, so subclasses can fill the container
        // there; ButterKnife binds afterwards so it can find views inflated into the container;
        // initData runs last.
        initViews();
        ButterKnife.bind(this);//初始化ButterKnife
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from arriving while onPreDestroy tears down subclass
        // state.
        EventBus.getDefault().unregister(this);
        onPreDestroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(InterfaceEvent event){

    }

    /**
     * Subclass hook, called after unregistering and before super.onDestroy.
     */
    protected void onPreDestroy(){}

    protected abstract void initViews();
    protected abstract void initData(Bundle savedInstanceState);

    /** 修改状态栏的样式 */
    protected void applyStatusBarStyle(int statusBarColor, AppCompatActivity activity) {
        //修改系统状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            //如果当前系统是4.4及以上的版本
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            // The status bar tint is enabled and the navigation bar tint is disabled, so only the
            // status bar tint area shows statusBarColor.
            tintManager.setStatusBarTintEnabled(true);//使能状态栏
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintResource(statusBarColor);//设置颜色
            tintManager.setNavigationBarTintResource(statusBarColor);
        }
        // The translucent flag and the MIUI flag are applied at every API level; only the tinting
        // is limited to API 19 and above.
        setTranslucentStatusBar(true);//状态栏透明
        setMiuiStatusBarDarkMode(activity, true);
        if (toolbar != null) {
            toolbar.setBackgroundResource(statusBarColor);
        }
    }
    //MIUI 状态栏文本和图标的黑色模式
    protected void setMiuiStatusBarDarkMode(AppCompatActivity activity, boolean darkmode) {
        Window window = activity.getWindow();
        if (window != null) {
            Class windowClass = window.getClass();
            try {
                int darkModeFlag = 0;
                // On systems without this MIUI class the lookup throws, and the empty catch leaves
                // the window unchanged.
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParamsClass);
                Method setExtraFlags = windowClass.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    // setExtraFlags takes (value, mask): passing the flag as both sets it, while
                    // value 0 with the same mask clears only that bit.
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {

            }
        }
    }

    protected void setToolbarVisible(Boolean visible){
        // visible is unboxed here, so passing null throws.
        toolbar.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    protected void setTopCenterText(String msg) {
        // A null msg leaves the current title untouched rather than clearing it.
        if (msg != null) {
            if (topCenterText.getVisibility() != View.VISIBLE) {//如果导航条中央的TextView不是正常显示
                topCenterText.setVisibility(View.VISIBLE);//显示
            }
            topCenterText.setText(msg);
        }
    }
    /** 设置左边的ImageView的图片 */
    protected void setTopLeftImage(int resource) {
        topLeftImage.setImageResource(resource);
    }

    /** 设置右边的ImageView的图片 */
    protected void setTopRightImage(int resource) {
        // Switching the right slot to the image hides the text only when the image was not already
        // visible.
        if (topRightImage.getVisibility() != View.VISIBLE) {
            topRightText.setVisibility(View.INVISIBLE);
            topRightImage.setVisibility(View.VISIBLE);
        }
        topRightImage.setImageResource(resource);
    }

    /** 设置底部的线条是否显示 */
    protected void setBottomLineVisible(boolean visible) {
        // true shows the line and false hides it, keeping its space.
        bottomLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * INVISIBLE keeps the right slot's space in the bar, unlike setTopRightVisible(false), which
     * uses GONE and frees it.
     */
    protected void hideTopRight(){
        topRightText.setVisibility(View.INVISIBLE);
        topRightImage.setVisibility(View.INVISIBLE);
    }

    protected void setTopRightVisible(boolean visible) {
        topRightText.setVisibility(visible ? View.VISIBLE : View.GONE);
        topRightImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setBottomLineColor(int colorId) {
        // Takes a color value, not a resource id, unlike setTopCenterColor and setTopRightColor,
        // which resolve resource ids.
        bottomLine.setBackgroundColor(colorId);
    }

    protected void setTopCenterColor(int id) {
        if (topCenterText.getVisibility() != View.VISIBLE) {//如果导航条中央的TextView不是正常显示
            topCenterText.setVisibility(View.VISIBLE);//显示
        }
        // 改变字体颜色
        int color = this.getResources().getColor(id);
        topCenterText.setTextColor(color);

    }

    protected String getTopCenterText(){
        // Returns an empty string rather than null when the title holds no text.
        return topCenterText.getText() == null ? "" : topCenterText.getText().toString();
    }


    /** 获取导航条右侧ImageView的引用 */
    protected ImageView getTopRightImage() {
        return topRightImage;
    }

    protected void setTopRightText(String msg) {
        if (msg != null) {
            // Mirror of setTopRightImage: showing the text hides the image in the same slot.
            if (topRightText.getVisibility() != View.VISIBLE) {//如果右边按钮不是正常显示
                topRightText.setVisibility(View.VISIBLE);//显示
                topRightImage.setVisibility(View.INVISIBLE);
            }
            topRightText.setText(msg);
        }
    }
    protected void setTopRightColor(int id) {
        if (topRightText.getVisibility() != View.VISIBLE) {
            topRightText.setVisibility(View.VISIBLE);
            topRightImage.setVisibility(View.INVISIBLE);
        }
        int color = this.getResources().getColor(id);
        topRightText.setTextColor(color);
    }

    /** 使用xml资源填充内容界面 */
    protected void setContentLayout(int resId) {
        inflateContentLayout(resId, true);
    }

    protected void inflateContentLayout(int resId, boolean isFillSystemWindow) {//Base整体是否填充系统窗口
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a null parent drops the layout root's own layout params; setContent
        // replaces them with MATCH_PARENT on both axes.
        setContent(inflater.inflate(resId, null), isFillSystemWindow);
    }

    /** 设置内容界面 */
    protected void setContent(View view) {
        // A null view is ignored; otherwise content fills the system window by default.
        if (view != null) {
            setContent(view, true);
        }
    }

    /** 设置内容界面，并指定是否填充系统窗口 */
    protected void setContent(View view, boolean isFillSystemWindow) {
        if (view != null) {
            setBaseLayoutFitsSystemWindows(isFillSystemWindow);
            // The container holds a single content view, so earlier content is removed before the
            // new one is added.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            container.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
        }
    }

    protected void setBaseLayoutFitsSystemWindows(boolean isFillSystemWindow){
        // The flag is inverted: filling the system window (true) turns fitsSystemWindows off so
        // content draws under the status bar, while false keeps padding clear of it.
        baseLayout.setFitsSystemWindows(!isFillSystemWindow);
    }

    //设置透明状态栏
    private void setTranslucentStatusBar(boolean isTranslucent) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (isTranslucent) {
            // Sets or clears only the translucent-status bit, leaving the window's other flags
            // unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    public LinearLayout getBaseLayout(){
        return this.baseLayout;
    }

}
