/*
 * Turns JSON objects from the feed API into NewsfeedItem objects, plus one NewsfeedAdsItem for ad
 * entries. Each parse method creates a new item, copies values out of the JsonObject key by key
 * with getLong, getString or getNumOrDefault, and returns it. No parse method calls another. Most
 * of them end with the same block that reads the optional like object. JSON lists become parallel
 * arrays in which index i in every array comes from the i-th list element. isKnownType checks a
 * code against the static knownTypes table and does not depend on any parser.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

/**
 * 解析json => NewsfeedItem
 */
public class NewsfeedFactory {
    private static long lastLoadedId = -1;

    /**
     * Lookup table for isKnownType. The scan is linear and stops at the first match, so the order
     * of entries has no effect on the result and a duplicate entry would be harmless.
     */
    private static final int[] knownTypes = {
            1209, 1213, 102, 103, 104, 107, 110,
            501, 502, 504,
            601,
            701, 709, 1101,
            2002, 2003, 2004, 2005, 2006, 2008, 2009, 2012, 2013, 2015,
            2032, 2035, 2036, 2038,
            8001, 8002, 8003, 8004, 8906, 1217};

    /**
     * Builds an item from a full feed entry. Top-level scalar fields are read first, then each
     * optional nested section in turn: rec_list, like, attachement_list, comment_list, share,
     * status_forward, place, voice and groups. Lists are used only when present and non-empty, and
     * share, status_forward, place, voice and groups only when present and non-empty, but like
     * only needs to be present. An absent section leaves the matching item fields at their
     * defaults. Because sections run in order, a later one can overwrite an earlier one:
     * status_forward replaces the modifyTime and modifyName that share set.
     */
    public static NewsfeedItem parseFeed(JsonObject jsonObject) {
        final NewsfeedItem item = new NewsfeedItem();
        // The cached flag is true only when feed_tag equals exactly 1. Values such as 0, 2 or -1
        // all give false.
        item.setCached(jsonObject.getLong("feed_tag") == 1L);
        // The entry id goes into cacheTime. The other parsers do the same, except parseUserInfo
        // and parseAd.
        item.setCacheTime(jsonObject.getLong("id"));
        // The feed type is stored through setType. The cast to int keeps only the low 32
        // bits of the value read.
        item.setType((int) jsonObject.getLong("type"));
        item.setSourceId(jsonObject.getLong("source_id"));
        item.setActorId(jsonObject.getLong("user_id"));
        item.setActorName(jsonObject.getString("user_name"));
        item.setActorUrl(jsonObject.getString("user_url"));
        item.setContentUrl(jsonObject.getString("head_url"));
        item.setHeadLink(jsonObject.getString("head_link"));
        item.setPrefix(jsonObject.getString("prefix"));
        // title is stored as pendingImage and big_emoticon as pendingLink. status_forward and
        // parseStatus use the same text/emoticon pairing.
        final String stateText = jsonObject.getString("title");
        final String emoticon = jsonObject.getString("big_emoticon");
        item.setPendingImage(stateText);
        item.setPendingLink(emoticon);

        // When is_auto_add_content is 1, the title just stored is cleared to an empty string while
        // the emoticon stays. This must run after setPendingImage, or the clear would itself be
        // overwritten.
        if ((int) jsonObject.getLong("is_auto_add_content") == 1) {
            item.setPendingImage("");
        }

        // Key strings and setter names do not line up in much of this method. For example,
        // link_type goes to timestamp, vip_level to createTime and origin_url to userName. Trace a
        // field by its key string.
        item.setTimestamp(jsonObject.getLong("link_type"));
        item.setPendingExtra(jsonObject.getString("url"));
        item.setPendingSummary(jsonObject.getString("description"));
        item.setPendingTime(jsonObject.getLong("time"));
        // Counts are read as long and narrowed to int. A value above Integer.MAX_VALUE wraps, so
        // 2147483648 is stored as -2147483648.
        item.setCommentCount((int) jsonObject.getLong("comment_count"));
        item.setDisplayCount((int) jsonObject.getLong("share_count"));
        item.setPageImageUrl(jsonObject.getString("page_image_url"));
        item.setOriginType((int) jsonObject.getLong("origin_type"));
        item.setOriginTitle(jsonObject.getString("origin_title"));
        item.setOriginImage(jsonObject.getString("origin_img"));
        item.setOriginPageId(jsonObject.getLong("origin_page_id"));
        item.setUserName(jsonObject.getString("origin_url"));
        item.setPageChecked(jsonObject.getLong("page_checked"));
        item.setCreateTime(jsonObject.getLong("vip_level"));
        item.setVipIconUrl(jsonObject.getString("vip_icon_url"));
        item.setPhotoCount((int) jsonObject.getLong("photo_count"));
        item.setAlbumCount((int) jsonObject.getLong("album_count"));
        item.setRecommendShowCount((int) jsonObject.getLong("rec_show_count"));

        // A null or empty rec_list leaves recModels unset rather than setting an empty array.
        // copyInto gives an indexable array whose length sizes recModels.
        final JsonArray rec_list = jsonObject.getJsonArray("rec_list");
        if (null != rec_list && rec_list.size() > 0) {
            final JsonObject[] objects = new JsonObject[rec_list.size()];
            rec_list.copyInto(objects);
            final FeedRecModel[] recModels = new FeedRecModel[objects.length];
            // recModels[i] is always built from element i of rec_list, so the two stay aligned by
            // index.
            for (int i = 0, ii = objects.length; i < ii; i++) {
                final JsonObject object = objects[i];
                final FeedRecModel recModel = new FeedRecModel();
                // user_id and photo_id fall back to 0 through getNumOrDefault. The other keys in
                // this loop use getString or getLong.
                recModel.setUserId(object.getNumOrDefault("user_id", 0));
                recModel.setUserName(object.getString("user_name"));
                recModel.setHeadUrl(object.getString("tiny_url"));
                recModel.setTag(object.getString("main_url"));
                recModel.setNetwork(object.getString("explain"));
                recModel.setTimestamp(object.getNumOrDefault("photo_id", 0));
                recModel.setRemark(object.getString("img_thumb"));
                recModel.setCreateTime(object.getLong("album_id"));
                recModel.setTitle(object.getString("album_name"));
                // The friend flag is forced to false for every recommendation, whatever the JSON
                // holds.
                recModel.setFriend(false);

                // audioModel stays null when an element has no voice object, so setAudio receives
                // null for that entry. Unlike the comment-list path, an empty voice object here
                // still produces an AudioModel.
                AudioModel audioModel = null;
                final JsonObject voice = object.getJsonObject("voice");
                if (null != voice) {
                    // The first argument and the last two (0, 0, false) are fixed here. Comment
                    // audio passes the comment id and true instead, and the top-level voice passes
                    // item.getTime() as the first argument.
                    audioModel = new AudioModel(
                            0, voice.getString("voice_url"), voice.getLong("voice_id"),
                            ((int) voice.getLong("voice_length")),
                            ((int) voice.getLong("voice_size")),
                            ((int) voice.getLong("voice_rate")),
                            ((int) voice.getLong("voice_count")), 0, false);
                }

                recModel.setAudio(audioModel);

                recModels[i] = recModel;
            }

            item.setRecModels(recModels);
        }

        // Applied whenever like is present, even if it is empty. Any nonzero is_like sets expanded
        // to true, so 1 and 2 both count as liked.
        final JsonObject like = jsonObject.getJsonObject("like");
        if (null != like) {
            item.setLikeGid(like.getString("gid"));
            item.setExpanded(((int) like.getLong("is_like")) != 0);
            item.setLikeCount((int) like.getLong("like_count"));

            // Each liker fills one slot in four parallel arrays: name goes to tagTexts, uid to
            // tagLongIds, head_url to labelTexts and time to labelLongIds. With two likers every
            // array has length 2, and index 1 describes the second liker.
            final JsonArray like_user = like.getJsonArray("like_user");
            if (null != like_user && like_user.size() > 0) {
                final JsonObject[] objects = new JsonObject[like_user.size()];
                like_user.copyInto(objects);

                final String[] tag_texts = new String[objects.length];
                final long[] tag_longs = new long[objects.length];
                final String[] label_texts = new String[objects.length];
                final long[] label_longs = new long[objects.length];

                for (int i = 0, ii = objects.length; i < ii; i++) {
                    tag_texts[i] = objects[i].getString("name");
                    tag_longs[i] = objects[i].getLong("uid");
                    label_texts[i] = objects[i].getString("head_url");
                    label_longs[i] = objects[i].getLong("time");
                }

                item.setTagTexts(tag_texts);
                item.setTagLongIds(tag_longs);
                item.setLabelTexts(label_texts);
                item.setLabelLongIds(label_longs);
            }
        }
        // Each attachment fills index i of eleven parallel arrays, all sized to the list length.
        // An absent or empty list leaves every one of these fields unset.
        final JsonArray attachement_list = jsonObject.getJsonArray("attachement_list");
        if (null != attachement_list && attachement_list.size() > 0) {
            final JsonObject[] objects = new JsonObject[attachement_list.size()];
            attachement_list.copyInto(objects);

            final String[] tag_texts = new String[objects.length];
            final String[] tag_ids = new String[objects.length];
            final String[] tag_urls = new String[objects.length];
            final String[] tag_labels = new String[objects.length];
            final String[] image_texts = new String[objects.length];
            final String[] image_urls = new String[objects.length];
            final long[] image_longs = new long[objects.length];
            final long[] image_longs2 = new long[objects.length];
            final int[] pic_size = new int[objects.length];
            final int[] i_width = new int[objects.length];
            final int[] i_height = new int[objects.length];

            for (int i = 0, ii = objects.length; i < ii; i++) {
                tag_texts[i] = objects[i].getString("url");
                tag_ids[i] = objects[i].getString("main_url");
                tag_urls[i] = objects[i].getString("large_url");
                tag_labels[i] = objects[i].getString("type");
                image_texts[i] = objects[i].getString("digest");
                image_urls[i] = objects[i].getString("src");
                image_longs[i] = objects[i].getLong("media_id");
                image_longs2[i] = objects[i].getLong("owner_id");
                // is_gif falls back to 0 when missing, and the value is stored through
                // setPictureSizes.
                pic_size[i] = (int) objects[i].getNumOrDefault("is_gif", 0);
                i_width[i] = (int) objects[i].getLong("big_width");
                i_height[i] = (int) objects[i].getLong("big_height");

                // Only the first attachment sets the single-image size and the footer text from
                // compress_url. Its width and height use getNumOrDefault with 0, while the
                // per-index arrays use getLong. For example, attachments of 640x480 and 100x100
                // give a single-image size of 640x480.
                if (i == 0) {
                    item.setSingleImageWidth((int) objects[0].getNumOrDefault("big_width", 0));
                    item.setSingleImageHeight((int) objects[0].getNumOrDefault("big_height", 0));
                    item.setFooterText(objects[0].getString("compress_url"));
                }
            }

            // media_id goes to thumbnailIds and owner_id to attachmentSizes. The setters are
            // independent, so their order does not matter.
            item.setImageWidths(i_width);
            item.setImageHeights(i_height);
            item.setTagNames(tag_texts);
            item.setTagIds(tag_ids);
            item.setTagUrls(tag_urls);
            item.setTagLabels(tag_labels);
            item.setImageUrls(image_urls);
            item.setAttachmentNames(image_texts);
            item.setThumbnailIds(image_longs);
            item.setPictureSizes(pic_size);
            item.setAttachmentSizes(image_longs2);
        }

        // Comment names, contents, times and voice models go into four parallel arrays. atts[i]
        // stays null for a comment with no voice or an empty voice object, so setAudioModels can
        // receive an array with null entries.
        final JsonArray comment_list = jsonObject.getJsonArray("comment_list");
        if (null != comment_list && comment_list.size() > 0) {
            final JsonObject[] objects = new JsonObject[comment_list.size()];
            comment_list.copyInto(objects);

            final String[] image_names = new String[objects.length];
            final String[] image_tags = new String[objects.length];
            final long[] image_longs = new long[objects.length];
            final AudioModel[] atts = new AudioModel[objects.length];

            for (int i = 0, ii = objects.length; i < ii; i++) {
                image_names[i] = objects[i].getString("user_name");
                image_tags[i] = objects[i].getString("content");
                image_longs[i] = objects[i].getLong("time");
                // The comment id is used only as the eighth AudioModel argument, paired with true
                // as the ninth. Feed-level audio passes 0 and false in those positions.
                long cmtId = objects[i].getLong("id");
                // 插入语音评论AudioModel
                JsonObject cmtAudio = objects[i].getJsonObject("voice");
                if (null != cmtAudio && cmtAudio.size() > 0) {
                    long voice_id = cmtAudio.getLong("voice_id");
                    String voice_url = cmtAudio.getString("voice_url");
                    int duration = ((int) cmtAudio.getLong("voice_length"));
                    int voice_size = ((int) cmtAudio
                            .getLong("voice_size"));
                    int voice_rate = ((int) cmtAudio.getLong("voice_rate"));
                    int voice_count = ((int) cmtAudio.getLong("voice_count"));
                    atts[i] = new AudioModel(0, voice_url,
                            voice_id, duration, voice_size,
                            voice_rate, voice_count, cmtId, true);
                }
            }

            item.setImageNames(image_names);
            item.setImageTags(image_tags);
            item.setImageLongs(image_longs);
            item.setAudioModels(atts);
        }

        final JsonArray likes = jsonObject.getJsonArray("likes");
        if (null != likes) {
            likes.size();
        }

        // source_id goes to lastSeen, owner_id to modifyTime, owner_name to modifyName and url to
        // commentText. The status_forward block below can overwrite modifyTime and modifyName.
        final JsonObject share = jsonObject.getJsonObject("share");
        if (null != share && share.size() > 0) {
            item.setLastSeen(share.getLong("source_id"));
            item.setModifyTime(share.getLong("owner_id"));
            final String modifyName = share.getString("owner_name");
            item.setModifyName(modifyName);
            final String content = share.getString("comment");
            final String forward_comment = share.getString("forward_comment");
            final String forward_url = share.getString("url");
            final String video_url = share.getString("video_url");
            // video_support is narrowed from long to int before it is stored.
            final int video_support = (int) share.getLong("video_support");

            item.setShareComment(content);
            item.setForwardComment(forward_comment);
            item.setCommentText(forward_url);
            item.setVideoUrl(video_url);
            item.setVideoSupport(video_support);
        }

        // Follows the same pattern as the top-level title: the status text goes to forwardStatus
        // and is cleared when is_auto_add_content is 1, and the emoticon goes to pendingSource.
        // source_id goes to endOffset rather than lastSeen, so a lastSeen set by share survives.
        // The owner fields replace the share values.
        final JsonObject status_forward = jsonObject.getJsonObject("status_forward");
        if (null != status_forward && status_forward.size() > 0) {
            final String msg = status_forward.getString("status");
            final String no = status_forward.getString("big_emoticon");
            item.setForwardStatus(msg);
            item.setPendingSource(no);

            if ((int) status_forward.getLong("is_auto_add_content") == 1) {
                item.setForwardStatus("");
            }

            item.setEndOffset(status_forward.getLong("source_id"));
            item.setModifyTime(status_forward.getLong("owner_id"));
            item.setModifyName(status_forward.getString("owner_name"));
        }

        final JsonObject place = jsonObject.getJsonObject("place");
        // Place fields are written only when the object exists and has at least one key. Otherwise
        // the POI fields and coordinates keep their defaults.
        if (null != place && place.size() > 0) {
            item.setPoiId(place.getLong("id"));
            item.setPoiPid(place.getString("pid"));
            item.setPoiName(place.getString("pname"));
            item.setPoiAddress(place.getString("address"));
            item.setPoiComment(place.getString("comment"));
            item.setPoiUrl(place.getString("url"));
            item.setLongitude(place.getLong("longitude"));
            item.setLatitude(place.getLong("latitude"));
        }

        // item.getTime() is evaluated here, after every setter above has run, and its result is
        // the AudioModel's first argument.
        final JsonObject voice = jsonObject.getJsonObject("voice");
        if (null != voice && voice.size() > 0) {
            long vid = voice.getLong("voice_id");
            String vurl = voice.getString("voice_url");
            int vlen = (int) voice.getLong("voice_length");
            int vsize = (int) voice.getLong("voice_size");
            int vrate = (int) voice.getLong("voice_rate");
            int vcount = (int) voice.getLong("voice_count");
            item.setAudioModel(new AudioModel(item.getTime(), vurl,
                    vid, vlen, vsize, vrate, vcount, 0, false));
        }

        // 群组数据
        final JsonArray groups = jsonObject.getJsonArray("groups");
        // Only the first group is read; any further elements are ignored. id goes to publishTime,
        // name to shareTitle, image to shareText, members to shareTime, max_member to shareId and
        // summary to actionUrl.
        if (null != groups && groups.size() > 0) {
            final JsonObject[] objects = new JsonObject[groups.size()];
            groups.copyInto(objects);

            final JsonObject info = objects[0];

            item.setPublishTime(info.getLong("id"));
            item.setShareTitle(info.getString("name"));
            item.setShareText(info.getString("image"));
            item.setShareTime(info.getLong("members"));
            item.setShareId(info.getLong("max_member"));

            item.setActionUrl(info.getString("summary"));
        }

        // group_id and album_id fall back to -1 when absent, unlike the 0 fallbacks used elsewhere
        // in this method.
        item.setGroupId(jsonObject.getNumOrDefault("group_id", -1));

        item.setAlbumId(jsonObject.getNumOrDefault("album_id", -1));

        return item;
    }

