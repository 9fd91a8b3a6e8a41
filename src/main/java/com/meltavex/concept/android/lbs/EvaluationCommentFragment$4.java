/*
 * Network callback for getEvaluationComments; onRefreshFinished creates a new one for each load.
 * It ignores any value that is not a JsonObject, so a null or array reply runs no Runnable and
 * leaves the fragment's refreshing flag true. A reply that passes checkResponse while the fragment
 * is active goes to the success Runnable. Every other object goes to the failure Runnable, and
 * both are queued on the host activity's UI thread.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class EvaluationCommentFragment$4
  implements INetResponse
{
  final EvaluationCommentFragment fragment;

  EvaluationCommentFragment$4(EvaluationCommentFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onResponse(INetRequest request, JsonValue value)
  {
    if ((value instanceof JsonObject))
    {
      JsonObject jsonObject = (JsonObject)value;
      if ((this.fragment.isActive()) && (Methods.checkResponse(request, jsonObject)))
        this.fragment.hostActivity.runOnUiThread(new EvaluationCommentFragment$4$1(this, jsonObject));
      else
        this.fragment.hostActivity.runOnUiThread(new EvaluationCommentFragment$4$2(this, jsonObject));
    }
  }
}
