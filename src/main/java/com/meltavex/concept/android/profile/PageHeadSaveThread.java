/*
 * Writes a profile to the page head table on a separate thread. run clears the table through the
 * page head DAO and then inserts the given profile. The table name is the same literal as
 * pageHeadTableName in ProfileDataHelper.
 */
package com.meltavex.concept.android.profile;

import android.content.Context;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.ProfileHeadDAO;

class PageHeadSaveThread extends Thread
{
   private ProfileDataHelper helper;
   private Context context;
   private ProfileModel profile;

   PageHeadSaveThread(ProfileDataHelper helper, Context context, ProfileModel profile)
   {
      this.helper = helper;
      this.context = context;
      this.profile = profile;
   }

   @Override
   public void run() {
      // Any exception from either DAO call is printed and dropped, so the starting thread never
      // learns of a failure. If the clear succeeds and the insert throws, the table is left
      // cleared.
      try {
         ((ProfileHeadDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_PAGEHEAD)).clearProfileHead(this.context, "profile_pagehead");
         ((ProfileHeadDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_PAGEHEAD)).insertProfileHead(
            this.profile, this.context, "profile_pagehead");
      } catch (Exception ignored) {
         ignored.printStackTrace();
      }
   }
}
