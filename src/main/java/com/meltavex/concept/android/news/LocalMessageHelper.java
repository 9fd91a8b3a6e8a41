package com.meltavex.concept.android.news;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import android.content.Context;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.NewsDAO;

/**
 * In-memory mirror of the news table (NewsDAO). newsCache holds every news item, newest first;
 * loadNewsCache splits it into the common news of the messages centre (cachedMessages) and the
 * notify-only news (cachedNotifications), as NewsDAO does: notify news are the types above 300000
 * and 1032. An item is unread while its latest flag is 1. The screens listen through
 * RefreshListener; its callbacks can come from any thread.
 */
public class LocalMessageHelper {

    public interface RefreshListener {
        /** The whole cache was reloaded. */
        void onNewsListUpdated();

        void onNotifyListUpdated();

        void onCommonListUpdated();

        /** One item was read or removed. */
        void onNewsItemChanged(NewsItem item);

        /** The same item, for lists that show it: deleted means it was removed, else it was read. */
        void onNewsItemUpdated(NewsItem item, boolean deleted);
    }

    /** At most this many items stay cached. */
    private static final int MAX_CACHE_SIZE = 200;

    public static Vector newsCache = new Vector();
    public static Set<Long> newsIdSet = new HashSet<Long>();
    public static List cachedMessages;
    public static List cachedNotifications;

    private static LocalMessageHelper instance;

    RefreshListener refreshListener;
    private boolean cancelAllNews;

    private LocalMessageHelper() {
    }

    public static synchronized LocalMessageHelper getInstance() {
        if (instance == null) {
            instance = new LocalMessageHelper();
        }
        return instance;
    }

    static boolean isNotifyType(int type) {
        return type > 300000 || type == 1032;
    }

    private static Context getContext() {
        return RenrenApplication.getApplication();
    }

    private static NewsDAO getDao() throws Exception {
        return (NewsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
    }

    public final void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Set by the notify list before it is left after a clear-all; the messages centre resets it.
     */
    public final void setCancelAllNews(boolean cancelAllNews) {
        this.cancelAllNews = cancelAllNews;
    }

    /**
     * Replaces newsCache and newsIdSet with the rows of the news table.
     */
    public final void loadNewsFromDb() {
        Vector rows = null;
        try {
            rows = getDao().getNews(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rows == null) {
            return;
        }
        synchronized (newsCache) {
            newsCache.clear();
            newsCache.addAll(rows);
        }
        synchronized (newsIdSet) {
            newsIdSet.clear();
            for (Object o : rows) {
                newsIdSet.add(Long.valueOf(((NewsItem) o).getId()));
            }
        }
        trimNewsCache();
        RefreshListener listener = refreshListener;
        if (listener != null) {
            listener.onNewsListUpdated();
        }
    }

    /**
     * Splits newsCache into cachedMessages and cachedNotifications.
     */
    public final void loadNewsCache() {
        Vector messages = new Vector();
        Vector notifications = new Vector();
        synchronized (newsCache) {
            for (Object o : newsCache) {
                NewsItem item = (NewsItem) o;
                if (isNotifyType(item.getType())) {
                    notifications.add(item);
                } else {
                    messages.add(item);
                }
            }
        }
        cachedMessages = messages;
        cachedNotifications = notifications;
        RefreshListener listener = refreshListener;
        if (listener != null) {
            listener.onCommonListUpdated();
            listener.onNotifyListUpdated();
        }
    }

    /**
     * Drops the oldest items beyond MAX_CACHE_SIZE from the cache and the id set.
     */
    public final void trimNewsCache() {
        synchronized (newsCache) {
            while (newsCache.size() > MAX_CACHE_SIZE) {
                NewsItem removed = (NewsItem) newsCache.remove(newsCache.size() - 1);
                synchronized (newsIdSet) {
                    newsIdSet.remove(Long.valueOf(removed.getId()));
                }
            }
        }
    }

    private static Vector select(List list, boolean unread, boolean read) {
        Vector result = new Vector();
        if (list == null) {
            return result;
        }
        for (Object o : list) {
            NewsItem item = (NewsItem) o;
            boolean isUnread = item.getLatest() == 1;
            if ((isUnread && unread) || (!isUnread && read)) {
                result.add(item);
            }
        }
        return result;
    }

    public final Vector getNotifyNews() {
        return select(cachedNotifications, true, true);
    }

    public static Vector getUnreadNotifyNews() {
        return select(cachedNotifications, true, false);
    }

    public final Vector getUnreadCommonNews() {
        return select(cachedMessages, true, false);
    }

    public final Vector getReadCommonNews() {
        return select(cachedMessages, false, true);
    }

    /**
     * Deletes every notify news item, from the table and the cache.
     */
    public final void clearNotifyNews() {
        Vector notify = getNotifyNews();
        for (Object o : notify) {
            removeNewsItem((NewsItem) o, false);
        }
        loadNewsCache();
    }

    /**
     * Deletes one item from the table and the cache. With notify, the listener hears of it
     * (the messages centre then cancels the item's status-bar notification).
     */
    public final void removeNewsItem(NewsItem item, boolean notify) {
        if (item == null) {
            return;
        }
        try {
            getDao().deleteNewsByNewsId(getContext(), item.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (newsCache) {
            for (Iterator it = newsCache.iterator(); it.hasNext();) {
                if (((NewsItem) it.next()).getId() == item.getId()) {
                    it.remove();
                }
            }
        }
        synchronized (newsIdSet) {
            newsIdSet.remove(Long.valueOf(item.getId()));
        }
        loadNewsCache();
        RefreshListener listener = refreshListener;
        if (notify && listener != null) {
            listener.onNewsItemChanged(item);
            listener.onNewsItemUpdated(item, true);
        }
    }

    /**
     * Marks one item read in the table and the cache. With notify, the listener hears of it.
     */
    public final void updateNewsItem(NewsItem item, boolean notify) {
        if (item == null) {
            return;
        }
        try {
            getDao().setHasReadByNewsId(getContext(), item.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (newsCache) {
            for (Object o : newsCache) {
                NewsItem cached = (NewsItem) o;
                if (cached.getId() == item.getId()) {
                    cached.clearLatest();
                }
            }
        }
        item.clearLatest();
        loadNewsCache();
        RefreshListener listener = refreshListener;
        if (notify && listener != null) {
            listener.onNewsItemChanged(item);
            listener.onNewsItemUpdated(item, false);
        }
    }

    /**
     * After a news notification was opened (its rows are marked read in the table): marks the
     * cached items of that source read and tells the listener.
     */
    public static void scheduleRefresh(long sourceId, int type) {
        LocalMessageHelper helper = getInstance();
        Vector changed = new Vector();
        synchronized (newsCache) {
            for (Object o : newsCache) {
                NewsItem item = (NewsItem) o;
                if (item.getSourceId() == sourceId && item.getType() == type && item.getLatest() == 1) {
                    item.clearLatest();
                    changed.add(item);
                }
            }
        }
        helper.loadNewsCache();
        RefreshListener listener = helper.refreshListener;
        if (listener != null) {
            for (Object o : changed) {
                listener.onNewsItemChanged((NewsItem) o);
                listener.onNewsItemUpdated((NewsItem) o, false);
            }
        }
    }
}
