/*
 * Base class for one newsfeed card: it wraps a NewsfeedItem, builds the styled text spans the list
 * rows show, and wires the card's clicks and its comment, share, delete, block and chat actions to
 * network calls and app-wide broadcasts. The constructor stores the item and calls refreshContent,
 * which fills the item's span fields through the build methods and the abstract buildBodyText, and
 * runs again once emoticon data has loaded. Comments go from the publisher listeners set in
 * publishWithMode into the abstract requestComment together with a CommentResponse, whose success
 * path posts to the main looper and broadcasts an update or refresh. Shares start in
 * openCommentInput, which must store the owner, feed, tag and action type before publishHandler
 * calls sendShare; shareListener then raises the share count and broadcasts it. Subclasses
 * override the hook methods, which default to false, null or no-op, to change how a card is bound
 * and what it offers.
 */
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
import android.text.Spanned;

public abstract class NewsfeedEvent
  implements NewsfeedBaseItem, EmotionTools$InitStateListener
{
  /**
   * Passed as text to StatisticsManager.logDelete when a delete succeeds; it is public and
   * non-final, so any code can change the value that is logged.
   */
  public static int defaultPageSize = 20;
  public static int feedRequestCode = 600006117;
  public static int commentRequestCode = 600002551;
  /**
   * The colors and labels below are filled once by the static initializer and shared by every
   * card; bindViews applies textColor to each reused row.
   */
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
  /**
   * Bound to the application's main looper so that CommentResponse can show toasts and send
   * broadcasts whatever thread delivers the network result.
   */
  protected Handler mainHandler = new Handler(RenrenApplication.getApplication().getMainLooper());
  /**
   * Created empty in the constructor and handed out by getExtraMap; nothing in this class writes
   * entries into it.
   */
  protected LinkedHashMap extraMap;
  /**
   * Built in the constructor and passed by publishHandler to sendShare; on a successful share it
   * raises the item's share count and tells the list.
   */
  protected QueueCommend.OnResponseListener shareListener;
  /**
   * When true, taps on the subtitle, place and time-source spans are ignored, and enableItemClick
   * and disableItemClick do nothing.
   */
  public boolean clickDisabled = false;
  /**
   * Runs on the main looper: what 0 sends a share with the message text, what 1 goes to
   * onMessageReceived. openCommentInput either posts to it directly or hands it to the share
   * publisher to reply through.
   */
  public Handler publishHandler;
  /**
   * The five fields below are set together by openCommentInput and read by sendShare, so a share
   * must start through openCommentInput or forward; sendShare calls equals on actionType and needs
   * it non-null.
   */
  private String sourceTag;
  private int sourceIndex;
  private long feedOwnerId;
  private long feedId;
  private String actionType;
  private static int cachedFlag;
  private static String cachedTitle;
  private NewsFeedImageController imageController;
  private NewsfeedObserver observer;

  /**
   * Runs once, when the class loads, and reads resources through
   * RenrenApplication.getApplication(), so this class must not load before the application object
   * exists.
   */
  static
  {
    Resources resources = RenrenApplication.getApplication().getResources();
    nameColor = resources.getColor(R.color.feed_name_text);
    textColor = resources.getColor(R.color.feed_content_text);
    highlightColor = resources.getColor(R.color.feed_highlight_text);
    shareLabel = resources.getString(R.string.vc_0_0_1_newsfeed_delete);
    commentLabel = resources.getString(R.string.vc_0_0_1_newsfeed_fav);
    likeLabel = resources.getString(R.string.vc_0_0_1_newsfeed_ban);
    resources.getString(R.string.NewsfeedHolder_java_2);
    collectLabel = resources.getString(R.string.vc_0_0_1_newsfeed_feed_to_talk);
    Pattern.compile("\\(\\d+?\\)");
  }

  /**
   * The image span covers the whole placeholder text, so a TextView shows only the location icon.
   * setBounds gives the drawable its intrinsic size; without bounds ImageSpan would draw an empty
   * area.
   */
  public static SpannableString createPoiSpan()
  {
    SpannableString span = new SpannableString("[poi]");
    Drawable icon = VarComponent.getResources().getDrawable(R.drawable.v5_0_1_newsfeed_lbs_icon);
    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
    span.setSpan(imageSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return span;
  }

  /**
   * Builds the first quoted line from index 0 of the item's image names and tags: an optional name
   * prefix such as "Bo: ", whose clickable span runs from 0 to 3 and so covers "Bo:" without the
   * trailing space, followed by the tag text. The plain text is cleared first so that a rebuild
   * does not keep the value from the previous pass.
   */
  private SpannableStringBuilder buildFirstLine(boolean withAudio)
  {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    int nameStart = 0;
    int nameEnd = 0;
    this.item.setPlainText(null);
    if ((this.item.getImageNames() != null) && (this.item.getImageNames().length > 0) && (!TextUtils.isEmpty(this.item.getImageNames()[0])))
    {
      nameStart = builder.length();
      builder.append(this.item.getImageNames()[0]).append(": ");
      nameEnd = builder.length() - 1;
    }
    if ((this.item.getImageTags() != null) && (this.item.getImageTags().length > 0))
    {
      String tag = this.item.getImageTags()[0];
      if (!TextUtils.isEmpty(tag))
      {
        // When the first audio is playable the line keeps only the tag up to its last colon plus
        // ": " (see trimAfterColon) and returns early with the name span already applied.
        if (withAudio)
        {
          builder.append(trimAfterColon(tag));
          if (nameStart != nameEnd)
          {
            builder.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.feed_content_text), null), nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          return builder;
        }
        // Otherwise a bracket emoticon after the colon is moved out of the tag into the item's
        // plain text, so only the text before it is parsed for links and emoticons.
        int colonIndex = Methods.indexAfterColon(tag);
        String afterColon = tag.substring(colonIndex);
        if (Methods.isBracketEmoticon(afterColon))
        {
          this.item.setPlainText(tag.substring(colonIndex));
          tag = tag.substring(0, colonIndex);
        }
        SpannableStringBuilder parsedTag = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), tag);
        builder.append(parsedTag);
      }
    }
    // nameStart equals nameEnd only when no name was appended, so an empty prefix never gets a
    // clickable span.
    if (nameStart != nameEnd)
      builder.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.feed_content_text), null), nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return builder;
  }

  /**
   * Returns a dialog with a masked text input and a cancel button that dismisses it; the caller
   * adds any confirm action and shows the dialog.
   */
  public static RenrenConceptDialog createPasswordDialog(Context context)
  {
    final RenrenConceptDialog localRenrenConceptDialog = new RenrenConceptDialog.Builder(context).create();
    localRenrenConceptDialog.setTitleText("请输入密码");
    localRenrenConceptDialog.setInputField("", "", R.drawable.common_ic_lock);
    localRenrenConceptDialog.getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    localRenrenConceptDialog.setCancelButton("取消", new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        localRenrenConceptDialog.dismiss();
      }
    });
    return localRenrenConceptDialog;
  }

  /**
   * Sends the block request for userId. The success toast appears only when the reply is a JSON
   * object that passes checkResponse and carries result 1; any other reply shows nothing.
   */
  private void banFriend(long userId)
  {
    INetResponse response = new INetResponse()
    {
      @Override
      public final void onResponse(INetRequest request, JsonValue result)
      {
        if (((result instanceof JsonObject)) && (Methods.checkResponse(request, (JsonObject)result)))
        {
          JsonObject json = (JsonObject)result;
          if (json.getNum("result") == 1L)
            Methods.showToast(RenrenApplication.getApplication().getString(R.string.newsfeed_ban_success), false);
        }
      }
    };
    ServiceProvider.banFriend(String.valueOf(userId), response, false);
  }

  private void appendSoundIcon(SpannableStringBuilder builder)
  {
    if (this.item.getVoiceLength() != 1L)
      return;
    Drawable icon = VarComponent.getResources().getDrawable(R.drawable.v5_0_1_page_checked_icon);
    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
    int start = builder.length();
    builder.append(" ");
    builder.setSpan(imageSpan, start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
  }

  /**
   * Uploads the recorded voice as a comment or a reply, picking the upload call and its argument
   * order by feed type. Any type not listed leaves sent false, so the failure toast is shown for
   * it too.
   */
  private void sendSoundPublish(MiniPublisherMode mode)
  {
    boolean isSourceSound;
    if ((this.item.getVoiceUrl() != null) && (!"".equals(this.item.getVideoUrl())) && (this.item.getAudioStatus() != 0))
      isSourceSound = true;
    else
      isSourceSound = false;
    boolean sent = false;
    switch (this.item.getType())
    {
    case 103:
    case 2036:
    case 9005:
      sent = UploadSoundDataTools.uploadVoiceComment(RenrenApplication.getApplication(), mode.getSoundPicData(), this.item.getSourceId(), this.item.getActorId(), null, this.item.getActorId(), isSourceSound);
      break;
    case 502:
    case 9002:
      sent = UploadSoundDataTools.uploadVoiceComment(RenrenApplication.getApplication(), mode.getSoundPicData(), this.item.getActorId(), this.item.getSourceId(), -1L, null, isSourceSound);
      break;
    case 504:
      sent = UploadSoundDataTools.uploadVoiceComment(RenrenApplication.getApplication(), mode.getSoundPicData(), this.item.getActorId(), null, this.item.getVoiceId(), -1L, isSourceSound);
      break;
    case 701:
    case 2013:
    case 2038:
      // These types reply to the first thumbnail id, so getThumbnailIds() must hold at least one
      // entry for them.
      sent = UploadSoundDataTools.uploadVoiceReply(RenrenApplication.getApplication(), mode.getSoundPicData(), this.item.getActorId(), 0L, this.item.getThumbnailIds()[0], null, this.item.getActorId(), mode.isEnabled(), isSourceSound);
      break;
    default:
      break;
    }
    if (!sent)
      Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.ChatContentFragment_java_5), false);
  }

  /**
   * Adds an "other" entry naming the current image mode, but only for text-only cards, cards that
   * can load more, and types 9007, 107 and 2005. Mode 3 gives big, 2 gives small and 1 gives none;
   * any other mode adds nothing.
   */
  private void addOtherParam(JsonObject json)
  {
    if ((isTextOnly()) || (canLoadMore()) || (this.item.getType() == 9007) || (this.item.getType() == 107) || (this.item.getType() == 2005))
    {
      String imageModeName = null;
      int imageMode = NewsFeedImageController.getInstance().getCurrentImageMode();
      if (3 == imageMode)
        imageModeName = "big";
      else if (2 == imageMode)
        imageModeName = "small";
      else if (1 == imageMode)
        imageModeName = "none";
      if (imageModeName != null)
        json.put("other", imageModeName);
    }
  }

  /**
   * Writes the source as the prefix plus getSourceName, for example "share-list" for a share made
   * from the main list, with the action click. Callers check getSourceName for null before
   * calling.
   */
  private void addSourceAction(JsonObject json, String prefix)
  {
    String source = prefix + getSourceName();
    json.put("source", source);
    json.put("action", "click");
  }

  /**
   * Looks only at the audio model at index 1 and stops global playback when its voice id equals
   * the one now playing; fewer than two models, a null model or a null id leave playback alone.
   */
  private static void stopSecondAudioIfPlaying(AudioModel[] audioModels)
  {
    if ((audioModels == null) || (audioModels.length < 2))
      return;
    AudioModel secondModel = audioModels[1];
    if ((secondModel == null) || (secondModel.getVoiceId() == null) || (!secondModel.getVoiceId().equals(AudioModel.getPlayingVoiceId())))
      return;
    Methods.stopSoundIfPlaying();
  }

  /**
   * True for the eight voice feed types listed; buildContentText drops the summary for these
   * cards.
   */
  public static boolean isSoundType(NewsfeedItem feedItem)
  {
    return (2013 == feedItem.getType()) || (701 == feedItem.getType()) || (709 == feedItem.getType()) || (2004 == feedItem.getType()) || (103 == feedItem.getType()) || (9005 == feedItem.getType()) || (2036 == feedItem.getType()) || (2038 == feedItem.getType());
  }

  private Handler createMainHandler()
  {
    return new Handler(RenrenApplication.getApplication().getMainLooper())
    {
      public void handleMessage(Message msg)
      {
        switch (msg.what)
        {
        default:
          return;
        case 0:
          InputPublisherFragment.markGalleryOpened();
          CommentResponse response = new CommentResponse((String)msg.obj);
          requestComment(msg, response);
          InputPublisherFragment.markPhotoOpened();
          return;
        }
      }
    };
  }

  private String getTitleText()
  {
    return this.item.getShareComment();
  }

  private String getBodyText()
  {
    return this.item.getForwardComment();
  }

  private long[] getIdArray()
  {
    return this.item.getAttachmentSizes();
  }

  private int getRepostCount()
  {
    return this.item.getVoiceCount();
  }

  private long getFeedTimeMillis()
  {
    return this.item.getPendingTime();
  }

  /**
   * Returns null for sound types or when there is no pending summary. The listed types keep the
   * summary as plain text, and every other type is parsed for links and emoticons.
   */
  private SpannableStringBuilder buildContentText()
  {
    String summary;
    if (isSoundType(this.item))
      summary = null;
    else
      summary = this.item.getPendingSummary();
    if (summary == null)
      return null;
    int type = this.item.getType();
    if ((type != 102) && (type != 601) && (type != 2012) && (type != 2032) && (type != 2003) && (type != 9004) && (type != 9001) && (type != 107) && (type != 2005) && (type != 9007))
    {
      if (isSoundType(this.item))
        return new SpannableStringBuilder(summary);
      return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), summary);
    }
    return new SpannableStringBuilder(summary);
  }

  private boolean hasAudio()
  {
    return this.item.getAudioModels() != null;
  }

  /**
   * Keys drafts by signed-in user and feed, so user 42 and feed time 9000 give "42 9000"; the
   * publisher then restores only this card's unsent text for this user.
   */
  final String getDraftKey()
  {
    return Variables.userId + " " + this.item.getTime();
  }

  /**
   * Maps the feed type to the kind of @-friend info; 0 means publishWithMode attaches no @ info.
   */
  private int getAtFriendType()
  {
    switch (this.item.getType())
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
    MessageHistory history = getChatHistory();
    if (history == null)
      return;
    Bundle args = new Bundle();
    args.putInt("action_type", 5);
    args.putInt("type", 7);
    args.putLong("userId", 0L);
    args.putString("source_filter", "com.meltavex.concept.android.FEED_TO_TALK_ACTION");
    args.putLong("feed_id", this.item.getTime());
    args.putSerializable("feed_message", history);
    TerminalIAcitvity.startFragmentWithParams(VarComponent.getActivity(), RecentSessionContentFragment.class, args, null);
  }

  private MiniPublishFragment getPublishFragment()
  {
    return this.publishFragment;
  }

  /**
   * Returns "list" when the publish fragment is a NewsfeedContentFragment, "personal" for either
   * profile fragment type, and null otherwise or when there is no fragment. The loop body returns
   * on its first pass, so it acts as an if. A null here makes buildCommentLog and buildShareLog
   * return null.
   */
  private String getSourceName()
  {
    String source = null;
    if (this.publishFragment == null)
      return null;
    if ((this.publishFragment instanceof NewsfeedContentFragment))
      source = "list";
    while ((!(this.publishFragment instanceof ProfileSubFragment)) && (!(this.publishFragment instanceof BaseProfileFragment)))
      return source;
    source = "personal";
    return source;
  }

  /**
   * Mirrors buildFirstLine for index 1 of the image names and tags, with one difference: a
   * split-off bracket emoticon goes into the item's plain summary instead of its plain text.
   */
  private SpannableStringBuilder buildSecondLine(boolean withAudio)
  {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    int nameEnd = 0;
    int nameStart = 0;
    this.item.setPlainSummary(null);
    if ((this.item.getImageNames() != null) && (this.item.getImageNames().length > 1) && (!TextUtils.isEmpty(this.item.getImageNames()[1])))
    {
      nameStart = builder.length();
      builder.append(this.item.getImageNames()[1] + ": ");
      nameEnd = builder.length() - 1;
    }
    if ((this.item.getImageTags() != null) && (this.item.getImageTags().length > 1))
    {
      String tag = this.item.getImageTags()[1];
      if (!TextUtils.isEmpty(tag))
      {
        if (withAudio)
        {
          builder.append(trimAfterColon(tag));
          if (nameStart != nameEnd)
          {
            builder.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.feed_content_text), null), nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          return builder;
        }
        int colonIndex = Methods.indexAfterColon(tag);
        String afterColon = tag.substring(colonIndex);
        if (Methods.isBracketEmoticon(afterColon))
        {
          this.item.setPlainSummary(tag.substring(colonIndex));
          tag = tag.substring(0, colonIndex);
        }
        SpannableStringBuilder parsedTag = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), tag);
        builder.append(parsedTag);
      }
    }
    if (nameStart != nameEnd)
      builder.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.feed_content_text), null), nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return builder;
  }

  /**
   * Adds the session id to links on the app's own domain, then opens the result only when the
   * current activity is a NewDesktopActivity; in any other activity the call has no effect.
   */
  public static void openInDesktop(String url)
  {
    if (url == null)
      return;
    String finalUrl = url;
    // A link whose need-sid flag already added the session id does not get it twice.
    if (isRenrenUrl(url) && !url.contains("?sid=") && !url.contains("&sid="))
    {
      // The session id goes before a "#" fragment, which the server never receives.
      int hashIndex = url.indexOf('#');
      String fragment = hashIndex < 0 ? "" : url.substring(hashIndex);
      url = hashIndex < 0 ? url : url.substring(0, hashIndex);
      // A link that already has a query gets &sid, any other gets ?sid, so host/p#t becomes
      // host/p?sid=KEY#t and host/p?a=1 becomes host/p?a=1&sid=KEY.
      if (url.contains("?"))
        finalUrl = url + "&sid=" + ServiceProvider.sessionKey + fragment;
      else
        finalUrl = url + "?sid=" + ServiceProvider.sessionKey + fragment;
    }
    BaseActivity activity = VarComponent.getActivity();
    if ((activity != null) && ((activity instanceof NewDesktopActivity)))
      ((NewDesktopActivity)activity).openAdvertisement(finalUrl);
  }

  public static boolean isRenrenUrl(String url)
  {
    String fullUrl = url.contains("://") ? url : "http://" + url;
    String host = Uri.parse(fullUrl).getHost();
    if (host == null)
      return false;
    host = host.toLowerCase(Locale.ENGLISH);
    return (host.equals("meltavex.com")) || (host.endsWith(".meltavex.com"));
  }

  /**
   * Keeps everything before the last colon and adds ": ", so "a:b:c" gives "a:b: "; text with no
   * colon gives an empty string.
   */
  private static String trimAfterColon(String text)
  {
    int colonIndex = text.lastIndexOf(":");
    if (colonIndex != -1)
      return text.substring(0, colonIndex) + ": ";
    return "";
  }

  /**
   * The fields are set before refreshContent runs because it reads item. Since refreshContent
   * calls overridable methods, subclass overrides run here, before the subclass's own field
   * initializers.
   */
  public NewsfeedEvent(NewsfeedItem feedItem, MiniPublishFragment fragment)
  {
    NewsFeedImageController.getInstance();
    this.publishHandler = new Handler(RenrenApplication.getApplication().getMainLooper())
    {
      public void handleMessage(Message msg)
      {
        // what 0 shares the message text; what 1 drops out of the switch to onMessageReceived; any
        // other code returns. Both handled paths are wrapped by the InputPublisherFragment gallery
        // and photo marks.
        switch (msg.what)
        {
        default:
          return;
        case 0:
          InputPublisherFragment.markGalleryOpened();
          String text = (String)msg.obj;
          sendShare(null, text, shareListener);
          InputPublisherFragment.markPhotoOpened();
          return;
        case 1:
        }
        InputPublisherFragment.markGalleryOpened();
        onMessageReceived(msg);
        InputPublisherFragment.markPhotoOpened();
      }
    };
    this.shareListener = new QueueCommend.OnResponseListener()
    {
      @Override
      public final void onResponse(BaseRequest request, JsonValue result, BaseRequestModel requestModel)
      {
        if ((result instanceof JsonObject))
        {
          JsonObject json = (JsonObject)result;
          if (Methods.checkResponse(request, json))
          {
            // A ShareRequestModel whose source type is 1 is skipped entirely, so neither the count
            // nor any broadcast changes.
            if ((!(requestModel instanceof ShareRequestModel)) || (((ShareRequestModel)requestModel).getSourceType() != 1))
            {
              NewsfeedEvent.this.item.incrementDisplayCount(1);
              int type = NewsfeedEvent.this.item.getType();
              // Types 9000 through 9009 are reloaded by a refresh broadcast; every other type gets
              // an update broadcast carrying the new share count.
              if ((type != 9000) && (type != 9001) && (type != 9008) && (type != 9003) && (type != 9004) && (type != 9007) && (type != 9005) && (type != 9006) && (type != 9002) && (type != 9009))
              {
                Intent intent = new Intent("com.meltavex.concept.android.UPDATE_FEED_ACTION");
                intent.putExtra("UPDATE_FEED_ID", NewsfeedEvent.this.item.getTime());
                intent.putExtra("UPDATE_FEED_SHARE_COUNT", NewsfeedEvent.this.item.getDisplayCount());
                long photoId;
                // PID falls back to the actor id when the bucket id is 0.
                if (NewsfeedEvent.this.item.getBucketId() == 0L)
                  photoId = NewsfeedEvent.this.item.getActorId();
                else
                  photoId = NewsfeedEvent.this.item.getBucketId();
                intent.putExtra("PID", photoId);
                VarComponent.getActivity().sendBroadcast(intent);
                NewsfeedEvent.stopSecondAudioIfPlaying(NewsfeedEvent.this.item.getAudioModels());
              }
              else
              {
                VarComponent.getActivity().sendBroadcast(new Intent("com.meltavex.concept.android.REFRESH_FEED_ACTION"));
              }
            }
          }
          else if (Methods.isSessionExpired(json))
          {
            // Reached only when checkResponse fails and the session has expired; every other
            // failure is silent.
            Methods.showDefaultNetError();
          }
        }
      }
    };
    this.extraMap = new LinkedHashMap();
    this.item = feedItem;
    this.publishFragment = fragment;
    refreshContent();
  }

  public NewsfeedEvent(NewsfeedItem feedItem)
  {
    this(feedItem, null);
  }

  public final SpannableStringBuilder getContentSpan()
  {
    return this.item.getTitleSpan();
  }

  /**
   * Returns null when the actor has no name, and otherwise the whole name as one clickable span. A
   * click opens the name card when the actor id is not zero; otherwise it opens the actor link in
   * the desktop, with the session id appended when getTimestamp() is 1.
   */
  public final SpannableStringBuilder getNameSpan()
  {
    SpannableStringBuilder builder = null;
    String name = this.item.getActorName();
    if (!TextUtils.isEmpty(name))
    {
      builder = new SpannableStringBuilder(name);
      int end = 0 + name.length();
      View.OnClickListener nameClickListener = new View.OnClickListener()
      {
        public void onClick(View view)
        {
          if (NewsfeedEvent.this.item.getActorId() != 0L)
          {
            NameCardDialog.start(VarComponent.getActivity(), NewsfeedEvent.this.item.getActorId(), NewsfeedEvent.this.item.getActorName(), 0);
            return;
          }
          String url = NewsfeedEvent.this.item.getActorUrl();
          if (!TextUtils.isEmpty(url))
          {
            if (1L == NewsfeedEvent.this.item.getTimestamp())
              url = url + "&sid=" + ServiceProvider.sessionKey;
            NewsfeedEvent.openInDesktop(url);
          }
        }
      };
      builder.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.feed_name_text), nameClickListener), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return builder;
  }

  /**
   * Unlike getNameSpan it returns an empty builder, not null, when the modify name is empty. The
   * click passes getModifyTime() as the id for the name card and is ignored while clickDisabled is
   * set.
   */
  public final SpannableStringBuilder getSubtitleSpan()
  {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    String name = this.item.getModifyName();
    if (!TextUtils.isEmpty(name))
    {
      builder = new SpannableStringBuilder(name);
      int end = 0 + name.length();
      View.OnClickListener nameClickListener = new View.OnClickListener()
      {
        public void onClick(View view)
        {
          if (!clickDisabled)
            NameCardDialog.start(VarComponent.getActivity(), NewsfeedEvent.this.item.getModifyTime(), NewsfeedEvent.this.item.getModifyName(), 0);
        }
      };
      builder.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.feed_clickable_text), nameClickListener), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return builder;
  }

  /**
   * Null when there is no POI name. The span covers the whole name and, unless clicks are
   * disabled, opens the POI detail page with the item's ids and coordinates.
   */
  public SpannableStringBuilder getPlaceSpan()
  {
    SpannableStringBuilder builder = null;
    String place = this.item.getPoiName();
    if (!TextUtils.isEmpty(place))
    {
      builder = new SpannableStringBuilder();
      int start = builder.length();
      builder.append(place);
      int end = start + place.length();
      View.OnClickListener placeClickListener = new View.OnClickListener()
      {
        public void onClick(View view)
        {
          if (!clickDisabled)
            PoiDetailFragment.startPoiDetailWithName(VarComponent.getActivity(), NewsfeedEvent.this.item.getPoiPid(), NewsfeedEvent.this.item.getPoiName(), NewsfeedEvent.this.item.getPoiId(), NewsfeedEvent.this.item.getLatitude(), NewsfeedEvent.this.item.getLongitude(), 0, 393);
        }
      };
      builder.setSpan(new TextViewClickableSpan(placeClickListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return builder;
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
    return this.item.getSourceId();
  }

  /**
   * Produces "time source", and only the source part is clickable. With the time "5 min" (5
   * characters) and the source "Web", the span starts at 6, just past the space, and ends at 9.
   */
  public final SpannableString getTimeSpan()
  {
    String time = DateFormat.formatListTime(this.item.getPendingTime());
    String source = this.item.getOriginTitle();
    String text = time;
    if ((source != null) && (!source.equals("")))
      text = time + " " + source;
    SpannableString span = new SpannableString(text);
    if ((source != null) && (!source.equals("")))
    {
      int start = time.length() + 1;
      int end = source.length() + start;
      View.OnClickListener sourceClickListener = new View.OnClickListener()
      {
        public void onClick(View view)
        {
          if (clickDisabled)
            return;
          // A non-zero origin page id opens that page's name card; otherwise the user-name value
          // is opened as a web link, and an empty one ends the click before playback is touched.
          long pageId = item.getOriginPageId();
          String url = item.getUserName();
          if (pageId != 0L)
          {
            NameCardDialog.start(VarComponent.getActivity(), item.getOriginPageId(), "", 0);
          }
          else
          {
            if (TextUtils.isEmpty(url))
              return;
            Methods.openInnerWebView(url, VarComponent.getActivity());
          }
          // Once the click has opened something, any sound that is playing, suspended or loading
          // is stopped.
          SoundPlayer$State state = SoundPlayer.getInstance().getState();
          if ((state == SoundPlayer$State.PLAYING) || (state == SoundPlayer$State.SUSPENDED) || (state == SoundPlayer$State.LOADING))
            SoundPlayer.getInstance().stop();
        }
      };
      Methods.setClickableSpan(span, VarComponent.getResources().getColor(R.color.keyword_highlight_text), start, end, sourceClickListener);
    }
    return span;
  }

  public String getExtraText()
  {
    return null;
  }

  /**
   * Picks one text by priority: the forward comment; else, when the forward status and the pending
   * source are both empty, the share comment (or nothing); else the pending image text. The text
   * chosen is parsed for links and emoticons.
   */
  public final SpannableStringBuilder getMainContent()
  {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    if (!TextUtils.isEmpty(this.item.getForwardComment()))
    {
      builder.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getForwardComment()));
    }
    else if ((TextUtils.isEmpty(this.item.getForwardStatus())) && (TextUtils.isEmpty(this.item.getPendingSource())))
    {
      if (!TextUtils.isEmpty(this.item.getShareComment()))
        builder.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getShareComment()));
    }
    else
    {
      builder.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getPendingImage()));
    }
    return builder;
  }

  /**
   * The plain-text counterpart that openCommentInput quotes when sharing: the forward comment,
   * else the pending image text when a forward status is set, else the share comment, else an
   * empty string. Unlike getMainContent it does not look at the pending source.
   */
  public final String getPlainContent()
  {
    String content = "";
    if (!TextUtils.isEmpty(this.item.getForwardComment()))
      content = this.item.getForwardComment();
    else if (!TextUtils.isEmpty(this.item.getForwardStatus()))
      content = this.item.getPendingImage();
    else if (!TextUtils.isEmpty(this.item.getShareComment()))
      content = this.item.getShareComment();
    return content;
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

  /**
   * Each click sends a delete for this feed, with delete type 1 when the loaded flag is 1 and 0
   * otherwise.
   */
  public final View.OnClickListener createDeleteListener()
  {
    return new View.OnClickListener()
    {
      public void onClick(View view)
      {
        INetResponse response = new INetResponse()
        {
          @Override
          public final void onResponse(INetRequest request, JsonValue result)
          {
            if ((result instanceof JsonObject))
            {
              JsonObject json = (JsonObject)result;
              if (Methods.checkResponse(request, json))
              {
                // Only result 1 counts as deleted; the list learns of it through the delete
                // broadcast, keyed by the feed time and the bucket id.
                if ((int)json.getNum("result") != 1)
                  return;
                StatisticsManager.logDelete(1, String.valueOf(defaultPageSize), String.valueOf(item.getTime()), String.valueOf(item.getType()));
                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedEvent_java_2), false);
                Intent intent = new Intent("com.meltavex.concept.android.DELETE_FEED_ACTION");
                intent.putExtra("DELETE_FEED_ID", item.getTime());
                intent.putExtra("PID", item.getBucketId());
                VarComponent.getActivity().sendBroadcast(intent);
                // If the deleted card owns the sound now playing, either as its single audio model
                // or in its audio array, playback stops; the search ends at the first match.
                if (AudioModel.getPlayingVoiceId() != null)
                {
                  AudioModel audioModel = item.getAudioModel();
                  if ((audioModel != null) && (audioModel.getVoiceId().equals(AudioModel.getPlayingVoiceId())))
                  {
                    SoundPlayer.getInstance().stop();
                    return;
                  }
                  AudioModel[] audioModels = item.getAudioModels();
                  if (audioModels != null)
                  {
                    int count = audioModels.length;
                    for (int j = 0; j < count; j++)
                    {
                      AudioModel model = audioModels[j];
                      if ((model != null) && (model.getVoiceId().equals(AudioModel.getPlayingVoiceId())))
                      {
                        SoundPlayer.getInstance().stop();
                        return;
                      }
                    }
                  }
                }
                return;
              }
              // A failed check reports an error only when the session has expired.
              if (Methods.isSessionExpired(json))
                Methods.showDefaultNetError();
            }
          }
        };
        int deleteType = item.getLoadedFlag() != 1 ? 0 : 1;
        ServiceProvider.deleteFeed(item.getTime(), response, deleteType, false);
      }
    };
  }

  protected MessageHistory getChatHistory()
  {
    return null;
  }

  /**
   * Opens the chat session list with this feed attached as a message; nothing happens while
   * getChatHistory returns null, which is the default.
   */
  public final View.OnClickListener createChatListener()
  {
    return new View.OnClickListener()
    {
      public void onClick(View view)
      {
        MessageHistory history = getChatHistory();
        if (history == null)
          return;
        Bundle args = new Bundle();
        args.putInt("action_type", 5);
        args.putInt("type", 7);
        args.putLong("userId", 0L);
        // When item.isRead is set the publish fragment must be a UserFragment, because its model
        // hash is sent along.
        if (item.isRead)
        {
          args.putString("source_filter", "com.meltavex.concept.android.MINI_FEED_TO_TALK_ACTION");
          args.putInt("model", ((UserFragment)publishFragment).getModelHash());
        }
        else
        {
          args.putString("source_filter", "com.meltavex.concept.android.FEED_TO_TALK_ACTION");
          args.putInt("model", 0);
        }
        args.putLong("feed_id", item.getTime());
        args.putSerializable("feed_message", history);
        TerminalIAcitvity.startFragmentWithParams(VarComponent.getActivity(), RecentSessionContentFragment.class, args, null);
      }
    };
  }

  public XiangModel getXiangModel()
  {
    return null;
  }

  /**
   * With user flag U off the user is blocked at once. Otherwise a non-cancelable confirm dialog
   * names the user, and confirming blocks the user and, if the box is ticked, also clears user
   * flag K.
   */
  protected final View.OnClickListener createUserBlockListener(final long paramLong, final String paramString)
  {
    return new View.OnClickListener()
    {
      public void onClick(View view)
      {
        final Context context = VarComponent.getActivity();
        if (!SettingManager.getInstance().getUserFlagU())
        {
          banFriend(paramLong);
          return;
        }
        RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(context);
        builder.setPositiveButton(context.getString(R.string.dialog_positive), new RenrenConceptDialog.BinderOnClickListener()
        {
          @Override
          public final void onClick(RenrenConceptDialog.Binder binder)
          {
            banFriend(paramLong);
            if (binder.isChecked())
            {
              SettingManager settings = SettingManager.getInstance();
              settings.setUserFlagK(false);
            }
          }
        });
        builder.setNegativeButton(context.getString(R.string.dialog_cancel), new View.OnClickListener()
        {
          public void onClick(View view)
          {
          }
        });
        builder.setCheckBoxText(context.getString(R.string.vc_0_0_1_ban_no_more_tips));
        builder.setCancelable(false);
        StringBuilder message = new StringBuilder(String.format(context.getResources().getString(R.string.newsfeed_ban_friend), new Object[] { paramString }));
        String hint = context.getString(R.string.newsfeed_ban_hint);
        builder.setMessage(message.append("\n").append(hint).toString());
        builder.create().show();
      }
    };
  }

  @Override
  public final String getTitle()
  {
    return this.item.getTitle();
  }

  /**
   * Called on the main looper for publishHandler messages with what 1; it does nothing by default.
   */
  public void onMessageReceived(Message msg)
  {
  }

  /**
   * Implementations send the comment from msg.obj (the text), with msg.arg1 set to 1 when the
   * publisher mode is enabled, and pass response so that a success updates the list.
   */
  public abstract void requestComment(Message msg, INetResponse response);

  /**
   * Installs the publisher's listeners, restores a saved draft, adds @ info for the supported
   * types, then shows the publish fragment, which must be non-null. Voice sending is wired only
   * when voiceEnabled is true.
   */
  public final void publishWithMode(MiniPublisherMode publisherMode, boolean voiceEnabled)
  {
    if (publisherMode == null)
      throw new NullPointerException();
    final MiniPublisherDraftDAO localDraftDAO = new MiniPublisherDraftDAO();
    publisherMode.setOnSendTextListener(new MiniPublisherMode.onSendTextListener()
    {
      @Override
      public final void onSendText()
      {
      }

      @Override
      public final void onSendTextWithMode(MiniPublisherMode mode)
      {
        // Offline, the text is saved as this card's draft and the publisher stays open instead of
        // sending.
        if (!Methods.isNetworkAvailable(RenrenApplication.getApplication(), true))
        {
          localDraftDAO.insertDraft(RenrenApplication.getApplication(), getDraftKey(), mode.getText());
          return;
        }
        Message msg = new Message();
        msg.obj = mode.getText();
        msg.arg1 = mode.isEnabled() ? 1 : 0;
        CommentResponse response = new CommentResponse((String)msg.obj);
        requestComment(msg, response);
        publishFragment.dismiss();
      }
    });
    // Cool emotions are sent without the network check that text sending does.
    publisherMode.setOnSendCoolEmotionListener(new MiniPublisherMode.onSendCoolEmotionListener()
    {
      @Override
      public final void onSendCoolEmotion(MiniPublisherMode mode)
      {
        Message msg = new Message();
        msg.obj = mode.getText();
        msg.arg1 = mode.isEnabled() ? 1 : 0;
        CommentResponse response = new CommentResponse((String)msg.obj);
        requestComment(msg, response);
        publishFragment.dismiss();
      }
    });
    if (voiceEnabled)
    {
      publisherMode.setOnSendVoiceListener(new MiniPublisherMode.onSendVoiceListener()
      {
        @Override
        public final void onSendVoice()
        {
        }

        @Override
        public final void onSendVoiceWithMode(MiniPublisherMode mode)
        {
          sendSoundPublish(mode);
          publishFragment.dismiss();
        }
      });
    }
    publisherMode.setOnSaveModeListener(new MiniPublisherMode.onSaveModeListener()
    {
      @Override
      public final void onSaveMode(String text)
      {
        localDraftDAO.insertDraft(RenrenApplication.getApplication(), getDraftKey(), text);
      }
    });
    publisherMode.setOnCancelReplyListener(new MiniPublisherMode.onCancelReplyListener()
    {
      @Override
      public final void onCancelReply()
      {
        publishFragment.dismiss();
      }
    });
    // A non-empty saved draft is put back into the publisher before the fragment is shown.
    String draft = localDraftDAO.getDraftByKey(RenrenApplication.getApplication(), getDraftKey());
    if ((draft != null) && (!"".equals(draft)))
      publisherMode.setText(draft);
    int atFriendType = getAtFriendType();
    if (atFriendType != 0)
      publisherMode.setAtFriendsInfo(new AtFriendsInfo(this.item.getActorId(), this.item.getSourceId(), atFriendType));
    this.publishFragment.setMode(publisherMode);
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
    return TextUtils.isEmpty(this.item.getActorName());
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

  protected void onBindStatus(NewsfeedHolder holder)
  {
  }

  protected void onBindActions(NewsfeedHolder holder, Context context)
  {
  }

  public final void setAdapter(NewsfeedAdapter adapter)
  {
    this.adapter = adapter;
  }

  public void onHolderBound(NewsfeedHolder holder)
  {
  }

  /**
   * Resets a reused holder before a subclass binds it: releases the audio view
   * (holder.photoDivider must be an AudioComponentView), hides the header and tail, and restores
   * the content text color.
   */
  public void bindViews(NewsfeedHolder holder, Context context)
  {
    ((AudioComponentView)holder.photoDivider).onRelease();
    holder.headerLayout.setVisibility(View.GONE);
    holder.tailLayout.setVisibility(View.GONE);
    holder.contentText.setTextColor(textColor);
  }

  /**
   * Starts a share or collect through openCommentInput; on this path the source tag stored for
   * sendShare is always null.
   */
  public final void forward(BaseActivity activity, int sourceIndex, long ownerId, long feedId, String sourceTag, String actionType)
  {
    openCommentInput(activity, sourceIndex, ownerId, feedId, null, actionType);
  }

  /**
   * Needs openCommentInput to have run first, because it reads the stored owner, feed id, index,
   * tag and action type. A subclass XiangModel, if there is one, is sent as JSON.
   */
  public final void sendShare(INetResponse response, String content, QueueCommend.OnResponseListener listener)
  {
    int shareType = 0;
    // The share literal gives share type 0 and anything else gives 1; buildShareLog uses the same
    // value to pick the share- or collection- log prefix.
    if (!this.actionType.equals("分享"))
      shareType = 1;
    XiangModel xiangModel = getXiangModel();
    String xiangJson = null;
    if (xiangModel != null)
      xiangJson = xiangModel.toJson().toString();
    ServiceProvider.sendInBackgroundWithTag(xiangJson, this.feedOwnerId, this.feedId, this.sourceIndex, shareType, content, this.sourceTag, 0L, 0L, null, false, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, this.item.getVoiceId() == 0L, 0), listener, buildShareLog(shareType));
  }

  /**
   * Ignores null or empty links. Links on the app's domain get the session id before any #
   * fragment, whether or not one is already there, and the result opens in a web view titled with
   * the pending image text.
   */
  public final void openUrl(String url)
  {
    if ((url != null) && (!url.equals("")))
    {
      if (isRenrenUrl(url))
      {
        int hashIndex = url.indexOf('#');
        String fragment = hashIndex < 0 ? "" : url.substring(hashIndex);
        url = hashIndex < 0 ? url : url.substring(0, hashIndex);
        if (url.contains("?"))
          url = url + "&sid=" + ServiceProvider.sessionKey + fragment;
        else
          url = url + "?sid=" + ServiceProvider.sessionKey + fragment;
      }
      BaseWebViewFragment.launch(VarComponent.getActivity(), this.item.getPendingImage(), url);
    }
  }

  protected boolean matchesEvent(NewsfeedEvent event)
  {
    return false;
  }

  @SuppressLint("DefaultLocale")
  protected final boolean isContentMatch(String realContent, String fakeContent)
  {
    boolean matched = false;
    if ((TextUtils.isEmpty(realContent)) && (TextUtils.isEmpty(fakeContent)))
    {
      matched = true;
    }
    else if ((!TextUtils.isEmpty(realContent)) && (TextUtils.isEmpty(fakeContent)))
    {
      String message = getClass().getSimpleName() + " Url or Title match fail:real content = " + realContent + ",fake content = " + fakeContent;
    }
    else if ((TextUtils.isEmpty(realContent)) && (!TextUtils.isEmpty(fakeContent)))
    {
      String message = getClass().getSimpleName() + " Url or Title match fail:real content = " + realContent + ",fake content = " + fakeContent;
    }
    else
    {
      // compare both texts with blanks and links removed
      matched = realContent.replace(" ", "").toLowerCase().replaceAll(URL_REGEX, "").equals(fakeContent.replace(" ", "").toLowerCase().replaceAll(URL_REGEX, ""));
      if (!matched)
      {
        String message = getClass().getSimpleName() + " Url or Title match fail:real content = " + realContent + ",fake content = " + fakeContent;
      }
    }
    return matched;
  }

  /**
   * Plain version of the text in getTimeSpan, with the source appended after a space when it is
   * present.
   */
  public final String getTimeText()
  {
    String time = DateFormat.formatListTime(this.item.getPendingTime());
    String source = this.item.getOriginTitle();
    if (!TextUtils.isEmpty(source))
      return time + " " + source;
    return time;
  }

  /**
   * Returns the first usable image set, in this order: tag urls, tag ids, the single footer url
   * wrapped in an array, then tag names, but those only when the first tag label is "photo".
   * Returns null when none of them qualifies.
   */
  public final String[] getDisplayUrls()
  {
    String[] urls = null;
    if ((this.item.getTagUrls() != null) && (!TextUtils.isEmpty(this.item.getTagUrls()[0])))
      urls = this.item.getTagUrls();
    else if ((this.item.getTagIds() != null) && (!TextUtils.isEmpty(this.item.getTagIds()[0])))
      urls = this.item.getTagIds();
    else if ((this.item.getFooterText() != null) && (!TextUtils.isEmpty(this.item.getFooterText())))
      urls = new String[] { this.item.getFooterText() };
    else if ((this.item.getTagNames() != null) && (this.item.getTagNames().length > 0) && (this.item.getTagLabels() != null) && (this.item.getTagLabels().length > 0) && (this.item.getTagLabels()[0].equals("photo")) && (!TextUtils.isEmpty(this.item.getTagNames()[0])))
      urls = this.item.getTagNames();
    return urls;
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

  /**
   * The feed time also serves as the feed id in broadcasts and draft keys; 0 is returned when no
   * item is set.
   */
  @Override
  public final long getTime()
  {
    if (this.item == null)
      return 0L;
    return this.item.getTime();
  }

  protected SpannableStringBuilder buildExtraSpan(Context context)
  {
    return null;
  }

  /**
   * Records comment state 1 whatever value flag holds.
   */
  public final void setFlag(int flag)
  {
    this.item.setCommentState(1);
  }

  protected abstract void bindContent(NewsfeedHolder holder);

  /**
   * Stores the share parameters for sendShare. Any action type other than the share literal sends
   * at once through publishHandler with empty text; the share literal opens the share publisher
   * instead, which replies through publishHandler. actionType must be non-null.
   */
  public final void openCommentInput(BaseActivity activity, int sourceIndex, long ownerId, long feedId, String sourceTag, String actionType)
  {
    this.feedOwnerId = ownerId;
    this.feedId = feedId;
    this.sourceIndex = sourceIndex;
    this.sourceTag = sourceTag;
    this.actionType = actionType;
    if (!actionType.equals("分享"))
    {
      Message msg = this.publishHandler.obtainMessage();
      msg.what = 0;
      msg.obj = "";
      this.publishHandler.sendMessage(msg);
    }
    else
    {
      String content = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity().getApplicationContext(), getPlainContent()).toString();
      // Quotes the card as "//name:content", so the name X and the content hi give "//X:hi"; empty
      // content is passed on unchanged.
      String shareText = !TextUtils.isEmpty(content) ? "//" + getNameSpan() + ":" + content : content;
      InputPublisherActivity.startSharePublisherWithContent(activity, actionType, activity.getResources().getString(R.string.publisher_say_why_share), shareText, this.publishHandler, 1, activity.getResources().getString(R.string.publisher_sending), this.item.getTime(), 0L, 0, this.item.getType());
    }
  }

  @Override
  public final int getCount()
  {
    return 0;
  }

  /**
   * Returns null when getSourceName is null. Otherwise the prefix is ecomment- when the part of
   * the comment after its colon is a bracket emoticon and comment- for other text, so a comment on
   * a profile page logs "comment-personal". comment must be non-null.
   */
  protected final JsonObject buildCommentLog(String comment)
  {
    JsonObject log;
    if (getSourceName() == null)
    {
      log = null;
    }
    else
    {
      log = new JsonObject();
      addSourceAction(log, !Methods.isBracketEmoticon(comment.substring(Methods.indexAfterColon(comment))) ? "comment-" : "ecomment-");
      addOtherParam(log);
    }
    return log;
  }

  public final void setItemState(int state)
  {
    this.item.setState(state);
  }

  /**
   * Attaches the item listener to the primary splits whose view type is 0 and to the content
   * layout; it is skipped while clickDisabled is set or when no listener is offered.
   */
  public final void enableItemClick(NewsfeedHolder holder)
  {
    if ((!this.clickDisabled) && (getItemClickListener() != null))
    {
      for (Split split : (ArrayList<Split>)holder.primaryViews)
      {
        if (split.getViewAttrs().getType() == 0)
          split.getView().setOnClickListener(getItemClickListener());
      }
      holder.contentLayout.setOnClickListener(getItemClickListener());
    }
  }

  /**
   * Called by refreshContent; its result becomes the item's title span, which getContentSpan
   * returns and the short OmitText wraps.
   */
  public abstract SpannableStringBuilder buildBodyText();

  /**
   * Clears the listeners and clickability on the same views that enableItemClick sets; like that
   * method, it does nothing while clickDisabled is true.
   */
  public final void disableItemClick(NewsfeedHolder holder)
  {
    if (!this.clickDisabled)
    {
      for (Split split : (ArrayList<Split>)holder.primaryViews)
      {
        if (split.getViewAttrs().getType() == 0)
        {
          split.getView().setOnClickListener(null);
          split.getView().setClickable(false);
        }
      }
      holder.contentLayout.setOnClickListener(null);
      holder.contentLayout.setClickable(false);
    }
  }

  /**
   * True when a tag exists at index and contains a colon.
   */
  public final boolean hasColonAt(int index)
  {
    String[] tags = this.item.getImageTags();
    return (tags != null) && (tags.length > index) && (tags[index].lastIndexOf(":") != -1);
  }

  protected void onPrepare()
  {
  }

  /**
   * Only indexes 0 and 1 qualify. The audio and tag arrays must both be longer than index, and the
   * model needs a non-empty url and a non-zero length; with one tag and two audio models, index 1
   * gives false.
   */
  public final boolean hasAudioAt(int index)
  {
    boolean playable = false;
    if ((index <= 1) && (this.item.getAudioModels() != null) && (this.item.getImageTags() != null) && (this.item.getImageTags().length > index) && (this.item.getAudioModels().length > index))
    {
      AudioModel audioModel = this.item.getAudioModels()[index];
      if (audioModel != null)
      {
        boolean hasUrl = (audioModel.getVoiceUrl() != null) && (!"".equals(audioModel.getVoiceUrl()));
        boolean hasLength = audioModel.getVoiceLength() != 0;
        if ((hasUrl) && (hasLength))
          playable = true;
      }
    }
    return playable;
  }

  /**
   * Same rules as buildCommentLog, with the prefix share- for type 0 and collection- for any other
   * type.
   */
  protected final JsonObject buildShareLog(int shareType)
  {
    JsonObject log;
    if (getSourceName() == null)
    {
      log = null;
    }
    else
    {
      log = new JsonObject();
      addSourceAction(log, shareType == 0 ? "share-" : "collection-");
      addOtherParam(log);
    }
    return log;
  }

  protected boolean isTextOnly()
  {
    return false;
  }

  protected View.OnClickListener getSecondaryClickListener()
  {
    return null;
  }

  /**
   * Fills the item's span fields in a set order: summary, body, first and second quoted lines,
   * then the title from buildBodyText, and onPrepare last, after every span exists.
   */
  public final void refreshContent()
  {
    // While emoticon data is still loading the card registers itself, so that onInitFinished
    // rebuilds the spans once parsing can find emoticons.
    if (!EmotionTools.isInitialized())
      EmotionTools.addInitStateListener(this);
    this.item.setSummarySpan(getMainContent());
    this.item.setBodySpan(buildContentText());
    this.item.setFooterSpan(buildFirstLine(hasAudioAt(0)));
    this.item.setContentSpan(buildSecondLine(hasAudioAt(1)));
    this.item.setTitleSpan(buildBodyText());
    // The short form wraps the title span; the long form uses the summary span when it has text,
    // and the subclass's extra span otherwise.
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

  /**
   * Rebuilds this card's spans and asks the list to redraw through the refresh broadcast.
   */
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
    return this.item.getType();
  }

  public final String getTitle3()
  {
    return this.item.getForwardStatus();
  }

  public final int getCommentCount()
  {
    return this.item.getCommentCount();
  }

  public final long getSourceFeedId()
  {
    return this.item.getVoiceId();
  }

  public final String getSourceTitle()
  {
    return this.item.getVoiceUrl();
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
    return this.item.getActorId();
  }

  /**
   * The like count is stored in the item's expire-time field and narrowed to int here.
   */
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
    NewsfeedItem feedItem = this.item;
    return false;
  }

  /**
   * Carries the comment text that was sent, so the success broadcast can show it in the list
   * without a reload.
   */
  public class CommentResponse
    implements INetResponse
  {
    private String content;
    public String comment;

    private CommentResponse()
    {
    }

    public CommentResponse(String comment)
    {
      this.comment = comment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue result)
    {
      final JsonObject localJsonObject = (JsonObject)result;
      // The feed type is read once here and captured by the failure runnable below.
      final int i = NewsfeedEvent.this.item.getType();
      if (Methods.checkResponse(request, localJsonObject))
      {
        long commentId = localJsonObject.getNum("comment_id");
        // Any one marker counts as success: result 1, a non-zero comment_id, numeric code 1, or
        // the string code SUCCESS.
        if ((1L == localJsonObject.getNum("result")) || (commentId != 0L) || (1L == localJsonObject.getNum("code")) || ("SUCCESS".equals(localJsonObject.getString("code"))))
        {
          if (NewsfeedEvent.this.canSetFlag())
            NewsfeedEvent.this.setFlag(1);
          // UI work is posted to mainHandler so that toasts and broadcasts run on the main looper.
          NewsfeedEvent.this.mainHandler.post(new Runnable()
          {
            public void run()
            {
              Methods.showToast(RenrenApplication.getApplication().getString(R.string.newsfeed_comment_success), false);
              int i = getFeedType();
              // Regular feed types get an update broadcast with the comment text, the current
              // time, the feed id, the comment count and PID, which is the bucket id or the actor
              // id when the bucket id is 0.
              if ((i != 9000) && (i != 9001) && (i != 9008) && (i != 9003) && (i != 9004) && (i != 9007) && (i != 9005) && (i != 9006) && (i != 9002) && (i != 9009) && (i != 1621) && (i != 1620) && (i != 1622))
              {
                Intent intent = new Intent("com.meltavex.concept.android.UPDATE_FEED_ACTION");
                intent.putExtra("UPDATE_FEED_COMMENT_CONTENT", CommentResponse.this.comment);
                intent.putExtra("UPDATE_FEED_TIME", System.currentTimeMillis());
                intent.putExtra("UPDATE_FEED_ID", item.getTime());
                intent.putExtra("UPDATE_FEED_COMMENT_COUNT", item.getCommentCount());
                long photoId;
                if (item.getBucketId() == 0L)
                  photoId = item.getActorId();
                else
                  photoId = item.getBucketId();
                intent.putExtra("PID", photoId);
                VarComponent.getActivity().sendBroadcast(intent);
                NewsfeedEvent.stopSecondAudioIfPlaying(item.getAudioModels());
                return;
              }
              // Types 9000 through 9009 get a refresh broadcast, so only types 1620 to 1622 reach
              // the group update below.
              if ((i != 1622) && (i != 1621) && (i != 1620))
              {
                VarComponent.getActivity().sendBroadcast(new Intent("com.meltavex.concept.android.REFRESH_FEED_ACTION"));
                return;
              }
              // Group feeds use the source id as the feed id and send their broadcast through the
              // application context.
              Intent groupIntent = new Intent("group_feed_update_action");
              groupIntent.putExtra("UPDATE_FEED_COMMENT_CONTENT", CommentResponse.this.comment);
              groupIntent.putExtra("UPDATE_FEED_TIME", System.currentTimeMillis());
              groupIntent.putExtra("UPDATE_FEED_ID", item.getSourceId());
              groupIntent.putExtra("UPDATE_FEED_COMMENT_COUNT", item.getCommentCount());
              RenrenApplication.getApplication().sendBroadcast(groupIntent);
            }
          });
          return;
        }
        // Reached when the check passes but no success marker is present; group types see an extra
        // failure toast before the server's error_msg is shown.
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
