/*
 * Negative-button handler for the recommend dialog that the share receiver builds: cancelling only
 * closes the dialog, so nothing is sent.
 */
package com.meltavex.concept.android.chat;

import android.content.DialogInterface;

class PublicAccountFocusFragment$1$1 implements DialogInterface.OnClickListener {
   private PublicAccountFocusFragment$1 receiver;
   PublicAccountFocusFragment$1$1(PublicAccountFocusFragment$1 receiver) {
   }
   @Override
   public void onClick(DialogInterface dialog, int which) {
       dialog.dismiss();
   }
}
