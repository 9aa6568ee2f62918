/*
 * Reads and writes encrypted string values in two stores: shared preferences, or a JSON object
 * kept in a file under a key. Each value is encrypted with CryptoUtils.getKey() before it is
 * stored and decrypted after it is read. Every method catches all Throwables, so failures give
 * null or no effect rather than an exception. The two file methods lock on the class so they do
 * not run at the same time. The file writer builds the updated JSON, clears a system property
 * named after the file, and deletes a same-named file under .SystemConfig on external storage.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import crypto.CryptoUtils;
import storage.FileUtils;
import storage.SdkPreferences;
import storage.StorageUtils;
import util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a_2 {

    /**
     * Gives null when the context is null, either name is empty, the stored value is missing or
     * empty, or decryption throws.
     */
    public static String a(Context context, String prefRef, String prefProp) {
        String getRlt = null;
        try {
            if (context != null) {
                if (!StringUtils.isEmpty(prefRef) && !StringUtils.isEmpty(prefProp)) {
                    // An empty default means a missing preference ends in the empty check below
                    // and is never decrypted.
                    String cry = SdkPreferences.getString(context, prefRef, prefProp,"");
                    if (!StringUtils.isEmpty(cry)) {
                        getRlt = CryptoUtils.decrypt(CryptoUtils.getKey(),cry);
                    }
                }
            }

        } catch (Throwable e) {
            // 静默
        }

        return getRlt;
    }


    /**
     * Gives null for empty arguments, an empty or unreadable file, or any failure.
     */
    public static String a(String fileName, String key) {
        String configData = null;

        synchronized (a_2.class) {
            try {
                if (!StringUtils.isEmpty(fileName) && !StringUtils.isEmpty(key)) {
                    String cry = FileUtils.read(fileName);
                    if (StringUtils.isEmpty(cry)) return null;

                    // getString throws when the key is absent, so a missing key reaches the catch
                    // and gives null.
                    JSONObject jo = new JSONObject(cry);
                    String cryetxt = jo.getString(key);
                    if (!StringUtils.isEmpty(cryetxt)) {
                        configData = CryptoUtils.decrypt(CryptoUtils.getKey(), cryetxt);
                    }
                }
            } catch (Throwable e) {
                // 静默
            }
        }

        return configData;
    }

    /**
     * A null context or an empty name makes this do nothing; the encrypted value is stored under
     * prefProp as a one-entry map.
     */
    public static void a(Context context, String prefRef, String prefProp,
                                 final String prefVal) {

        try {
            if (!StringUtils.isEmpty(prefRef) && !StringUtils.isEmpty(prefProp) && context != null) {
                String pwVal = CryptoUtils.encrypt(CryptoUtils.getKey(), prefVal);
                Map<String, String> map = new HashMap<String, String>();
                map.put(prefProp, pwVal);
                SdkPreferences.putStrings(context, prefRef, map);
            }
        } catch (Throwable e) {
            // 静默
        }

    }

    public static void a(String fileName, String key, String value) {

        synchronized (a_2.class) {
            try {
                if (!StringUtils.isEmpty(fileName) && !StringUtils.isEmpty(key)) {
                    String configs = FileUtils.read(fileName);

                    // Content that is empty or not valid JSON is replaced by an empty object, so
                    // the new key can still be added.
                    JSONObject jo = null;
                    if (StringUtils.isNotEmpty(configs)) {
                        try {
                            jo = new JSONObject(configs);
                        } catch (Exception e) {
                            jo = new JSONObject();
                        }

                    } else {
                        jo = new JSONObject();
                    }
                    String pwVal = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
                    jo.put(key, pwVal);
                    jo.toString();


                    try {
                        // Runs on its own catch, so a failure here still lets the external-storage
                        // cleanup run.
                        System.clearProperty(fileName);
                    } catch (Throwable e0) {
                        // 静默
                    }

                    if (StorageUtils.isExternalStorageAvailable()) {
                        String piratPath = ".SystemConfig"
                                + File.separator + fileName;
                        try {
                            if (StorageUtils.isExternalStorageAvailable()) {
                                File externalStorageDirectory = Environment
                                        .getExternalStorageDirectory();
                                File piratFile = new File(externalStorageDirectory, piratPath);
                                // Only a regular file is deleted; a directory at that path is left
                                // alone.
                                if (piratFile.exists() && piratFile.isFile()) {
                                    piratFile.delete();
                                }
                            }
                        } catch (Exception e) {
                            // 静默
                        }
                    }
                }
            } catch (Throwable e) {
                // 静默
            }
        }

    }

}
