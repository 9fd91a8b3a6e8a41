/*
 * Holds one member's user id, head URL and user name: the data a head-grid cell loads its image
 * from and opens a name card with.
 */
package com.meltavex.concept.android.lbsgroup.activities;

class LbsGroupHotActivityDetailFragment$AdapterItem{

   private LbsGroupHotActivityDetailFragment fragment;
   long userId;
   String headUrl;
   String userName;

   public LbsGroupHotActivityDetailFragment$AdapterItem(LbsGroupHotActivityDetailFragment fragment, long userId, String headUrl, String userName){
     this.userId = userId;
     this.headUrl = headUrl;
     this.userName = userName;
   }
}
