/*
 * Holds one filter entry for the filter list: title and thumbnail for display, plus filter type
 * and file path.
 */
package com.meltavex.concept.android.ui.effect;

import android.graphics.Bitmap;

import com.meltavex.filter.gpuimage.FilterType;

/**
 * 滤镜数据
 */
public class UploadPhotoFilter {
	private String tag;
	private String description;
	public String title;
	public Bitmap thumbnail;

	public FilterType type;// 滤镜类型
	public String filePath;
}
