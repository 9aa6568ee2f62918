/*
 * Handles OkHttp responses whose JSON body carries a "code" and optional "data" and "message", and
 * passes the outcome to subclasses as onSuccess(List<T>) or onFailure(message, call, cause). Codes
 * "200" and "301" parse "data" into a list. Other codes show an existing-device dialog, send the
 * user to login, show a no-permission dialog or report failure, depending on the code and on the
 * kind of activity the context is. With an Activity context every callback from notifySuccess and
 * notifyFailure is posted to its UI thread; otherwise it runs on the OkHttp callback thread. A
 * response also sets the application's server time offset while that offset is still 0.
 */
package com.obvifen.smarthome_app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.activities.AddDeviceActivity;
import com.obvifen.smarthome_app.activities.BaseDaoDeviceActivity;
import com.obvifen.smarthome_app.activities.LoginNewActivity;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;

import app.util.Logger;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求返回的过程状态
 */
public abstract class JsonCallback<T> implements Callback {
    private Context context;
    private Class<T> dataClass;
    /*集合*/
    private Type dataType;
    /**
     * When false, "data" is returned as its raw JSON string in a one-element list through an
     * unchecked cast to T, so only a String T can use it.
     */
    private boolean parseList;

    /**
     * Parses lists by default.
     */
    public JsonCallback(Context context, Class<T> clazz,Type type) {
       this(context, clazz, type, true);
    }

    public JsonCallback(Context context, Class<T> clazz, Type type, boolean parseList) {
        this.dataClass = clazz;
        this.context = context;
        this.dataType = type;
        this.parseList = parseList;
    }

    /**
     * Only the cause of the IOException is passed on, and that cause may be null.
     */
    @Override
    public void onFailure(Call requestHandle, IOException e) {
        notifyFailure(null, requestHandle, e.getCause());
    }

    @Override
    public void onResponse(Call requestHandle, Response response) throws IOException {
        //设置服务器时间
        if (BaseApplication.getInstance().getTimeOffset() == 0) {
            DateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
            try {
                Date responseDate = sdf.parse(response.header("Date"));
                // The offset is server time minus elapsedRealtime, so adding elapsedRealtime to it
                // later estimates the current server time.
                BaseApplication.getInstance().setTimeOffset(responseDate.getTime() - SystemClock.elapsedRealtime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String jsonString = response.body().string();
        Logger.info("response.body()==" + jsonString);
        String code;
        String message;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            // A body that is not JSON, or that lacks "code", fails with a null message and a null
            // cause.
            code = jsonObject.getString("code");
        } catch (JSONException e) {
            notifyFailure(null, requestHandle, null);
            return;
        }
        switch (code) {
            case "200"://请求成功
            case "301":
                String json = null;
                try {
                    json = jsonObject.getString("data");
                } catch (JSONException e) {
                }
                // A missing or empty "data" still counts as success and yields an empty list.
                List<T> list = new ArrayList<>();
                if (!TextUtils.isEmpty(json)) {
                    if (parseList) {
                        if (dataType != null) {
                            // With dataType (a list type) the whole array becomes the list; with
                            // only dataClass a single object is wrapped in a one-element list.
                            list = HttpHelper.gson.fromJson(json, dataType);
                        } else {
                            list.add(HttpHelper.gson.fromJson(json, dataClass));
                        }
                    } else {
                        list.add((T) json);
                    }
                }
                notifySuccess(list);
                break;
            // Every other code, 401 and 307 included, goes first to the AddDeviceActivity check,
            // so in that activity those codes get the existing-device handling instead.
            default:
                //添加设备时返回已存在的设备
                if(context instanceof AddDeviceActivity){
                    message = "";
                    String data = "";
                    // If "message" is missing, the exception skips reading "data", which stays
                    // empty and leads to failure below.
                    try {
                        message = jsonObject.getString("message");
                        data = jsonObject.getString("data");
                    } catch (JSONException e) {
                    }
                    if(TextUtils.isEmpty(data)){
                        notifyFailure(message, requestHandle, null);
                        break;
                    }
                    Gson gson = new Gson();
                    final DaoRoomDeviceBean deviceBean = gson.fromJson(data, DaoRoomDeviceBean.class);
                    if(deviceBean == null){
                        notifyFailure(message, requestHandle, null);
                        break;
                    }
                    // The parsed device is shown in a dialog on the UI thread, and neither
                    // subclass callback runs.
                    final AddDeviceActivity activity = (AddDeviceActivity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.showAlreadyAddedDialog(deviceBean);
                        }
                    });
                    break;
                }
                message = null;
                try {
                    message = jsonObject.getString("message");
                } catch (JSONException e) {
                }
                if (code.equals("401")) {
                    //提示后跳转到登录页
                    if (!TextUtils.isEmpty(message) && context instanceof Activity) {
                        // The toast and login redirect happen only with a non-empty message and an
                        // Activity context; otherwise "401" ends with no callback.
                        final String finalMessage = message;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, finalMessage, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, LoginNewActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // NEW_TASK with CLEAR_TASK starts login with an empty back stack;
                                // logoutExcept then runs while keeping LoginNewActivity.
                                context.startActivity(intent);
                                BaseApplication.getInstance().logoutExcept(true, LoginNewActivity.class);
                            }
                        });
                    }
                    break;
                }
                // "307" shows a no-permission dialog in a BaseDaoDeviceActivity and is an ordinary
                // failure elsewhere.
                if (code.equals("307")) {
                    if(context instanceof BaseDaoDeviceActivity){
                        final BaseDaoDeviceActivity activity = (BaseDaoDeviceActivity) context;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.showNoPermissionDialog();
                            }
                        });

                    }else{
                        notifyFailure(message, requestHandle, null);
                    }
                } else {//给出错误提示
                    notifyFailure(message, requestHandle, null);
                }
                break;
        }
    }

    /**
     * Posting to the UI thread lets subclasses touch views in onSuccess; with a non-Activity
     * context the call stays on the OkHttp thread.
     */
    private void notifySuccess(final List<T> data) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSuccess(data);
                }
            });
        } else {
            onSuccess(data);
        }
    }


    private void notifyFailure(final String message, final Call requestHandle, final Throwable e) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFailure(message, requestHandle, e);
                }
            });
        } else {
            onFailure(message, requestHandle, e);
        }
    }

    /**
     * 请求数据成功
     *
     * @param data data
     */
    public abstract void onSuccess(List<T> data);

    public abstract void onFailure(String message, Call requestHandle, Throwable e);
}
