/*
 * Cancels a pending reply. Only when a reply prefix is set does it clear the prefix, hide the
 * clear button, reset the hold label to its prompt without a name and empty the edit text.
 */
package com.meltavex.concept.android.miniPublisher;

import android.text.TextUtils;
import android.view.View;

class MiniPublisherView$4 implements View.OnClickListener {
   private MiniPublisherView owner;
   MiniPublisherView$4(MiniPublisherView miniPublisherView) {
      owner = miniPublisherView;
   }

   @Override
   public void onClick(View view) {
      if (!TextUtils.isEmpty(owner.mode.getReplyPrefix())) {
         owner.mode.setReplyPrefix("");
         owner.clearReplyButton.setVisibility(View.GONE);
         owner.holdLabel.setText("按住回复");
         // 清空输入框文字
         owner.editText.setText("");
      }

   }

}
