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
  /**
   * Queries MediaStore images off the main thread, builds the grid items and albums, then installs
   * the adapter.
   */
  private int idColumn;
  private CursorLoader cursorLoader;
  final GalleryActivity activity;
  private Cursor cursor = null;
  private String dcimPath;


  /**
   * Runs on the caller's thread and replaces the lists with fresh empty ones, so a reload never
   * appends to old data.
   */
  public GalleryActivity$LoadImageGalleryTask(GalleryActivity gActivity)
  {
    super();
    this.activity = gActivity;
    activity.itemIds = new LinkedList();
    activity.galleryItems = new LinkedList();
    activity.albumMap = new LinkedHashMap();
    // Lower-cased so the prefix test below ignores case.
    this.dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().toLowerCase();

  }

  /**
   * Shows a non-cancelable progress dialog and prepares the query.
   */
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();

    activity.onLoadFailed();

    if (activity.cameraDisabled)
      activity.cameraButton.setVisibility(View.INVISIBLE);
    activity.cameraButton.setOnClickListener(new GalleryActivity$LoadImageGalleryTask$4(this));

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

    // JPEG, PNG and GIF files larger than 1000 bytes, newest first.
    String imageWhere = "((" + "mime_type" + "=? OR " + "mime_type" + "=?" + " OR " + "mime_type" + "=?" + ") AND (" + "_size" + "> " + 1000 + ")" + ")";
    String[] imageArguments = { "image/jpeg", "image/png", "image/gif" };
    String imageOrder = "datetaken desc";

    this.cursorLoader = new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProject, imageWhere, imageArguments, imageOrder);
  }

  /**
   * The adapter is attached only after loading ends, so the grid never reads the list while it is
   * being filled.
   */
  @Override
  protected void onPostExecute(Void paramVoid) {
    super.onPostExecute(paramVoid);
    GalleryActivity$LoadImageGalleryTask$1 localSelectPictureCallback = new GalleryActivity$LoadImageGalleryTask$1(this);
    this.activity.adapter = new GalleryActivity$ImageAdapter(this.activity, localSelectPictureCallback);
    this.activity.gridView.setAdapter(this.activity.adapter);
    this.activity.gridView.setSelector(R.color.gallery_grid_selector);
    this.activity.floatTextLayout.setSettextListener(new GalleryActivity$LoadImageGalleryTask$2(this));

    this.activity.floatTextLayout.setOnScrollListenerCallback(new GalleryActivity$LoadImageGalleryTask$3(this));

    this.activity.gridView.setOnItemClickListener(new GalleryActivity$MyOnItemClickListener(this.activity, localSelectPictureCallback));
    if (this.cursor != null)
      this.cursor.close();
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.dismiss();
  }

  /**
   * Fills galleryItems and albumMap from the cursor. Selection changes are posted to the UI
   * thread.
   */
  @Override
  protected Void doInBackground(Void... paramArrayOfVoid)
  {
    this.cursor = this.cursorLoader.loadInBackground();
    if (this.cursor != null)
    {
      this.idColumn = this.cursor.getColumnIndex("_id");
      int i = this.cursor.getColumnIndex("_data");
      int j = this.cursor.getColumnIndex("datetaken");

      int k = this.cursor.getColumnIndex("bucket_id");
      int m = this.cursor.getColumnIndex("bucket_display_name");

      ArrayList localArrayList1 = new ArrayList();
      LinkedList localLinkedList1 = new LinkedList();
      LinkedList localLinkedList2 = new LinkedList();

      int n = this.cursor.getCount();
      Methods.noopDebug("imagecursor count: " + n);

      for (int i1 = 0; i1 < n; i1++)
      {
        this.cursor.moveToPosition(i1);
        int i2 = this.cursor.getInt(this.idColumn);
        String str1 = this.cursor.getString(i);
        long l = this.cursor.getLong(j);
        // A taken date later than now is stored as -1.
        if (l > System.currentTimeMillis())
          l = -1L;
        String str2 = this.cursor.getString(k);
        String str3 = this.cursor.getString(m);

        // Rows whose file is gone from disk are skipped entirely.
        if ((str1 != null) && (!new File(str1).exists()))
          continue;
        GalleryItem localGalleryItem = new GalleryItem();
        localGalleryItem.setId(i2);
        localGalleryItem.setDateTaken(l);
        // One row without a bucket id turns off album grouping and filtering for every later row.
        if (str2 != null)
          localGalleryItem.setAlbumId(str2);
        else
          activity.albumsAvailable = false;
        // A preselected item keeps the caller's path. lastIndexOf picks the last match if an id
        // appears twice.
        if (activity.selectedIds.contains(String.valueOf(i2)))
        {
          int i3 = activity.selectedIds.lastIndexOf(String.valueOf(i2));
          String str4 = (String)activity.selectedPaths.get(i3);
          localGalleryItem.setSelected(true);
          localGalleryItem.setPath(str4);
          if (activity.isSinglePhoto)
            activity.singleItem = localGalleryItem;
        }
        else if (str1 != null)
        {
          localGalleryItem.setPath(str1);
        }
        else
        {
          localGalleryItem.setId(-1);
        }

        // Album counts include every row, even rows hidden by the filters below.
        if (activity.albumsAvailable)
        {
          if (activity.albumMap.containsKey(str2) == false)
          {
            String str7 = (str1 != null) ? new File(str1).getParent() : null;
            AlbumItem localAlbumItem2 = new AlbumItem(str2, str3, str7, i2, str1);
            localAlbumItem2.increasePhotoCount();
            if (localGalleryItem.isSelected())
            {
              localAlbumItem2.increaseSelectedCount();
              localAlbumItem2.addSelectedId(String.valueOf(i2));
            }
            activity.albumMap.put(str2, localAlbumItem2);
          }
          else
          {
            AlbumItem localAlbumItem1 = (AlbumItem)activity.albumMap.get(str2);
            localAlbumItem1.increasePhotoCount();
            if (localGalleryItem.isSelected())
            {
              localAlbumItem1.increaseSelectedCount();
              localAlbumItem1.addSelectedId(String.valueOf(i2));
            }
          }
          // On first entry every item is also kept in a fallback list, in case the filter hides
          // them all.
          if (activity.firstIn)
          {
            localLinkedList1.add(localGalleryItem);
            localLinkedList2.add(Integer.valueOf(i2));
            // 首次加载去除非系统相册内容
            if ((str1 != null) && (!str1.toLowerCase().startsWith(this.dcimPath)))
            {
              // Albums outside DCIM are added to the hidden list once each, and their photos are
              // left out of the grid.
              if (!activity.unselectedAlbumIds.contains(str2))
                activity.unselectedAlbumIds.add(str2);
              if (!localArrayList1.contains(str2))
                localArrayList1.add(str2);
              continue;
            }
          }
          else if (activity.unselectedAlbumIds.contains(str2))
          {
            // A photo in a hidden album is dropped from the selection, from both parallel lists at
            // the same index.
            if (activity.selectedIds.contains(String.valueOf(i2)))
            {
              int i3 = activity.selectedIds.indexOf(String.valueOf(i2));
              activity.selectedIds.remove(i3);
              activity.selectedPaths.remove(i3);
            }
            continue;
          }
        }

        activity.galleryItems.add(localGalleryItem);
        activity.itemIds.add(Integer.valueOf(i2));
      }
      activity.loadedCount = activity.galleryItems.size();
      // If the first-entry filter hid every photo, all photos are shown and firstInAllChecked is
      // set.
      if ((activity.firstIn) && (activity.loadedCount <= 0))
      {
        activity.firstInAllChecked = true;
        activity.galleryItems = localLinkedList1;
        activity.itemIds = localLinkedList2;
        activity.loadedCount = localLinkedList1.size();
      }

      this.cursor.close();

      // Posted through runOnUiThread, so it can be called from this thread.
      activity.updateSelectedCount(activity.selectedPaths.size());
    }

    // Thumbnail paths are filled even when the query returned no cursor.
    activity.onNetworkError();

    // The empty-or-grid switch runs on the main thread.
    RenrenApplication.getHandler().post(new GalleryActivity$LoadImageGalleryTask$6(this));

    return null;
  }
}
