package com.meltavex.concept.android.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;
import java.util.Collection;
import com.meltavex.concept.android.R;

/**
 * Opens the album picker with every album and the current selection.
 */
class GalleryActivity$6
  implements View.OnClickListener
{
  private GalleryActivity activity;

  GalleryActivity$6(GalleryActivity paramGalleryActivity)
  {
    this.activity = paramGalleryActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // albumsAvailable is false once any image had no bucket id. Album filtering is then refused.
    if (!this.activity.albumsAvailable)
    {
      Methods.showToast(this.activity.getString(R.string.gallery_album_error), false);
      return;
    }
    // With no albums loaded, the tap does nothing.
    if (this.activity.albumMap.size() > 0)
    {
      // The picker's choice is read back from storage when its result arrives.
      this.activity.unselectedAlbumIds.clear();
      Intent localIntent = new Intent(this.activity, AlbumActivity.class);
      Bundle localBundle = new Bundle();
      ArrayList localArrayList = new ArrayList();
      for (AlbumItem localAlbumItem : (Collection<AlbumItem>) this.activity.albumMap.values())
      {
        // Each album is prepared before being put into the bundle.
        localAlbumItem.prepareForTransfer();
        localArrayList.add(localAlbumItem);
      }
      localBundle.putParcelableArrayList("album_list", localArrayList);
      localBundle.putStringArrayList("photo_id_list", this.activity.selectedIds);
      localBundle.putBoolean("first_in", this.activity.firstIn);
      localBundle.putBoolean("first_in_all_check", this.activity.firstInAllChecked);
      localIntent.putExtra("data", localBundle);
      localIntent.putExtra("text", this.activity.text);
      this.activity.startActivityForResult(localIntent, GalleryActivity.albumRequestCode);
    }
  }
}
