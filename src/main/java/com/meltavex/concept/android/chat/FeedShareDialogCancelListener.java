/*
 * Closes the share dialog without sending. If a view holds focus, its soft keyboard is hidden
 * first, because getWindowToken needs that focused view.
 */
package com.meltavex.concept.android.chat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FeedShareDialogCancelListener implements View.OnClickListener {
  private FeedShareDialog dialog;

  FeedShareDialogCancelListener(FeedShareDialog d) {
    this.dialog = d;
  }

  public void onClick(View v) {
    if (this.dialog.getCurrentFocus() != null) {
      InputMethodManager imm = (InputMethodManager)this.dialog.context.getSystemService("input_method");
      imm.hideSoftInputFromWindow(this.dialog.getCurrentFocus().getWindowToken(), 2);
    }
    this.dialog.dismiss();
  }
}
