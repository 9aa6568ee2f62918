/*
 * Sends HTTP calls through one shared OkHttpClient, and downloads and installs APK updates. get,
 * post, put and delete all pass through request(), which adds the stored token as apiKey unless
 * the map holds a noApiKey marker. request() puts the parameters into the URL for GET or into a
 * form body otherwise, then execute() builds the Request with the app's User-Agent. downloadApk
 * streams a file to the downloads directory, checks its MD5 against the server value and opens the
 * installer. The static downloading flag makes it refuse a second download while one runs.
 */
package com.obvifen.smarthome_app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;

import app.file.util.AppVersion;
import app.file.util.FileUtils;
import app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @className HttpHelper
 * @Description 网络相关工具类
 */
public class HttpHelper {

    /**
     * Shared by ApiClientHolder and by request logging; it is public and static, so any change to
     * it affects both.
     */
    public static Gson gson = new Gson();

    /**
     * 使用HttpHelper.gson的JSON转换
     */
    public static class ApiClientHolder {
        public static String toJson(Object object) {
            return gson.toJson(object);
        }

        public static <T> T fromJson(String json, Class<T> clazz) {
            return gson.fromJson(json, clazz);
        }

        /** 对象内容的签名（JSON的MD5），用于判断数据是否被修改 */
        public static String buildSignature(Object object) {
            // Objects with equal Gson output give equal signatures, so comparing two signatures
            // detects any change that alters the serialized JSON. Fields that Gson skips do not
            // affect it.
            return CommonUtils.md5(gson.toJson(object));
        }
    }

    private OkHttpClient okHttpClient;

    /**
     * Written from the caller's thread and from OkHttp callback threads, hence volatile. It is
     * true from the start of downloadApk until the download completes, fails or throws.
     */
    public static volatile boolean downloading = false;//是否正在下载

    private static HttpHelper instance;

    private HttpHelper(OkHttpClient httpclient) {
        if (httpclient == null) {
            okHttpClient = new OkHttpClient();
        } else {
            okHttpClient = httpclient;
        }
    }

