/*
 * Handler held in the fragment's handler field. Message 0 posts the String in obj as an evaluation
 * comment, sending the fragment's pendingId. Message 1 clears noPoi and rebinds the header; the
 * refresh success Runnable sends it after storing the evaluation's content, time and place. Any
 * other code is ignored.
 */
package com.meltavex.concept.android.lbs;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.service.ServiceProvider;

class EvaluationCommentFragment$1 extends Handler
{
  final EvaluationCommentFragment fragment;

  EvaluationCommentFragment$1(EvaluationCommentFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      // For message 0, obj must hold a String, or this cast throws ClassCastException.
      String content = (String)message.obj;
      EvaluationCommentFragment$1$1 response = new EvaluationCommentFragment$1$1(this);
      ServiceProvider.addEvaluationComment(this.fragment.getFeedId(), this.fragment.getUserId(), content, this.fragment.pendingId, response, false);
      break;
    case 1:
      this.fragment.noPoi = false;
      this.fragment.bindHeader();
      break;
    default:
      break;
    }
  }
}
