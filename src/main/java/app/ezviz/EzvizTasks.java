/*
 * Runs Ezviz SDK work off the UI thread on AsyncTasks: adding a device, setting video quality or
 * moving the PTZ head, capturing a frame from a player, and listing one day's recordings stored on
 * a device. Each public entry point takes an event object, or creates one, and fills it in the
 * background. It turns SDK outcomes and exception codes into the RESULT_ constants declared here,
 * then hands the event to a listener from onPostExecute on the UI thread. Static fields are shared
 * by all callers. Starting an add or a search cancels the previous one of that kind, and a static
 * flag answers a second capture with a busy result until the first has reported.
 */
package app.ezviz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.util.Logger;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.events.cameras.yingshi.AddToEzvizEvent;
import com.obvifen.smarthome_app.events.cameras.yingshi.CaptureEzvizEvent;
import com.obvifen.smarthome_app.events.cameras.yingshi.EzvizControlEvent;
import com.obvifen.smarthome_app.events.cameras.yingshi.SearchEzHistoryEvent;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.util.CollectionUtil;

import app.events.ezviz.AddToEzvizEventListener;
import app.events.ezviz.CaptureEzvizEventListener;
import app.events.ezviz.EzvizControlEventListener;
import app.events.ezviz.SearchEzHistoryEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 辅助类，添加设备，控制设备，截图，获取录像回放列表，均使用异步任务，不阻塞UI线程
 */
public final class EzvizTasks {

    /**
     * 设备未找到
     */
    public static final int RESULT_DEVICE_NOT_FOUND = 0xff0001;
    /**
     * 设备已被添加
     */
    public static final int RESULT_DEVICE_ADDED = 0xff0002;
    /**
     * 添加失败但可重试
     */
    public static final int RESULT_FAILED_RETRY = 0xff0003;
    /**
     * 设备离线
     */
    public static final int RESULT_FAILED_OFFLINE = 0xff0004;
    /**
     * 设备已绑定并达上限
     */
    public static final int RESULT_FAILED_LIMIT = 0xff0005;
    /**
     * 视频质量设置成功
     */
    public static final int RESULT_LEVEL_SET = 0xff0006; //设置视频质量
    /**
     * 视频质量设置失败
     */
    public static final int RESULT_LEVEL_FAILED = 0xff0007;
    /**
     * 云台操作成功
     */
    public static final int RESULT_PTZ_OK = 0xff0008;
    /**
     * 正在截图
     */
    public static final int RESULT_CAPTURE_BUSY = 0xff0009;
    /**
     * 截图失败
     */
    public static final int RESULT_CAPTURE_FAILED = 0xff0010;
    /**
     * 截图成功
     */
    public static final int RESULT_CAPTURE_OK = 0xff0011;

    /**
     * The EZVIZ open API (setting: system property smarthome.ezviz, default the EZVIZ server).
     */
    public static String openApiUrl(String path) {
        // The system property lets the API base be replaced at run time. The path is appended as
        // given, so it must carry its own leading separator if one is needed.
        return System.getProperty("smarthome.ezviz", "https://open.ys7.com") + path;
    }

    /**
     * Handle of the newest add-device task, kept only so cancelAddTask can reach it. It is nulled
     * by a cancel but not when the task finishes normally.
     */
    private static AsyncTask<AddToEzvizEvent, Void, AddToEzvizEvent> addTask = null;
    /**
     * Handle of the newest recording search, used by cancelSearchTask in the same way as addTask.
     */
    private static AsyncTask<SearchEzHistoryEvent, Void, SearchEzHistoryEvent> searchTask = null;
    /**
     * Set in onPreExecute and cleared in notifyCaptureResult, both on the UI thread. A capture
     * request arriving in between gets RESULT_CAPTURE_BUSY instead of starting a second task.
     */
    private static boolean capturing = false;

    public static void applyAccessToken(String token) {
        // A null or empty token is ignored, so the token the SDK already holds stays in effect.
        if(!TextUtils.isEmpty(token)) {
            BaseApplication.getEzOpenSdk().setAccessToken(token);
        }

    }
    //先检测设备，若找到则添加设备

