/*
 * Runs the floating voice assistant as a service: onCreate measures the screen, builds a draggable
 * bubble window and a full-screen chat window, wires the chat list, animations, voice and audio
 * helpers, and registers the agent's broadcast receivers. A short tap on the bubble opens the chat
 * through ShowAnimationTask and FloatServiceAnimationListener. ToggleClickListener, an incoming
 * call or a what-19 message fold it back through startHideAnimation. The listener, handler and
 * task classes in this package each hold this service and read or write its package-private fields
 * directly, so chat state is shared among them. onDestroy plays the bubble's disappear animation
 * and leaves the real teardown to RemoveViewTask.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.concept.android.plugin.ipcagent.SimiAgent;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.plugin.natives.simi.anim.CardRotateAnimationIn1;
import com.meltavex.concept.android.plugin.natives.simi.anim.CardRotateAnimationIn2;
import com.meltavex.concept.android.plugin.natives.simi.anim.CardRotateAnimationOut1;
import com.meltavex.concept.android.plugin.natives.simi.anim.CardRotateAnimationOut2;
import com.meltavex.concept.android.plugin.natives.simi.utils.SimiAnimationController;
import com.meltavex.concept.android.plugin.natives.simi.utils.SimiInteractionHelper;
import com.meltavex.concept.android.plugin.natives.simi.utils.SimiSoundPlayer;

import java.util.Timer;

public class FloatService extends Service implements View.OnTouchListener {
	
	private static int avatarWidth = 150;
	private static int avatarHeight = 220;
	/**
	 * The integer multiply happens first: 195 * 4 = 780, then 780 / 3f gives 260.0f.
	 */
	private static final float CHAT_WIDTH = 195 * 4 / 3f;
	private static final float CHAT_HEIGHT = 75.0f;
	/**
	 * Five minutes in milliseconds: after one low-volume toast, checkVolume stays silent this long
	 * until VolumeTimerTask clears volumeWarned.
	 */
	private static final int VOLUME_TIMEOUT_MS = 300000;
	public static String TAG = "DY-Voice";
	
	private boolean isBusy;
	
	/**
	 * These views and params are shared with the listener, handler and task classes, which access
	 * them directly rather than through methods.
	 */
	WindowManager windowManager;
	View bubbleView = null;
	WindowManager.LayoutParams bubbleParams;
	FrameLayout chatLayout;
	ListView chatList;
	ImageView avatarView;
	LinearLayout chatContent;
	ImageView micView;
	SimiChatListAdapter chatAdapter;
	private Context context;
	private LayoutInflater inflater;	
	private Configuration configuration;
	private AudioManager audioManager;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneCallListener;
	/**
	 * Built once in createAnimations and reused by every show and hide set.
	 */
	ScaleAnimation scaleIn, scaleOut, scaleUp, scaleDown;
	private LinearLayout volumeLayout,volumeSeek, popupContent;
	private WindowManager.LayoutParams fullParams;	
	private TextView popupText;
	/**
	 * Read once in initManagers; checkVolume compares the current music volume against half of it.
	 */
	private int maxVolume;
	private int currentVolume;
	private int volumeLevel;
	private Timer volumeTimer;
	/**
	 * Set by checkVolume after a warning and cleared by VolumeTimerTask on the Timer's own thread;
	 * while true no further low-volume toast appears.
	 */
	boolean volumeWarned = false;
	private ImageView floatImageView = null;
	
	
	/**
	 * Built in initManagers after the chat list and bubble exist, because their constructors take
	 * the adapter, handlers, bubble params and views.
	 */
	SimiInteractionHelper interactionHelper;
	SimiAnimationController animationController;
	SimiSoundPlayer soundPlayer;
	
	private static void resetState() {
	}
	
	private static void clearState() {	
	}
	
	/**
	 * Creates both windows' views and layout params but attaches nothing to the WindowManager, so
	 * addViews must follow. The bubble is a wrap-content window anchored top-left at (50, 300)
	 * whose x and y onTouch rewrites while dragging; the chat window fills the screen. Both use
	 * FLAG_NOT_FOCUSABLE, so neither takes key input focus.
	 */
	private void initViews() {
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		chatLayout = (FrameLayout) inflater.inflate(R.layout.simi_layout_main, null);
		
		chatContent = (LinearLayout) chatLayout.findViewById(R.id.simi_content);
		avatarView = (ImageView) chatLayout.findViewById(R.id.simi_avatar);
		// A click on the chat layout itself folds the chat back to the bubble.
		chatLayout.setOnClickListener(new ToggleClickListener(this));
		
		// init bubble view
		bubbleView = LayoutInflater.from(this).inflate(R.layout.simi_bubble, null);
		// The service is the bubble's touch listener; onTouch tells taps from drags.
		bubbleView.setOnTouchListener(this);
		floatImageView = (ImageView) bubbleView.findViewById(R.id.image_view_float_view);
		bubbleParams = new WindowManager.LayoutParams();
		bubbleParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		bubbleParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		bubbleParams.gravity = Gravity.LEFT | Gravity.TOP;
		bubbleParams.x = 50;
		bubbleParams.y = 300;
		bubbleParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		bubbleParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		bubbleParams.format = PixelFormat.RGBA_8888;
		
		
		fullParams = new WindowManager.LayoutParams();
		fullParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		fullParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		fullParams.gravity = Gravity.CENTER;
		fullParams.x = 0;
		fullParams.y = 0;
		fullParams.width = WindowManager.LayoutParams.FILL_PARENT;
		fullParams.height = WindowManager.LayoutParams.FILL_PARENT;
		fullParams.format = PixelFormat.RGBA_8888;
		
		// Call state is watched so a ringing phone folds the chat away; onDestroy stops this with
		// LISTEN_NONE.
		telephonyManager =  (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneCallListener = new PhoneCallListener(this);
		telephonyManager.listen(phoneCallListener,PhoneStateListener.LISTEN_CALL_STATE); 		
	}
	
	/**
	 * Both windows stay attached for the service's lifetime; only their visibility switches, with
	 * the chat starting GONE until a tap opens it.
	 */
	private void addViews() {
		windowManager.addView(chatLayout, fullParams);
		windowManager.addView(bubbleView, bubbleParams);
		chatLayout.setVisibility(View.GONE);
		bubbleView.setVisibility(View.VISIBLE);
		
		popupContent = (LinearLayout) LayoutInflater.from(RenrenApplication.instance)
				.inflate(R.layout.samsung_autokiller, null);
		popupContent.findViewById(R.id.autokiller);
		popupContent.findViewById(R.id.seek);				
		
		// The popup is configured here but not shown here; PopupTouchListener dismisses it on a
		// touch outside.
		popupWindow = new PopupWindow(popupContent, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// With outside touches enabled, a touch beyond the popup reaches PopupTouchListener as
		// ACTION_OUTSIDE.
		popupWindow.setOutsideTouchable(true);		
		popupWindow.setContentView(popupContent);
		popupWindow.setAnimationStyle(R.style.AnimForVolumSeek);
		popupWindow.setFocusable(true);
		popupWindow.update();
	}
	
	/**
	 * Needs chatLayout from initViews and creates chatAdapter, which initManagers passes to
	 * SimiInteractionHelper, so this must run before initManagers. micView is also published as
	 * SimiVariables.micIcon, which SimiClickListener disables on each click.
	 */
	private void setupChatList() {
		micView = (ImageView) chatLayout.findViewById(R.id.simi_listen);
		SimiVariables.micIcon = micView;
		chatList = (ListView) chatLayout.findViewById(R.id.simi_chat_list);
		// No dividers and a transparent cache color hint, so the list draws over the window's
		// background without an opaque scroll fill.
		chatList.setDividerHeight(0);
		chatList.setCacheColorHint(0);
		chatAdapter = new SimiChatListAdapter(this);
		chatList.setAdapter(chatAdapter);
		micView.setOnClickListener(new SimiClickListener(this));
	}
	
	private AlphaAnimation fadeOut, fadeIn;
	CardRotateAnimationOut1 rotateOut1;
	CardRotateAnimationOut2 rotateOut2;
	CardRotateAnimationIn1 rotateIn1;
	CardRotateAnimationIn2 rotateIn2;
	/**
	 * Placeholder sets: ShowAnimationTask and startHideAnimation replace all four with fresh sets
	 * on each open and close, and the listener tells them apart by identity.
	 */
	AnimationSet avatarShowSet = new AnimationSet(true);
	AnimationSet avatarHideSet = new AnimationSet(true);
	AnimationSet chatShowSet = new AnimationSet(true);
	AnimationSet chatHideSet = new AnimationSet(true);
	TranslateAnimation fromAvatarMove,toAvatarMove, toBubbleShift, toBubbleMove;
	/**
	 * One listener serves all four sets and chains them by checking which set just ended.
	 */
	Animation.AnimationListener animationListener = new FloatServiceAnimationListener(this);
	
	/**
	 * Builds the fixed pieces of the show and hide sets; the translations depend on the bubble's
	 * position and are rebuilt on each open and close. Pivots are absolute pixels.
	 */
	private void createAnimations() {
		fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(150);
		fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(150);
		
		// The 1.7333333 and 0.5769231 factors are reciprocals (1.7333333 × 0.5769231 ≈ 1.0), and
		// all four scales share the 110 ms duration of the translations.
		scaleUp = new ScaleAnimation(1, 1.7333333f, 1, 1.7333333f, 37.5f, 37.5f);
		scaleUp.setDuration(110);
		scaleDown = new ScaleAnimation(1.7333333f, 1, 1.7333333f, 1, 37.5f, 37.5f);
		scaleDown.setDuration(110);
		scaleIn = new ScaleAnimation(0.5769231f, 1, 0.5769231f, 1, 130.0f, 130.0f);
		scaleIn.setDuration(110);
		scaleOut = new ScaleAnimation(1, 0.5769231f, 1, 0.5769231f, 130.0f, 130.0f);
		scaleOut.setDuration(110);
		
		rotateOut1 = new CardRotateAnimationOut1();
		rotateOut2 = new CardRotateAnimationOut2();
		rotateIn1 = new CardRotateAnimationIn1();
		rotateIn2 = new CardRotateAnimationIn2();
	}
	
	/**
	 * What-code for ChatRefreshHandler: add the arg1-typed obj if present, then refresh and scroll
	 * the chat list.
	 */
	static final int REFRESH_ADAPTER = 2001;
	
	/**
	 * Runs last in onCreate: the voice classes take messageHandler, the interaction helper takes
	 * chatAdapter and adapterHandler, and the animation controller takes the bubble's params,
	 * window manager and views, all of which must already exist before appear() is called.
	 */
	private void initManagers() {
		context = this;
		SimiVariables.appContext = this;
		uiHandler = new Handler();
		getResources().getConfiguration();
		voiceRecognizer = new VoiceRecognizer(this, messageHandler);
		voiceTts = new VoiceTTS(this, messageHandler);
		
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
		
		interactionHelper = new SimiInteractionHelper(context, chatAdapter, adapterHandler);
		animationController = new SimiAnimationController(context, uiHandler, bubbleParams, windowManager, bubbleView,
				floatImageView);
		animationController.appear();
		soundPlayer = new SimiSoundPlayer(context);

	}
	
	// folds the chat window back into the floating bubble
	void startHideAnimation() {
		// Mirrors ShowAnimationTask using the startX/startY and rectLeft/rectTop it saved. With
		// startX 50 and rectLeft 200 the chat shifts from 0 to -75, then the avatar moves from 125
		// back to 50; integer division truncates odd sums. Before any open these fields are all 0,
		// so every translation is zero.
		toBubbleMove = new TranslateAnimation((startX + rectLeft) / 2, startX, (startY + rectTop) / 2, startY);
		toBubbleMove.setDuration(110);
		toBubbleShift = new TranslateAnimation(0, (startX - rectLeft) / 2, 0, (startY - rectTop) / 2);
		toBubbleShift.setDuration(110);
		
		avatarHideSet = new AnimationSet(false);
		avatarHideSet.setAnimationListener(animationListener);
		avatarHideSet.addAnimation(rotateIn2);
		avatarHideSet.addAnimation(scaleDown);
		avatarHideSet.addAnimation(toBubbleMove);
		
		chatHideSet = new AnimationSet(false);
		chatHideSet.setAnimationListener(animationListener);
		chatHideSet.addAnimation(rotateIn1);
		chatHideSet.addAnimation(scaleOut);
		chatHideSet.addAnimation(toBubbleShift);
		// Only the chat set starts here; when it ends the listener reveals the avatar and starts
		// avatarHideSet, whose end restores the bubble.
		chatContent.startAnimation(chatHideSet);
	}
	
	private void scheduleStop() {
		messageHandler.post(new StopServiceTask(this));
	}
	
	/**
	 * Order matters: screen size first, then views, window attachment, chat list, animations and
	 * finally the managers that consume the earlier fields.
	 */
	public void onCreate() {		
		super.onCreate();
		
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		
		SimiVariables.screenWidth = display.getWidth();
		SimiVariables.screenHeight = display.getHeight();
		initViews();
		addViews();
		setupChatList();
		createAnimations();
		initManagers();
		// the app's side of the assistant answers through this service's ISimi while it runs
		agent = new SimiAgent(binder);
		// Each of the four receivers registered here is unregistered in onDestroy.
		registerReceiver(agent.questionReceiver, new IntentFilter("ask_xiao_huang_ji_a_question"));
		registerReceiver(agent.answerReceiver, new IntentFilter("xiao_huang_ji_give_a_answer"));
		registerReceiver(agent.visitorReceiver, new IntentFilter("get_recent_visitor_request"));
		registerReceiver(agent.screenshotReceiver, new IntentFilter("get_wheather_request"));
	}

	private SimiAgent agent;
		
	/**
	 * Does not call super directly: it starts the bubble's disappear animation and posts
	 * RemoveViewTask after that animation's duration, which removes the bubble and then calls
	 * destroyService. The receivers, voice helpers, call listener and volume timer are released at
	 * once.
	 */
	public void onDestroy() {
		unregisterReceiver(agent.questionReceiver);
		unregisterReceiver(agent.answerReceiver);
		unregisterReceiver(agent.visitorReceiver);
		unregisterReceiver(agent.screenshotReceiver);
		agent.release();
		animationController.disappear();
		uiHandler.postDelayed(new RemoveViewTask(this),
				SimiAnimationController.getAnimationDuration(animationController.disAppearAnim));
		voiceRecognizer.release();
		voiceTts.release();
		telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
		if (volumeTimer != null) {
			volumeTimer.cancel();
		}
	}
	
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	/**
	 * Runs the base Service.onDestroy that this class's override skips; RemoveViewTask calls it
	 * once the bubble is gone.
	 */
	public final void destroyService() {  
		super.onDestroy();
	}
	
	/**
	 * A field initializer, so the binder exists before onCreate hands it to SimiAgent and before
	 * any onBind.
	 */
	private ISimi.Stub binder = new FloatServiceBinder(this);
	VoiceRecognizer voiceRecognizer = null;
	VoiceTTS voiceTts = null;
	
	// handle talk result
	public Handler messageHandler = new FloatServiceHandler(this);
	
	/**
	 * Created with the service on the main thread, so both handlers process their messages there.
	 */
	Handler adapterHandler = new ChatRefreshHandler(this);
	
	/**
	 * Cleared when the chat opens and set again only when avatarHideSet ends, so taps during the
	 * open and close are ignored.
	 */
	boolean canShow = true;
	
	/**
	 * Swaps visibility at once and posts ShowAnimationTask, so the chat's on-screen rect is read
	 * on a later looper turn rather than inside the touch event.
	 */
	private void showChatWindow() {
		CommonUtil.traceValue("isClickable", canShow);
		if(canShow) {
			// show chat view
			checkVolume();
			chatLayout.setVisibility(View.VISIBLE);
			bubbleView.setVisibility(View.INVISIBLE);
			uiHandler.postDelayed(new ShowAnimationTask(this), 0);
			canShow = false;
		}
	}
	
	// warns once per timeout period when the music volume is at or below half
	final void checkVolume() {
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Half the maximum, rounded: max 15 gives (int)(7.5 + 0.5) = 8 and max 16 gives (int)(8.5)
		// = 8, so a volume of 8 or less warns.
		if (currentVolume <= (int) (maxVolume * 1.0 / 2.0 + 0.5)) {
			if (!volumeWarned) {
				Toast.makeText(context,
						"\u5f53\u524d\u97f3\u91cf\u4f4e\uff0c\u5c0f\u9ec4\u9e21\u4e0d\u6562\u5927\u58f0\u8bf4\u8bdd\u4e86\uff0c\u901a\u8fc7\uff1a\u8bbe\u7f6e-\u58f0\u97f3-\u97f3\u91cf-\u97f3\u4e50\uff0c\u89c6\u9891\uff0c\u591a\u5a92\u4f53\u97f3\u91cf\uff0c\u53ef\u4ee5\u89e3\u51b3\u8fd9\u4e2a\u95ee\u9898\u54e6",
						Toast.LENGTH_LONG).show();
				volumeWarned = true;
				// Any earlier timer is cancelled before a new one is scheduled, so at most one
				// reset is pending.
				if (volumeTimer != null) {
					volumeTimer.cancel();
					volumeTimer.purge();
				}
				// The Timer runs its task on its own thread; VolumeTimerTask only clears
				// volumeWarned.
				volumeTimer = new Timer();
				volumeTimer.schedule(new VolumeTimerTask(this), VOLUME_TIMEOUT_MS);
			}
		}
	}
	
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	
	Handler uiHandler;
	PopupWindow popupWindow;	

	/**
	 * Cleared by any applied drag move and restored on a drag's release or on cancel.
	 */
	private boolean tapPossible = true;
	private long downTime;
	private float downX, downY;
	private float currX, currY;
	private int state;
	/**
	 * Written by ShowAnimationTask and read back by startHideAnimation.
	 */
	int startX, startY;
	int rectLeft, rectTop;
	
	/**
	 * Drag thresholds in dp, scaled by display density: the first move must pass 3 dp on either
	 * axis, later moves 1 dp.
	 */
	private boolean thresholdPending = true;
	private static final float REPEAT_AWAKE_THRESHOLD = 1.0f;
	private static final float FIRST_AWAKE_THRESHOLD = 3.0f;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			CommonUtil.trace("onTouch:ACTION_DOWN");
			thresholdPending = true;
			animationController.isPressed = true;
			animationController.isReleased = false;
			downTime = System.currentTimeMillis();
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			// Blinking stops when the left or right animation is current, or when nothing is
			// animating and the bubble sits within 5 px of either edge (x ≤ 5 or x ≥ max_x - 5).
			boolean stopBlinking;
			if (animationController.currentAnimation == animationController.leftAnimation
					|| animationController.currentAnimation == animationController.rightAnimation) {
				CommonUtil.trace("\u5f3a\u5236\u6682\u505c\u7728\u773c");
				stopBlinking = true;
			} else if (animationController.currentAnimation == null) {
				CommonUtil.trace("mDrawableCache is null");
				stopBlinking = bubbleParams.x <= 5 || bubbleParams.x >= animationController.max_x - 5;
			} else {
				stopBlinking = false;
			}
			if (stopBlinking) {
				uiHandler.removeCallbacks(animationController.leftRunnable);
				uiHandler.removeCallbacks(animationController.rightRunnable);
				animationController.leftAnimation.stop();
				animationController.rightAnimation.stop();
				floatImageView.setImageResource(R.drawable.simi_mic);
			}
			// round6Runnable fires only if the finger stays down 200 ms; UP and CANCEL remove it
			// and stop round6Animation if it began.
			uiHandler.postDelayed(animationController.round6Runnable, 200);
			break;
		}
		case MotionEvent.ACTION_UP: {
			CommonUtil.trace("onTouch:ACTION_UP");
			uiHandler.removeCallbacks(animationController.round6Runnable);
			if (animationController.currentAnimation != null
					&& animationController.currentAnimation.equals(animationController.round6Animation)) {
				animationController.stopAnimation(animationController.round6Animation);
			}
			animationController.isPressed = false;
			animationController.isReleased = true;
			// A tap is a release under 100 ms after down with no applied move; it opens the chat
			// and skips the edge handling below.
			if (tapPossible && System.currentTimeMillis() - downTime < 100) {
				showChatWindow();
				break;
			}
			tapPossible = true;
			animationController.resetIdleTimer();
			// A bubble released away from both edges stays where it is; only one within 5 px of an
			// edge runs animateWindow.
			if (bubbleParams.x > 5 && bubbleParams.x < animationController.max_x - 5) {
				break;
			}
			animationController.animateWindow();
			break;
		}
		case MotionEvent.ACTION_MOVE:
			currX = (int) event.getRawX();
			currY = (int) event.getRawY();
			// the first move needs a larger distance than the following ones
			if (thresholdPending && (Math.abs(currX - downX) > getResources().getDisplayMetrics().density * FIRST_AWAKE_THRESHOLD
					|| Math.abs(currY - downY) > getResources().getDisplayMetrics().density * FIRST_AWAKE_THRESHOLD)) {
				tapPossible = false;
				bubbleParams.x = (int) (bubbleParams.x + (currX - downX));
				bubbleParams.y = (int) (bubbleParams.y + (currY - downY));
				downX = currX;
				downY = currY;
				windowManager.updateViewLayout(bubbleView, bubbleParams);
				// The smaller threshold applies from here until the next ACTION_DOWN sets
				// thresholdPending again.
				thresholdPending = false;
				break;
			}
			if (!thresholdPending && (Math.abs(currX - downX) > getResources().getDisplayMetrics().density * REPEAT_AWAKE_THRESHOLD
					|| Math.abs(currY - downY) > getResources().getDisplayMetrics().density * REPEAT_AWAKE_THRESHOLD)) {
				tapPossible = false;
				bubbleParams.x = (int) (bubbleParams.x + (currX - downX));
				bubbleParams.y = (int) (bubbleParams.y + (currY - downY));
				downX = currX;
				downY = currY;
				windowManager.updateViewLayout(bubbleView, bubbleParams);
			}
			break;
		// Cancel clears press state like UP but never opens the chat or moves the bubble.
		case MotionEvent.ACTION_CANCEL:
			uiHandler.removeCallbacks(animationController.round6Runnable);
			if (animationController.currentAnimation != null
					&& animationController.currentAnimation.equals(animationController.round6Animation)) {
				animationController.stopAnimation(animationController.round6Animation);
			}
			animationController.isPressed = false;
			animationController.isReleased = true;
			tapPossible = true;
			break;
		default:
			break;
		}
		// Returns false for every action, so no event is reported as consumed.
		return false;
	}
	
}
