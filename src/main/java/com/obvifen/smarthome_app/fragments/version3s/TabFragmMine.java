/*
 * Fragment for the user's profile tab, showing an unread-message indicator, a circular avatar, the
 * nickname and the number of stored devices. The first lazy load fills all four from the local
 * database and UserInfo. After that, EventBus events delivered on the main thread refresh only the
 * parts they flag. The fragment registers on the bus in initView and unregisters in onDestroy, so
 * it hears events only between those calls. Clicks on the bound views build an Intent for the
 * matching activity. An inner BitmapTransformation crops the avatar to a centred circle.
 */
package com.obvifen.smarthome_app.fragments.version3s;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import bitmaps.RecycledBitmapPool;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvifen.smarthome_app.ApiConstants;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserInfo;
import com.obvifen.smarthome_app.activities.AboutActivity;
import com.obvifen.smarthome_app.activities.MessageActivity;
import com.obvifen.smarthome_app.activities.MyDeviceActivity;
import com.obvifen.smarthome_app.activities.MyShareActivity;
import com.obvifen.smarthome_app.activities.PersonalActivity;
import com.obvifen.smarthome_app.activities.SettingsActivity;
import com.obvifen.smarthome_app.activities.SmartWebViewActivity;
import com.obvifen.smarthome_app.activities.pays.PayCardsActivity;
import com.obvifen.smarthome_app.activities.version3s.RoomManagerActivity;
import com.obvifen.smarthome_app.db.DaoMessageBeanDao;
import com.obvifen.smarthome_app.db.DaoSessionManager;
import com.obvifen.smarthome_app.events.ChangePersonalEvent;
import com.obvifen.smarthome_app.events.MsgPointEvent;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.utils.AccountUtils;
import com.ralmelor.smarthome.bases.BaseLazyFragment;