    public static void addDevice(@NonNull final AddToEzvizEvent event, @NonNull final AddToEzvizEventListener listener) {
        // Cancels any add still pending first, so only the newest request reaches its listener; a
        // cancelled AsyncTask does not run onPostExecute.
        cancelAddTask();
        addTask = new AsyncTask<AddToEzvizEvent, Void, AddToEzvizEvent>() {

            @Override
            protected AddToEzvizEvent doInBackground(AddToEzvizEvent... params) {
                return doAddDevice(params);
            }

            @Override
            protected void onPostExecute(AddToEzvizEvent addToEzvizEvent) {
                notifyAddResult(addToEzvizEvent);
            }

            // Probes the serial before adding. addDevice is called only when the probe returns
            // device info, and a null probe result is reported as RESULT_DEVICE_NOT_FOUND. A
            // successful add is reported with RESULT_DEVICE_ADDED, the same code one of the SDK
            // error codes below is folded into.
            private AddToEzvizEvent doAddDevice(AddToEzvizEvent... params) {
                AddToEzvizEvent addEvent = params[0];
                String serialNo = addEvent.getSerialNo();
                String serialCode = addEvent.getSerialCode();
                try {
                    if (BaseApplication.getEzOpenSdk().probeDeviceInfo(serialNo) != null) {
                        BaseApplication.getEzOpenSdk().addDevice(serialNo, serialCode);
                        addEvent.setEzvizCode(RESULT_DEVICE_ADDED);
                    } else {
                        addEvent.setEzvizCode(RESULT_DEVICE_NOT_FOUND);
                    }
                } catch (BaseException e) {
                    // The exception's attached object is cast to ErrorInfo and logged before its
                    // code is mapped.
                    ErrorInfo info = (ErrorInfo) e.getObject();
                    Logger.error("ErrorInfo = " + info.toString());
                    //将SDK错误码转换为结果码
                    switch (e.getErrorCode()) {
                        case 120007:
                        case 400901:
                            addEvent.setEzvizCode(RESULT_FAILED_LIMIT);
                            break;
                        case 120020:
                            addEvent.setEzvizCode(RESULT_DEVICE_ADDED);
                            break;
                        case 120022:
                        case 120024:
                            addEvent.setEzvizCode(RESULT_FAILED_RETRY);
                            break;
                        case 120002:
                        case 120023:
                        case 120029:
                            addEvent.setEzvizCode(RESULT_FAILED_OFFLINE);
                            break;
                        // 120013 sets RESULT_FAILED_RETRY and then drops into the empty default
                        // branch, which has the same effect as a break.
                        case 120013:
                            addEvent.setEzvizCode(RESULT_FAILED_RETRY);
                        default:
                            break;
                    }

                }
                return addEvent;
            }

            private void notifyAddResult(AddToEzvizEvent result) {
                listener.onEvent(result);
            }
        };
        // The single event passed here is read back as params[0] in doAddDevice.
        addTask.execute(event);
    }

    /**
     * Cancels with thread interruption allowed and drops the reference. A null handle or one
     * already cancelled is skipped.
     */
    public static void cancelAddTask(){
        if(addTask != null && !addTask.isCancelled()){
            addTask.cancel(true);
            addTask = null;
        }
    }

    //设置视频质量或控制云台

    public static void controlDevice(@NonNull final EzvizControlEvent event, final EzvizControlEventListener listener) {
        // This task is not stored in a field, so control requests cannot be cancelled and several
        // may run at the same time.
        new AsyncTask<EzvizControlEvent, Object, EzvizControlEvent>() {

            @Override
            protected EzvizControlEvent doInBackground(EzvizControlEvent... params) {
                return doControl(params);
            }

            @Override
            protected void onPostExecute(EzvizControlEvent result) {
                notifyControlResult(result);
            }

            // A non-null video level takes priority: only the level is set, and any PTZ command on
            // the same event is ignored. Without a level, both command and action must be set;
            // otherwise the result is null and notifyControlResult reports nothing.
            protected EzvizControlEvent doControl(EzvizControlEvent... params) {
                EzvizControlEvent controlEvent = params[0];
                String serial = controlEvent.getCameraSerial();
                int camNo = controlEvent.getCameraNo();
                if (controlEvent.getEzVideoLevel() != null) {
                    try {
                        BaseApplication.getEzOpenSdk().setVideoLevel(serial, camNo, controlEvent.getEzVideoLevel().getVideoLevel());
                        controlEvent.setResultCode(RESULT_LEVEL_SET);

                    } catch (BaseException e) {
                        ErrorInfo info = (ErrorInfo) e.getObject();
                        Logger.error("ErrorInfo = " + info.toString());
                        // Every SDK error, whatever its code, becomes RESULT_LEVEL_FAILED.
                        switch (e.getErrorCode()) {
                            default:
                                controlEvent.setResultCode(RESULT_LEVEL_FAILED);
                                break;
                        }
                    }
                } else {
                    final EZConstants.EZPTZCommand command = controlEvent.getCommand();
                    final EZConstants.EZPTZAction action = controlEvent.getAction();
                    if (command != null && action != null) {
                        try {
                            // The last argument is fixed at 1 for every command and action sent
                            // from here.
                            BaseApplication.getEzOpenSdk().controlPTZ(serial, camNo, command, action, 1);
                            controlEvent.setResultCode(RESULT_PTZ_OK);
                        } catch (BaseException e) {
                            ErrorInfo info = (ErrorInfo) e.getObject();
                            Logger.error("ErrorInfo = " + info.toString());                                    //获取错误码

                            // On failure the raw SDK error code is stored as the result, not a
                            // RESULT_ constant. The activity's control handler picks its
                            // direction-specific messages from these raw codes.
                            controlEvent.setResultCode(info.errorCode);
                        }
                    } else
                        controlEvent = null;
                }

                return controlEvent;
            }

            protected void notifyControlResult(EzvizControlEvent event) {
                // A null event, which means no level and no complete PTZ pair, or a null listener
                // produces no callback.
                if (null != event && null != listener) {
                    listener.onEvent(event);
                }
            }
        }.execute(event);
    }

