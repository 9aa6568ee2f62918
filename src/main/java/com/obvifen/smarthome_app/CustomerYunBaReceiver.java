/*
 * Handles push messages broadcast by the YunBa client. Each message's JSON is first read as a base
 * model for its type and alias, then parsed again into the model that type needs. Device data and
 * alarms are saved to the device-state table and posted on EventBus. Notices are saved to the
 * message table as unread and posted; for listed aliases they may also start the share update
 * service, post security-mode or share events, and raise a system notification through
 * showNotification. Tapping that notification sends a broadcast to StackReciver.
 */
package com.obvifen.smarthome_app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.debug.log.DebugLog;
import com.google.gson.Gson;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.DaoMessageBean;
import com.obvifen.smarthome_app.db.DaoDeviceStateBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.db.DaoMessageBeanDao;
import com.obvifen.smarthome_app.events.AlarmEvent;
import com.obvifen.smarthome_app.events.MsgPointEvent;
import com.obvifen.smarthome_app.events.SecurityMode;
import com.obvifen.smarthome_app.events.ShareDeleteEvent;
import com.obvifen.smarthome_app.events.ShareToMeEvent;
import com.obvifen.smarthome_app.events.YunBaMsgEvent;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.model.YunBarBaseModel;
import com.obvifen.smarthome_app.model.YunBarScanDeviceModel;
import com.obvifen.smarthome_app.model.YunbaChangeSecurityModeBean;
import com.obvifen.smarthome_app.model.message.YunBarAckModel;
import com.obvifen.smarthome_app.model.message.YunBarCancelShareModel;
import com.obvifen.smarthome_app.model.message.YunBarDeviceStateModel;
import com.obvifen.smarthome_app.shareManager.ShareUpdateDeviceService;
import com.obvifen.smarthome_app.shareManager.StackReciver;