import imageload.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFragmMine extends BaseLazyFragment {
    @BindView(R.id.aciv_mine_message)
    AppCompatImageView acivMineMessage;
    @BindView(R.id.aciv_mine_avatar)
    AppCompatImageView acivMineAvatar;
    @BindView(R.id.actv_mine_nickname)
    AppCompatTextView actvMineNickname;
    @BindView(R.id.actv_mine_device_count)
    AppCompatTextView actvMineDeviceCount;


    @Override
    protected int getLayoutId() {
        return R.layout.tabfrag_v3_mine;
    }

    @Override
    protected void initView(View rootView) {
        // Registers the @Subscribe methods below; the unregister in onDestroy must stay paired
        // with this or the bus keeps holding the fragment.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
        refreshDeviceCount();
        refreshNickname();
        loadAvatar();
        // Counts messages that belong to the current account and are still unread; any count above
        // zero shows the dotted icon and zero shows the plain one.
        long count = DaoSessionManager.getInstance().getMessageDao().queryBuilder()
                .where(DaoMessageBeanDao.Properties.Account.eq(AccountUtils.getInstance().getAccount()),
                        DaoMessageBeanDao.Properties.Unread.eq(true))
                .count();
        acivMineMessage.setImageResource(count > 0 ? R.drawable.icon_v3_mine_msg_point : R.drawable.icon_v3_mine_msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(ReLoadDeviceEvent event) {
        // Other ReLoadDeviceEvents are ignored here; only those flagged for a count refresh
        // re-query the device table.
        if (event.isRefreshCount()) {
            refreshDeviceCount();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReAddEvent(ReAddDeviceEvent event) {
        refreshDeviceCount();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(MsgPointEvent event) {
        // A false flag does nothing, so the dot is cleared only by tapping the message icon, not
        // by an event.
        if (event.isShowPoint()) {
            acivMineMessage.setImageResource(R.drawable.icon_v3_mine_msg_point);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalEvent(ChangePersonalEvent event) {
        // The two flags are checked separately, so one event can reload the avatar, the nickname
        // or both.
        if (event.isChangedAvatar()) {
            loadAvatar();
        }
        if (event.isChangedName()) {
            refreshNickname();
        }
    }

    @OnClick({R.id.aciv_mine_message, R.id.aciv_mine_avatar, R.id.actv_mine_room, R.id.actv_mine_device, R.id.actv_mine_share,
            R.id.actv_mine_card, R.id.actv_mine_help, R.id.actv_mine_setting,
            R.id.actv_mine_about
    })
    public void onViewClicked(View view) {
        // The Intent starts without a target; each case sets one, and the default returns early so
        // an unmatched id launches nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.aciv_mine_message:
                // Clears the unread dot as soon as the message screen is opened, before anything
                // is read.
                acivMineMessage.setImageResource(R.drawable.icon_v3_mine_msg);
                intent.setClass(context, MessageActivity.class);
                break;
            case R.id.aciv_mine_avatar:
                intent.setClass(context, PersonalActivity.class);
                break;
            case R.id.actv_mine_room:
                intent.setClass(context, RoomManagerActivity.class);
                break;
            case R.id.actv_mine_device:
                intent.setClass(context, MyDeviceActivity.class);
                break;
            case R.id.actv_mine_share:
                intent.setClass(context, MyShareActivity.class);
                break;
            case R.id.actv_mine_card:
                intent.setClass(context, PayCardsActivity.class);
                break;
            case R.id.actv_mine_help:
                intent.setClass(context, SmartWebViewActivity.class);
                // The help page is shown in the web view activity, with its URL and title passed
                // as extras under these keys.
                intent.putExtra("webview_url", ApiConstants.HELP_URL);
                intent.putExtra("webview_title", getString(R.string.about_help));
                break;
            case R.id.actv_mine_setting:
                intent.setClass(context, SettingsActivity.class);
                break;
            case R.id.actv_mine_about:
                intent.setClass(context, AboutActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    private void refreshNickname() {
        // A null or empty nickname falls back to the placeholder string, so the label is never
        // blank.
        actvMineNickname.setText(TextUtils.isEmpty(UserInfo.getNickname()) ? getString(R.string.my_personal_nickname) : UserInfo.getNickname());
    }


    private void loadAvatar() {
        // The same default avatar shows while loading and on failure, so a missing or bad URL
        // still leaves an image.
        ImageLoader.with(this)
                .load(UserInfo.getAvatarUrl())
                .placeholder(R.drawable.icon_v3_mine_default_avatar)
                .error(R.drawable.icon_v3_mine_default_avatar)
                .transform(new CircleCropTransformation(context))
                .into(acivMineAvatar);
    }


    private void refreshDeviceCount() {
        // Counts every row in the device table, with no account filter, unlike the message query
        // in lazyLoad.
        long count = DaoSessionManager.getInstance().getDeviceDao().count();
        actvMineDeviceCount.setText(getString(R.string.mine_device_num, String.valueOf(count)));
    }


    /**
     * Crops the avatar bitmap to a circle whose diameter is the source's shorter side.
     */
    private class CircleCropTransformation extends BitmapTransformation {

        CircleCropTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(RecycledBitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return cropToCircle(pool, toTransform);
        }

        private Bitmap cropToCircle(RecycledBitmapPool pool, Bitmap source) {
            // A null source yields null and nothing is drawn.
            if (source == null) return null;

            // Takes the centred square: a 300x200 source gives size 200, x = 50 and y = 0,
            // trimming 50 pixels from each side.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // Reuses a pooled ARGB_8888 bitmap of the same size when one exists, and allocates a
            // new one only if the pool returns null.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the squared bitmap from the canvas origin, so the circle is filled
            // with its matching pixels; CLAMP only matters outside the bitmap's bounds.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // Radius and centre are both half the size, so the circle touches all four edges and
            // the corners are not drawn; for a size of 200 this gives a circle at (100, 100) with
            // radius 100.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Returns the class name, so every instance of this transformation gives the same ID.
            return getClass().getName();
        }
    }
}
