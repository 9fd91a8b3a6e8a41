/*
 * Send listener for the mini publisher. Sending with a mode logs a reply statistic with the
 * fragment's user id, its total count and the source id, posts the comment through sendComment,
 * and then calls openPublisher. Plain onSendText only calls openPublisher. The log is written
 * before the post, so it is recorded whether or not the post later succeeds.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class EvaluationCommentFragment$8
  implements MiniPublisherMode.onSendTextListener
{
  private EvaluationCommentFragment fragment;
  private long sourceId;

  EvaluationCommentFragment$8(EvaluationCommentFragment fragment, long sourceId)
  {
    this.fragment = fragment;
    this.sourceId = sourceId;
  }

  @Override
  public final void onSendText()
  {
    this.fragment.openPublisher();
  }

  @Override
  public final void onSendTextWithMode(MiniPublisherMode mode)
  {
    StatisticsManager.logReply(1, 1, String.valueOf(260), String.valueOf(this.fragment.getUserId()), String.valueOf(this.fragment.getTotalCount()), String.valueOf(this.sourceId));
    this.fragment.sendComment(mode);
    this.fragment.openPublisher();
  }
}
