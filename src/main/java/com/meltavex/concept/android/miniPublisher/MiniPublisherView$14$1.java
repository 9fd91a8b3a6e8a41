/*
 * Runs 200 ms after the emotion button asks for the panel. It shows the default emotion tab, makes
 * the panel visible and offers the emotion store guide once. The guide flag is stored only when
 * the context is a BaseActivity and showGuidePage reports the guide shown, so an attempt that
 * fails is tried again on the next open.
 */
package com.meltavex.concept.android.miniPublisher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.emotion.common.EmotionComponent;
import com.meltavex.concept.android.R;

class MiniPublisherView$14$1 implements Runnable {

   private MiniPublisherView$14 owner;

   @Override
   public void run() {

      EmotionComponent c = owner.owner.emotionComponent;
      ImageView emotionBtn = owner.owner.emotionToggle;
      c.showDefaultTab();
      owner.owner.emotionPanel.setVisibility(View.VISIBLE);
      if (!SettingManager.getInstance().isEmotionGuideShown()) {
         Context context = owner.owner.getContext();
         if (context != null
               && (context instanceof BaseActivity)
               && ((BaseActivity) owner.owner.getContext()).showGuidePage(
                     R.drawable.guide_emotion_store)) {
            SettingManager.getInstance().setEmotionGuideShown(true);

         }
      }

   }

   MiniPublisherView$14$1(MiniPublisherView$14 owner) {
      this.owner = owner;
   }
}
