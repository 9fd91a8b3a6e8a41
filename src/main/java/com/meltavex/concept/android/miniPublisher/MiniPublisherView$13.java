/*
 * Sends a selected cool emotion. The mode's content is swapped for the emotion while
 * onSendCoolEmotion runs. The bar then resets to idle with its text cleared, and the earlier draft
 * is handed to the save listener. Nothing happens without a sendCoolEmotionListener.
 */
package com.meltavex.concept.android.miniPublisher;

import com.meltavex.concept.android.ui.emotion.common.EmotionComponent;

import com.meltavex.concept.android.ui.emotion.common.EmotionComponent.CoolEmotionSelectListener;

class MiniPublisherView$13 implements EmotionComponent.CoolEmotionSelectListener {
   private MiniPublisherView owner;

   MiniPublisherView$13(MiniPublisherView owner) {
      this.owner = owner;
   }

   @Override
   public final void onEmotionSelected(String emotion) {
      if (owner.sendCoolEmotionListener != null) {
         String tempMessage = owner.mode.getContent();
         owner.mode.setContent(emotion);
         owner.sendCoolEmotionListener.onSendCoolEmotion(owner.mode);
         MiniPublisherView.resetToIdleOf(owner, true);
         MiniPublisherView.saveTextOf(owner, tempMessage);

      }
   }
}
