/*
 * Grid adapter that draws GalleryActivity.galleryItems as square thumbnails, each with a check
 * icon and a selection badge. It reads its data from the activity's shared fields (galleryItems,
 * thumbnailSize set in onStart, pendingIds, isSinglePhoto) and hands bitmap loading to the
 * activity's imageWorker. Each cell's thumbnail and check icon view ids are overwritten with the
 * row position; getView and the click listener use them to detect stale or failed cells. A check
 * icon id of -1 marks a cell that cannot be selected.
 */
package com.meltavex.concept.android.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

public class GalleryActivity$ImageAdapter extends BaseAdapter
{
  private GalleryActivity$SelectPictureCallback selectCallback;
  private boolean flag;
  private int unusedHeight;
  private int unusedWidth;
  private GalleryActivity activity;
  private LayoutInflater inflater;
  private LazyGalleryLoader galleryLoader;

  public GalleryActivity$ImageAdapter(GalleryActivity activity, GalleryActivity$SelectPictureCallback callback)
  {
    this.activity = activity;
    this.inflater = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    // One LazyGalleryLoader is created per adapter; releaseResources, called from onDestroy,
    // releases it.
    this.galleryLoader = new LazyGalleryLoader();
  }

  public final void releaseResources() {
    if (this.galleryLoader != null)
      this.galleryLoader.release();
  }

  /**
   * The body is empty, so the calls from the done handler and from onStart change nothing here.
   */
  public final void setSelectionEnabled(boolean en) {
  }

  @Override
  public final int getCount() {
    return this.activity.galleryItems.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.activity.galleryItems.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The position doubles as the id; no stable ids are taken from the media store.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    GalleryActivity$ViewHolder holder;
    if (convertView == null) {
      holder = new GalleryActivity$ViewHolder(this.activity);
      convertView = this.inflater.inflate(R.layout.v5_7_gallery_item, null);
      holder.thumbnail = ((ImageView)convertView.findViewById(R.id.thumbImage));
      holder.checkIcon = ((ImageView)convertView.findViewById(R.id.itemCheckBox));
      holder.badgeIcon = ((ImageView)convertView.findViewById(R.id.shadowImage));
      convertView.setTag(holder);
    } else {
      holder = (GalleryActivity$ViewHolder)convertView.getTag();
      // A recycled view that last showed another position has its bitmap cleared, so the old image
      // is not shown while the new one loads.
      if (holder.thumbnail.getId() != position)
        holder.thumbnail.setImageBitmap(null);
    }
    // Both ids are set to the position before any early return, so a later onItemClick can test
    // them.
    holder.checkIcon.setId(position);
    holder.thumbnail.setId(position);
    GalleryItem item = (GalleryItem)this.activity.galleryItems.get(position);
    // Items loaded with id -1 had no file path in their media row; the lookup by path is retried
    // each time the cell is drawn.
    if (item.getId() == -1)
    {
      int imageId = MultiImageManager.getImageId(this.activity, item.getPath());
      // If the lookup still fails, the check icon id becomes -1 so a click on this cell shows the
      // image-error toast, and sizing and loading are skipped.
      if (imageId == -1)
      {
        if (holder.thumbnail.getId() == position)
        {
          holder.checkIcon.setId(-1);
          holder.thumbnail.setImageBitmap(null);
        }
        return convertView;
      }
      item.setId(imageId);
      // The resolved id is stored on the item and the whole grid is redrawn.
      this.activity.adapter.notifyDataSetChanged();
    }
    // thumbnailSize comes from onStart, which derives it from the screen width and column count,
    // so every cell is square.
    convertView.setLayoutParams(new AbsListView.LayoutParams(this.activity.thumbnailSize, this.activity.thumbnailSize));
    holder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams(this.activity.thumbnailSize, this.activity.thumbnailSize));
    String itemId = String.valueOf(item.getId());
    if (item.isSelected())
    {
      holder.checkIcon.setImageResource(R.drawable.publisher_checkbox_select);
      if (holder.badgeIcon.getVisibility() == View.GONE)
        holder.badgeIcon.setVisibility(View.VISIBLE);
      // In single-photo mode the selected item and its icons are remembered, so the next pick or
      // takePicture can uncheck them directly.
      if (this.activity.isSinglePhoto)
      {
        this.activity.singleItem = item;
        this.activity.currentCheckImage = holder.checkIcon;
        this.activity.currentBadgeImage = holder.badgeIcon;
      }
    }
    else
    {
      holder.checkIcon.setImageResource(R.drawable.publisher_checkbox_default_select);
      if (holder.badgeIcon.getVisibility() == View.VISIBLE)
        holder.badgeIcon.setVisibility(View.GONE);
    }
    try
    {
      // Ids from pendingIds, meaning photos passed in at launch, load with false as the last
      // argument; all others load with true.
      if (this.activity.pendingIds.contains(itemId))
        this.activity.imageWorker.loadImage(item, holder.thumbnail, false);
      else
        this.activity.imageWorker.loadImage(item, holder.thumbnail, true);
    }
    catch (OutOfMemoryError error)
    {
      // Running out of memory while loading shows a toast and ends the whole gallery.
      error.printStackTrace();
      Methods.printStackTraceToStdErr(error);
      Methods.showToast(this.activity.getString(R.string.publisher_read_failed_upload), false);
      this.activity.finish();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Methods.printStackTraceToStdErr(e);
      // Any other load failure clears the bitmap and marks the cell unselectable with id -1.
      if (holder.thumbnail.getId() == position)
      {
        holder.checkIcon.setId(-1);
        holder.thumbnail.setImageBitmap(null);
      }
    }
    return convertView;
  }
}
