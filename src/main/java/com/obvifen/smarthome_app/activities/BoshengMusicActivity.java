/*
 * Drives a speaker's playback screen by sending sensor commands through the base device activity
 * and rendering each state update it gets back, keyed by sensor serial number. Those updates
 * become the play state, song info, play mode, progress, playlist, or per-channel volume and
 * balance. A handler ticks the progress bar once a second while playing, counting locally between
 * device reports. Song covers load through Glide, are squared to a fixed size, spin in a circle
 * view, and are blurred on a background task into the page background. The volume and playlist
 * dialogs are built lazily, and later state updates reach them only while they are showing.
 */
package com.obvifen.smarthome_app.activities;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.MusicAllBean;
import com.obvifen.smarthome_app.daobeans.MusicBean;
import com.obvifen.smarthome_app.model.StateBody;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.StackBlur;
import de.hdodenhof.circleimageview.CircleImageView;
import com.obvifen.smarthome_app.widgets.dialog.MusicListDialog;
import com.obvifen.smarthome_app.widgets.dialog.MusicVolumeDialog;

import java.util.Locale;

/**
 * 云音箱播放界面
 */

public class BoshengMusicActivity extends BaseDaoDeviceActivity {

    // sensorSN定义
    private static final String PLAY_SN = "01000600C5";
    private static final String MUSIC_INFO_SN = "01C1000010";
    private static final String ALT_SN = "00060000";
    /**
     * BALANCE_SN and VOLUME_SN carry no two-digit channel prefix, because handleSensorValue
     * matches them only after stripping that prefix from incoming serials.
     */
    private static final String BALANCE_SN = "000600C7";
    private static final String VOLUME_SN = "00080013";
    private static final String MODE_SN = "01000500C4";
    private static final String SKIP_SN = "01000300C6";
    private static final String PROGRESS_SN = "0100080012";
    private static final String PLAYLIST_SN = "01C1000011";
    // 进度条刷新
    private static final int MSG_PROGRESS_TICK = 9527;

    /**
     * Indexed by mode minus one, so modes 1, 2 and 3 map to these icons in order; updateModeIcon
     * shows any mode below 1 as mode 2.
     */
    private final int[] modeIcons = {
            R.drawable.music_icon_circle_one,
            R.drawable.music_icon_circle_list,
            R.drawable.music_icon_circle_random
    };

    @BindView(R.id.rl_music_blur_bg)
    RelativeLayout rlMusicBlurBg;
    @BindView(R.id.tv_music_title)
    TextView tvMusicTitle;
    @BindView(R.id.fl_music_top)
    FrameLayout flMusicTop;
    @BindView(R.id.civ_music_cover)
    CircleImageView civMusicCover;
    @BindView(R.id.tv_music_name)
    TextView tvMusicName;
    @BindView(R.id.iv_music_play)
    ImageView ivMusicPlay;
    @BindView(R.id.ll_music_progress)
    LinearLayout llMusicProgress;
    @BindView(R.id.sb_music_progress)
    SeekBar sbMusicProgress;
    @BindView(R.id.tv_music_progress)
    TextView tvMusicProgress;
    @BindView(R.id.tv_music_total)
    TextView tvMusicTotal;
    @BindView(R.id.iv_music_more)
    ImageView ivMusicMore;
    @BindView(R.id.iv_music_pre)
    ImageView ivMusicPre;
    @BindView(R.id.iv_music_next)
    ImageView ivMusicNext;
    @BindView(R.id.iv_music_mode)
    ImageView ivMusicMode;
    @BindView(R.id.iv_music_volume)
    ImageView ivMusicVolume;
    @BindView(R.id.iv_music_list)
    ImageView ivMusicList;

