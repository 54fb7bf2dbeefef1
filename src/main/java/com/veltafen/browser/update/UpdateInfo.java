/*
 * Plain holder for the latest release details, filled by UpdateChecker.fetchUpdateInfo and read by
 * isUpdateAvailable and startDownload.
 */
package com.veltafen.browser.update;

/**
 * 版本更新信息类
 *
 */
public class UpdateInfo {

    /**
     * Stays 0 until a numeric versionCode element is parsed, and 0 is not newer than any positive
     * installed version.
     */
    private int versionCode;
    private String versionName;
    private String description;
    private String downloadUrl;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
