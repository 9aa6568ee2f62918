/*
 * Picks the screen that a notification tap opens: the loading screen when no user is logged in,
 * MainActivity with index 2 when the yunbaMsgType extra is "alarm", and the message list
 * otherwise.
 */
package com.obvifen.smarthome_app.shareManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.LoadingNewActivity;
import com.obvifen.smarthome_app.activities.MainActivity;
import com.obvifen.smarthome_app.activities.MessageActivity;

/**
 * 点击推送通知：报警打开首页的安防页，其他消息打开消息列表；未登录时从启动页进入
 */
public class StackReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent target;
        // Login is checked first, so a logged-out user reaches the loading screen even for an
        // alarm.
        if (UserSession.getLoginBean() == null) {
            target = new Intent(context, LoadingNewActivity.class);
        } else if ("alarm".equals(intent.getStringExtra("yunbaMsgType"))) {
            target = new Intent(context, MainActivity.class);
            // The page number travels as the "index" extra.
            target.putExtra("index", 2);
        } else {
            target = new Intent(context, MessageActivity.class);
        }
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(target);
    }
}