    /**
     * Holds the mode as the device reported it, before any display fallback; the mode button sends
     * (currentMode + 1) % 4 from it.
     */
    private int currentMode = 0;
    /**
     * -1 means no song is known yet; onStateChanged uses a non-negative value to tell a track
     * change from the first song info.
     */
    private long songId = -1;
    /**
     * Per-channel volume and balance, each -1 until the device reports it; showVolumeDialog
     * queries every value still at -1.
     */
    private int leftVolume = -1;
    private int rightVolume = -1;
    private int leftBalance = -1;
    private int rightBalance = -1;
    private MusicVolumeDialog volumeDialog = null;
    /**
     * Distance from the progress area's top to the screen bottom, measured once when the volume
     * dialog is first built and reused for every show.
     */
    private int dialogOffsetY = 0;
    private MusicListDialog playlistDialog = null;
    private ObjectAnimator coverAnimator = null;
    private SimpleTarget<Bitmap> coverTarget = null;

    /**
     * Seconds into the current song as counted by the tick handler, -1 before any position is
     * known; duration is the song length in seconds.
     */
    private int progress = -1;
    private int duration = 0;
    /**
     * Each tick shows progress, advances it and reschedules itself one second later, stopping once
     * progress passes duration; with duration 180 the last tick shows 03:00. Callers remove
     * pending ticks before sending one, so a new chain replaces a running one.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_TICK:
                    if (progress <= duration) {
                        updateProgress(progress);
                        progress++;
                        progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, 1000);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected void initViews2() {
        // The toolbar is hidden because this layout has its own top bar with a back button, which
        // onCreateContent moves below the status bar.
        setToolbarVisible(false);
        setContentLayout(R.layout.activity_bomusic);

    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        tvMusicTitle.setText(deviceName);
        // 顶部栏下移状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flMusicTop.getLayoutParams();
        // Pushes the top bar down by the status bar height so it does not sit under the status
        // bar.
        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        flMusicTop.setLayoutParams(layoutParams);
        sbMusicProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;    // 禁用Seekbar触摸，仅显示进度
            }
        });

        // Shows the default cover, 00:00 progress and a 00:00 total until the device answers the
        // song info query sent next.
        loadCover("");
        updateProgress(-1);
        tvMusicTotal.setText(formatTime(0));

        // The reply arrives through onStateChanged under MUSIC_INFO_SN.
        sendSensorCommandById(MUSIC_INFO_SN);
    }

    @Override
    protected void onStateChanged(StateBody state) {
        String value = state.metaData;
        // Empty metaData is ignored, so no handler below ever sees an empty value.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String sensorSN = state.sensorSn;
        // Dispatches on the full serial; anything not matched here goes to handleSensorValue,
        // which reads the first two digits as a channel.
        switch (sensorSN) {
            case PLAY_SN:
                // Decimal 1 means playing; any other value, including unparsable text parsed as 0,
                // means paused.
                setPlaying(parseIntSafe(value, 10) == 1);
                break;
            case MUSIC_INFO_SN:
                MusicBean bean = HttpHelper.ApiClientHolder.fromJson(value, MusicBean.class);
                if (bean != null) {
                    // songId is -1 for the first info after opening, so only later infos count as
                    // a song change; the first one keeps the current play state and progress.
                    if (songId >= 0) {
                        updateProgress(0);  // 切歌时进度归0
                        setPlaying(true);  // 切歌时自动刷新播放状态
                    }
                    songId = bean.getSongId();
                    tvMusicName.setText(bean.getSongName());
                    loadCover(bean.getPicUrl());
                    // duration also sets the seek bar maximum, so progress values are in seconds;
                    // for example 245 shows a total of 04:05.
                    duration = bean.getDuration();
                    sbMusicProgress.setMax(duration);
                    tvMusicTotal.setText(formatTime(duration));
                    // While playing, the tick chain is restarted so it counts against the new
                    // duration.
                    if (ivMusicPlay.isSelected()) {
                        progressHandler.removeMessages(MSG_PROGRESS_TICK);
                        progressHandler.sendEmptyMessage(MSG_PROGRESS_TICK);
                    }
                } else {
                    songId = -1;    // 音频状态不明
                }
                // An open playlist is re-highlighted with the new id, or with -1 when the info
                // could not be parsed.
                if (playlistDialog != null && playlistDialog.isShowing()) {
                    playlistDialog.setPlayingSongId(songId);
                }
                break;
            case MODE_SN:
                updateModeIcon(parseIntSafe(value, 10));
                break;
            case PROGRESS_SN:
                // A device-reported position overwrites the local count, and the running tick
                // chain continues from it.
                updateProgress(parseIntSafe(value, 10));
                break;
            case PLAYLIST_SN:
                MusicAllBean playlist = HttpHelper.ApiClientHolder.fromJson(value, MusicAllBean.class);
                // Playlist replies are used only while the dialog is open and are dropped
                // otherwise.
                if (playlistDialog != null && playlistDialog.isShowing()) {
                    playlistDialog.showSongs(playlist);
                }
                break;
            default:
                handleSensorValue(sensorSN, value);
                break;
        }
    }

    /**
     * Handles per-channel serials: 0100080013 splits into channel 1 and 00080013, a left volume,
     * while 0200080013 gives a right volume. A channel of 0 or a non-numeric prefix stops here.
     */
    private void handleSensorValue(String sensorSN, String value) {
        // 前两位为声道编号：01为左，其余为右
        int channel = parseIntSafe(sensorSN.substring(0, 2), 10);
        if (channel <= 0) {
            return;
        }
        sensorSN = sensorSN.substring(2);
        int intVal;
        switch (sensorSN) {
            case VOLUME_SN:
                // Volume arrives in hex (1E is 30), while balance below is parsed as decimal.
                intVal = parseIntSafe(value, 16);
                if (channel == 1) {
                    leftVolume = intVal;
                } else {
                    rightVolume = intVal;
                }
                // Every update pushes both channels to an open dialog, skipping any channel that
                // is still unknown.
                if (leftVolume != -1 && volumeDialog != null && volumeDialog.isShowing()) {
                    volumeDialog.setVolumeOne(leftVolume);
                }
                if (rightVolume != -1 && volumeDialog != null && volumeDialog.isShowing()) {
                    volumeDialog.setVolumeTwo(rightVolume);
                }
                break;
            case BALANCE_SN:
                intVal = parseIntSafe(value, 10);
                if (channel == 1) {
                    leftBalance = intVal;
                } else {
                    rightBalance = intVal;
                }
                if (leftBalance != -1 && volumeDialog != null && volumeDialog.isShowing()) {
                    // Balance values drive the dialog's mute selection for each channel.
                    volumeDialog.setMuteOneSelected(leftBalance);
                }
                if (rightBalance != -1 && volumeDialog != null && volumeDialog.isShowing()) {
                    volumeDialog.setMuteTwoSelected(rightBalance);
                }
                break;
        }
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Stops work that would touch views after destruction: the blur task, the cover rotation
        // and pending progress ticks.
        if (blurTask != null && !blurTask.isCancelled()) {
            blurTask.cancel(true);
        }
        if (coverAnimator != null) {
            coverAnimator.cancel();
        }
        coverAnimator = null;
        progressHandler.removeMessages(MSG_PROGRESS_TICK);
        if (playlistDialog != null && playlistDialog.isShowing()) {
            playlistDialog.dismiss();
        }
    }