    /**
     * Builds an item for an entry reached through an action. feedType 1 or 2 picks a fixed prefix
     * label (any other value gives an empty one) and is stored as feedType. The entry's own type
     * selects one of five field layouts, and each layout rewrites the type to a fixed code. An
     * unmatched type falls to default, which leaves type, ids, time and prefix unset. The returned
     * item then carries only the counts, forward comment, image size and like data.
     */
    public static NewsfeedItem parseFeedWithAction(JsonObject jsonObject, int feedType) {
        final int type = (int) jsonObject.getLong("type");
        final NewsfeedItem item = new NewsfeedItem();
        String actionText = "";
        switch (feedType) {
            case 1:
                actionText = "分享";
                break;
            case 2:
                actionText = "收藏";
                break;
            default:
                break;
        }
        item.setForwardComment(jsonObject.getString("forward_comment"));
        item.setCommentCount((int) jsonObject.getLong("comment_count"));
        item.setDisplayCount((int) jsonObject.getLong("share_count"));
        // The image size uses a 0 fallback and is set before the switch, so every layout and the
        // default case get it.
        item.setSingleImageWidth((int) jsonObject.getNumOrDefault("big_width", 0));
        item.setSingleImageHeight((int) jsonObject.getNumOrDefault("big_height", 0));
        item.setFeedType(feedType);

        // These one-element arrays are used only by the photo layout, where they become
        // thumbnailIds and pictureSizes.
        long longs[] = new long[1];
        int ints[] = new int[1];
        // Each case group maps several incoming codes to one stored code. A type of 1 or 20 is
        // stored as 9004, and 9004 stays 9004, so an item whose type is already mapped parses with
        // the same layout.
        switch (type) {
            case 1:
            case 20:
            case 9004:
                item.setPendingTime(jsonObject.getLong("time"));

                // Each layout reads id twice, once for cacheTime and once for sourceId, so the two
                // always hold the same value.
                item.setCacheTime(jsonObject.getLong("id"));
                item.setSourceId(jsonObject.getLong("id"));

                // The prefix is the label chosen from feedType, so it is empty when feedType is
                // neither 1 nor 2. The 6/21/9007 layout sets it too, just later in its block.
                item.setPrefix(actionText);
                item.setType(9004);
                item.setLastSeen(jsonObject.getLong("source_id"));
                item.setModifyTime(jsonObject.getLong("source_owner_id"));
                item.setModifyName(jsonObject.getString("source_owner_name"));
                item.setPendingSummary(jsonObject.getString("description"));
                item.setPendingImage(jsonObject.getString("title"));

                break;
            case 2: // 照片
            case 22:
            case 9005:
                item.setPendingTime(jsonObject.getLong("time"));

                item.setCacheTime(jsonObject.getLong("id"));
                item.setSourceId(jsonObject.getLong("id"));

                item.setPrefix(actionText);
                longs[0] = jsonObject.getLong("source_id");
                ints[0] = (int) jsonObject.getNumOrDefault("is_gif", 0);
                item.setThumbnailIds(longs);
                item.setPictureSizes(ints);
                item.setType(9005);
                item.setModifyTime(jsonObject.getLong("source_owner_id"));
                item.setModifyName(jsonObject.getString("source_owner_name"));

                // album_info is optional. Without it, pendingImage becomes an empty string and
                // lastSeen becomes 0 rather than being left untouched.
                final JsonObject albumInfo = jsonObject.getJsonObject("album_info");
                item.setPendingImage((null != albumInfo) ? albumInfo.getString("title") : "");
                item.setLastSeen((null != albumInfo) ? albumInfo.getLong("id") : 0l);

                // The single-element arrays copy the attachment layout that parseFeed builds, with
                // the tag label fixed to "photo".
                item.setAttachmentNames(new String[]{jsonObject.getString("description")});
                item.setTagNames(new String[]{jsonObject.getString("photo")});
                item.setTagLabels(new String[]{"photo"});

                // Photo audio is built like feed-level audio in parseFeed. item.getTime() is read
                // after this case's earlier setters.
                JsonObject voice = jsonObject.getJsonObject("voice");
                if (null != voice && voice.size() > 0) {
                    long vid = voice.getLong("voice_id");
                    String vurl = voice.getString("voice_url");
                    int vlen = (int) voice.getLong("voice_length");
                    int vsize = (int) voice.getLong("voice_size");
                    int vrate = (int) voice.getLong("voice_rate");
                    int vcount = (int) voice.getLong("voice_count");
                    item.setAudioModel(new AudioModel(item.getTime(), vurl,
                            vid, vlen, vsize, vrate, vcount, 0, false));
                }

                break;
            case 6:
            case 21:
            case 9007:
                item.setPendingTime(jsonObject.getLong("time"));

                item.setCacheTime(jsonObject.getLong("id"));
                item.setSourceId(jsonObject.getLong("id"));

                item.setLastSeen(jsonObject.getLong("source_id"));
                item.setType(9007);
                item.setModifyTime(jsonObject.getLong("source_owner_id"));
                item.setModifyName(jsonObject.getString("source_owner_name"));
                item.setPendingImage(jsonObject.getString("title"));
                item.setPrefix(actionText);
                // url goes to commentText, as in parseFeed's share section.
                item.setCommentText(jsonObject.getString("url"));
                item.setPendingSummary(jsonObject.getString("description"));
                item.setTagNames(new String[]{jsonObject.getString("photo")});
                item.setTagLabels(new String[]{"photo"});

                break;
            case 8:
            case 136:
            case 9003:
                item.setPendingTime(jsonObject.getLong("time"));

                item.setCacheTime(jsonObject.getLong("id"));
                item.setSourceId(jsonObject.getLong("id"));

                item.setPrefix(actionText);
                item.setType(9003);
                item.setLastSeen(jsonObject.getLong("source_id"));
                item.setModifyTime(jsonObject.getLong("source_owner_id"));
                item.setModifyName(jsonObject.getString("source_owner_name"));
                item.setPendingImage(jsonObject.getString("title"));
                item.setTagNames(new String[]{jsonObject.getString("photo")});
                item.setTagLabels(new String[]{"photo"});

                break;
            case 10:
            case 23:
            case 9006:
                item.setPendingTime(jsonObject.getLong("time"));

                item.setType(9006);
                item.setCacheTime(jsonObject.getLong("id"));
                item.setSourceId(jsonObject.getLong("id"));

                item.setLastSeen(jsonObject.getLong("source_id"));
                item.setPrefix(actionText);
                item.setModifyTime(jsonObject.getLong("source_owner_id"));
                item.setModifyName(jsonObject.getString("source_owner_name"));
                item.setPendingImage(jsonObject.getString("title"));
                item.setTagNames(new String[]{jsonObject.getString("photo")});
                item.setTagLabels(new String[]{"photo"});
                item.setCommentText(jsonObject.getString("url"));
                // Only this layout reads video_url, video_support and user_name. The other layouts
                // leave those fields at their defaults.
                item.setVideoUrl(jsonObject.getString("video_url"));
                item.setVideoSupport((int) jsonObject.getLong("video_support"));
                item.setActorName(jsonObject.getString("user_name"));

                break;
            default:
                break;
        }
        // The like data is applied after the switch, so it is set for every type, including ones
        // that hit the default branch.
        final JsonObject like = jsonObject.getJsonObject("like");
        if (null != like) {
            item.setLikeGid(like.getString("gid"));
            item.setExpanded(((int) like.getLong("is_like")) != 0);
            item.setLikeCount((int) like.getLong("like_count"));
        }

        return item;
    }

