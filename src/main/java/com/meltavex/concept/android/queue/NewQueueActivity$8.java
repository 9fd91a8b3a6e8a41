/*
 * Click listener attached to the cancel button of rows whose action type is type_other_request. It
 * keeps the row's id in itemId so that the dialog's positive button, NewQueueActivity$8$2, can
 * pass it to QueueManager.deleteGroup. The new dialog is stored in the activity's shared dialog
 * field, replacing the previous one.
 */
package com.meltavex.concept.android.queue;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.R;

class NewQueueActivity$8 implements View.OnClickListener {

    private NewQueueActivity activity;
    final long itemId;

    NewQueueActivity$8(NewQueueActivity activity, long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    /**
     * Cancel on a delete-action row opens a confirm dialog whose positive button deletes the
     * group. Any held dialog is dismissed first.
     */
    @Override
    public void onClick(View view) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.dialog = new RenrenConceptDialog.Builder(activity)
                .setMessage(R.string.queue_dialog_del_one_message)
                .setPositiveButton(R.string.queue_dialog_del_one_positive, new NewQueueActivity$8$2(this))
                .setNegativeButton(R.string.queue_dialog_del_one_negative, new NewQueueActivity$8$1(this))
                .create();
        activity.dialog.show();
    }
}
