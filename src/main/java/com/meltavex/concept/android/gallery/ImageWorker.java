package com.meltavex.concept.android.gallery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.io.IOException;

/**
 * Loads gallery images into ImageViews of GalleryActivity on a background task.
 */
public class ImageWorker {

    private static final String TAG = "ImageWorker";
    private static final int TRANSITION_DURATION = 200;
    
    boolean exitTasksEarly = false;
    public boolean pauseWork = false;
    final Object pauseWorkLock = new Object();
	private int imageSize = 100;
	GalleryActivity activity;
	private boolean loadingDone;
	Bitmap mLoadingBitmap;
	Resources resources;


    /**
     * imageSize is the larger of 100 and a third of the screen's short side minus a scaled 4-unit
     * margin. Integer division applies: with a 720 short side and a 6-pixel margin, (720 - 6) / 3
     * = 238.
     */
    protected ImageWorker(GalleryActivity activity) {
		this.activity = activity;
		resources = activity.getResources();
    	imageSize  = Math.max(imageSize,
				(Variables.screenShortSide - Methods.dpToPx(4)) / 3);
    	// Decoded once here. Every placeholder and background this worker sets shares this one
    	// bitmap.
    	mLoadingBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.profile_default_pic_lp);
    }

    /**
     * Get the size in bytes of a bitmap in a BitmapDrawable.
     *
     * @param value the drawable holding the bitmap
     * @return size in bytes
     */
    private static int getBitmapSize(BitmapDrawable value) {
        if (value == null)
            return 0;
        Bitmap bitmap = value.getBitmap();
        return bitmap.getRowBytes() * bitmap.getHeight();
    }


	/**
     * Loads the bitmap of the item, trying the thumbnail first when asked to.
     */
    Bitmap loadBitmap(GalleryItem item, boolean isThumbnail) {
    	Bitmap bitmap = null;
    	if(isThumbnail){
    		try {
    			bitmap  = ImageUtil.decodeScaledBitmap(item.getThumbnailPath(), imageSize, 262144);
    			if (bitmap == null) {
    				bitmap = MediaStore.Images.Thumbnails.getThumbnail(RenrenApplication.getApplication().getContentResolver(),
                        item.getId(),
                        MediaStore.Images.Thumbnails.MICRO_KIND,
                        null);
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			Methods.printStackTraceToStdErr(e);
    			Methods.showToast(RenrenApplication.getApplication().getString(R.string.image_get_failed),false);
    			// bitmap is always null here, so a thumbnail failure returns without trying the
    			// full decode below.
    			return bitmap;
    		} catch (OutOfMemoryError e) {
    			e.printStackTrace();
    			Methods.printStackTraceToStdErr(e);
    			Methods.showToast(RenrenApplication.getApplication().getString(R.string.image_get_failed),false);
    			return bitmap;
    		}
    	}
    	if (bitmap != null)
            return bitmap;

         try {
        	 bitmap  = ImageUtil.decodeScaledBitmap(item.getPath(), imageSize, imageSize);
        	 return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			Methods.printStackTraceToStdErr(e);
			Methods.showToast(RenrenApplication.getApplication().getString(R.string.image_get_failed),false);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Methods.printStackTraceToStdErr(e);
			Methods.showToast(RenrenApplication.getApplication().getString(R.string.image_get_failed),false);
		}
		return bitmap;
    }

    /**
     * Returns null for an empty path, a null bitmap, an unreadable file, and for normal,
     * undefined, transverse or unknown orientations. Callers treat null like identity and fall
     * back to CENTER_CROP.
     */
    private static Matrix getOrientationMatrix(String filePath, Bitmap bitmap) {
		Matrix matrix = null;
		if (TextUtils.isEmpty(filePath) ||  bitmap == null) {
			return matrix;
		}
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			
			
			int minShortSize = (Variables.screenShortSide - Methods.dpToPx(4)) / 3;
			int mMaxMiniSize = minShortSize >> 1;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// For a positive minShortSize this compares width with height, so the shorter side is
			// scaled to the cell side. For example, a cell of 238 and a 476x300 bitmap give 238 /
			// 300 ≈ 0.79.
			float lastScaleF = width * minShortSize > minShortSize * height ? (float) minShortSize / height : (float) minShortSize / width;
			
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix = new Matrix();
				matrix.setScale(lastScaleF, lastScaleF);
				// The pivot is the centre of a minShortSize square cell, so a 238 cell rotates
				// about (119, 119), after the scale.
				matrix.postRotate(90, mMaxMiniSize, mMaxMiniSize);
				matrix.postTranslate(0, 0);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix = new Matrix();
				matrix.setScale(lastScaleF, lastScaleF);
				matrix.postRotate(180, mMaxMiniSize, mMaxMiniSize);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix = new Matrix();
				matrix.setScale(lastScaleF, lastScaleF);
				matrix.postRotate(270, mMaxMiniSize, mMaxMiniSize);
				matrix.postTranslate(0, 0);
				break;
			case ExifInterface.ORIENTATION_NORMAL:
			case ExifInterface.ORIENTATION_UNDEFINED:
				break;
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				matrix = new Matrix();
				matrix.setScale(-lastScaleF, lastScaleF);
				matrix.postTranslate(minShortSize, 0);
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				matrix = new Matrix();
				matrix.setScale(lastScaleF, -lastScaleF);
				matrix.postTranslate(0, minShortSize);
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:
				matrix = new Matrix();
				matrix.setScale(lastScaleF, lastScaleF);
				matrix.postRotate(90);
				matrix.postScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE:
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Methods.printStackTraceToStdErr(e); 
		}
		
		return matrix;
	}

	/**
     * @param imageView Any imageView
     * @return Retrieve the currently active work task (if any) associated with this imageView. null if there is no such task.
     */
    static ImageWorker$BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof ImageWorker$AsyncDrawable) {
                final ImageWorker$AsyncDrawable asyncDrawable = (ImageWorker$AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Called when the processing is complete and the final drawable should be
     * set on the ImageView.
     *
     * @param imageView
     * @param drawable
     */
    void setFadedDrawable(ImageView imageView, BitmapDrawable drawable) {
    	RecyclingBitmapDrawable bitmapDrawable = (RecyclingBitmapDrawable)drawable;
    	Matrix matrix = getOrientationMatrix(bitmapDrawable.cacheKey, drawable.getBitmap());
		// Reset first so a recycled view doesn't keep the matrix or scale type of a previous
		// image.
		imageView.setImageMatrix(null);
    	imageView.setScaleType(ScaleType.CENTER_CROP);
    	// Set background to loading bitmap
        imageView.setBackgroundDrawable(new BitmapDrawable(resources, mLoadingBitmap));

        if (matrix != null && !matrix.isIdentity()) {
        	imageView.setScaleType(ScaleType.MATRIX);
        	imageView.setImageMatrix(matrix);
		}

        final TransitionDrawable td =
                new TransitionDrawable(new Drawable[] {
                        new ColorDrawable(android.R.color.transparent),
                        drawable
                });
        
        imageView.setImageDrawable(td);
        td.startTransition(TRANSITION_DURATION);
    }

    // Only reads the view id; the message is not used.
    static void checkViewId(ImageView imageView, String prefix) {
    	if (imageView == null) {
			return;
		}
    	imageView.getId();
	}

    /**
     * Returns true if the current load has been canceled or if there was no
     * load in progress on this imageView. Returns false if the load in
     * progress deals with the same item. The load is not stopped in that
     * case.
     */
    private static boolean cancelPotentialWork(GalleryItem item, ImageView imageView) {
        final ImageWorker$BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final GalleryItem bitmapData = bitmapWorkerTask.item;
            // If bitmapData is not yet set or it differs from the new data
            if (bitmapData == null || !bitmapData.equals(item)) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the AdapterView, or an existing task was
        // cancelled
        return true;
    }
    
    private static void cancelWork(ImageView imageView){
    	final ImageWorker$BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
    	if (bitmapWorkerTask != null) {
			bitmapWorkerTask.cancel(true);
			GalleryItem item = bitmapWorkerTask.item;
		}
    }

    /**
     * A null item or view is ignored. A memory-cache hit is applied at once. Otherwise a task
     * starts unless one for the same item is already running on this view.
     */
    public final void loadImage(GalleryItem item, ImageView view, boolean isThumbnail){
    	if (item == null || view == null) {
			return;
		}
    	BitmapDrawable drawable = RecyclingImageLoader.getFromMemoryCache(item.getPath());
    	if(drawable != null){
    		// Skipping the same drawable avoids redoing the matrix and rebinding on every rebind
    		// of the view.
    		if (view.getDrawable() != drawable) {
    			Matrix matrix = getOrientationMatrix(item.getPath(), drawable.getBitmap());
				if (matrix != null && !matrix.isIdentity()) {
					view.setScaleType(ScaleType.MATRIX);
					view.setImageMatrix(matrix);
				} else {
					view.setImageMatrix(null);
					view.setScaleType(ScaleType.CENTER_CROP);
				}
				view.setImageDrawable(drawable);
			}
    	}else {
			boolean cancelPotentialWork = cancelPotentialWork(item, view);
			if (cancelPotentialWork) {
				final ImageWorker$BitmapWorkerTask task = new ImageWorker$BitmapWorkerTask(this, view);
				// The placeholder must be on the view before the task runs. The task accepts only
				// a view whose AsyncDrawable points back to it, so setting it later would drop the
				// result.
				final ImageWorker$AsyncDrawable asyncDrawable = new ImageWorker$AsyncDrawable(resources, mLoadingBitmap, task);
				view.setImageMatrix(null);
				view.setScaleType(ScaleType.CENTER_CROP);
				view.setImageDrawable(asyncDrawable);
				
				// The parameters are the item, then isThumbnail, in the order fetchBitmap reads
				// them.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item, isThumbnail);
			}
		}

    }
    


    /**
     * Pauses or resumes the background work. Paused tasks wait until the work
     * is resumed, so setPauseWork(false) has to be called again before the
     * activity goes away.
     */
    public final void setPauseWork(boolean pauseWork) {
        synchronized (pauseWorkLock) {
            this.pauseWork = pauseWork;
            if (!this.pauseWork) {
                // Wakes every task blocked in fetchBitmap; each rechecks the flag. Pausing needs
                // no notify.
                pauseWorkLock.notifyAll();
            }
        }
    }

    /**
     * Sets whether running tasks should skip their work, and resumes paused work.
     */
    public final void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
        // Unpausing lets tasks blocked on the pause lock reach the exitTasksEarly check instead of
        // waiting on.
        setPauseWork(false);
    }

}
