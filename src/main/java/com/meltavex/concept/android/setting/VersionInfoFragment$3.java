/*
 * Positive-button listener of the update dialog. It opens the fragment's downloadUrl through
 * Methods.openWebLink, using the activity captured in the fragment's onCreate.
 */
package com.meltavex.concept.android.setting;

import android.view.View;

import com.meltavex.concept.android.utils.Methods;

class VersionInfoFragment$3 implements View.OnClickListener {
   private VersionInfoFragment fragment;

   VersionInfoFragment$3(VersionInfoFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      Methods.openWebLink(this.fragment.downloadUrl, this.fragment.activity);
   }
}
