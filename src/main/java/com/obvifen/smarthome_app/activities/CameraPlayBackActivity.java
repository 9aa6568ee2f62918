/*
 * Plays back recordings stored on a camera. It asks the camera through DeviceCommands for its
 * recording list and time zone, and BridgeService callbacks deliver the replies to onText, onPair
 * and onBlob. onPair groups file names by date into dateList and videoLists, two index-aligned
 * lists that back the expandable list adapter, and tapping a child starts playback of that file.
 * Video frames from onBlob are posted to the handler, which draws them through GlRenderer,
 * advances the progress bar and shows the clock time. Pause, fullscreen rotation and the overlay
 * menu are driven by the click handler and the current orientation flag.
 */
package com.obvifen.smarthome_app.activities;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ezviz.listener.TextListener;
import com.obvifen.smarthome_app.BridgeService;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.CameraPlayBackAdapter;
import com.obvifen.smarthome_app.daobeans.PlayBackVideoBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.widgets.NewPickSeekBar;
import camera.DeviceCommands;
import camera.GlRenderer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Description : 摄像头回看
 */
public class CameraPlayBackActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, TextListener {
    @BindView(R.id.glsv_play_back)
    GLSurfaceView glsvPlayBack;
    @BindView(R.id.img_play_back)
    ImageView imgPlayBack;
    @BindView(R.id.img_play_back_big)
    ImageView imgPlayBackBig;
    @BindView(R.id.tv_play_back_time)
    TextView tvPlayBackTime;
    @BindView(R.id.play_back_edlv)
    ExpandableListView playBackEdlv;
    @BindView(R.id.fl_play_back_title)
    FrameLayout flPlayBackTitle;
    @BindView(R.id.fl_play_back_edlv)
    FrameLayout flPlayBack;
    @BindView(R.id.tv_play_title)
    TextView tvPlayTitle;
    @BindView(R.id.npsb_play_back)
    NewPickSeekBar npsbPlayBack;
    @BindView(R.id.img_play_pause)
    ImageView imgPlayPause;
    @BindView(R.id.ll_play_back_menu)
    LinearLayout llPlayBackMenu;
    @BindView(R.id.img_play_icon)
    ImageView imgPlayIcon;
    @BindView(R.id.img_play_pause_icon)
    ImageView imgPlayPauseIcon;
    /**
     * Camera id taken from the launching intent; every device command is addressed to it.
     */
    private String cameraUid;
    /**
     * Distinct date strings in arrival order; entry i names the group whose files are held in
     * videoLists at index i.
     */
    private List<String> dateList = new ArrayList<>();
    private List<List<PlayBackVideoBean>> videoLists = new ArrayList<>();
    private GlRenderer renderer;
    private CameraPlayBackAdapter adapter;
    private static final int MAGENTA_COLOR = 0xFF00FF;
    /**
     * Sum of frameSize over the frames received since the current file was chosen; it is reset to
     * 0 on each new selection and used as the progress bar value.
     */
    private int accumulatedSize = 0;
    private boolean isLandscape = false;
    private boolean menuVisible = false;
    private boolean isReady = true;
    /**
     * Starts false; togglePause flips it, and it decides the argument sent with command 15.
     */
    private boolean isPaused;
    /**
     * Chooses command 13 for the first file played on this screen and command 14 for every later
     * one.
     */
    private boolean isFirstSelection = true;
    /**
     * Current playback time in seconds since the epoch, set first from the chosen file's name and
     * then from frame times.
     */
    private long playTimeSeconds;
    /**
     * Group and child of the file now playing; -1 means none, so the first tap on any file always
     * starts playback.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;
    private Calendar calendar = null;
    /**
     * Zone used by formatTime; onText replaces it when the device reports an offset it recognises.
     */
    private String timeZoneId = "GMT+08:00";