    /***
     * 截取当前图片
     */
    public static void capturePicture(EZPlayer ezPlayer, @NonNull final CaptureEzvizEventListener listener) {
        // While a capture is running, the listener is told RESULT_CAPTURE_BUSY at once and no task
        // is started. A null player starts nothing and produces no callback at all.
        if(capturing){
            CaptureEzvizEvent cEvent = new CaptureEzvizEvent();
            cEvent.setResultCode(RESULT_CAPTURE_BUSY);
            listener.onEvent(cEvent);
        }
        else if(ezPlayer != null) {
            new AsyncTask<EZPlayer, CaptureEzvizEvent, CaptureEzvizEvent>() {
                @Override
                protected void onPreExecute() {
                    // onPreExecute runs on the UI thread before any background work, so the flag
                    // is already up when the next click is handled.
                    capturing = true;
                }

                @Override
                protected CaptureEzvizEvent doInBackground(EZPlayer... params) {
                    return doCapture(params);
                }

                @Override
                protected void onPostExecute(CaptureEzvizEvent event) {
                    notifyCaptureResult(event);
                }

                protected CaptureEzvizEvent doCapture(EZPlayer... player) {
                    CaptureEzvizEvent rEvent = new CaptureEzvizEvent();
                    // A null frame from the player goes straight to RESULT_CAPTURE_FAILED without
                    // touching storage.
                    Bitmap bitmap = player[0].capturePicture();
                    if (bitmap != null) {
                        // The file name is the local time down to the second as 14 digits,
                        // followed by .jpg, so names sort in time order.
                        String imageFileName = CommonUtils.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".jpg";
                        FileOutputStream imageOutput = null;
                        try {
                            File dirPath = new File(Environment.getExternalStorageDirectory(), "ralmelor/smarthome/takepics");
                            if (!dirPath.exists()) {
                                dirPath.mkdirs();
                            }
                            File imageFile = new File(dirPath, imageFileName);
                            // A file with the same name is deleted first, so two captures in the
                            // same second leave only the later one.
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                            imageFile.createNewFile();
                            imageOutput = new FileOutputStream(imageFile);
                            // Quality 100 is the highest JPEG setting. Only after a successful
                            // compress is the media scanner told about the file, so galleries list
                            // it.
                            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutput)) {
                                imageOutput.flush();
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(imageFile);
                                intent.setData(uri);
                                BaseApplication.getInstance().sendBroadcast(intent);
                                rEvent.setResultCode(RESULT_CAPTURE_OK);
                                // The thumbnail is scaled to 76 by 52.5 dp, the size the activity
                                // uses for its portrait capture popup.
                                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, ScreenUtils.dpToPx(76), ScreenUtils.dpToPx(52.5f), true);
                                rEvent.setBitmap(thumb);
                            } else {
                                // On a failed compress the source bitmap is recycled, and the
                                // event carries only the failure code with no thumbnail set.
                                bitmap.recycle();
                                rEvent.setResultCode(RESULT_CAPTURE_FAILED);
                            }
                        } catch (IOException e) {
                            bitmap.recycle();
                            rEvent.setResultCode(RESULT_CAPTURE_FAILED);
                        } finally {
                            // The stream is closed on every path. A failure while closing is
                            // ignored, because the result code has already been set.
                            if (imageOutput != null) {
                                try {
                                    imageOutput.close();
                                } catch (IOException e) {

                                }
                            }
                        }
                    } else {
                        rEvent.setResultCode(RESULT_CAPTURE_FAILED);
                    }
                    return rEvent;
                }

