/*
 * Uploads an avatar picture on a background thread and, on success, hands the same params object
 * back to the subclass on the main thread with its URL set. doInBackground returns null on every
 * failure, and onPostExecute uses that null to skip the callback.
 */
package avatarupload;

import android.os.AsyncTask;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.utils.PrefsManager;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 上传头像图片(multipart "file")到云端，得到图片网址后在主线程回调onUpload；上传失败不回调
 */
public abstract class AvatarUploadTask extends AsyncTask<AvatarUploadParams, Void, AvatarUploadParams> {
    public static final String UPLOAD_URL = ApiUrls.BASE_URL + "/api/user/avatar";

    @Override
    protected AvatarUploadParams doInBackground(AvatarUploadParams... params) {
        AvatarUploadParams upload = params[0];
        // Only the first path is uploaded; an empty list throws here, outside the try block.
        File file = new File(upload.getPaths().get(0));
        // The stored token travels as form field apiKey, and the file is labelled image/png
        // whatever its format.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("apiKey", PrefsManager.getInstance().getToken())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                .build();
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(UPLOAD_URL).post(body).build()).execute();
            JSONObject json = new JSONObject(response.body().string());
            if (!"200".equals(json.getString("code"))) {
                return null;
            }
            // On code "200", data holds the picture's URL.
            upload.setUploadedUrl(json.getString("data"));
            return upload;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(AvatarUploadParams params) {
        if (params != null) {
            onUpload(params);
        }
    }

    public abstract void onUpload(AvatarUploadParams params);
}
