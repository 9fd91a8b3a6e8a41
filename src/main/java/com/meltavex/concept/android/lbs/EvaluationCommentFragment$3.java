/*
 * Place click listener returned by createPoiClickListener. Like the span listener it opens the
 * place detail page, but it does nothing while noPoi is set, which initArguments does when no pid
 * arrives.
 */
package com.meltavex.concept.android.lbs;

import android.view.View;

class EvaluationCommentFragment$3
  implements View.OnClickListener
{
  private EvaluationCommentFragment fragment;

  EvaluationCommentFragment$3(EvaluationCommentFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    if (!this.fragment.noPoi)
      PoiDetailFragment.startPoiDetailWithName(this.fragment.hostActivity, this.fragment.poiId, this.fragment.poiName, 0L, 255000000L, 255000000L, 0, 393);
  }
}
