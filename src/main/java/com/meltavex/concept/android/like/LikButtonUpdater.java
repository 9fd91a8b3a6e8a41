/*
 * Keeps a CompoundButton's checked state matching the liked flag: setLiked stores the flag in the
 * wrapped data, then sets the button on the UI thread through the inherited dispatcher.
 */
package com.meltavex.concept.android.like;

import android.app.Activity;
import android.widget.CompoundButton;

import com.meltavex.concept.android.ui.base.fragment.AbstractFragment;

public class LikButtonUpdater extends AbsLikeUiUpdater {

    public LikButtonUpdater(LikeData likeData, CompoundButton button,
            Activity activity) {
        super(likeData, button, activity);

    }

    public LikButtonUpdater(LikeData likeData, CompoundButton button,
            AbstractFragment fragment) {
        super(likeData, button, fragment);
    }

    @Override
    public final void setLiked(final boolean flag) {
        super.setLiked(flag);
        // The runnable captures the final flag, so the button shows the value passed to this call
        // even if the data changes before it runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CompoundButton btn = (CompoundButton) getView();
                if (btn.isChecked() != flag) {
                    btn.setChecked(flag);
                }
            }
        });
    }
}
