/*
 * Renders one secret-image chat row and runs its view-once flow. For a received message,
 * bindContent reloads the history record through a DB request, then picks the bubble's look from
 * data0 (image url), data3 (state text), data1 (key) and data4 (seconds), fetching the url over
 * the network when it is missing and preloading the bitmap. A long press shows a shared popup with
 * the image and registers a countdown with SecretMessageTimer. When the finger lifts the popup is
 * hidden, and when the countdown reaches zero it is hidden and the message is saved as read, then
 * marked destroyed (or reported as captured) through DB requests. The popup views come from the
 * SecretPopView singleton and are shared by every row, so the static currentSecretKey decides
 * which countdown drives the popup text, while loadState gates what a long press may do. For a
 * sent message only a status line is filled in.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.resources.RRResources;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

public class ChatItemFacade_SecretImage extends ChatItemFacade {
    private static final String TAG = "SecretImage";
    /**
     * The four load states are distinct negative values that are only compared with each other
     * through loadState; the long-press handler branches on them.
     */
    private static final int STATE_LOADING = -101; //图片正在加载
    private static final int STATE_FAILED = -102;  //图片加载失败
    private static final int STATE_LOADED = -103;  //图片加载成功
    private static final int STATE_NOT_STARTED = -104; //首次加载，还没开始加载
    /**
     * Static, so it is shared by every row: it holds data1 of the message whose popup was last
     * opened, and a tick updates the popup's seconds text only when its own key equals this value,
     * so rows counting down at once do not overwrite each other.
     */
    public static String currentSecretKey = null;
    /**
     * Per-facade download state: set to STATE_LOADING when loadSecretImage starts, then to
     * STATE_LOADED on a cache hit or a delivered bitmap, or to STATE_FAILED on a null bitmap or a
     * failure callback.
     */
    int loadState = STATE_NOT_STARTED;
    ImageLoader imageLoader;
    /**
     * imageView, textView and popupWindow are reassigned from the SecretPopView singleton on each
     * bind, so every row shows its image in the same popup.
     */
    ImageView imageView;
    TextView textView;
    PopupWindow popupWindow;
    /**
     * Countdown length in seconds, parsed from data4 or taken from the "playtime" field of the
     * info response; as an int field it is 0 until one of those sets it.
     */
    int secretTime;
    ChatListAdapter listAdapter;

    /**
     * Shared by every bubble of this facade: when the finger lifts or the gesture is cancelled it
     * first checks for a screenshot, then hides a visible popup, passing the touched view as
     * outView so the animation's end only clears focus and does not mark the message read.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                ScreenshotDetector.getInstance().checkScreenshot();
                if (popupWindow != null && popupWindow.isShowing()) {
                    playHideAnimation(null, null, null, null, null, v);
                    // Consumes the release only when a popup was actually hidden.
                    return true;
                }
            }
            // Returning false for other events leaves them to the view, so the long-click listener
            // still fires.
            return false;
        }
    };

    /**
     * Binds a row in two phases: history().reload() runs inside the DB request, and all view work
     * runs in onDbOperationFinishInUI, so the fields read there are the freshly reloaded values.
     */
    @Override
    protected final void bindContent(final View view, final ChatMessageModel model,
            final ChatListAdapter adapter) {
        // Kept in a field because requestImageUrl's response uses its activity to get back onto
        // the UI thread.
        listAdapter = adapter;
        imageView = SecretPopView.getInstance().getImageView();
        textView = SecretPopView.getInstance().getTextView();
        popupWindow = SecretPopView.getInstance().getPopupWindow();
        // Read before the DB request and captured as final, so the branch below uses the direction
        // seen at bind time.
        final MessageDirection direction = model.getHistory().direction;
        View secretContentView = view.findViewById(R.id.chat_row_background);
        // The bubble background is chosen by isReceived and set through ThemeManager, which is
        // given the setter name, the drawable and the parameter type.
        if (model.isReceived()) {
            ThemeManager.getInstance().applyToView(secretContentView, "setBackgroundDrawable", R.drawable.chat_img_bubble_receiver, Drawable.class);
        } else {
            ThemeManager.getInstance().applyToView(secretContentView, "setBackgroundDrawable", R.drawable.chat_img_bubble_sender, Drawable.class);
        }
        secretContentView.setVisibility(View.VISIBLE);
        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            @Override
            public void dbOperation() {
                model.getHistory().reload();
            }

            @Override
            public void onDbOperationFinishInUI() {
                // Received branch: the row's state comes from data0 (url), data3 (state text) and
                // data1 (key used by the timer, the screenshot detector and the info request).
                if (direction == MessageDirection.RECV_FROM_SERVER) {
                    String url = model.getHistory().data0; //获得图片URL
                    String state = model.getHistory().data3; //获得状态
                    final String key = model.getHistory().data1; //获得消息id
                    final View rootView = view.findViewById(R.id.chat_row_background); //获得整个气泡view
                    final TextView countDownTV = (TextView) view.findViewById(R.id.chat_type_secret_view_count); //!信息TV
                    final TextView secondText = (TextView) view.findViewById(R.id.chat_type_secret_view_second); //秒数TV
                    final View rootImg = view.findViewById(R.id.chat_type_secret_img); //!信息Img的容器view (the ! TV sits beside it and stays shown when it is hidden)
                    final View surround = view.findViewById(R.id.chat_type_secret_surround); //表情放大镜和秒数容器view
                    rootView.setVisibility(View.VISIBLE);
                    final ImageView surrondTV = (ImageView) view.findViewById(R.id.chat_type_secret_img_surround); //表情放大镜Img
                    // Clears the shared popup, unless it is showing, so a previous message's bitmap
                    // is not shown for this one.
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        imageView.setImageBitmap(null);
                    }
                    countDownTV.setText(RenrenApplication.getApplication().getResources()
                            .getString(R.string.chat_secret_image_hint));
                    surrondTV.setVisibility(View.VISIBLE);
                    surround.setVisibility(View.GONE);
                    rootImg.setVisibility(View.VISIBLE);
                    // Fetched on every bind; loadSecretImage reads this field, so it has to be set
                    // before any load, including the one started from a later network response.
                    imageLoader = ImageLoaderManager.getInstanceForContext(3, adapter.activity);
                    // The Handler is bound to the looper of the thread running this callback, and
                    // onTick posts its view updates to it.
                    final Handler handler = new Handler();
                    // Each tick sets the row's seconds text and, if this message owns the popup,
                    // the popup's text too. At zero it hides an open popup owned by this message
                    // (the animation then calls showReadImage because outView is null) or calls
                    // showReadImage directly. Above zero it swaps the magnifier icon for the
                    // seconds container.
                    SecretMessageTimer$TimeUpdateListener listener = new SecretMessageTimer$TimeUpdateListener() {
                        @Override
                        public void onTick(final int remainSecond, final String secretKey) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    secondText.setText("" + remainSecond);
                                    if (secretKey.equals(currentSecretKey)) {
                                        textView.setText(remainSecond + "s");
                                    }
                                    if (remainSecond <= 0) {
                                        if (popupWindow != null && popupWindow.isShowing()
                                                && secretKey.equals(currentSecretKey)) {
                                            playHideAnimation(adapter, model, countDownTV, rootImg, secretKey, null);
                                        } else {
                                            showReadImage(adapter, model, countDownTV, rootImg, secretKey);
                                        }
                                    } else {
                                        if (surrondTV.getVisibility() == View.VISIBLE) {
                                            surrondTV.setVisibility(View.GONE);
                                        }
                                        if (surround.getVisibility() == View.GONE) {
                                            surround.setVisibility(View.VISIBLE);
                                        }

                                    }
                                }
                            });
                        }
                    };
                    // An already destroyed message only gets the "looked" hint with the image part
                    // hidden, and returns without attaching any click or touch listener.
                    if (!TextUtils.isEmpty(state) && state.equals("destory")) {
                        countDownTV.setVisibility(View.VISIBLE);
                        countDownTV.setText(RenrenApplication.getApplication().getResources()
                                .getString(R.string.chat_secret_image_looked));
                        rootImg.setVisibility(View.GONE);
                    } else {
                        boolean foundKey = false;
                        //找到之前注册过的timer,重置一下倒计时
                        if (SecretMessageTimer.getInstance().contains(key)) {
                            countDownTV.setText(RenrenApplication.getApplication().getResources()
                                    .getString(R.string.chat_secret_image_hint));
                            surround.setVisibility(View.VISIBLE);
                            surrondTV.setVisibility(View.GONE);
                            SecretMessageTimer.getInstance().register(key, secretTime, listener);
                            int now = SecretMessageTimer.getInstance().getRemainingTime(key);
                            foundKey = true;
                            secondText.setText("" + now);
                        }

                        // if url is not empty and state is read, destroy or capture,
                        // show "！"
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(state) &&
                                (state.equals("read") || state.equals("destory")
                                || state.equals("capture"))) {
                            countDownTV.setVisibility(View.VISIBLE);
                            countDownTV.setText(RenrenApplication.getApplication().getResources()
                                    .getString(R.string.chat_secret_image_looked));
                            rootImg.setVisibility(View.GONE);
                            if (state.equals("read") && !SecretMessageTimer.getInstance().contains(key)) {
                                markReadAndDestroy(model);
                            }
                            return;
                        }

                        // url is empty, request for image URL
                        if (TextUtils.isEmpty(url)) {
                            requestImageUrl(key, model, countDownTV, rootImg, surrondTV);
                            countDownTV.setText(RenrenApplication.getApplication().getResources()
                                    .getString(R.string.chat_secret_image_hint));
                            surrondTV.setImageResource(R.drawable.chat_img_secret_enlarge);
                            countDownTV.setVisibility(View.VISIBLE);
                            surrondTV.setVisibility(View.VISIBLE);

                        } else if (!foundKey && !TextUtils.isEmpty(url)
                        // and current message state is unread
                                && (state == null || state.equals("unread"))) {
                            if (!TextUtils.isEmpty(model.getHistory().data4)
                                    && TextUtils.isDigitsOnly(model.getHistory().data4)) {
                                secretTime = Integer.valueOf(model.getHistory().data4);
                            }
                            countDownTV.setText(RenrenApplication.getApplication().getResources()
                                    .getString(R.string.chat_secret_image_hint));
                            surrondTV.setImageResource(R.drawable.chat_img_secret_enlarge);
                            countDownTV.setVisibility(View.VISIBLE);
                            surrondTV.setVisibility(View.VISIBLE);
                            loadSecretImage(imageView, url);
                        }

                        // data4 and data3 are read again at press time because requestImageUrl may
                        // have filled them in after this bind.
                        rootView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (!TextUtils.isEmpty(model.getHistory().data4)
                                        && TextUtils.isDigitsOnly(model.getHistory().data4)) {
                                    secretTime = Integer.valueOf(model.getHistory().data4);
                                }
                                if (model.getHistory().data3 == null || model.getHistory().data3.equals("unread")) {
                                    if (loadState == STATE_LOADED) {
                                        // getRemainingTime returns -1 before any registration, so
                                        // the first press shows the full time. For example, with
                                        // secretTime 10 the popup reads "10s", and a press during
                                        // a running countdown shows what is left.
                                        int leftTime = SecretMessageTimer.getInstance().getRemainingTime(key);
                                        if (leftTime == -1) {
                                            leftTime = secretTime;
                                        }
                                        textView.setText(leftTime + "s");
                                        // Order matters here: the popup is shown, the timer is
                                        // registered with this row's listener, the bitmap is set
                                        // (at once on a cache hit), currentSecretKey is claimed so
                                        // ticks update the popup text, and the screenshot detector
                                        // starts watching this key.
                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                        SecretMessageTimer.getInstance().register(key, secretTime, listener);
                                        surround.setVisibility(View.VISIBLE);
                                        surrondTV.setVisibility(View.GONE);
                                        loadSecretImage(imageView, model.getHistory().data0);
                                        currentSecretKey = model.getHistory().data1;
                                        ScreenshotDetector.getInstance().markStart(key);
                                    } else if (loadState == STATE_LOADING) {
                                        Methods.showToast("图片正在下载中", false);
                                    } else if (loadState == STATE_NOT_STARTED) {
                                        Methods.showToast("图片刚刚开始下载", false);
                                        if (TextUtils.isEmpty(model.getHistory().data0)) {
                                            requestImageUrl(key, model, countDownTV, rootImg, surrondTV);
                                        } else {
                                            loadSecretImage(imageView, model.getHistory().data0);
                                        }
                                    } else if (loadState == STATE_FAILED) {
                                        Methods.showToast("图片下载失败，正在重新下载", false);
                                        if (TextUtils.isEmpty(model.getHistory().data0)) {
                                            requestImageUrl(key, model, countDownTV, rootImg, surrondTV);
                                        } else {
                                            loadSecretImage(imageView, model.getHistory().data0);
                                        }
                                    }
                                } else if (model.getHistory().data3.equals("read")) {
                                    Methods.showToast("已经销毁的图片", false);
                                }
                                return true;
                            }
                        });
                        // Without this listener, lifting the finger would leave the popup open
                        // until the countdown ended.
                        rootView.setOnTouchListener(touchListener);
                    }

                } else if (direction == MessageDirection.SEND_TO_SERVER) {
                    View layout = view.findViewById(R.id.chat_status_layout);
                    layout.setVisibility(View.VISIBLE);
                    ImageView imageviewstatus = (ImageView) view.findViewById(R.id.chat_status_icon);
                    TextView textViewStatus = (TextView) view.findViewById(R.id.chat_status_text);
                    String stringStatus = RenrenApplication.getApplication().getResources()
                            .getString(R.string.chat_group_waitingsend);
                    imageviewstatus
                            .setBackgroundResource(R.drawable.chat_post_image_status_sending_icon);
                    if (model.getHistory().status == MessageStatus.SEND_SUCCESS) {
                        stringStatus = RenrenApplication.getApplication().getResources()
                                .getString(R.string.chat_sended);
                        imageviewstatus.setVisibility(View.GONE);
                    } else {
                        imageviewstatus.setVisibility(View.VISIBLE);
                    }
                    if ("destory".equals(model.getHistory().data3)) {
                        stringStatus = RenrenApplication.getApplication().getResources()
                                .getString(R.string.chat_secret_image_looked);
                        imageviewstatus.setVisibility(View.GONE);
                    }
                    if ("capture".equals(model.getHistory().data3)) {
                        stringStatus = RenrenApplication.getApplication().getResources()
                                .getString(R.string.chat_secret_image_looked_capture);
                        imageviewstatus.setVisibility(View.GONE);
                    }
                    // The text colour is chosen by isReceived through the themed resources.
                    RRResources resources = ThemeManager.getInstance().getResources();
                    if (model.isReceived()) {
                        textViewStatus.setTextColor(
                                resources.getColor2(R.color.chat_text_color_gray1));
                    } else {
                        textViewStatus.setTextColor(
                                resources.getColor2(R.color.chat_text_color_gray2));
                    }
                    textViewStatus.setText(stringStatus);
                }
            }
        });
    }

    /**
     * Marks the message as read, shows the "looked" hint and destroys the image
     */
    private void showReadImage(ChatListAdapter adapter, final ChatMessageModel model, final TextView countDownTV, final View rootImg, final String key) {
        // Runs when a countdown ends. The adapter is invalidated first, then data3 is set to
        // "read" and saved on the calling thread. The screenshot detector decides the rest: a
        // recorded screenshot for this key sends a capture notice and sets "destory", while no
        // screenshot or no entry goes through markReadAndDestroy. Every path shows "looked" and
        // hides the image, and the adapter is told the data changed at the end.
        adapter.notifyDataSetInvalidated();
        model.getHistory().data3 = "read";
        model.getHistory().save();
        // The check runs just before shotResults is read, so a screenshot taken while the image
        // was open is counted for this key.
        ScreenshotDetector.getInstance().checkScreenshot();
        if (ScreenshotDetector.getInstance().shotResults.containsKey(key)) {
            boolean inScreenShot = ScreenshotDetector.getInstance().shotResults.get(key);
            if (inScreenShot) {
                adapter.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownTV.setVisibility(View.VISIBLE);
                        countDownTV.setText(RenrenApplication.getApplication().getResources().getString(R.string.chat_secret_image_looked));
                        rootImg.setVisibility(View.GONE);
                    }
                });
                // Captured path: sendCaptureScreenSecret is called, then data3 becomes "destory"
                // and is saved, all inside the DB request.
                DBEvent.sendDbRequest(new SampleDBUIRequest() {
                    @Override
                    public void dbOperation() {
                        ChatMessageModel.sendCaptureScreenSecret(model.getHistory());
                        model.getHistory().data3 = "destory";
                        model.getHistory().save();
                    }

                    @Override
                    public void onDbOperationFinishInUI() {

                    }
                });
            } else {
                // shotResults holds false for this key: the read notice is sent as for a normal
                // view.
                adapter.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownTV.setVisibility(View.VISIBLE);
                        countDownTV.setText(RenrenApplication.getApplication().getResources().getString(R.string.chat_secret_image_looked));
                        rootImg.setVisibility(View.GONE);
                    }
                });
                markReadAndDestroy(model);
            }
        } else {
            // No screenshot entry for this key is handled like a normal view.
            adapter.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countDownTV.setVisibility(View.VISIBLE);
                    countDownTV.setText(RenrenApplication.getApplication().getResources().getString(R.string.chat_secret_image_looked));
                    rootImg.setVisibility(View.GONE);
                }
            });
            markReadAndDestroy(model);
        }
        adapter.notifyDataSetChanged();
    }

    private void handleTouchRelease(ChatListAdapter adapter, final ChatMessageModel model, final TextView countDownTV, final View rootImg, final String key, View outView) {
        if (popupWindow != null && popupWindow.isShowing()) {
            playHideAnimation(adapter, model, countDownTV, rootImg, key, outView);
        } else {
            showReadImage(adapter, model, countDownTV, rootImg, key);
        }
    }

    /**
     * Mark unread image as read and destroy
     * @param model
     */
    final void markReadAndDestroy(final ChatMessageModel model) {
        // Inside the DB request it sends the history request, sets data3 to "destory", attaches a
        // ReadSecretMessageSendImpl as the model's send callback and saves, so the destroyed state
        // is persisted after the notice is issued.
        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            @Override
            public void dbOperation() {
                ChatMessageModel.sendHistoryRequest(model.getHistory());
                model.getHistory().data3 = "destory";
                ReadSecretMessageSendImpl  readSecretMessageSendImpl = new ReadSecretMessageSendImpl();
                model.setSendCallBack(readSecretMessageSendImpl);
                model.getHistory().save();
            }

            @Override
            public void onDbOperationFinishInUI() {
            }
        });
    }

    /**
     * Plays the shrink animation on the shared popup image. The duration is set to 400 ms and
     * fill-after keeps the last frame. At the end the popup is dismissed 100 ms later. With a null
     * outView (countdown path) the message is then finished through showReadImage, and with a view
     * (touch release) that view only loses focus, so the message stays unread.
     */
    final void playHideAnimation(final ChatListAdapter adapter, final ChatMessageModel model, final TextView countDownTV, final View rootImg, final String key, final View outView) {
        Animation animation = AnimationUtils.loadAnimation(RenrenApplication.getApplication(), R.anim.chat_secret_image_scale);
        animation.setDuration(400);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The popupWindow field must still be non-null when this delayed dismiss
                        // runs.
                        popupWindow.dismiss();
                    }
                }, 100);
                if (outView == null) {
                    showReadImage(adapter, model, countDownTV, rootImg, key);
                } else {
                    outView.clearFocus();
                }

            }
        });
        imageView.startAnimation(animation);
    }

    /**
     * Mark image as destroyed after a screenshot
     * @param model
     */
    private void markDestroyed (final ChatMessageModel model) {
        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            @Override
            public void dbOperation() {
                ChatMessageModel.sendCaptureScreenSecret(model.getHistory());
                model.getHistory().data3 = "destory";
                model.getHistory().save();
            }

            @Override
            public void onDbOperationFinishInUI() {
            }
        });
    }

    /**
     * Sets STATE_LOADING before checking the url, then tags the target with the url, tries the
     * loader's cache, and falls back to an asynchronous load whose callbacks set the final state.
     */
    public final void loadSecretImage(final ImageView target, final String url) {
        loadState = STATE_LOADING;
        if (!TextUtils.isEmpty(url)) {
            // The tag marks which url the shared image view should show; a response whose url no
            // longer matches the tag is not drawn.
            target.setTag(url);
            ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);
            ImageLoader.TagResponse response = new ImageLoader.TagResponse(url) {

                @Override
                protected final void onTaggedBitmap(final Bitmap bitmap, Object tag) {
                    String destTag = (String) tag;
                    // STATE_LOADED is set only when a bitmap arrives, even if the tag no longer
                    // matches. Only the drawing is skipped then. A null bitmap counts as failed.
                    loadState = bitmap != null ? STATE_LOADED : STATE_FAILED;
                    // All three must hold: the response belongs to this url, the view is still
                    // tagged with it, and a bitmap arrived. Otherwise another row's load has taken
                    // over the shared view and this bitmap is dropped.
                    if (destTag.equals(url) && destTag.equals(target.getTag()) && bitmap != null) {
                        // The bitmap is set through a post to the application handler rather than
                        // directly inside the callback.
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                target.setImageBitmap(bitmap);
                            }
                        });
                    }
                }

                @Override
                public final void onFailure() {
                    Methods.showToast("图片下载失败，请再次长按下载", false);
                    // FAILED lets the next long press show the retry toast and start the load
                    // again.
                    loadState = STATE_FAILED;
                }

                private void applyBitmap(final Bitmap bitmap, String tag){
                    String destTag = tag;
                    loadState = STATE_LOADED;
                    if (destTag.equals(url) && destTag.equals(target.getTag()) && bitmap != null) {
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                target.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            };
            // A cache hit is drawn at once, which lets the long-press path fill the popup
            // immediately after showing it.
            Bitmap cacheBitmap = imageLoader.fetchBitmap(request);
            if (cacheBitmap != null) {
                loadState = STATE_LOADED;
                target.setImageBitmap(cacheBitmap);
            } else {
                imageLoader.loadWithoutView(request, response);
            }
        }
    }

    /**
     * Requests the image info of the message and updates its state
     */
    private void requestImageUrl(final String key, final ChatMessageModel model, final TextView countDownTV, final View rootImg, final View surroundImg) {
        // Fetches the image info for a key. The response's "content" field is itself a JSON string
        // and is parsed a second time, and the numeric "status" selects what happens to the
        // message. All model and view updates run on the UI thread and end with a save.
        INetResponse callBack = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                // checkResponse receives the response cast to JsonObject before the null test is
                // reached.
                if (Methods.checkResponse(request,(JsonObject) response) && response != null) {
                    JsonObject result = (JsonObject) response;
                    String tmp = result.getString("content");
                    final JsonObject json = (JsonObject) JsonParser.parse(tmp);
                    final int status = (int) result.getNum("status");
                    // The url, play-time, view and state updates all run on the UI thread.
                    listAdapter.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null parse skips the url and playtime but still applies the status
                            // branch.
                            if (json != null) {
                                final String url = json.getString("originalsrc");
                                // For example, a playtime of 5 sets secretTime to 5 and data4 to
                                // "5", which the long-press handler parses back later.
                                secretTime = (int) json.getNum("playtime");
                                model.getHistory().data4 = ("" + secretTime);
                                if (url != null) {
                                    model.getHistory().data0 = url;
                                    // Only status 1 starts the preload; other statuses just store
                                    // the url.
                                    if (status == 1) {
                                        loadSecretImage(imageView, url);
                                    }
                                }
                            }
                            // Status 1 marks the message unread and shows the hint with the
                            // magnifier. Status 2 marks it destroyed and hides the image part.
                            // Status 0 does the same and also overwrites data0, so the url is no
                            // longer empty and the next bind does not request it again.
                            if (status == 1) {
                                model.getHistory().data3 = "unread";
                                countDownTV.setText(
                                        RenrenApplication.getApplication().getResources()
                                                .getString(R.string.chat_secret_image_hint));
                                countDownTV.setVisibility(View.VISIBLE);
                                surroundImg.setVisibility(View.VISIBLE);
                            } else if (status == 2) {
                                model.getHistory().data3 = "destory";
                                countDownTV.setVisibility(View.VISIBLE);
                                countDownTV.setText(
                                        RenrenApplication.getApplication().getResources()
                                                .getString(R.string.chat_secret_image_looked));
                                rootImg.setVisibility(View.GONE);
                            } else if (status == 0) {
                                model.getHistory().data3 = "destory";
                                model.getHistory().data0 = "destory";
                                model.getHistory().save();
                                countDownTV.setVisibility(View.VISIBLE);
                                countDownTV.setText(
                                        RenrenApplication.getApplication().getResources()
                                                .getString(R.string.chat_secret_image_looked));
                                rootImg.setVisibility(View.GONE);
                            }
                            // Saves on every path, so the url and data4 are kept even for a status
                            // outside 0, 1 and 2.
                            model.getHistory().save();
                        }
                    });
                }
            }
        };
        // Sends the request for the message key; the callback above runs when the response
        // arrives.
        ServiceProvider.getSecretImageInfo(callBack, key);
    }

}
