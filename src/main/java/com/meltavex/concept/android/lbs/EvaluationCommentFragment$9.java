/*
 * Network callback that sendComment passes to addEvaluationComment, one new instance per comment
 * sent. It only hands the request and reply to a Runnable on the host activity's UI thread.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class EvaluationCommentFragment$9
  implements INetResponse
{
  final EvaluationCommentFragment fragment;

  EvaluationCommentFragment$9(EvaluationCommentFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onResponse(INetRequest request, JsonValue value)
  {
    this.fragment.hostActivity.runOnUiThread(new EvaluationCommentFragment$9$1(this, value, request));
  }
}
