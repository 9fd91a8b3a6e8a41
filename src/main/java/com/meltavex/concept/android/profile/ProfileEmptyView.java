/*
 * Shows the profile screens' empty, permission-denied and network-error states by choosing an icon
 * and a message resource and handing both to the inherited showErrorRes, or hides the view.
 * Callers pass an EmptyType, and for the EMPTY case they can also pass an EmptySubType that
 * selects a section-specific icon and text.
 */
package com.meltavex.concept.android.profile;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;

/**
 * 此类主要实现的功能点
 * <ul>
 * <li>异常（空，无权限，网络错误）显示</li>
 * </ul>
 *
 */
public class ProfileEmptyView extends EmptyErrorView {

    /**
     * 空view的类型类
     *
     */
    public enum EmptyType {
        EMPTY, NETERROR, NOPERMISSION, HIDE, EMPTY_OR_DELETED
    }

    /**
     * 空view的子类型
     *
     */
    public enum EmptySubType {
        ALBUM_EMPTY, COLLECTION_EMPTY, STATUS_EMPTY, BLOG_EMPTY, SHARE_EMPTY, PAGE_EMPTY, FEED_EMPTY
    }

    public ProfileEmptyView(Context context, ViewGroup nothingContainer,
                            ListView listView) {
        super(context, nothingContainer, listView);
    }

    /**
     * Same as showTypeWithSubType with a null subtype, so EMPTY falls back to the generic
     * no_content text.
     */
    public final void showType(EmptyType type) {
        showTypeWithSubType(type, null);
    }

    /**
     * Starts from the no_content text and the common_ic_wuwangluo icon, and only the EMPTY branch
     * can change them. A null type makes the switch throw NullPointerException, and
     * EMPTY_OR_DELETED leaves the view as it was.
     */
    public final void showTypeWithSubType(EmptyType type, EmptySubType subType) {
        int showContainerId = R.string.no_content;
        int emptyDrawableId = R.drawable.common_ic_wuwangluo;
        switch (type) {
            case EMPTY:
            	// With a null subtype the defaults stay, so EMPTY shows no_content with the same
            	// icon that NETERROR uses.
            	if (subType != null) {
            		switch (subType) {
					case ALBUM_EMPTY:
						showContainerId = R.string.profile_album_empty_text;
						emptyDrawableId = R.drawable.common_ic_wuzhaopian;
						break;
					case SHARE_EMPTY:
						showContainerId = R.string.profile_share_empty_text;
						emptyDrawableId = R.drawable.common_ic_wufenxiang;
						break;
					case STATUS_EMPTY:
						showContainerId = R.string.profile_status_empty_text;
						emptyDrawableId = R.drawable.common_ic_wuzhuangtai;
						break;
					case PAGE_EMPTY:
						showContainerId = R.string.profile_page_empty_text;
						emptyDrawableId = R.drawable.common_ic_wugonggongzhuye;
						break;
					case COLLECTION_EMPTY:
						showContainerId = R.string.profile_collection_empty_text;
						emptyDrawableId = R.drawable.common_ic_wushoucang;
						break;
					case BLOG_EMPTY:
						showContainerId = R.string.profile_blog_empty_text;
						emptyDrawableId = R.drawable.common_ic_wurizhi;
						break;
					case FEED_EMPTY:
						showContainerId = R.string.feed_empty_tips;
						emptyDrawableId = R.drawable.vc_0_0_1_newsfeed_error_no_content;
						break;
					default:
						emptyDrawableId = R.drawable.v5_0_1_abslistview_empty;
					}
            	}
            	showErrorRes(emptyDrawableId, showContainerId);
                break;
            case NOPERMISSION:
                showErrorRes(R.drawable.common_ic_quanxian, R.string.errorview_permission_denied_text);
                break;
            case NETERROR:
                showErrorRes(R.drawable.common_ic_wuwangluo, R.string.network_exception);
                break;
            case HIDE:
                hide();
                break;
            case EMPTY_OR_DELETED:
                break;
        }
    }
}
