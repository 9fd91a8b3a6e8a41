/*
 * Writes bitmaps to external storage. saveToGallery stores a PNG under an app folder, named by the
 * current time to the second, registers it with the MediaStore and returns the path. saveJpeg
 * writes JPEG data at quality 80 to a given path. Errors inside their write blocks are logged or
 * ignored rather than rethrown.
 */
package com.meltavex.concept.android.plugin.imagemerge.view;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.meltavex.concept.android.plugin.imagemerge.utils.CommonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

	public static String saveToGallery(Context context, Bitmap bitmap)
			throws IOException {
		String path = null;
		if (bitmap == null) {
			CommonUtil.logMessage("bitmap is null");
		} else {
			CommonUtil.logMessage("bitmap is not null");
			path = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "ExampleApp" + File.separator
					+ "ImageMerge" + File.separator;
			// The name has one-second resolution, so two saves in the same second target the same
			// file, and the existing file is overwritten.
			final String filename = new SimpleDateFormat(
					"yyyy-MM-dd-HH-mm-ss").format(new Date(System
					.currentTimeMillis()));

			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			path = path  + filename + ".png";
			CommonUtil.logPair("image path", path);
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
				CommonUtil.logMessage("createNewFile");
			} else {
				CommonUtil.logMessage("not createNewFile");
			}
			try {
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value 90 has no effect.
				if (bitmap
						.compress(Bitmap.CompressFormat.PNG, 90, out)) {
					out.flush();
					out.close();
				}
				// The DATA column points the media store row at the file just written, with a PNG
				// MIME type and the current time as date taken.
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA,
						file.getPath());
				values.put(MediaStore.Images.ImageColumns.DESCRIPTION,
						"Image from mergeImage");
				values.put(MediaStore.Images.ImageColumns.MIME_TYPE,
						"image/png");
				values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
						Long.valueOf(System.currentTimeMillis()));

				context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} catch (FileNotFoundException e) {
				CommonUtil.logMessage("FileNotFoundException");
				e.printStackTrace();
			} catch (IOException e) {
				CommonUtil.logMessage("IOException");
				e.printStackTrace();
			}
		}
		// Null when bitmap is null; otherwise the file path, returned even when writing or
		// registering failed.
		return path;
	}

	/**
	 * 以JPEG编码保存图片
	 * 
	 * @param bmp
	 *            要保存的图片
	 * @param desPath
	 *            目标路径
	 */
	private static void saveJpeg(Bitmap bmp, String desPath) {
		if (desPath.endsWith(".jpg")) {
			desPath = desPath.substring(0, desPath.length() - 4);
		}

		if (null == bmp || bmp.isRecycled()) {
			return;
		}

		File f = new File(desPath);
		try {
			FileOutputStream fos = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}

}
