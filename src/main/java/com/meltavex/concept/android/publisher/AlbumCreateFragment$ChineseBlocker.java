/*
 * TextWatcher on the description field that removes freshly inserted text if any inserted
 * character falls in a block matched by isCjkChar. onTextChanged records the inserted range and
 * its text. afterTextChanged scans that text and, on a match, deletes the whole range and places
 * the cursor at its start. For example, pasting "x中" at position 2 records start 2 and end 4; 中
 * matches, so both characters are removed and the cursor returns to 2.
 */
package com.meltavex.concept.android.publisher;

import android.text.Editable;
import android.text.TextWatcher;

class AlbumCreateFragment$ChineseBlocker implements TextWatcher {
  private int start;
  private int end;
  private CharSequence pendingText;
  private AlbumCreateFragment fragment;

  AlbumCreateFragment$ChineseBlocker(AlbumCreateFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (pendingText == null || pendingText.length() == 0) {
      return;
    }
    boolean containsSensitiveChar = false;
    for (int i = 0; i < pendingText.length(); i++) {
      if (AlbumCreateFragment.isCjkChar(pendingText.charAt(i))) {
        containsSensitiveChar = true;
        break;
      }
    }
    if (containsSensitiveChar) {
      // The delete triggers this watcher again with count 0, which clears pendingText. The nested
      // afterTextChanged call therefore returns early instead of deleting again.
      s.delete(start, end);
      fragment.descriptionEditText.setSelection(start);
      start = 0;
    }

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
                                int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Deletions and replacements that insert nothing clear the pending text, so afterTextChanged
    // leaves them alone.
    if (count > 0) {
      this.start = start;
      this.end = this.start + count;
      pendingText = s.subSequence(this.start, this.end);
    } else {
      pendingText = null;
      this.end = 0;
    }
  }

}