    @OnClick({R.id.iv_music_back, R.id.iv_music_more, R.id.iv_music_play, R.id.iv_music_pre,
            R.id.iv_music_next, R.id.iv_music_mode, R.id.iv_music_volume, R.id.iv_music_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_music_back:
                finish();
                break;
            case R.id.iv_music_more:
                showPopupMenu(ivMusicMore);
                break;
            case R.id.iv_music_play:
                // The button's selected state mirrors playback, so a selected button sends 00 and
                // an unselected one sends 01, the same values the device reports for paused and
                // playing.
                int playValue = view.isSelected() ? 0 : 1;
                // The button is not toggled here; it changes only when a PLAY_SN state comes back
                // through onStateChanged.
                showLoading(PLAY_SN);
                // extraParams is not declared here and is reused by every command, so it is
                // cleared before each one.
                extraParams.clear();
                extraParams.put("value", String.format(Locale.getDefault(), "%02d", playValue));
                sendCommandWithArgs(PLAY_SN, "1047", extraParams);
                break;
            case R.id.iv_music_pre:
                extraParams.clear();
                // 01 and 02 on the same skip serial select the previous and next track.
                extraParams.put("value", "01");
                sendCommandWithArgs(SKIP_SN, "1047", extraParams);
                break;
            case R.id.iv_music_next:
                extraParams.clear();
                extraParams.put("value", "02");
                sendCommandWithArgs(SKIP_SN, "1047", extraParams);
                break;
            case R.id.iv_music_mode:
                showLoading(MODE_SN);
                extraParams.clear();
                // Steps the mode by one: from 1 it sends 02, and from 3 it sends 00.
                extraParams.put("value", String.format(Locale.getDefault(), "%02d", (currentMode + 1) % 4));
                sendCommandWithArgs(MODE_SN, "1047", extraParams);
                break;
            case R.id.iv_music_volume:
                showVolumeDialog();
                break;
            case R.id.iv_music_list:
                showPlaylistDialog();
                break;
        }
    }

