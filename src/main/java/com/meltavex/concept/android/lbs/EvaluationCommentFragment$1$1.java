/*
 * Network callback for the comment post sent by handler message 0. It does no work itself and
 * queues a Runnable with runOnUiThread on the fragment's host activity, passing it the request and
 * the reply, because that Runnable updates views.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class EvaluationCommentFragment$1$1
  implements INetResponse
{
  final EvaluationCommentFragment$1 handler;

  EvaluationCommentFragment$1$1(EvaluationCommentFragment$1 handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onResponse(INetRequest request, JsonValue value)
  {
    this.handler.fragment.hostActivity.runOnUiThread(new EvaluationCommentFragment$1$1$1(this, value, request));
  }
}