import io.yunba.android.manager.YunBaManager;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerYunBaReceiver extends BroadcastReceiver {

    /**
     * Cached DAOs, fetched from DatabaseManager's singleton on the first received message rather
     * than at construction, then reused by later broadcasts to this instance.
     */
    private DaoMessageBeanDao messageDao;
    private DaoDeviceStateBeanDao deviceStateDao;
    private Gson gson = new Gson();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (YunBaManager.MESSAGE_RECEIVED_ACTION.equals(action)) {
            if (messageDao == null) messageDao = DatabaseManager.getInstance().getMessageBeanDao();
            if (deviceStateDao == null) deviceStateDao = DatabaseManager.getInstance().getDeviceStateBeanDao();

            String yunBaMsg = intent.getStringExtra(YunBaManager.MQTT_MSG);
            DebugLog.print("yunba msg = " + yunBaMsg);
            // Only type and alias are read from this first parse; each branch below parses the
            // same JSON string again into its own model.
            YunBarBaseModel msgModel = gson.fromJson(yunBaMsg, YunBarBaseModel.class);
            // Null type or alias becomes an empty string, because a switch on a null String throws
            // NullPointerException; an empty type matches no case and the message is dropped.
            String type = msgModel.type == null ? "" : msgModel.type;
            String aliasm = msgModel.alias == null ? "" : msgModel.alias;
            switch (type) {
                case "ACK":
                    // An ACK whose alias is SCAN is posted as a scan-device model; every other ACK
                    // is posted as a generic ack model.
                    if (aliasm.equals("SCAN")) {
                        YunBarScanDeviceModel scanDeviceModel = gson.fromJson(yunBaMsg, YunBarScanDeviceModel.class);
                        EventBus.getDefault().post(scanDeviceModel);
                    } else {
                        YunBarAckModel ackModel = gson.fromJson(yunBaMsg, YunBarAckModel.class);
                        EventBus.getDefault().post(ackModel);
                    }
                    break;
                case "DATA":
                case "ALARM":
                    // DATA and ALARM share this path; an OFFLINE alias skips storage, events and
                    // the notification entirely.
                    if (!"OFFLINE".equals(aliasm)) {
                        YunBarDeviceStateModel stateModel = gson.fromJson(yunBaMsg, YunBarDeviceStateModel.class);
                        StateBody stateBody = stateModel.body;
                        stateBody.generateTime = stateModel.generateTime; //取外层 generateTime
                        //数据存入数据库
                        DaoDeviceStateBean stateBean = new DaoDeviceStateBean();
                        stateBean.setSensorId(stateBody.sensorId);
                        stateBean.setShowOnRoom(stateBody.showOnRoom);
                        stateBean.setSensorCategory(stateBody.sensorCategory);
                        stateBean.setContainerId(stateBody.containerId);
                        stateBean.setDeviceSn(stateBody.deviceSn);
                        stateBean.setJsonDataValue(stateBody.jsonData == null ? "" : stateBody.jsonData.value);
                        stateBean.setMetaData(stateBody.metaData);
                        stateBean.setTypeUnit(stateBody.typeUnit);
                        stateBean.setSensorEvent(stateBody.sensorEvent);
                        stateBean.setSensorSn(stateBody.sensorSn);
                        stateBean.setGenerateTime(stateBody.generateTime);
                        // insertOrReplace overwrites any row with the same primary key, so a
                        // repeated key keeps only the latest state instead of adding a row.
                        deviceStateDao.insertOrReplace(stateBean);
                        // Only ALARM adds the alarm event and a notification with the alarm sound;
                        // DATA just stores the state and posts the body below.
                        if (type.equals("ALARM")) {
                            EventBus.getDefault().post(new AlarmEvent(true));
                            showNotification(false, context, stateBody.sensorDescription, "alarm", aliasm);
                        }
                        // Posted after the database write, so a subscriber that reads the table on
                        // this event sees the new row.
                        EventBus.getDefault().post(stateBody);
                    }
                    break;
                case "NOTICE":
                case "QUIET":
                    // Gson fills the bean from the top-level fields; the body value is then stored
                    // as text via org.json, where a nested object becomes its JSON string.
                    DaoMessageBean message = gson.fromJson(yunBaMsg, DaoMessageBean.class);
                    try {
                        JSONObject jsonObject = new JSONObject(yunBaMsg);
                        message.setExtbody(jsonObject.getString("body"));
                    } catch (JSONException e) {
                    }
                    // Each notice is tied to the current account and saved unread with its dot
                    // shown.
                    message.setAccountId(UserSession.getAccountId());
                    message.setShowPoint(true);
                    message.setIsRead(false);
                    // Storage and both events happen before the alias switch, so messages with
                    // unlisted aliases are still saved and announced, only without a system
                    // notification.
                    messageDao.insertOrReplace(message);
                    YunBaMsgEvent msgEvent = new YunBaMsgEvent();
                    msgEvent.setMessageBean(message);
                    EventBus.getDefault().post(msgEvent);
                    MsgPointEvent msgPointEvent = new MsgPointEvent();
                    msgPointEvent.setShowPoint(true);
                    EventBus.getDefault().post(msgPointEvent);
                    // QUIET messages go through the same storage and events, but showNotification
                    // then posts nothing.
                    boolean isQuite = type.equals("QUIET");

                    String soundType = "";
                    switch (aliasm) {
                        //分享设备是否移除了我的设备
                        case "SHARE_DELETE":
                        //分享的设备是否被添加了
                        case "SHARE_ADD":
                        //分享的设备是否被接受
                        case "SHARE_ACCEPT":
                            // All three share aliases get the share sound. Only SHARE_DELETE
                            // starts the update service with the container id and posts a delete
                            // event with flag true; add and accept only post ShareToMeEvent.
                            if (aliasm.equals("SHARE_DELETE")) {
                                YunBarCancelShareModel cancelShareModel = gson.fromJson(yunBaMsg, YunBarCancelShareModel.class);
                                //开启服务
                                Intent serviceIntent = new Intent(context, ShareUpdateDeviceService.class);
                                String containerId = cancelShareModel.body.containerId;
                                serviceIntent.putExtra("containerId", containerId);
                                context.startService(serviceIntent);
                                EventBus.getDefault().post(new ShareDeleteEvent(containerId, true));
                            } else {
                                //收到share消息
                                EventBus.getDefault().post(new ShareToMeEvent());
                            }
                            soundType = "share";
                            break;
                        //场景执行结果
                        case "expression":
                            soundType = "other";
                            break;
                        case "TIMER":
                            soundType = "timer";
                            YunbaChangeSecurityModeBean timerModel = gson.fromJson(yunBaMsg, YunbaChangeSecurityModeBean.class);
                            SecurityMode security = null;
                            String secureBody = timerModel.body;
                            // A body of exactly 01 selects DEFENCE; any other body, including an
                            // empty one, selects ALARM_REST. The first SecurityMode argument is 1
                            // in both cases.
                            if (secureBody.equals("01")) {
                                security = new SecurityMode(1, SecurityMode.DEFENCE);
                            } else {
                                security = new SecurityMode(1, SecurityMode.ALARM_REST);
                            }
                            EventBus.getDefault().post(security);
                            break;
                        //设备被解绑
                        case "DEVICE_READD":
                            // Same service start as SHARE_DELETE, but the ShareDeleteEvent flag is
                            // false, so subscribers can tell this case apart from a share removal.
                            YunBarCancelShareModel cancelShareModel = gson.fromJson(yunBaMsg, YunBarCancelShareModel.class);
                            //开启服务
                            Intent serviceIntent = new Intent(context, ShareUpdateDeviceService.class);
                            String cancelId = cancelShareModel.body.containerId;
                            serviceIntent.putExtra("containerId", cancelId);
                            context.startService(serviceIntent);
                            EventBus.getDefault().post(new ShareDeleteEvent(cancelId, false));
                            soundType = "other";
                            break;
                        // Returning skips the notification step and the outer break; the message
                        // has already been stored and posted above.
                        default:
                            //其他消息不发通知
                            return;
                    }
                    // The message's desc becomes the notification text; soundType chooses the
                    // sound and travels on the tap intent.
                    showNotification(isQuite, context, message.getDesc(), soundType, aliasm);
                    break;
            }
        }
    }


    /**
     * Builds and posts a notification unless isQuite is true. Example: an ALARM call gets the
     * bundled alarm sound, while share, timer and other calls get the default notification sound.
     * All of them wait 500 ms, vibrate 500 ms, then pause 500 ms.
     */
    private void showNotification(boolean isQuite, Context context, String content, String soundType, String aliasm) {
        //发送通知
        if (!isQuite) {
            long[] pattern = {500, 500, 500};
            int icon = R.drawable.ic_logo;
            // API 21 and later use a different small icon; the large icon is the same on every
            // version.
            if (Build.VERSION.SDK_INT >= 21) {
                icon = R.drawable.login_logo_new;
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo))
                    .setContentText(content)
                    .setVibrate(pattern)//震动参数
                    .setColor(ContextCompat.getColor(context, R.color.green_blue))
                    .setAutoCancel(true);
            Uri msgUrl = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (soundType.equals("alarm")) {
                //播放报警音乐
                msgUrl = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm);
            }
            // One random int serves as both notification id and PendingIntent request code. Each
            // notification therefore gets its own PendingIntent, and FLAG_UPDATE_CURRENT rewrites
            // another notification's extras only if two random values match.
            int message_id = new Random().nextInt();
            Intent intent = new Intent(context, StackReciver.class);
            intent.putExtra("yunbaMsgType", soundType);
            intent.putExtra("yunbaMsgAlias", aliasm);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, message_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setSound(msgUrl);//音频
            builder.setContentIntent(pendingIntent);
            NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(message_id, builder.build());
        }
    }
}
