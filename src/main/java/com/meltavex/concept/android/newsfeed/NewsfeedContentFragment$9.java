/*
 * Timer task that, each time it fires, asks ServiceProvider for a feed page and hands the reply to
 * a new NewsfeedContentFragment$9$1, which matches it against queued events and rewrites the
 * cache.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;

import java.util.TimerTask;

class NewsfeedContentFragment$9 extends TimerTask {
    final NewsfeedContentFragment fragment;

    NewsfeedContentFragment$9(NewsfeedContentFragment newsfeedContentFragment) {
        super();
        this.fragment = newsfeedContentFragment;
    }

    @Override
    public void run() {
        INetResponse response = new NewsfeedContentFragment$9$1(this);
        // This type list is not the cache list used in $9$1: it adds twelve codes such as 1209 and
        // 2038 and leaves out 1217.
        ServiceProvider.getFeedWithOptions("102,103,104,107,110,501,502,504,601,701,709,1101,1209,1213,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038", 1, 50, Variables.userId, false, response, false, false, true, true, null, 0);
    }
}
