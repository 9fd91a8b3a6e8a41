/*
 * Applies news-status sync messages from the server to the local news and news-friend stores.
 * canHandle accepts Body nodes of type "newsstatus". For each NewsStatus, handleNode splits the
 * comma-separated id text, marks the matching rows read for status "1", or deletes them for status
 * "2". It broadcasts a notification cancel for each table where a row changed, then one
 * read-status broadcast for the whole id list. A single Ack carrying the body's msgkey follows
 * once all statuses are done. processNewsStatuses repeats these steps, and deleteNews and
 * markNewsRead hold the delete and mark-read loops as standalone methods.
 */
package com.meltavex.concept.android.talk;

import android.content.Intent;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.NewsDAO;
import com.meltavex.concept.android.dao.NewsFriendDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.eventhandler.EventType;
import com.meltavex.concept.android.network.talk.eventhandler.NodeMessage;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Ack;
import com.meltavex.concept.android.network.talk.xmpp.node.Body;
import com.meltavex.concept.android.network.talk.xmpp.node.NewsStatus;
import com.meltavex.concept.android.news.MessageFragment;

import java.util.Iterator;

public class NewsStatusAction extends Action {
    /**
     * Runs the same per-status sequence as handleNode, including the closing Ack.
     */
    private void processNewsStatuses(Body body)
    {
        for(Iterator iterator = body.newsStatuses.iterator(); iterator.hasNext(); )
        {
            NewsStatus newsStatus = (NewsStatus)iterator.next();
            String r = newsStatus.msgKeys.text.getValue();
            // For example, "12,34" gives {"12","34"}, while an empty text gives a single empty
            // string, which then fails to parse.
            String newsIds[] = r.split(",");
            if("1".equals(newsStatus.status))
            {
                try
                {
                    NewsFriendDAO newsFriendDao = (NewsFriendDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
                    NewsDAO newsDao = (NewsDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
                    for(String newsIdText : newsIds)
                    {
                        try
                        {
                            // The per-id catch logs a bad id and moves on. With "12,x,34", ids 12
                            // and 34 are still marked read.
                            long newsId = Long.parseLong(newsIdText);
                            // A positive row count means a stored row actually changed, so its
                            // notification is cancelled only then.
                            if(newsFriendDao.setHasReadByNewsId(RenrenApplication.getApplication(), newsId) > 0)
                                broadcastNewsFriendCancel(newsId);
                            if(newsDao.setHasReadByNewsId(RenrenApplication.getApplication(), newsId) > 0)
                                broadcastNewsCancel(newsId);
                        }
                        catch(NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch(NotFoundDAOException e)
                {
                    e.printStackTrace();
                }
                catch(NumberFormatException e)
                {
                    e.printStackTrace();
                }
                // This broadcast is sent even when the DAO lookup threw. It carries the raw id
                // text, and false means the ids were read, not deleted.
                broadcastReadStatus(r, false);
                continue;
            }
            if("2".equals(newsStatus.status))
            {
                try
                {
                    NewsFriendDAO newsFriendDao = (NewsFriendDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
                    NewsDAO newsDao = (NewsDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
                    for(String newsIdText : newsIds)
                    {
                        // There is no per-id catch in this branch, so a bad id jumps to the outer
                        // catch. With "12,x,34", only 12 is deleted.
                        long newsId = Long.parseLong(newsIdText);
                        if(newsFriendDao.deleteNewsFriendByNewsIdForSync(RenrenApplication.getApplication(), newsId) > 0)
                            broadcastNewsFriendCancel(newsId);
                        if(newsDao.deleteNewsByNewsId(RenrenApplication.getApplication(), newsId) > 0)
                            broadcastNewsCancel(newsId);
                    }
                }
                catch(NotFoundDAOException e)
                {
                    e.printStackTrace();
                }
                catch(NumberFormatException e)
                {
                    e.printStackTrace();
                }
                // true tells receivers that the ids were removed rather than marked read.
                broadcastReadStatus(r, true);
            }
        }

        // The Ack is sent only after every status has been processed, and only one is sent per
        // body.
        Ack ack = new Ack();
        ack.msgkey = body.msgkey;
        (new NodeMessage(ack, EventType.DIRECT)).send();
    }

    /**
     * Asks the receiver to cancel the notification for a news-table row. The id travels as a long
     * extra, and type 16 sets this apart from the news-friend cancel, which uses 17.
     */
    private static void broadcastNewsCancel(long newsId)
    {
        Intent intent = new Intent();
        intent.setAction("com.meltavex.concept.android.concept.desktop.newspush");
        intent.putExtra("from", "news_notification_cancel");
        intent.putExtra("cancel_notification_id", newsId);
        intent.putExtra("type", 16);
        RenrenApplication.getApplication().sendBroadcast(intent);
    }

    private static void broadcastNewsFriendCancel(long newsId)
    {
        Intent intent = new Intent();
        intent.setAction("com.meltavex.concept.android.concept.desktop.newspush");
        intent.putExtra("from", "news_notification_cancel");
        intent.putExtra("cancel_notification_id", newsId);
        intent.putExtra("type", 17);
        RenrenApplication.getApplication().sendBroadcast(intent);
    }

    private static void broadcastReadStatus(String r, boolean flag)
    {
        // Receivers of MessageFragment's sync action get the raw comma-separated ids and the
        // delete flag in one intent, so they can update their list in one pass.
        Intent intent = new Intent(MessageFragment.SYNC_NEWS_STATUS_ACTION);
        intent.putExtra(MessageFragment.SYNC_NEWS_IDS_EXTRA, r);
        intent.putExtra(MessageFragment.SYNC_IS_DELETE_EXTRA, flag);
        RenrenApplication.getApplication().sendBroadcast(intent);
    }

    /**
     * Deletes each id from both tables and broadcasts a cancel when a delete removed rows. The
     * loop exits once index reaches the array length, so an empty array does nothing. A
     * non-numeric id ends the whole loop through the outer catch, so the ids after it are skipped.
     */
    private void deleteNews(String newsIds[])
    {
        try
        {
            NewsFriendDAO newsFriendDao = (NewsFriendDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
            NewsDAO newsDao = (NewsDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
            int count = newsIds.length;
            int index = 0;
            do
            {
                if(index >= count)
                    break;
                long newsId = Long.parseLong(newsIds[index]);
                if(newsFriendDao.deleteNewsFriendByNewsIdForSync(RenrenApplication.getApplication(), newsId) > 0)
                    broadcastNewsCancel(newsId);
                if(newsDao.deleteNewsByNewsId(RenrenApplication.getApplication(), newsId) > 0)
                    broadcastNewsFriendCancel(newsId);
                
                index++;
            } while(true);
        }
        catch(NotFoundDAOException e)
        {
            e.printStackTrace();
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same index loop as deleteNews. Here, though, the per-id catch lets a bad id be
     * skipped while the remaining ids are still marked read.
     */
    private void markNewsRead(String newsIds[])
    {
        try
        {
            NewsFriendDAO newsFriendDao = (NewsFriendDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
            NewsDAO newsDao = (NewsDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
            int count = newsIds.length;
            int index = 0;
            do
            {
                if(index >= count)
                    break;
                try
                {
                    long newsId = Long.parseLong(newsIds[index]);
                    if(newsFriendDao.setHasReadByNewsId(RenrenApplication.getApplication(), newsId) > 0)
                        broadcastNewsFriendCancel(newsId);
                    if(newsDao.setHasReadByNewsId(RenrenApplication.getApplication(), newsId) > 0)
                        broadcastNewsCancel(newsId);
                }
                catch(NumberFormatException e)
                {
                    e.printStackTrace();
                }
                
                index++;
            } while(true);
        }
        catch(NotFoundDAOException e)
        {
            e.printStackTrace();
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    private static boolean isNewsStatus(Body body) {
        // A Body with a null type throws NullPointerException here instead of returning false.
        return body.type.equals("newsstatus");
    }

    public NewsStatusAction() {
        // Passes Body.class to the base Action, matching the Body casts in canHandle and
        // handleNode.
        super(com.meltavex.concept.android.network.talk.xmpp.node.Body.class);
    }

    @Override
    public final void handleNode(XMPPNode node)
    {
        Body body = (Body) node;
        for(Iterator iterator = body.newsStatuses.iterator(); iterator.hasNext();
            ) {
            NewsStatus newsStatus = (NewsStatus) iterator.next();
            String r = newsStatus.msgKeys.text.getValue();
            String as[] = r.split(",");
            // Any status other than "1" or "2" falls through both branches, with no DAO work and
            // no broadcast.
            if ("1".equals(newsStatus.status)) {
                try {
                    // Both DAOs are fetched once per status. If either lookup throws
                    // NotFoundDAOException, the whole id list for this status is skipped, but
                    // broadcastReadStatus below still runs.
                    NewsFriendDAO newsFriendDao = (NewsFriendDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
                    NewsDAO newsDao = (NewsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
                    for (String newsIdText : as)
                    {
                        try {
                            // Parsing inside the inner try keeps one malformed id from stopping
                            // the rest of the list.
                            long newsId = Long.parseLong(newsIdText);
                            // Each table is updated independently, so an id found in both tables
                            // produces two cancel broadcasts, type 17 and then type 16.
                            if (newsFriendDao.setHasReadByNewsId(RenrenApplication.getApplication(), newsId) > 0) {
                                broadcastNewsFriendCancel(newsId);
                            }

                            if (newsDao.setHasReadByNewsId(RenrenApplication.getApplication(), newsId) > 0) {
                                broadcastNewsCancel(newsId);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NotFoundDAOException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                broadcastReadStatus(r, false);
                // continue goes straight to the next status, because a status matched as "1"
                // cannot also be "2".
                continue;
            }
            if ("2".equals(newsStatus.status)) {
                try {
                    NewsFriendDAO newsFriendDao = (NewsFriendDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
                    NewsDAO newsDao = (NewsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
                    for (String newsIdText : as) {
                        // A parse failure here leaves the loop through the outer catch. Ids before
                        // the bad one stay deleted, and ids after it are left alone.
                        long newsId = Long.parseLong(newsIdText);
                        if (newsFriendDao.deleteNewsFriendByNewsIdForSync(RenrenApplication.getApplication(), newsId) > 0) {
                            broadcastNewsFriendCancel(newsId);
                        }
                        if (newsDao.deleteNewsByNewsId(RenrenApplication.getApplication(), newsId) > 0) {
                            broadcastNewsCancel(newsId);
                        }
                    }
                } catch (NotFoundDAOException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                broadcastReadStatus(r, true);
            }
        }

        // The Ack goes out even when some DAO calls failed, because those exceptions are caught
        // above.
        Ack ack = new Ack();
        ack.msgkey = body.msgkey;
        (new NodeMessage(ack, EventType.DIRECT)).send();
    }

    @Override
    public final boolean canHandle(XMPPNode node)
    {
        // Same test as isNewsStatus. A null type throws instead of declining the node.
        return ((Body)node).type.equals("newsstatus");
    }
    
}
