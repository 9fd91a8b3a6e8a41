/*
 * Message wrapper that sends the room-creation IQ built from the contacts, with the CreateRoom
 * action as its reply handler; status changes are ignored.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class PublicAccountFocusFragment$17 extends ResponsableNodeMessage {
   private PublicAccountFocusFragment fragment;

   PublicAccountFocusFragment$17(PublicAccountFocusFragment fragment, Iq xnode, ResponseActionHandler handler) {
       super(xnode, handler);
   }

   @Override
   public void onStatusChanged(int status) {
   }
}
