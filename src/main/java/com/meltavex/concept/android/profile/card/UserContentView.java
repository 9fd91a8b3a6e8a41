/*
 * A profile card body for either a person or a page, chosen by isPage at construction. createView
 * inflates the layout and must run before any data arrives, because the response runnables write
 * to the views it assigns. loadData starts the asynchronous chain: a page fetches page info and
 * then the cover ($2 then $1), and a person fetches a name card ($3, then $3$1 on the handler).
 * Results land in package fields, which the listeners, the title-bar icon and measureHeight read
 * back; fanState drives what the primary button does for a page.
 */
package com.meltavex.concept.android.profile.card;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.model.NewPhotoAdapter;
import com.meltavex.concept.android.profile.model.StrangerSharedFAdapter;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

public class UserContentView implements CardContentView
{
	/**
	 * Fan-count label. Below 10000 the count is shown as is (9999 → "9999"). Below 100000 it shows
	 * ten-thousands plus one decimal of thousands (12345 → 12 thousands → "1.2w"; 20000 → "2w").
	 * Up to 990000 it shows whole ten-thousands (150000 → "15w"), and above that (990001) it shows
	 * "99w+". Negative counts fall into the first branch.
	 */
	protected static String formatCount(int count)
	{
		String temp = "";
		final int THOUSAND = 1000;
		final int TEN_THOUSAND = 10000;
		final int HUNDRED_THOUSAND = 100000;

		if (count < TEN_THOUSAND)
		{
			temp = String.valueOf(count);
		}
		else if (count < HUNDRED_THOUSAND && count >= TEN_THOUSAND)
		{
			// Integer division truncates, so 19999 gives 19 thousands and "1.9w", never rounding
			// up to "2w".
			int thousands = count / THOUSAND;

			int thousandsDigit = thousands % 10;
			int tenThousands = thousands / 10;
			if (thousandsDigit == 0)
			{
				temp = tenThousands + "w";
			}
			else
			{
				temp = tenThousands + "." + thousandsDigit + "w";
			}
		}
		else if (count >= HUNDRED_THOUSAND && count <= 99 * TEN_THOUSAND)
		{
			temp = String.valueOf(count / TEN_THOUSAND) + "w";
		}
		else
		{
			temp = "99w+";
		}
		return temp;
	}

	private static String getStringById(int id)
	{
		return RenrenApplication.getApplication().getResources().getString(id);
	}

	/**
	 * Null until a name-card response arrives; while it is null, measureHeight returns -1 and the
	 * person views stay unfilled.
	 */
	NameCardInfo cardInfo = null;

	/**
	 * 
	 * 页面数据
	 * 
	 */

	String headUrl = "";
	String pageName = "";
	String pageInfo = "";
	int fanState = -1;// -1 非粉丝，未知状态 0 不是粉丝，还未关注 1 已关注

	NameCardDialog dialog;
	ImageView signatureIcon;
	TextView signatureText;
	private GridView photoGrid;
	private GridView friendsGrid;
	RelativeLayout photoLayout;
	RelativeLayout friendsLayout;
	NewPhotoAdapter photoAdapter;
	StrangerSharedFAdapter friendsAdapter;

	private View rootView;
	/**
	 * Set to the dialog by attachListener, which the constructor calls, so every callback goes to
	 * the host dialog.
	 */
	CardContentView$OnGetDataBackListener listener;

	String summary;

	TextView summaryText;

	long userId;
	boolean isSelf; // 自己的页面只能看，不能有其他操作
	boolean isPage; // 查看人还是page, 这里有两个过程
	
	String userName;

	public UserContentView(NameCardDialog dialog, long userId, String userName)
	{
		this.dialog = dialog;
		this.userName = userName;
		this.userId = userId;
		// Self and page are fixed here. Both decide the primary action, and isPage also picks the
		// load path in loadData.
		this.isSelf = (userId == Variables.userId);
		this.isPage = Methods.isLegacyUserId(userId);
		attachListener();
	}

