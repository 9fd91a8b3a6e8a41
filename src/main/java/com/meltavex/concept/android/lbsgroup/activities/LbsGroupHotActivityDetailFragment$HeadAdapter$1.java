/*
 * Click listener of one head cell. It reads the member at the stored position from the adapter's
 * items at click time, so after setItems it reads from the new list. It then opens a name card for
 * that user id and name, with 0 as the last argument.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.view.View;

import com.meltavex.concept.android.profile.NameCardDialog;

class LbsGroupHotActivityDetailFragment$HeadAdapter$1 implements View.OnClickListener {

   private LbsGroupHotActivityDetailFragment$HeadAdapter adapter;
   private int position;

   LbsGroupHotActivityDetailFragment$HeadAdapter$1(LbsGroupHotActivityDetailFragment$HeadAdapter adapter, int pos) {
      this.adapter = adapter;
      this.position = pos;
   }

   @Override
   public void onClick(View view) {
     NameCardDialog.start(adapter.fragment.getActivity(),
                          ((LbsGroupHotActivityDetailFragment$AdapterItem) adapter.items.get(position)).userId,
                          ((LbsGroupHotActivityDetailFragment$AdapterItem) adapter.items.get(position)).userName, 0);
   }
}