                protected void notifyCaptureResult(CaptureEzvizEvent cEvent) {
                    // The flag is cleared before the listener runs, so the listener itself can
                    // start another capture.
                    capturing = false;
                    listener.onEvent(cEvent);
                }
            }.execute(ezPlayer);
        }
    }

    //获取历史录像

    public static void searchHistory(SearchEzHistoryEvent event, SearchEzHistoryEventListener listener) {
        // Only the newest search reports back; an earlier one still running is cancelled first.
        cancelSearchTask();
        searchTask = new AsyncTask<SearchEzHistoryEvent, Void, SearchEzHistoryEvent>() {
            @Override
            protected SearchEzHistoryEvent doInBackground(SearchEzHistoryEvent... params) {
                return doSearch(params);
            }

            @Override
            protected void onPostExecute(SearchEzHistoryEvent searchEzHistoryEvent) {
                notifySearchResult(searchEzHistoryEvent);
            }

            protected SearchEzHistoryEvent doSearch(SearchEzHistoryEvent... params) {
                SearchEzHistoryEvent searchEvent = params[0];
                // The query date only chooses the day. The search covers that day from 00:00:00 to
                // 23:59:59 in the default time zone, and the milliseconds are left as they were in
                // the date.
                Date date = searchEvent.getQueryDate();

                Calendar dayStartCalendar = Calendar.getInstance();
                Calendar dayEndCalendar = Calendar.getInstance();
                dayStartCalendar.setTime(date);
                dayEndCalendar.setTime(date);
                dayStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
                dayStartCalendar.set(Calendar.MINUTE, 0);
                dayStartCalendar.set(Calendar.SECOND, 0);
                dayEndCalendar.set(Calendar.HOUR_OF_DAY, 23);
                dayEndCalendar.set(Calendar.MINUTE, 59);
                dayEndCalendar.set(Calendar.SECOND, 59);
                List<EZDeviceRecordFile> list = null;
                try {
                    // On an SDK error the list stays null and the ErrorInfo is put on the event,
                    // which is still returned and delivered to the listener.
                    list = BaseApplication.getEzOpenSdk().searchRecordFileFromDevice(searchEvent.getCameraSerial(), searchEvent.getCameraNo(), dayStartCalendar, dayEndCalendar);
                } catch (BaseException e) {
                    ErrorInfo info = (ErrorInfo) e.getObject();
                    searchEvent.setErrorInfo(info);
                }
                List<CloudPartInfoFile> playBackItems = new ArrayList<CloudPartInfoFile>();
                //填充playBackItems
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        EZDeviceRecordFile deviceRecordFile = list.get(i);
                        CloudPartInfoFile playBackItem = new CloudPartInfoFile();
                        // The position stored is the index in the list the device returned, taken
                        // before sorting, so positions may be out of order once the list is
                        // sorted.
                        fillPlaybackItem(playBackItem, deviceRecordFile, i);
                        playBackItems.add(playBackItem);
                    }

                }
                // With no recordings the event's item list is left unset rather than set to an
                // empty list.
                if (CollectionUtil.isNotEmpty(playBackItems)) {
                    // Sorts by the natural ordering that CloudPartInfoFile defines as a
                    // Comparable.
                    Collections.sort(playBackItems);
                    searchEvent.setPlayBackListLocalItems(playBackItems);
                }
                return searchEvent;
            }

            protected void notifySearchResult(SearchEzHistoryEvent result) {
                // A null listener is allowed here and simply receives nothing.
                if(listener != null) {
                    listener.onEvent(result);
                }
            }
        };
        searchTask.execute(event);
    }

    /**
     * 填充playBackItem
     *
     * @see #searchHistory(SearchEzHistoryEvent, SearchEzHistoryEventListener)
     */
    private static void fillPlaybackItem(CloudPartInfoFile item, EZDeviceRecordFile deviceRecordFile, int position) {
        // Copies the recording's start and stop times as 14-digit local-time strings, together
        // with its index in the device's list.
        Calendar startTime = deviceRecordFile.getStartTime();
        Calendar stopTime = deviceRecordFile.getStopTime();
        item.setStartTime(formatTime(startTime));
        item.setEndTime(formatTime(stopTime));
        item.setPosition(position);

    }

    private static String formatTime(Calendar c) {
        // Builds a new formatter on each call with the default locale and time zone. For example,
        // 9:05:03 in the morning gives 090503 as the last six digits.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(c.getTime());
    }

    /**
     * Same pattern as cancelAddTask: interrupts a running search and drops the reference, and
     * skips a null or already cancelled task.
     */
    public static void cancelSearchTask(){
        if(searchTask != null && !searchTask.isCancelled()){
            searchTask.cancel(true);
            searchTask = null;
        }
    }

}
