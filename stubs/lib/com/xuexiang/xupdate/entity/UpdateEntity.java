// Stand-in for XUpdate's UpdateEntity: what the update server says about the newest version.
package com.xuexiang.xupdate.entity;

public class UpdateEntity {

    /**
     * isIgnorable and versionCode are stored but never read in this stub, so it offers no
     * skip-this-version choice, unlike the real dialog.
     */
    private boolean hasUpdate, isIgnorable, force;
    private int versionCode;
    private String versionName, updateContent, downloadUrl;

    public UpdateEntity setHasUpdate(boolean hasUpdate) { this.hasUpdate = hasUpdate; return this; }
    public UpdateEntity setIsIgnorable(boolean isIgnorable) { this.isIgnorable = isIgnorable; return this; }
    public UpdateEntity setVersionCode(int versionCode) { this.versionCode = versionCode; return this; }
    public UpdateEntity setVersionName(String versionName) { this.versionName = versionName; return this; }
    public UpdateEntity setUpdateContent(String updateContent) { this.updateContent = updateContent; return this; }
    public UpdateEntity setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; return this; }
    public UpdateEntity setForce(boolean force) { this.force = force; return this; }

    public boolean isHasUpdate() { return hasUpdate; }
    public boolean isForce() { return force; }
    public String getVersionName() { return versionName; }
    public String getUpdateContent() { return updateContent; }
    public String getDownloadUrl() { return downloadUrl; }
}
