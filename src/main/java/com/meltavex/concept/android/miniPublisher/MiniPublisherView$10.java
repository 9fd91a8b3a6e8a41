/*
 * Watches the edit text. Each change goes to the at-mention logic when the mode supports mentions
 * and is mirrored into pendingText and the mode's content. The handler also recolours the send
 * button and enforces the 140-character budget. Nothing is mirrored while atLogic is null, so
 * edits made before initAtLogic runs are lost to the mode.
 */
package com.meltavex.concept.android.miniPublisher;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meltavex.concept.android.publisher.PublisherEditText;

class MiniPublisherView$10 implements TextWatcher {
   private MiniPublisherView owner;
   MiniPublisherView$10(MiniPublisherView miniPublisherView) {
      owner = miniPublisherView;
   }

   @Override
   public void afterTextChanged(Editable editable) {
      if (owner.atLogic != null) {
         if (owner.mode.isAtSupported())
            owner.atLogic.afterTextChanged(editable);
         owner.pendingText = editable.toString();
         owner.mode.setContent(owner.pendingText);
      }
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start,
         int count, int after) {
      if ((owner.atLogic != null) && (owner.mode.isAtSupported()))
         owner.atLogic.onBeforeTextChanged(text, start, count, after);
   }

   /**
    * 调整输入框行数、剩余字数和发送按钮
    */
   @Override
   public void onTextChanged(CharSequence text, int start,
         int before, int count) {
      if (owner.atLogic != null) {
         if ((owner.atLogic.isPrivacyAllowed()) && (owner.mode.isAtSupported())){
            owner.atLogic.onTextChanged(text, start, before, count);
         }
         MiniPublisherView.updateSendButtonOf(owner, text);
         // The budget is the PublisherEditText.countMentionChars count plus the mode's extra
         // length. With 130 counted chars and an extra length of 15 the sum is 145, which passes
         // 140, so the box drops to two lines and the counter shows -5 in red.
         if (PublisherEditText.countMentionChars(text) + owner.mode.getExtraLength() > 140) {
            owner.editText.setMaxLines(2);
            owner.limitText.setVisibility(View.VISIBLE);
            owner.limitText.setText(String
                  .valueOf(140 - PublisherEditText.countMentionChars(text)
                        - owner.mode.getExtraLength()));
            owner.limitText.setTextColor(Color.RED);
         } else {
            owner.editText.setMaxLines(3);
            owner.limitText.setVisibility(View.GONE);
         }
      }
   }
}
