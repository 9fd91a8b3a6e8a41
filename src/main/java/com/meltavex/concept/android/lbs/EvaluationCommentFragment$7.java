/*
 * Save-mode listener for the mini publisher. It stores the typed text as a draft under a key made
 * by joining the decimal owner and source ids with no separator. createPublisherMode builds the
 * same key to reload the draft, so both must keep this form; for example, ids 12 and 345 give the
 * key 12345, which ids 123 and 45 also produce.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class EvaluationCommentFragment$7
  implements MiniPublisherMode.onSaveModeListener
{
  private EvaluationCommentFragment fragment;
  private long ownerId;
  private long sourceId;

  EvaluationCommentFragment$7(EvaluationCommentFragment fragment, long ownerId, long sourceId)
  {
    this.fragment = fragment;
    this.ownerId = ownerId;
    this.sourceId = sourceId;
  }

  @Override
  public final void onSaveMode(String text)
  {
    MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
    String key = String.valueOf(this.ownerId) + String.valueOf(this.sourceId);
    dao.insertDraft(this.fragment.getContext(), key, text);
  }
}
