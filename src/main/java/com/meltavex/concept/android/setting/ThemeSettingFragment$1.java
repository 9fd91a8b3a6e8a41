/*
 * Click handler for the theme screen's edit button. Each tap flips the fragment's editing flag and
 * switches the ThemeSelectionFragment adapter into or out of edit mode. It also swaps the button
 * label between its two texts.
 */
package com.meltavex.concept.android.setting;

import android.view.View;

class ThemeSettingFragment$1 implements View.OnClickListener {
   private ThemeSettingFragment fragment;

   ThemeSettingFragment$1(ThemeSettingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // The cast throws ClassCastException if getTopFragment() returns anything other than a
      // ThemeSelectionFragment.
      if(this.fragment.editing) {
         ((ThemeSelectionFragment)this.fragment.getTopFragment()).adapter.exitEditMode();
         this.fragment.editing = false;
         this.fragment.editButton.setText("编辑");
      } else {
         ((ThemeSelectionFragment)this.fragment.getTopFragment()).adapter.enterEditMode();
         this.fragment.editing = true;
         this.fragment.editButton.setText("完成");
      }

   }
}
