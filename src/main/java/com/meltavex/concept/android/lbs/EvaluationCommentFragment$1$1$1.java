/*
 * Runs on the UI thread once the comment post started by handler message 0 returns. It clears the
 * loading state, shows the flipper view again if there is one, and turns the server reply into a
 * toast. For an object that passes checkResponse, result 1 shows the first string and also calls
 * InputPublisherFragment.markPhotoOpened, and any other result shows the second string. A null or
 * non-object value skips the check and shows the second string with the true flag.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

class EvaluationCommentFragment$1$1$1
  implements Runnable
{
  private EvaluationCommentFragment$1$1 callback;
  private JsonValue value;
  private INetRequest request;

  EvaluationCommentFragment$1$1$1(EvaluationCommentFragment$1$1 callback, JsonValue value, INetRequest request)
  {
    this.callback = callback;
    this.value = value;
    this.request = request;
  }

  @Override
  public void run()
  {
    this.callback.handler.fragment.setLoadingState(false);
    if (this.callback.handler.fragment.hasFlipperView())
      this.callback.handler.fragment.showFlipperView();
    if ((this.value != null) && ((this.value instanceof JsonObject)))
    {
      JsonObject jsonObject = (JsonObject)this.value;
      // If checkResponse rejects the object, this Runnable shows no toast; only the loading and
      // flipper state have changed.
      if (Methods.checkResponse(this.request, jsonObject))
      {
        int result = (int)jsonObject.getNum("result");
        Methods.showToast(result == 1 ? RenrenApplication.getApplication().getResources().getString(R.string.CheckInCommentFragment_java_1)
            : RenrenApplication.getApplication().getResources().getString(R.string.CheckInCommentFragment_java_2), false);
        if (result == 1)
          InputPublisherFragment.markPhotoOpened();
      }
    }
    else
    {
      Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.CheckInCommentFragment_java_2), true);
    }
  }
}
