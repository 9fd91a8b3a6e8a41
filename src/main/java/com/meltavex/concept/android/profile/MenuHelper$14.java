/*
 * Handles the reply to the message posted by sendPageRequest. The chain of checks picks one
 * outcome: shared error handling, an invalid session, an API error message, or success versus
 * failure from the result field.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class MenuHelper$14 implements INetResponse {
  private MenuHelper helper;

  MenuHelper$14(MenuHelper helper) {
    this.helper = helper;
  }

  @Override
  public final void onResponse(final INetRequest ir, final JsonValue jv) {
    InputPublisherFragment.markGalleryOpened();
    // The assert checks only when assertions are enabled; otherwise a reply that is not a
    // JsonObject fails at the cast below.
    assert (jv instanceof JsonObject);
      final JsonObject result = (JsonObject) jv;
      // Only this first branch sends 9 and hands the reply to the activity.
      if (!ServiceProvider.isErrorCodeZero(result)
          && ServiceProvider.isSessionValid(result)
          && ServiceProvider.isErrorResponse(result)) {
        helper.handler.sendEmptyMessage(9);
        helper.fragment.getActivity().handleResponse(result);
      } else if (!ServiceProvider.isSessionValid(result)) {
        // Session Key失效时的提醒
        Methods.showToast(ServiceProvider.getErrorMessage(result), false);
      } else if (!ServiceProvider.isErrorResponse(result)) {
        // 处理API异常的处理
        final String errorMsg = ServiceProvider.getErrorMessage(result);
        if (errorMsg != null) {
          Methods.showToast(errorMsg, false);
        }
      } else {
        // Reached only when the error code is zero, the session is valid and isErrorResponse is
        // true; result 1 picks the success text.
        Methods.showToast((result.getLong("result") == 1) ? helper
            .getResourceString(R.string.send_success)
            : helper.getResourceString(R.string.send_renlu_fail), false);
        InputPublisherFragment.markPhotoOpened();
      }
  }
}
