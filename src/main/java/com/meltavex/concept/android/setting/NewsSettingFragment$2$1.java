/*
 * Runnable posted by NewsSettingFragment$2 that, on the UI thread, resets the push switch and
 * shows an error message.
 */
package com.meltavex.concept.android.setting;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

class NewsSettingFragment$2$1 implements Runnable {

    private NewsSettingFragment$2 parent;

    NewsSettingFragment$2$1(NewsSettingFragment$2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Runs when requestFailed is false, which NewsSettingFragment$2 sets for result 0 and for
        // rejected responses; the switch is set to the opposite of the requested state.
        if (!this.parent.fragment.requestFailed) {
            this.parent.fragment.replyEnabledPending = (!this.parent.enabled);
            this.parent.fragment.updateSettingViews();
            // Codes -99 and -97 get the shared network error; any other code gets the generic
            // failure toast.
            if (this.parent.fragment.errorCode == -99 || this.parent.fragment.errorCode == -97) {
                Methods.showDefaultNetError();
            } else {
                Methods.showToast(this.parent.fragment.activity
                        .getString(R.string.common_opt_failed), false);
            }
        }
    }
}