	/**
	 * Self gets a refusal toast, and a person gets a single chat opened under the current
	 * userName. A page acts on fanState: -1 waits, 0 requests becoming a fan, 1 opens the gossip
	 * publisher, and other values do nothing.
	 */
	void performPrimaryAction()
	{
		if (isSelf)
		{
			Methods.showToast("不能对自己进行此操作", false);
		}
		else if (isPage)
		{
			// 主页的handler
			if (fanState == -1)
			{
				return;
			}
			if (fanState == 0)
			{
				StatisticsManager.logSquare("8");
				UserContentView$5 response = new UserContentView$5(this);
				// The result lands in $5, which sets fanState to 1 only when result is 1.
				ServiceProvider.becomeFan(userId, response, false, 10103);
			}
			else if (fanState == 1)
			{
				new UserContentView$GossipAction(this, dialog, userId).execute();
			}
		}
		else
		{
			StatisticsManager.logNoopEvent("3");
			ChatContentFragment.startChat(dialog, userId, userName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
		}
	}

	/**
	 * Same request as the fanState 0 branch of performPrimaryAction.
	 */
	private void becomeFan()
	{
		StatisticsManager.logSquare("8");
		UserContentView$5 response = new UserContentView$5(this);
		ServiceProvider.becomeFan(userId, response, false, 10103);
	}

	/**
	 * Same broadcast that $5$1 sends on success.
	 */
	private void sendBecomeFanBroadcast()
	{
		Intent it = new Intent();
		it.putExtra("pageId", userId);
		it.setAction("com.meltavex.concept.android.ui.becomepagefan");
		// 发送广播
		dialog.sendBroadcast(it);
	}

	/**
	 * Same view update as $3$1, except that photos and shared friends are exclusive branches on
	 * isFriend and the listener is not called.
	 */
	private void refreshViews()
	{
		if (cardInfo != null)
		{
			String sigInfo = cardInfo.signature;
			if (!TextUtils.isEmpty(sigInfo))
			{
				signatureIcon.setVisibility(View.VISIBLE);
				signatureText.setVisibility(View.VISIBLE);
				signatureText.setText(Html.fromHtml(sigInfo).toString());
			}
			else
			{
				signatureIcon.setVisibility(View.GONE);
				signatureText.setVisibility(View.GONE);
			}
			// summaryTxt

			summary = "";
			String relationType = cardInfo.relationType;
			String relationInfo = cardInfo.relationInfo;
			String commonFriendInfo = cardInfo.commonFriends;
			if (!TextUtils.isEmpty(relationType))
			{
				summary += relationType + " ";
			}
			if (!TextUtils.isEmpty(relationInfo))
			{
				summary += relationInfo + " ";
			}
			if (!TextUtils.isEmpty(commonFriendInfo))
			{
				if (commonFriendInfo.indexOf("有0个") < 0)
				{
					summary += "/" + commonFriendInfo;
				}
			}
			if (!TextUtils.isEmpty(summary))
			{
				if (summary.startsWith("/"))
				{
					summary = summary.substring(1);
				}
				if (cardInfo.isFriend == 0 && !isPage)
				{
					summaryText.setVisibility(View.VISIBLE);
					summaryText.setText(summary);
				}
				else
				{
					summaryText.setVisibility(View.GONE);
				}
			}

			// more

			String commonInfo = cardInfo.commonEvent;
			if (cardInfo.isFriend == 1)
			{
				if (cardInfo.newPhotos != null && cardInfo.newPhotos.photos.size() > 0)
				{
					photoLayout.setVisibility(View.VISIBLE);
					photoAdapter.setPhotos(cardInfo.newPhotos.photos);
				}
			}
			else if (cardInfo.isFriend == 0)
			{
				// 共同好友
				if (cardInfo.sharedFriends != null && cardInfo.sharedFriends.size() > 0)
				{
					friendsLayout.setVisibility(View.VISIBLE);
					friendsAdapter.setFriends(cardInfo.sharedFriends);
				}

			}

		}
	}

	/**
	 * A person always gets the say-to-page icon. A page gets become-fan for fanState 0 and
	 * say-to-page for 1, and the button is left untouched for -1 or any other value.
	 */
	@Override
	public final void setActionIcon(ImageButton tv)
	{
		int res = R.drawable.titlebar_button_say_to_page;
		if (isPage)
		{
			if (fanState == -1)
			{
				return;
			}
			else if (fanState == 0)
			{
				res = R.drawable.become_fan_page;
			}
			else if (fanState != 1)
			{
				return;
			}
		}
		tv.setImageResource(res);
	}

	@Override
	public final View createView()
	{
		// Inflated with no parent, so the root's layout params are not applied here; the dialog
		// serves as the Context.
		rootView = LayoutInflater.from(dialog).inflate(R.layout.profile_card_user, null);
		signatureIcon = (ImageView) rootView.findViewById(R.id.profile_card_user_signature_image);
		signatureText = (TextView) rootView.findViewById(R.id.profile_card_user_signature_content);
		summaryText = (TextView) rootView.findViewById(R.id.profile_card_user_summary);

		photoLayout = (RelativeLayout) rootView.findViewById(R.id.profile_card_user_photos);
		photoGrid = (GridView) rootView.findViewById(R.id.profile_card_user_photos_g);
		// Both grids use five columns, each with its own adapter bound to userId.
		photoGrid.setNumColumns(5);
		photoAdapter = new NewPhotoAdapter(dialog, userId, userName, true);
		photoGrid.setAdapter(photoAdapter);

		friendsLayout = (RelativeLayout) rootView.findViewById(R.id.profile_card_user_common_friends);
		friendsGrid = (GridView) rootView.findViewById(R.id.profile_card_user_common_friends_g);
		friendsGrid.setNumColumns(5);
		friendsAdapter = new StrangerSharedFAdapter(dialog, userId, true);
		friendsGrid.setAdapter(friendsAdapter);

		return rootView;
	}

	@Override
	public final void loadData()
	{
		// Page chain: getPageInfo → $2 stores the fields → getPhotoCover → $1 calls the listener.
		// Person path: getNameCard → $3 parses → $3$1 updates the views and calls the listener.
		if (isPage)
		{// 如果是page
			UserContentView$1 coverResponse = new UserContentView$1(this);
			UserContentView$2 pageInfoResponse = new UserContentView$2(this, coverResponse);
			ServiceProvider.getPageInfo(userId, pageInfoResponse, false);
		}
		else
		{
			ServiceProvider.getNameCard(new UserContentView$3(this), userId, false);
		}
	}

	@Override
	public final void onHide()
	{
	}

	@Override
	public final void attachListener()
	{
		this.listener = dialog;
	}

	@Override
	public final View.OnClickListener getPrimaryClickListener()
	{
		// Returns a new listener on each call; it reads fanState at click time rather than at
		// creation.
		return new UserContentView$4(this);
	}

	@Override
	public final View.OnClickListener getProfileClickListener()
	{
		return new UserContentView$6(this);
	}

	// 计算内容高度，数据未加载时返回-1
	@Override
	public final int measureHeight()
	{
		// Sums the signature icon plus text plus 10dp, the summary plus 10dp, and 82dp for each
		// photo or shared-friend row. For example, icon 40, text 60 and a dpToPx(10) of 20 give
		// 120 before the summary is added.
		int height = 0;
		if (cardInfo != null)
		{
			// Text is measured at most 262dp wide with unbounded height, so a long signature wraps
			// and adds height.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(Methods.dpToPx(262), View.MeasureSpec.AT_MOST);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			if (!TextUtils.isEmpty(cardInfo.signature))
			{
				signatureIcon.measure(0, 0);
				int iconHeight = signatureIcon.getMeasuredHeight();
				signatureText.measure(widthSpec, heightSpec);
				height = iconHeight + signatureText.getMeasuredHeight() + Methods.dpToPx(10);
			}
			String text = isPage ? pageInfo : summary;
			// Summary height counts for a page when pageInfo is non-empty, and for a non-friend
			// person when summary is non-empty; a friend always yields "" and is skipped. summary
			// is null until $3$1 runs, and isEmpty treats that as empty.
			if (!TextUtils.isEmpty(!isPage && cardInfo.isFriend == 1 ? "" : text))
			{
				summaryText.measure(widthSpec, heightSpec);
				height = height + summaryText.getMeasuredHeight() + Methods.dpToPx(10);
			}
			// These row conditions match the ones the views use to show the photo and
			// shared-friend sections.
			if (cardInfo.isFriend == 1 && cardInfo.newPhotos != null && cardInfo.newPhotos.photos.size() > 0)
			{
				height += Methods.dpToPx(82);
			}
			if (cardInfo.isFriend == 0 && cardInfo.sharedFriends != null && cardInfo.sharedFriends.size() > 0)
			{
				height += Methods.dpToPx(82);
			}
		}
		else
		{
			height = -1;
		}
		return height;
	}

}
