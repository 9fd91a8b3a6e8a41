/*
 * A comment bar with two states: a collapsed publish state that shows like, comment and share
 * counts, and an expanded input state. The input state is either a text box with emotion and
 * at-mention buttons or a hold-to-record voice panel. A MiniPublisherMode drives it, and applyMode
 * reads its type (100 to 103), flags, content and listeners; the numbered listener classes work
 * through the package fields and static helpers here. A full-screen miniPublisherTopView in the
 * activity content reports keyboard changes and outside taps. The call order is onFinishInflate,
 * then setupPublisher, then setMiniPublisherEnabled(true).
 */
package com.meltavex.concept.android.miniPublisher;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.friends.at.AtFreqFriendsComponent;
import com.meltavex.concept.android.friends.at.AtFreqFriendsTools;
import com.meltavex.concept.android.friends.at.AtLogic;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.ui.emotion.common.EmotionComponent;
import com.meltavex.concept.android.ui.emotion.common.EmotionLayout;
import com.meltavex.concept.android.utils.Methods;

import java.util.concurrent.atomic.AtomicBoolean;
import com.meltavex.concept.android.R;
import android.graphics.Color;

public class MiniPublisherView extends LinearLayout {
   /**
    * Created in onFinishInflate on the looper of the inflating thread; the listener classes post
    * their deferred UI steps to it.
    */
   public Handler handler;
   /**
    * Preference key remembering whether voice input was last chosen. It is read in applyMode and
    * written, under the same literal, by showTextInput and showHoldHint.
    */
   private static final String VOICE_KEY = "isVoice";
   /**
    * Last value given to setMiniPublisherEnabled; setupPublisher re-applies it so the listeners
    * are bound again after the mode changes.
    */
   private boolean enabled = false;
   Context appContext;
   private static int MAX_LENGTH = 140;
   RelativeLayout holdPanel;
   TextView holdLabel;
   private RelativeLayout topBar;
   TextView cancelText;
   private LinearLayout spareLayout;
   private ImageView backgroundIcon;
   private TextView commentCountText;
   private TextView shareCountText;
   ImageButton clearReplyButton;
   private ImageView hintIcon;
   private ImageView toggleIcon;
   private ImageView replyIcon;
   private LinearLayout extraBar;
   TextView limitText;
   Button sendButton;
   SelectionEditText editText;
   private View extraView;
   private LinearLayout textPanel;
   EmotionLayout emotionPanel;
   private CheckBox likeCheck;
   TextView likeCountText;
   private View.OnClickListener likeClickListener;
   private View.OnClickListener shareClickListener;
   /**
    * Set by the outside-tap handler and cleared by resetToIdleOf; MiniPublisherView$7$4 skips
    * saving the text while it is set.
    */
   boolean keepOpen = false;
   private AtFreqFriendsComponent atFreqComponent;
   AtLogic atLogic;
   private ImageView atButton;
   miniPublisherTopView topView;
   InputMethodManager inputManager;
   private MiniPublisherMode.OnInputStateChangeListener inputStateListener;
   /**
    * Tag put on the top view so that an earlier top view left in the activity content can be found
    * and removed before a new one is added.
    */
   private int topViewTag = 1111;
   /**
    * Prevents a second TextWatcher from being added, since bindTextListeners runs on every
    * setMiniPublisherEnabled(true).
    */
   private AtomicBoolean textListenerAttached = new AtomicBoolean(false);
   /**
    * Mirror of the edit text, kept by MiniPublisherView$10 and reset to the mode's content in
    * applyMode.
    */
   String pendingText;
   /**
    * In-memory copy of the VOICE_KEY preference.
    */
   private boolean voiceMode = false;
   private SharedPreferences prefs;
   /**
    * True between the top view's keyboard-open and keyboard-close reports; showKeyboard and
    * dispatchKeyEventPreIme depend on it.
    */
   boolean softInputOpen;
   LinearLayout inputBar;
   // 表情组件
   EmotionComponent emotionComponent;
   // 呼出表情面板的按钮
   ImageView emotionToggle;
   LinearLayout emotionContainer;
   /**
    * Recording popup in the activity content while a voice gesture is in progress, null otherwise.
    * While it is set, both key dispatch methods swallow keys.
    */
   miniPublisherSoundMicView soundMicView;
   // 录制语音的状态标志位
   boolean recording = false;

   /**
    * These listeners are copied from the mode at the end of applyMode; each may be null and is
    * checked before use.
    */
   MiniPublisherMode.onGotoCommentListener gotoCommentListener;
   MiniPublisherMode.onSaveModeListener saveModeListener;
   MiniPublisherMode.onCancelListener cancelListener;
   MiniPublisherMode.onSendTextListener sendTextListener;
   MiniPublisherMode.onSendVoiceListener sendVoiceListener;
   MiniPublisherMode.onSendCoolEmotionListener sendCoolEmotionListener;
   private MiniPublisherMode.onCancelReplyListener mCancelReplyListener;

   /** The bar whose input is open, for resetAll. */
   private static java.lang.ref.WeakReference<MiniPublisherView> openView;

   /** 所有状态的数据都在这里 **/
   MiniPublisherMode mode;

   public MiniPublisherView(Context context) {
      super(context);
   }

