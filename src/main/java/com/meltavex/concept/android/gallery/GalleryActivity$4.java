/*
 * Cancel-button listener for the album-choice dialog from returnSelection. It sets RESULT_CANCELED
 * and closes through finishActivity(false), so the caller receives no photo lists.
 */
package com.meltavex.concept.android.gallery;

import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Binder;
import com.meltavex.concept.android.ui.RenrenConceptDialog.BinderOnClickListener;
import android.app.Activity;

class GalleryActivity$4
  implements RenrenConceptDialog.BinderOnClickListener
{
  private GalleryActivity activity;

  GalleryActivity$4(GalleryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(RenrenConceptDialog.Binder binder)
  {
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finishActivity(false);
  }
}
