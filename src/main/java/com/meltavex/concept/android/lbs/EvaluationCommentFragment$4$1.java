/*
 * Success path of a comment-list refresh, run on the UI thread. It ends the refresh indicator,
 * hides the empty view and replaces the list with the comments parsed by addImageSizeParam. When
 * the reply has an evaluation object, it stores that object's content, time and place on the
 * fragment and sends message 1, so the handler later clears noPoi and rebinds the header from
 * those fields. It then resets both refresh flags and redraws the items.
 */
package com.meltavex.concept.android.lbs;

import android.os.Message;

import com.meltavex.concept.utils.json.JsonObject;

class EvaluationCommentFragment$4$1
  implements Runnable
{
  private EvaluationCommentFragment$4 callback;
  private JsonObject object;

  EvaluationCommentFragment$4$1(EvaluationCommentFragment$4 callback, JsonObject object)
  {
    this.callback = callback;
    this.object = object;
  }

  @Override
  public void run()
  {
    this.callback.fragment.notifyRefreshComplete();
    this.callback.fragment.emptyErrorView.hide();
    // Clearing before addImageSizeParam makes each refresh replace the items instead of appending
    // to the previous ones.
    this.callback.fragment.clearItems();
    this.callback.fragment.addImageSizeParam(this.object);
    JsonObject evaluation = this.object.getJsonObject("evaluation");
    if (evaluation != null)
    {
      this.callback.fragment.evaluationContent = evaluation.getString("content");
      this.callback.fragment.evaluationTime = evaluation.getNum("time");
      JsonObject place = evaluation.getJsonObject("place");
      if (place != null)
      {
        this.callback.fragment.poiName = place.getString("pname");
        this.callback.fragment.poiId = place.getString("pid");
      }
      // The rebind goes through the handler rather than a direct call, so bindHeader runs as a
      // later message on the handler's looper, after this Runnable has finished.
      Message message = this.callback.fragment.handler.obtainMessage();
      message.what = 1;
      message.sendToTarget();
    }
    // isRefreshing is the flag passed to getEvaluationComments, so later loads pass false.
    this.callback.fragment.isRefreshing = false;
    if (this.callback.fragment.hasFlipperView())
      this.callback.fragment.hideFlipperView();
    this.callback.fragment.showItemsReversed(this.callback.fragment.commentItems);
    this.callback.fragment.listView.refreshComplete();
    this.callback.fragment.refreshing = false;
  }
}
