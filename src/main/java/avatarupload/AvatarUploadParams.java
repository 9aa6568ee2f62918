/*
 * Carries an avatar upload in and out of AvatarUploadTask: the local paths go in, and the task
 * fills in the uploaded URL on success.
 */
package avatarupload;

import java.util.List;

/**
 * 头像上传的参数：本地图片路径，上传后得到的网址
 */
public class AvatarUploadParams {
    private List<String> paths;
    private String uploadedUrl;

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public String getUploadedUrl() {
        return uploadedUrl;
    }

    public void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }
}
