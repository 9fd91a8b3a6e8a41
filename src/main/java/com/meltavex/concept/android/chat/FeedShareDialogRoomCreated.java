/*
 * Runs after the room is created. It hides the loading view, reads the comment, and sends the feed
 * and comment to the new room as a GROUP message. It then empties the dialog's contact list.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.utils.Methods;

class FeedShareDialogRoomCreated implements Runnable {
  private Room room;
  private FeedShareDialogCreateRoom outer;

  FeedShareDialogRoomCreated(FeedShareDialogCreateRoom outer, Room room) {
    this.outer = outer;
    this.room = room;
  }

  public void run() {
    Methods.traceDetailed(null, "wyf", "onProcessNode create room");

    outer.dialog.hideLoading();

    Methods.traceDetailed(null, "wyf", "create room return name " + 
      this.room.roomName);
    String comment = null;
    if (this.outer.dialog.commentEdit.getText() != null)
      comment = this.outer.dialog.commentEdit.getText().toString();
    // Long.parseLong throws NumberFormatException if the room id is not numeric, so nothing is
    // sent in that case.
    this.outer.dialog.sendMessageTo(Long.parseLong(this.room.roomId), MessageSource.GROUP, comment);
    // This clears the same list object the dialog was given, so the caller's selection is emptied
    // too.
    this.outer.dialog.selectedContacts.clear();
  }
}
