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

/**
 * Grid adapter. It reads activity.galleryItems directly, so the list must not change while the
 * grid is showing.
 */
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
    this.galleryLoader = new LazyGalleryLoader();
  }

  public final void releaseResources() {
    if (this.galleryLoader != null)
      this.galleryLoader.release();
  }

  public final void setSelectionEnabled(boolean en) {
  }

  @Override
  public final int getCount() {
    // Live size of the activity's list; there is no copy.
    return this.activity.galleryItems.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.activity.galleryItems.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    GalleryActivity$ViewHolder localViewHolder;
    if (paramView == null) {
      localViewHolder = new GalleryActivity$ViewHolder(this.activity);
      paramView = this.inflater.inflate(R.layout.v5_7_gallery_item, null);
      localViewHolder.thumbnail = ((ImageView)paramView.findViewById(R.id.thumbImage));
      localViewHolder.checkIcon = ((ImageView)paramView.findViewById(R.id.itemCheckBox));
      localViewHolder.badgeIcon = ((ImageView)paramView.findViewById(R.id.shadowImage));
      paramView.setTag(localViewHolder);
    } else {
      localViewHolder = (GalleryActivity$ViewHolder)paramView.getTag();
      // The thumbnail id stores the cell's last position. A recycled cell shown at a new position
      // drops the old bitmap.
      if (localViewHolder.thumbnail.getId() != paramInt)
        localViewHolder.thumbnail.setImageBitmap(null);
    }
    // A check-icon id of -1 marks a cell that cannot be picked; the click listener tests for it.
    localViewHolder.checkIcon.setId(paramInt);
    localViewHolder.thumbnail.setId(paramInt);
    GalleryItem localGalleryItem = (GalleryItem)this.activity.galleryItems.get(paramInt);
    // Items without an id are resolved from their path. If that fails, the cell is left blank and
    // unpickable, and sized by the inflated layout.
    if (localGalleryItem.getId() == -1)
    {
      int i = MultiImageManager.getImageId(this.activity, localGalleryItem.getPath());
      if (i == -1)
      {
        if (localViewHolder.thumbnail.getId() == paramInt)
        {
          localViewHolder.checkIcon.setId(-1);
          localViewHolder.thumbnail.setImageBitmap(null);
        }
        return paramView;
      }
      localGalleryItem.setId(i);
      // The whole grid is redrawn once an id has been resolved.
      this.activity.adapter.notifyDataSetChanged();
    }
    // Each cell is a thumbnailSize square, computed in onStart.
    paramView.setLayoutParams(new AbsListView.LayoutParams(this.activity.thumbnailSize, this.activity.thumbnailSize));
    localViewHolder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams(this.activity.thumbnailSize, this.activity.thumbnailSize));
    String str = String.valueOf(localGalleryItem.getId());
    if (localGalleryItem.isSelected())
    {
      localViewHolder.checkIcon.setImageResource(R.drawable.publisher_checkbox_select);
      if (localViewHolder.badgeIcon.getVisibility() == 8)
        localViewHolder.badgeIcon.setVisibility(View.VISIBLE);
      if (this.activity.isSinglePhoto)
      {
        this.activity.singleItem = localGalleryItem;
        this.activity.currentCheckImage = localViewHolder.checkIcon;
        this.activity.currentBadgeImage = localViewHolder.badgeIcon;
      }
    }
    else
    {
      localViewHolder.checkIcon.setImageResource(R.drawable.publisher_checkbox_default_select);
      if (localViewHolder.badgeIcon.getVisibility() == 0)
        localViewHolder.badgeIcon.setVisibility(View.GONE);
    }
    try
    {
      // Preselected ids load with the false flag, all others with true.
      if (this.activity.pendingIds.contains(str))
        this.activity.imageWorker.loadImage(localGalleryItem, localViewHolder.thumbnail, false);
      else
        this.activity.imageWorker.loadImage(localGalleryItem, localViewHolder.thumbnail, true);
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      // Running out of memory while loading closes the screen after a toast.
      localOutOfMemoryError.printStackTrace();
      Methods.printStackTraceToStdErr(localOutOfMemoryError);
      Methods.showToast(this.activity.getString(R.string.publisher_read_failed_upload), false);
      this.activity.finish();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Methods.printStackTraceToStdErr(localException);
      // Other load errors leave the cell blank and unpickable.
      if (localViewHolder.thumbnail.getId() == paramInt)
      {
        localViewHolder.checkIcon.setId(-1);
        localViewHolder.thumbnail.setImageBitmap(null);
      }
    }
    return paramView;
  }
}