    private void showVolumeDialog() {
        // Stops a dialog from being built or shown on a finishing or destroyed activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (volumeDialog == null) {
            volumeDialog = new MusicVolumeDialog(this, getContainerId());
            dialogOffsetY = ScreenUtils.getScreenHeight(this) - llMusicProgress.getTop();
        }

        // Known values are shown at once and unknown ones are queried; their replies reach the
        // dialog through handleSensorValue because it is showing by then.
        if (leftVolume != -1) {
            volumeDialog.setVolumeOne(leftVolume);
        } else {
            sendSensorCommandById("0100080013");
        }
        if (rightVolume != -1) {
            volumeDialog.setVolumeTwo(rightVolume);
        } else {
            sendSensorCommandById("0200080013");
        }

        if (leftBalance != -1) {
            volumeDialog.setMuteOneSelected(leftBalance);
        } else {
            sendSensorCommandById("01000600C7");
        }
        if (rightBalance != -1) {
            volumeDialog.setMuteTwoSelected(rightBalance);
        } else {
            sendSensorCommandById("02000600C7");
        }
        volumeDialog.showAt(dialogOffsetY);
    }

    private void showPlaylistDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (playlistDialog == null) {
            // Picking a song sends its id on the song info serial, and the screen updates when the
            // song info reply arrives.
            playlistDialog = new MusicListDialog(this, getContainerId(), new MusicListDialog.OnSongClickListener() {
                @Override
                public void onSongClick(long songId) {
                    showLoading(MUSIC_INFO_SN);
                    extraParams.clear();
                    extraParams.put("value", String.valueOf(songId));
                    sendCommandWithArgs(MUSIC_INFO_SN, "1108", extraParams);
                }
            });
        }
        // Maps the mode to a zero-based index the same way updateModeIcon does, treating anything
        // below 1 as 2: mode 3 gives 2 and mode 0 gives 1.
        playlistDialog.setMode((currentMode < 1 ? 2 : currentMode) - 1);
        playlistDialog.setPlayingSongId(songId);
        playlistDialog.show();
    }

    /**
     * Reflects play state in three places: button selection, the tick chain and the cover spin.
     * Pausing keeps the animator's angle so playback can resume from it.
     */
    private void setPlaying(boolean playing) {
        ivMusicPlay.setSelected(playing);
        progressHandler.removeMessages(MSG_PROGRESS_TICK);
        if (playing) {
            progressHandler.sendEmptyMessage(MSG_PROGRESS_TICK);
            if (coverAnimator == null) {
                // One full turn every 10 seconds at constant speed, repeating indefinitely.
                coverAnimator = ObjectAnimator.ofFloat(civMusicCover, "rotation", 0f, 360f);
                coverAnimator.setDuration(10 * 1000).setInterpolator(new LinearInterpolator());
                coverAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            // A paused animator resumes from its current angle; otherwise start() begins again
            // from 0 degrees.
            if (coverAnimator.isPaused()) {
                coverAnimator.resume();
            } else {
                coverAnimator.start();
            }
        } else {
            if (coverAnimator != null) {
                coverAnimator.pause();
            }
        }
    }

    private void updateModeIcon(int mode) {
        // The raw mode is kept for the next mode command even when the display falls back to mode
        // 2.
        currentMode = mode;
        if (mode < 1) {
            mode = 2;   // 未知模式按列表循环显示
        }
        ivMusicMode.setImageResource(modeIcons[mode - 1]);
        if (playlistDialog != null && playlistDialog.isShowing()) {
            playlistDialog.setMode(mode - 1);
        }
    }

    private void updateProgress(int progress) {
        // The field keeps the raw value, including -1, while the views clamp negatives to 0; the
        // tick handler counts up from the raw value.
        this.progress = progress;
        if (progress < 0) {
            progress = 0;
        }
        sbMusicProgress.setProgress(progress);
        tvMusicProgress.setText(formatTime(progress));
    }

    private void loadCover(String coverUrl) {
        // One target is reused for every load, and an unfinished earlier request on it is cleared
        // first so a late result cannot overwrite the new cover.
        if (coverTarget != null) {
            Request request = coverTarget.getRequest();
            if (!request.isCancelled()) {
                request.clear();
            }
        } else {
            coverTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Center-crops to a square, then fits it to 175dp, cropping larger squares
                    // again and scaling smaller ones up. A 600x400 image crops to 400x400 at
                    // x=100; if 175dp is 350px, it is cropped again at 25,25 to 350x350.
                    int coverW = ScreenUtils.dpToPx(175);
                    int minSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    int x = (bitmap.getWidth() - minSide) / 2;
                    int y = (bitmap.getHeight() - minSide) / 2;
                    Bitmap tempImage = Bitmap.createBitmap(bitmap, x, y, minSide, minSide, null, true);
                    if (minSide > coverW) {
                        x = y = (minSide - coverW) / 2;
                        tempImage = Bitmap.createBitmap(tempImage, x, y, coverW, coverW, null, true);
                        updateCover(tempImage);
                    } else if (minSide < coverW) {
                        tempImage = Bitmap.createScaledBitmap(tempImage, coverW, coverW, true);
                        updateCover(tempImage);
                    } else {
                        updateCover(tempImage);
                    }
                }
            };
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            // The cover URL arrives Base64-encoded and is decoded into the string Glide loads; an
            // empty URL loads the bundled default image instead.
            coverUrl = decodeBase64(coverUrl);
            Glide.with(this).load(coverUrl)
                    .asBitmap()
                    .into(coverTarget);
        } else {
            Glide.with(this).load(Integer.valueOf(R.drawable.music_circle_over_default))
                    .asBitmap()
                    .into(coverTarget);
        }
    }

    /**
     * Any unparsable value, null included, becomes 0, which callers read as paused, as no channel,
     * or as the mode fallback.
     */
    private int parseIntSafe(String value, int radix) {
        try {
            return Integer.parseInt(value, radix);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Converts seconds to mm:ss with minutes not capped at 59, so 3725 gives 62:05.
     */
    private String formatTime(int time) {
        int sec = time % 60;
        int min = time / 60;
        return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }

    private String decodeBase64(String coverBase64) {
        // The decoded bytes are turned into text with the platform default charset.
        return new String(Base64.decode(coverBase64, Base64.DEFAULT));
    }

    /**
     * Only the latest blur reaches the background, because updateCover cancels the previous task
     * and a cancelled AsyncTask skips onPostExecute.
     */
    private AsyncTask<Bitmap, Void, Bitmap> blurTask = null;

    private void updateCover(Bitmap newCover) {
        if (blurTask != null && !blurTask.isCancelled()) {
            blurTask.cancel(true);
        }
        civMusicCover.setImageBitmap(newCover);
        blurTask = new AsyncTask<Bitmap, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Bitmap... params) {
                // Runs off the main thread with a blur radius of 32.
                return StackBlur.blur(params[0], 32, true);
            }

            @Override
            protected void onPostExecute(Bitmap blurImage) {
                super.onPostExecute(blurImage);
                // Runs on the main thread, so setting the background view is allowed here.
                rlMusicBlurBg.setBackground(new BitmapDrawable(getResources(), blurImage));
            }
        };
        // The cover view is updated before the blur starts, so the background lags the cover by
        // one blur.
        blurTask.execute(Bitmap.createBitmap(newCover));
    }
}
