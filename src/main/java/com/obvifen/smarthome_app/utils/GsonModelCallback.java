/*
 * Turns an OkHttp response into callbacks for one activity. The body is parsed with Gson twice:
 * first into BaseModel to read its code and message, then, for code "200", into the caller's
 * class, which is delivered to onSuccess on the activity's UI thread. Code "401" opens login and
 * logs out. "301" and other codes reach onError with the parsed model, and the other codes first
 * post a toast of the message. Transport failures and unparseable bodies reach onError with a null
 * model and an IOException, on the OkHttp callback thread.
 */
package com.obvifen.smarthome_app.utils;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.activities.LoginNewActivity;
import com.obvifen.smarthome_app.model.BaseModel;

import app.util.Logger;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

/**
 * 网络请求返回的过程状态
 */
public abstract class GsonModelCallback<T> implements Callback {
    private Class<T> dataClass;
    /**
     * Kept in fields so the posted Runnables can read them; if one instance serves concurrent
     * requests, a later response can overwrite them before a Runnable runs.
     */
    private T data;
    private BaseActivity activity;
    private BaseModel baseModel;

    public GsonModelCallback(BaseActivity activity, Class<T> clazz) {
        this.activity = activity;
        this.dataClass = clazz;
        Logger.debug("this.mContext = " +activity + "this = " + this);
    }

    @Override
    public void onFailure(Call requestHandle, IOException e) {
        onError(null, requestHandle, e);
    }

    @Override
    public void onResponse(Call requestHandle, Response response) throws IOException {
        // string() consumes the body, so the text is kept here and parsed twice below instead of
        // being read again.
        String jsonString = response.body().string();
        Logger.info("response.body()==" + jsonString + "mContext = " +
                activity + "this = " + this);
        Gson gson = new Gson();
        try {
            baseModel = gson.fromJson(jsonString, BaseModel.class);
        } catch (final Exception e) {
            e.printStackTrace();
            onError(null, requestHandle, new IOException(e));
            return;
        }
        if(baseModel!=null){
            // On "401" the login screen starts first, then logoutExcept logs out while keeping
            // LoginNewActivity; neither onSuccess nor onError runs.
            if("401".equals(baseModel.code)){
                Intent intent = new Intent(activity,LoginNewActivity.class);
                activity.startActivity(intent);
                BaseApplication.getInstance().logoutExcept(true, LoginNewActivity.class);
                return;
            }
            if ("200".equals(baseModel.code)) {
                try {
                    data = gson.fromJson(jsonString, dataClass);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    Logger.debug("mContext = " + activity);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(data);
                        }
                    });
                } else {
                    Logger.error("Gson parson error!!!");
                }
            }else if("301".equals(baseModel.code)){//不用弹对话框提示错误信息，根据返回值处理
                Logger.debug("trace1111111111111111111111111");
                onError(baseModel,null,null);
            } else {
                Logger.debug("trace2222222222222222222222222");
                // The toast is only posted to the UI thread, while onError below runs at once on
                // the callback thread, so onError may run before the toast appears.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), baseModel.message, Toast.LENGTH_SHORT).show();
                    }
                });
                onError(baseModel,null,null);
            }
        }
    }

    public abstract void onError(BaseModel model, Call requestHandle, IOException io);
    public abstract void onSuccess(T data);
}
