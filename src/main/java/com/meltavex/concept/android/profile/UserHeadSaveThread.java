/*
 * Writes a profile to the user head table on a separate thread. run clears the table through the
 * user head DAO and then inserts the given profile. It does not take ProfileDataHelper's lock and
 * does not touch its cached profile or saveCount.
 */
package com.meltavex.concept.android.profile;

import android.content.Context;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.ProfileHeadDAO;

class UserHeadSaveThread extends Thread
{
   private ProfileDataHelper helper;
   private Context context;
   private ProfileModel profile;

   UserHeadSaveThread(ProfileDataHelper helper, Context context, ProfileModel profile)
   {
      this.helper = helper;
      this.context = context;
      this.profile = profile;
   }

   @Override
   public void run() {
      // Exceptions are printed and dropped. If the insert throws after the clear succeeds, the
      // table stays cleared while the helper's cache may still hold a profile.
      try {
         ((ProfileHeadDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_USERHEAD)).clearProfileHead(this.context, "profile_userhead");
         ((ProfileHeadDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_USERHEAD)).insertProfileHead(
            this.profile, this.context, "profile_userhead");
      } catch (Exception ignored) {
         ignored.printStackTrace();
      }
   }
}
