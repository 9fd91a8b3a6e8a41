/*
 * A plain holder of eight String values for one skin, each null until set. The final getters and
 * setters below read and write them with no checks or conversion, so the object enforces no rules
 * of its own.
 */
package com.meltavex.concept.android.webview;

/**
 * Since every accessor is final, a subclass cannot add checks or side effects to them.
 */
public class SkinFeature {
    private String skinId; // 皮肤的ID
    private String packageName; // 皮肤的包名
    private String skinName; // 皮肤名称
    private String author; //作者
    private String version; // 版本
    private String previewUrl; // 预览图的下载链接
    private String downloadUrl;// 皮肤包的下载链接
    private String taskId; // 下载任务的ID

    public final String getTaskId() {
        return taskId;
    }

    /**
     * Any value, null included, is stored as given and is what getTaskId later returns.
     */
    public final void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public final String getSkinId() {
        return skinId;
    }

    public final void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getSkinName() {
        return skinName;
    }

    public final void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getPreviewUrl() {
        return previewUrl;
    }

    public final void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

}
