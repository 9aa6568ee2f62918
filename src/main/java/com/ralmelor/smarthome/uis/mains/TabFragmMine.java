/*
 * Shows the user's profile tab: a nickname, a circular avatar, the stored device count and a
 * message icon that switches to a dotted variant when unread messages exist. lazyLoad fills all
 * four bound views from UserSession and the local database. EventBus handlers, registered in
 * initView and unregistered in onDestroy, refresh single views on the main thread when devices,
 * messages or personal data change. Clicks on the entry views each map to a destination activity.
 */
package com.ralmelor.smarthome.uis.mains;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.AboutActivity;
import com.obvifen.smarthome_app.activities.MessageActivity;
import com.obvifen.smarthome_app.activities.MyDeviceActivity;
import com.obvifen.smarthome_app.activities.MyShareActivity;
import com.obvifen.smarthome_app.activities.PersonalActivity;
import com.obvifen.smarthome_app.activities.SettingsActivity;
import com.obvifen.smarthome_app.activities.SmartWebViewActivity;
import com.obvifen.smarthome_app.activities.pays.PayCardsActivity;
import com.obvifen.smarthome_app.db.DaoMessageBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.ChangePersonalEvent;
import com.obvifen.smarthome_app.events.MsgPointEvent;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.ralmelor.smarthome.bases.BaseLazyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFragmMine extends BaseLazyFragment {

    @BindView(R.id.aciv_mine_avatar)
    AppCompatImageView acivMineAvatar;
    @BindView(R.id.actv_mine_device_count)
    AppCompatTextView actvMineDeviceCount;
    @BindView(R.id.actv_mine_nickname)
    AppCompatTextView actvMineNickname;
    @BindView(R.id.aciv_mine_message)
    AppCompatImageView acivMineMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.tabfrag_v3_mine;
    }

    @Override
    protected void initView(View rootView) {
        // Without this registration the @Subscribe handlers below never receive events, and the
        // matching unregister in onDestroy stops the bus from holding this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
        updateDeviceCount();
        updateNickname();
        updateAvatar();
        // Counts this account's messages, keyed by PrefsManager's db key, whose ShowPoint flag is
        // true. Any count above zero, for example 3, selects the dotted icon, and 0 selects the
        // plain one.
        long count = DatabaseManager.getInstance().getMessageBeanDao()
                .queryBuilder()
                .where(DaoMessageBeanDao.Properties.AccountId.eq(PrefsManager.getInstance().getDbKey()),
                        DaoMessageBeanDao.Properties.ShowPoint.eq(true))
                .count();
        acivMineMessage.setImageResource(count > 0 ? R.drawable.icon_v3_mine_msg_point : R.drawable.icon_v3_mine_msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(ReLoadDeviceEvent event) {
        // Only events flagged to refresh the count trigger a recount, so other reload events leave
        // the label unchanged.
        if (event.isRefreshCount()) {
            updateDeviceCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReAddEvent(ReAddDeviceEvent event) {
        updateDeviceCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(MsgPointEvent event) {
        // This handler only turns the dot on; clicking the message icon is what clears it.
        if (event.isShowPoint()) {
            acivMineMessage.setImageResource(R.drawable.icon_v3_mine_msg_point);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalEvent(ChangePersonalEvent event) {
        if (event.isChangedAvatar()) {
            updateAvatar();
        }
        if (event.isChangedName()) {
            updateNickname();
        }
    }

    @OnClick({R.id.aciv_mine_message, R.id.aciv_mine_avatar, R.id.actv_mine_room, R.id.actv_mine_device,
            R.id.actv_mine_share, R.id.actv_mine_card, R.id.actv_mine_help, R.id.actv_mine_setting, R.id.actv_mine_about})
    public void onViewClicked(View view) {
        // One Intent is built, and its target depends on the clicked view. The default case
        // returns before startActivity, so an unmatched id launches nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.aciv_mine_avatar:// 个人信息
                intent.setClass(context, PersonalActivity.class);
                break;
            case R.id.aciv_mine_message:// 我的消息
                // Clears the dot on screen as soon as the icon is clicked. The stored ShowPoint
                // flags are not changed here, so the next lazyLoad can show the dot again.
                acivMineMessage.setImageResource(R.drawable.icon_v3_mine_msg);
                intent.setClass(context, MessageActivity.class);
                break;
            case R.id.actv_mine_room://房间管理
                intent.setClass(context, RoomManagerActivity.class);
                break;
            case R.id.actv_mine_device://我的设备
                intent.setClass(context, MyDeviceActivity.class);
                break;
            case R.id.actv_mine_share://我的共享
                intent.setClass(context, MyShareActivity.class);
                break;
            case R.id.actv_mine_card:
                intent.setClass(context, PayCardsActivity.class);
                break;
            case R.id.actv_mine_help:// 帮助教程
                intent.setClass(context, SmartWebViewActivity.class);
                // The help page opens in the in-app web view, with its URL and title passed as
                // extras under these keys.
                intent.putExtra("webview_url", ApiUrls.HELP_URL);
                intent.putExtra("webview_title", getString(R.string.about_help));
                break;
            case R.id.actv_mine_setting:// 系统设置
                intent.setClass(context, SettingsActivity.class);
                break;
            case R.id.actv_mine_about: // 关于
                intent.setClass(context, AboutActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    private void updateNickname() {
        // Falls back to the generic nickname string when the alias is null or empty.
        actvMineNickname.setText((TextUtils.isEmpty(UserSession.getAlias())) ? getString(R.string.my_personal_nickname) : UserSession.getAlias());
    }

    private void updateAvatar() {
        // Shows the default avatar while the image loads and when loading fails, then crops the
        // loaded image to a circle.
        Glide.with(this)
                .load(UserSession.getAvatar())
                .placeholder(R.drawable.icon_v3_mine_default_avatar)
                .error(R.drawable.icon_v3_mine_default_avatar)
                .transform(new CircleTransform(context))
                .into(acivMineAvatar);
    }

    private void updateDeviceCount() {
        // Counts every stored room-device row with no account filter, unlike the message query in
        // lazyLoad.
        long count = DatabaseManager.getInstance().getRoomDeviceBeanDao().count();
        actvMineDeviceCount.setText(getString(R.string.mine_device_num, String.valueOf(count)));
    }

    /**
     * Glide transformation that centre-crops the bitmap to a square and paints it as a filled
     * circle.
     */
    private class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored; the result's size comes from the shorter side of
            // the source.
            return cropCircle(pool, toTransform);
        }

        private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }
            int w = source.getWidth();
            int h = source.getHeight();
            int size = Math.min(w, h);
            // Centre crop: for a 300x200 source, size is 200 and the square starts at x=50, y=0.
            Bitmap square = Bitmap.createBitmap(source, (w - size) / 2, (h - size) / 2, size, size);
            // Reuses a pooled bitmap of matching size when one is available, otherwise allocates a
            // new one. ARGB_8888 keeps an alpha channel for the area outside the circle.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The CLAMP shader maps the square's pixels to canvas coordinates, so drawing the
            // circle masks the image. For size 200 the circle has radius 100 and is centred at
            // (100, 100).
            paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide tells transformations apart by this id. The class name is the same for every
            // instance, so all CircleTransforms share one id.
            return getClass().getName();
        }
    }

}
