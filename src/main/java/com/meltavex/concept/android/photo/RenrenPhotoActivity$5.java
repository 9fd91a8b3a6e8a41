/*
 * Handler that refreshes the photo detail overlay when the viewer moves to the photo at local
 * index msg.arg1. A what of 1 updates the page counter, view count, caption, place line and bar
 * visibility. For any what, moving away from commentIndex resets scrolling, updates the comment
 * count and requests data through loadRequestHandler. The mini publisher is then rebuilt for the
 * index, and commentIndex records the index so the next message can tell a new photo from a
 * repeat.
 */
package com.meltavex.concept.android.photo;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;

class RenrenPhotoActivity$5 extends Handler
{
	final RenrenPhotoActivity activity;
	
    private LinearLayout layout;
	
	RenrenPhotoActivity$5(RenrenPhotoActivity activity, LinearLayout layout){
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		final int index = msg.arg1;

		if ( msg.what == 1)
		{

			// The global position moves by the local step. For example, localIndex 3, globalIndex
			// 10 and index 5 give a diff of 2 and a globalIndex of 12, shown as "12 /
			// photosCount".
			int diff = index-activity.localIndex;
			activity.globalIndex += diff;
			activity.localIndex = index;

			String prm="mDataHolder.mAlbumCount="+activity.picsData.photosCount;

			activity.addressView.setText(String.valueOf(activity.globalIndex) + " / " + String.valueOf(activity.picsData.photosCount));

			if (activity.picsData.viewCounts.get(index).intValue()>0)
			{
				if (activity.viewCountView.getVisibility()!=View.VISIBLE)
					activity.viewCountView.setVisibility(View.VISIBLE);
				activity.viewCountView.setText(String.valueOf(activity.picsData.viewCounts.get(index)));
			}
			else
			{
				activity.viewCountView.setVisibility(View.GONE);
			}

			//Caption is available?
			String caption = activity.picsData.captions.get(index);
			// A null or empty caption hides the whole bottom container. Otherwise both caption
			// views receive the parsed text, and the link movement method makes its mentions
			// clickable.
			if (caption==null||caption.equals(""))
			{
				activity.bottomContainer.setVisibility(View.GONE);
			}else
			{
				activity.bottomContainer.setVisibility(View.VISIBLE);
				SpannableStringBuilder ssb = LinkAndEmotionParserUtil.getInstance().parseTextWithMentions(activity , caption);
				activity.captionView.setText(ssb, TextView.BufferType.SPANNABLE);
				activity.captionTextView.setText(ssb, TextView.BufferType.SPANNABLE);
				activity.captionTextView.setMovementMethod(LinkMovementMethod.getInstance());
				// When canLoadNext is set, the layout update waits 500 ms on
				// expandedCaptionContainer and the loading state is cleared; otherwise the update
				// runs at once.
				if (activity.canLoadNext)
				{
					activity.expandedCaptionContainer.postDelayed(new RenrenPhotoActivity$5$1(this), 500);
					activity.setLoadingState(false);
				}else {
					activity.updateCaptionLayout();	
				}

			}

			// A place name takes priority over an address, and either one is shown after the
			// author and a space. If both are empty, the layout is made INVISIBLE rather than
			// GONE, so it keeps its space.
			if (!activity.picsData.placeNames.get(index).equals(""))
			{
				activity.placeNameView.setText("");
				activity.placeNameView.append(activity.getPhotoAuthor());
				activity.placeNameView.append(" ");
				activity.placeNameView.append(activity.picsData.placeNames.get(index));

				layout.setVisibility(View.VISIBLE);
			}
			else
			{
				if (!activity.picsData.addresses.get(index).equals(""))
				{
					activity.placeNameView.setText("");
					activity.placeNameView.append( activity.getPhotoAuthor());
					activity.placeNameView.append(" ");
					activity.placeNameView.append(activity.picsData.addresses.get(index));
					layout.setVisibility(View.VISIBLE);
				}else {
					layout.setVisibility(View.INVISIBLE);	
				}

			}

			// This handler only ever shows these bars and never hides them, so they stay visible
			// once any detail has appeared.
			if (layout.getVisibility()==View.VISIBLE||
					activity.captionView.getVisibility()==View.VISIBLE||
					activity.viewCountView.getVisibility()==View.VISIBLE||
					activity.commentCountView.getVisibility()==View.VISIBLE)
			{
				activity.commentBar.setVisibility(View.VISIBLE);
				activity.miniPublisher.setVisibility(View.VISIBLE);
			}


			int mStart=activity.picsData.firstPage;
			int mEnd=activity.picsData.lastPage;
			int loadFromHead=0;

			String loglrh=mStart+","+mEnd+","+loadFromHead+","+activity.globalIndex;

		}
		if (activity.commentIndex!=index)
		{
			activity.resetScrollCounter(); 
			// An index that fails PhotosNew.isValidAt hides the comment count and audio view and
			// skips the load request.
			if (PhotosNew.isValidAt(activity.picsData.photoIds, activity.picsData.largeUrls, index))
			{
				if (activity.picsData.commentCounts.get(index).intValue()>0)
				{
					activity.commentCountView.setText(activity.picsData.commentCounts.get(index)
							+RenrenApplication.instance.getResources().getString(R.string.number_unit)
							+RenrenApplication.instance.getResources().getString(R.string.comment));

					activity.commentCountView.setVisibility(View.VISIBLE);
				}
				else
				{
					activity.commentCountView.setVisibility(View.GONE);
				}


				// The audio view is detached from the like updater and its tag reset to 0 before
				// the new index is requested.
				if ( activity.getLikeUpdater() != null )
				{

					activity.getLikeUpdater().unbindLikeView( activity.audioView );
					activity.audioView.setTagId( 0 );
				}

				activity.loadRequestHandler.sendEmptyMessage(index);
			}else {
				activity.commentCountView.setVisibility(View.GONE);
				activity.audioView.setVisibility(View.GONE);
			}

		}
		MiniPublisherMode mode = activity.buildMiniPublisher(index);
		activity.miniPublisher.setMiniPublisherMode(mode);
		activity.miniPublisher.setMiniPublisherEnabled(true);

		activity.commentIndex = index;

	}

}