    /**
     * Double-checked creation: the client argument only matters on the very first call, and later
     * calls return the existing instance and ignore it. Passing null on that first call builds a
     * default OkHttpClient.
     */
    public static HttpHelper getInstance(OkHttpClient okHttpClient) {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper(okHttpClient);
                }
            }
        }
        return instance;
    }

    public static HttpHelper getInstance() {
        return getInstance(null);
    }

    /**
     * Copies scheme, host, port, path and query from the parsed string into an OkHttp builder; any
     * user info or fragment is dropped. OkHttp's builder accepts only the http and https schemes
     * and fails on a missing host.
     */
    private HttpUrl.Builder buildUrl(String url) {
        Uri uri = Uri.parse(url);

        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme(uri.getScheme());
        builder.host(uri.getHost());

        // Uri.getPort returns -1 when the URL names no port, so the builder then uses the scheme's
        // default port.
        int port = uri.getPort();
        if (port > 0 && port < 65535) {
            builder.port(port);
        }

        String path = uri.getEncodedPath();
        // A path that does not start with "/", including an empty one, is left out, so the URL
        // gets the root path.
        if (path != null && path.startsWith("/")) {
            builder.encodedPath(path);
        }

        String query = uri.getEncodedQuery();
        if (query != null) {
            builder.encodedQuery(query);
        }

        return builder;
    }

    /**
     * Returns null for a null map. request() never passes one, because it has already called
     * containsKey on the map.
     */
    private RequestBody buildFormBody(Map<String, String> map) {
        //okHttp中post请求需要一个FormBody对象
        if (map == null) {
            return null;
        }

        FormBody.Builder bodyBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            bodyBuilder.add(entry.getKey(), entry.getValue());
        }

        return bodyBuilder.build();
    }

    private void addParams(Map<String, String> map, HttpUrl.Builder builder) {
        if (map == null) {
            return;
        }
        if (builder == null) {
            return;
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }

    }

    /**
     * The caller's map must be non-null and mutable, because apiKey is added to it, or the
     * noApiKey marker removed, in place; the caller sees those changes afterwards. Example: GET
     * with {id=5} and token abc sends ?id=5&apiKey=abc, in the map's iteration order. {id=5,
     * noApiKey=x} sends only ?id=5.
     */
    private Call request(String method, String url, Map<String, String> map, Object tag) {
        HttpUrl.Builder builder = buildUrl(url);
        RequestBody requestBody = null;
        String apiKey = PrefsManager.getInstance().getToken();
        //判断是否需要ApiKey
        boolean noApiKey = map.containsKey("noApiKey");
        // An empty stored token, which is PrefsManager's default, adds no apiKey at all.
        if (!noApiKey && !TextUtils.isEmpty(apiKey)) {
            map.put("apiKey", apiKey);
        } else if (noApiKey) {
            map.remove("noApiKey");
        }

        Logger.debug("请求的数据,method==" + method + ",url==" + url + "，map参数==" + gson.toJson(map) + ",tag==" + tag);

        // Every method other than GET gets a form body, even an empty one. This keeps POST and PUT
        // valid, since OkHttp requires a body for them.
        if (!method.equals("GET")) {//如果不是GET方式就用FormBody
            requestBody = buildFormBody(map);
        } else { // 如果是GET方式就把参数加到URL上
            addParams(map, builder);
        }
        return execute(method, builder, requestBody, tag);
    }

    /**
     * Builds the Call but does not start it; the public verbs enqueue it. The tag is set only when
     * one is given, so callers can identify the request later through Request.tag().
     */
    private Call execute(String method, HttpUrl.Builder builder, RequestBody requestBody, Object tag) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(builder.build());
        requestBuilder.method(method, requestBody);
        if (tag != null) {
            requestBuilder.tag(tag);
        }

        // Removing before adding leaves exactly one User-Agent header: the one the application
        // supplies.
        Request request = requestBuilder.
                removeHeader("User-Agent").
                addHeader("User-Agent", BaseApplication.getInstance().getUserAgent()).build();

        return okHttpClient.newCall(request);
    }


    /**
     * 异步请求
     */
    public Call downloadAsync(String url, Callback callback) {
        // A bare GET: unlike the verb methods it adds no apiKey and no custom User-Agent. The
        // callback runs on OkHttp's thread.
        Logger.debug("downloadAsync,,,,url===" + url);
        Request request = new Request.Builder().url(url).build();
        Call requestHandle = okHttpClient.newCall(request);
        requestHandle.enqueue(callback);
        return requestHandle;
    }


    /**
     * OkHttp asynchronous request to get results. use callback
     *
     * @param url      link
     * @param map      key is the url request params name,value is the params value
     * @param callback OkHttp asynchronous request status
     */
    public Call post(String url, Map<String, String> map, Callback callback) {
        return post(url, map, callback, null);
    }

    /**
     * OkHttp asynchronous request to get results. use callback
     *
     * @param url      link
     * @param map      key is the url request params name,value is the params value
     * @param callback OkHttp asynchronous request status
     * @param tag      the request tag name
     */
    public Call post(String url, Map<String, String> map, Callback callback, Object tag) {
        // The map has already been changed by request() before enqueue starts the Call on OkHttp's
        // dispatcher. The returned Call can be cancelled.
        Call requestHandle = request("POST", url, map, tag);
        requestHandle.enqueue(callback);
        return requestHandle;

    }

    /**
     * OkHttp asynchronous request to get results. use callback
     *
     * @param url      link
     * @param map      key is the url request params name,value is the params value
     * @param callback OkHttp asynchronous request status
     */
    public Call get(String url, Map<String, String> map, Callback callback) {
        return get(url, map, callback, null);
    }

    /**
     * OkHttp asynchronous request to get results. use callback
     *
     * @param url      link
     * @param map      key is the url request params name,value is the params value
     * @param callback OkHttp asynchronous request status
     */
    public Call get(String url, Map<String, String> map, Callback callback, Object tag) {
        // For GET the parameters end up in the URL query, not in a body.
        Call requestHandle = request("GET", url, map, tag);
        requestHandle.enqueue(callback);
        return requestHandle;
    }

    /**
     * OkHttp asynchronous request to get results. use callback
     *
     * @param url      link
     * @param map      key is the url request params name,value is the params value
     * @param callback OkHttp asynchronous request status
     */
    public Call delete(String url, Map<String, String> map, Callback callback) {
        return delete(url, map, callback, null);
    }

    /**
     * OkHttp asynchronous request to get results. use callback
     *
     * @param url      link
     * @param map      key is the url request params name,value is the params value
     * @param callback OkHttp asynchronous request status
     */
    public Call delete(String url, Map<String, String> map, Callback callback, Object tag) {
        // DELETE carries its parameters in a form body, as POST and PUT do.
        Call requestHandle = request("DELETE", url, map, tag);
        requestHandle.enqueue(callback);
        return requestHandle;
    }

    public Call put(String url, Map<String, String> map, Callback callback) {
        return put(url, map, callback, null);
    }

    /**
     * OkHttp asynchronous request to get results. use callback
     *
     * @param url      link
     * @param map      key is the url request params name,value is the params value
     * @param callback OkHttp asynchronous request status
     */
    public Call put(String url, Map<String, String> map, Callback callback, Object tag) {
        Call requestHandle = request("PUT", url, map, tag);
        requestHandle.enqueue(callback);
        return requestHandle;
    }


    /**
     * Returns null without starting anything, after a toast, when a download is already running;
     * otherwise the returned Call can cancel the transfer. The listener is called on OkHttp's
     * background thread, so it must switch to the UI thread before touching views, as the toasts
     * here do.
     */
    public Call downloadApk(@NonNull AppVersion apkInfo, @NonNull final Activity activity, final DownloadListener listener) {
        //APK的下载地址
        final String url = apkInfo.getDownload();
        //获取到服务器的MD5值
        final String md5 = apkInfo.getMd5();
        Logger.debug("获取到的服务器MD5值===" + md5);
        Call requestHandle = null;
        if (downloading) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.down_loading_wait), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Set before enqueueing, so a second call arriving while this one runs sees the flag
            // and backs off.
            downloading = true;
            //获取要下载的APK包
            Request request = new Request.Builder().url(url).build();
            requestHandle = okHttpClient.newCall(request);
            //开始下载
            requestHandle.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    downloading = false;
                    if (listener != null) {
                        listener.onError();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    File file = null;
                    // 储存下载文件的目录
                    String savePath = getDownloadDir();
                    try {
                        is = response.body().byteStream();
                        long total = response.body().contentLength();
                        // The file is named after the last segment of the URL and overwrites any
                        // existing file of that name; see getFileName.
                        file = new File(savePath, getFileName(url));
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        int progress = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // The percentage is computed in float: 150 of 1000 bytes gives 15.
                            // When the server sends no length, contentLength is -1, so the value
                            // is negative and never reported.
                            progress = (int) ((sum * 1.0f / total) * 100);
                            if (!downloading) {
                                downloading = true;
                            }
                            if (null != listener) {
                                // Values up to 10 are never passed on, so the first progress
                                // report is 11 or more.
                                if (progress > 10) {
                                    listener.onProgress(progress);
                                }
                            }
                        }
                        fos.flush();
                        String targetPath = file.getAbsolutePath();
                        //获取到APK下载完毕之后的MD5值
                        String apkMd5 = FileUtils.getFileMd5(targetPath);
                        Logger.debug("下载APK计算出来的MD5===" + apkMd5);
                        //下载完成
                        downloading = false;
                        if (null != listener) {
                            listener.onComplete();
                        }
                        //比对MD5
                        boolean verification = md5.toLowerCase().equals(apkMd5.toLowerCase());
                        if (verification) {//如果校验APK通过
                            if (listener != null) {
                                try {
                                    // Waits 2 seconds on the OkHttp thread before the installer
                                    // opens, but only when a listener exists.
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {

                                }
                            }
                            installApk(activity, targetPath);
                        } else {//校验未通过就删掉APK
                            if (file.exists()) {
                                file.delete();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, activity.getString(R.string.down_loaded_error), Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                    } catch (Exception e) {
                        // Any failure while writing or hashing clears the flag, so a later
                        // downloadApk call can start again.
                        downloading = false;
                        if (listener != null) {
                            listener.onError();
                        }
                    } finally {//文件流的关闭
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            });

        }
        return requestHandle;
    }

    /**
     * Creates a "downloads" directory inside the app's external files area on first use and
     * returns its absolute path.
     */
    public String getDownloadDir() {
        File downloadFileDir = new File(BaseApplication.getInstance().getExternalFilesDir(null), "downloads");
        if (!downloadFileDir.exists()) {
            downloadFileDir.mkdirs();
        }
        return downloadFileDir.getAbsolutePath();
    }


    /**
     * Takes everything after the last '/', including any query string: ".../v2/app.apk?x=1" gives
     * "app.apk?x=1", and a URL with no '/' is used whole.
     */
    @NonNull
    private String getFileName(String url) {
        //取文件名
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public static void installApk(@NonNull final Activity activity, @NonNull final String path) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                Uri apkUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File apkFile = new File(path);
                    apkUri = FileProvider.getUriForFile(activity, "com.obvifen.smarthome_app", apkFile);
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    apkUri = Uri.parse("file://" + path);
                }
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                activity.startActivity(installIntent);
            }
        });


    }

    /**
     * Receives download events from downloadApk; all three methods are called on OkHttp's callback
     * thread.
     */
    public interface DownloadListener {
        void onComplete();

        void onProgress(int progress);

        void onError();
    }
}
