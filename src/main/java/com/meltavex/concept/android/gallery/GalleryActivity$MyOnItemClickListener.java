/*
 * Grid item-click handler that toggles selection and keeps selectedIds, selectedPaths, the item
 * flags, album counts and the cell icons in step. In multi-photo mode it adds or removes an item
 * while canSelectMore allows. In single-photo mode a new pick replaces the previous one, whose
 * item and icons the activity holds in singleItem, currentCheckImage and currentBadgeImage. Once a
 * cell passes the error checks, the shared callback receives the selected count.
 */
package com.meltavex.concept.android.gallery;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.meltavex.concept.android.utils.Methods;

import java.io.File;
import com.meltavex.concept.android.R;

class GalleryActivity$MyOnItemClickListener
  implements AdapterView.OnItemClickListener
{
  /**
   * The check icon id, meaning the last bound position, of the previous single pick; it stays 0
   * until a pick replaces one with a remembered icon.
   */
  private int lastPosition;
  private GalleryActivity activity;
  private GalleryActivity$SelectPictureCallback callback;

  public GalleryActivity$MyOnItemClickListener(GalleryActivity galleryActivity, GalleryActivity$SelectPictureCallback callback)
  {
    activity = galleryActivity;
    this.callback = callback;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    GalleryActivity$ViewHolder holder = (GalleryActivity$ViewHolder)view.getTag();
    GalleryItem item = (GalleryItem)activity.galleryItems.get(position);
    String itemId = String.valueOf(item.getId());
    ImageView checkIcon = holder.checkIcon;
    // getView sets a check icon id of -1 when the id lookup or the thumbnail load failed.
    if (checkIcon.getId() == -1)
    {
      Methods.showToast(activity.getString(R.string.gallery_image_error), false);
    }
    else if (holder.thumbnail.getDrawable() == null)
    {
      // A cell whose thumbnail has not loaded yet cannot be toggled either.
      Methods.showToast(activity.getString(R.string.gallery_image_error), false);
    }
    else
    {
      if (item.isSelected())
      {
        // In single-photo mode a tap on the selected photo does not unselect it; it only sets the
        // album's single-selection marker again.
        if (!activity.isSinglePhoto)
        {
          // The path is read at the id's index, and then both the path and the id are removed by
          // value.
          int index = activity.selectedIds.indexOf(itemId);
          String path = (String)activity.selectedPaths.get(index);
          String filterKey = "mfilterlist" + activity.filterList.size() + index;
          activity.selectedPaths.remove(path);
          activity.selectedIds.remove(itemId);
          checkIcon.setImageResource(R.drawable.publisher_checkbox_default_select);
          if (holder.badgeIcon.getVisibility() == View.VISIBLE)
            holder.badgeIcon.setVisibility(View.GONE);
          item.setSelected(false);
        }
        String albumId = item.getAlbumId();
        AlbumItem album = (AlbumItem)activity.albumMap.get(albumId);
        if (album != null)
        {
          if (activity.isSinglePhoto)
          {
            album.setSingleSelected();
            album.addSelectedId(itemId);
          }
          else
          {
            album.decreaseSelectedCount();
            album.removeSelectedId(itemId);
          }
        }
      }
      else if (activity.isSinglePhoto)
      {
        if (!new File(item.getPath()).exists())
        {
          Methods.showToast(activity.getString(R.string.gallery_image_not_exist_error), false);
          return;
        }
        // A new single pick first empties all three lists, so afterwards at most one id and one
        // path remain.
        activity.selectedIds.clear();
        activity.selectedPaths.clear();
        activity.filterList.clear();
        if (activity.singleItem != null)
        {
          activity.singleItem.setSelected(false);
          if (activity.currentCheckImage != null)
          {
            activity.currentCheckImage.setImageResource(R.drawable.publisher_checkbox_default_select);
            if ((activity.currentBadgeImage != null) && (activity.currentBadgeImage.getVisibility() == View.VISIBLE))
              activity.currentBadgeImage.setVisibility(View.GONE);
            activity.currentCheckImage.setVisibility(View.VISIBLE);
            activity.currentCheckImage.invalidate();
            // The previous icon may have been recycled, so its id gives the position it was last
            // bound to.
            this.lastPosition = activity.currentCheckImage.getId();
          }
          String previousAlbumId = activity.singleItem.getAlbumId();
          AlbumItem previousAlbum = (AlbumItem)activity.albumMap.get(previousAlbumId);
          if (previousAlbum != null)
          {
            previousAlbum.clearSingleSelected();
            previousAlbum.removeSelectedId(String.valueOf(activity.singleItem.getId()));
          }
        }
        activity.selectedIds.add(itemId);
        activity.selectedPaths.add(item.getPath());
        checkIcon.setImageResource(R.drawable.publisher_checkbox_select);
        if (holder.badgeIcon.getVisibility() == View.GONE)
          holder.badgeIcon.setVisibility(View.VISIBLE);
        item.setSelected(true);
        String albumId = item.getAlbumId();
        AlbumItem album = (AlbumItem)activity.albumMap.get(albumId);
        if (album != null)
        {
          album.setSingleSelected();
          album.addSelectedId(itemId);
        }
        activity.singleItem = item;
        activity.currentCheckImage = checkIcon;
        activity.currentBadgeImage = holder.badgeIcon;
        // The grid is redrawn only while lastPosition is 0: either no earlier pick had a
        // remembered icon, or the earlier pick sat at position 0.
        if (this.lastPosition == 0)
          activity.adapter.notifyDataSetChanged();
      }
      else if (activity.canSelectMore)
      {
        // A file deleted after loading is caught here, before it is added.
        if (!new File(item.getPath()).exists())
        {
          Methods.showToast(activity.getString(R.string.gallery_image_not_exist_error), false);
          return;
        }
        activity.selectedIds.add(itemId);
        activity.selectedPaths.add(item.getPath());
        checkIcon.setImageResource(R.drawable.publisher_checkbox_select);
        if (holder.badgeIcon.getVisibility() == View.GONE)
          holder.badgeIcon.setVisibility(View.VISIBLE);
        item.setSelected(true);
        String albumId = item.getAlbumId();
        AlbumItem album = (AlbumItem)activity.albumMap.get(albumId);
        if (album != null)
        {
          album.increaseSelectedCount();
          album.addSelectedId(itemId);
        }
      }
      else
      {
        // canSelectMore is false once the count reaches maxPhotoCount, and the toast names that
        // limit, for example 9.
        Methods.showToast(String.format(activity.getString(R.string.gallery_toast_reach_max_num), new Object[] { Integer.valueOf(GalleryActivity.maxPhotoCount) }), false);
      }
      // This also runs for the limit case and for single-photo taps on the selected item; it then
      // passes the unchanged count.
      if (this.callback != null)
        this.callback.onSelectCountChanged(activity.selectedPaths.size());
    }
  }
}
