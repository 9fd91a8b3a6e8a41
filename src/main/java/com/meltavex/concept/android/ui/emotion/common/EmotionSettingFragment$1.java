/*
 * Click handler for the title-bar edit button: it flips the fragment's editing flag, copies the
 * new value to EmotionDragListview.isEditing and EmotionSelectionDragFragment.setLoadingState, and
 * relabels the button 完成 (done) while editing and 编辑 (edit) otherwise.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.view.View;

class EmotionSettingFragment$1 implements View.OnClickListener {
  private EmotionSettingFragment fragment;

  EmotionSettingFragment$1(EmotionSettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (this.fragment.editing) {
      this.fragment.editing = false;
      EmotionDragListview.isEditing = this.fragment.editing;
      EmotionSelectionDragFragment.setLoadingState(this.fragment.editing);
      this.fragment.editButton.setText("编辑");
    } else {
      this.fragment.editing = true;
      EmotionDragListview.isEditing = this.fragment.editing;
      EmotionSelectionDragFragment.setLoadingState(this.fragment.editing);
      this.fragment.editButton.setText("完成");
    }
  }
}
