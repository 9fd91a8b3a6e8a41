/*
 * Holds the tracking names used for click statistics around groups. Each enum is one action, with
 * a constant for each place the action can start from, and callers read a constant's trackingName
 * field.
 */
package com.meltavex.concept.android.lbsgroup;

public final class StatisticsEnum {
    public static enum ClickTypeShareBarcode {
        success(0, "sharebin-success");

        public final String trackingName;

        ClickTypeShareBarcode(int code, String trackingName) {
            this.trackingName = trackingName;
        }
    }

    /**
     * Each constant pairs a starting point of the apply-to-group action with its tracking name;
     * all of these names share the atg- prefix.
     */
    public static enum ClickTypeApplyToGroup {
        homepage("atg-homepage"),
        recommend("atg-recommend"),
        news("atg-news"),
        page("atg-page"),
        square("atg-square");

        public final String trackingName;

        ClickTypeApplyToGroup(String trackingName) {
            this.trackingName = trackingName;
        }
    }

    /**
     * The same pattern for opening a group profile, where the names share the ggp- prefix.
     */
    public static enum ClickTypeToGroupProfile {

        tab("ggp-tab"), binary("ggp-binary"), recommend("ggp-recommend"),
        message("ggp-message"), chat("ggp-chat"), news("ggp-news");
        public final String trackingName;

        ClickTypeToGroupProfile(String trackingName) {
            this.trackingName = trackingName;
        }
    }

    public static enum ClickTypeEnterGroupAlbum {
        page("galbum-page"),
        chat("galbum-chat"),
        nowhere("");

        public final String trackingName;

        ClickTypeEnterGroupAlbum(String trackingName) {
            this.trackingName = trackingName;
        }
    }
}
