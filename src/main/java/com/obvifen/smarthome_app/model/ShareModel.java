/*
 * Wraps a list of account ids and serializes it with Gson into a JSON object whose single key is
 * readWrite.
 */
package com.obvifen.smarthome_app.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ShareModel {
    ArrayList<String> readWrite;
    public ShareModel(ArrayList<String> accountIds) {
        this.readWrite=accountIds;
    }

    public String toGson(){
        return new Gson().toJson(this);
    }
}
