/*
 * Handles taps on the recent-photo strip and ignores positions past the end of the list. The
 * tapped photo is stored in cancelTokenRef and the remove-sound dialog opens when a big-emotion
 * key is pending. When sound data exists instead, the photo is stored the same way and the
 * remove-photo dialog opens. In every other case the photo is added directly.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.friends.at.view.AdapterView;

class InputPublisherFragment$16
  implements AdapterView.OnItemClickListener
{
  final InputPublisherFragment fragment;

  InputPublisherFragment$16(InputPublisherFragment ip)
  {
    fragment = ip;
  }

  public final void onItemClick(int position)
  {
    if (position < fragment.recentPhotoInfos.size())
    {
      InputPublisherFragment$RecentPhotoInfo photoInfo = (InputPublisherFragment$RecentPhotoInfo)fragment.recentPhotoInfos.get(position);
      if (photoInfo != null)
        if (fragment.hasPendingKey)
        {
          fragment.cancelTokenRef.set(photoInfo);
          fragment.showRemoveSoundDialog();
        }
        else if (fragment.soundData != null)
        {
          fragment.cancelTokenRef.set(photoInfo);
          fragment.activity.runOnUiThread(new InputPublisherFragment$16$1(this));
        }
        else
        {
          fragment.addRecentPhoto(photoInfo);
        }
    }
  }
}
