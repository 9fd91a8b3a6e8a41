/*
 * Background task that queries the media store for images, builds the grid items and the per-album
 * map, and then wires the grid. onPreExecute runs on the calling main thread: it sets up the title
 * bar, the camera and done buttons and both progress dialogs, and builds the cursor loader.
 * doInBackground fills galleryItems, itemIds and albumMap and trims the selection to the visible
 * albums; onPostExecute creates the adapter and listeners. onCreate runs one task, and another
 * runs after the album screen returns; each constructor call replaces the activity's lists and
 * map, so every run starts empty.
 */
package com.meltavex.concept.android.gallery;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import com.meltavex.concept.android.R;

/**
 * 加载界面
 */
class GalleryActivity$LoadImageGalleryTask extends AsyncTask<Void, Void, Void>
{
  private int idColumn;
  private CursorLoader cursorLoader;
  final GalleryActivity activity;
  private Cursor cursor = null;
  private String dcimPath;


  public GalleryActivity$LoadImageGalleryTask(GalleryActivity gActivity)
  {
    super();
    this.activity = gActivity;
    activity.itemIds = new LinkedList();
    activity.galleryItems = new LinkedList();
    activity.albumMap = new LinkedHashMap();
    // The DCIM path is lowercased once here, and each image path is lowercased before the prefix
    // test, so the DCIM check ignores case.
    this.dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().toLowerCase();

  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();

    activity.initTitleBar();

    // INVISIBLE keeps the camera button's space in the layout; the listener is attached either
    // way.
    if (activity.cameraDisabled)
      activity.cameraButton.setVisibility(View.INVISIBLE);
    activity.cameraButton.setOnClickListener(new GalleryActivity$LoadImageGalleryTask$4(this));

    // loadingDialog is shown by the done button while images are processed; progressDialog covers
    // this loading run and is dismissed in onPostExecute.
    activity.loadingDialog = new ProgressDialog(activity);

    activity.loadingDialog.setMessage(activity.getResources().getString(R.string.multiupload_processing));
    activity.loadingDialog.setCancelable(false);
    activity.loadingDialog.setIndeterminate(true);

    activity.doneButton.setOnClickListener(new GalleryActivity$LoadImageGalleryTask$5(this));

    activity.progressDialog = new ProgressDialog(activity);

    activity.progressDialog.setMessage(activity.getResources().getString(R.string.multiupload_loading));
    activity.progressDialog.setCancelable(false);
    activity.progressDialog.setIndeterminate(true);

    activity.progressDialog.show();

    String[] imageProject = { "_data", "_id", "datetaken", "bucket_id", "bucket_display_name" };

    // Selects only JPEG, PNG and GIF rows whose _size is above 1000, and orders them newest date
    // taken first.
    String imageWhere = "((" + "mime_type" + "=? OR " + "mime_type" + "=?" + " OR " + "mime_type" + "=?" + ") AND (" + "_size" + "> " + 1000 + ")" + ")";
    String[] imageArguments = { "image/jpeg", "image/png", "image/gif" };
    String imageOrder = "datetaken desc";

    this.cursorLoader = new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProject, imageWhere, imageArguments, imageOrder);
  }

  @Override
  protected void onPostExecute(Void result) {
    super.onPostExecute(result);
    // A single callback instance is shared by the adapter and the item-click listener, so both
    // report counts the same way.
    GalleryActivity$LoadImageGalleryTask$1 selectCallback = new GalleryActivity$LoadImageGalleryTask$1(this);
    this.activity.adapter = new GalleryActivity$ImageAdapter(this.activity, selectCallback);
    this.activity.gridView.setAdapter(this.activity.adapter);
    this.activity.gridView.setSelector(R.color.gallery_grid_selector);
    this.activity.floatTextLayout.setSettextListener(new GalleryActivity$LoadImageGalleryTask$2(this));

    this.activity.floatTextLayout.setOnScrollListenerCallback(new GalleryActivity$LoadImageGalleryTask$3(this));

    this.activity.gridView.setOnItemClickListener(new GalleryActivity$MyOnItemClickListener(this.activity, selectCallback));
    if (this.cursor != null)
      this.cursor.close();
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.dismiss();
  }

  @Override
  protected Void doInBackground(Void... params)
  {
    // loadInBackground runs the query synchronously on this worker thread.
    this.cursor = this.cursorLoader.loadInBackground();
    if (this.cursor != null)
    {
      this.idColumn = this.cursor.getColumnIndex("_id");
      int dataColumn = this.cursor.getColumnIndex("_data");
      int dateTakenColumn = this.cursor.getColumnIndex("datetaken");

      int bucketIdColumn = this.cursor.getColumnIndex("bucket_id");
      int bucketNameColumn = this.cursor.getColumnIndex("bucket_display_name");

      ArrayList outsideDcimAlbumIds = new ArrayList();
      LinkedList allItems = new LinkedList();
      LinkedList allItemIds = new LinkedList();

      int count = this.cursor.getCount();
      Methods.noopDebug("imagecursor count: " + count);

      for (int position = 0; position < count; position++)
      {
        this.cursor.moveToPosition(position);
        int imageId = this.cursor.getInt(this.idColumn);
        String path = this.cursor.getString(dataColumn);
        long dateTaken = this.cursor.getLong(dateTakenColumn);
        // Dates later than the current time become -1, which the date label shows as no date.
        if (dateTaken > System.currentTimeMillis())
          dateTaken = -1L;
        String albumId = this.cursor.getString(bucketIdColumn);
        String albumName = this.cursor.getString(bucketNameColumn);

        // Rows whose file no longer exists are skipped; rows with a null path are kept.
        if ((path != null) && (!new File(path).exists()))
          continue;
        GalleryItem item = new GalleryItem();
        item.setId(imageId);
        item.setDateTaken(dateTaken);
        // A single row without a bucket id turns album handling off for the rest of the scan and
        // for the album button.
        if (albumId != null)
          item.setAlbumId(albumId);
        else
          activity.albumsAvailable = false;
        // Preselected images keep the path from selectedPaths, not the media store path;
        // lastIndexOf takes the last entry when an id appears twice.
        if (activity.selectedIds.contains(String.valueOf(imageId)))
        {
          int index = activity.selectedIds.lastIndexOf(String.valueOf(imageId));
          String selectedPath = (String)activity.selectedPaths.get(index);
          item.setSelected(true);
          item.setPath(selectedPath);
          if (activity.isSinglePhoto)
            activity.singleItem = item;
        }
        else if (path != null)
        {
          item.setPath(path);
        }
        else
        {
          // An unselected row without a path gets id -1; getView retries the lookup and otherwise
          // marks the cell unselectable.
          item.setId(-1);
        }

        if (activity.albumsAvailable)
        {
          // The first row of each bucket creates its AlbumItem from that row's id and path, which
          // is the newest image because of the sort order; later rows only add to its counts.
          if (activity.albumMap.containsKey(albumId) == false)
          {
            String folder = (path != null) ? new File(path).getParent() : null;
            AlbumItem album = new AlbumItem(albumId, albumName, folder, imageId, path);
            album.increasePhotoCount();
            if (item.isSelected())
            {
              album.increaseSelectedCount();
              album.addSelectedId(String.valueOf(imageId));
            }
            activity.albumMap.put(albumId, album);
          }
          else
          {
            AlbumItem album = (AlbumItem)activity.albumMap.get(albumId);
            album.increasePhotoCount();
            if (item.isSelected())
            {
              album.increaseSelectedCount();
              album.addSelectedId(String.valueOf(imageId));
            }
          }
          // On the first run, when no album choice is stored, every row goes into the fallback
          // lists, but rows outside DCIM are kept out of the grid and their albums are recorded as
          // unselected.
          if (activity.firstIn)
          {
            allItems.add(item);
            allItemIds.add(Integer.valueOf(imageId));
            // 首次加载去除非系统相册内容
            if ((path != null) && (!path.toLowerCase().startsWith(this.dcimPath)))
            {
              if (!activity.unselectedAlbumIds.contains(albumId))
                activity.unselectedAlbumIds.add(albumId);
              if (!outsideDcimAlbumIds.contains(albumId))
                outsideDcimAlbumIds.add(albumId);
              continue;
            }
          }
          else if (activity.unselectedAlbumIds.contains(albumId))
          {
            // On later runs, images from unselected albums are dropped from the grid and removed
            // from both selection lists at the same index, which keeps ids and paths aligned.
            if (activity.selectedIds.contains(String.valueOf(imageId)))
            {
              int index = activity.selectedIds.indexOf(String.valueOf(imageId));
              activity.selectedIds.remove(index);
              activity.selectedPaths.remove(index);
            }
            continue;
          }
        }

        activity.galleryItems.add(item);
        activity.itemIds.add(Integer.valueOf(imageId));
      }
      activity.loadedCount = activity.galleryItems.size();
      // If the DCIM filter left nothing on the first run, for example on a device whose images all
      // lie outside DCIM, every image is shown instead, and firstInAllChecked records this for the
      // album screen.
      if ((activity.firstIn) && (activity.loadedCount <= 0))
      {
        activity.firstInAllChecked = true;
        activity.galleryItems = allItems;
        activity.itemIds = allItemIds;
        activity.loadedCount = allItems.size();
      }

      this.cursor.close();

      // The count is taken from selectedPaths after entries from hidden albums were removed.
      activity.updateSelectedCount(activity.selectedPaths.size());
    }

    // Thumbnail paths are attached even when the cursor was null, to whatever items exist.
    activity.loadThumbnailPaths();

    // View visibility must change on the main thread, so the update is posted to the application
    // handler.
    RenrenApplication.getHandler().post(new GalleryActivity$LoadImageGalleryTask$6(this));

    return null;
  }
}
