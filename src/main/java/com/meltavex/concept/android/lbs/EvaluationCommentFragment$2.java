/*
 * Click target of the clickable place-name span built in bindHeader. It opens the place detail
 * page with the fragment's poiId and poiName, read at click time, plus fixed extra arguments.
 */
package com.meltavex.concept.android.lbs;

import android.view.View;

class EvaluationCommentFragment$2
  implements View.OnClickListener
{
  private EvaluationCommentFragment fragment;

  EvaluationCommentFragment$2(EvaluationCommentFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    PoiDetailFragment.startPoiDetailWithName(this.fragment.hostActivity, this.fragment.poiId, this.fragment.poiName, 0L, 255000000L, 255000000L, 0, 393);
  }
}
