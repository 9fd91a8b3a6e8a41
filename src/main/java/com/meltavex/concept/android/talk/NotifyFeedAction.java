/*
 * Turns feed notifications into news-push broadcasts. canHandle accepts Message nodes of type
 * "normal" whose feed flag is "true" and that carry a feed node. handleFeed then checks the feed
 * type against two fixed code lists. A match in the page list sends a "notify_new_feed_page"
 * broadcast, and a match in the feed list sends a "notify_new_feed" broadcast with an isFocus
 * flag. An empty type, or one found in neither list, sends nothing. broadcastFocusFeed and
 * updateNewPageFeedCount build those same two broadcasts as standalone helpers.
 */
package com.meltavex.concept.android.talk;

import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Message;
import com.meltavex.concept.android.utils.Methods;

public class NotifyFeedAction extends Action {

    private static String logTag = "NewsFeedActionLog";

	/**
	 * 构造函数
	 * 构造函数用于传递要处理的消息节点
	 */
	public NotifyFeedAction() {
		super(Message.class);
	}
	
	private static boolean isFeedMessage(Message message){
		// All three conditions must hold. feed is compared as text, so only "true" matches.
		return message.type.equals("normal") && message.feed.equals("true") && message.feedNode != null;
	}
	
    private void handleFeed(final Message message) {
        String recvText = "Recv notify: " + message.toString();
        if (!TextUtils.isEmpty(message.feedNode.type)) {
            String type = message.feedNode.type;
            // The page list is tested first, but the two lists share no code, so a type can match
            // at most one branch.
            if(isNewsFeedPageType(type))
            {
                Methods.trace(logTag, "  >> updateNewPageFeedCount()>> ");
                Intent intent = new Intent();
                intent.setAction("com.meltavex.concept.android.concept.desktop.newspush");
                intent.putExtra("from", "notify_new_feed_page");
                RenrenApplication.getApplication().sendBroadcast(intent);
            }else if(isNewsFeedType(type))
            {
                Intent intent = new Intent();
                intent.setAction("com.meltavex.concept.android.concept.desktop.newspush");
                intent.putExtra("from", "notify_new_feed");
                // An isFocus that is missing, empty or anything other than "true" gives false, so
                // receivers always get the extra.
                if (!TextUtils.isEmpty(message.feedNode.isFocus) && message.feedNode.isFocus.equals("true")) {
                    intent.putExtra("isFocus", true);
                } else {
                    intent.putExtra("isFocus", false);
                }
                RenrenApplication.getApplication().sendBroadcast(intent);
            }
        }
    }

	/**
	 * Builds the same intent as the feed branch of handleFeed, and expects message.feedNode to be
	 * non-null.
	 */
	private static void broadcastFocusFeed(Message message){
        Intent intent = new Intent();
        intent.setAction("com.meltavex.concept.android.concept.desktop.newspush");
        intent.putExtra("from", "notify_new_feed");
        if (!TextUtils.isEmpty(message.feedNode.isFocus)
                   && message.feedNode.isFocus.equals("true")) {
        	intent.putExtra("isFocus", true);
        } else {
        	intent.putExtra("isFocus", false);
        }
        RenrenApplication.getApplication().sendBroadcast(intent);
	}

    private static boolean isNewsFeedType(String type){
       // The list is split again on every call, and matching is exact string comparison, so "0102"
       // or " 102" does not match.
       String[] newsFeedTypes = "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2009,1217".split(",");
       if(newsFeedTypes.length > 0)
       {
           for(String str:newsFeedTypes)
           {
               if(type.equals(str)) return true;
           }
       }
       return false;
    }
    private static boolean isNewsFeedPageType(String type)
    {
        // Same exact-match scan as isNewsFeedType, against the page-type list.
        String[] newsFeedPageTypes = "2005,2006,2008,2012,2013,2015,2032,2035,2036,2038".split(",");
        if(newsFeedPageTypes.length > 0)
        {
            for(String str:newsFeedPageTypes)
            {
                if(type.equals(str)) return true;
            }
        }
        return false;
    }
	@Override
	public final boolean canHandle(XMPPNode node) {
		return isFeedMessage((Message)node);
	}

	@Override
	public final void handleNode(XMPPNode node) {
		handleFeed((Message)node);
	}

    /**
     * Sends the same broadcast as the page branch of handleFeed, with the log tag written out
     * literally instead of read from logTag.
     */
    private static void updateNewPageFeedCount(){
        Methods.trace("NewsFeedActionLog", "  >> updateNewPageFeedCount()>> ");
        Intent intent = new Intent();
        intent.setAction("com.meltavex.concept.android.concept.desktop.newspush");
        intent.putExtra("from", "notify_new_feed_page");
        RenrenApplication.getApplication().sendBroadcast(intent);
    }

}
