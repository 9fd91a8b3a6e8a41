/*
 * Broadcast receiver that applies a comment or share update to one feed wherever it appears in the
 * fragment's nine category lists, then saves each updated copy through the DAO for that list. It
 * finds the feed by matching each event's time to the UPDATE_FEED_ID extra. When comment text is
 * present, it rebuilds the event's preview arrays to keep the first existing entry and append the
 * new comment. Counts are overwritten only when their extras are present. Finally it rebinds the
 * fragment's events to the adapter.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.NewsfeedDAO;
import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//动态以及列表都会更新的监听器，比如转发数量和评论数量的更新
class NewsfeedContentFragment$3 extends BroadcastReceiver {
	private NewsfeedContentFragment fragment;
	NewsfeedContentFragment$3(final NewsfeedContentFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String commentContent = intent.getStringExtra("UPDATE_FEED_COMMENT_CONTENT");
		final long commentTime = intent.getLongExtra("UPDATE_FEED_TIME", -1L);
		final long feedId = intent.getLongExtra("UPDATE_FEED_ID", -1L);
		// A missing count extra gives -1, which the checks further down treat as "leave
		// unchanged"; the int is widened to long here and cast back to int when stored.
		final long commentCount = intent.getIntExtra("UPDATE_FEED_COMMENT_COUNT", -1);

		final long shareCount = intent.getIntExtra("UPDATE_FEED_SHARE_COUNT", -1);

		// Returns before any list is touched when the fragment has no activity, since the DAO
		// calls below need it as their context.
		if(fragment.activity == null){
			return;
		}
		// Collects the category lists so that one loop can search all nine; the identity checks
		// further down use these same references to choose the DAO.
		List feedLists = new ArrayList();
		feedLists.add(fragment.allEvents);
		feedLists.add(fragment.friendsEvents);
		feedLists.add(fragment.pageEvents);
		feedLists.add(fragment.specialEvents);
		feedLists.add(fragment.statusEvents);
		feedLists.add(fragment.placeEvents);
		feedLists.add(fragment.photoEvents);
		feedLists.add(fragment.shareEvents);
		feedLists.add(fragment.blogEvents);
		

		Iterator iterator = feedLists.iterator();
		
		// Declared outside the loops, so each match sets both values afresh before its own DAO
		// call.
		String types = null;
		DAOFactory.DAOTYPE daoType = null;
		while (iterator.hasNext()) {
			List list = (List) iterator.next();
			for (Object o : list) {
				NewsfeedEvent event = (NewsfeedEvent) o;
				// The feed id is compared with the event's time, so the time serves as the feed's
				// key here.
				if (event.getTime() == feedId) {
					String newNames[] = null;
					String newHeadUrls[] = null;
					long newUserIds[] = null;
					AudioModel newAudios[] = null;
					// A comment preview is rebuilt only when comment text arrived and the list is
					// not pageEvents; page events still get their counts updated.
					if(commentContent != null && list != fragment.pageEvents){
						String names[] = event.getItem().getImageNames();
						String finals[] = event.getItem().getImageTags();
						long userIds[] = event.getItem().getImageLongs();
						AudioModel audios[] = event.getAudios();
						// All four arrays must be non-empty to keep the first entry. For example,
						// names [A], tags [x], longs [5], audios [a] with comment "hi" at time 9
						// become [A, userName], [x, "hi"], [5, 9], [a, null]. Any entries after
						// the first are dropped, so the result never has more than two.
						if(names!=null && names.length>0 && finals!=null && finals.length>0 && userIds!=null && userIds.length >0 && audios!=null&&audios.length>0){
	
							String firstName = names[0];
							String firstHeadUrl = finals[0];
							long firstUserId = userIds[0];
							AudioModel audio = audios[0];
							
							newNames = new String[2];
							newHeadUrls = new String[2];
							newUserIds = new long[2];
							newAudios = new AudioModel[2];
							
							newNames[0] = firstName;
							newHeadUrls[0] = firstHeadUrl;
							newUserIds[0] = firstUserId;
							newAudios[0] = audio;
							
							// The second slot holds the current user's name, the comment text in
							// the tag array and the comment time in the long array, with no audio.
							newNames[1] = Variables.userName;
							newHeadUrls[1] = commentContent;
							newUserIds[1] = commentTime;
							newAudios[1] = null;
							
						}else{
							// If any of the four arrays is null or empty, the preview is replaced
							// by the new comment alone.
							newNames = new String[1];
							newHeadUrls = new String[1];
							newUserIds = new long[1];
							newAudios = new AudioModel[1];
							
							newNames[0] = Variables.userName;
							newHeadUrls[0] = commentContent;
							newUserIds[0] = commentTime;
							newAudios[0] = null;
						}
						
						// Writes all four arrays back together so they stay the same length, index
						// by index.
						event.getItem().setImageNames(newNames);
						event.getItem().setImageTags(newHeadUrls);
						event.getItem().setImageLongs(newUserIds);
						event.getItem().setAudioModels(newAudios);
						
					}
					if (shareCount != -1) {
						event.getItem().setDisplayCount((int) shareCount);
					}
					if (commentCount != -1) {
						event.getItem().setCommentCount((int) commentCount);
					}
					
					// Rebuilds the event's displayed content from the item fields that were just
					// changed.
					event.refreshContent();
					// Chooses the DAO and its comma-separated type-code list by comparing list
					// references, so that the stored copy for the list being scanned is the one
					// updated.
					if(list == fragment.allEvents){
						daoType = DAOFactory.DAOTYPE.NEWSFEED_ALL;
						types = "102,103,104,107,110,501,502,504,601,701,709,1101,1209,1213,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038";
					}else if(list == fragment.friendsEvents){
						daoType = DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT;
						types = "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2009,1217";
						
					}else if(list == fragment.pageEvents){
						daoType = DAOFactory.DAOTYPE.NEWSFEED_PAGECONTENT;
						types = "2005,2006,2008,2012,2013,2015,2032,2035,2036,2038";
					}else if(list == fragment.specialEvents){
						daoType = DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN;
						types = "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2005,2006,2008,2009,2012,2013,2015";
					}else if(list == fragment.statusEvents){
						daoType = DAOFactory.DAOTYPE.NEWSFEED_STATUS;
						types = "502,2008";
					}else if(list == fragment.placeEvents){
						daoType = DAOFactory.DAOTYPE.NEWSFEED_PLACE;
						types = "1101";
					}else if(list == fragment.photoEvents){
						daoType = DAOFactory.DAOTYPE.NEWSFEED_PHOTO;
						types = "701,709,2013";
					}else if(list == fragment.shareEvents){
						daoType = DAOFactory.DAOTYPE.NEWSFEED_SHARE;
						types = "102,103,104,107,110,2003,2004,2005,2006,2009";
					}else if(list == fragment.blogEvents){
						daoType = DAOFactory.DAOTYPE.NEWSFEED_BLOG;
						types = "601,2012";
					}
					// A failed save is printed and then ignored, so the in-memory change stays and
					// the scan goes on.
					try {
						DAOFactory daos = DAOFactory.getInstance();
						NewsfeedDAO dao2 = (NewsfeedDAO) daos.getDAO(daoType);
						dao2.updateNewsfeedComments(fragment.activity, types, false, event.getTime(), 
								event.getItem().getImageNames(), event.getItem().getImageTags(),event.getItem().getImageLongs(),
								event.getItem().getCommentCount(),
								event.getItem().getAudioModels(),event.getItem().getDisplayCount());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Stops at the first match within this list only; the outer loop still visits
					// the other lists, so a feed held in several lists is updated in each.
					break;
				}
			}
		}
		
		// Rebinding goes through fragment.events, so the visible rows pick up the changed items.
		if(fragment.adapter != null){
			fragment.adapter.setEventsAndNotify(fragment.events);
		}
		
		if (fragment.adapter != null) {
			fragment.adapter.setEventsAndNotify(fragment.events);
		}
		

	}
}
