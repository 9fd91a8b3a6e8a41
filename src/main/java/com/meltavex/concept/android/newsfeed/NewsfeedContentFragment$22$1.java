/*
 * Runnable that starts ContactObserveService from the fragment's activity.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.contact.ContactObserveService;

class NewsfeedContentFragment$22$1 implements Runnable {
    private NewsfeedContentFragment$22 parent;

    NewsfeedContentFragment$22$1(NewsfeedContentFragment$22 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Context context = this.parent.fragment.getActivity();
        // getActivity returns null once the fragment is detached, and in that case the service is
        // not started.
        if (context == null) {
            return;
        }
        context.startService(new Intent(context, ContactObserveService.class));
    }
}
