/*
 * Runs on the UI thread after AlbumCreateFragment$7$1 has accepted a create-album response. When
 * result is 1, it builds an Intent with the new album id, the submitted title and a visibility
 * code mapped from the selected privacy label. It passes that Intent to the host activity as
 * RESULT_OK, shows a success toast and finishes the activity. Any other result does nothing here,
 * and a separate runnable dismisses the progress dialog.
 */
package com.meltavex.concept.android.publisher;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

class AlbumCreateFragment$7$1$1 implements Runnable {
  private JsonObject json;
  private AlbumCreateFragment$7$1 holder;

  AlbumCreateFragment$7$1$1(AlbumCreateFragment$7$1 holder, JsonObject json) {
    this.holder = holder;
    this.json = json;
  }

  @Override
  public void run() {
    if (1 == json.getNum("result")) {
      Intent intent = new Intent();
      intent.putExtra("id", json.getNum("album_id"));
      intent.putExtra("title", holder.albumName);
      intent.putExtra("type", 0);
      // Mapping: no selection gives visible 0, public 99, friends 1, password 0 plus has_password
      // 1, and self -1. A label that matches none of these leaves "visible" out of the Intent.
      if (TextUtils.isEmpty(holder.outer.fragment.selectedType)) {
        intent.putExtra("visible", 0);
      } else if (holder.outer.fragment.selectedType.equals(holder.outer.fragment.PUBLIC_LABEL)) {
        intent.putExtra("visible", 99);
      } else if (holder.outer.fragment.selectedType.equals(holder.outer.fragment.FRIENDS_LABEL)) {
        intent.putExtra("visible", 1);
      } else if (holder.outer.fragment.selectedType.equals(holder.outer.fragment.PASSWORD_LABEL)) {
        intent.putExtra("visible", 0);
        intent.putExtra("has_password", 1);
      } else if (holder.outer.fragment.selectedType.equals(holder.outer.fragment.SELF_LABEL)) {
        intent.putExtra("visible", -1);
      }
      intent.putExtra("type", 0);
      // setResult is called before finish so the calling activity receives this Intent.
      holder.outer.fragment.hostActivity.setResult(Activity.RESULT_OK, intent);
      Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.create_album_success), true);
      holder.outer.fragment.hostActivity.finish();
    }

  }
}
