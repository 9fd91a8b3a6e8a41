/*
 * Wraps the create-room request so the dialog hears about status changes. Status 5 or 3 posts
 * FeedShareDialogRoomRequestDone, which ends the loading state with an exception toast; all other
 * statuses are ignored here.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class FeedShareDialogRoomRequest extends ResponsableNodeMessage {
  final FeedShareDialog dialog;

  FeedShareDialogRoomRequest(FeedShareDialog d, Iq xn, ResponseActionHandler callback) {
    super(xn, callback);
    this.dialog = d;
  }

  public void onStatusChanged(int status) {
    switch (status) {
    // Case 5 falls through to case 3, so both statuses post the same task.
    case 5:
    case 3:
      this.dialog.sizeHandler.post(new FeedShareDialogRoomRequestDone(this));
    }
  }
}
