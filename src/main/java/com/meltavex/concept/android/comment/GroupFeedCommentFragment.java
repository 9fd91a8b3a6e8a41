/*
 * Shows one group status with its comments and likes, and lets the user comment, reply, delete a
 * comment or delete the whole status. launch packs the status model into a Bundle plus an object
 * map and navigates here. initArguments copies the Bundle into fields, and createHeaderView
 * inflates the header and fills it through getSourceType. When the entry animation starts, a
 * default-type model loads the status detail, which brings the header data, comments and a
 * like-user request; other types go straight to onRefreshFinished, which fetches a comment page
 * and, when needed, like users in one batch. Network callbacks parse JSON and switch to the UI
 * thread through runOnUiThread2 before touching views, and createPublisherMode wires the input bar
 * to sendComment and to a draft store keyed by ids.
 */
package com.meltavex.concept.android.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.LongClickMenuListener;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

/**
 * Binds the shared comment UI of BaseCommentFragment to the group status endpoints. likeObjectId
 * holds the group id from the Bundle and is the first argument of the detail, comment and delete
 * requests here.
 */
public class GroupFeedCommentFragment extends BaseCommentFragment implements CommentInterface {

	private long groupId;
	public String emptyHint;
	private int feedType;
	/**
	 * Stays -1 until initArguments reads "fromType". createHeaderView compares it with the
	 * TYPE_FEED_A and TYPE_FEED_B constants to choose how the avatar loads.
	 */
	private int fromType = -1;

    LinearLayout commentListLayout;
    TextView commentCountView;

	public ViewGroup contentContainer;

	private String title;
	private AutoAttachRecyclingImageView avatarView;
	private TextView nameView;
	private TextView timeView;
    private ImageView dividerView;
    private TextView sourceView;
	private TextView contentView2;
	private TextView titleView;

    private TextView bodyView;
	private ImageView likeIconView;
	private TextView placeView;
	private LinearLayout placeLayout;
	private LinearLayout statusLayout;
	/**
	 * initArguments defaults this to empty. onRefreshFinished fills it from the status origin only
	 * while it is still empty.
	 */
	String content; // 普通feedcontent
	private String sourceName;
	/**
	 * Holds the Bundle "title". setExtraInfo receives this value, not content.
	 */
	String statusText;
    /**
     * Relative-time text that getSourceType shows in bodyView when the model has no sourceText.
     */
    String publishTime;

	private long userId2;
	private int withStatus;

	private long lbsId;
	/**
	 * getSourceType shows placeName when it is non-empty, otherwise placeAddress, otherwise no
	 * place at all.
	 */
	String placeName;
	String placeAddress;
	private long longitude;
	private int latitude;
    EmptyErrorView emptyErrorView;
    @ProguardKeep
    StatusCommentModel mStatusCommentModel;
	/**
	 * Becomes true once fillLikeData has stored a like id. Until then onRefreshFinished also
	 * requests like users, and createPublisherMode skips loading the saved draft.
	 */
	private boolean hasLikeData = false;

	/**
	 * Writes the model fields under the same keys initArguments reads, and also passes the model
	 * object itself in the custom map. If the host is not a BaseActivity, nothing happens: no
	 * navigation takes place.
	 */
	public static void launch(Activity hostActivity, StatusCommentModel model, long groupId) {
		Bundle bundle = new Bundle();
		bundle.putLong("uid", model.userId);
		bundle.putLong("status_id", model.statusId);
		bundle.putString("user_name", model.userName);
		bundle.putString("title", model.title);
		bundle.putString("from_name", model.fromName);
		bundle.putString("content", model.content);
		bundle.putLong("lbs_id", model.lbsId);
		bundle.putString("pid", model.pid);
		bundle.putString("place_name", model.placeName);
		bundle.putString("address", model.address);
		bundle.putLong("longitude", model.longitude);
		bundle.putLong("latitude", model.latitude);

		bundle.putInt("fromType", model.fromType);
        bundle.putInt("with_status",model.withStatus);
        bundle.putLong("group_id",groupId);

		HashMap<String, Object> customtObjectsMap = new HashMap<String, Object>();
		customtObjectsMap.put("mStatusCommentModel", model);

		if (hostActivity instanceof BaseActivity) {
			((BaseActivity) hostActivity).navigateTo(
					GroupFeedCommentFragment.class, bundle, customtObjectsMap);
		}
	}
	