   public MiniPublisherView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @TargetApi(11)
   public MiniPublisherView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * Assumes the context is an Activity, and the cast fails otherwise. It returns null for a
    * finishing activity, and callers then skip adding or removing overlay views.
    */
   final ViewGroup getContentGroup() {
      Activity host = (Activity) getContext();
      if (host == null || host.isFinishing())
         return null;
      return (ViewGroup) host.getWindow().findViewById(android.R.id.content);
   }

   /**
    * Inflates the top view once; later calls do nothing while the field is non-null. An earlier
    * top view found by topViewTag is removed first, so only one overlay with that tag stays in the
    * content. The new view is then wired to this bar's keyboard and outside-tap listeners.
    */
   public final void ensureTopView() {
      if (topView == null) {
         LayoutInflater inflater = (LayoutInflater) getContext()
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         topView = (miniPublisherTopView) inflater.inflate(R.layout.mini_publisher_background_view, null);
         ViewGroup container = getContentGroup();
         if (container != null
               && !(container.getChildAt(container.getChildCount()) instanceof miniPublisherTopView)) {
            topView.setTag(topViewTag);
            View existing = container.findViewWithTag(topViewTag);
            if (existing != null && existing instanceof miniPublisherTopView) {
               ((miniPublisherTopView) existing).removeFromParent();
            }
            container.addView(topView);
            topView.setView(this);
            topView.setOnSoftInputOpenListener(new MiniPublisherView$7(this));
            topView.setOnClickOutsideListener(new MiniPublisherView$8(this));
         }
      }
   }

   public final void setTopBackground(int color) {
      topBar.setBackgroundColor(color);
   }

   /** Colours the whole bar, collapsed and open. */
   public final void setPanelColor(int color) {
      setBackgroundColor(color);
      setTopBackground(color);
   }

   /** The reply state (prefix and name) lives in the mode. */
   public final MiniPublisherMode getReplyController() {
      return mode;
   }

   /**
    * Puts the bar that has input open back to idle (text cleared, panels and keyboard closed), for
    * a screen that reloads under it.
    */
   public static void resetAll() {
      // The reference is cleared before the reset, so a second call does nothing until
      // showEmotionInput registers a bar again. A bar without a mode or an inflated edit text is
      // skipped.
      MiniPublisherView view = openView == null ? null : openView.get();
      openView = null;
      if (view != null && view.mode != null && view.editText != null) {
         resetToIdleOf(view, true);
      }
   }

   public final MiniPublisherMode getMode() {
      return mode;
   }

   public final boolean isSoftInputOpen() {
      return softInputOpen;
   }

   public final SelectionEditText getEditText() {
      return editText;
   }

   public final LinearLayout getEmotionContainer() {
      return emotionContainer;
   }

   public final LinearLayout getInputBar() {
      return inputBar;
   }

   public static boolean isSupported() {
      return true;
   }

   private static void noOp() {
   }

   public static void doNothing() {
   }

