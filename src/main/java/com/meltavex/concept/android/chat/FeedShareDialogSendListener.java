/*
 * Handles the Send button. It picks the target in a fixed order: a session, then a room, then a
 * single selected contact. If none of those apply, it creates a room for several contacts.
 * Afterwards it hides the keyboard and dismisses the dialog.
 */
package com.meltavex.concept.android.chat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Contact;

class FeedShareDialogSendListener implements View.OnClickListener {
  private FeedShareDialog dialog;

  FeedShareDialogSendListener(FeedShareDialog d) {
    this.dialog = d;
  }

  public void onClick(View v) {
    String comment = null;
    // The comment is taken from the box even when it is hidden, and an empty string is passed on
    // as is. sendMessageTo then skips the text message for it.
    if (this.dialog.commentEdit.getText() != null) {
      comment = this.dialog.commentEdit.getText().toString();
    }
    if (this.dialog.session != null) {
      this.dialog.sendMessageTo(Long.parseLong(this.dialog.session.sid), this.dialog.session.source, comment);
    }
    else if (this.dialog.room != null) {
      this.dialog.sendMessageTo(Long.parseLong(this.dialog.room.roomId), MessageSource.GROUP, comment);
    }
    else if (this.dialog.selectedContacts.size() == 1) {
      Contact contact = (Contact)this.dialog.selectedContacts.get(0);
      this.dialog.sendMessageTo(Long.parseLong(contact.userId), MessageSource.SINGLE, comment);
    }
    else if (this.dialog.selectedContacts.size() > 1) {
      // This is asynchronous. The dialog is dismissed below before the room exists, and the later
      // callbacks still reach this dialog object through its fields.
      this.dialog.createGroupAndSend();
    }

    if (this.dialog.getCurrentFocus() != null) {
      InputMethodManager imm = (InputMethodManager)this.dialog.context.getSystemService("input_method");
      imm.hideSoftInputFromWindow(this.dialog.getCurrentFocus().getWindowToken(), 2);
    }
    this.dialog.dismiss();
  }
}