    @Override
    protected void initViews() {
        inflateContentLayout(R.layout.activity_camera_play_back, true);
        setToolbarVisible(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cameraUid = getIntent().getExtras().getString("cameraUid", "");
        // The activity registers itself as the record-file callback before the commands go out, so
        // the replies they cause can reach onText, onPair and onBlob.
        BridgeService.setCallBackRecordFiles(this);
        // 发送初始命令
        DeviceCommands.sendCommand(cameraUid, 12, 0);
        DeviceCommands.sendCommand(cameraUid, 11, 0);

        // 设置标题栏上边距
        FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) flPlayBackTitle.getLayoutParams();
        // A top margin equal to the status bar height keeps the title row from sitting under the
        // status bar.
        titleLayoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        flPlayBackTitle.setLayoutParams(titleLayoutParams);

        // 视频播放
        renderer = new GlRenderer(glsvPlayBack);
        glsvPlayBack.setRenderer(renderer);

        // 回看列表
        adapter = new CameraPlayBackAdapter(this, dateList, videoLists);
        playBackEdlv.setAdapter(adapter);
        playBackEdlv.setOnChildClickListener(this);
        // Returning true consumes group taps, so the user cannot collapse a date; the handler
        // expands every group after each refresh.
        playBackEdlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Touch is off because the bar only reports progress, which showVideoFrame sets from
        // accumulatedSize.
        npsbPlayBack.setTouchEnabled(false);
        // The overlay menu starts hidden, matching menuVisible being false; a tap on the video
        // surface toggles both together.
        llPlayBackMenu.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Drops queued refresh and frame messages so none runs after the views are torn down, then
        // sends command 16 to the camera.
        handler.removeCallbacksAndMessages(null);
        DeviceCommands.sendCommand(cameraUid, 16, 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In landscape, Back only rotates to portrait and is consumed; in portrait it finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @OnClick({R.id.glsv_play_back, R.id.img_play_pause, R.id.img_play_back
            , R.id.img_play_pause_icon, R.id.img_play_back_big})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.glsv_play_back:
                // 单击显示或隐藏回看控件
                llPlayBackMenu.setVisibility(menuVisible ? View.INVISIBLE : View.VISIBLE);
                menuVisible = !menuVisible;
                break;
            case R.id.img_play_pause_icon:
            case R.id.img_play_pause:
                // 暂停播放
                togglePause(isPaused);
                break;
            case R.id.img_play_back:
                // 返回键
                if (isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                } else {
                    finish();
                }
                break;
            case R.id.img_play_back_big:
                // 全屏按钮
                setRequestedOrientation(isLandscape ?
                        ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    /**
     * Works from the state before the flip: the button image and centre icon are set from the
     * passed value, then the field is flipped and command 15 is sent with 0 when now paused and 1
     * otherwise. Example: starting unpaused, the pause image shows, the icon hides, isPaused
     * becomes true and 0 is sent.
     */
    private void togglePause(boolean isPaused) {
        imgPlayPause.setImageResource(isPaused ? R.drawable.webp_camera_play_resume : R.drawable.webp_camera_play_pause);
        imgPlayPauseIcon.setVisibility(isPaused ? View.VISIBLE : View.GONE);
        this.isPaused = !this.isPaused;
        DeviceCommands.sendCommand(cameraUid, 15, this.isPaused ? 0 : 1);
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(final long mills) {
        // The calendar is built lazily once, in the zone named by timeZoneId at that moment, and
        // then reused; the lock keeps two threads from building it twice.
        if (calendar == null) {
            synchronized (this) {
                if (calendar == null) {
                    calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
                }
            }
        }
        calendar.setTimeInMillis(mills);
        // Produces two-digit hours, minutes and seconds; for 3661000 ms in zone "GMT" this yields
        // "01:01:01".
        return String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                String.format("%02d", calendar.get(Calendar.MINUTE)) + ":" +
                String.format("%02d", calendar.get(Calendar.SECOND));
    }

    /**
     * 按设备返回的时区秒数设置时区
     *
     * @param timeZoneSeconds 时区秒
     */
    @Override
    public void onText(String uid, int repeatFlags, int timeZoneSeconds, int daySavingEnable, String extra) {
        // Device offsets carry the opposite sign to the GMT id: -28800 seconds becomes "GMT+08:00"
        // and 18000 becomes "GMT-05:00". Any value not listed leaves timeZoneId unchanged.
        switch (timeZoneSeconds) {
            case -43200:
                timeZoneId = "GMT+12:00";
                break;
            case -39600:
                timeZoneId = "GMT+11:00";
                break;
            case -36000:
                timeZoneId = "GMT+10:00";
                break;
            case -34200:
                timeZoneId = "GMT+09:30";
                break;
            case -32400:
                timeZoneId = "GMT+09:00";
                break;
            case -28800:
                timeZoneId = "GMT+08:00";
                break;
            case -25200:
                timeZoneId = "GMT+07:00";
                break;
            case -21600:
                timeZoneId = "GMT+06:00";
                break;
            case -19800:
                timeZoneId = "GMT+05:30";
                break;
            case -18000:
                timeZoneId = "GMT+05:00";
                break;
            case -16200:
                timeZoneId = "GMT+04:30";
                break;
            case -14400:
                timeZoneId = "GMT+04:00";
                break;
            case -12600:
                timeZoneId = "GMT+03:30";
                break;
            case -10800:
                timeZoneId = "GMT+03:00";
                break;
            case -7200:
                timeZoneId = "GMT+02:00";
                break;
            case -3600:
                timeZoneId = "GMT+01:00";
                break;
            case 0:
                timeZoneId = "GMT";
                break;
            case 3600:
                timeZoneId = "GMT-01:00";
                break;
            case 7200:
                timeZoneId = "GMT-02:00";
                break;
            case 10800:
                timeZoneId = "GMT-03:00";
                break;
            case 12600:
                timeZoneId = "GMT-03:30";
                break;
            case 14400:
                timeZoneId = "GMT-04:00";
                break;
            case 18000:
                timeZoneId = "GMT-05:00";
                break;
            case 21600:
                timeZoneId = "GMT-06:00";
                break;
            case 25200:
                timeZoneId = "GMT-07:00";
                break;
            case 28800:
                timeZoneId = "GMT-08:00";
                break;
            case 32400:
                timeZoneId = "GMT-09:00";
                break;
            case 36000:
                timeZoneId = "GMT-10:00";
                break;
            case 39600:
                timeZoneId = "GMT-11:00";
                break;
        }
    }

    /**
     * @param fileName  文件名称
     * @param videoSize 视频大小
     * @param notify    非 0 时刷新列表
     */
    @Override
    public void onPair(String uid, String fileName, int videoSize, int size1, int size2, int size3, int alarmType, int notify) {
        // Only names ending in ".h264" are used; the first 8 characters form the date key and
        // characters 8 to 13 the time. A name shorter than 14 characters throws inside substring,
        // the exception is swallowed and that file is skipped.
        if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".h264")) {
            try {
                String dateStr = fileName.substring(0, 8);
                String timeStr = fileName.substring(8, 14);
                PlayBackVideoBean videoBean = new PlayBackVideoBean();
                videoBean.setFileName(fileName);
                videoBean.setDateStr(dateStr);
                videoBean.setTimeStr(timeStr);
                videoBean.setVideoSize(videoSize);//设置视频大小
                addVideoBean(dateStr, videoBean);
            } catch (IndexOutOfBoundsException ignored) {
            }
            // A nonzero notify still asks the handler to refresh the list even when this
            // particular file was skipped.
            if (notify != 0) {
                handler.sendEmptyMessage(4130);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4130) {
                adapter.notifyDataSetChanged();
                int count = dateList.size();
                for (int i = 0; i < count; i++) {
                    playBackEdlv.expandGroup(i);
                }
            } else if (msg.what == 4131) {
                showVideoFrame(msg.getData());
            }
        }
    };

    @Override
    public void onBlob(String uid, byte[] data, int type, int len, int width, int height, int frameTime, int extra, int frameType, int frameSize) {
        // Only type 1 frames are handled; their buffer and parameters are copied into a Bundle and
        // posted so rendering and view updates happen on the handler's thread.
        if (type == 1) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("videobuf", data);
            bundle.putInt("len", len);
            bundle.putInt("width", width);
            bundle.putInt("height", height);
            bundle.putInt("time", frameTime);
            bundle.putInt("frameType", frameType);
            bundle.putInt("frameSize", frameSize);
            Message msg = new Message();
            msg.what = 4131;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * 添加录像文件
     *
     * @param dateStr  日期字符串
     * @param videoBean 回看数据
     */
    private void addVideoBean(@android.support.annotation.NonNull String dateStr, @android.support.annotation.NonNull PlayBackVideoBean videoBean) throws IndexOutOfBoundsException {
        // Keeps dateList and videoLists index-aligned: a new date appends both a date and a
        // one-item list, while a known date gets the bean added to the end of its list at the same
        // position. Dates are never duplicated, so lastIndexOf finds the only match.
        if (!dateList.contains(dateStr)) {
            dateList.add(dateStr);
            List<PlayBackVideoBean> beans = new ArrayList<>();
            beans.add(videoBean);
            videoLists.add(beans);
        } else {
            int position = dateList.lastIndexOf(dateStr);
            List<PlayBackVideoBean> beans = videoLists.remove(position);
            beans.add(videoBean);
            videoLists.add(position, beans);
        }
    }

    /**
     * Each frame goes to the renderer, the play icon is hidden once the first frame arrives, and
     * frameSize is added to the progress total.
     */
    private void showVideoFrame(@android.support.annotation.NonNull Bundle data) {
        byte[] videobuf = data.getByteArray("videobuf");
        int len = data.getInt("len", 0);
        int width = data.getInt("width", 0);
        int height = data.getInt("height", 0);
        int time = data.getInt("time", 0);
        int frameType = data.getInt("frameType", 0);
        int frameSize = data.getInt("frameSize", 0);
        renderer.setFrame(videobuf, width, height);
        if (imgPlayIcon.getVisibility() != View.GONE) {
            imgPlayIcon.setVisibility(View.GONE);
        }
        accumulatedSize += frameSize;
        // Once the total passes the bar's maximum, the bar stays where it last was.
        if (accumulatedSize <= npsbPlayBack.getMax()) {
            npsbPlayBack.setValue(accumulatedSize).refresh();
        }
        // Frame times under 100000 leave the shown time untouched; others are taken as seconds and
        // displayed through formatTime.
        if (time >= 100000) {
            playTimeSeconds = time;
            tvPlayBackTime.setText(formatTime(playTimeSeconds * 1000));
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Tapping the file that is already playing does nothing.
        if (selectedGroup != groupPosition || selectedChild != childPosition) {
            selectedGroup = groupPosition;
            selectedChild = childPosition;
            PlayBackVideoBean videoBean = (PlayBackVideoBean) adapter.getChild(groupPosition, childPosition);
            String fileName = videoBean.getFileName();
            // The date and time strings joined form a yyyyMMddHHmmss stamp; parseToMillis turns it
            // into milliseconds and dividing by 1000 gives seconds.
            playTimeSeconds = CommonUtils.parseToMillis("yyyyMMddHHmmss", new StringBuilder()
                    .append(videoBean.getDateStr()).append(videoBean.getTimeStr()).toString()) / 1000;
            tvPlayBackTime.setText(formatTime(playTimeSeconds * 1000));
            int videoSize = videoBean.getVideoSize();
            // Progress restarts from zero with a range taken from the file's size, so the bar
            // fills as frame sizes add up.
            accumulatedSize = 0;
            npsbPlayBack.setRange(videoSize, 0).setValue(0).refresh();
            adapter.setSelected(groupPosition, childPosition);
            int playMode = 14;
            // 首次播放
            if (isFirstSelection) {
                playMode = 13;
                isFirstSelection = false;
            }
            DeviceCommands.sendCommandWithFile(cameraUid, playMode, 0, fileName);
        }
        // Returns false, leaving the click unconsumed.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isLandscape is read by the Back key and button handlers to choose between rotating and
        // finishing; landscape also hides the list and title and swaps the button images.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        flPlayBack.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        tvPlayTitle.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        imgPlayBackBig.setImageResource(isLandscape ? R.drawable.webp_icon_camera_scale_small : R.drawable.icon_scale);
        imgPlayBack.setImageResource(isLandscape ? R.drawable.arrow_left : R.drawable.btn_return_white_circle);
    }
}
