/*
 * Plain holder pairing an owner id and an image id with the raw image bytes for a queued upload.
 */
package com.meltavex.concept.android.queue;

/**
 *
 * queue 中图片上传的结构封装类
 */

public class UploadImageModel {

	private long ownerId;
	private long imageId;
	private byte[] imageData;

	public final long getImageId() {
        return imageId;
    }

    public final void setImageId(long imageId) {
        this.imageId = imageId;
    }

    /**
     * Stores the array reference itself, so later changes by the caller show through getImageData.
     */
    public final void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public final long getOwnerId() {
        return ownerId;
    }

    public final void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public final byte[] getImageData() {
        return imageData;
    }

}
