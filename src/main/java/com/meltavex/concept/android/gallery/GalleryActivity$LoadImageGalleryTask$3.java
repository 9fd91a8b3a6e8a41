/*
 * Scroll listener installed on the float text layout; on larger galleries it pauses the image
 * worker while the grid flings and resumes it otherwise.
 */
package com.meltavex.concept.android.gallery;

import android.widget.AbsListView;

class GalleryActivity$LoadImageGalleryTask$3
  implements AbsListView.OnScrollListener
{
  private GalleryActivity$LoadImageGalleryTask task;

  GalleryActivity$LoadImageGalleryTask$3(GalleryActivity$LoadImageGalleryTask task)
  {
    this.task = task;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Scroll events before onPostExecute sets the adapter are ignored.
    if (this.task.activity.adapter == null)
      return;
    // Pausing applies only when more than 20 images were loaded; with 20 or fewer, every state
    // change unpauses the worker.
    if (this.task.activity.loadedCount > 20)
    {
      switch (scrollState)
      {
      case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        this.task.activity.imageWorker.setPauseWork(false);
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        this.task.activity.imageWorker.setPauseWork(false);
        break;
      // Only a fling pauses loading; idle and touch scrolling both resume it.
      case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        this.task.activity.imageWorker.setPauseWork(true);
        break;
      default:
        break;
      }
    }
    else
    {
      this.task.activity.imageWorker.setPauseWork(false);
    }
  }
}
