package com.meltavex.concept.android.lbsgroup.activities;

import android.view.View;

class LbsGroupHotActivityDetailFragment$2 implements Runnable {

   private LbsGroupHotActivityDetailFragment fragment;

   LbsGroupHotActivityDetailFragment$2(LbsGroupHotActivityDetailFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
    if (fragment.activityState == 0) {
      fragment.endedButton.setVisibility(View.GONE);
      if (fragment.userState == 0) {
          fragment.enrollButton.setVisibility(View.GONE);
          fragment.enrollHintView.setVisibility(View.GONE);
          fragment.refuseButton.setVisibility(View.GONE);
          fragment.acceptButton.setVisibility(View.GONE);
          fragment.cancelButton.setVisibility(View.VISIBLE);
          // isRoomOwner reads fragment.room, so the room argument must be present before this
          // runnable runs.
          if (fragment.isRoomOwner()) {
              fragment.logger.log("111 ");
              fragment.cancelButton.setText("取消活动");
          } else {
              fragment.logger.log("222 ");
              fragment.cancelButton.setText("我已报名");
          }
      } else {
          if (fragment.userState == 1) {
              fragment.enrollButton.setVisibility(View.GONE);
              fragment.enrollHintView.setVisibility(View.GONE);
              fragment.refuseButton.setVisibility(View.GONE);
              fragment.acceptButton.setVisibility(View.VISIBLE);
              fragment.cancelButton.setVisibility(View.GONE);
          } else {
              // A userState outside 0 to 2 matches no branch, so enroll, hint, refuse, accept and
              // cancel keep their earlier visibility; only the ended button is hidden.
              if (fragment.userState == 2) {
                  fragment.enrollButton.setVisibility(View.VISIBLE);
                  fragment.enrollHintView.setVisibility(View.VISIBLE);
                  fragment.refuseButton.setVisibility(View.VISIBLE);
                  fragment.acceptButton.setVisibility(View.GONE);
                  fragment.cancelButton.setVisibility(View.GONE);
              }
          }
      }
    } else {
        fragment.endedButton.setVisibility(View.VISIBLE);
        fragment.endedButton.setClickable(false);
        fragment.enrollButton.setVisibility(View.GONE);
        fragment.enrollHintView.setVisibility(View.GONE);
        fragment.refuseButton.setVisibility(View.GONE);
        fragment.acceptButton.setVisibility(View.GONE);
        fragment.cancelButton.setVisibility(View.GONE);
    }
   }
}
