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

    public final void showType(EmptyType type) {
        showTypeWithSubType(type, null);
    }

    /**
     * For EMPTY, a null subType keeps the default text and drawable. Every other type ignores
     * subType.
     */
    public final void showTypeWithSubType(EmptyType type, EmptySubType subType) {
        int showContainerId = 2131165713;
        int emptyDrawableId = 2130837891;
        switch (type) {
            case EMPTY:
            	// Each listed subtype replaces both the text and the drawable.
            	if (subType != null) {
            		switch (subType) {
					case ALBUM_EMPTY:
						showContainerId = R.string.profile_album_empty_text;
						emptyDrawableId = 2130837893;
						break;
					case SHARE_EMPTY:
						showContainerId = R.string.profile_share_empty_text;
						emptyDrawableId = 2130837884;
						break;
					case STATUS_EMPTY:
						showContainerId = R.string.profile_status_empty_text;
						emptyDrawableId = 2130837894;
						break;
					case PAGE_EMPTY:
						showContainerId = R.string.profile_page_empty_text;
						emptyDrawableId = 2130837885;
						break;
					case COLLECTION_EMPTY:
						showContainerId = R.string.profile_collection_empty_text;
						emptyDrawableId = 2130837889;
						break;
					case BLOG_EMPTY:
						showContainerId = R.string.profile_blog_empty_text;
						emptyDrawableId = 2130837888;
						break;
					case FEED_EMPTY:
						showContainerId = R.string.feed_empty_tips;
						emptyDrawableId = 2130838972;
						break;
					// Reached only for a subtype not listed above. It changes the drawable but
					// keeps the default text.
					default:
						emptyDrawableId = 2130838554;
					}
            	}
            	// Text and drawable are passed as resource ids here, while the other error
            	// branches pass a resolved string to showError.
            	showErrorRes(emptyDrawableId, showContainerId);
                break;
            case NOPERMISSION:
                showErrorRes(2130837882, R.string.errorview_permission_denied_text);
                break;
            case NETERROR:
                showErrorRes(2130837891, 2131165712);
                break;
            case HIDE:
                hide();
                break;
            // Leaves the view exactly as it is, neither showing nor hiding anything.
            case EMPTY_OR_DELETED:
                break;
        }
    }
}
