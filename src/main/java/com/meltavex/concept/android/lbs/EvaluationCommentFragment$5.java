/*
 * Click listener set on the empty view's icon when the comment count is zero; it opens the comment
 * publisher.
 */
package com.meltavex.concept.android.lbs;

import android.view.View;

class EvaluationCommentFragment$5
  implements View.OnClickListener
{
  private EvaluationCommentFragment fragment;

  EvaluationCommentFragment$5(EvaluationCommentFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.openPublisher();
  }
}
