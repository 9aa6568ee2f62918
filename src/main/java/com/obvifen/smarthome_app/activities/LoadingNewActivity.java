/*
 * Runs the splash screen. It clears stored device states, fetches a version list to offer an app
 * update, then chooses between the guide, login and main screens. Network callbacks are posted to
 * the UI thread, and the flow continues through onUpdateCheckDone. That step either waits, or
 * first restores a saved login and possibly syncs data, before waitThenNavigate. needLogin and
 * hasNewVersion are shared along this chain and read by navigateNext. A delayed Handler message
 * keeps the splash up for at least two seconds.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.file.util.AppVersion;
import app.file.util.AppVersionParser;
import app.file.util.FileUtils;

import butterknife.BindView;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoLocalChangeBean;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.db.DaoLocalChangeBeanDao;
import com.obvifen.smarthome_app.db.DaoLoginBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.utils.ScanChildViewHolderUnbinder;
import com.obvifen.smarthome_app.widgets.ProgressDownloadView;
import com.obvifen.smarthome_app.widgets.dialog.UpdateAppDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mqtt.MqttClientManager;

public class LoadingNewActivity extends BaseActivity {
    /**
     * Set in initViews and used by waitThenNavigate to measure how long the splash has been
     * visible.
     */
    private Long startTime;
    private int versionCode;
    private String versionName;
    /**
     * Both start true and are recomputed along the startup chain before navigateNext reads them.
     */
    private boolean needLogin = true;
    private boolean hasNewVersion = true;
    @BindView(R.id.progress_download)
    ProgressDownloadView progressDownload;
    @BindView(R.id.download_bg)
    View downloadBg;
    private okhttp3.Call downloadTask;

    @Override
    protected void initViews() {
        startTime = System.currentTimeMillis();
        setContentLayout(R.layout.activity_loading_new);
        setToolbarVisible(false);
        //设置状态栏透明
        applyStatusBarStyle(android.R.color.transparent, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The installed version used in both the update comparison and the guide decision is fixed
        // here, not read from the package.
        versionCode = 310;
        versionName = "3.1.0";
        clearDeviceStates();
        checkUpdate();
    }

    private void clearDeviceStates() {
        DatabaseManager.getInstance().getDeviceStateBeanDao().deleteAll();//清空设备状态表
    }

    private void checkUpdate(){
        HttpHelper.getInstance().downloadAsync(ApiUrls.versionUrl, new ScanChildViewHolderUnbinder() {
            @Override
            public void onXmlParsed(AppVersionParser parser) {
                // The version callback is handed to the UI thread before any dialog or navigation;
                // a null parser counts as no update.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != parser)
                            checkUpdate(parser);
                        else
                            onUpdateCheckDone(false);
                    }
                });
            }

            @Override
            public void onFailure(okhttp3.Call requestHandle, Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed version check does not block startup; it continues as if no
                        // update exists.
                        onUpdateCheckDone(false);
                    }
                });
            }
        });
    }

    private void checkUpdate(AppVersionParser parser) {
        List<AppVersion> versions = parser.getVersions();
        if (CommonUtils.isNotEmpty(versions)) {
            int index = -1;
            // Keeps the highest code above the installed one. With installed 310 and codes 305,
            // 320 and 315, index ends on 320. If none exceeds 310, or the list is empty, startup
            // continues with no dialog.
            for (int i = 0; i < versions.size(); i++) {
                int code = versions.get(i).getVersionCode();
                if (code > this.versionCode && (index < 0 || code > versions.get(index).getVersionCode()))
                    index = i;
            }
            //最新版本大于当前安装版本
            if (index >= 0) {
                final AppVersion latest = versions.get(index);
                final String newVersionName = latest.getVersionName();
                final int newVersionCode = latest.getVersionCode();
                //弹出对话框提示进行提示
                final UpdateAppDialog dialog = new UpdateAppDialog(this);
                dialog.setVersionInfo(latest);
                dialog.setDismissListener(new UpdateAppDialog.OnDismissListener() {
                    @Override
                    public void onDismissed(boolean confirmed) {
                        // Confirming starts the install or download without calling
                        // onUpdateCheckDone, so startup stops there; declining continues normally.
                        if (confirmed) {
                            downloadApk(latest);
                        } else {
                            onUpdateCheckDone(true);
                        }
                        //保存最新版本信息，升级提醒一次
                        PrefsManager.getInstance(LoadingNewActivity.this).setNetVersionName(newVersionName).setNetVersionCode(newVersionCode).commit();
                    }
                });
                dialog.show();
            } else {
                onUpdateCheckDone(false);
            }
        } else {
            onUpdateCheckDone(false);
        }
    }

    //下载文件
    private void downloadApk(AppVersion latest) {
        String link = latest.getDownload();
        String md5 = latest.getMd5().toLowerCase();
        // The file name is the part of the link after its last slash. A file already in the
        // download directory whose MD5 matches, case-insensitively, is installed without
        // downloading again.
        String apkName = link.substring(link.lastIndexOf("/") + 1);
        String apkPath = HttpHelper.getInstance().getDownloadDir() + "/" + apkName;
        if (md5.equals(FileUtils.getFileMd5(apkPath).toLowerCase())) {//本地已经存在
            HttpHelper.installApk(this, apkPath);
        } else {//重新下载
            downloadBg.setVisibility(View.VISIBLE);
            progressDownload.setVisibility(View.VISIBLE);
            progressDownload.setPercentage(0f);
            // The call is kept so onPreDestroy can cancel it; the callbacks update the progress
            // view on the UI thread.
            downloadTask = HttpHelper.getInstance().downloadApk(latest, this, new HttpHelper.DownloadListener() {
                @Override
                public void onComplete() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDownload.showSuccess();
                        }
                    });
                }

                @Override
                public void onProgress(final int value) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDownload.setPercentage(value);
                        }
                    });

                }

                @Override
                public void onError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDownload.showFailure();
                        }
                    });
                }
            });
        }
    }

    private void onUpdateCheckDone(boolean updateOffered) {
        // Compares against the version code saved in preferences: 310 against a stored 300 marks a
        // new version, 310 against 310 does not.
        hasNewVersion = versionCode > PrefsManager.getInstance().getVersionCode();
        // When an update was offered, the dismiss listener stores the newer version instead, so
        // the current one is not written here.
        if (!updateOffered)
            PrefsManager.getInstance(this).setNetVersionName(versionName).setNetVersionCode(versionCode).commit();
        //读取配置文件，取出是否需要登录
        needLogin = PrefsManager.getInstance(this).isLoginAgain();
        if (needLogin) {
            waitThenNavigate();
        } else {
            loadLoginState();
        }
    }

    private void loadLoginState() {
        //读取数据库，取出用户信息
        DaoLoginBeanDao loginBeanDao = DatabaseManager.getInstance(this).getLoginBeanDao();
        String key = PrefsManager.getInstance(this).getDbKey();
        // No stored key and no matching row both mean a login is required.
        if (TextUtils.isEmpty(key)) {//未登录
            needLogin = true;
        } else {
            DaoLoginBean loginBean = loginBeanDao.load(key);
            if (loginBean == null) {
                needLogin = true;
            } else {
                // Restores the saved user as the session and its API key as the request token,
                // clears the cached rooms and subscribes or reconnects MQTT.
                UserSession.setLoginBean(loginBean);
                PrefsManager.getInstance().setToken(loginBean.getApiKey()).commit();
                UserSession.setRoomList(null);
                MqttClientManager.getInstance().subscribeOrReconnect();
                needLogin = false;
            }
        }

        checkLocalChanges();
    }

    private void checkLocalChanges() {
        if (!needLogin) {
            // Both sides are literals, so this branch is always taken.
            if ("brandalpha".equals("brandalpha")) {//设置同步数据
                List<DaoLocalChangeBean> localChangeBeans = DatabaseManager.getInstance().getLocalChangeBeanDao()
                        .queryBuilder().where(DaoLocalChangeBeanDao.Properties.appId.eq(ApiUrls.appKey)).list();
                DaoLocalChangeBean localChangeBean = null;
                if (CommonUtils.isNotEmpty(localChangeBeans)) {
                    localChangeBean = localChangeBeans.get(0);
                }
                boolean needNetSync = localChangeBean != null ? localChangeBean.getIsChange() : false;
                // Flagged local changes clear the cached categories, resources and devices, and
                // navigation then comes from syncData instead of below.
                if (needNetSync) {//用户数据有更改，清空数据库
                    DatabaseManager.getInstance().getJsonCategoryDao().deleteAll();
                    DatabaseManager.getInstance().getJsonResourcesDataBeanDao().deleteAll();
                    DatabaseManager.getInstance().getJsonDeviceBeanDao().deleteAll();

                    syncData();
                    return;
                }
            }
        }

        waitThenNavigate();
    }

    private void syncData() {
        Map<String, String> params = new HashMap<>();
        params.put("language", CommonUtils.getLanguage(this));
        HttpHelper.getInstance().put(ApiUrls.languageUrl, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> list) {
                waitThenNavigate();
            }

            @Override
            public void onFailure(String resCode, okhttp3.Call requestHandle, Throwable throwable) {
                // A failed sync sends the user to the login screen instead of the main screen.
                needLogin = true;
                waitThenNavigate();
            }
        });
    }

    //等待2秒再跳转
    private void waitThenNavigate() {
        // Keeps the splash up for at least two seconds: after 500 ms, navigation is posted 1500 ms
        // later; after 2500 ms, it happens at once.
        Long waitMills = System.currentTimeMillis() - startTime;
        if (waitMills < 2000) {
            handler.sendEmptyMessageDelayed(0x1001, 2000 - waitMills);
        } else {
            navigateNext();
        }
    }

    private void navigateNext() {
        Intent intent = new Intent();
        // With these literals both brand tests are false, so a new version always opens
        // GuideActivity, carrying the login flag and installed version.
        if (hasNewVersion && !"brandalpha".equals("brandgamma")) {
            if ("brandalpha".equals("brandbeta")) {
                intent.setClass(this, GuideFanKeActivity.class);
            } else {
                intent.setClass(this, GuideActivity.class);
            }
            intent.putExtra("isLoginAgain", needLogin);
            intent.putExtra("currentVersionCode", versionCode);
            intent.putExtra("currentVersionName", versionName);
        } else {
            Class<?> clazz = needLogin ? LoginNewActivity.class : MainActivity.class;
            intent.setClass(this, clazz);
        }
        if (needLogin) {
            intent.putExtra("isFromGuideStart", true);
        }
        // This literal comparison is false, so the version is not saved here.
        if ("brandalpha".equals("brandgamma")) {
            PrefsManager.getInstance().setVersionName(versionName).setVersionCode(versionCode).commit();
        }
        // Persisted so the next launch reads it in onUpdateCheckDone.
        PrefsManager.getInstance(this).setLoginAgain(needLogin).commit();
        startActivity(intent);
        finish();
    }

    /**
     * Message 0x1001 is the delayed navigation from waitThenNavigate; other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x1001:
                    navigateNext();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Removing the pending message keeps navigateNext from opening a screen after all
            // activities are finished.
            handler.removeMessages(0x1001);
            BaseApplication.getInstance().finishAllActivities();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Only a download that was started and not yet cancelled is cancelled when the screen goes
        // away.
        if (downloadTask != null && downloadTask.isExecuted() && !downloadTask.isCanceled()) {
            downloadTask.cancel();
        }
    }
}
