/*
 * Updates the like count label when the like box changes. It starts from the mode's like count (0
 * when likes are disabled) and adds or subtracts one: a stored count of 5 shows 6 when checked and
 * 4 when unchecked. A result of 0 or less shows an empty label.
 */
package com.meltavex.concept.android.miniPublisher;

import android.widget.CompoundButton;

import com.meltavex.concept.android.utils.Methods;

class MiniPublisherView$2 implements CompoundButton.OnCheckedChangeListener {
   private MiniPublisherView owner;
   MiniPublisherView$2(MiniPublisherView miniPublisherView) {
      owner = miniPublisherView;
   }
   @Override
   public void onCheckedChanged(CompoundButton buttonView,
         boolean isChecked) {
      int likeCount = 0;
      if (owner.mode.isLikeEnabled()) {
      //得到点赞数量
      likeCount = owner.mode.getLikeData().getCount();
      }
      //点了赞就赞数++
      if (isChecked){
      likeCount+=1;
      }else{
         likeCount-=1;
      }
      if (likeCount <= 0) {
         owner.likeCountText.setText("");
      } else {
         owner.likeCountText.setText(Methods.formatCount(likeCount));
      }
   }
}
