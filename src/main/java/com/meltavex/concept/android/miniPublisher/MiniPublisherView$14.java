/*
 * Emotion button click handler that toggles between the emotion panel and the keyboard. It uses
 * mode.textEnabled as the flag that the panel is open. Opening hides the keyboard, swaps the icon
 * for the text-button image and shows the panel 200 ms later through MiniPublisherView$14$1.
 * Closing hides the panel and shows the keyboard again.
 */
package com.meltavex.concept.android.miniPublisher;

import android.view.View;
import com.meltavex.concept.android.R;

/**
 * 表情按钮
 */
class MiniPublisherView$14 implements View.OnClickListener {
   final MiniPublisherView owner;

   MiniPublisherView$14(MiniPublisherView miniPublisherView) {
      owner = miniPublisherView;
   }

   @Override
   public void onClick(View view) {
      owner.hideAtBar();
      if (!owner.mode.textEnabled) {
         // 表情按钮背景
         owner.emotionToggle.setImageResource(R.drawable.v5_0_1_chat_text_button);
         if (owner.topView != null) {
            owner.topView.setDispatchSwitch(true);
         }
         // 隐藏键盘
         owner.hideKeyboard();
         owner.handler.postDelayed(new MiniPublisherView$14$1(this), 200L);
         owner.mode.textEnabled = true;
         owner.sendButton.setVisibility(View.VISIBLE);
      } else {
         // 小表情背景
         owner.emotionToggle.setImageResource(R.drawable.minipublisher_button_emotion_selector);
         // 表情布局设置为不可见
         owner.emotionPanel.setVisibility(View.GONE);
         // 显示键盘
         owner.showKeyboard();
         owner.mode.textEnabled = false;
      }
   }
}