	/**
	 * Renders the comment list carried by a detail response into the shared commentItems. total
	 * drives the count label and the publisher count; zero shows the empty view, and otherwise
	 * hasMore toggles the load-more footer. Items are appended without clearing first, so the
	 * caller decides whether the list starts empty.
	 */
	private void showComments(final JsonArray comments, int total, final boolean hasMore) {
		commentCount = total;
		publisher.setCommentCount(total);
		commentCountView.setText(getCountText());
		if (commentCount == 0) {
			commentListLayout.setVisibility(View.VISIBLE);
			commentCountView.setText(getCountText());
			emptyErrorView.showError(R.drawable.common_ic_wupinglun, "还没有评论，赶紧抢沙发吧");
		} else {
			commentListLayout.setVisibility(View.VISIBLE);
			emptyErrorView.hide();
			
			if (!hasMore) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }

            if (comments != null) {
                final int arraySize = comments.size();

                if (arraySize > 0) {
                    // copyInto fills a typed array so each entry can be read as a JsonObject.
                    JsonObject[] jsonItems = new JsonObject[arraySize];
                    comments.copyInto(jsonItems);

                    for (int i = 0; i < arraySize; i++) {
                        final CommentItem commentItem = new CommentItem();
                        commentItem.setUserId(jsonItems[i].getNum("user_id"));
                        commentItem.setCommentId(jsonItems[i].getNum("id"));
                        commentItem.setUserName(jsonItems[i].getString("user_name"));
                        commentItem.setContent(jsonItems[i].getString("content"));
                        commentItem.setCreateTime(jsonItems[i].getNum("time"));
                        commentItem.setAvatarUrl(jsonItems[i].getString("head_url"));
                        // Every parsed comment is marked deletable, whoever wrote it.
                        commentItem.markDeletable(true);
                        // The summary wraps the user name in a blue font tag and the content in a
                        // black one, with a space between. When rendered as HTML, the name and the
                        // text show in two colors.
                        StringBuffer summary = new StringBuffer();
                        summary.append(
                                "<font color=\"#388FC3\">").append(
                                commentItem.getUserName()).append("</font> ");
                        summary.append("<font color='black'>").append(
                                commentItem.getContent()).append("</font>");
                        commentItem.setSummary(summary.toString());
                        addItem(commentItem);
                    }
                }
                // This runs even when the array is empty, so an empty page still redraws the list.
                showItemsReversed(commentItems);
            }
		}

	}

    /**
     * Does the same rendering as showComments, but for the getDoingComments list response. The
     * count comes from total_count and the items from comment_list, and whether more pages exist
     * is worked out from paging instead of read from a flag.
     */
    private void addImageSizeParam(JsonObject jsonObject) {
        final int total = (int) jsonObject.getNum("total_count");
		commentCount = total;
		publisher.setCommentCount(total);
		commentCountView.setText(getCountText());
		if (commentCount == 0) {
			commentListLayout.setVisibility(View.VISIBLE);
			commentCountView.setText(getCountText());
			emptyErrorView.showError(R.drawable.common_ic_wupinglun, "还没有评论，赶紧抢沙发吧");
		} else {
			commentListLayout.setVisibility(View.VISIBLE);
			emptyErrorView.hide();
			
			// Pages hold 20 comments, so the footer hides once the loaded pages cover the total.
			// For example, pageIndex 2 with a total of 40 gives 40 >= 40 and hides it, while a
			// total of 41 keeps it shown.
			if ((pageIndex * 20) >= commentCount) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }

            JsonArray jsonArray = jsonObject.getJsonArray("comment_list");
            if (jsonArray != null) {
                int arraySize = jsonArray.size();
                if (arraySize > 0) {
                    final JsonObject[] jsonItems = new JsonObject[arraySize];
                    jsonArray.copyInto(jsonItems);
                    for (int i = 0; i < arraySize; i++) {
                        final CommentItem commentItem = new CommentItem();
                        commentItem.setUserId(jsonItems[i].getNum("user_id"));
                        commentItem.setCommentId(jsonItems[i].getNum("id"));
                        commentItem.setUserName(jsonItems[i].getString("user_name"));
                        commentItem.setContent(jsonItems[i].getString("content"));
                        commentItem.setCreateTime(jsonItems[i].getNum("time"));
                        commentItem.setAvatarUrl(jsonItems[i].getString("head_url"));
                        commentItem.markDeletable(true);
                        StringBuffer summary = new StringBuffer();
                        summary.append(
                                "<font color=\"#388FC3\">").append(
                                commentItem.getUserName()).append("</font> ");
                        summary.append("<font color='black'>").append(
                                commentItem.getContent()).append("</font>");
                        commentItem.setSummary(summary.toString());
                        addItem(commentItem);
                    }
                }
                showItemsReversed(commentItems);
            }
		}
	}

    /**
     * Requests the first 10 like users for the model's like id. On a successful JsonObject it
     * fills the model's LikeData, then rebuilds the header and redraws the list on the UI thread.
     * On a server error it only hides the flipper and redraws. A response that is not an object
     * changes nothing.
     */
    protected final void loadLikeUsers() {
        INetResponse responseListener = new INetResponse() {
            @Override
            public final void onResponse(INetRequest req, final JsonValue response) {
                if (response instanceof JsonObject) {
                    final JsonObject result = (JsonObject) response;
                    if (Methods.handleError(result, false)) {
                        // fillLikeData runs here on the callback thread and posts its own UI work
                        // for the publisher.
                        fillLikeData(result, mStatusCommentModel.getLikeData());
                        runOnUiThread2(new Runnable() {
                            @Override
							public void run() {
                                getSourceType();

                                if (hasFlipperView()) {
                                    hideFlipperView();
                                }

                                showItemsReversed(commentItems);

                            }
                        });
                    } else {
                        runOnUiThread2(new Runnable() {
                            @Override
							public void run() {
                                // error handling
                                if (hasFlipperView()) {
                                    hideFlipperView();
                                }

                                showItemsReversed(commentItems);

                            }
                        });
                    }
                }
            }
        };
        ServiceProvider.getLikeUsers(mStatusCommentModel.getLikeData().getLikeId(), 1, 10, responseListener, false);
    }
	
	/**
	 * Loading starts together with the entry animation. A TYPE_DEFAULT model, including the
	 * fallback built in initArguments, goes through loadStatusDetail, which brings its own
	 * comments. Any other fromType skips the detail and fetches the comment page directly.
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);

		if (hasFlipperView()) {
			showFlipperView();
		}
		
		if (StatusCommentModel.TYPE_DEFAULT == mStatusCommentModel.fromType) {
			loadStatusDetail();
		}else {
			onRefreshFinished();
		}
	}

	/**
	 * Fetches the status using the group id, status id and user id. On success it builds the
	 * header model, starts the like-user request and shows the comments carried in the same
	 * response. On error it shows the no-content state for the two codes below and leaves the list
	 * as it was for any other code.
	 */
	private void loadStatusDetail() {
		INetResponse listener = new INetResponse() {
			@Override
            public final void onResponse(INetRequest req, final JsonValue response) {
				if (response instanceof JsonObject) {
					final JsonObject result = (JsonObject) response;
					if (Methods.handleError(result, false)) {
							setCursor(DateFormat.formatRelativeTime(result.getNum("time")));
							// The model is replaced with one built from the detail response, so
							// anything holding the old model no longer sees updates. loadLikeUsers
							// below must run after this line to use the new like id.
							mStatusCommentModel=new StatusCommentModel(result.getString("head_url"),
									result.getString("user_name"), 0, false,
									null, 0,
									(int) result.getNum("comment_count"), 0, 0, result.getString("status"), "",
									result.getString("status"), "", "", "",
									result.getNum("user_id"), result.getNum("user_id"), result.getNum("source_id"), 0, 0, 0,
									0, StatusCommentModel.TYPE_DEFAULT, 1620, "", "");
							
							// setLikeInfo stores gid as the like id that loadLikeUsers reads. The
							// liker names, ids and avatars start as empty arrays until that
							// request fills them.
							JsonObject likeObject = result.getJsonObject("like");
							mStatusCommentModel.setLikeInfo(likeObject.getString("gid"), likeObject
									.getNum("is_like") == 1, (int) likeObject.getNum("like_count"),
									result.getNum("user_id"), new String[0], new String[0], new long[0]);

							// publishTime keeps the same relative-time text the cursor shows, for
							// getSourceType's fallback time line.
							setCursor(DateFormat.formatRelativeTime(result.getNum("time")));
							publishTime = getCursor();
							
							loadLikeUsers();
							
							// These values are read here, off the UI thread, so the posted
							// Runnable only touches views.
							final JsonArray comments = result.getJsonArray("comment_list");
							final int total = (int)result.getNum("comment_count");
							final boolean hasMore = result.getBool("has_more");

							runOnUiThread2(new Runnable() {
								@Override
								public void run() {
									getSourceType();
									showComments(comments, total, hasMore);
								}});
						
					} else {
						// error handling
						runOnUiThread2(new Runnable() {
							@Override
							public void run() {
								long error_code = result.getNum("error_code");
								// Both codes hide the header and show the no-content state with
								// editable set. Only 31000 also clears the loaded items first.
								if (error_code == 31000) {
									clearItems();
									contentContainer.setVisibility(View.GONE);
									emptyErrorView.showErrorRes(R.drawable.common_ic_heimingdan, R.string.no_content_or_delete);
									editable = true;
									listView.refreshError(RenrenApplication.getApplication().getResources()
											.getString(R.string.BlogCommentFragment_java_4));
									setFooterVisible(false);
								} else if (error_code == 29011) {
									contentContainer.setVisibility(View.GONE);
									emptyErrorView.showErrorRes(R.drawable.common_ic_heimingdan, R.string.no_content_or_delete);
									editable = true;
									listView.refreshError(RenrenApplication.getApplication().getResources()
											.getString(R.string.BlogCommentFragment_java_4));
									setFooterVisible(false);
								}

								if (hasFlipperView()) {
									hideFlipperView();
								}

								showItemsReversed(commentItems);

							}});
					}
				}
			}
				
			};
		// likeObjectId carries the group id from the launch Bundle.
		ServiceProvider.getDoingById(likeObjectId,  mStatusCommentModel.statusId, mStatusCommentModel.userId,
					listener, false);
	}

	/**
	 * Selecting a comment deletes it on the server, using the same group id, user id and feed id
	 * as sendComment, and identifying the comment by its time and author id. Code 1 shows the
	 * success toast and calls setLoadingState(false), and any other code toasts the server
	 * summary. If checkResponse fails, the method returns without further work.
	 */
	@Override
	public final void onCommentSelected(CommentItem commentItem) {
		INetResponse listener = new INetResponse() {
			@Override
            public final void onResponse(INetRequest req, JsonValue response) {
				if (response instanceof JsonObject) {
					JsonObject result = (JsonObject) response;
					if (!Methods.checkResponse(req, result)) {
						return;
					}
					long code = result.getNum("code");
					String summary = result.getString("summary");
					if (code == 1) {
						Methods.showToast("删除成功", false);
						setLoadingState(false);
					} else {
						Methods.showToast(summary, false);
					}
				}
			}
		};
		ServiceProvider.removeDoingComment(likeObjectId, userId, 3, feedId,
				commentItem.getTime(), commentItem.getUserId(), listener, false);
	}

	/**
	 * Posts a comment or reply built from the mode's text and sends targetUserId with it. The
	 * result is handled on the host's UI thread.
	 */
	protected final void sendComment(final MiniPublisherMode publisherMode, final long targetUserId) {
        INetResponse responseListener = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest rep, final JsonValue response) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs before any response check, so it happens even when the
                        // response is null or not an object.
                        InputPublisherFragment.markGalleryOpened();
                        if (response == null || !(response instanceof JsonObject)) {
                            return;
                        }
                        JsonObject result = (JsonObject) response;
                        int error_code = (int) result.getNum("error_code");
                        // Codes -99 and -97 get the connection-failure toast and skip
                        // checkResponse. Other responses go through checkResponse; then code 1
                        // toasts success and calls setLoadingState(false), and any other code
                        // toasts the failure string.
                        if (error_code == -99 || error_code == -97) {
                            Methods.showToast(getContext().getResources().getString(R.string.net_connect_fails), false);
                            return;
                        }
                        if (Methods.checkResponse(rep, result)) {
                            int code = (int) result.getNum("code");

                            if (code == 1) {
                                Methods
                                        .showToast(RenrenApplication.getApplication().getResources()
                                                .getString(R.string.CheckInCommentFragment_java_1), false);
                                setLoadingState(false);
                            } else {
                                Methods.showToast(RenrenApplication.getApplication().getResources()
                                        .getString(R.string.CheckInCommentFragment_java_2), false);
                            }
                        }

                    }
                });
            }
        };
        String text = publisherMode.getText();
        String replyTarget = publisherMode.getReplyTarget();
        // The reply target is put in front with no separator, so target "Reply A:" and text "hi"
        // send "Reply A:hi". An empty or null target sends the text alone.
        String resText = "";
        if (!TextUtils.isEmpty(replyTarget)) {
            resText = replyTarget + text;
        } else {
            resText = text;
        }
        ServiceProvider.addDoingComment(likeObjectId, userId, 3, feedId, resText, targetUserId, responseListener, false);
    }
	
	/**
	 * Copies a like-users response into likeData: first the like id, count and liked flag, then
	 * the names, user ids and avatar urls of the listed likers, in matching order. An empty gid or
	 * a null likeData returns before anything changes and leaves hasLikeData false. Otherwise
	 * hasLikeData becomes true even with no likers, and the publisher mode is rebuilt so the saved
	 * draft now loads.
	 */
	protected final void fillLikeData(final JsonObject result, LikeData likeData) {
        String gid = result.getString("gid");

        if (TextUtils.isEmpty(gid) || likeData == null) {
            return;
        }

        likeData.setLikeKey(gid);
        likeData.setCount((int) result.getNum("like_count"));
        likeData.setLiked(result.getNum("is_like") == 1);

        JsonArray like_user = result.getJsonArray("like_user");

        // The liker arrays are replaced only when the response lists at least one user. An empty
        // or missing like_user keeps whatever arrays were there.
        if (like_user != null && like_user.size() > 0) {
            int num = like_user.size();
            JsonObject[] jsonItems = new JsonObject[num];
            like_user.copyInto(jsonItems);

            String[] names = new String[num];
            long userIds[] = new long[num];
            String headUrls[] = new String[num];

            for (int i = 0; i < num; i++) {
                names[i] = jsonItems[i].getString("name");
                userIds[i] = jsonItems[i].getNum("uid");
                headUrls[i] = jsonItems[i].getString("img");
            }

            likeData.setNames(names);
            likeData.setUserIds(userIds);
            likeData.setHeadUrls(headUrls);

        }
		hasLikeData = true;
		runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				//添加草稿箱功能
				MiniPublisherMode draftMode = createPublisherMode(null,getFeedId(),getUserId(),false);
				setMode(draftMode);
			}});
    }

	/**
	 * Replaces the input mode with one aimed at toId, passing placeHolder as the replyTarget to
	 * createPublisherMode.
	 */
	@Override
	protected final void sendReply(String placeHolder, long toId, long ownerId, boolean isFeedOwner) {
        MiniPublisherMode mode = createPublisherMode(placeHolder,
                toId, ownerId, isFeedOwner);
        setMode(mode);
    }

	@Override
    protected final int getAdapterType() {
        return 0;
    }

	/**
	 * Reads the Bundle written by launch. Note the key mapping: feedId takes "uid" and userId
	 * takes "status_id", and the comment and delete requests pass these fields as they stand.
	 */
	@Override
    protected final void initArguments(Bundle arg) {
        if (arg != null) {
            likeObjectId = arg.getLong("group_id");
            feedId = arg.getLong("uid", 0L);
            userId = arg.getLong("status_id", 0L);
            setAuthorName(arg.getString("user_name"));
            pendingText = "状态";

			statusText = arg.getString("title");
            // A missing title or content becomes an empty string. setExtraInfo gets the title only
            // when content was present in the Bundle.
            if (statusText == null) {
                statusText = "";
            }
            content = arg.getString("content");
            if (content == null) {
                content = "";
            } else {
                setExtraInfo(statusText);
            }
            arg.getLong("lbs_id", 0);
            arg.getString("pid");
            placeName = arg.getString("place_name");
            placeAddress = arg.getString("address");
            arg.getLong("longitude", 0);
            arg.getLong("latitude", 0);

            // launch puts no "time" entry, so from launch publishTime stays null until the
            // status detail (loadStatusDetail) or onRefreshFinished sets it.
            publishTime = arg.getString("time");
            arg.getInt("with_status", 0);
            fromType = arg.getInt("fromType", -1);
            arg.getString("from_name");

            setCustomTitle(RenrenApplication.getApplication().getResources().getString(R.string.photo_user_action_comment));
            if (arg.getString("from_name") != null
                    && !arg.getString("from_name").equals("")) {
                arg.getString("from_name");
            }

			String userName = arg.getString("user_name");
			long userId = arg.getLong("uid", 0);
			long statusId = arg.getLong("status_id", 0);
            // When launch supplied the model through the object map, this step is skipped.
            // Otherwise it builds a TYPE_DEFAULT model holding only the name, user id and status
            // id, and that type makes onAnimationStart load the full detail.
            if (mStatusCommentModel == null) {
                mStatusCommentModel = new StatusCommentModel(null, userName, 0,
                        false, null, 0, 0, 0, 0, null, null, null, null, null,
                        null, userId, 0, statusId, 0, 0, 0, 1,
                        StatusCommentModel.TYPE_DEFAULT, 0, "", "");
            }

        }
    }

	/**
	 * Builds a fresh input mode on each call and stores it in publisherMode; the first constructor
	 * flag follows Methods.isLegacyUserId(feedId). The draft key joins toId and ownerId as decimal
	 * text, so toId 12 and ownerId 345 give "12345". Saves write under that key, and once
	 * hasLikeData is set the stored draft is loaded back as the initial text.
	 */
	@Override
	protected final MiniPublisherMode createPublisherMode(String replyTarget, final long toId, final long ownerId, boolean isFeedOwner) {
		publisherMode = null;

		if (Methods.isLegacyUserId(feedId)) {
			publisherMode = new MiniPublisherMode(true, 101, false, true, replyTarget, isFeedOwner, -1, -1);
		} else {
            publisherMode = new MiniPublisherMode(false, 101, false, true, replyTarget, isFeedOwner, -1, -1);
		}
        final MiniPublisherDraftDAO miniPublisherDraftDAO = new MiniPublisherDraftDAO();
        final String draftKey = String.valueOf(toId)+String.valueOf(ownerId);

		if(hasLikeData){
			String content = miniPublisherDraftDAO.getDraftByKey(hostActivity, draftKey);
			publisherMode.setText(content);
        }

        // Cancelling a reply, sending text and sending an emotion all end in openPublisher. Sends
        // go through sendComment with ownerId as the target user.
        publisherMode.setCancelReplyListener(new MiniPublisherMode.onCancelReplyListener() {
			@Override
			public final void onCancelReply() {
                openPublisher();
			}
		});
		publisherMode.setSaveModeListener(new MiniPublisherMode.onSaveModeListener() {
            @Override
            public final void onSaveMode(String content) {
                MiniPublisherDraftDAO draftDAO = new MiniPublisherDraftDAO();
                draftDAO.insertDraft(getContext(),draftKey, content);
            }
        });
		publisherMode.setSendTextListener(new MiniPublisherMode.onSendTextListener() {

			@Override
			public final void onSendText() {
				openPublisher();
			}

			@Override
			public final void onSendTextWithMode(final MiniPublisherMode mode) {
				sendComment(mode, ownerId);
                openPublisher();
			}

		});

		publisherMode.setSendCoolEmotionListener(new MiniPublisherMode.onSendCoolEmotionListener() {

			@Override
			public final void onSendCoolEmotion(MiniPublisherMode sendMode) {
				sendComment(sendMode, ownerId);
                openPublisher();
			}
		});
		publisherMode.disableCoolAllowed(false);
		publisherMode.disableAtAllowed(false);
		publisherMode.disableSend(false);
		// The mode is bound to the current model, so a later model swap needs a rebuilt mode to
		// take effect here.
		bindCommentModel(publisherMode, mStatusCommentModel);
		return publisherMode;
	}
	
    /**
     * Fills the header views from mStatusCommentModel and the place fields, so createHeaderView
     * must have looked those views up first. The response handlers call it again after the model
     * or the place fields change.
     */
    final void getSourceType() {
        titleView.setText(mStatusCommentModel.userName);
        titleView.setVisibility(View.VISIBLE);
        setAuthorClickListener(titleView);
        
        contentView2 = (TextView) contentContainer.findViewById(R.id.feed_detail_title);
        contentView2.setVisibility(View.VISIBLE);

        final String statusTitle = mStatusCommentModel.title;
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
        // The title is parsed for links and emotions. The custom movement method makes those spans
        // clickable, and a long press opens a menu built from the raw title.
        titleBuilder = LinkAndEmotionParserUtil.getInstance().parseText(hostActivity, statusTitle);
        contentView2.setText(titleBuilder);
        contentView2.setMovementMethod(CustomLinkMovementMethod.getInstance());
        contentView2.setOnLongClickListener(new LongClickMenuListener(hostActivity, statusTitle));
        contentView2.setOnCreateContextMenuListener(this);

        // sourceText takes precedence for the time line. publishTime shows only when there is no
        // sourceText and publishTime is non-empty.
        if(mStatusCommentModel != null && mStatusCommentModel.sourceText != null) {
			bindSpannableText(mStatusCommentModel.sourceText, mStatusCommentModel.sourceId, likeIconView, bodyView);
            bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (!TextUtils.isEmpty(publishTime)) {
            bodyView.setText(publishTime);
        }

        String str = null;
        // When neither place value is set, placeLayout is left untouched and the method returns
        // after updating the head state.
        if (placeName != null && !placeName.equals("")) {
            str = placeName;
        } else if (placeAddress != null && !placeAddress.equals("")) {
            str = placeAddress;
        } else {
            headController.updateHeadState(false, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
            return;
        }

        if (!TextUtils.isEmpty(str)) {
            placeLayout.setVisibility(View.VISIBLE);
            placeView.setText(str);
        }
        headController.updateHeadState(false, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
    }

    /**
     * Fetches comment page pageIndex at 20 per page. If the model has a like id and no like data
     * has been filled yet, the comment and like-user requests go out together through runBatch.
     * Otherwise only comments are fetched, and the publisher mode is rebuilt on the UI thread.
     */
    @Override
    public final void onRefreshFinished() {
        INetResponse responseListener = new INetResponse() {
            @Override
            public final void onResponse(INetRequest rep, final JsonValue response) {
				if (response instanceof JsonObject) {
					final JsonObject result = (JsonObject) response;
					// If either check fails, the response falls to the error branch below, which
					// reads error_code from the same result.
					if (isActive() && Methods.checkResponse(rep, result)) {

						runOnUiThread2(new Runnable() {
							@Override
							public void run() {

								notifyRefreshComplete();
								// Clearing before addImageSizeParam makes this response replace
								// the list instead of appending to it.
								clearItems();

								addImageSizeParam(result);

								// 解析内容
								JsonObject statusObj = result.getJsonObject("status");
								if (statusObj != null && statusObj.size() > 0) {
                                    // The status object refreshes the time, the text and the
                                    // place. getSourceType redraws the header only when this
                                    // object is present and non-empty.
                                    publishTime = DateFormat.formatRelativeTime(statusObj.getNum("time"));
                                    statusText = statusObj.getString("content");
                                    JsonObject origin = statusObj
                                            .getJsonObject("origin");
                                    if (origin != null && origin.size() > 0) {
                                        // Content from the Bundle wins; the origin content only
                                        // fills an empty value.
                                        if (content == null || content.equals("")) {
                                            content = origin
                                                    .getString("content");
                                        }
											setExtraInfo(statusText);
									}

									// 如果有LBS，地点信息获取到
                                    JsonObject lbsData = statusObj
                                            .getJsonObject("lbs_data");
									if (lbsData != null
											&& lbsData.size() > 0) {
                                        placeName = lbsData
                                                .getString("pname");
                                        placeAddress = lbsData
                                                .getString("location");
									}
									getSourceType();
								}
								// Redraws the rows only: listView.refresh() started the next
								// refresh from this one's answer, round after round, and each
								// round reset the comment bar and closed its input (Send).
								if (listView != null) {
									listView.invalidateViews();
								}
                                if (isFirstPage) {
                                    stopPlayingSound();
                                }

                                if (hasFlipperView()) {
                                    hideFlipperView();
                                }

								showItemsReversed(commentItems);
								
							}
						});

                    } else {
                        runOnUiThread2(new Runnable() {

							@Override
							public void run() {
								notifyRefreshComplete();

                                long error_code = result.getNum("error_code");
                                // -99 and -97 show the network error state. 20001 and 31000 show
                                // the no-content state with editable set. Any other code only
                                // completes the refresh and redraws.
                                if (error_code == -99 || error_code == -97) {
                                    clearItems();
                                    emptyErrorView.showErrorRes(R.drawable.common_ic_wuwangluo, R.string.network_exception);
                                    listView.refreshError(emptyHint);
                                    setFooterVisible(false);
                                    Methods.showDefaultNetError();
                                } else if(error_code == 20001){
                                    clearItems();
                                    emptyErrorView.showErrorRes(R.drawable.common_ic_heimingdan, R.string.no_content_or_delete);
                                    editable = true;
                                    listView.refreshError(RenrenApplication.getApplication().getResources()
                                            .getString(R.string.BlogCommentFragment_java_4));
                                    setFooterVisible(false);
                                } else if(error_code == 31000){
                                    clearItems();
                                    emptyErrorView.showErrorRes(R.drawable.common_ic_heimingdan, R.string.no_content_or_delete);
                                    editable = true;
                                    listView.refreshError(RenrenApplication.getApplication().getResources()
                                            .getString(R.string.BlogCommentFragment_java_4));
                                    setFooterVisible(false);
                                }

								if (hasFlipperView()) {
									hideFlipperView();
								}

								showItemsReversed(commentItems);

							}
						});
                    }
                }
                // Cleared at the end of every comments response, after its UI work has been posted
                // but not necessarily run.
                refreshing = false;
            }
        };
        LikeData likeData = null;
        if (mStatusCommentModel != null) {
            likeData = mStatusCommentModel.getLikeData();
        }
        String likeId = null;
        if (likeData != null) {
            likeId = likeData.getLikeId();
        }
        if (likeId != null && !hasLikeData) {
            INetResponse likeListener = new INetResponse() {
                @Override
                public final void onResponse(
                        INetRequest req, JsonValue response) {
                    if (response instanceof JsonObject) {
                        final JsonObject result = (JsonObject) response;
                        if (Methods.handleError(result, false)) {
                            fillLikeData(result, mStatusCommentModel.getLikeData());
                        }
                    }
                }
            };
            INetRequest[] requests = new INetRequest[]{
                    ServiceProvider.getDoingComments(likeObjectId, userId, 3, feedId,
                            pageIndex, 20, false, responseListener, true),
                    ServiceProvider.getLikeUsers(likeId, 1, 10, likeListener, true)};

            // The like listener only fills LikeData and the draft mode. The header is redrawn by
            // the comments handler when a status object is present.
            ServiceProvider.runBatch(requests);
        } else {
            ServiceProvider.getDoingComments(likeObjectId, userId, 3, feedId,
                    pageIndex, 20, false, responseListener, false);
			runOnUiThread2(new Runnable() {
				@Override
				public void run() {
					//添加草稿箱功能
					MiniPublisherMode draftMode = createPublisherMode(null,getFeedId(),getUserId(),false);
					setMode(draftMode);
				}});
        }
		// Set after the requests have been issued.
		refreshing = true;
    }

	/**
	 * Deletes the whole status on the server. On code 1 it toasts and broadcasts
	 * "group_feed_delete_action" with getUserId() as deleted_item_id, then leaves the screen on
	 * the UI thread. The goBack cast requires hostActivity to be a BaseActivity.
	 */
	@ProguardKeep
	public void deleteGroupFeed(){
		INetResponse listener = new INetResponse() {
			@Override
            public final void onResponse(INetRequest req, JsonValue response) {
				if (response instanceof JsonObject) {
					JsonObject result = (JsonObject) response;
					if (!Methods.checkResponse(req, result)) {
						return;
					}
					long code = result.getNum("code");
					String summary = result.getString("summary");
					if (code == 1) {
						Methods.showToast("删除成功", false);
                        // 发送广播
                        Intent intent = new Intent("group_feed_delete_action");
                        intent.putExtra("deleted_item_id", getUserId());
                        RenrenApplication.getApplication().sendBroadcast(intent);
						runOnUiThread2(new Runnable() {
							@Override
							public void run() {
								((BaseActivity)hostActivity).goBack();

							}
						});
					} else {
						Methods.showToast(summary, false);
					}
				}
			}
		};
		ServiceProvider.deleteGroupDoing(listener, likeObjectId, userId, false);
	}
	/**
	 * Inflates the newsfeed item layout as the list header, starting INVISIBLE, and looks up the
	 * header views the other methods write to. It ends with getSourceType, so the header shows the
	 * argument data before any request returns.
	 */
	@Override
    protected final ViewGroup createHeaderView() {
        contentContainer = (ViewGroup) hostActivity.getLayoutInflater().inflate(
                R.layout.newsfeed_item, null);
        contentContainer.setVisibility(View.INVISIBLE);

        headController = new CommentHeadController(getActivity(), contentContainer, this);

        getResources2().getColor(R.color.feed_name_text);

        avatarView = (AutoAttachRecyclingImageView) contentContainer.findViewById(R.id.feed_detail_image);
        avatarView.setVisibility(View.VISIBLE);
        setAuthorClickListener(avatarView);
        // TYPE_FEED_A and TYPE_FEED_B load the model's imageUrl; every other type uses loadAvatar.
        if (avatarView != null && (fromType == StatusCommentModel.TYPE_FEED_A || fromType == StatusCommentModel.TYPE_FEED_B)) {
            loadImageWithOptions(avatarView, mStatusCommentModel.imageUrl);
        } else {
            loadAvatar(avatarView);
        }
        titleView = (TextView) contentContainer.findViewById(R.id.feed_detail_title2);
        dividerView = (ImageView) contentContainer.findViewById(R.id.feed_detail_divider);
        dividerView.setVisibility(View.GONE);
        placeView = (TextView) contentContainer.findViewById(R.id.feed_detail_place);
        placeLayout = (LinearLayout) contentContainer.findViewById(R.id.feed_time_layout);
        bodyView = (TextView) contentContainer.findViewById(R.id.feed_detail_time);
        bodyView.setVisibility(View.VISIBLE);
        likeIconView = (ImageView) contentContainer.findViewById(R.id.feed_detail_time_icon);
        commentCountView = (TextView) contentContainer.findViewById(R.id.feed_detail_layout_title);
        commentListLayout = (LinearLayout) contentContainer.findViewById(R.id.feed_detail_layout);
        statusLayout = (LinearLayout) contentContainer.findViewById(R.id.feed_status_layout);
        statusLayout.setVisibility(View.GONE);
        contentContainer.findViewById(R.id.feed_detail_count);
        contentContainer.findViewById(R.id.feed_detail_title);
        emptyHint = hostActivity.getResources().getString(R.string.network_exception);
        // The empty and error view is attached to both the header container and listView, and
        // every empty or error state in this class goes through it.
        emptyErrorView = new EmptyErrorView(hostActivity, contentContainer, listView);
        getSourceType();
        return contentContainer;
    }

	@Override
    protected final XiangModel getXiangModel() {
        return null;
    }
}
