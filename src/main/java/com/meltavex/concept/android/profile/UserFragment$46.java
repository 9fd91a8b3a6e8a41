/*
 * Receives the group-list response and passes it, with its request, to UserFragment$46$1 through
 * the fragment's runOnUiThread2, so all view changes happen inside that runnable.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

 class UserFragment$46 implements INetResponse {
 final UserFragment fragment;

  UserFragment$46(final UserFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResponse(final INetRequest request, final JsonValue value) {
    this.fragment.runOnUiThread2(new UserFragment$46$1(this, value, request));
  }
}
