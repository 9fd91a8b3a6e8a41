/*
 * Picks the ChatItemFacade that renders a chat item from four static lookup tables. They are keyed
 * by message type, numeric feed type, common item type and numeric group feed type. Each table
 * entry is one instance shared by all callers, and codes that share a class still get separate
 * instances. Only the multi-photo-text case builds a new facade on each call. String keys are
 * parsed with Integer.parseInt, so non-numeric input throws NumberFormatException, and a key
 * missing from a table returns null.
 */
package com.meltavex.concept.android.chat.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.meltavex.concept.android.network.talk.db.MessageType;

import java.util.HashMap;

public final class FacadeFactory {
    /**
     * Eager singleton returned by getInstance; all the lookup methods are static and do not use
     * it.
     */
    private static FacadeFactory instance = new FacadeFactory();

    @SuppressWarnings("serial")
    private static final HashMap typeFacades = new HashMap() {
        {
            put(MessageType.TEXT, new ChatItemFacade_Text());
            put(MessageType.AUDIO, new ChatItemFacade_Voice());
            put(MessageType.IMAGE, new ChatItemFacade_Image());
            put(MessageType.INFO, new ChatItemFacade_SoftMessage());
            put(MessageType.BIG_EMJ, new ChatItemFacade_Gif());
            put(MessageType.SECRET_IMAGE, new ChatItemFacade_SecretImage());
            put(MessageType.LBS_GROUP_INVITE, new ChatItemFacade_LBSGroupInvite());
            put(MessageType.LBS_GROUP_CREATE_ACTIVITY, new ChatItemFacade_LBSGroupCreateActivity());
            put(MessageType.LBS_GROUP_CANCEL_ACTIVITY, new ChatItemFacade_LBSGroupCancelActivity());
            put(MessageType.LBS_GROUP_UPLOAD_PHOTOS, new ChatItemFacade_LBSGroupUploadPhoto());
            put(MessageType.POI, new ChatItemFacade_Poi());
            put(MessageType.BUSINESS_CARD, new ChatItemFacade_BusinessCard());
        }
    };

    /**
     * SparseArray holds the int feed codes without boxing, and several codes map to the same
     * facade class.
     */
    private static final SparseArray feedFacades = new SparseArray() {
        {
            put(502, new ChatItemFacade_FeedStatus()); //状态
            put(2008, new ChatItemFacade_FeedStatus());

            put(601, new ChatItemFacade_FeedBlog()); //日志
            put(2012, new ChatItemFacade_FeedBlog());
            put(102, new ChatItemFacade_FeedBlog());
            put(2032, new ChatItemFacade_FeedBlog());
            put(2003, new ChatItemFacade_FeedBlog());

            put(701, new ChatItemFacade_FeedPhoto());
            put(2038, new ChatItemFacade_FeedPhoto());
            put(103, new ChatItemFacade_FeedPhoto());
            put(2036, new ChatItemFacade_FeedPhoto());
            put(2004, new ChatItemFacade_FeedPhoto());

            put(709, new ChatItemFacade_FeedAlbum()); //相册
            put(2013, new ChatItemFacade_FeedAlbum());
            put(104, new ChatItemFacade_FeedAlbum());

            put(2035, new ChatItemFacade_FeedAlbum());
            put(2009, new ChatItemFacade_FeedAlbum());

            put(110, new ChatItemFacade_FeedVideo()); //视频
            put(2006, new ChatItemFacade_FeedVideo());


            put(107, new ChatItemFacade_FeedLink());  //链接
            put(2005, new ChatItemFacade_FeedLink());

            put(189, new ChatItemFacade_PublicAccount()); //公共账号
        }
    };


    @SuppressWarnings("serial")
    private static final HashMap commonTypeFacades = new HashMap() {
        {
            put(CommonChatItemType.ONLY_TEXT, new ChatItemFacade_OnlyText());
            put(CommonChatItemType.ONLY_PHOTO, new ChatItemFacade_OnlyPhoto());
            put(CommonChatItemType.PHOTO_TEXT, new ChatItemFacade_PhotoText());
        }
    };

    /**
     * Only 1620, 1621 and 1622 are listed; 1621 and 1622 share the multi-photo facade class.
     */
    private static final SparseArray groupFeedFacades = new SparseArray() {
        {
            put(1620, new ChatItemFacade_GroupFeedStatus());
            put(1621, new ChatItemFacade_GroupFeedMultiPhoto());
            put(1622, new ChatItemFacade_GroupFeedMultiPhoto());
        }
    };

    public static ChatItemFacade getByMessageType(MessageType type) {
        return (ChatItemFacade) typeFacades.get(type);
    }

    /**
     * A null or empty feedType throws NumberFormatException from parseInt, unlike
     * getGroupFeedFacade, which returns null for such input.
     */
    public static ChatItemFacade getFeedFacade(String feedType) {
        return (ChatItemFacade) feedFacades.get(Integer.parseInt(feedType));
    }

    /**
     * The sender flag matters only for MULTI_PHOTO_TEXT: senders get a multi-image facade and
     * others a single-image one. OTHERS and unknown codes are absent from commonTypeFacades, so
     * they yield null. Example: "4" with chatSender false returns a new
     * ChatItemFacade_SingleImageText.
     */
    public static ChatItemFacade getChatFacade(String chatType, boolean chatSender) {
        if (CommonChatItemType.fromCode(Integer.parseInt(chatType)) == CommonChatItemType.MULTI_PHOTO_TEXT) {
            if (chatSender) {
                return new ChatItemFacade_MultiImageText();
            }
            return new ChatItemFacade_SingleImageText();
        }
        return (ChatItemFacade) commonTypeFacades.get(CommonChatItemType.fromCode(Integer
                .parseInt(chatType)));
    }

    public static FacadeFactory getInstance() {
        return instance;
    }

    public static ChatItemFacade getGroupFeedFacade(String type) {
        // Null or empty input returns null before parsing, so no NumberFormatException is thrown
        // for it.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        return (ChatItemFacade) groupFeedFacades.get(Integer.parseInt(type));
    }
}
