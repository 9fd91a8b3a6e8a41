/*
 * Shows a pager of stored images picked for upload and lets the user rotate each one, drop one, or
 * confirm the set. imageUrls, indexes and filters are parallel lists kept at matching positions,
 * and reverseCounts maps each URL to its pending quarter turns. Each page change and deletion
 * republishes the three lists as the RESULT_OK result, so the caller receives the current
 * selection. Confirming runs ConfirmTask, which writes pending rotations into the image files off
 * the main thread and then finishes the activity.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.R;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.network.talk.utils.L;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.OnClick;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiUploadImageViewer extends BaseImageViewerActivity {

    private static int filterRequestCode = 100;
    private AlertDialog.Builder confirmDialog;
    ProgressDialog progressDialog;
    /**
     * True while rotations are being written to disk; both saveRotatedBitmaps and the task
     * callbacks around it set it.
     */
    AtomicBoolean reversing = new AtomicBoolean(false);
    ArrayList indexes;
    /**
     * Maps a URL to its pending quarter turns, starting at 0 for each loaded URL; reverse and
     * onImageBound unbox the value without a null check, so every URL still in imageUrls needs an
     * entry.
     */
    HashMap reverseCounts;
    ArrayList filters;
    /**
     * The saved state after a recreation, else the launch extras. Both hold the three lists under
     * the same keys, so deleted images stay deleted.
     */
    private Bundle lists;
    @ViewMapping(R.id.photo_reverse_selected)
    View mReverseBtn;
    @ViewMapping(R.id.multi_filter_selected)
    View mFilterBtn;
    @ViewMapping(R.id.selected_image_done)
    Button mConfirmBtn;
    @ViewMapping(R.id.selected_image_num)
    TextView mCountText;

    @Override
    protected final ImageLoader.Request createRequest(int position) {
	return new FileRequest(imageUrls.get(position));
    }

    @Override
    public final String buildTitle(int index, int total) {
	return String.format("%d/%d", index, total);
    }

    @Override
    public final void saveState(Bundle bundle) {
	// Writes under the same keys that onCreate and loadImageUrls read back from lists, so
	// deletions survive recreation.
	bundle.putStringArrayList("urls", imageUrls);
	bundle.putStringArrayList("image_indexes", indexes);
	bundle.putStringArrayList("image_filters", filters);
    }

    @SuppressWarnings("unused")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	switch (requestCode) {
	case 100:
	    switch (resultCode) {
	    case RESULT_OK:
		// With no data the selected image's filter becomes null; otherwise only the first id in
		// filter_list is kept.
		String filterId = null;
		if (data != null) {
		    ArrayList<String> filters = data.getStringArrayListExtra("filter_list");
		    filterId = filters.get(0);
		}
		filters.set(selectedIndex, filterId);
		int time = selectedIndex;
		// Drops the loader request and the cached page view so the adapter rebuilds that page with
		// its new filter.
		evictCache(time);
		imageAdapter.viewCache.remove(imageUrls.get(time));
		imageAdapter.notifyDataSetChanged();
		break;
	    case RESULT_CANCELED:
		break;
	    }
	}
	super.onActivityResult(requestCode, resultCode, data);

    }

    final void evictCache(int time) {
	imageLoader.cancelRequest(createRequest(time));
    }

    private void refreshImage(int position) {
	evictCache(position);
	imageAdapter.viewCache.remove(imageUrls.get(position));
	imageAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.photo_reverse_selected)
    void reverse() {
	// Only a page whose bitmap has loaded can be rotated; each tap turns the view and adds one
	// quarter turn to that URL's count, which saveRotatedBitmap later writes to disk.
	MultiTouchView view = mFullImageGallery.getCurrentView();
	if (view != null) {
	    if (view.getImage() == null) {
		return;
	    }
	    view.rotate();
	    String reverseUrl = imageUrls.get(selectedIndex);
	    reverseCounts.put(reverseUrl, ((Integer) reverseCounts.get(reverseUrl)) + 1);
	}
    }

    @Override
    public final void onImageBound(MultiTouchView view, int position) {
	// Restores the stored turns on a freshly bound view, so a page scrolled away and back keeps
	// its rotation.
	view.setReverseTimes(((Integer) reverseCounts.get(imageUrls.get(position))).intValue());
    }

    private boolean saveRotatedBitmap(int position, int reverseCount) {
	L.log("save bitmap index:%d, times:%d", position, reverseCount);
	// A count that is a multiple of 4 leaves the image upright, and an index outside imageUrls
	// (indexOf gives -1 for a removed URL) has no file to write; both report success so the saving
	// loop goes on.
	if (reverseCount % 4 == 0 || position >= imageUrls.size() || position < 0) {
	    return true;
	}
	// each reverse turns the image by another 90 degrees
	int times = reverseCount % 4;
	String urlString = imageUrls.get(position);
	FileOutputStream fos = null;
	try {
	    // Uses the loader's in-memory bitmap and decodes the file again if it is absent or
	    // recycled; a null from either path is treated as out of memory, so the toast is shown.
	    Bitmap bitmap = imageLoader.fetchBitmap(createRequest(position));
	    if (bitmap == null || bitmap.isRecycled()) {
		L.log("get bitmap form memory");
		bitmap = ImageUtil.decodeBitmap(urlString, false);
	    }
	    if (bitmap == null) {
		throw new OutOfMemoryError();
	    }
	    Matrix matrix = new Matrix();
	    matrix.reset();
	    matrix.setRotate(times * 90);
	    Bitmap mRotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
		    matrix, true);
	    if (mRotatedBitmap == null) {
		throw new OutOfMemoryError();
	    }
	    L.log("save bitmap index:%d, times:%d, \nurl:%s", position, times, imageUrls.get(position));
	    // Overwrites the image's own file as JPEG at quality 80, so the rotation becomes part of
	    // the file that is returned.
	    fos = new FileOutputStream(imageUrls.get(position));
	    mRotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
	} catch (Exception e) {
	    e.printStackTrace();
	    return false;
	} catch (OutOfMemoryError e) {
	    Methods.showToastId(R.string.open_camera_unavailable_outofmemory, false);
	    e.printStackTrace();
	    return false;
	} finally {
	    Methods.closeQuietlyStream(fos);
	    System.gc();
	}
	evictCache(position);
	return true;
    }

    /**
     * Runs on ConfirmTask's background thread. It stops at the first image that fails and resets
     * to 0 only the counts of images already written, so failed and unvisited images keep their
     * pending turns.
     */
    final void saveRotatedBitmaps() {
	reversing.set(true);
	ArrayList<String> reversedPathes = new ArrayList();
	@SuppressWarnings("unchecked")
	Set<Map.Entry<String, Integer>> entrySet = reverseCounts.entrySet();
	Iterator<Map.Entry<String, Integer>> iterator = entrySet.iterator();
	while (iterator.hasNext()) {
	    Map.Entry<String, Integer> entry = iterator.next();
	    L.log("save reversed bitmap :%s, %d", entry.getKey().substring(entry.getKey().length() - 8), imageUrls.indexOf(entry.getKey()));
	    boolean saved = saveRotatedBitmap(imageUrls.indexOf(entry.getKey()), entry.getValue());
	    if (!saved) {
		break;
	    }
	    reversedPathes.add(entry.getKey());
	}
	for (String nextKey : reversedPathes) {
	    reverseCounts.put(nextKey, 0);
	}
	reversing.set(false);
    }

    final void onLoadFailed() {
	// Updates the count label and stores the current three lists as the RESULT_OK result, so the
	// caller gets the edited selection whenever the activity finishes.
	mCountText.setText(Integer.toString(imageUrls.size()));
	Intent intent = new Intent();
	intent.putStringArrayListExtra("urls", imageUrls);
	intent.putStringArrayListExtra("image_indexes", indexes);
	intent.putStringArrayListExtra("image_filters", filters);
	setResult(RESULT_OK, intent);
    }

    @Override
    public final void onPageSelected(int position) {
	super.onPageSelected(position);
	onLoadFailed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	// lists is assigned before super.onCreate, so loadImageUrls, which reads it, has data if the
	// base setup calls it; saved state takes precedence over the launch extras.
	lists = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
	super.onCreate(savedInstanceState);
	findViewById(R.id.multi_filter_selected).setVisibility(View.GONE);
	mMultiUploadLeft.setVisibility(View.VISIBLE);
	mMultiUploadBottom.setVisibility(View.VISIBLE);

	indexes = lists.getStringArrayList("image_indexes");
	filters = lists.getStringArrayList("image_filters");
	reverseCounts = new HashMap();
	Iterator<String> iterator = imageUrls.iterator();
	while (iterator.hasNext()) {
	    String nextUrl = iterator.next();
	    reverseCounts.put(nextUrl, 0);
	}
	ViewMapUtil.map(this, mMultiUploadBottom);
	ClickMapping.map(mMultiUploadBottom, this);
	mCountText.setText(Integer.toString(imageUrls.size()));
	onLoadFailed();
	progressDialog = new ProgressDialog(this);
	progressDialog.setMessage(getString(R.string.selected_image_finish_message));
	progressDialog.setCancelable(false);
	progressDialog.setCanceledOnTouchOutside(false);
	confirmDialog = new AlertDialog.Builder(this).setMessage(R.string.is_confirm_when_give_up_edit_photo)
		.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			// Deletes the selected image's file, then removes that position from every parallel
			// collection; reverseCounts is keyed by URL, so it is cleared before imageUrls loses
			// that URL.
			evictCache(selectedIndex);
			try {
			    new File(imageUrls.get(selectedIndex)).delete();
			} catch (Exception e) {
			}
			reverseCounts.remove(imageUrls.get(selectedIndex));
			indexes.remove(selectedIndex);
			filters.remove(selectedIndex);
			imageUrls.remove(selectedIndex);
			L.log("reverse time:%d", selectedIndex);
			onLoadFailed();
			if (imageUrls.isEmpty()) {
			    confirm();
			    return;
			}
			// selectedIndex is zero-based, so the title shows it plus one, e.g. "2/4".
			mTitleText.setText(buildTitle(selectedIndex + 1, imageUrls.size()));
			imageAdapter.notifyDataSetChanged();
		    }
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    }
		});

    }

    @OnClick(R.id.selected_image_done)
    public void confirm() {
	ConfirmTask mTask = new ConfirmTask(this);
	mTask.execute();
    }

    @OnClick(R.id.top_left)
    void onSelectLeft() {
	confirmDialog.show();
    }


    @Override
    public final ArrayList loadImageUrls() {
	return lists.getStringArrayList("urls");
    }

    static class ConfirmTask extends BaseAsyncTask {

	private MultiUploadImageViewer viewer;

	@Override
	protected void onPostExecute(Object result) {
	    // super runs first, so the progress dialog is dismissed before the activity finishes.
	    super.onPostExecute(result);
	    viewer.finish();
	}

	ConfirmTask(MultiUploadImageViewer viewer) {
	    super(viewer);
	    this.viewer = viewer;
	}

	@Override
	protected Object doInBackground(Object... params) {
	    viewer.saveRotatedBitmaps();
	    return null;
	}

    }

    /**
     * Wraps background work in the viewer's progress dialog: it is shown and reversing is set
     * before the work, then dismissed and reversing is cleared after it.
     */
    static abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

	private MultiUploadImageViewer viewer;

	@Override
	protected void onPostExecute(Object result) {
	    super.onPostExecute(result);
	    if (viewer.progressDialog.isShowing())
		viewer.progressDialog.dismiss();
	    viewer.reversing.set(false);
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    viewer.progressDialog.show();
	    viewer.reversing.set(true);
	}

	BaseAsyncTask(MultiUploadImageViewer viewer) {
	    this.viewer = viewer;
	}
    }

}
