/*
 * Click listener for the cancel button of a sound-type row. It dismisses any dialog the activity
 * is holding, then stores a new confirmation in that same field and shows it, so the activity
 * tracks one dialog at a time. The positive button removes the entry with the captured id.
 */
package com.meltavex.concept.android.queue;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.R;

class NewQueueActivity$6 implements View.OnClickListener {
    private NewQueueActivity activity;
    final long itemId;

    NewQueueActivity$6(NewQueueActivity newQueueActivity, long itemId) {
        this.activity = newQueueActivity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.dialog = new RenrenConceptDialog.Builder(activity)
                .setMessage(activity.getResources().getString(R.string.queue_dialog_del_one_message))
                .setPositiveButton(R.string.queue_dialog_del_one_positive, new NewQueueActivity$6$2(this))
                .setNegativeButton(R.string.queue_dialog_del_one_negative, new NewQueueActivity$6$1(this))
                .create();
        activity.dialog.show();
    }
}
