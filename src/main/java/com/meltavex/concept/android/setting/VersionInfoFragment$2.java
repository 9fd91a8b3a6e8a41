/*
 * Negative-button listener of the update dialog; its onClick takes no action of its own.
 */
package com.meltavex.concept.android.setting;

import android.view.View;

class VersionInfoFragment$2 implements View.OnClickListener {
   private VersionInfoFragment fragment;

   VersionInfoFragment$2(VersionInfoFragment fragment) {
   }

   @Override
   public void onClick(View view) {
   }
}
