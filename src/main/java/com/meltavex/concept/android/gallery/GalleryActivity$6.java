/*
 * Title-bar right-button listener that opens AlbumActivity, where the user chooses which albums
 * the grid shows. The result comes back to onActivityResult under albumRequestCode.
 */
package com.meltavex.concept.android.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;
import java.util.Collection;
import com.meltavex.concept.android.R;

class GalleryActivity$6
  implements View.OnClickListener
{
  private GalleryActivity activity;

  GalleryActivity$6(GalleryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // albumsAvailable is cleared by the loader when any image row lacks a bucket id; album
    // filtering is then refused with a toast.
    if (!this.activity.albumsAvailable)
    {
      Methods.showToast(this.activity.getString(R.string.gallery_album_error), false);
      return;
    }
    // With no albums loaded, the click does nothing.
    if (this.activity.albumMap.size() > 0)
    {
      // Cleared here; when the album screen returns RESULT_OK, onActivityResult reloads the list
      // from preferences.
      this.activity.unselectedAlbumIds.clear();
      Intent intent = new Intent(this.activity, AlbumActivity.class);
      Bundle bundle = new Bundle();
      ArrayList albums = new ArrayList();
      for (AlbumItem album : (Collection<AlbumItem>) this.activity.albumMap.values())
      {
        album.prepareForTransfer();
        albums.add(album);
      }
      bundle.putParcelableArrayList("album_list", albums);
      // The current ids let the album screen show which photos are picked; its returned id list
      // replaces selectedIds.
      bundle.putStringArrayList("photo_id_list", this.activity.selectedIds);
      bundle.putBoolean("first_in", this.activity.firstIn);
      bundle.putBoolean("first_in_all_check", this.activity.firstInAllChecked);
      intent.putExtra("data", bundle);
      intent.putExtra("text", this.activity.text);
      this.activity.startActivityForResult(intent, GalleryActivity.albumRequestCode);
    }
  }
}
