package com.meltavex.concept.android.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;

import java.lang.ref.WeakReference;

/**
 * The actual AsyncTask that will asynchronously load the image of a GalleryItem
 * and bind it to its ImageView.
 */

class ImageWorker$BitmapWorkerTask extends AsyncTask<Object, Void, Object> {
    private ImageWorker imageWorker;
	GalleryItem item;
	/**
	 * Held weakly so a pending task does not keep a scrolled-away or destroyed view alive.
	 */
	private final WeakReference imageViewReference;

    public ImageWorker$BitmapWorkerTask(ImageWorker worker,ImageView imageView) {
    	super();
    	imageWorker = worker;;
    	imageViewReference = new WeakReference(imageView);
    }

    private void applyResult(BitmapDrawable value) {
        ImageView imageView = getAttachedImageView();
        if (isCancelled() || imageWorker.exitTasksEarly) {
            value = null;
        }
        if (value != null && imageView != null) {
        	imageWorker.setFadedDrawable(imageView, value);
        }
    }

	/**
     * The main processing method. This happens in a background thread. The
     * actual work to get the Bitmap is done by
     * {@link ImageWorker#loadBitmap(GalleryItem, boolean)}.
     *
     * @param params params[0] is the GalleryItem to load, params[1] whether to
     *               try the thumbnail first.
     * @return the loaded drawable, or null
     */
    @Override
    protected final Object doInBackground(Object... params) {
        return fetchBitmap(params);
    }

	/**
	 * Runs on the background thread. It blocks while paused, then decodes only when not exiting
	 * early and the attached view's position is visible.
	 */
	private BitmapDrawable fetchBitmap(Object... params) {
		item = (GalleryItem)params[0];
       final String key = item.getPath();
       boolean isThumbnail = (boolean)params[1];
        // Wait here if work is paused and the task is not cancelled
        synchronized (imageWorker.pauseWorkLock) {
            // Rechecked after every wake, since notifyAll wakes all waiters. An interrupt does not
            // end the wait.
            while (imageWorker.pauseWork && !isCancelled()) {
                try {
                    imageWorker.pauseWorkLock.wait();
                } catch (InterruptedException e) {}
            }
        }
        ImageView attachedImageView = getAttachedImageView();
        // A view that another task has taken over counts as not visible, as does a missing
        // activity, so nothing is decoded for it.
        boolean positionVisible = (!imageWorker.exitTasksEarly && attachedImageView != null && imageWorker.activity != null)?
        		imageWorker.activity.isPositionVisible(attachedImageView.getId()):
        			false;
        // Load only if not exiting early, not cancelled and the position is visible
        RecyclingBitmapDrawable bitmapDrawable = null;
        if (!imageWorker.exitTasksEarly && !isCancelled() && positionVisible) {
            final Bitmap bitmap = imageWorker.loadBitmap(item, isThumbnail);
            if (bitmap!= null) {
            	bitmapDrawable = new RecyclingBitmapDrawable(imageWorker.resources, bitmap);
            	// cacheKey carries the file path that setFadedDrawable reads EXIF orientation
            	// from.
            	bitmapDrawable.cacheKey = item.getPath();

			}
        }
        ImageWorker.checkViewId(getAttachedImageView(), "put into mMemoryCache"+key);
        RecyclingImageLoader.putIntoMemoryCache(key, bitmapDrawable);
        return bitmapDrawable;
	}

    private void notifyCancelled(BitmapDrawable value) {
        super.onCancelled(value);
        synchronized (imageWorker.pauseWorkLock) {
            imageWorker.pauseWorkLock.notifyAll();
        }
    }

    /**
     * Sets the bitmap drawable with a fade-in
     */
    @Override
    protected final void onPostExecute(Object object) {
    	// getAttachedImageView is null if the view has since been given another task, so a stale
    	// result is dropped here.
    	BitmapDrawable value = (BitmapDrawable) object;
        // if cancel was called on this task or the "exit early" flag is set then we're done
        ImageView imageView = getAttachedImageView();
        if (isCancelled() || imageWorker.exitTasksEarly) {
            value = null;
        }
        if (value != null && imageView != null) {
        	imageWorker.setFadedDrawable(imageView, value);
        }
    } 

    @Override
    protected final void onCancelled(Object object) {
        // Wakes every task waiting on the pause lock so each reruns its loop condition.
        super.onCancelled((BitmapDrawable)object);
        synchronized (imageWorker.pauseWorkLock) {
            imageWorker.pauseWorkLock.notifyAll();
        }
    }

    /**
     * Returns the ImageView associated with this task as long as the ImageView's task still
     * points to this task as well. Returns null otherwise.
     */
    private ImageView getAttachedImageView() {
        final ImageView imageView = (ImageView) imageViewReference.get();
        final ImageWorker$BitmapWorkerTask bitmapWorkerTask = ImageWorker.getBitmapWorkerTask(imageView);

        if (this == bitmapWorkerTask) {
            return imageView;
        }

        return null;
    }
}
