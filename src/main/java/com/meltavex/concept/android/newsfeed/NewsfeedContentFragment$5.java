/*
 * Broadcast receiver that records a new voice play count for one feed. It finds the feed by
 * matching event time to UPDATE_FEED_ID in the fragment's current events and in the all, friends,
 * special, photo and share lists. It sets the play count on the first match in each list. It then
 * saves the count through the all-feed DAO and the special-concern DAO, each with its own
 * type-code list.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.NewsfeedDAO;

//语音新鲜事播放之后，更新已播数量
class NewsfeedContentFragment$5 extends BroadcastReceiver {
	private NewsfeedContentFragment fragment;
	NewsfeedContentFragment$5(final NewsfeedContentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both extras default to 0 when missing, so a missing id matches only an event whose time
		// is 0.
		long feedId = intent.getLongExtra("UPDATE_FEED_ID", 0);
		int voiceCount = intent.getIntExtra("UPDATE_FEED_VOICE_COUNT", 0);
		// Each list is scanned on its own and stops at its first match, so a feed held in several
		// lists is updated in each of them.
		for (Object o : fragment.events) {
			NewsfeedEvent event = (NewsfeedEvent) o;
			if (event.getTime() == feedId) {
				event.getItem().setPlayCount(voiceCount);
				break;
			}
		}
		for (Object o : fragment.allEvents) {
			NewsfeedEvent event = (NewsfeedEvent) o;
			if (event.getTime() == feedId) {
				event.getItem().setPlayCount(voiceCount);
				break;
			}
		}
		for (Object o : fragment.friendsEvents) {
			NewsfeedEvent event = (NewsfeedEvent) o;
			if (event.getTime() == feedId) {
				event.getItem().setPlayCount(voiceCount);
				break;
			}
		}
		for (Object o : fragment.specialEvents) {
			NewsfeedEvent event = (NewsfeedEvent) o;
			if (event.getTime() == feedId) {
				event.getItem().setPlayCount(voiceCount);
				break;
			}
		}
		for (Object o : fragment.photoEvents) {
			NewsfeedEvent event = (NewsfeedEvent) o;
			if (event.getTime() == feedId) {
				event.getItem().setPlayCount(voiceCount);
				break;
			}
			
		}
		for (Object o : fragment.shareEvents) {
			NewsfeedEvent event = (NewsfeedEvent) o;
			if (event.getTime() == feedId) {
				event.getItem().setPlayCount(voiceCount);
				break;
			}
			
		}
		// Both saves share one try block: if the first throws, the second is skipped. The
		// exception is printed, not passed on.
		try {
			DAOFactory daos  = DAOFactory.getInstance();
			NewsfeedDAO dao = (NewsfeedDAO) daos.getDAO(DAOFactory.DAOTYPE.NEWSFEED_ALL);
			String types = "102,103,104,107,110,501,502,504,601,701,709,1101,1209,1213,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038";
			dao.updateNewsfeedVoicePlayCount(fragment.activity, types,false,feedId,voiceCount);
			dao = (NewsfeedDAO) daos.getDAO(DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN);
		    types = "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2005,2006,2008,2009,2012,2013,2015";
			// This call differs from the first in the DAO, the type list and the boolean passed as
			// the third argument.
			dao.updateNewsfeedVoicePlayCount(fragment.activity, types,true,feedId,voiceCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
