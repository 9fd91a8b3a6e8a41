/*
 * Caches one DAO per DAOTYPE in an EnumMap, creating it on the first request for that type. getDAO
 * and the private create run under the factory's lock, so two threads asking for the same type get
 * the same object. Some types take a class-wide object through getInstance, the rest are
 * constructed here. Types that share a class first look in the cache for an object already made
 * for a sibling type, so each shared family ends up with one instance.
 */
package com.meltavex.concept.android.dao;

import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.statisticsLog.StatisticsDAO;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands out one DAO instance per table family. All NEWSFEED_* types share the NewsfeedDAO, the two
 * profile head types the ProfileHeadDAO.
 */
public class DAOFactory {
    private static DAOFactory instance;
    /**
     * Filled only inside getDAO, under the factory lock.
     */
    private final Map<DAOTYPE, DAO> daos = new EnumMap<DAOTYPE, DAO>(DAOTYPE.class);

    public static synchronized DAOFactory getInstance() {
        if (instance == null) {
            instance = new DAOFactory();
        }
        return instance;
    }

    public synchronized DAO getDAO(DAOTYPE type) throws NotFoundDAOException {
        // A null type is reported the same way as a type with no DAO.
        if (type == null) {
            throw new NotFoundDAOException(type);
        }
        DAO dao = daos.get(type);
        if (dao == null) {
            dao = create(type);
            // A null result is not cached, so every later request for that type throws again.
            if (dao == null) {
                throw new NotFoundDAOException(type);
            }
            daos.put(type, dao);
        }
        return dao;
    }

    private DAO create(DAOTYPE type) {
        switch (type) {
            case ACCOUNT:
                return new AccountDAO();
            case AT_FREQ_FRIENDS:
                return new AtFreqFriendsDAO();
            case FRIENDS:
                // Singletons come from getInstance, so the cached object is the same one other
                // code can reach directly.
                return FriendsDAO.getInstance();
            case MINIPUBLISHERDRAFT:
                return new MiniPublisherDraftDAO();
            case NEWS:
                return new NewsDAO();
            case NEWS_FRIEND:
                return new NewsFriendDAO();
            case NEWSFEED_ALL:
            case NEWSFEED_BLOG:
            case NEWSFEED_FRIENDCONTENT:
            case NEWSFEED_PAGECONTENT:
            case NEWSFEED_PHOTO:
            case NEWSFEED_PLACE:
            case NEWSFEED_SHARE:
            case NEWSFEED_SPECIALCONCERN:
            case NEWSFEED_STATUS:
                // Scans the cache for any NewsfeedDAO: asking for NEWSFEED_PHOTO after
                // NEWSFEED_ALL returns the object made for NEWSFEED_ALL, and only the first feed
                // type asked for constructs one.
                for (Map.Entry<DAOTYPE, DAO> e : daos.entrySet()) {
                    if (e.getValue() instanceof NewsfeedDAO) {
                        return e.getValue();
                    }
                }
                return new NewsfeedDAO();
            case PAGE:
                return new PageDAO();
            case PIC:
                return new PicDAO();
            case PROFILE:
                return new ProfileDAO();
            case PROFILE_PAGEHEAD:
            case PROFILE_USERHEAD:
                // Looks up the other head type: PROFILE_USERHEAD asked after PROFILE_PAGEHEAD
                // reuses that object; otherwise a new one is made and cached under this type.
                DAO head = daos.get(type == DAOTYPE.PROFILE_PAGEHEAD ? DAOTYPE.PROFILE_USERHEAD
                        : DAOTYPE.PROFILE_PAGEHEAD);
                return head != null ? head : new ProfileHeadDAO();
            case PULL_UPDATE_TIME:
                return new PullUpdateTimeDAO();
            case QUEUE_GROUP:
                return QueueGroupDAO.getInstance();
            case QUEUE_IMAGE_DATA:
                return new QueueUploadImageDAO();
            case QUEUE_SHARE:
                return QueueShareDAO.getInstance();
            case QUEUE_SHARE_LINK:
                return QueueShareLinkDAO.getInstance();
            case QUEUE_SOUND_PHOTO:
                return new QueueSoundPhotoDAO();
            case QUEUE_STATUS_FORWARD:
                return QueueStatusForwardDAO.getInstance();
            case QUEUE_STATUS_SET:
                return QueueStatusSetDAO.getInstance();
            case READVOICE:
                return new ReadVoiceDAO();
            case STATISTICS:
                return new StatisticsDAO();
            case UNREAD_NEWS_FRIEND:
                return new UnReadNewsFriendDAO();
            // Each current constant has a case above, so this branch is reached only by a constant
            // added to DAOTYPE without one, and getDAO then throws.
            default:
                return null;
        }
    }

    /**
     * Keys for getDAO; a new constant also needs a case in create, or getDAO throws for it.
     */
    public static enum DAOTYPE {
        ACCOUNT, AT_FREQ_FRIENDS, FRIENDS, MINIPUBLISHERDRAFT, NEWS, NEWS_FRIEND, NEWSFEED_ALL,
        NEWSFEED_BLOG, NEWSFEED_FRIENDCONTENT, NEWSFEED_PAGECONTENT, NEWSFEED_PHOTO, NEWSFEED_PLACE,
        NEWSFEED_SHARE, NEWSFEED_SPECIALCONCERN, NEWSFEED_STATUS, PAGE, PIC, PROFILE,
        PROFILE_PAGEHEAD, PROFILE_USERHEAD, PULL_UPDATE_TIME, QUEUE_GROUP, QUEUE_IMAGE_DATA,
        QUEUE_SHARE, QUEUE_SHARE_LINK, QUEUE_SOUND_PHOTO, QUEUE_STATUS_FORWARD, QUEUE_STATUS_SET,
        READVOICE, STATISTICS, UNREAD_NEWS_FRIEND
    }
}
