/*
 * Runnable queued after every create-album response to close the progress dialog on the UI thread.
 * Any exception thrown by dismiss is caught and ignored.
 */
package com.meltavex.concept.android.publisher;

class AlbumCreateFragment$7$1$2 implements Runnable {
  private AlbumCreateFragment$7$1 holder;

  AlbumCreateFragment$7$1$2(AlbumCreateFragment$7$1 holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    if (holder.outer.fragment.progressDialog != null) {
      try {
        holder.outer.fragment.progressDialog.dismiss();
      } catch (Exception e) {
      }
    }
  }
}
