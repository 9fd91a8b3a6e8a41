/*
 * Ends a failed create-room request. It hides the loading view and shows the
 * share_request_exception toast.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

class FeedShareDialogRoomRequestDone implements Runnable {
  private FeedShareDialogRoomRequest owner;

  FeedShareDialogRoomRequestDone(FeedShareDialogRoomRequest owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.dialog.hideLoading();
    Methods.showToastId(R.string.share_request_exception, true);
  }
}
