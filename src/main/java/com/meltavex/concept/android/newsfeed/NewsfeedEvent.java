package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;
import com.meltavex.concept.android.ui.emotion.EmotionTools$InitStateListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.RecentSessionContentFragment;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.friends.at.AtFriendsInfo;
import com.meltavex.concept.android.lbs.PoiDetailFragment;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.profile.BaseProfileFragment;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.ProfileSubFragment;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.soundUGCPublisher.UploadSoundDataTools;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.AudioComponentView;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.ui.emotion.EmotionTools;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.Split;
import com.meltavex.concept.android.webview.BaseWebViewFragment;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;
import com.meltavex.concept.android.R;
import android.text.InputType;

public abstract class NewsfeedEvent
  implements NewsfeedBaseItem, EmotionTools$InitStateListener
{
  public static int defaultPageSize = 20;
  public static int feedRequestCode = 600006117;
  public static int commentRequestCode = 600002551;
  protected static int nameColor;
  protected static int textColor;
  protected static int highlightColor;
  protected static String shareLabel;
  protected static String commentLabel;
  protected static String likeLabel;
  protected static String collectLabel;
  private static final String URL_REGEX = "(http://|https://|ftp://|www\\.)[a-zA-Z_0-9\\-]+(\\.[a-zA-Z_0-9\\-]+)+(/[#&\\n\\-=?\\+%/\\.\\w]+)?[//]?(\\?([\\w]+=[\\w&]+)*)?";
  private static Pattern urlPattern;
  public NewsfeedItem item = null;
  public NewsfeedAdapter adapter;
  protected MiniPublishFragment publishFragment;
  protected Handler mainHandler = new Handler(RenrenApplication.getApplication().getMainLooper());
  protected LinkedHashMap extraMap;
  protected QueueCommend.OnResponseListener shareListener;
  public boolean clickDisabled = false;
  public Handler publishHandler;
  private String sourceTag;
  private int sourceIndex;
  private long feedOwnerId;
  private long feedId;
  private String actionType;
  private static int cachedFlag;
  private static String cachedTitle;
  private NewsFeedImageController imageController;
  private NewsfeedObserver observer;

  static
  {
    Resources localResources = RenrenApplication.getApplication().getResources();
    nameColor = localResources.getColor(R.color.feed_name_text);
    textColor = localResources.getColor(R.color.feed_content_text);
    highlightColor = localResources.getColor(R.color.feed_highlight_text);
    shareLabel = localResources.getString(R.string.vc_0_0_1_newsfeed_delete);
    commentLabel = localResources.getString(R.string.vc_0_0_1_newsfeed_fav);
    likeLabel = localResources.getString(R.string.vc_0_0_1_newsfeed_ban);
    localResources.getString(R.string.NewsfeedHolder_java_2);
    collectLabel = localResources.getString(R.string.vc_0_0_1_newsfeed_feed_to_talk);
    Pattern.compile("\\(\\d+?\\)");
  }

  public static SpannableString createPoiSpan()
  {
    SpannableString localSpannableString = new SpannableString("[poi]");
    Drawable localDrawable = VarComponent.getResources().getDrawable(R.drawable.v5_0_1_newsfeed_lbs_icon);
    localDrawable.setBounds(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());
    ImageSpan localImageSpan = new ImageSpan(localDrawable, 0);
    localSpannableString.setSpan(localImageSpan, 0, localSpannableString.length(), 33);
    return localSpannableString;
  }

  private SpannableStringBuilder buildFirstLine(boolean paramBoolean)
  {
    SpannableStringBuilder localSpannableStringBuilder1 = new SpannableStringBuilder();
    int i = 0;
    int j = 0;
    this.item.setPlainText(null);
    if ((this.item.getImageNames() != null) && (this.item.getImageNames().length > 0) && (!TextUtils.isEmpty(this.item.getImageNames()[0])))
    {
      i = localSpannableStringBuilder1.length();
      localSpannableStringBuilder1.append(this.item.getImageNames()[0]).append(": ");
      j = localSpannableStringBuilder1.length() - 1;
    }
    if ((this.item.getImageTags() != null) && (this.item.getImageTags().length > 0))
    {
      String str = this.item.getImageTags()[0];
      if (!TextUtils.isEmpty(str))
      {
        if (paramBoolean)
        {
          localSpannableStringBuilder1.append(trimAfterColon(str));
          if (i != j)
          {
            localSpannableStringBuilder1.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.feed_content_text), null), i, j, 33);
          }
          return localSpannableStringBuilder1;
        }
        int k = Methods.indexAfterColon(str);
        String str2 = str.substring(k);
        if (Methods.isBracketEmoticon(str2))
        {
          this.item.setPlainText(str.substring(k));
          str = str.substring(0, k);
        }
        SpannableStringBuilder localSpannableStringBuilder3 = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), str);
        localSpannableStringBuilder1.append(localSpannableStringBuilder3);
      }
    }
    if (i != j)
      localSpannableStringBuilder1.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.feed_content_text), null), i, j, 33);
    return localSpannableStringBuilder1;
  }

  public static RenrenConceptDialog createPasswordDialog(Context paramContext)
  {
    final RenrenConceptDialog localRenrenConceptDialog = new RenrenConceptDialog.Builder(paramContext).create();
    localRenrenConceptDialog.setTitleText("请输入密码");
    localRenrenConceptDialog.setInputField("", "", R.drawable.common_ic_lock);
    localRenrenConceptDialog.getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    localRenrenConceptDialog.setCancelButton("取消", new View.OnClickListener()
    {
      public final void onClick(View paramView)
      {
        localRenrenConceptDialog.dismiss();
      }
    });
    return localRenrenConceptDialog;
  }

  private void requestDetail(long paramLong)
  {
    INetResponse local10 = new INetResponse()
    {
      @Override
      public final void onResponse(INetRequest paramINetRequest, JsonValue paramJsonValue)
      {
        if (((paramJsonValue instanceof JsonObject)) && (Methods.checkResponse(paramINetRequest, (JsonObject)paramJsonValue)))
        {
          JsonObject localJsonObject = (JsonObject)paramJsonValue;
          if (localJsonObject.getNum("result") == 1L)
            Methods.showToast(RenrenApplication.getApplication().getString(R.string.newsfeed_ban_success), false);
        }
      }
    };
    ServiceProvider.banFriend(String.valueOf(paramLong), local10, false);
  }

  private void appendSoundIcon(SpannableStringBuilder paramSpannableStringBuilder)
  {
    if (this.item.getAudioBitrate() != 1L)
      return;
    Drawable localDrawable = VarComponent.getResources().getDrawable(R.drawable.v5_0_1_page_checked_icon);
    localDrawable.setBounds(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());
    ImageSpan localImageSpan = new ImageSpan(localDrawable, 0);
    int i = paramSpannableStringBuilder.length();
    paramSpannableStringBuilder.append(" ");
    paramSpannableStringBuilder.setSpan(localImageSpan, i, i + 1, 17);
  }

  private void sendSoundPublish(MiniPublisherMode paramMiniPublisherMode)
  {
    boolean bool1;
    if ((this.item.getAudioTitle() != null) && (!"".equals(this.item.getCommentHint())) && (this.item.getAudioStatus() != 0))
      bool1 = true;
    else
      bool1 = false;
    boolean bool2 = false;
    switch (this.item.getRetryCount())
    {
    case 103:
    case 2036:
    case 9005:
      bool2 = UploadSoundDataTools.uploadVoiceComment(RenrenApplication.getApplication(), paramMiniPublisherMode.getSoundPicData(), this.item.getStartOffset(), this.item.getCursor(), null, this.item.getCursor(), bool1);
      break;
    case 502:
    case 9002:
      bool2 = UploadSoundDataTools.uploadVoiceComment(RenrenApplication.getApplication(), paramMiniPublisherMode.getSoundPicData(), this.item.getCursor(), this.item.getStartOffset(), -1L, null, bool1);
      break;
    case 504:
      bool2 = UploadSoundDataTools.uploadVoiceComment(RenrenApplication.getApplication(), paramMiniPublisherMode.getSoundPicData(), this.item.getCursor(), null, this.item.getAudioLength(), -1L, bool1);
      break;
    case 701:
    case 2013:
    case 2038:
      bool2 = UploadSoundDataTools.uploadVoiceReply(RenrenApplication.getApplication(), paramMiniPublisherMode.getSoundPicData(), this.item.getCursor(), 0L, this.item.getThumbnailIds()[0], null, this.item.getCursor(), paramMiniPublisherMode.isEnabled(), bool1);
      break;
    default:
      break;
    }
    if (!bool2)
      Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.ChatContentFragment_java_5), false);
  }

  private void addOtherParam(JsonObject paramJsonObject)
  {
    if ((isTextOnly()) || (canLoadMore()) || (this.item.getRetryCount() == 9007) || (this.item.getRetryCount() == 107) || (this.item.getRetryCount() == 2005))
    {
      String str = null;
      int i = NewsFeedImageController.getInstance().getCurrentImageMode();
      if (3 == i)
        str = "big";
      else if (2 == i)
        str = "small";
      else if (1 == i)
        str = "none";
      if (str != null)
        paramJsonObject.put("other", str);
    }
  }

  private void addSourceAction(JsonObject paramJsonObject, String paramString)
  {
    String str = paramString + getSourceName();
    paramJsonObject.put("source", str);
    paramJsonObject.put("action", "click");
  }

  private static void stopSecondAudioIfPlaying(AudioModel[] paramArrayOfAudioModel)
  {
    if ((paramArrayOfAudioModel == null) || (paramArrayOfAudioModel.length < 2))
      return;
    AudioModel localAudioModel = paramArrayOfAudioModel[1];
    if ((localAudioModel == null) || (localAudioModel.getVoiceId() == null) || (!localAudioModel.getVoiceId().equals(AudioModel.getPlayingVoiceId())))
      return;
    Methods.stopSoundIfPlaying();
  }

  public static boolean isSoundType(NewsfeedItem paramNewsfeedItem)
  {
    return (2013 == paramNewsfeedItem.getRetryCount()) || (701 == paramNewsfeedItem.getRetryCount()) || (709 == paramNewsfeedItem.getRetryCount()) || (2004 == paramNewsfeedItem.getRetryCount()) || (103 == paramNewsfeedItem.getRetryCount()) || (9005 == paramNewsfeedItem.getRetryCount()) || (2036 == paramNewsfeedItem.getRetryCount()) || (2038 == paramNewsfeedItem.getRetryCount());
  }

  private Handler createMainHandler()
  {
    return new Handler(RenrenApplication.getApplication().getMainLooper())
    {
      public void handleMessage(Message paramMessage)
      {
        switch (paramMessage.what)
        {
        default:
          return;
        case 0:
          InputPublisherFragment.markGalleryOpened();
          CommentResponse localCommentResponse = new CommentResponse((String)paramMessage.obj);
          requestComment(paramMessage, localCommentResponse);
          InputPublisherFragment.markPhotoOpened();
          return;
        }
      }
    };
  }

  private String getTitleText()
  {
    return this.item.getStatusText();
  }

  private String getBodyText()
  {
    return this.item.getStatusTag();
  }

  private long[] getIdArray()
  {
    return this.item.getAttachmentSizes();
  }

  private int getRepostCount()
  {
    return this.item.getAudioSize();
  }

  private long getFeedTimeMillis()
  {
    return this.item.getPendingTime();
  }

  private SpannableStringBuilder buildContentText()
  {
    String str;
    if (isSoundType(this.item))
      str = null;
    else
      str = this.item.getPendingSummary();
    if (str == null)
      return null;
    int i = this.item.getRetryCount();
    if ((i != 102) && (i != 601) && (i != 2012) && (i != 2032) && (i != 2003) && (i != 9004) && (i != 9001) && (i != 107) && (i != 2005) && (i != 9007))
    {
      if (isSoundType(this.item))
        return new SpannableStringBuilder(str);
      return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), str);
    }
    return new SpannableStringBuilder(str);
  }

  private boolean hasAudio()
  {
    return this.item.getAudioModels() != null;
  }

  final String getDraftKey()
  {
    return Variables.userId + " " + this.item.getTime();
  }

  private int getAtFriendType()
  {
    switch (this.item.getRetryCount())
    {
    case 709:
    case 9000:
      return 3;
    case 701:
      return 2;
    case 601:
    case 9001:
      return 1;
    default:
      return 0;
    }
  }

  private void openChatFromFeed()
  {
    MessageHistory localMessageHistory = getChatHistory();
    if (localMessageHistory == null)
      return;
    Bundle localBundle = new Bundle();
    localBundle.putInt("action_type", 5);
    localBundle.putInt("type", 7);
    localBundle.putLong("userId", 0L);
    localBundle.putString("source_filter", "com.meltavex.concept.android.FEED_TO_TALK_ACTION");
    localBundle.putLong("feed_id", this.item.getTime());
    localBundle.putSerializable("feed_message", localMessageHistory);
    TerminalIAcitvity.startFragmentWithParams(VarComponent.getActivity(), RecentSessionContentFragment.class, localBundle, null);
  }

  private MiniPublishFragment getPublishFragment()
  {
    return this.publishFragment;
  }

  private String getSourceName()
  {
    String str = null;
    if (this.publishFragment == null)
      return null;
    if ((this.publishFragment instanceof NewsfeedContentFragment))
      str = "list";
    while ((!(this.publishFragment instanceof ProfileSubFragment)) && (!(this.publishFragment instanceof BaseProfileFragment)))
      return str;
    str = "personal";
    return str;
  }

  private SpannableStringBuilder buildSecondLine(boolean paramBoolean)
  {
    SpannableStringBuilder localSpannableStringBuilder1 = new SpannableStringBuilder();
    int i = 0;
    int j = 0;
    this.item.setPlainSummary(null);
    if ((this.item.getImageNames() != null) && (this.item.getImageNames().length > 1) && (!TextUtils.isEmpty(this.item.getImageNames()[1])))
    {
      j = localSpannableStringBuilder1.length();
      localSpannableStringBuilder1.append(this.item.getImageNames()[1] + ": ");
      i = localSpannableStringBuilder1.length() - 1;
    }
    if ((this.item.getImageTags() != null) && (this.item.getImageTags().length > 1))
    {
      String str = this.item.getImageTags()[1];
      if (!TextUtils.isEmpty(str))
      {
        if (paramBoolean)
        {
          localSpannableStringBuilder1.append(trimAfterColon(str));
          if (j != i)
          {
            localSpannableStringBuilder1.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.feed_content_text), null), j, i, 33);
          }
          return localSpannableStringBuilder1;
        }
        int k = Methods.indexAfterColon(str);
        String str2 = str.substring(k);
        if (Methods.isBracketEmoticon(str2))
        {
          this.item.setPlainSummary(str.substring(k));
          str = str.substring(0, k);
        }
        SpannableStringBuilder localSpannableStringBuilder3 = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), str);
        localSpannableStringBuilder1.append(localSpannableStringBuilder3);
      }
    }
    if (j != i)
      localSpannableStringBuilder1.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.feed_content_text), null), j, i, 33);
    return localSpannableStringBuilder1;
  }

  public static void openInDesktop(String paramString)
  {
    if (paramString == null)
      return;
    String str = paramString;
    // A link whose need-sid flag already added the session id does not get it twice.
    if (isRenrenUrl(paramString) && !paramString.contains("?sid=") && !paramString.contains("&sid="))
    {
      // The session id goes before a "#" fragment, which the server never receives.
      int i = paramString.indexOf('#');
      String str1 = i < 0 ? "" : paramString.substring(i);
      paramString = i < 0 ? paramString : paramString.substring(0, i);
      if (paramString.contains("?"))
        str = paramString + "&sid=" + ServiceProvider.sessionKey + str1;
      else
        str = paramString + "?sid=" + ServiceProvider.sessionKey + str1;
    }
    BaseActivity localBaseActivity = VarComponent.getActivity();
    if ((localBaseActivity != null) && ((localBaseActivity instanceof NewDesktopActivity)))
      ((NewDesktopActivity)localBaseActivity).openAdvertisement(str);
  }

  private static boolean isRenrenUrl(String paramString)
  {
    String str = paramString.contains("://") ? paramString : "http://" + paramString;
    String host = Uri.parse(str).getHost();
    if (host == null)
      return false;
    host = host.toLowerCase(Locale.ENGLISH);
    return (host.equals("meltavex.com")) || (host.endsWith(".meltavex.com"));
  }

  private static String trimAfterColon(String paramString)
  {
    int i = paramString.lastIndexOf(":");
    if (i != -1)
      return paramString.substring(0, i) + ": ";
    return "";
  }

  public NewsfeedEvent(NewsfeedItem paramNewsfeedItem, MiniPublishFragment paramMiniPublishFragment)
  {
    NewsFeedImageController.getInstance();
    this.publishHandler = new Handler(RenrenApplication.getApplication().getMainLooper())
    {
      public void handleMessage(Message paramMessage)
      {
        switch (paramMessage.what)
        {
        default:
          return;
        case 0:
          InputPublisherFragment.markGalleryOpened();
          String str1 = (String)paramMessage.obj;
          sendShare(null, str1, shareListener);
          InputPublisherFragment.markPhotoOpened();
          return;
        case 1:
        }
        InputPublisherFragment.markGalleryOpened();
        onMessageReceived(paramMessage);
        InputPublisherFragment.markPhotoOpened();
      }
    };
    this.shareListener = new QueueCommend.OnResponseListener()
    {
      @Override
      public final void onResponse(BaseRequest paramBaseRequest, JsonValue paramJsonValue, BaseRequestModel paramBaseRequestModel)
      {
        if ((paramJsonValue instanceof JsonObject))
        {
          JsonObject localJsonObject = (JsonObject)paramJsonValue;
          if (Methods.checkResponse(paramBaseRequest, localJsonObject))
          {
            if ((!(paramBaseRequestModel instanceof ShareRequestModel)) || (((ShareRequestModel)paramBaseRequestModel).getSourceType() != 1))
            {
              NewsfeedEvent.this.item.incrementDisplayCount(1);
              int i = NewsfeedEvent.this.item.getRetryCount();
              if ((i != 9000) && (i != 9001) && (i != 9008) && (i != 9003) && (i != 9004) && (i != 9007) && (i != 9005) && (i != 9006) && (i != 9002) && (i != 9009))
              {
                Intent localIntent = new Intent("com.meltavex.concept.android.UPDATE_FEED_ACTION");
                localIntent.putExtra("UPDATE_FEED_ID", NewsfeedEvent.this.item.getTime());
                localIntent.putExtra("UPDATE_FEED_SHARE_COUNT", NewsfeedEvent.this.item.getDisplayCount());
                long l;
                if (NewsfeedEvent.this.item.getBucketId() == 0L)
                  l = NewsfeedEvent.this.item.getCursor();
                else
                  l = NewsfeedEvent.this.item.getBucketId();
                localIntent.putExtra("PID", l);
                VarComponent.getActivity().sendBroadcast(localIntent);
                NewsfeedEvent.stopSecondAudioIfPlaying(NewsfeedEvent.this.item.getAudioModels());
              }
              else
              {
                VarComponent.getActivity().sendBroadcast(new Intent("com.meltavex.concept.android.REFRESH_FEED_ACTION"));
              }
            }
          }
          else if (Methods.isSessionExpired(localJsonObject))
          {
            Methods.showDefaultNetError();
          }
        }
      }
    };
    this.extraMap = new LinkedHashMap();
    this.item = paramNewsfeedItem;
    this.publishFragment = paramMiniPublishFragment;
    refreshContent();
  }

  public NewsfeedEvent(NewsfeedItem paramNewsfeedItem)
  {
    this(paramNewsfeedItem, null);
  }

  public final SpannableStringBuilder getContentSpan()
  {
    return this.item.getTitleSpan();
  }

  public final SpannableStringBuilder getNameSpan()
  {
    SpannableStringBuilder localSpannableStringBuilder = null;
    String str = this.item.getPendingUrl();
    if (!TextUtils.isEmpty(str))
    {
      localSpannableStringBuilder = new SpannableStringBuilder(str);
      int i = 0 + str.length();
      View.OnClickListener local5 = new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          if (NewsfeedEvent.this.item.getCursor() != 0L)
          {
            NameCardDialog.start(VarComponent.getActivity(), NewsfeedEvent.this.item.getCursor(), NewsfeedEvent.this.item.getPendingUrl(), 0);
            return;
          }
          String str = NewsfeedEvent.this.item.getPendingTitle();
          if (!TextUtils.isEmpty(str))
          {
            if (1L == NewsfeedEvent.this.item.getTimestamp())
              str = str + "&sid=" + ServiceProvider.sessionKey;
            NewsfeedEvent.openInDesktop(str);
          }
        }
      };
      localSpannableStringBuilder.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.feed_name_text), local5), 0, i, 33);
    }
    return localSpannableStringBuilder;
  }

  public final SpannableStringBuilder getSubtitleSpan()
  {
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
    String str = this.item.getModifyName();
    if (!TextUtils.isEmpty(str))
    {
      localSpannableStringBuilder = new SpannableStringBuilder(str);
      int i = 0 + str.length();
      View.OnClickListener local4 = new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          if (!clickDisabled)
            NameCardDialog.start(VarComponent.getActivity(), NewsfeedEvent.this.item.getModifyTime(), NewsfeedEvent.this.item.getModifyName(), 0);
        }
      };
      localSpannableStringBuilder.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.feed_clickable_text), local4), 0, i, 33);
    }
    return localSpannableStringBuilder;
  }

  public SpannableStringBuilder getPlaceSpan()
  {
    SpannableStringBuilder localSpannableStringBuilder = null;
    String str = this.item.getStrippedText();
    if (!TextUtils.isEmpty(str))
    {
      localSpannableStringBuilder = new SpannableStringBuilder();
      int i = localSpannableStringBuilder.length();
      localSpannableStringBuilder.append(str);
      int j = i + str.length();
      View.OnClickListener local3 = new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          if (!clickDisabled)
            PoiDetailFragment.startPoiDetailWithName(VarComponent.getActivity(), NewsfeedEvent.this.item.getCommentAuthor(), NewsfeedEvent.this.item.getStrippedText(), NewsfeedEvent.this.item.getCommentWindow(), NewsfeedEvent.this.item.getCommentEndTime(), NewsfeedEvent.this.item.getCommentTimeMs(), 0, 393);
        }
      };
      localSpannableStringBuilder.setSpan(new TextViewClickableSpan(local3), i, j, 33);
    }
    return localSpannableStringBuilder;
  }

  public final long[] getIdList()
  {
    return this.item.getThumbnailIds();
  }

  public final String[] getPhotoUrls()
  {
    return this.item.getTagNames();
  }

  public final String[] getLargeUrls()
  {
    return this.item.getTagIds();
  }

  public final String[] getSmallUrls()
  {
    return this.item.getTagUrls();
  }

  public final String getSingleUrl()
  {
    return this.item.getFooterText();
  }

  public final String[] getPhotoTypes()
  {
    return this.item.getTagLabels();
  }

  public final int[] getPhotoWidths()
  {
    return this.item.getImageWidths();
  }

  public final int[] getPhotoHeights()
  {
    return this.item.getImageHeights();
  }

  public final long getUserId()
  {
    return this.item.getStartOffset();
  }

  public final SpannableString getTimeSpan()
  {
    String str1 = DateFormat.formatListTime(this.item.getPendingTime());
    String str2 = this.item.getPageToken();
    String str3 = str1;
    if ((str2 != null) && (!str2.equals("")))
      str3 = str1 + " " + str2;
    SpannableString localSpannableString = new SpannableString(str3);
    if ((str2 != null) && (!str2.equals("")))
    {
      int i = str1.length() + 1;
      int j = str2.length() + i;
      View.OnClickListener local2 = new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          if (clickDisabled)
            return;
          long l = item.getPageStamp();
          String str = item.getUserName();
          if (l != 0L)
          {
            NameCardDialog.start(VarComponent.getActivity(), item.getPageStamp(), "", 0);
          }
          else
          {
            if (TextUtils.isEmpty(str))
              return;
            Methods.openInnerWebView(str, VarComponent.getActivity());
          }
          SoundPlayer$State localState = SoundPlayer.getInstance().getState();
          if ((localState == SoundPlayer$State.PLAYING) || (localState == SoundPlayer$State.SUSPENDED) || (localState == SoundPlayer$State.LOADING))
            SoundPlayer.getInstance().stop();
        }
      };
      Methods.setClickableSpan(localSpannableString, VarComponent.getResources().getColor(R.color.keyword_highlight_text), i, j, local2);
    }
    return localSpannableString;
  }

  public String getExtraText()
  {
    return null;
  }

  public final SpannableStringBuilder getMainContent()
  {
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
    if (!TextUtils.isEmpty(this.item.getStatusTag()))
    {
      localSpannableStringBuilder.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getStatusTag()));
    }
    else if ((TextUtils.isEmpty(this.item.getDetailText())) && (TextUtils.isEmpty(this.item.getPendingSource())))
    {
      if (!TextUtils.isEmpty(this.item.getStatusText()))
        localSpannableStringBuilder.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getStatusText()));
    }
    else
    {
      localSpannableStringBuilder.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getPendingImage()));
    }
    return localSpannableStringBuilder;
  }

  public final String getPlainContent()
  {
    String str = "";
    if (!TextUtils.isEmpty(this.item.getStatusTag()))
      str = this.item.getStatusTag();
    else if (!TextUtils.isEmpty(this.item.getDetailText()))
      str = this.item.getPendingImage();
    else if (!TextUtils.isEmpty(this.item.getStatusText()))
      str = this.item.getStatusText();
    return str;
  }

  public boolean canSetFlag()
  {
    return true;
  }

  public boolean canRepost()
  {
    return true;
  }

  public boolean canForward()
  {
    return true;
  }

  public boolean canOpenDetail()
  {
    return true;
  }

  public final View.OnClickListener createDeleteListener()
  {
    return new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        INetResponse local6 = new INetResponse()
        {
          @Override
          public final void onResponse(INetRequest paramINetRequest, JsonValue paramJsonValue)
          {
            if ((paramJsonValue instanceof JsonObject))
            {
              JsonObject localJsonObject = (JsonObject)paramJsonValue;
              if (Methods.checkResponse(paramINetRequest, localJsonObject))
              {
                if ((int)localJsonObject.getNum("result") != 1)
                  return;
                StatisticsManager.logDelete(1, String.valueOf(defaultPageSize), String.valueOf(item.getTime()), String.valueOf(item.getRetryCount()));
                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedEvent_java_2), false);
                Intent localIntent = new Intent("com.meltavex.concept.android.DELETE_FEED_ACTION");
                localIntent.putExtra("DELETE_FEED_ID", item.getTime());
                localIntent.putExtra("PID", item.getBucketId());
                VarComponent.getActivity().sendBroadcast(localIntent);
                if (AudioModel.getPlayingVoiceId() != null)
                {
                  AudioModel localAudioModel = item.getAudioModel();
                  if ((localAudioModel != null) && (localAudioModel.getVoiceId().equals(AudioModel.getPlayingVoiceId())))
                  {
                    SoundPlayer.getInstance().stop();
                    return;
                  }
                  AudioModel[] arrayOfAudioModel = item.getAudioModels();
                  if (arrayOfAudioModel != null)
                  {
                    int i = arrayOfAudioModel.length;
                    for (int j = 0; j < i; j++)
                    {
                      AudioModel localAudioModel2 = arrayOfAudioModel[j];
                      if ((localAudioModel2 != null) && (localAudioModel2.getVoiceId().equals(AudioModel.getPlayingVoiceId())))
                      {
                        SoundPlayer.getInstance().stop();
                        return;
                      }
                    }
                  }
                }
                return;
              }
              if (Methods.isSessionExpired(localJsonObject))
                Methods.showDefaultNetError();
            }
          }
        };
        int i = item.getLoadedFlag() != 1 ? 0 : 1;
        ServiceProvider.deleteFeed(item.getTime(), local6, i, false);
      }
    };
  }

  protected MessageHistory getChatHistory()
  {
    return null;
  }

  public final View.OnClickListener createChatListener()
  {
    return new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        MessageHistory localMessageHistory = getChatHistory();
        if (localMessageHistory == null)
          return;
        Bundle localBundle = new Bundle();
        localBundle.putInt("action_type", 5);
        localBundle.putInt("type", 7);
        localBundle.putLong("userId", 0L);
        if (item.isRead)
        {
          localBundle.putString("source_filter", "com.meltavex.concept.android.MINI_FEED_TO_TALK_ACTION");
          localBundle.putInt("model", ((UserFragment)publishFragment).getModelHash());
        }
        else
        {
          localBundle.putString("source_filter", "com.meltavex.concept.android.FEED_TO_TALK_ACTION");
          localBundle.putInt("model", 0);
        }
        localBundle.putLong("feed_id", item.getTime());
        localBundle.putSerializable("feed_message", localMessageHistory);
        TerminalIAcitvity.startFragmentWithParams(VarComponent.getActivity(), RecentSessionContentFragment.class, localBundle, null);
      }
    };
  }

  public XiangModel getXiangModel()
  {
    return null;
  }

  protected final View.OnClickListener createUserBlockListener(final long paramLong, final String paramString)
  {
    return new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        final Context localContext = VarComponent.getActivity();
        if (!SettingManager.getInstance().getUserFlagU())
        {
          requestDetail(paramLong);
          return;
        }
        RenrenConceptDialog.Builder localBuilder = new RenrenConceptDialog.Builder(localContext);
        localBuilder.setPositiveButton(localContext.getString(R.string.dialog_positive), new RenrenConceptDialog.BinderOnClickListener()
        {
          @Override
          public final void onClick(RenrenConceptDialog.Binder paramBinder)
          {
            requestDetail(paramLong);
            if (paramBinder.isChecked())
            {
              SettingManager localSettingManager = SettingManager.getInstance();
              localSettingManager.setUserFlagK(false);
            }
          }
        });
        localBuilder.setNegativeButton(localContext.getString(R.string.dialog_cancel), new View.OnClickListener()
        {
          public void onClick(View paramView)
          {
          }
        });
        localBuilder.setCheckBoxText(localContext.getString(R.string.vc_0_0_1_ban_no_more_tips));
        localBuilder.setCancelable(false);
        StringBuilder localStringBuilder = new StringBuilder(String.format(localContext.getResources().getString(R.string.newsfeed_ban_friend), new Object[] { paramString }));
        String str = localContext.getString(R.string.newsfeed_ban_hint);
        localBuilder.setMessage(localStringBuilder.append("\n").append(str).toString());
        localBuilder.create().show();
      }
    };
  }

  @Override
  public final String getTitle()
  {
    return this.item.getTitle();
  }

  public void onMessageReceived(Message paramMessage)
  {
  }

  public abstract void requestComment(Message paramMessage, INetResponse paramINetResponse);

  public final void publishWithMode(MiniPublisherMode paramMiniPublisherMode, boolean paramBoolean)
  {
    if (paramMiniPublisherMode == null)
      throw new NullPointerException();
    final MiniPublisherDraftDAO localDraftDAO = new MiniPublisherDraftDAO();
    paramMiniPublisherMode.setOnSendTextListener(new MiniPublisherMode.onSendTextListener()
    {
      @Override
      public final void onSendText()
      {
      }

      @Override
      public final void onSendTextWithMode(MiniPublisherMode paramMode)
      {
        if (!Methods.isNetworkAvailable(RenrenApplication.getApplication(), true))
        {
          localDraftDAO.insertDraft(RenrenApplication.getApplication(), getDraftKey(), paramMode.getText());
          return;
        }
        Message localMessage = new Message();
        localMessage.obj = paramMode.getText();
        localMessage.arg1 = paramMode.isEnabled() ? 1 : 0;
        CommentResponse localCommentResponse = new CommentResponse((String)localMessage.obj);
        requestComment(localMessage, localCommentResponse);
        publishFragment.dismiss();
      }
    });
    paramMiniPublisherMode.setOnSendCoolEmotionListener(new MiniPublisherMode.onSendCoolEmotionListener()
    {
      @Override
      public final void onSendCoolEmotion(MiniPublisherMode paramMode)
      {
        Message localMessage = new Message();
        localMessage.obj = paramMode.getText();
        localMessage.arg1 = paramMode.isEnabled() ? 1 : 0;
        CommentResponse localCommentResponse = new CommentResponse((String)localMessage.obj);
        requestComment(localMessage, localCommentResponse);
        publishFragment.dismiss();
      }
    });
    if (paramBoolean)
    {
      paramMiniPublisherMode.setOnSendVoiceListener(new MiniPublisherMode.onSendVoiceListener()
      {
        @Override
        public final void onSendVoice()
        {
        }

        @Override
        public final void onSendVoiceWithMode(MiniPublisherMode paramMode)
        {
          sendSoundPublish(paramMode);
          publishFragment.dismiss();
        }
      });
    }
    paramMiniPublisherMode.setOnSaveModeListener(new MiniPublisherMode.onSaveModeListener()
    {
      @Override
      public final void onSaveMode(String paramString)
      {
        localDraftDAO.insertDraft(RenrenApplication.getApplication(), getDraftKey(), paramString);
      }
    });
    paramMiniPublisherMode.setOnCancelReplyListener(new MiniPublisherMode.onCancelReplyListener()
    {
      @Override
      public final void onCancelReply()
      {
        publishFragment.dismiss();
      }
    });
    String str = localDraftDAO.getDraftByKey(RenrenApplication.getApplication(), getDraftKey());
    if ((str != null) && (!"".equals(str)))
      paramMiniPublisherMode.setText(str);
    int i = getAtFriendType();
    if (i != 0)
      paramMiniPublisherMode.setAtFriendsInfo(new AtFriendsInfo(this.item.getCursor(), this.item.getStartOffset(), i));
    this.publishFragment.setMode(paramMiniPublisherMode);
    // enabling binds the publisher's send and @ buttons (the feed's publisher is never enabled otherwise)
    this.publishFragment.setPublisherEnabled(true);
    this.publishFragment.show2();
  }

  // Row flags and hooks the adapter reads while binding a card; the cards that differ override them.
  protected boolean isSingleItem()
  {
    return false;
  }

  public boolean isAnonymous()
  {
    return TextUtils.isEmpty(this.item.getPendingUrl());
  }

  public boolean isCommentHidden()
  {
    return false;
  }

  public boolean isPinned()
  {
    return false;
  }

  public boolean isFeatured()
  {
    return false;
  }

  public boolean shouldShowContent()
  {
    return true;
  }

  public boolean shouldShowQuote()
  {
    return true;
  }

  public boolean shouldShowImages()
  {
    return true;
  }

  public int getStatusType()
  {
    return 0;
  }

  public final String getEmotion()
  {
    return this.item.getPendingLink();
  }

  public View.OnClickListener getTitleClickListener()
  {
    return getItemClickListener();
  }

  protected void onBindStatus(NewsfeedHolder paramNewsfeedHolder)
  {
  }

  protected void onBindActions(NewsfeedHolder paramNewsfeedHolder, Context paramContext)
  {
  }

  public final void setAdapter(NewsfeedAdapter paramNewsfeedAdapter)
  {
    this.adapter = paramNewsfeedAdapter;
  }

  public void onHolderBound(NewsfeedHolder paramNewsfeedHolder)
  {
  }

  public void bindViews(NewsfeedHolder paramNewsfeedHolder, Context paramContext)
  {
    ((AudioComponentView)paramNewsfeedHolder.photoDivider).onRelease();
    paramNewsfeedHolder.headerLayout.setVisibility(View.GONE);
    paramNewsfeedHolder.tailLayout.setVisibility(View.GONE);
    paramNewsfeedHolder.contentText.setTextColor(textColor);
  }

  public final void forward(BaseActivity paramBaseActivity, int paramInt, long paramLong1, long paramLong2, String paramString1, String paramString2)
  {
    openCommentInput(paramBaseActivity, paramInt, paramLong1, paramLong2, null, paramString2);
  }

  public final void sendShare(INetResponse paramINetResponse, String paramString, QueueCommend.OnResponseListener paramOnResponseListener)
  {
    int i = 0;
    if (!this.actionType.equals("分享"))
      i = 1;
    XiangModel localXiangModel = getXiangModel();
    String str = null;
    if (localXiangModel != null)
      str = localXiangModel.toJson().toString();
    ServiceProvider.sendInBackgroundWithTag(str, this.feedOwnerId, this.feedId, this.sourceIndex, i, paramString, this.sourceTag, 0L, 0L, null, false, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, this.item.getAudioLength() == 0L, 0), paramOnResponseListener, buildShareLog(i));
  }

  public final void openUrl(String paramString)
  {
    if ((paramString != null) && (!paramString.equals("")))
    {
      if (isRenrenUrl(paramString))
      {
        int i = paramString.indexOf('#');
        String str = i < 0 ? "" : paramString.substring(i);
        paramString = i < 0 ? paramString : paramString.substring(0, i);
        if (paramString.contains("?"))
          paramString = paramString + "&sid=" + ServiceProvider.sessionKey + str;
        else
          paramString = paramString + "?sid=" + ServiceProvider.sessionKey + str;
      }
      BaseWebViewFragment.launch(VarComponent.getActivity(), this.item.getPendingImage(), paramString);
    }
  }

  protected boolean matchesEvent(NewsfeedEvent paramNewsfeedEvent)
  {
    return false;
  }

  @SuppressLint("DefaultLocale")
  protected final boolean isContentMatch(String paramString1, String paramString2)
  {
    boolean bool = false;
    if ((TextUtils.isEmpty(paramString1)) && (TextUtils.isEmpty(paramString2)))
    {
      bool = true;
    }
    else if ((!TextUtils.isEmpty(paramString1)) && (TextUtils.isEmpty(paramString2)))
    {
      String str = getClass().getSimpleName() + " Url or Title match fail:real content = " + paramString1 + ",fake content = " + paramString2;
    }
    else if ((TextUtils.isEmpty(paramString1)) && (!TextUtils.isEmpty(paramString2)))
    {
      String str = getClass().getSimpleName() + " Url or Title match fail:real content = " + paramString1 + ",fake content = " + paramString2;
    }
    else
    {
      // compare both texts with blanks and links removed
      bool = paramString1.replace(" ", "").toLowerCase().replaceAll(URL_REGEX, "").equals(paramString2.replace(" ", "").toLowerCase().replaceAll(URL_REGEX, ""));
      if (!bool)
      {
        String str = getClass().getSimpleName() + " Url or Title match fail:real content = " + paramString1 + ",fake content = " + paramString2;
      }
    }
    return bool;
  }

  public final String getTimeText()
  {
    String str1 = DateFormat.formatListTime(this.item.getPendingTime());
    String str2 = this.item.getPageToken();
    if (!TextUtils.isEmpty(str2))
      return str1 + " " + str2;
    return str1;
  }

  public final String[] getDisplayUrls()
  {
    String[] arrayOfString = null;
    if ((this.item.getTagUrls() != null) && (!TextUtils.isEmpty(this.item.getTagUrls()[0])))
      arrayOfString = this.item.getTagUrls();
    else if ((this.item.getTagIds() != null) && (!TextUtils.isEmpty(this.item.getTagIds()[0])))
      arrayOfString = this.item.getTagIds();
    else if ((this.item.getFooterText() != null) && (!TextUtils.isEmpty(this.item.getFooterText())))
      arrayOfString = new String[] { this.item.getFooterText() };
    else if ((this.item.getTagNames() != null) && (this.item.getTagNames().length > 0) && (this.item.getTagLabels() != null) && (this.item.getTagLabels().length > 0) && (this.item.getTagLabels()[0].equals("photo")) && (!TextUtils.isEmpty(this.item.getTagNames()[0])))
      arrayOfString = this.item.getTagNames();
    return arrayOfString;
  }

  protected boolean canLoadMore()
  {
    return false;
  }

  public final LinkedHashMap getExtraMap()
  {
    return this.extraMap;
  }

  protected View.OnClickListener getItemClickListener()
  {
    return null;
  }

  protected boolean isForwardable()
  {
    return false;
  }

  protected boolean isSpecialFeed()
  {
    return false;
  }

  @Override
  public final long getTime()
  {
    if (this.item == null)
      return 0L;
    return this.item.getTime();
  }

  protected SpannableStringBuilder buildExtraSpan(Context paramContext)
  {
    return null;
  }

  public final void setFlag(int paramInt)
  {
    this.item.setCommentState(1);
  }

  protected abstract void bindContent(NewsfeedHolder paramNewsfeedHolder);

  public final void openCommentInput(BaseActivity paramBaseActivity, int paramInt, long paramLong1, long paramLong2, String paramString1, String paramString2)
  {
    this.feedOwnerId = paramLong1;
    this.feedId = paramLong2;
    this.sourceIndex = paramInt;
    this.sourceTag = paramString1;
    this.actionType = paramString2;
    if (!paramString2.equals("分享"))
    {
      Message localMessage = this.publishHandler.obtainMessage();
      localMessage.what = 0;
      localMessage.obj = "";
      this.publishHandler.sendMessage(localMessage);
    }
    else
    {
      String str1 = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity().getApplicationContext(), getPlainContent()).toString();
      String str2 = !TextUtils.isEmpty(str1) ? "//" + getNameSpan() + ":" + str1 : str1;
      InputPublisherActivity.startSharePublisherWithContent(paramBaseActivity, paramString2, paramBaseActivity.getResources().getString(R.string.publisher_say_why_share), str2, this.publishHandler, 1, paramBaseActivity.getResources().getString(R.string.publisher_sending), this.item.getTime(), 0L, 0, this.item.getRetryCount());
    }
  }

  @Override
  public final int getCount()
  {
    return 0;
  }

  protected final JsonObject buildCommentLog(String paramString)
  {
    JsonObject localJsonObject;
    if (getSourceName() == null)
    {
      localJsonObject = null;
    }
    else
    {
      localJsonObject = new JsonObject();
      addSourceAction(localJsonObject, !Methods.isBracketEmoticon(paramString.substring(Methods.indexAfterColon(paramString))) ? "comment-" : "ecomment-");
      addOtherParam(localJsonObject);
    }
    return localJsonObject;
  }

  public final void setItemState(int paramInt)
  {
    this.item.setState(paramInt);
  }

  public final void enableItemClick(NewsfeedHolder paramNewsfeedHolder)
  {
    if ((!this.clickDisabled) && (getItemClickListener() != null))
    {
      for (Split localSplit : (ArrayList<Split>)paramNewsfeedHolder.primaryViews)
      {
        if (localSplit.getViewAttrs().getType() == 0)
          localSplit.getView().setOnClickListener(getItemClickListener());
      }
      paramNewsfeedHolder.contentLayout.setOnClickListener(getItemClickListener());
    }
  }

  public abstract SpannableStringBuilder buildBodyText();

  public final void disableItemClick(NewsfeedHolder paramNewsfeedHolder)
  {
    if (!this.clickDisabled)
    {
      for (Split localSplit : (ArrayList<Split>)paramNewsfeedHolder.primaryViews)
      {
        if (localSplit.getViewAttrs().getType() == 0)
        {
          localSplit.getView().setOnClickListener(null);
          localSplit.getView().setClickable(false);
        }
      }
      paramNewsfeedHolder.contentLayout.setOnClickListener(null);
      paramNewsfeedHolder.contentLayout.setClickable(false);
    }
  }

  public final boolean hasColonAt(int paramInt)
  {
    String[] arrayOfString = this.item.getImageTags();
    return (arrayOfString != null) && (arrayOfString.length > paramInt) && (arrayOfString[paramInt].lastIndexOf(":") != -1);
  }

  protected void onPrepare()
  {
  }

  public final boolean hasAudioAt(int paramInt)
  {
    boolean bool = false;
    if ((paramInt <= 1) && (this.item.getAudioModels() != null) && (this.item.getImageTags() != null) && (this.item.getImageTags().length > paramInt) && (this.item.getAudioModels().length > paramInt))
    {
      AudioModel localAudioModel = this.item.getAudioModels()[paramInt];
      if (localAudioModel != null)
      {
        boolean hasUrl = (localAudioModel.getVoiceUrl() != null) && (!"".equals(localAudioModel.getVoiceUrl()));
        boolean hasLength = localAudioModel.getVoiceLength() != 0;
        if ((hasUrl) && (hasLength))
          bool = true;
      }
    }
    return bool;
  }

  protected final JsonObject buildShareLog(int paramInt)
  {
    JsonObject localJsonObject;
    if (getSourceName() == null)
    {
      localJsonObject = null;
    }
    else
    {
      localJsonObject = new JsonObject();
      addSourceAction(localJsonObject, paramInt == 0 ? "share-" : "collection-");
      addOtherParam(localJsonObject);
    }
    return localJsonObject;
  }

  protected boolean isTextOnly()
  {
    return false;
  }

  protected View.OnClickListener getSecondaryClickListener()
  {
    return null;
  }

  public final void refreshContent()
  {
    if (!EmotionTools.isInitialized())
      EmotionTools.addInitStateListener(this);
    this.item.setSummarySpan(getMainContent());
    this.item.setBodySpan(buildContentText());
    this.item.setFooterSpan(buildFirstLine(hasAudioAt(0)));
    this.item.setContentSpan(buildSecondLine(hasAudioAt(1)));
    this.item.setTitleSpan(buildBodyText());
    this.item.setOmitShort(new OmitText(this.item.getTitleSpan()));
    if (!TextUtils.isEmpty(this.item.getSummarySpan()))
    {
      this.item.setOmitLong(new OmitText(this.item.getSummarySpan()));
      onPrepare();
      return;
    }
    this.item.setOmitLong(new OmitText(buildExtraSpan(RenrenApplication.getApplication())));
    onPrepare();
  }

  @Override
  public final void onInitFinished()
  {
    refreshContent();
    VarComponent.getActivity().sendBroadcast(new Intent("com.meltavex.concept.android.REFRESH_FEED_ACTION"));
  }

  protected void onResume()
  {
  }

  protected void onPause()
  {
  }

  public final FeedRecModel[] getRecommendModels()
  {
    return this.item.getRecommendModels();
  }

  public final int getSubType()
  {
    return this.item.getSubType();
  }

  public final int getFeedType()
  {
    return this.item.getRetryCount();
  }

  public final String getTitle3()
  {
    return this.item.getDetailText();
  }

  public final int getCommentCount()
  {
    return this.item.getPendingCount();
  }

  public final long getSourceFeedId()
  {
    return this.item.getAudioLength();
  }

  public final String getSourceTitle()
  {
    return this.item.getAudioTitle();
  }

  public final AudioModel getAudio()
  {
    return this.item.getAudioModel();
  }

  public final AudioModel[] getAudios()
  {
    return this.item.getAudioModels();
  }

  public final long getPageId()
  {
    return this.item.getCursor();
  }

  public final int getLikeCount()
  {
    return (int)this.item.getExpireTime();
  }

  public final boolean isLiked()
  {
    return this.item.isPinned();
  }

  public final String getPageName()
  {
    return this.item.getPendingImage();
  }

  public final NewsfeedItem getItem()
  {
    return this.item;
  }

  public final boolean isFolded()
  {
    NewsfeedItem localNewsfeedItem = this.item;
    return false;
  }

  public class CommentResponse
    implements INetResponse
  {
    private String content;
    public String comment;

    private CommentResponse()
    {
    }

    public CommentResponse(String paramString)
    {
      this.comment = paramString;
    }

    @Override
    public final void onResponse(INetRequest paramINetRequest, JsonValue paramJsonValue)
    {
      final JsonObject localJsonObject = (JsonObject)paramJsonValue;
      final int i = NewsfeedEvent.this.item.getRetryCount();
      if (Methods.checkResponse(paramINetRequest, localJsonObject))
      {
        long l = localJsonObject.getNum("comment_id");
        if ((1L == localJsonObject.getNum("result")) || (l != 0L) || (1L == localJsonObject.getNum("code")) || ("SUCCESS".equals(localJsonObject.getString("code"))))
        {
          if (NewsfeedEvent.this.canSetFlag())
            NewsfeedEvent.this.setFlag(1);
          NewsfeedEvent.this.mainHandler.post(new Runnable()
          {
            public void run()
            {
              Methods.showToast(RenrenApplication.getApplication().getString(R.string.newsfeed_comment_success), false);
              int i = getFeedType();
              if ((i != 9000) && (i != 9001) && (i != 9008) && (i != 9003) && (i != 9004) && (i != 9007) && (i != 9005) && (i != 9006) && (i != 9002) && (i != 9009) && (i != 1621) && (i != 1620) && (i != 1622))
              {
                Intent localIntent = new Intent("com.meltavex.concept.android.UPDATE_FEED_ACTION");
                localIntent.putExtra("UPDATE_FEED_COMMENT_CONTENT", CommentResponse.this.comment);
                localIntent.putExtra("UPDATE_FEED_TIME", System.currentTimeMillis());
                localIntent.putExtra("UPDATE_FEED_ID", item.getTime());
                localIntent.putExtra("UPDATE_FEED_COMMENT_COUNT", item.getPendingCount());
                long l;
                if (item.getBucketId() == 0L)
                  l = item.getCursor();
                else
                  l = item.getBucketId();
                localIntent.putExtra("PID", l);
                VarComponent.getActivity().sendBroadcast(localIntent);
                NewsfeedEvent.stopSecondAudioIfPlaying(item.getAudioModels());
                return;
              }
              if ((i != 1622) && (i != 1621) && (i != 1620))
              {
                VarComponent.getActivity().sendBroadcast(new Intent("com.meltavex.concept.android.REFRESH_FEED_ACTION"));
                return;
              }
              Intent localIntent2 = new Intent("group_feed_update_action");
              localIntent2.putExtra("UPDATE_FEED_COMMENT_CONTENT", CommentResponse.this.comment);
              localIntent2.putExtra("UPDATE_FEED_TIME", System.currentTimeMillis());
              localIntent2.putExtra("UPDATE_FEED_ID", item.getStartOffset());
              localIntent2.putExtra("UPDATE_FEED_COMMENT_COUNT", item.getPendingCount());
              RenrenApplication.getApplication().sendBroadcast(localIntent2);
            }
          });
          return;
        }
        NewsfeedEvent.this.mainHandler.post(new Runnable()
        {
          public void run()
          {
            if ((i == 1622) || (i == 1621) || (i == 1620))
              Methods.showToast("评论失败", false);
            if ((i != 1101) && (i != 502) && (i != 2008) && (i != 1104) && (i != 9002))
            {
              int j = i;
            }
            Methods.showToast(localJsonObject.getString("error_msg"), false);
          }
        });
      }
    }
  }
}
