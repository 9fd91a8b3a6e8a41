/*
 * Check-in model for the comment page. The base constructor receives the common comment fields,
 * while the place name, body, address, POI id, start and end times, coordinates and resource
 * status are kept in fields of this class. The body is stored as plain text converted from HTML.
 * The class does not override parcelling, so only base fields are written to a parcel.
 */
package com.meltavex.concept.android.comment;

import android.text.Html;
import android.text.SpannableString;

/**
 * 签到
 * 
 */
public class CheckInCommentModel extends BaseCommentModel {
    private static int retryCount;
    private static int pendingCount;
    private static int errorCount;
    public static int TYPE_PLACE = 1;
    public static int TYPE_PHOTO = 2;
    public static int TYPE_LOCATION = 5;
    /**
     * fromType values of models built without the check-in itself (from the bundle or a comment
     * message): the page then fetches it and the head shows the avatar. Same values as
     * EvaluationCommentModel.FROM_TYPE_COMMENT and FROM_TYPE_PLAIN.
     */
    public static final int FROM_TYPE_DEFAULT = 3;
    public static final int FROM_TYPE_SECONDARY = 4;
    /** Built from a push: only the ids are known. */
    public static final int FROM_TYPE = FROM_TYPE_DEFAULT;

    public CheckInCommentModel(String content, String creatorName, int creatorId, Boolean anonymous,
            SpannableString content3, long timestamp, int status, int flags, int sourceType, String placeName,
            String content2, String address, String poiId, long startTime, long endTime, long latitude, long longitude,
            int resourceStatus, int thumbType) {
        // The parameter named content3 is the styled text passed to the base, while the field
        // content3 holds the plain body built from content2. thumbType becomes the base ownerType,
        // and the base contentType and sourceType become 0.
        super(content, creatorName, 0, anonymous, content3, timestamp, status, flags, 0, thumbType);

        this.placeName = placeName;
        // For example, "<p>Here</p>" is stored as "Here", and null or "" gives "", so content3 is
        // never null after this constructor.
        if (content2 != null && !"".equals(content2)) {
            this.content3 = Html.fromHtml(content2).toString();
        } else {
            this.content3 = "";
        }

        String string = this.content3;

        this.address = address;
        this.poiId = poiId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status3 = resourceStatus;

    }

    /**
     * Resource status from resourceStatus, separate from the base status.
     */
    public int status3;
    public String placeName;
    public String content3;
    /**
     * Coordinates are stored exactly as the caller passes them, with no conversion here.
     */
    public long latitude;
    public long longitude;
    public String poiId;
    private String address;
    private long startTime;
    private long endTime;

    private String getPlaceName() {
        return this.placeName;
    }

    private String getContent() {
        return this.content3;
    }

    private String getAddress() {
        return this.address;
    }

    private String getPoiId() {
        return this.poiId;
    }

    private long getStartTime() {
        return this.startTime;
    }

    private long getEndTime() {
        return this.endTime;
    }
}
