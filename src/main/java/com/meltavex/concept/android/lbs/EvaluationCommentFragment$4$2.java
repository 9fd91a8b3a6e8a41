/*
 * Failure path of a comment-list refresh, run on the UI thread when the fragment is inactive or
 * checkResponse rejects the reply. Codes -99 and -97 share one branch that clears the items and
 * shows the default error with defaultCommentHint. Code 2001 clears the items and shows its own
 * icon and message. Any other code leaves the current items in place. In every case the items are
 * redrawn, the flipper view is hidden and refreshing is reset.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.android.R;

class EvaluationCommentFragment$4$2
  implements Runnable
{
  private EvaluationCommentFragment$4 callback;
  private JsonObject object;

  EvaluationCommentFragment$4$2(EvaluationCommentFragment$4 callback, JsonObject object)
  {
    this.callback = callback;
    this.object = object;
  }

  @Override
  public void run()
  {
    this.callback.fragment.notifyRefreshComplete();
    // A reply that passed checkResponse but reached an inactive fragment also lands here; unless
    // its error_code matches a branch, only the indicator and the flags change.
    long errorCode = this.object.getNum("error_code");
    if ((errorCode == -99L) || (errorCode == -97L))
    {
      this.callback.fragment.clearItems();
      this.callback.fragment.emptyErrorView.showDefaultError();
      this.callback.fragment.listView.refreshError(this.callback.fragment.defaultCommentHint);
      // Hiding the footer stops paging once the error branch has emptied the list.
      this.callback.fragment.setFooterVisible(false);
    }
    else if (errorCode == 2001L)
    {
      this.callback.fragment.clearItems();
      this.callback.fragment.emptyErrorView.showErrorRes(R.drawable.common_ic_heimingdan, R.string.no_content_or_delete);
      this.callback.fragment.listView.refreshError(RenrenApplication.getApplication().getResources().getString(R.string.BlogCommentFragment_java_4));
      this.callback.fragment.setFooterVisible(false);
    }
    this.callback.fragment.showItemsReversed(this.callback.fragment.commentItems);
    if (this.callback.fragment.hasFlipperView())
      this.callback.fragment.hideFlipperView();
    this.callback.fragment.refreshing = false;
  }
}
