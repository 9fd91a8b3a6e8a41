package com.meltavex.concept.android.gallery;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.meltavex.concept.android.utils.Methods;

import java.io.File;
import com.meltavex.concept.android.R;

/**
 * Toggles selection on tap and keeps the per-album selected counts in step.
 */
class GalleryActivity$MyOnItemClickListener
  implements AdapterView.OnItemClickListener
{
  /**
   * Position of the previous single pick, read from its check-icon id; starts at 0.
   */
  private int lastPosition;
  private GalleryActivity activity;
  private GalleryActivity$SelectPictureCallback callback;

  public GalleryActivity$MyOnItemClickListener(GalleryActivity paramGalleryActivity, GalleryActivity$SelectPictureCallback paramSelectPictureCallback)
  {
    activity = paramGalleryActivity;
    this.callback = paramSelectPictureCallback;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    GalleryActivity$ViewHolder localViewHolder = (GalleryActivity$ViewHolder)paramView.getTag();
    GalleryItem localGalleryItem = (GalleryItem)activity.galleryItems.get(paramInt);
    String str1 = String.valueOf(localGalleryItem.getId());
    ImageView localImageView = localViewHolder.checkIcon;
    // Cells whose image failed to resolve or has not drawn yet cannot be picked.
    if (localImageView.getId() == -1)
    {
      Methods.showToast(activity.getString(R.string.gallery_image_error), false);
    }
    else if (localViewHolder.thumbnail.getDrawable() == null)
    {
      Methods.showToast(activity.getString(R.string.gallery_image_error), false);
    }
    else
    {
      if (localGalleryItem.isSelected())
      {
        // In single mode tapping the picked photo keeps it picked and only refreshes the album
        // record.
        if (!activity.isSinglePhoto)
        {
          // The path is looked up by the id's index, so both lists lose the same photo.
          int j = activity.selectedIds.indexOf(str1);
          String str5 = (String)activity.selectedPaths.get(j);
          String str6 = "mfilterlist" + activity.filterList.size() + j;
          activity.selectedPaths.remove(str5);
          activity.selectedIds.remove(str1);
          localImageView.setImageResource(R.drawable.publisher_checkbox_default_select);
          if (localViewHolder.badgeIcon.getVisibility() == 0)
            localViewHolder.badgeIcon.setVisibility(View.GONE);
          localGalleryItem.setSelected(false);
        }
        String str7 = localGalleryItem.getAlbumId();
        AlbumItem localAlbumItem4 = (AlbumItem)activity.albumMap.get(str7);
        if (localAlbumItem4 != null)
        {
          if (activity.isSinglePhoto)
          {
            localAlbumItem4.setSingleSelected();
            localAlbumItem4.addSelectedId(str1);
          }
          else
          {
            localAlbumItem4.decreaseSelectedCount();
            localAlbumItem4.removeSelectedId(str1);
          }
        }
      }
      else if (activity.isSinglePhoto)
      {
        // A photo whose file has gone cannot be picked.
        if (!new File(localGalleryItem.getPath()).exists())
        {
          Methods.showToast(activity.getString(R.string.gallery_image_not_exist_error), false);
          return;
        }
        // Single mode replaces the previous pick, so all three lists are cleared first.
        activity.selectedIds.clear();
        activity.selectedPaths.clear();
        activity.filterList.clear();
        if (activity.singleItem != null)
        {
          activity.singleItem.setSelected(false);
          if (activity.currentCheckImage != null)
          {
            activity.currentCheckImage.setImageResource(R.drawable.publisher_checkbox_default_select);
            if ((activity.currentBadgeImage != null) && (activity.currentBadgeImage.getVisibility() == 0))
              activity.currentBadgeImage.setVisibility(View.GONE);
            activity.currentCheckImage.setVisibility(View.VISIBLE);
            activity.currentCheckImage.invalidate();
            // The check-icon id stores the grid position of the previous pick.
            this.lastPosition = activity.currentCheckImage.getId();
          }
          String str2 = activity.singleItem.getAlbumId();
          AlbumItem localAlbumItem2 = (AlbumItem)activity.albumMap.get(str2);
          if (localAlbumItem2 != null)
          {
            localAlbumItem2.clearSingleSelected();
            localAlbumItem2.removeSelectedId(String.valueOf(activity.singleItem.getId()));
          }
        }
        activity.selectedIds.add(str1);
        activity.selectedPaths.add(localGalleryItem.getPath());
        localImageView.setImageResource(R.drawable.publisher_checkbox_select);
        if (localViewHolder.badgeIcon.getVisibility() == 8)
          localViewHolder.badgeIcon.setVisibility(View.VISIBLE);
        localGalleryItem.setSelected(true);
        String str3 = localGalleryItem.getAlbumId();
        AlbumItem localAlbumItem1 = (AlbumItem)activity.albumMap.get(str3);
        if (localAlbumItem1 != null)
        {
          localAlbumItem1.setSingleSelected();
          localAlbumItem1.addSelectedId(str1);
        }
        activity.singleItem = localGalleryItem;
        activity.currentCheckImage = localImageView;
        activity.currentBadgeImage = localViewHolder.badgeIcon;
        // When the previous pick was at position 0, or there was none, the whole grid is redrawn.
        if (this.lastPosition == 0)
          activity.adapter.notifyDataSetChanged();
      }
      else if (activity.canSelectMore)
      {
        if (!new File(localGalleryItem.getPath()).exists())
        {
          Methods.showToast(activity.getString(R.string.gallery_image_not_exist_error), false);
          return;
        }
        // Both lists grow together, which keeps them parallel.
        activity.selectedIds.add(str1);
        activity.selectedPaths.add(localGalleryItem.getPath());
        localImageView.setImageResource(R.drawable.publisher_checkbox_select);
        if (localViewHolder.badgeIcon.getVisibility() == 8)
          localViewHolder.badgeIcon.setVisibility(View.VISIBLE);
        localGalleryItem.setSelected(true);
        String str4 = localGalleryItem.getAlbumId();
        AlbumItem localAlbumItem3 = (AlbumItem)activity.albumMap.get(str4);
        if (localAlbumItem3 != null)
        {
          localAlbumItem3.increaseSelectedCount();
          localAlbumItem3.addSelectedId(str1);
        }
      }
      else
      {
        // Limit reached: nothing is added, and the toast shows maxPhotoCount.
        Methods.showToast(String.format(activity.getString(R.string.gallery_toast_reach_max_num), new Object[] { Integer.valueOf(GalleryActivity.maxPhotoCount) }), false);
      }
      // Reports the count after every tap that passed the checks above, even when nothing changed.
      if (this.callback != null)
        this.callback.onSelectCountChanged(activity.selectedPaths.size());
    }
  }
}