   // 阻塞监听键盘按键事件
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      // super runs first so the focused child still receives the key, but its result is ignored.
      // The method returns true while the recording popup exists. Otherwise it returns what the
      // top view returns when the top view is the front child of the content, and false in every
      // other case.
      super.dispatchKeyEvent(event);
      boolean isHandle = false;
      if (event != null) {
         if (soundMicView != null) {
            isHandle = true;
         } else {
            if (isTopViewFront() && topView != null) {
               isHandle = topView.dispatchKeyEvent(event);
            }
         }
      }
      return isHandle;
   }

   /**
    * True when the last child of the activity content is a miniPublisherTopView, and also when
    * there is no content group at all.
    */
   private boolean isTopViewFront() {
      ViewGroup container = getContentGroup();
      boolean isFront = true;
      if (container != null) {
         View topView = container.getChildAt(container.getChildCount() - 1);
         if (topView instanceof miniPublisherTopView) {
            isFront = true;
         } else {
            isFront = false;
         }
      }

      return isFront;
   }

   @Override
   public boolean dispatchKeyEventPreIme(KeyEvent event) {
      // Runs before the input method sees the key. Nothing is intercepted unless the top view is
      // in front, and keys are swallowed during recording. While the keyboard is open, keys go to
      // the top view instead of the default handling.
      if (!isTopViewFront()) {
         return false;
      }

      if (soundMicView != null) {
         return true;
      }
      if (topView == null || !softInputOpen) {
         return super.dispatchKeyEventPreIme(event);
      } else {
         return topView.dispatchKeyEvent(event);
      }
   }

   /**
    * Empty text, or text that Methods.isBlank reports blank, gets the idle colours; anything else
    * gets the active background with white text.
    */
   private void updateSendButton(CharSequence text) {
      if (TextUtils.isEmpty(text) || (!TextUtils.isEmpty(text) && Methods.isBlank(text))) {
         sendButton.setBackgroundColor(getResources().getColor(com.meltavex.concept.android.R.color.mini_publisher_send_idle_bg));
         sendButton.setTextColor(getResources().getColor(com.meltavex.concept.android.R.color.mini_publisher_send_idle_text));
      } else {
         sendButton.setBackgroundColor(getResources().getColor(com.meltavex.concept.android.R.color.mini_publisher_send_active_bg));
         sendButton.setTextColor(Color.WHITE);
      }
   }

   private void saveText(String text) {
      if (!TextUtils.isEmpty(text)) {
         text = text.replace('\r', ' ').replace('\n', ' ').trim();
      }
      if (!TextUtils.isEmpty(text) && saveModeListener != null) {
         saveModeListener.onSaveMode(text);
      }
   }

   private void resetToIdle(boolean clearText) {
      if (clearText) {
         editText.setText("");
         pendingText = "";
      }
      emotionToggle.setImageResource(R.drawable.minipublisher_btn_expression_normal);
      emotionPanel.setVisibility(View.GONE);
      emotionContainer.setVisibility(View.GONE);
      mode.locked = false;
      mode.textEnabled = false;
      keepOpen = false;
      hideKeyboard();
      if (topView != null) {
         topView.setDispatchSwitch(false);
      }
      if (mode.getType() != 100) {
         showPublishState();
      }
   }

   // 去掉换行后保存当前文字
   private void saveModeText() {
      if (mode != null) {
         String text = mode.getContent();
         if (!TextUtils.isEmpty(text)) {
            String trimmed = text.replace('\r', ' ').replace('\n', ' ').trim();
            mode.setContent(trimmed);
         }
         if (!TextUtils.isEmpty(mode.getContent()) && saveModeListener != null) {
            saveModeListener.onSaveMode(mode.getContent());
         }
      }
   }

   private void releaseSoundMicView() {
      if (soundMicView != null) {
         soundMicView.release();
         soundMicView = null;
      }
      if (sendVoiceListener != null) {
         sendVoiceListener.onSendVoice();
      }
   }

   /**
    * AtLogic is created and bound once per instance, but the selection listener is set on every
    * call. The method reads mode, so mode must be set first.
    */
   private void initAtLogic() {
      if (atLogic == null) {
         atLogic = new AtLogic(this, appContext);
         atLogic.setAtInfo(mode.getAtParams());
         atLogic.bindAtButton(atButton, mode);
      }
      editText.setSelectionChangedListener(atLogic);
   }

   /**
    * Builds the emotion component only when none exists. onDetachedFromWindow releases and nulls
    * it, so enabling again after a reattach builds a fresh one and rebinds the emotion button.
    */
   private void initEmotionComponent() {
      if (emotionComponent == null) {
         emotionComponent = new EmotionComponent(appContext, editText);
         emotionComponent.bindView(this);
         emotionComponent.setComponentVisible(true);
         emotionComponent.setCoolEmotionSelectListener(new MiniPublisherView$13(this));
         emotionComponent.showDefaultTab();
         emotionToggle.setOnClickListener(new MiniPublisherView$14(this));
      }
   }

   private void bindHoldTouchListener() {
      holdPanel.setOnTouchListener(new MiniPublisherView$12(this));
   }

   private void findViews() {
      topBar = (RelativeLayout) findViewById(R.id.mini_publisher_input_btns);
      replyIcon = (ImageView) findViewById(R.id.vertical_divider);
      backgroundIcon = (ImageView) findViewById(R.id.horizontal_divider);
      holdPanel = (RelativeLayout) findViewById(R.id.mini_publisher_voice);
      holdLabel = (TextView) findViewById(R.id.mini_publisher_voice_tip);
      clearReplyButton = (ImageButton) findViewById(R.id.mini_cancel_reply);
      textPanel = (LinearLayout) findViewById(R.id.mini_publisher_input_layout);
      toggleIcon = (ImageView) findViewById(R.id.mini_publisher_voice_text_button);
      extraBar = (LinearLayout) findViewById(R.id.mini_publisher_textInput_layout);
      editText = (SelectionEditText) findViewById(R.id.mini_publisher_edittext_view);
      limitText = (TextView) findViewById(R.id.mini_publisher_text_counter);
      sendButton = (Button) findViewById(R.id.mini_publisher_send_button);
      cancelText = (TextView) findViewById(R.id.mini_publisher_comment_count);
      commentCountText = (TextView) findViewById(R.id.mini_publisher_show_input_btn);
      inputBar = (LinearLayout) findViewById(R.id.mini_publisher_emotion_bar);
      atButton = (ImageView) findViewById(R.id.mini_publisher_at_friend_btn);
      emotionToggle = (ImageView) findViewById(R.id.mini_publisher_emotion_btn);
      likeCheck = (CheckBox) findViewById(R.id.mini_publisher_like_checkbox);
      likeCountText = (TextView) findViewById(R.id.mini_publisher_like_count);
      findViewById(R.id.likelayout);
      shareCountText = (TextView) findViewById(R.id.mini_publisher_share);
      extraView = findViewById(R.id.sharelayout);
      hintIcon = (ImageView) findViewById(R.id.mini_publisher_invisible_extra);
      emotionContainer = (LinearLayout) findViewById(R.id.at_friend_layout);
      emotionPanel = (EmotionLayout) findViewById(R.id.emontion_layout);
   }

   // 以下静态方法供各个监听器类调用
   static void showVoiceViewOf(MiniPublisherView view) {
      // Inflates the recording popup when none is held. The popup gets the mode and is added to
      // the activity content only when the content's last child is not already a popup. The field
      // is set either way, and that field is what key dispatch checks during recording.
      if (view.soundMicView == null) {
         LayoutInflater inflater = (LayoutInflater) view.getContext()
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         view.soundMicView = (miniPublisherSoundMicView) inflater.inflate(R.layout.mini_publisher_voice_popup__layout, null);
         ViewGroup container = view.getContentGroup();
         if (container != null
               && !(container.getChildAt(container.getChildCount() - 1) instanceof miniPublisherSoundMicView)) {
            view.soundMicView.setMode(view.mode);
            container.addView(view.soundMicView);
         }
      }
   }

   /**
    * Releases the popup if there is one, and notifies onSendVoice even when there was no popup.
    */
   static void releaseSoundMicViewOf(MiniPublisherView view) {
      if (view.soundMicView != null) {
         view.soundMicView.release();
         view.soundMicView = null;
      }
      if (view.sendVoiceListener != null) {
         view.sendVoiceListener.onSendVoice();
      }
   }

   /**
    * Only nulls the field without releasing the popup; each caller releases it first.
    */
   static miniPublisherSoundMicView clearSoundMicView(MiniPublisherView view,
         miniPublisherSoundMicView soundMicView) {
      view.soundMicView = null;
      return null;
   }

   static void updateSendButtonOf(MiniPublisherView view, CharSequence text) {
      view.updateSendButton(text);
   }

   static void showEmotionInputOf(MiniPublisherView view, boolean postToss) {
      view.showEmotionInput(true);
   }

   /**
    * Replaces line breaks with spaces and trims the ends. Only a non-empty result goes to the save
    * listener, and the mode's content is left unchanged.
    */
   static void saveTextOf(MiniPublisherView view, String text) {
      if (!TextUtils.isEmpty(text)) {
         text = text.replace('\r', ' ').replace('\n', ' ').trim();
      }
      if (!TextUtils.isEmpty(text) && view.saveModeListener != null) {
         view.saveModeListener.onSaveMode(text);
      }
   }

   static void showTextInputOf(MiniPublisherView view, boolean postToss) {
      view.showTextInput(true);
   }

   /**
    * Returns the bar to idle. It optionally clears the text, closes the emotion panel and at bar,
    * and clears mode.locked, mode.textEnabled and keepOpen. It then hides the keyboard and
    * switches dispatch off. Type 100 bars stay expanded here and are hidden by callers such as
    * MiniPublisherView$8$1; other types collapse to the publish state.
    */
   static void resetToIdleOf(MiniPublisherView view, boolean clearText) {
      if (clearText) {
         view.editText.setText("");
         view.pendingText = "";
      }
      view.emotionToggle.setImageResource(R.drawable.minipublisher_btn_expression_normal);
      view.emotionPanel.setVisibility(View.GONE);
      view.emotionContainer.setVisibility(View.GONE);
      view.mode.locked = false;
      view.mode.textEnabled = false;
      view.keepOpen = false;
      view.hideKeyboard();
      if (view.topView != null) {
         view.topView.setDispatchSwitch(false);
      }
      if (view.mode.getType() != 100) {
         view.showPublishState();
      }
   }

   static boolean setKeepOpen(MiniPublisherView view, boolean value) {
      view.keepOpen = true;
      return true;
   }

   /**
    * Unlike saveTextOf, writes the flattened, trimmed text back into the mode before passing it to
    * the save listener. An empty content is neither changed nor saved.
    */
   static void saveModeTextOf(MiniPublisherView view) {
      if (view.mode != null) {
         String text = view.mode.getContent();
         if (!TextUtils.isEmpty(text)) {
            String trimmed = text.replace('\r', ' ').replace('\n', ' ').trim();
            view.mode.setContent(trimmed);
         }
         if (!TextUtils.isEmpty(view.mode.getContent()) && view.saveModeListener != null) {
            view.saveModeListener.onSaveMode(view.mode.getContent());
         }
      }
   }

   public final void showTextMode() {
      showEmotionInput(true);
   }

   /**
    * toggleSoftInput would hide a keyboard that is already open, so it is called only while
    * softInputOpen is false.
    */
   final void showKeyboard() {
      if (!softInputOpen) {
         inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      }
   }

   final void hideKeyboard() {
      inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
   }

   /**
    * mode.textEnabled is the flag the emotion button and the keyboard-close handlers read as the
    * emotion panel being open.
    */
   final void resetEmotionState() {
      // 图标设置为小表情
      emotionToggle.setImageResource(R.drawable.minipublisher_btn_expression_normal);
      // 表情布局设置为不可见
      emotionPanel.setVisibility(View.GONE);
      // mode表情布局设置为不可见
      mode.textEnabled = false;
   }

   /**
    * mode.locked is cleared together with this container; the keyboard-close handlers use locked
    * to decide whether to bring the keyboard back.
    */
   final void hideAtBar() {
      emotionContainer.setVisibility(View.GONE);
      mode.locked = false;
   }

   /**
    * Setting mode.atEnabled to false marks input as closed; MiniPublisherView$1 and
    * MiniPublisherView$8$2 read it to choose between opening and collapsing.
    */
   final void showPublishState() {
      if (inputStateListener != null) {
         inputStateListener.onInputStopped();
      }
      mode.atEnabled = false;
      // 隐藏输入布局
      textPanel.setVisibility(View.GONE);
      // 显示小的发送区域
      topBar.setVisibility(View.VISIBLE);

      inputBar.setVisibility(View.GONE);
      hideKeyboard();
      resetEmotionState();
      hideAtBar();
   }

   final void showEmotionInput(boolean postToss) {
      if (inputStateListener != null) {
         inputStateListener.onInputStarted();
      }
      // Registers this bar as the one resetAll will reset.
      openView = new java.lang.ref.WeakReference<MiniPublisherView>(this);
      mode.atEnabled = true;
      textPanel.setVisibility(View.VISIBLE);
      // topBar设置为隐藏 大的MP
      topBar.setVisibility(View.GONE);
      inputBar.setVisibility(View.VISIBLE);
      hintIcon.setVisibility(View.GONE);
      // Only a text-only bar loses the voice toggle: nothing shows it again, and in text mode it is
      // the way to voice.
      if (mode.isTextOnly()) {
         toggleIcon.setVisibility(View.GONE);
         extraBar.setVisibility(View.VISIBLE);
      }
      // 控制表情按钮和At按钮是否可见
      if (mode.isEmotionSupported()) {
         emotionToggle.setVisibility(View.VISIBLE);
         if (mode.isAtSupported()) {
            atButton.setVisibility(View.VISIBLE);
         } else {
            atButton.setVisibility(View.GONE);
         }
      } else {
         emotionToggle.setVisibility(View.GONE);
         atButton.setVisibility(View.GONE);

      }
      if (mode.isLikeEnabled()) {
         likeCheck.setEnabled(true);

      } else {
         likeCheck.setEnabled(false);
      }
      if (mode.isTextOnly()) {
         toggleIcon.setVisibility(View.GONE);
      }
      // A reply prefix is written into the box and the cursor moved to its end, replacing any
      // draft. This is skipped only when the bar is type 101 and its content already starts with
      // the prefix.
      String instruction = mode.getReplyPrefix();
      if (!TextUtils.isEmpty(instruction)) {
         String currentText = mode.getContent();
         if (currentText == null || mode.getType() != 101
               || !currentText.startsWith(instruction)) {
            editText.setText(instruction);
            editText.setSelection(editText.getText().length());
         }
      }
      // Voice mode opens the hold panel. Text mode or a text-only bar opens the text box, with the
      // keyboard when postToss is true. Both paths close the emotion panel and at bar at the end.
      if (!mode.isTextMode() && !mode.isTextOnly()) {
         showHoldHint();
      } else {
         showTextInput(postToss);
      }
      resetEmotionState();
      hideAtBar();
   }

   /**
    * Switches to typing. Setting mode.picEnabled to true is what MiniPublisherView$3 and the
    * keyboard-close handlers read as text input, and the voice preference is committed
    * synchronously as false. Type 101 keeps cancelText hidden. With postToss the input bar shows
    * and the keyboard is requested; without it the keyboard is hidden.
    */
   final void showTextInput(boolean postToss) {
      toggleIcon.setImageResource(R.drawable.vc_0_0_1_mi_voice_selector);
      mode.setTextMode(true);
      holdPanel.setVisibility(View.GONE);

      if (mode.getType() != 101) {
         cancelText.setVisibility(View.VISIBLE);
      }
      resetEmotionState();
      hideAtBar();
      extraBar.setVisibility(View.VISIBLE);
      if (mode.isAtSupported()) {
         atButton.setVisibility(View.VISIBLE);
      } else {
         atButton.setVisibility(View.GONE);
      }
      emotionToggle.setVisibility(View.VISIBLE);
      voiceMode = false;
      prefs.edit().putBoolean("isVoice", false).commit();
      mode.picEnabled = true;
      if (!postToss) {
         inputBar.setVisibility(View.GONE);
      } else {
         inputBar.setVisibility(View.VISIBLE);
      }
      sendButton.setVisibility(View.VISIBLE);
      if (postToss) {
         // Clearing and then requesting focus makes the edit text gain focus anew before the
         // keyboard is toggled.
         editText.clearFocus();
         editText.requestFocus();
         showKeyboard();
      } else {
         hideKeyboard();
         if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sendButton.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Switches to voice. It persists the voice preference as true, sets picEnabled to false, hides
    * the typing controls and shows the hold panel. A reply name longer than 5 characters is cut to
    * 5 plus two dots, so abcdefgh shows as abcde.. after the prompt.
    */
   final void showHoldHint() {
      toggleIcon.setImageResource(R.drawable.vc_0_0_1_mi_keyboard_selector);
      mode.setTextMode(false);
      voiceMode = true;
      prefs.edit().putBoolean("isVoice", true).commit();
      mode.picEnabled = false;
      extraBar.setVisibility(View.GONE);
      sendButton.setVisibility(View.GONE);
      cancelText.setVisibility(View.GONE);
      hideKeyboard();
      resetEmotionState();
      hideAtBar();
      atButton.setVisibility(View.GONE);
      emotionToggle.setVisibility(View.GONE);
      holdPanel.setVisibility(View.VISIBLE);
      String instruction = mode.getReplyName();
      if (!TextUtils.isEmpty(instruction)) {
         if (instruction.length() > 5) {
            instruction = instruction.substring(0, 5) + "..";
         }
         holdLabel.setText("按住回复" + instruction);
         clearReplyButton.setVisibility(View.VISIBLE);
      } else {
         holdLabel.setText("按住评论");
         clearReplyButton.setVisibility(View.GONE);
      }
   }

   /**
    * Runs on every setMiniPublisherEnabled(true). Click and touch listeners are replaced with new
    * instances, while the text watcher, AtLogic and emotion component are created only once.
    */
   private void bindListeners() {
      initAtLogic();
      bindTextListeners();
      bindClickListeners();
      initEmotionComponent();
      bindHoldTouchListener();
   }

   /**
    * The like and share click listeners are copied from the mode at the end of applyMode, so this
    * must run after it, as setupPublisher arranges; before that they are null.
    */
   private void bindClickListeners() {
      commentCountText.setOnClickListener(new MiniPublisherView$1(this));
      likeCheck.setOnClickListener(likeClickListener);
      likeCheck.setOnCheckedChangeListener(new MiniPublisherView$2(this));
      if (shareCountText != null) {
         shareCountText.setOnClickListener(shareClickListener);
      }
      toggleIcon.setOnClickListener(new MiniPublisherView$3(this));
      clearReplyButton.setOnClickListener(new MiniPublisherView$4(this));
      // 点击发送
      sendButton.setOnClickListener(new MiniPublisherView$5(this));
      cancelText.setOnClickListener(new MiniPublisherView$6(this));
   }

   private void bindTopViewListeners() {
      topView.setOnSoftInputOpenListener(new MiniPublisherView$7(this));
      topView.setOnClickOutsideListener(new MiniPublisherView$8(this));
   }

   /**
    * ensureTopView runs before applyMode because applyMode stops early without a top view. The
    * enabled state is re-applied afterwards so the listeners pick up the new mode's click
    * handlers.
    */
   private void setupPublisher(boolean showInput) {
      if (mode != null) {
         ensureTopView();
         applyMode(showInput);
         refreshAtLogic();
         if (enabled) {
            setMiniPublisherEnabled(enabled);
         }
      }
   }

   /**
    * Rebuilds the bar from the mode: background, flags, dispatch switch, counts, like, share and
    * extra views, initial state, restored text and voice preference, and finally the mode's
    * listeners. If the required top view is missing it returns before any of this, leaving the
    * previous listeners in place.
    */
   private void applyMode(boolean showEmotion) {
      if (mode != null) {
         prepareBackground();
         resetFlags();
         // Type 100 switches dispatch on, and types 101 to 103 fall through to switch it off; both
         // return early when there is no top view.
         switch (mode.getType()) {
         case 100:
            if (topView != null) {
               topView.setDispatchSwitch(true);
               break;
            }
            return;
         case 101:
         case 102:
         case 103:
            if (topView == null)
               return;
         default:
            topView.setDispatchSwitch(false);
            break;
         }
         mode.refresh();
         if (mode.getType() == 101) {
            replyIcon.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
         }

         updateCounts();

         if (mode.isLikeEnabled()) {
            LikeData data = mode.getLikeData();
            likeCheck.setEnabled(true);
            likeCheck.setChecked(data.isLiked());
         } else {
            likeCheck.setEnabled(false);
         }
         if (shareCountText != null) {
            if (mode.isShareEnabled()) {
               shareCountText.setEnabled(true);
            } else {
               shareCountText.setEnabled(false);
            }
         }
         if (mode.isExtraViewVisible()) {
            extraView.setVisibility(View.VISIBLE);
         } else {
            extraView.setVisibility(View.GONE);
         }

         // Initial state: 102 and 103 start collapsed, and 100 opens input, with the keyboard when
         // showEmotion is true. 101 opens input without the keyboard only when a reply prefix is
         // set. Any other type opens input without the keyboard.
         if (mode.getType() == 102 || mode.getType() == 103) {
            showPublishState();
         } else if (mode.getType() == 100) {
            showEmotionInput(showEmotion);
         } else {
            if (mode.getType() == 101
                  && TextUtils.isEmpty(mode.getReplyPrefix())) {
               showPublishState();
            } else {
               showEmotionInput(false);
            }
         }
         if (atLogic == null) {
            atLogic = new AtLogic(this, appContext);
            refreshAtLogic();
         }
         pendingText = mode.getContent();
         // With no draft, the stored voice preference decides the mode. A false preference forces
         // text mode, text mode with a true preference clears the stored preference, and a true
         // preference in voice mode keeps voice. A draft always forces text mode, clears the
         // preference and is shown as spannable text with the cursor at the end.
         if (TextUtils.isEmpty(pendingText)) {
            editText.setText("");
            voiceMode = prefs.getBoolean(VOICE_KEY, false);
            if ((!voiceMode) && (!mode.isTextMode())) {
               mode.setTextMode(true);
            }
            if ((mode.isTextMode()) && (voiceMode)) {
               voiceMode = false;
               prefs.edit().putBoolean(VOICE_KEY, false).commit();
            } else if (voiceMode) {
               mode.setTextMode(false);
            }
         } else {
            mode.setTextMode(true);
            SpannableString span = AtFreqFriendsTools.buildSpannableText(getContext(),
                  pendingText);
            prefs.edit().putBoolean(VOICE_KEY, false).commit();
            editText.setText(span);
            editText.setSelection(span.length());
         }

         // A type 101 reply opened while the keyboard is closed is shown again with the keyboard
         // requested.
         if (mode.getType() == 101
               && !TextUtils.isEmpty(mode.getReplyPrefix()) && !softInputOpen) {
            showEmotionInput(true);
         }

         mode.markApplied();
         gotoCommentListener = mode.getGotoCommentListener();
         saveModeListener = mode.getSaveModeListener();
         sendTextListener = mode.getSendTextListener();
         sendVoiceListener = mode.getSendVoiceListener();
         sendCoolEmotionListener = mode.getSendCoolEmotionListener();
         cancelListener = mode.getCancelListener();
         likeClickListener = mode.getLikeClickListener();
         shareClickListener = mode.getShareClickListener();
         inputStateListener = mode.getInputStateChangeListener();
      }
   }

   private void resetFlags() {
      mode.locked = false;
      mode.textEnabled = false;
   }

   /**
    * Each count is formatted with Methods.formatCount when positive and shown as an empty label
    * otherwise; a disabled like counts as 0.
    */
   private void updateCounts() {
      String likeValue = "";
      int likeCount = mode.isLikeEnabled() ? mode.getLikeData().getCount()
            : 0;
      if (likeCount > 0) {
         likeValue = Methods.formatCount(likeCount);
      }
      String commentValue = "";
      int commentCount = mode.getCommentCount();
      if (commentCount > 0) {
         commentValue = Methods.formatCount(commentCount);
      }
      String shareValue = "";
      int shareCount = mode.getShareCount();
      if (shareCount > 0) {
         shareValue = Methods.formatCount(shareCount);
      }
      likeCountText.setText(likeValue.trim());
      commentCountText.setText(commentValue.trim());
      shareCountText.setText(shareValue.trim());
   }

   /**
    * Re-applies the mode's at parameters and button binding to an existing AtLogic; does nothing
    * before one exists.
    */
   private void refreshAtLogic() {
      if (atLogic != null) {
         atLogic.setAtInfo(mode.getAtParams());
         atLogic.bindAtButton(atButton, mode);
         editText.setSelectionChangedListener(atLogic);
      }
   }

   /**
    * Type 101 keeps its layout. Every other type gets the divider background, wrap-content height
    * and no cancelText background, followed by a layout request.
    */
   private void prepareBackground() {
      if (mode.getType() != 101) {
         backgroundIcon.setBackgroundResource(R.drawable.vc_0_0_1_photo_horizontal_divider);
         backgroundIcon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
         cancelText.setBackgroundDrawable(null);
         requestLayout();
      }
   }

   private void syncVoiceFlag() {
      voiceMode = prefs.getBoolean(VOICE_KEY, false);
      if (!voiceMode && !mode.isTextMode()) {
         mode.setTextMode(true);
      }
      if (mode.isTextMode() && voiceMode) {
         voiceMode = false;
         prefs.edit().putBoolean(VOICE_KEY, false).commit();
      } else if (voiceMode) {
         mode.setTextMode(false);
      }
   }

   /**
    * Focuses the field and colours the send button for the current text. The touch listener is
    * replaced on each call, but the text watcher is added only once.
    */
   private void bindTextListeners() {
      editText.requestFocus();
      updateSendButton(editText.getText());
      if (!textListenerAttached.get()) {
         editText.addTextChangedListener(new MiniPublisherView$10(this));
         textListenerAttached.set(true);
      }

      editText.setOnTouchListener(new MiniPublisherView$11(this));
   }

   private void showVoiceView() {
      if (soundMicView == null) {
         LayoutInflater inflater = (LayoutInflater) getContext()
               .getSystemService(
                     Context.LAYOUT_INFLATER_SERVICE);
         soundMicView = (miniPublisherSoundMicView) inflater.inflate(
               R.layout.mini_publisher_voice_popup__layout, null);
         ViewGroup container = getContentGroup();
         if (container != null
               && !(container.getChildAt(container.getChildCount()) instanceof miniPublisherSoundMicView)) {
            soundMicView.setMode(mode);
            container.addView(soundMicView);
         }
      }
   }

   @Override
   protected void onAttachedToWindow() {
      // Attaching re-runs setup without the keyboard; nothing happens until a mode has been set.
      super.onAttachedToWindow();
      setupPublisher(false);
   }

   @Override
   protected void onDetachedFromWindow() {
      // Undoes what attaching and enabling built. The top view is removed and dropped only when
      // the content group is available. The emotion component and AtLogic are released and nulled
      // so the next enable recreates them. A non-empty draft goes unchanged to the save listener,
      // and the reply prefix is cleared.
      super.onDetachedFromWindow();
      ViewGroup group = getContentGroup();
      if (group != null) {
         group.removeView(topView);
         topView = null;
      }

      if (emotionComponent != null) {
         emotionComponent.reset();
         emotionComponent.release();
      }
      emotionComponent = null;
      if (mode != null && !TextUtils.isEmpty(mode.getContent())) {
         if (saveModeListener != null) {
            saveModeListener.onSaveMode(mode.getContent());
         }
      }
      if (mode != null)
         mode.setReplyPrefix("");
      if (atLogic != null) {
         atLogic.release();
         atLogic = null;
      }
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      // Layout previews stop here. Everything else relies on inputManager, prefs, appContext and
      // handler being set below.
      if (isInEditMode()) {
         return;
      }
      topBar = (RelativeLayout) findViewById(R.id.mini_publisher_input_btns);
      replyIcon = (ImageView) findViewById(R.id.vertical_divider);
      backgroundIcon = (ImageView) findViewById(R.id.horizontal_divider);
      holdPanel = (RelativeLayout) findViewById(R.id.mini_publisher_voice);
      holdLabel = (TextView) findViewById(R.id.mini_publisher_voice_tip);
      clearReplyButton = (ImageButton) findViewById(R.id.mini_cancel_reply);
      textPanel = (LinearLayout) findViewById(R.id.mini_publisher_input_layout);
      toggleIcon = (ImageView) findViewById(R.id.mini_publisher_voice_text_button);
      extraBar = (LinearLayout) findViewById(R.id.mini_publisher_textInput_layout);
      editText = (SelectionEditText) findViewById(R.id.mini_publisher_edittext_view);
      limitText = (TextView) findViewById(R.id.mini_publisher_text_counter);
      sendButton = (Button) findViewById(R.id.mini_publisher_send_button);
      cancelText = (TextView) findViewById(R.id.mini_publisher_comment_count);
      commentCountText = (TextView) findViewById(R.id.mini_publisher_show_input_btn);
      inputBar = (LinearLayout) findViewById(R.id.mini_publisher_emotion_bar);
      atButton = (ImageView) findViewById(R.id.mini_publisher_at_friend_btn);
      emotionToggle = (ImageView) findViewById(R.id.mini_publisher_emotion_btn);
      likeCheck = (CheckBox) findViewById(R.id.mini_publisher_like_checkbox);
      likeCountText = (TextView) findViewById(R.id.mini_publisher_like_count);
      findViewById(R.id.likelayout);
      shareCountText = (TextView) findViewById(R.id.mini_publisher_share);
      extraView = findViewById(R.id.sharelayout);
      hintIcon = (ImageView) findViewById(R.id.mini_publisher_invisible_extra);
      emotionContainer = (LinearLayout) findViewById(R.id.at_friend_layout);
      emotionPanel = (EmotionLayout) findViewById(R.id.emontion_layout);

      inputManager = (InputMethodManager) getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
      // Private preferences file that holds the voice flag.
      prefs = getContext().getSharedPreferences("miniPublisher",
            Activity.MODE_PRIVATE);
      appContext = getContext();
      handler = new Handler();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
   }

   @Override
   protected void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      // Only the bar's own visibility counts. VISIBLE tells the desktop the bar is not hidden and
      // any other value that it is, posted through MiniPublisherView$9.
      if (changedView == this) {
         if (visibility == VISIBLE) {
            showVisibility(false);
         } else {
            showVisibility(true);
         }
      }
   }

   private void showVisibility(boolean hidden) {
      if (handler != null) {
         handler.post(new MiniPublisherView$9(this, hidden));
      }
   }

   /**
    * The flag is stored for setupPublisher. Enabling also binds every listener, so mode must
    * already be set.
    */
   public void setMiniPublisherEnabled(boolean enable) {
      this.enabled = enable;
      if (enable) {
         editText.setEnabled(true);
         bindListeners();
      } else {
         editText.setEnabled(false);
      }
   }

   /**
    * A null mode is ignored; a new mode is applied with the keyboard requested for type 100 bars.
    */
   public void setMiniPublisherMode(MiniPublisherMode newMode) {
      if (newMode == null) {
         return;
      }
      mode = newMode;
      setupPublisher(true);
   }

   /**
    * Swaps in a mode but only refreshes the like box, counts and at logic. applyMode is not run,
    * so listeners and layout stay as the previous mode set them.
    */
   public void setLikeBtn(MiniPublisherMode mode) {
      if (mode == null)
         return;
      this.mode = mode;
      if (mode.getLikeData() != null) {
         likeCheck.setChecked(mode.getLikeData().isLiked());
      }
      updateCounts();
      refreshAtLogic();
   }

   /**
    * A positive count is stored in the mode and shown formatted. Zero or less blanks the label but
    * leaves the mode's stored count as it was.
    */
   public void setCommentCount(int count) {
      String countText = "";
      if (count > 0) {
         mode.setCommentCount(count);
         countText = Methods.formatCount(count);
      }
      if (commentCountText != null) {
         commentCountText.setText(countText.trim());
      }
   }

   /**
    * Only the label changes; the mode's share count is not updated, so the next applyMode shows
    * the mode's value again.
    */
   public void setShareCount(int count) {
      String countText = "";
      if (count > 0) {
         countText = Methods.formatCount(count);
      }
      if (shareCountText != null) {
         shareCountText.setText(countText.trim());
      }
   }

   /**
    * Restores the hold panel after recording. A reply name longer than 5 characters is cut to 5
    * plus two dots, otherwise the plain comment prompt shows, and the default background replaces
    * the pressed one.
    */
   public void setHoldRecordBackground() {
      String nick = mode.getReplyName();
      if (!TextUtils.isEmpty(nick)) {
         if (nick.length() > 5) {
            nick = nick.substring(0, 5) + "..";
         }
         holdLabel.setText("按住回复" + nick);

         clearReplyButton.setVisibility(View.VISIBLE);
      } else {
         holdLabel.setText("按住评论");
         clearReplyButton.setVisibility(View.GONE);
      }
      holdPanel.setBackgroundResource(R.drawable.vc_0_0_1_mini_hold_default);
   }

}
