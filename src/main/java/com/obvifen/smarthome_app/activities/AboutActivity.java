/*
 * Shows the About screen: the app name, the last version reported by the server, and entries for
 * help, contact and the user protocol. Tapping the check entry fetches the version list in the
 * background, picks the highest version code above 310 and offers it in an update dialog. Closing
 * that dialog saves the offered version name and code in PrefsManager, and initData reads them
 * back the next time the screen opens. Pressing OK installs a matching cached APK or starts a
 * fresh download. Network callbacks hand their work to the main thread before any toast or dialog
 * appears.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Toast;

import app.file.util.AppVersion;
import app.file.util.AppVersionParser;
import app.file.util.FileUtils;
import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.utils.ScanChildViewHolderUnbinder;
import com.obvifen.smarthome_app.widgets.dialog.UpdateAppDialog;
import okhttp3.Call;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AboutActivity extends BaseActivity
{
    @BindView(R.id.actv_about_help)
    AppCompatTextView actvAboutHelp;

    @BindView(R.id.actv_about_connect)
    AppCompatTextView aboutConnect;

    @BindView(R.id.tv_version)
    AppCompatTextView tvVersion;

    @BindView(R.id.tv_update_verson)
    AppCompatTextView tvUpdateVerson;

    /**
     * Text shown whenever no newer version is found. It is set in initData, so it is non-null
     * before any click handler can run.
     */
    private String latestVersionHint;

    @Override
    protected void initViews()
    {
        setContentLayout(R.layout.activity_about_layout);
        applyStatusBarStyle(R.color.white, this);
        setTopCenterText(getResources().getString(R.string.about_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        latestVersionHint = getString(R.string.about_lastest);
        // 获取当前版本
        String versionStr = getString(R.string.app_name) + "";
        versionStr = "" + versionStr;
        tvVersion.setText(versionStr);

        // 获取保存的候选版本
        String versionName = PrefsManager.getInstance().getNetVersionName();
        // When the saved server version code equals 310, the label shows the latest-version hint
        // instead of the saved version name.
        String displayVersion = (310 == PrefsManager
                .getInstance().getNetVersionCode()) ? latestVersionHint
                : versionName;
        tvUpdateVerson.setText(displayVersion);

        // Both checks compare constant strings, so the contact entry always stays visible and the
        // help entry is always hidden.
        if ("northstar".equals("bluepeak"))
        {
            aboutConnect.setVisibility(View.GONE);
        }
        if ("northstar".equals("northstar"))
        {
            actvAboutHelp.setVisibility(View.GONE);
        }
    }

    private void checkForUpdate()
    {
        // HttpHelper.downloading is a static flag shared with the APK download. While it is set,
        // the check is refused with a toast instead of starting a second request.
        if (HttpHelper.downloading)
        {
            Toast.makeText(this,
                    getString(R.string.down_loading_wait),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        HttpHelper.getInstance().downloadAsync(ApiUrls.VERSION_CHECK_URL,
                new ScanChildViewHolderUnbinder()
                {
                    @Override
                    public void onXmlParsed(final AppVersionParser parser)
                    {
                        // runOnUiThread moves the toast or dialog onto the main thread, whatever
                        // thread the callback arrives on.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A null parser means no usable version data. It is reported the
                                // same way as being up to date.
                                if (parser != null)
                                {
                                    showUpdateDialog(parser);
                                } else
                                {
                                    Toast.makeText(AboutActivity.this,
                                            latestVersionHint,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call requestHandle,
                                          Throwable error)
                    {
                        // Failures only show an error toast. Nothing is saved and the version
                        // label is left unchanged.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(AboutActivity.this,
                                        getString(R.string.about_check_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    private void showUpdateDialog(AppVersionParser parser)
    {
        List<AppVersion> versions = parser.getVersions();
        // A missing or empty version list is treated as already up to date.
        if (!CommonUtils.isNotEmpty(versions))
        {
            Toast.makeText(AboutActivity.this, latestVersionHint,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeps the index of the largest version code above 310, and -1 means none qualifies. For
        // codes 305, 320 and 315, the loop skips 305, takes index 1 for 320 and keeps it, because
        // 315 is not larger.
        int index = -1;
        for (int i = 0; i < versions.size(); i++)
        {
            int code = versions.get(i).getVersionCode();
            if (code > 310 && (index < 0 || code > versions.get(index).getVersionCode()))
                index = i;
        }
        if (index < 0)
        {
            Toast.makeText(AboutActivity.this, latestVersionHint,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        final AppVersion latest = versions.get(index);
        final String versionName = latest.getVersionName();
        final int versionCode = latest.getVersionCode();

        final UpdateAppDialog dialog = new UpdateAppDialog(AboutActivity.this);
        dialog.setVersionInfo(latest);

        // The listener runs for either button, so the offered version is saved and shown in both
        // cases. Only OK goes on to install or download.
        dialog.setDismissListener(new UpdateAppDialog.OnDismissListener()
        {
            @Override
            public void onDismissed(boolean isOkPressed)
            {
                PrefsManager.getInstance(AboutActivity.this)
                        .setNetVersionName(versionName)
                        .setNetVersionCode(versionCode).commit();
                tvUpdateVerson.setText(versionName);
                if (isOkPressed)
                {
                    installOrDownloadApk(latest);
                }
            }
        });

        dialog.show();
    }

    private void installOrDownloadApk(AppVersion item)
    {
        String download = item.getDownload();
        // Both hashes are lowercased, so a checksum written in either case still matches.
        String packageInfoMd5 = item.getMd5().toLowerCase();
        // The file name is everything after the last '/'. A path ending in /apk/home.apk gives
        // home.apk, and a path with no '/' gives lastIndexOf -1, so the whole string is used.
        int startPos = download.lastIndexOf("/") + 1;
        String fileName = download.substring(startPos);

        String downloadDir = HttpHelper.getInstance().getDownloadDir();
        String apkFile = downloadDir + "/" + fileName;
        // If the name resolves outside the download directory, for example "..", the cached file
        // is not read and a fresh download starts instead.
        if (!isInsideDir(downloadDir, apkFile))
        {
            HttpHelper.getInstance().downloadApk(item, this, null);
            return;
        }
        String actualPacketInfoMd5 = FileUtils.getFileMd5(apkFile).toLowerCase();
        // A cached APK is installed only when its MD5 equals the one the server listed. Any
        // mismatch, such as from a partial earlier download, starts a new download.
        if (packageInfoMd5.equals(actualPacketInfoMd5))
        {
            HttpHelper.installApk(this, apkFile);
        } else
        {
            HttpHelper.getInstance().downloadApk(item, this, null);
        }
    }

    /**
     * Resolves both paths canonically so that "." and ".." segments collapse before the prefix
     * test. Adding the separator keeps a sibling such as /data/dl2/x from matching the base
     * /data/dl. An IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path)
    {
        try
        {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base
                    : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Butter Knife wires these five view ids to this one handler, and the switch dispatches on the
     * clicked id.
     */
    @OnClick({R.id.base_top_left, R.id.fl_about_check, R.id.actv_about_connect,
            R.id.actv_about_help, R.id.actv_about_protocol})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.fl_about_check:
                checkForUpdate();
                break;
            case R.id.actv_about_help://帮助
                // Help and protocol both reuse SmartWebViewActivity, passing the page under
                // "webview_url" and its title under "webview_title".
                Intent intent = new Intent(this, SmartWebViewActivity.class);
                intent.putExtra("webview_url", ApiUrls.HELP_URL);
                intent.putExtra("webview_title", getString(R.string.about_help));
                startActivity(intent);
                break;
            case R.id.actv_about_connect:
                startActivity(new Intent(AboutActivity.this, ContactUsActivity.class));
                break;
            case R.id.actv_about_protocol:
                Intent intentprotocol = new Intent(this, SmartWebViewActivity.class);
                intentprotocol.putExtra("webview_url", getString(R.string.protocol_web_url));
                intentprotocol.putExtra("webview_title", getString(R.string.webview_title_user));
                startActivity(intentprotocol);
                break;
            default:
                break;
        }
    }
}
