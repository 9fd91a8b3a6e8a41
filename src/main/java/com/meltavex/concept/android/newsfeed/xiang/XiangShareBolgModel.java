/*
 * Models a shared blog entry, with title, description, source id and forward comment, and writes
 * it into a NewsfeedItem. fillNewsfeedItem copies these fields and picks type 2003 or 102 from
 * Methods.isLegacyUserId on the item's modify time. setTimeFromRequest takes the forward comment
 * from a ShareRequestModel title, and createEvent wraps the item in a NewsfeedUserShareBlog.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.item.NewsfeedUserShareBlog;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.utils.Methods;

public class XiangShareBolgModel extends XiangModel {
    @JsonKey("title")
    public String mTitle;
    @JsonKey("description")
    public String mDescription;
    @JsonKey("forward_comment")
    public String mForwardComment;
    @JsonDefaultValue(defaultValue = 0L)
    @JsonKey("source_id")
    public long mSourceId;

    public XiangShareBolgModel() {

    }

    public XiangShareBolgModel(long time, String fromName, long fromUserId, long sourceId,
            String title, String description, String fromGroupId) {
        // Passes type code 8 with the sender name and id and no location; the forward comment
        // starts null until setTimeFromRequest sets it.
        super(8, time, fromName, fromUserId, null);
        mSourceId = sourceId;
        mTitle = title;
        mDescription = description;
        mForwardComment = null;
    }

    @Override
    protected final void fillNewsfeedItem(NewsfeedItem item) {
        super.fillNewsfeedItem(item);
        // Title goes to the pending image, description to the pending summary and source id to the
        // page-checked slot.
        item.setPendingImage(mTitle);
        item.setPendingSummary(mDescription);
        item.setPageChecked(mSourceId);
        item.setForwardComment(mForwardComment);
        // Only the type differs between legacy and ordinary items; every other field is written
        // the same way in both cases.
        if (Methods.isLegacyUserId(item.getModifyTime())) {
            item.setType(2003);
        } else {
            item.setType(102);
        }
    }

    @Override
    public final void setTimeFromRequest(BaseRequestModel requestModel) {
        // Requires a ShareRequestModel, otherwise a ClassCastException is thrown. Its
        // getTitle() becomes the forward comment.
        mForwardComment = ((ShareRequestModel)requestModel).getTitle();
    }

    @Override
    protected final NewsfeedEvent createEvent(NewsfeedItem item) {
        return new NewsfeedUserShareBlog(item);
    }
}
