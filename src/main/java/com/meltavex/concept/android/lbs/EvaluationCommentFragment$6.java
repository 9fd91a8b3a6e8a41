/*
 * Cancel-reply listener for the mini publisher built in createPublisherMode. Cancelling a reply
 * calls openPublisher, the same call made after text is sent.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class EvaluationCommentFragment$6
  implements MiniPublisherMode.onCancelReplyListener
{
  private EvaluationCommentFragment fragment;

  EvaluationCommentFragment$6(EvaluationCommentFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onCancelReply()
  {
    this.fragment.openPublisher();
  }
}
