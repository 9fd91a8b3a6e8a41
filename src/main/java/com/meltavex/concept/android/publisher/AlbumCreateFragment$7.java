/*
 * Click handler for the title-bar OK button. It validates the form in order: a blank title sets an
 * error on the title field, and an unchanged default privacy label shows a toast. The password
 * type with a blank description sets an error on the description field. Only when every check
 * passes does it show the progress dialog, submit through ServiceProvider.createAlbum with an
 * AlbumCreateFragment$7$1 callback, and hide the soft keyboard.
 */
package com.meltavex.concept.android.publisher;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;

class AlbumCreateFragment$7 implements View.OnClickListener {
  final AlbumCreateFragment fragment;

  AlbumCreateFragment$7(AlbumCreateFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    String text = fragment.titleEditText.getText().toString().trim();
    String decription = fragment.descriptionEditText.getText().toString();
    // This check reads the label's displayed text rather than selectedType. Until the dialog's OK
    // has set a type, the label still shows DEFAULT_TYPE_LABEL and submission is refused.
    String labelText = fragment.privacyText.getText().toString();
    if (text.trim().length() == 0) {
      fragment.titleEditText.requestFocus();
      fragment.titleEditText.setError(RenrenApplication.getApplication().getResources().getString(R.string.err_empty_name));
    } else if (fragment.DEFAULT_TYPE_LABEL.equals(labelText)) {
      Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.album_privacy_cb4), false);
    } else if (decription.trim().length() == 0 && fragment.PASSWORD_LABEL.equals(fragment.selectedType)) {
      fragment.descriptionEditText.requestFocus();
      fragment.descriptionEditText.setError(RenrenApplication.getApplication().getResources().getString(R.string.err_empty_pwd));
    } else {
      fragment.progressDialog.show();
      
      // Sends the trimmed title, the confirmed type id and the untrimmed description. The callback
      // also keeps the title so the success Intent can report it.
      ServiceProvider.createAlbum(
              text,
              fragment.selectedTypeId == 0 ? 0 : fragment.selectedTypeId,
              decription,
              "",
              "",
              new AlbumCreateFragment$7$1(this, text), false
      );
      ((InputMethodManager) fragment.hostActivity
              .getSystemService(Context.INPUT_METHOD_SERVICE))
              .hideSoftInputFromWindow(fragment.titleEditText.getWindowToken(), 0);
    }
  }
 

}
