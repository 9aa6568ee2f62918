package com.obvifen.smarthome_app.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.obvifen.smarthome_app.daobeans.camerabeans.ezvizs.EzvizSettingBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Callback of the EZVIZ open API: {"code":"200","msg":..,"data":{deviceSerial, channelNo, enable}}.
 * Code 200 gives onSuccess with the data (null when there is none); any other code, a network
 * failure (-1) or an unreadable answer (-2) gives onError. Both run on the HTTP thread.
 */
public abstract class EzvizResponseHandler implements Callback {

    private final boolean isTryRefreshToken;

    public EzvizResponseHandler(boolean isTryRefreshToken) {
        this.isTryRefreshToken = isTryRefreshToken;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError(isTryRefreshToken, -1);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code;
        EzvizSettingBean bean = null;
        try {
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            code = Integer.parseInt(json.get("code").getAsString());
            if (json.has("data") && json.get("data").isJsonObject()) {
                bean = HttpHelper.gson.fromJson(json.get("data"), EzvizSettingBean.class);
            }
        } catch (JsonSyntaxException | IllegalStateException | NullPointerException | NumberFormatException e) {
            code = -2;
        }
        if (code == 200) {
            onSuccess(isTryRefreshToken, bean);
        } else {
            onError(isTryRefreshToken, code);
        }
    }

    public abstract void onSuccess(boolean isTryRefreshToken, EzvizSettingBean bean);

    public abstract void onError(boolean isTryRefreshToken, int errorCode);
}
