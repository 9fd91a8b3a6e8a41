/*
 * Feeds CustomAdapter the avatar URL and click behaviour for each member in a group profile strip.
 * Tapping an avatar opens that member's name card, and the "more" action opens the full member
 * list for groupId with the stored mode. The constructor also sizes the strip's layout from
 * CustomAdapter's getSizes.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.lbsgroup.groupprofile.LbsGroupMembersFragment;
import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.innerlist.CustomAdapter;
import com.meltavex.concept.android.ui.EqualSpaceLayout;
import com.meltavex.concept.android.ui.base.BaseActivity;

public class GroupProfileMemberAdapter extends CustomAdapter {

      Activity activity4;
      
      long groupId;
      
      int mode;
      
      private GroupProfileMemberAdapter(EqualSpaceLayout glr,BaseActivity activity,long groupId,int mode) {
           super(glr, activity);
          this.activity4 = activity;
          this.groupId = groupId;
          this.mode = mode;
      	// size[0] is used as the width and size[1] as the height. The RelativeLayout params assume
      	// the strip sits inside a RelativeLayout.
      	int[] size= getSizes();
      	glr.setLayoutParams(new RelativeLayout.LayoutParams(size[0], size[1]));
      }

      
      private OnClickListener createClickListener(final FreshmanMembersData memberData){
           return  new OnClickListener() {
                       @Override
                       public void onClick(View v) {
						 NameCardDialog.start(activity4, memberData.userId, memberData.userName, 0);
                       }
                  };
      }
      
      
      
    

      private static String getMemberName(FreshmanMembersData member){
            if (null != member) {
				return member.headUrl;
			}else {
				return "";
			}
            
      }

      @Override
      public final OnClickListener getMoreClickListener() {
           return new OnClickListener() {
                
                @Override
                public void onClick(View view) {
                     LbsGroupMembersFragment.open(activity4, groupId, mode);
                }
           };
      }

      @Override
      public final String getItemUrl(Object item) {
          FreshmanMembersData member=((FreshmanMembersData) item);
          // A null item yields an empty URL instead of throwing.
          if (null != member) {
        	  return member.headUrl;
          }
          return "";
      }

      @Override
      public final OnClickListener getItemClickListener(Object item) {
           return createClickListener((FreshmanMembersData) item);
      }
}
