/*
 * Turns each incoming MQTT message, delivered as a JSON string extra, into database writes,
 * EventBus posts and system notifications. IntentService runs onHandleIntent on one worker thread,
 * one intent at a time, so messages are handled in arrival order and every EventBus post here
 * comes from that thread. The text is first read as YunBarBaseModel only to get its type and
 * alias, then parsed again into the model for that type. ACK replies are posted as they are, DATA
 * and ALARM update the stored state of a sensor, and NOTICE and QUIET are saved as messages and
 * may trigger share, security-mode and notification handling through showNotification.
 */
package com.ralmelor.smarthome.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.DaoMessageBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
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
import com.obvifen.smarthome_app.utils.PrefsManager;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttMessageService extends IntentService {
    /**
     * Intent extra keys a sender must use; only the EXTRA_MSG value takes part in the handling
     * below.
     */
    public static final String EXTRA_TOPIC = "mqttTopic";
    public static final String EXTRA_MSG = "mqttMsg";

    private final static String serviceName = MqttMessageService.class.getName();
    /**
     * One shared Gson is used for every parse below, and the same JSON text is parsed several
     * times into different model classes.
     */
    private final static Gson gson = new Gson();

    public MqttMessageService() {
        super(serviceName);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            String mqttMsgJson = intent.getStringExtra(EXTRA_MSG);
            intent.getStringExtra(EXTRA_TOPIC);
            try {
                // Only JsonSyntaxException is caught below, so any other exception raised while
                // handling the message leaves onHandleIntent.
                YunBarBaseModel baseModel = gson.fromJson(mqttMsgJson, YunBarBaseModel.class);
                // Null type and alias become empty strings because a switch on a null String
                // throws NullPointerException. An empty type matches no case, so the message is
                // dropped.
                String type = baseModel.type == null ? "" : baseModel.type;
                String alias = baseModel.alias;
                if (alias == null) {
                    alias = "";
                }
                switch (type) {
                    case "ACK":
                        // A SCAN acknowledgement is parsed as YunBarScanDeviceModel and every
                        // other ACK as YunBarAckModel. Subscribers tell them apart by the class
                        // that is posted.
                        if (alias.equals("SCAN")) {
                            YunBarScanDeviceModel ackModel = gson.fromJson(mqttMsgJson, YunBarScanDeviceModel.class);
                            EventBus.getDefault().post(ackModel);

                        } else {
                            YunBarAckModel ackModel = gson.fromJson(mqttMsgJson, YunBarAckModel.class);
                            EventBus.getDefault().post(ackModel);
                        }
                        break;
                    case "DATA":
                    case "ALARM":
                        // DATA and ALARM share one model, and a message with no body is ignored.
                        YunBarDeviceStateModel deviceStateModel = gson.fromJson(mqttMsgJson, YunBarDeviceStateModel.class);
                        StateBody dataBody = deviceStateModel.body;
                        if (dataBody != null) {
                            // The sensor id is the key of the stored state row.
                            DaoDeviceStateBean storedState = DatabaseManager.getInstance().getDeviceStateBeanDao().load(dataBody.sensorId);
                            // Keeps only the newest state per sensor. If the stored generateTime
                            // is 1000, an incoming 900 is dropped with no event or notification,
                            // while 1000 or 1200 overwrite the row. A sensor with no row is always
                            // stored.
                            if (storedState == null || storedState.getGenerateTime() <= deviceStateModel.generateTime) {
                                // The time comes on the message envelope, so it is copied into the
                                // body before the body is saved and posted, and StateBody
                                // subscribers see it.
                                dataBody.generateTime = deviceStateModel.generateTime; //添加generateTime
                                DaoDeviceStateBean deviceStateBean = new DaoDeviceStateBean();
                                deviceStateBean.setSensorId(dataBody.sensorId);
                                deviceStateBean.setShowOnRoom(dataBody.showOnRoom);
                                deviceStateBean.setSensorCategory(dataBody.sensorCategory);
                                deviceStateBean.setContainerId(dataBody.containerId);
                                deviceStateBean.setDeviceSn(dataBody.deviceSn);
                                // A missing jsonData is stored as an empty string rather than
                                // null.
                                deviceStateBean.setJsonDataValue(dataBody.jsonData == null ? "" : dataBody.jsonData.value);
                                deviceStateBean.setMetaData(dataBody.metaData);
                                deviceStateBean.setTypeUnit(dataBody.typeUnit);
                                deviceStateBean.setSensorEvent(dataBody.sensorEvent);
                                deviceStateBean.setSensorSn(dataBody.sensorSn);
                                deviceStateBean.setGenerateTime(dataBody.generateTime);
                                deviceStateBean.setProtocol(dataBody.protocol);
                                // insertOrReplace overwrites the previous row for this sensor id.
                                DatabaseManager.getInstance().getDeviceStateBeanDao().insertOrReplace(deviceStateBean);
                                if (type.equals("ALARM")) {
                                    //更新布防首页布防状态
                                    AlarmEvent alarmEvent = new AlarmEvent(true);
                                    EventBus.getDefault().post(alarmEvent);
                                    // Alarms are never quiet, and the "alarm" type makes
                                    // showNotification use the bundled alarm sound.
                                    showNotification(false, dataBody.sensorDescription, "alarm", alias);
                                }
                                // Posted for both DATA and ALARM after the row is written, so a
                                // subscriber that reads the database sees the new state.
                                EventBus.getDefault().post(dataBody);
                            }
                        }
                        break;
                    case "NOTICE":
                    case "QUIET":
                        //消息
                        DaoMessageBean messageBean = gson.fromJson(mqttMsgJson, DaoMessageBean.class);
                        //extBody
                        try {
                            // The body is kept as raw text in extbody. getString turns a nested
                            // object into its JSON text. A missing body or malformed JSON throws
                            // JSONException, which is ignored, and extbody stays as Gson set it.
                            JSONObject jsonObject = new JSONObject(mqttMsgJson);
                            String extBodyStr = jsonObject.getString("body");
                            messageBean.setExtbody(extBodyStr);
                        } catch (JSONException e) {
                        }
                        // Tags the message with the current account key from PrefsManager.
                        messageBean.setAccountId(PrefsManager.getInstance().getDbKey());
                        // New messages are saved unread with the point shown, and the
                        // MsgPointEvent below carries the same flag to the UI.
                        messageBean.setShowPoint(true);
                        messageBean.setIsRead(false);
                        // Saving and both events also happen for QUIET messages; being quiet only
                        // suppresses the notification.
                        DatabaseManager.getInstance().getMessageBeanDao().insertOrReplace(messageBean);
                        YunBaMsgEvent yunBaMsgEvent = new YunBaMsgEvent();
                        yunBaMsgEvent.setMessageBean(messageBean);
                        EventBus.getDefault().post(yunBaMsgEvent);
                        MsgPointEvent msgPointEvent = new MsgPointEvent();
                        msgPointEvent.setShowPoint(true);
                        EventBus.getDefault().post(msgPointEvent);

                        boolean isQuiet = type.equals("QUIET");
                        int yunbaMsgCode = 0;
                        //消息
                        switch (alias) {
                            case "SHARE_ADD":
                                yunbaMsgCode = 1;
                                break;
                            case "SHARE_ACCEPT":
                                yunbaMsgCode = 2;
                                break;
                            case "DEVICE_READD":
                                yunbaMsgCode = 3;
                                break;
                            case "expression":
                                yunbaMsgCode = 4;
                                break;
                            case "PICTURE_CAPTURE":
                                yunbaMsgCode = 5;
                                break;
                            case "TIMER":
                                yunbaMsgCode = 6;
                                break;
                            case "SHARE_DELETE":
                                yunbaMsgCode = 0;
                                break;
                            default:
                                yunbaMsgCode = -1;
                                break;
                        }
                        String messageType = "";
                        switch (yunbaMsgCode) {
                            case 0:
                            case 1:
                            case 2:
                                // Codes 0 to 2 all count as share messages. A deletion starts
                                // ShareUpdateDeviceService with the container id from the message
                                // body and posts ShareDeleteEvent with true. Adding or accepting a
                                // share posts ShareToMeEvent.
                                if (alias.equals("SHARE_DELETE")) {
                                    //共享删除
                                    YunBarCancelShareModel cancelModel = gson.fromJson(mqttMsgJson, YunBarCancelShareModel.class);
                                    Intent updateIntent = new Intent(getApplicationContext(), ShareUpdateDeviceService.class);
                                    String containerId = cancelModel.body.containerId;
                                    updateIntent.putExtra("containerId", containerId);
                                    getApplicationContext().startService(updateIntent);
                                    ShareDeleteEvent shareEvent = new ShareDeleteEvent(containerId, true);
                                    EventBus.getDefault().post(shareEvent);
                                } else {
                                    //共享新增
                                    ShareToMeEvent shareToMeEvent = new ShareToMeEvent();
                                    EventBus.getDefault().post(shareToMeEvent);
                                }
                                messageType = "share";
                                break;
                            // DEVICE_READD runs the same container update but posts
                            // ShareDeleteEvent with false. With no break it continues into cases 4
                            // and 5, so it also gets messageType "other" and a notification.
                            case 3:
                                //共享删除
                                YunBarCancelShareModel cancelModel = gson.fromJson(mqttMsgJson, YunBarCancelShareModel.class);
                                Intent updateIntent = new Intent(getApplicationContext(), ShareUpdateDeviceService.class);
                                String containerId = cancelModel.body.containerId;
                                updateIntent.putExtra("containerId", containerId);
                                getApplicationContext().startService(updateIntent);
                                ShareDeleteEvent shareEvent = new ShareDeleteEvent(containerId, false);
                                EventBus.getDefault().post(shareEvent);

                            // The expression and PICTURE_CAPTURE aliases only set the message type
                            // and have no other effect here.
                            case 4:
                            case 5:
                                messageType = "other";
                                break;
                            case 6:
                                //定时布防、撤防成功消息
                                YunbaChangeSecurityModeBean securityModeBean = gson.fromJson(mqttMsgJson, YunbaChangeSecurityModeBean.class);
                                SecurityMode multipleMode;
                                // Only a body of exactly "01" yields DEFENCE. Every other value
                                // yields ALARM_REST.
                                if (securityModeBean.body.equals("01")) {
                                    multipleMode = new SecurityMode(1, SecurityMode.DEFENCE);
                                } else {
                                    multipleMode = new SecurityMode(1, SecurityMode.ALARM_REST);
                                }
                                EventBus.getDefault().post(multipleMode);
                                messageType = "timer";
                                break;
                        }
                        // messageType is empty only for unlisted aliases; isQuiet is still checked
                        // inside showNotification.
                        if (!TextUtils.isEmpty(messageType)) {
                            showNotification(isQuiet, messageBean.getDesc(), messageType, alias);
                        }
                        break;
                }
            } catch (JsonSyntaxException e) {
                // Logs the raw text of an unparseable message, which is then dropped.
                Log.e(serviceName, "Could not parse message: " + mqttMsgJson, e);
            }
        }
    }

    /**
     * Builds and posts a system notification that, when tapped, broadcasts to StackReciver with
     * the message type and alias as extras. It does nothing when isQuiet is true.
     */
    private void showNotification(boolean isQuiet, String body, String type, String alias) {
        if (!isQuiet) {
            // Android reads a vibration pattern as delay, vibrate and pause in milliseconds, so
            // this gives a 500 ms delay, 500 ms of vibration, then 500 ms off.
            long[] vibrationPattern = new long[3];
            vibrationPattern[0] = 500;
            vibrationPattern[1] = 500;
            vibrationPattern[2] = 500;
            // Lollipop and later use login_logo_new as the small icon. Older releases use ic_logo,
            // which also serves as the large icon on every release.
            final int icon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.login_logo_new : R.drawable.ic_logo;
            Context context = getApplicationContext();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo))
                    .setContentText(body)
                    .setVibrate(vibrationPattern)
                    .setColor(ContextCompat.getColor(context, R.color.green_blue))
                    .setAutoCancel(true);

            // Uses the default notification sound unless the type is "alarm". In that case it
            // points at the bundled raw alarm file through an android.resource URI built from the
            // package name.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (type.equals("alarm")) {
                defaultSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm);
            }

            Random random = new Random();
            // The random number serves as both the PendingIntent request code and the notification
            // id. Distinct request codes keep FLAG_UPDATE_CURRENT from rewriting the extras of an
            // earlier notification's intent. Distinct ids keep a new notification from replacing
            // an older one. Two equal random values would cause both.
            int requestCode = random.nextInt();
            Intent intent = new Intent(context, StackReciver.class);
            intent.putExtra("yunbaMsgType", type);
            intent.putExtra("yunbaMsgAlias", alias);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setSound(defaultSoundUri);//设置声音
            builder.setContentIntent(pendingIntent);
            NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            // setAutoCancel removes the notification once it is tapped.
            nm.notify(requestCode, notification);
        }
    }
}
