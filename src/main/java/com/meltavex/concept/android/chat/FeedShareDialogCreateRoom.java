/*
 * Creates the chat room for a multi-contact share and relays the server's reply to the dialog. The
 * reply is posted through the dialog's sizeHandler, so the UI work runs on that handler's thread.
 * Success hands the new room to FeedShareDialogRoomCreated; an error node goes to
 * FeedShareDialogRoomFailed.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;

class FeedShareDialogCreateRoom extends CreateRoom {
  final FeedShareDialog dialog;

  FeedShareDialogCreateRoom(FeedShareDialog d, ArrayList contacts) {
    super(contacts);
    this.dialog = d;
  }

  private void handleRoomError(Iq iq) {
    super.onReceiveErrorNode(iq);
    this.dialog.sizeHandler.post(new FeedShareDialogRoomFailed(this, iq));
  }

  @Override
  public final void onProcessNode(Iq iq) {
    super.onProcessNode(iq);
    // The room is read after the superclass has processed the reply, then handed to the posted
    // task.
    Room room = this.room;
    this.dialog.sizeHandler.post(new FeedShareDialogRoomCreated(this, room));
  }

  @Override
  public final void onRecvNode(XMPPNode xmppNode)
  {
    // The cast assumes every node delivered here is an Iq; any other type throws
    // ClassCastException.
    onProcessNode((Iq)xmppNode);
  }

  @Override
  public final void onReceiveErrorNode(XMPPNode xmppNode)
  {
    Iq iq = (Iq)xmppNode;

    super.onReceiveErrorNode(iq);
    this.dialog.sizeHandler.post(new FeedShareDialogRoomFailed(this, iq));
  }
}
