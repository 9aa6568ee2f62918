/*
 * Builds an alert dialog entirely in code on top of FlycoDialog's BaseAlertDialog. The constructor
 * sets default title, content and button text styles, and the chainable setters only record
 * choices in fields. onCreateView stacks title, icon, content, an optional custom view and a
 * three-button row into the inherited container. setUiBeforShow then applies icon visibility, the
 * icon image and rounded backgrounds just before display. Because the icon fields are read only in
 * setUiBeforShow, showIcon and setIconRes take effect whenever they are called before show.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.internal.BaseAlertDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import com.obvifen.smarthome_app.utils.DrawableUtils;

/**
 * description：按钮面板Dialog
 */

public class ButtonPanelDialog extends BaseAlertDialog<ButtonPanelDialog> {

    /** 标题下的图标 */
    protected ImageView mIvIcon;
    /**
     * Read only in setUiBeforShow; it starts false, so the icon view stays GONE unless
     * showIcon(true) is called.
     */
    protected boolean mIsIconShow;
    /**
     * Resource id handed to setImageResource in setUiBeforShow; it stays 0 unless setIconRes is
     * called.
     */
    protected int mIconRes;
    /** 自定义内容视图 */
    protected boolean mIsCustomView;
    /**
     * Used only when mIsCustomView is true, in which case onCreateView places it between the
     * content text and the button row.
     */
    protected View mCustomView;

    public ButtonPanelDialog(Context context) {
        // The style assignments come after super(context), so they replace whatever the inherited
        // fields held once base construction finished.
        super(context);

        //设置默认值
        this.mTitleTextColor = Color.parseColor("#DE000000");
        this.mTitleTextSize = 22;

        this.mContentTextColor = Color.parseColor("#8a000000");
        this.mContentTextSize = 16;

        this.mLeftBtnTextColor=Color.parseColor("#00c7b3");
        this.mRightBtnTextColor=Color.parseColor("#00c7b3");
        this.mMiddleBtnTextColor=Color.parseColor("#00c7b3");
        // Created in the constructor so the view already exists when onCreateView adds it and when
        // setUiBeforShow configures it.
        mIvIcon = new ImageView(context);
    }

    public ButtonPanelDialog showIcon(boolean isIconShow) {
        mIsIconShow = isIconShow;
        return this;
    }

    public ButtonPanelDialog setIconRes(int iconRes) {
        mIconRes = iconRes;
        return this;
    }

    /** 按钮回调，顺序同 btnText(..) */
    public ButtonPanelDialog setButtonListeners(DialogButtonListener... listeners) {
        // Each DialogButtonListener is wrapped one-to-one in an OnBtnClickL at the same index,
        // which keeps callback i tied to button i. A null element is not checked here and only
        // fails with a NullPointerException when its button is clicked.
        OnBtnClickL[] clicks = new OnBtnClickL[listeners.length];
        for (int i = 0; i < listeners.length; i++) {
            // Copied into a final local so each anonymous callback captures its own element.
            final DialogButtonListener listener = listeners[i];
            clicks[i] = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    listener.onClick();
                }
            };
        }
        setOnBtnClickL(clicks);
        return this;
    }

    @Override
    public View onCreateView() {
        //代码层动态构建视图布局,所以控件属性动态设置

        mTvTitle.setGravity(Gravity.CENTER_VERTICAL);
        // The title fills the width with 25dp side padding and only 5dp below, leaving the icon
        // margin to set the gap underneath.
        mTvTitle.setPadding(dp2px(25.0F), dp2px(25.0F), dp2px(25.0F), dp2px(5.0F));
        mTvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLlContainer.addView(mTvTitle);

        // Wrap-content, horizontally centred params with 5dp above and 10dp below make the icon
        // sit centred under the title rather than stretch full width.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.setMargins(0, dp2px(5.0F), 0, dp2px(10.0F));
        mIvIcon.setLayoutParams(titleParams);
        mLlContainer.addView(mIvIcon);

        mTvContent.setPadding(dp2px(25.0F), dp2px(20.0F), dp2px(20.0F), dp2px(20.0F));
        mTvContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLlContainer.addView(mTvContent);

        // mCustomView is added with its own margins, so the view needs no layout params of its
        // own.
        if (mIsCustomView) {
            LinearLayout.LayoutParams customViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            customViewParams.setMargins(dp2px(25.0F), dp2px(10.0F), dp2px(25.0F), dp2px(4.0F));
            mLlContainer.addView(mCustomView, customViewParams);
        }

        //按钮栏布局
        mLlBtns.setGravity(Gravity.RIGHT);
        // Buttons are added left, middle, right, which is their on-screen order; the right gravity
        // packs them against the right edge.
        mLlBtns.addView(mTvBtnLeft);
        mLlBtns.addView(mTvBtnMiddle);
        mLlBtns.addView(mTvBtnRight);

        //按钮
        mTvBtnLeft.setPadding(dp2px(15.0F), dp2px(8.0F), dp2px(15.0F), dp2px(8.0F));
        mTvBtnRight.setPadding(dp2px(15.0F), dp2px(8.0F), dp2px(15.0F), dp2px(8.0F));
        mTvBtnMiddle.setPadding(dp2px(15.0F), dp2px(8.0F), dp2px(15.0F), dp2px(8.0F));
        // The button row gets no top padding, so its spacing from the content comes from the
        // content's 20dp bottom padding.
        mLlBtns.setPadding(dp2px(20.0F), dp2px(0.0F), dp2px(10.0F), dp2px(10.0F));

        // Added last so the button row sits below every other child of the container.
        mLlContainer.addView(mLlBtns);

        // The container is returned as the dialog's content root.
        return mLlContainer;
    }

    @Override
    public void setUiBeforShow() {
        // super runs first, so the icon and background settings below are applied after the base
        // class's own pre-show setup.
        super.setUiBeforShow();
        mIvIcon.setVisibility(mIsIconShow ? View.VISIBLE : View.GONE);
        mIvIcon.setImageResource(mIconRes);
        //设置背景
        float radius = dp2px(mCornerRadius);
        // The radius is converted from dp once and shared by the container background and all
        // three button selectors, so every corner matches; each button's pressed look uses
        // mBtnPressColor over mBgColor.
        mLlContainer.setBackgroundDrawable(DrawableUtils.getRoundRectDrawable(mBgColor, radius));
        mTvBtnLeft.setBackgroundDrawable(DrawableUtils.getButtonSelector(radius, mBgColor, mBtnPressColor, -2));
        mTvBtnRight.setBackgroundDrawable(DrawableUtils.getButtonSelector(radius, mBgColor, mBtnPressColor, -2));
        mTvBtnMiddle.setBackgroundDrawable(DrawableUtils.getButtonSelector(radius, mBgColor, mBtnPressColor, -2));

    }

}
