/*
 * Keeps the comment page's header like row and the title-bar love button in step with the like
 * state. setLiked first lets the base class record the state, then loads the three like texts from
 * resources. Once the texts exist, it pushes itself to headController and syncs the button's
 * checked state.
 */
package com.meltavex.concept.android.comment;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.like.AbsLikeUiUpdater;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.ui.base.fragment.AbstractFragment;

class BaseCommentFragment$CommentLikeUiUpdater extends AbsLikeUiUpdater {
    private String singularText;
    private String pluralFormat;
    private String emptyText;
	private BaseCommentFragment fragment;

    private BaseCommentFragment$CommentLikeUiUpdater(BaseCommentFragment f, LikeData data, AbstractFragment t) {
        super(data, null, t);
        this.fragment = f;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    BaseCommentFragment$CommentLikeUiUpdater(BaseCommentFragment f, LikeData data, AbstractFragment t, byte unused) {
        this(f, data, t);
    }

    /**
     * Liked with a count of 1 means only the user likes it, which gives the singular text. Liked
     * with a higher count fills the plural format with the others, e.g. 5 gives 4. Not liked fills
     * the zero text with the full count.
     */
    private String getLikeText() {
        final int likeCount = getCount();
        String tips;
        if (isLiked()) {
            if (likeCount == 1) {
                tips = singularText;
            } else {
                tips = String.format(pluralFormat, likeCount - 1);
            }
        } else {
            tips = String.format(emptyText, Integer.valueOf(likeCount));
        }

        return tips;
    }

    @Override
    public final void setLiked(boolean liked) {
        super.setLiked(liked);

        if (fragment.isActive()||TextUtils.isEmpty(singularText)) {
            singularText = fragment.getResources2().getString(R.string.renren_concept_feed_like_special_one);
            pluralFormat = fragment.getResources2().getString(R.string.renren_concept_feed_like_special_others);
            emptyText    = fragment.getResources2().getString(R.string.renren_concept_feed_like_zero);
        }
        if (!TextUtils.isEmpty(singularText)) {
        	if(fragment.headController!=null){
        		fragment.headController.setLikeData(this);
        		fragment.headController.updateLikeView();
        	}
            // 更新UI
            CompoundButton button = (CompoundButton) fragment.titleBar.findViewById(R.id.header_feed_title_love);
            if (liked != button.isChecked()) {
                button.setChecked(liked);
            }
        }
    }

}
