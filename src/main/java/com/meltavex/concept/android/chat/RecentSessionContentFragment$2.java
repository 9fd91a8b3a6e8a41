/*
 * Rebuilds the fragment's visible session list from a list read from the database, run through the
 * fragment's runOnUiThread2. Sessions with sid "-1" and public accounts are skipped; if none
 * remain, setLoadingState(true) hands off to the contact chooser and finishes the activity. The
 * adapter is then told to redraw.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.ContactType;
import com.meltavex.concept.android.network.talk.db.module.Session;

import java.util.Iterator;
import java.util.List;

// 数据库中的Session列表不为空
class RecentSessionContentFragment$2 implements Runnable {
	private RecentSessionContentFragment outerFragment;
	private List sessions;

	RecentSessionContentFragment$2(RecentSessionContentFragment fragment, List list) {
		super();
		outerFragment = fragment;
		sessions = list;
	}

	@Override
	public void run() {
		// Clearing first means a repeated load replaces the rows instead of appending to them.
		outerFragment.sessionList.clear();
		for (Iterator iterator = sessions.iterator(); iterator.hasNext();) {
			Session session = (Session) iterator.next();
			if (session.sid.equals("-1") || session.contactType == ContactType.PUBLIC_ACCOUNT) {
				continue;
			}
			outerFragment.sessionList.add(session);
		}

		if (outerFragment.sessionList == null || outerFragment.sessionList.size() == 0) {
			outerFragment.setLoadingState(true);
		}

		outerFragment.sessionAdapter.notifyDataSetChanged();
	}
}
