package com.meltavex.concept.android.miniPublisher;

import android.widget.CompoundButton;

import com.meltavex.concept.android.utils.Methods;

class MiniPublisherView$2 implements CompoundButton.OnCheckedChangeListener {
   private MiniPublisherView owner;
   MiniPublisherView$2(MiniPublisherView paramMiniPublisherView) {
      owner = paramMiniPublisherView;
   }
   /**
    * The shown count is the like count plus or minus one and is not written back to LikeData. With
    * like disabled the count starts from 0.
    */
   @Override
   public void onCheckedChanged(CompoundButton paramCompoundButton,
         boolean paramBoolean) {
      int i = 0;
      if (owner.mode.isLikeEnabled()) {
      //得到点赞数量
      i = owner.mode.getLikeData().getCount();
      }
      //点了赞就赞数++
      if (paramBoolean){
      i+=1;
      }else{
         i-=1;
      }
      if (i <= 0) {
         owner.likeCountText.setText("");
      } else {
         owner.likeCountText.setText(Methods.formatCount(i));
      }
   }
}
