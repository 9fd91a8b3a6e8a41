/*
 * Presents a profile feed entry for a shared blog post and wires its click, comment, repost and
 * delete actions. onPrepare fills extraMap with a forward action for feed type 1 and a confirmed
 * delete action for enabled items. The delete path calls deleteShare, which sends the request and,
 * on a result of 1, broadcasts an intent whose action and key depend on the link count.
 * getItemClickListener lazily builds one listener that opens the blog content screen, and
 * buildBodyText attaches it to the title span. onHolderBound and bindContent attach the comment,
 * forward and quote listeners to the holder's views.
 */
package com.meltavex.concept.android.profile.item;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.ShareBlogCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareBolgModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.concept.android.shareContent.ShareBlogContentFragment;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class ProfileShareBlog extends NewsfeedEvent {
	
	private ProfileShareBlog(NewsfeedItem entry) {
		super(entry);
	}
	
	public ProfileShareBlog(NewsfeedItem entry, MiniPublishFragment fragment) {
		super(entry, fragment);
	}
	
	private void deleteShare() {
		/**
		 * 主业务逻辑部分，回调对象为删除分享与删除收藏
		 */
		INetResponse delagentionnResponse = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue jsonValue) {
				// A response that is not a JSON object is ignored, with no toast and no broadcast.
				if (jsonValue instanceof JsonObject) {
					JsonObject outerObject = (JsonObject) jsonValue;
					// A failed check hands the error object to the current activity's
					// handleResponse instead of broadcasting.
					if (Methods.checkResponse(request, outerObject)) {
						// Only a result of exactly 1 counts as success; any other value does
						// nothing.
						if ((int) outerObject.getLong("result") == 1) {
							StatisticsManager.logDelete(1, String.valueOf(NewsfeedEvent.defaultPageSize), String.valueOf(item.getTime()),
									String.valueOf(item.getType()));
							final String msg = "删除成功";
							Methods.showToast(msg, false);
							
							// The action and extra key must follow the same getLinkCount()==1 test
							// as idType. A link count of 1 gives the SHARE action and key, while
							// any other count gives the COLLECTION pair.
							String ACTION = item.getLinkCount() == 1 ? 
									"com.meltavex.concept.android.DELETE_PROFILE_SHARE" : "com.meltavex.concept.android.DELETE_PROFILE_COLLECTION";
							String KEY = item.getLinkCount() == 1 ? 
									"DELETE_PROFILE_SHARE_ID" : "DELETE_PROFILE_COLLECTION_ID";
							Intent intentProfileShare = new Intent(ACTION);
							// Receivers identify the entry by the item's time under KEY and by its
							// bucket id under "PID".
							intentProfileShare.putExtra(KEY, item.getTime());
							intentProfileShare.putExtra("PID", item.getBucketId());
							VarComponent.getActivity().sendBroadcast(intentProfileShare);
							
						}
					} else {
						VarComponent.getActivity().handleResponse(outerObject);
					}
				}
			}
		};
		/**
		 * 删除目标类型，0：分享，1：收藏
		 */
		int idType = item.getLinkCount() == 1 ? 0 : 1;
		// The request is keyed by the source id, and the final false argument is passed to
		// deleteShare unchanged.
		ServiceProvider.deleteShare(item.getSourceId(), idType, delagentionnResponse, false);
	}

	@Override
	public final XiangModel getXiangModel() {
		String blogName = item.getModifyName();
		long blogTime = item.getModifyTime();
		// The first argument is the current wall-clock time; the name and time come from the
		// modify fields, and the pending image and summary values follow.
		return new XiangShareBolgModel(System.currentTimeMillis(), blogName, blogTime, item.getLastSeen(), 
				item.getPendingImage(), item.getPendingSummary(), null);
	}

	@Override
	public final void requestComment(Message msg, INetResponse response) {
		// The actor id fills both of the first two parameters, and the comment text comes from
		// msg.obj.toString(), so msg.obj must be non-null.
		ServiceProvider.postShareComment(item.getActorId(), item.getActorId(), item.getSourceId(), msg.obj.toString(), 
				response, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), 
				buildCommentLog(msg.obj.toString()));
	}
	
	@Override
	public final void onHolderBound(NewsfeedHolder holder) {
		// The model is rebuilt on every click. The comment count is passed in two parameter
		// positions.
		final OnClickListener commentClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The same rule as the delete idType applies: a link count of 1 gives 0 and any
				// other count gives 1.
				int cmFlag = item.getLinkCount() == 1 ? 0 : 1;
				ShareBlogCommentModel mShareBlogCommentModel = new ShareBlogCommentModel(item.getTitle(),
						item.getActorName(), 0, false, getTimeSpan(), item.getOriginPageId(), item.getCommentCount(),
						item.getDisplayCount(), 0, getPlainContent().toString(), item.getModifyName(), item.getModifyTime(),
						item.getPendingImage(), item.getPendingSummary(),
						item.getSourceId(), item.getActorId(), item.getCommentCount(),
						cmFlag, ShareBlogCommentModel.TYPE_1, item.getType());
				final NewsfeedItem entry = getItem();
				// Like info is read through getItem() and set after construction.
				mShareBlogCommentModel.setLikeInfo(entry.getLikeGid(), entry.isExpanded(), entry.getLikeCount(),
						entry.getActorId(), entry.getTagTexts(), entry.getLabelTexts(), entry.getTagLongIds());
				ShareBlogCommentFragment.launch(VarComponent.getActivity(), mShareBlogCommentModel);
			}
		};
		// A tap on either the tail area or the whole item view opens the same comment screen.
		holder.tailLayout.setOnClickListener(commentClickListener);
		holder.itemView.setOnClickListener(commentClickListener);
	}


	/**
	 * Created lazily and then kept for the lifetime of this event object.
	 */
	private View.OnClickListener clickListener;
	@Override
	protected final View.OnClickListener getItemClickListener() {
		// The null check means every body span built by buildBodyText shares one listener
		// instance.
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int cmFlag = item.getLinkCount() == 1 ? 0 : 1;
					// The last text argument is built as "//" plus the name span, a colon and the
					// main content. For example, a name A and content hi give "//A:hi". The
					// pending time is formatted as relative time.
					ShareBlogContentFragment.startShareBlog(VarComponent.getActivity(),
							item.getActorId(), item.getActorName(), item.getSourceId(),
							item.getPendingImage(), item.getPendingSummary(), 
							DateFormat.formatRelativeTime(item.getPendingTime()),
							cmFlag, "//" + getNameSpan() + ":" + getMainContent().toString(), item.getType());
				}
			};
		}
		return clickListener;
	}
	
	@Override
	protected final SpannableStringBuilder buildExtraSpan(Context context) {
		return new SpannableStringBuilder(context.getString(R.string.shares_blog));
	}
	
	@Override
	protected final void bindContent(NewsfeedHolder holder) {
		// Forwarding uses type 1 with share wording; onPrepare uses the same type with collect
		// wording.
		holder.repostLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				forward(VarComponent.getActivity(), 1, item.getSourceId(), item.getActorId(), "分享日志", "分享");
			}
		});
		
		OnClickListener repostClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the quote area opens the mini publisher in the same fixed mode as the
				// album event.
				MiniPublisherMode publisherMode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
				publishWithMode(publisherMode, false);
			}
		};
		holder.quoteContainer.setOnClickListener(repostClickListener);
	}

	@Override
	public final SpannableStringBuilder buildBodyText() {
		SpannableStringBuilder title = new SpannableStringBuilder();
		// The raw getPendingImage value becomes the title as is, with none of the link or emotion
		// parsing the album event uses.
		title.append(item.getPendingImage());
		// The span covers the whole title and uses textColor; a tap opens the blog content screen.
		title.setSpan(new TextViewClickableSpan(textColor, getItemClickListener()), 
				0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return title;
	}

	@Override
	protected final void onPrepare() {
		/**
		 * 类型为1时添加收藏选项
		 */
		if (item.getFeedType() == 1) {
			// Only feed type 1 gets this extra entry, stored under commentLabel.
			extraMap.put(commentLabel, new OnClickListener() {
				@Override
				public void onClick(View v) {
					forward(VarComponent.getActivity(), 1, item.getSourceId(), item.getActorId(), "收藏日志", "收藏");
				}
			});
		}
		if (item.isEnabled()) {
			// Enabled items get a delete entry under shareLabel; deleteShare runs only from the
			// dialog's positive button.
			extraMap.put(shareLabel, new OnClickListener() {
				@Override
				public void onClick(View v) {
					new RenrenConceptDialog.Builder(VarComponent.getSecondaryActivity()).setMessage(R.string.delete_confirm_str)
							.setPositiveButton(RenrenApplication.getApplication().getResources().getString(R.string.common_ok), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									deleteShare();
								}
							}).setNegativeButton(RenrenApplication.getApplication().getResources().getString(R.string.common_cancel),
									(View.OnClickListener) null).create().show();
				}
			});
		}
	}

	
}
