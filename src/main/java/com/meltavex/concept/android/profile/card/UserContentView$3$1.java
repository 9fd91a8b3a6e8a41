/*
 * Applies a loaded NameCardInfo to the card's views on the handler thread, then reports the name,
 * personal info, head URL and cover to the listener. It sets the signature's visibility, builds
 * the summary line, and shows either recent photos (isFriend 1) or shared friends (isFriend 0).
 * Sections whose data is absent keep their current visibility.
 */
package com.meltavex.concept.android.profile.card;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

class UserContentView$3$1 implements Runnable
{
    private UserContentView$3 outer;
	   
  UserContentView$3$1(UserContentView$3 userContentView$3)
  {
     outer = userContentView$3;
  }
	
	@Override
	public void run()
	{
		UserContentView view = outer.view;
		// 并更新UI
		if (view.cardInfo != null)
		{
			String sigInfo = view.cardInfo.signature;
			if (!TextUtils.isEmpty(sigInfo))
			{
				view.signatureIcon.setVisibility(View.VISIBLE);
				view.signatureText.setVisibility(View.VISIBLE);
				view.signatureText.setText(Html.fromHtml(sigInfo).toString());
			}
			else
			{
				view.signatureIcon.setVisibility(View.GONE);
				view.signatureText.setVisibility(View.GONE);
			}
			// summaryTxt

			view.summary = "";
			// For example, relationType "A", relationInfo "B" and commonFriends "C" give "A B /C";
			// with only commonFriends the result "/C" loses its leading slash below. Common-friend
			// text containing "有0个" is left out.
			String relationType = view.cardInfo.relationType;
			String relationInfo = view.cardInfo.relationInfo;
			String commonFriendInfo = view.cardInfo.commonFriends;
			if (!TextUtils.isEmpty(relationType))
			{
				view.summary += relationType + " ";
			}
			if (!TextUtils.isEmpty(relationInfo))
			{
				view.summary += relationInfo + " ";
			}
			if (!TextUtils.isEmpty(commonFriendInfo))
			{
				if (commonFriendInfo.indexOf("有0个") < 0)
				{
					view.summary += "/" + commonFriendInfo;
				}
			}
			// An empty summary leaves summaryText's visibility as it was; a non-empty one is shown
			// only for a non-friend person and never for a page.
			if (!TextUtils.isEmpty(view.summary))
			{
				if (view.summary.startsWith("/"))
				{
					view.summary = view.summary.substring(1);
				}
				if (view.cardInfo.isFriend == 0 && !view.isPage)
				{
					view.summaryText.setVisibility(View.VISIBLE);
					view.summaryText.setText(view.summary);
				}
				else
				{
					view.summaryText.setVisibility(View.GONE);
				}
			}

			// more

			String commonInfo = view.cardInfo.commonEvent;
			if (view.cardInfo.isFriend == 1)
			{
				if (view.cardInfo.newPhotos != null && view.cardInfo.newPhotos.photos.size() > 0)
				{
					view.photoLayout.setVisibility(View.VISIBLE);
					view.photoAdapter.setPhotos(view.cardInfo.newPhotos.photos);
				}
			}
			if (view.cardInfo.isFriend == 0)
			{
				// 共同好友
				if (view.cardInfo.sharedFriends != null && view.cardInfo.sharedFriends.size() > 0)
				{
					view.friendsLayout.setVisibility(View.VISIBLE);
					view.friendsAdapter.setFriends(view.cardInfo.sharedFriends);
				}

			}

		}
		// The listener fires only after the views are updated, and only when cardInfo exists.
		if (view.listener != null && view.cardInfo != null)
		{
			view.listener.onCardDataLoaded(view.cardInfo.name, view.cardInfo.personalInfo, view.cardInfo.headUrl, view.cardInfo.photoCover);
		}
	}
};