    /**
     * Returns true only when type is nonzero and appears in knownTypes. Zero is rejected before
     * the scan, so it is never known even if added to the table. For example, 601 gives true and
     * 600 gives false.
     */
    public static boolean isKnownType(int type) {
        boolean result = false;
        if (0 != type) {
            for (int know : knownTypes) {
                if (know == type) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Builds a notice item with the fixed type 9001 and an empty prefix. cate goes to shareUrl,
     * title to pendingImage and content to pendingSummary.
     */
    public static NewsfeedItem parseNotice(JsonObject json) {
        final NewsfeedItem item = new NewsfeedItem();

        item.setType(9001);
        item.setPrefix("");
        item.setCacheTime(json.getLong("id"));
        item.setSourceId(json.getLong("id"));
        item.setShareUrl(json.getString("cate"));
        item.setPendingImage(json.getString("title"));
        item.setPendingSummary(json.getString("content"));
        item.setPendingTime(json.getLong("time"));

        // Any nonzero visible value, including a negative one, is kept as is. Only exactly 0 is
        // replaced below.
        item.setExpireTime(json.getLong("visible"));
        // 未设置时默认为99
        if (item.getExpireTime() == 0)
            item.setExpireTime(99);

        item.setCommentCount((int) json.getLong("comment_count"));
        item.setDisplayCount((int) json.getLong("share_count"));

        final JsonObject like = json.getJsonObject("like");
        if (null != like) {
            item.setLikeGid(like.getString("gid"));
            item.setExpanded(((int) like.getLong("is_like")) != 0);
            item.setLikeCount((int) like.getLong("like_count"));
        }

        return item;
    }

    /**
     * Builds a whisper item with the fixed type 9008. id fills both cacheTime and sourceId, and
     * head_url goes to contentUrl.
     */
    public static NewsfeedItem parseWhisper(JsonObject json) {
        final NewsfeedItem item = new NewsfeedItem();
        item.setType(9008);
        item.setActorName(json.getString("user_name"));
        item.setActorId(json.getLong("user_id"));
        item.setCacheTime(json.getLong("id"));
        item.setSourceId(json.getLong("id"));
        item.setPendingSummary(json.getString("content"));
        item.setContentUrl(json.getString("head_url"));

        // pinned is true only when whisper equals 1. Any other value, including 2, gives false.
        item.setPinned(json.getLong("whisper") == 1);
        item.setPendingTime(json.getLong("time"));

        final JsonObject like = json.getJsonObject("like");
        if (null != like) {
            item.setLikeGid(like.getString("gid"));
            item.setExpanded(((int) like.getLong("is_like")) != 0);
            item.setLikeCount((int) like.getLong("like_count"));
        }

        return item;
    }

    /**
     * Builds a status item with type 9002. content and big_emoticon follow the same text/emoticon
     * pattern as parseFeed's title, including the clear when is_auto_add_content is 1. The
     * optional origin object describes the forwarded status.
     */
    public static NewsfeedItem parseStatus(JsonObject json) {
        final NewsfeedItem item = new NewsfeedItem();
        item.setCacheTime(json.getLong("id"));
        item.setSourceId(json.getLong("id"));
        item.setActorId(json.getLong("user_id"));
        item.setActorName(json.getString("user_name"));

        final String stateText = json.getString("content");
        final String emoticon = json.getString("big_emoticon");
        item.setPendingImage(stateText);
        item.setPendingLink(emoticon);

        if ((int) json.getLong("is_auto_add_content") == 1) {
            item.setPendingImage("");
        }

        // origin and lbs_data are checked only for null, not for size. Even an empty object runs
        // their setters with whatever getLong and getString return for missing keys.
        JsonObject origin = json.getJsonObject("origin");
        if (null != origin) {
            item.setLastSeen(origin.getLong("id"));
            item.setModifyTime(origin.getLong("user_id"));
            item.setModifyName(origin.getString("user_name"));

            final String msg = origin.getString("content");
            final String no = origin.getString("big_emoticon");
            item.setForwardStatus(msg);
            item.setPendingSource(no);

            if ((int) origin.getLong("is_auto_add_content") == 1) {
                item.setForwardStatus("");
            }
        }

        final JsonObject lbs_data = json.getJsonObject("lbs_data");
        if (null != lbs_data) {
            item.setPoiName(lbs_data.getString("pname"));
            item.setLongitude(lbs_data.getLong("longitude"));
            item.setLatitude(lbs_data.getLong("latitude"));
            item.setPoiId(lbs_data.getLong("id"));
            item.setPoiPid(lbs_data.getString("pid"));
        }

        // Nothing above reads type, so setting it this late gives the same result as setting it
        // first.
        item.setType(9002);
        item.setPendingTime(json.getLong("time"));
        item.setCommentCount((int) json.getLong("comment_count"));
        item.setDisplayCount((int) json.getLong("share_count"));

        final JsonObject like = json.getJsonObject("like");
        if (null != like) {
            item.setLikeGid(like.getString("gid"));
            item.setExpanded(((int) like.getLong("is_like")) != 0);
            item.setLikeCount((int) like.getLong("like_count"));
        }

        return item;
    }

    /**
     * Builds an album item with type 9000. size goes to sortWeight, has_password to playCount and
     * visible to lastUpdate. hasAudio is true only when album_type equals 3.
     */
    private static NewsfeedItem parseAlbum(JsonObject json) {
        NewsfeedItem item = new NewsfeedItem();
        item.setCacheTime(json.getLong("id"));
        item.setSourceId(json.getLong("id"));
        item.setActorId(json.getLong("user_id"));
        item.setSortWeight((int) json.getLong("size"));
        item.setPrefix("");
        item.setPendingImage(json.getString("title"));
        item.setPendingTime(json.getLong("create_time"));
        item.setType(9000);
        item.setPlayCount(json.getLong("has_password"));
        item.setLastUpdate(json.getLong("visible"));

        item.setHasAudio(json.getLong("album_type") == 3);

        // 根据相册密码和可见性决定expire
        item.setExpireTime(item.getPlayCount() == 1 ? 4 : item.getLastUpdate());
        // Trace of the expire rule: has_password 1 gives 4 whatever visible is; has_password 0
        // with visible 2 gives 2; has_password 0 with visible 0 gives 99.
        if (item.getExpireTime() == 0)
            item.setExpireTime(99);

        // Each of these is a one-element array in the attachment layout. img goes to tagNames,
        // main_img to tagIds, and the attachment name is fixed to an empty string.
        String[] tag_texts = new String[1];
        String[] tag_ids = new String[1];
        String[] label_texts = new String[1];
        String[] tag_urls = new String[1];
        long[] tag_longs = new long[1];
        int[] tag_ints = new int[1];


        tag_texts[0] = "";
        tag_ids[0] = json.getString("img");
        label_texts[0] = "photo";
        tag_urls[0] = json.getString("main_img");
        // media_id is checked with containsKey so that an absent key gives -1 in thumbnailIds,
        // kept apart from a real id of 0.
        if (json.containsKey("media_id")) {
            tag_longs[0] = json.getLong("media_id");
        } else {
            tag_longs[0] = -1;
        }
        tag_ints[0] = (int) json.getNumOrDefault("is_gif", 0);

        item.setAttachmentNames(tag_texts);
        item.setTagNames(tag_ids);
        item.setTagLabels(label_texts);
        item.setTagIds(tag_urls);
        item.setFooterText(json.getString("compress_url"));
        item.setThumbnailIds(tag_longs);
        item.setPictureSizes(tag_ints);

        item.setCommentCount((int) json.getLong("comment_count"));
        item.setDisplayCount((int) json.getLong("share_count"));

        // The single-image size uses a 0 fallback when big_width or big_height is absent.
        item.setSingleImageWidth(((int) json.getNumOrDefault("big_width", 0)));
        item.setSingleImageHeight(((int) json.getNumOrDefault("big_height", 0)));

        JsonObject like = json.getJsonObject("like");
        if (like != null) {
            item.setLikeGid(like.getString("gid"));
            item.setExpanded(((int) like.getLong("is_like")) != 0);
            item.setLikeCount((int) like.getLong("like_count"));
        }

        return item;
    }

    /**
     * Builds a user-info item with type 9009. highlighted is true only when is_friend equals 1.
     */
    private static NewsfeedItem parseUserInfo(JsonObject json) {
        final NewsfeedItem item = new NewsfeedItem();
        item.setActorId(json.getLong("user_id"));
        item.setActorName(json.getString("user_name"));
        item.setPendingTime(json.getLong("time"));

        item.setGender((int) json.getLong("gender"));
        item.setHighlighted(json.getLong("is_friend") == 1);
        // cacheTime is the hash of the actor id and time concatenated as decimal strings. For
        // example, actorId 12 and time 345 hash the string "12345", and so do actorId 123 and time
        // 45, so the two give the same value. The result is an int widened to long.
        item.setCacheTime((long)("" + item.getActorId() + item.getPendingTime()).hashCode());
        item.setContentUrl(json.getString("user_head"));

        // share_friends_count is read only when the user id differs from Variables.userId
        // and the user is not flagged as a friend. In every other case, priority keeps its
        // default.
        if (item.getActorId() != Variables.userId && (!item.isHighlighted())) {
            // share_friends_count is narrowed from long to int before it is stored.
            item.setPriority((int)json.getLong("share_friends_count"));
        }

        item.setType(9009);
        return  item;
    }

    /**
     * Builds an ad item rather than a NewsfeedItem, with no like data. result goes to adId,
     * data_type to adType, id to startTime, slot_id to title, request_id to description,
     * delivered_time to expireTime, click_url to imageUrl, click_url_type to position, data to
     * linkUrl and cookie to displayCount. Int fields are narrowed from long.
     */
    private static NewsfeedAdsItem parseAd(JsonObject json) {
        final NewsfeedAdsItem item = new NewsfeedAdsItem();
        item.setAdId((int) json.getLong("result"));
        item.setAdType((int) json.getLong("data_type"));
        item.setStartTime(json.getLong("id"));
        item.setTitle(json.getString("slot_id"));
        item.setDescription(json.getString("request_id"));
        item.setExpireTime(json.getLong("delivered_time"));
        item.setImageUrl(json.getString("click_url"));
        item.setPosition((int) json.getLong("click_url_type"));
        item.setLinkUrl(json.getString("data"));
        item.setDisplayCount((int) json.getLong("cookie"));

        return item;
    }

}
