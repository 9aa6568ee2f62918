/*
 * Plain holder for one release entry. AppVersionParser fills each field from the child element of
 * a version element that has the same name. A field whose element is absent keeps its default, 0
 * or null.
 */
package app.file.util;

/**
 * 服务器版本文件中的一个版本
 */
public class AppVersion {
    private int versionCode;
    private String versionName;
    private String description;
    /**
     * The spelling matches the XML element name. The parser calls this setter by hand, so renaming
     * the field or its accessors does not change parsing.
     */
    private int forceThreshhold;
    private String download;
    private String md5;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** 低于此版本号的安装必须升级 */
    public int getForceThreshhold() {
        return forceThreshhold;
    }

    public void setForceThreshhold(int forceThreshhold) {
        this.forceThreshhold = forceThreshhold;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
