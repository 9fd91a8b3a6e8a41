/*
 * Click listener for the title bar's right button, which offers to delete every queued entry. With
 * nothing counted it only shows a toast. Otherwise it replaces any open dialog with a confirmation
 * whose positive button runs NewQueueActivity$4$2 and whose negative button runs
 * NewQueueActivity$4$1.
 */
package com.meltavex.concept.android.queue;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;
import android.widget.Toast;

import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.R;

class NewQueueActivity$4 implements View.OnClickListener {
    final NewQueueActivity activity;

    NewQueueActivity$4(NewQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // totalCount is the photo count plus the command count from the last refresh, later
        // replaced by the number of published keys.
        if (this.activity.totalCount == 0) {
            Toast.makeText(this.activity, R.string.queue_activity_empty_message, Toast.LENGTH_SHORT).show();
        } else {
            if (this.activity.dialog != null) {
                this.activity.dialog.dismiss();
            }
            this.activity.dialog = new RenrenConceptDialog.Builder(this.activity)
                    .setMessage(this.activity.getResources().getString(R.string.queue_dialog_del_all_message))
                    .setPositiveButton(this.activity.getResources().getString(R.string.queue_dialog_del_all_positive),
                            new NewQueueActivity$4$2(this)
                    )
                    .setNegativeButton(this.activity.getResources().getString(R.string.queue_dialog_del_all_negative),
                            new NewQueueActivity$4$1(this)
                    ).create();
            this.activity.dialog.show();
        }
    }
}
