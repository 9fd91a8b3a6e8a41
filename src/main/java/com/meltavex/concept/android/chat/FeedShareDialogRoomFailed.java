/*
 * Handles a room-creation error node. It hides the loading view and shows the node's error message
 * in a toast.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.utils.Methods;

class FeedShareDialogRoomFailed implements Runnable {
  private Iq iq;
  private FeedShareDialogCreateRoom outer;

  FeedShareDialogRoomFailed(FeedShareDialogCreateRoom outer, Iq iq) {
    this.outer = outer;
    this.iq = iq;
  }

  public void run() {
    Methods.traceDetailed(null, "wyf", "onReceiveErrorNode create room");

    outer.dialog.hideLoading();
    String msg = this.iq.getErrorMsg();
    Methods.showToast(msg, true);
  }
}
