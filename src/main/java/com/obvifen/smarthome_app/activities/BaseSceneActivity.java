package com.obvifen.smarthome_app.activities;

import com.obvifen.smarthome_app.daobeans.scenetaskbeans.Scene302Bean;

import okhttp3.Call;

public abstract class BaseSceneActivity extends BaseActivity{

    /**
     * Each scene screen implements this to react to a Scene302Bean and a Call.
     */
    public abstract void handleScene(Scene302Bean scene302Bean, Call error);
}
