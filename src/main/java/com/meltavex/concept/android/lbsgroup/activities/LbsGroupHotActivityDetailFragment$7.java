/*
 * Click listener of the cancel button, whose meaning depends on who the user is. For the room
 * owner it opens a confirmation dialog whose positive button ($7$2) cancels the whole activity.
 * For anyone else it logs statistics event "1" and opens a dialog whose positive button ($7$4)
 * withdraws the user's enrollment. In both dialogs the negative button has an empty click handler.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.view.View;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;

class LbsGroupHotActivityDetailFragment$7 implements View.OnClickListener {

   final LbsGroupHotActivityDetailFragment fragment;

   LbsGroupHotActivityDetailFragment$7(LbsGroupHotActivityDetailFragment fragment) {
    this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
     // isRoomOwner needs fragment.room to be set before the cancel button can be clicked.
     if(fragment.isRoomOwner() == true){
        new RenrenConceptDialog.Builder(fragment.getActivity())
               .setMessage("是否确定要取消该活动?")
               .setPositiveButton("确定", new LbsGroupHotActivityDetailFragment$7$2(this))
              .setNegativeButton("取消", new LbsGroupHotActivityDetailFragment$7$1(this))
              .create()
              .show();

     }else {
      StatisticsManager.logGActivity(String.valueOf(1));
        RenrenConceptDialog dialog = new RenrenConceptDialog.Builder(fragment.getActivity())
              .setMessage("是否取消报名,不再参加此活动?")
              .setPositiveButton("是", new LbsGroupHotActivityDetailFragment$7$4(this))
              .setNegativeButton("我点错了", new LbsGroupHotActivityDetailFragment$7$3(this))
              .create();

       fragment.getActivity().getWindowManager();
       fragment.getActivity().getWindow().getAttributes();
       dialog.show();
     }
   }
}
