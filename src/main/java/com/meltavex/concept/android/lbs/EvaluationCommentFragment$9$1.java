/*
 * UI-thread handler for the reply to a comment sent from the publisher through sendComment. It
 * shows the flipper view again if there is one, then picks a toast. For an object that passes
 * checkResponse, result 1 shows the first string and any other result shows the second, both with
 * the false flag. Unlike the handler-message path, it never calls markPhotoOpened.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

class EvaluationCommentFragment$9$1
  implements Runnable
{
  private EvaluationCommentFragment$9 callback;
  private JsonValue value;
  private INetRequest request;

  EvaluationCommentFragment$9$1(EvaluationCommentFragment$9 callback, JsonValue value, INetRequest request)
  {
    this.callback = callback;
    this.value = value;
    this.request = request;
  }

  @Override
  public void run()
  {
    if (this.callback.fragment.hasFlipperView())
      this.callback.fragment.showFlipperView();
    if ((this.value != null) && ((this.value instanceof JsonObject)))
    {
      JsonObject jsonObject = (JsonObject)this.value;
      // If checkResponse rejects the object, this Runnable shows no toast.
      if (Methods.checkResponse(this.request, jsonObject))
      {
        Methods.showToast((int)jsonObject.getNum("result") == 1 ? RenrenApplication.getApplication().getResources().getString(R.string.CheckInCommentFragment_java_1)
            : RenrenApplication.getApplication().getResources().getString(R.string.CheckInCommentFragment_java_2), false);
      }
    }
    else
    {
      Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.CheckInCommentFragment_java_2), true);
    }
    // Loading is cleared on every result. A null or non-object value shows the
    // second toast.
    this.callback.fragment.setLoadingState(false);
  }
}
