/*
 * Builds and runs a modal dialog that shares one feed item (held in a MessageHistory's feedTalk)
 * into chat, with an optional comment. A caller first picks a target with one of the set*Target
 * methods, then shows the dialog; onCreate fills the layout branch that matches the share type and
 * starts any image load. Send delivers the feed, then the comment, to a session, a room, one
 * contact, or a room created from several contacts. Room creation and keyboard-driven resizing
 * both report back through sizeHandler, which applies the results on the handler's looper thread.
 */
package com.meltavex.concept.android.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Variables;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import android.view.WindowManager;

public class FeedShareDialog extends Dialog {

    /**
     * Static, so every instance shares it. onCreate sets it from the share_dialog_height
     * dimension, and SizeHandler compares reported heights against it.
     */
    public static int normalSize = 0;
    private View progressView;

    private View headerView;
    private View photoGroupView;
    private View titleGroupView;
    private View singleImageView;
    private View multiImageView;
    private View videoView;
    private View footerView;

    private Button cancelButton;
    private Button sendButton;
    private TextView shareTitleText;
    private View shareLabelView;
    private ImageView shareIconView;
    EditText commentEdit;
    Context context;
    private LayoutInflater inflater;
    MessageHistory history;
    private int shareType;
    /**
     * Built in the field initializer, so it binds to the looper of the thread that constructs the
     * dialog. Resize messages and the room-creation callbacks are all run through it.
     */
    public Handler sizeHandler = new SizeHandler(this);

    FeedShareDialogResizeFrameLayout resizeLayout;

    Session session;
    ArrayList selectedContacts;
    Room room;
    private long pendingId;
    private ImageLoader imageLoader;
    /**
     * Set only by the set*Target methods. onCreate checks it, so one of them must be called before
     * the dialog is shown.
     */
    private boolean dataReady = false;
    /**
     * normalLayoutParams is the resize layout's own params from the XML. resizedLayoutParams
     * copies its margins and starts at FILL_PARENT height; a what == resizeWhat message later
     * replaces that height.
     */
    public FrameLayout.LayoutParams normalLayoutParams;
    public FrameLayout.LayoutParams resizedLayoutParams;

    /**
     * True while resizeLayout uses normalLayoutParams. SizeHandler's what 2 branch reads and
     * updates it, so a grow event is acted on once before a shrink can restore the normal params.
     */
    boolean isNormalLayout = true;
    /**
     * SizeHandler compares the reset case with the literal 0 and the resize case with resizeWhat.
     * Changing resetWhat alone therefore has no effect.
     */
    public int resetWhat = 0;
    public int resizeWhat = 1;
    ;

    public FeedShareDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    /**
     * Each set*Target call fills a different target field and leaves the others alone. The send
     * listener checks session, then room, then selectedContacts, so after several calls the first
     * non-null target in that order wins.
     */
    public final void setContactsTarget(MessageHistory history, int shareType, long pendingId, ArrayList selectedContacts) {
        this.history = history;
        this.shareType = shareType;
        this.selectedContacts = selectedContacts;
        this.dataReady = true;
    }

    public final void setSessionTarget(MessageHistory history, int shareType, long pendingId, Session session) {
        this.history = history;
        this.shareType = shareType;
        this.session = session;
        this.dataReady = true;
    }

    public final void setRoomTarget(MessageHistory history, int shareType, long pendingId, Room room) {
        this.history = history;
        this.shareType = shareType;
        this.room = room;
        this.dataReady = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without a target, the dialog dismisses itself and returns before setContentView, so none
        // of the view fields below are assigned.
        if (!dataReady) {
            dismiss();return;
        }super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);

        inflater = LayoutInflater.from(context);
        // The loading view is inflated with no parent. showLoading and hideLoading only toggle its
        // visibility.
        progressView = inflater.inflate(R.layout.loading_view, null);
        progressView.setFocusable(true);
        // The listener returns true for every touch, so the loading view consumes touches instead
        // of passing them to views behind it.
        progressView.setOnTouchListener(new FeedShareDialogTouchListener(this));

        headerView = findViewById(R.id.share_header);
        photoGroupView = findViewById(R.id.photo_group);
        titleGroupView = findViewById(R.id.title_group);
        singleImageView = findViewById(R.id.single_image);
        findViewById(R.id.share_footer);
        multiImageView = findViewById(R.id.image_title_content);
        videoView = findViewById(R.id.share_video);
        cancelButton = (Button) findViewById(R.id.share_cancel);
        sendButton = (Button) findViewById(R.id.share_send);
        shareTitleText = (TextView) findViewById(R.id.share_title_text);
        shareLabelView = findViewById(R.id.share_label);
        shareIconView = (ImageView) findViewById(R.id.share_icon);
        commentEdit = (EditText) findViewById(R.id.edt_add_title);
        resizeLayout = (FeedShareDialogResizeFrameLayout) findViewById(R.id.resize_layout);
        // This cast requires the resize layout's parent in share_dialog to be a FrameLayout.
        normalLayoutParams = (FrameLayout.LayoutParams) resizeLayout.getLayoutParams();

        resizedLayoutParams = new FrameLayout.LayoutParams(
          (ViewGroup.MarginLayoutParams) normalLayoutParams);
        resizedLayoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
        normalSize = context.getResources().getDimensionPixelSize(R.dimen.share_dialog_height);
        // The custom layout hands old and new heights to this listener, which forwards them to
        // sizeHandler as what 2 messages.
        resizeLayout.setOnLayoutChangeListener(new FeedShareDialogLayoutChangeListener(this, normalSize));

        // The share-type checks are separate ifs, but no value appears in two of them, so at most
        // one branch runs. A type that matches none leaves the sections as the layout inflated
        // them, and the header only becomes visible here.
        if ((this.shareType == 502) ||
          (this.shareType == 2008)) {
            boolean isForward = false;
            this.headerView.setVisibility(View.VISIBLE);

            // A null isFoward or the string "0" counts as an original post. Any other value, such
            // as "1", switches to the shared title and shows the icon instead of the label.
            if ((this.history.feedTalk.isFoward != null) &&
              (!this.history.feedTalk.isFoward.equals("0"))) {
                isForward = true;
            }
            if (isForward) {
                this.shareTitleText.setText(
                  context.getString(R.string.share_title_blog_shared,
                                    this.history.feedTalk.userName));
                this.shareIconView.setVisibility(View.VISIBLE);
                this.shareLabelView.setVisibility(View.GONE);
            } else {
                this.shareTitleText.setText(
                  context.getString(R.string.share_title_blog_origin,
                                    this.history.feedTalk.userName));
                this.shareIconView.setVisibility(View.GONE);
                this.shareLabelView.setVisibility(View.VISIBLE);
            }
            TextView bodyText = (TextView) findViewById(R.id.share_text_content_blog);
            SpannableStringBuilder from = LinkAndEmotionParserUtil.getInstance()
              .parseTextWithoutMentions(getContext(), this.history.feedTalk.content);
            // When the link and emotion parser returns null, the raw content is shown instead. The
            // same fallback is repeated in the later text branches.
            if (from != null)
                bodyText.setText(from);
            else {
                bodyText.setText(this.history.feedTalk.content);
            }
        }

        if ((this.shareType == 601) ||
          (this.shareType == 2012)) {
            this.titleGroupView.setVisibility(View.VISIBLE);
            this.shareIconView.setVisibility(View.GONE);
            this.shareLabelView.setVisibility(View.VISIBLE);
            this.shareTitleText.setText(
              context.getString(R.string.share_title_status_origin,
                                this.history.feedTalk.userName));
            TextView photoTitle = (TextView) findViewById(R.id.share_text_title);
            TextView bodyText = (TextView) findViewById(R.id.share_text_content);
            photoTitle.setText(this.history.feedTalk.title);
            SpannableStringBuilder from = LinkAndEmotionParserUtil.getInstance()
              .parseTextWithoutMentions(getContext(), this.history.feedTalk.content);
            if (from != null)
                bodyText.setText(from);
            else {
                bodyText.setText(this.history.feedTalk.content);
            }
        }

        if ((this.shareType == 102) ||
          (this.shareType == 2032) ||
          (this.shareType == 2003)) {
            this.titleGroupView.setVisibility(View.VISIBLE);
            this.shareIconView.setVisibility(View.VISIBLE);
            this.shareLabelView.setVisibility(View.GONE);
            this.shareTitleText.setText(
              context.getString(R.string.share_title_status_shared,
                                this.history.feedTalk.userName));
            TextView photoTitle = (TextView) findViewById(R.id.share_text_title);
            TextView bodyText = (TextView) findViewById(R.id.share_text_content);
            photoTitle.setText(this.history.feedTalk.title);

            SpannableStringBuilder from = LinkAndEmotionParserUtil.getInstance()
              .parseTextWithoutMentions(getContext(), this.history.feedTalk.content);
            if (from != null)
                bodyText.setText(from);
            else
                bodyText.setText(this.history.feedTalk.content);
        }
        // Each image branch assigns imageLoader before calling loadImageIntoView, which relies on
        // that field. A branch added without that assignment would fail on the null loader.
        String imageUrl;
        if ((this.shareType == 701) ||
          (this.shareType == 2038)) {
            this.singleImageView.setVisibility(View.VISIBLE);
            this.shareIconView.setVisibility(View.GONE);
            this.shareLabelView.setVisibility(View.VISIBLE);
            this.shareTitleText.setText(
              context.getString(R.string.share_title_photo_origin,
                                this.history.feedTalk.userName));
            ImageView singleImage = (ImageView) findViewById(R.id.share_single_image_block);
            this.imageLoader = ImageLoaderManager.getInstanceForContext(
              3, getOwnerActivity());

            imageUrl = this.history.feedTalk.mainUrl;
            loadImageIntoView(singleImage, imageUrl);
        }
        if ((this.shareType == 103) ||
          (this.shareType == 2036) ||
          (this.shareType == 2004)) {
            this.singleImageView.setVisibility(View.VISIBLE);
            this.shareIconView.setVisibility(View.VISIBLE);
            this.shareLabelView.setVisibility(View.GONE);
            this.shareTitleText.setText(
              context.getString(R.string.share_title_photo_shared,
                                this.history.feedTalk.userName));
            ImageView singleImage = (ImageView) findViewById(R.id.share_single_image_block);
            this.imageLoader = ImageLoaderManager.getInstanceForContext(
              3, getOwnerActivity());
            imageUrl = this.history.feedTalk.mainUrl;
            loadImageIntoView(singleImage, imageUrl);
        }

        if ((this.shareType == 709) ||
          (this.shareType == 2013)) {
            this.multiImageView.setVisibility(View.VISIBLE);
            this.shareIconView.setVisibility(View.GONE);
            this.shareLabelView.setVisibility(View.VISIBLE);
            this.shareTitleText.setText(
              context.getString(R.string.share_title_multiphoto_origin,
                                this.history.feedTalk.userName));
            ImageView multiImage = (ImageView) findViewById(R.id.share_multi_image_block);
            TextView title = (TextView) findViewById(R.id.share_text_title_m);
            TextView content = (TextView) findViewById(R.id.share_text_content_m);
            this.imageLoader = ImageLoaderManager.getInstanceForContext(
              3, getOwnerActivity());

            imageUrl = this.history.feedTalk.mainUrl;
            loadImageIntoView(multiImage, imageUrl);
            title.setText(this.history.feedTalk.title);
            content.setText(this.history.feedTalk.content);
        }
        if ((this.shareType == 104) ||
          (this.shareType == 2035) ||
          (this.shareType == 2009)) {
            this.multiImageView.setVisibility(View.VISIBLE);
            this.shareIconView.setVisibility(View.VISIBLE);
            this.shareLabelView.setVisibility(View.GONE);
            this.shareTitleText.setText(
              context.getString(R.string.share_title_multiphoto_shared,
                                this.history.feedTalk.userName));
            ImageView multiImage = (ImageView) findViewById(R.id.share_multi_image_block);
            TextView title = (TextView) findViewById(R.id.share_text_title_m);
            TextView content = (TextView) findViewById(R.id.share_text_content_m);
            this.imageLoader = ImageLoaderManager.getInstanceForContext(
              3, getOwnerActivity());

            imageUrl = this.history.feedTalk.mainUrl;
            loadImageIntoView(multiImage, imageUrl);
            title.setText(this.history.feedTalk.title);
            content.setText(this.history.feedTalk.content);
        }

        if ((this.shareType == 110) ||
          (this.shareType == 2006)) {
            this.photoGroupView.setVisibility(View.VISIBLE);
            this.shareIconView.setVisibility(View.VISIBLE);
            this.shareLabelView.setVisibility(View.GONE);
            this.shareTitleText.setText(
              context.getString(R.string.share_title_photo_group_shared,
                                this.history.feedTalk.userName));
            ImageView groupImage = (ImageView) findViewById(R.id.share_photo_image_block);
            TextView photoContent = (TextView) findViewById(R.id.share_text_content_status);
            this.imageLoader = ImageLoaderManager.getInstanceForContext(
              3, getOwnerActivity());

            imageUrl = this.history.feedTalk.mainUrl;
            loadImageIntoView(groupImage, imageUrl);

            SpannableStringBuilder from = LinkAndEmotionParserUtil.getInstance()
              .parseTextWithoutMentions(getContext(), this.history.feedTalk.content);
            if (from != null)
                photoContent.setText(from);
            else
                photoContent.setText(this.history.feedTalk.content);
        }
        if ((this.shareType == 107) || (this.shareType == 2005)) {
            this.videoView.setVisibility(View.VISIBLE);
            this.shareIconView.setVisibility(View.VISIBLE);
            this.shareLabelView.setVisibility(View.GONE);
            this.shareTitleText.setText(
              context.getString(R.string.share_title_video_shared,
                                this.history.feedTalk.userName));
            ImageView videoImage = (ImageView) findViewById(R.id.share_video_image_block);
            TextView videoContent = (TextView) findViewById(R.id.share_text_content_video);
            this.imageLoader = ImageLoaderManager.getInstanceForContext(
              3, getOwnerActivity());

            imageUrl = this.history.feedTalk.mainUrl;
            loadImageIntoView(videoImage, imageUrl);

            SpannableStringBuilder from = LinkAndEmotionParserUtil.getInstance()
              .parseTextWithoutMentions(getContext(), this.history.feedTalk.content);
            if (from != null)
                videoContent.setText(from);
            else {
                videoContent.setText(this.history.feedTalk.content);
            }
        }
        // Type 189 uses the video layout but hides the comment box. It shows the content unparsed.
        if (this.shareType == 189) {
            this.videoView.setVisibility(View.VISIBLE);
            this.shareIconView.setVisibility(View.VISIBLE);
            this.shareLabelView.setVisibility(View.GONE);
            this.shareTitleText.setText(
              context.getString(R.string.share_title_video_shared,
                                this.history.feedTalk.userName));
            ImageView videoImage = (ImageView) findViewById(R.id.share_video_image_block);
            TextView videoContent = (TextView) findViewById(R.id.share_text_content_video);
            this.imageLoader = ImageLoaderManager.getInstanceForContext(
              3, getOwnerActivity());

            imageUrl = this.history.feedTalk.mainUrl;
            loadImageIntoView(videoImage, imageUrl);

            EditText commemtEdit = (EditText) findViewById(R.id.edt_add_title);
            commemtEdit.setVisibility(View.GONE);
            videoContent.setText(this.history.feedTalk.content);
        }

        this.cancelButton.setOnClickListener(new FeedShareDialogCancelListener(this));
        this.sendButton.setOnClickListener(new FeedShareDialogSendListener(this));
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what produces
        // the height changes the resize layout reports. STATE_HIDDEN keeps the keyboard closed
        // when the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * A cached bitmap is shown at once. Otherwise the request is queued, and the response posts
     * the bitmap later only if the view's tag still equals this URL.
     */
    private void loadImageIntoView(ImageView imageView, String url) {
        Bitmap bm;
        // A null or empty URL leaves the view untouched and untagged.
        if (TextUtils.isEmpty(url))
            return;
        // The tag records which URL this view currently wants. FeedShareDialogImageResponse
        // compares against it so that a late response for an older URL is dropped.
        imageView.setTag(url);
        ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);

        ImageLoader.TagResponse response = new FeedShareDialogImageResponse(this, url, url, imageView);
        bm = imageLoader.fetchBitmap(request);
        if (bm != null)
            imageView.setImageBitmap(bm);
        else
            imageLoader.loadWithoutView(request, response);
    }

    /**
     * Both sizes scale with screen density, and the + 0.5F rounds when cast to int. At density
     * 2.0, small = 120*2*0.67+0.5 = 161.3 and large = 268.5.
     */
    private static final float smallImageSize = 120.0F * Variables.density * 0.67F + 0.5F;
    private static final float largeImageSize = 200.0F * Variables.density * 0.67F + 0.5F;

    /**
     * Very wide or very tall bitmaps get a fixed large-by-small box. Other bitmaps keep their
     * aspect ratio with the longer side set to largeImageSize. At density 2.0, a 600x300 bitmap
     * has a ratio of 2 > 5/3, so the box is 268x161. A 400x300 bitmap has ratio 0.671 < ratio2
     * 0.895, so the box is 268 by 268.5*300/400 = 201.
     */
    private static void fitBitmapIntoView(Bitmap bitmap, ImageView imageView) {
        // A null bitmap or view leaves the layout unchanged.
        if ((bitmap == null) || (imageView == null))
            return;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        float ratio = largeImageSize / width;
        float ratio2 = largeImageSize / height;
        float realW, realH;
        if (width / height > 5.0 / 3.0) {
            realW = largeImageSize;
            realH = smallImageSize;
        } else if (height / width > 5.0 / 3.0) {
            realH = largeImageSize;
            realW = smallImageSize;
        } else if (ratio < ratio2) {
            realW = largeImageSize;
            realH = largeImageSize * height / width;
        } else {
            realH = largeImageSize;
            realW = largeImageSize * width / height;
        }
        // CENTER_CROP fills the computed box, cropping any overflow instead of letting it be
        // shown.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = (int) realH;
        layoutParams.width = (int) realW;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Runs when more than one contact is selected. FeedShareDialogCreateRoom receives the server
     * reply, and FeedShareDialogRoomCreated then sends the feed and comment into the new room.
     */
    protected final void createGroupAndSend() {
        FeedShareDialogCreateRoom callback = new FeedShareDialogCreateRoom(this, this.selectedContacts);
        ResponsableNodeMessage requestNode = new FeedShareDialogRoomRequest(this, CreateRoom.createRoomNode(this.selectedContacts), callback);

        // The loading view is made visible before send, so a quick reply's hideLoading cannot run
        // ahead of it.
        showLoading();
        requestNode.send();
    }

    private void showLoading() {
        this.progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Guarded because the callbacks can arrive when onCreate returned early and never inflated the
     * view.
     */
    public final void hideLoading() {
        if (this.progressView != null)
            this.progressView.setVisibility(View.GONE);
    }

    /**
     * Builds an outgoing record addressed by sessionId. SINGLE and GROUP set the source, and GROUP
     * also attaches this.room; any other source leaves source and room unset. The message text
     * goes into data0.
     */
    public final MessageHistory createMessage(long sessionId, String message, MessageType type, MessageSource source) {
        MessageHistory history = new MessageHistory();
        history.type = type;

        if (source == MessageSource.SINGLE) {
            history.source = MessageSource.SINGLE;
        } else if (source == MessageSource.GROUP) {
            history.source = MessageSource.GROUP;
            history.room = this.room;
        }

        history.status = MessageStatus.SEND_ING;
        history.direction = MessageDirection.SEND_TO_SERVER;
        history.sessionId = String.valueOf(sessionId);
        history.data0 = message;
        history.fname = Variables.userName;

        Contact user = Contact.getContact(
          String.valueOf(Variables.userId),
          Variables.userName, Variables.headUrl);
        // If the first lookup returns null, the same lookup is tried once more with identical
        // arguments. The speaker can still end up null.
        if (user != null) {
            history.speaker = user;
        } else {
            history.speaker = Contact.getContact(
              String.valueOf(Variables.userId),
              Variables.userName, Variables.headUrl);
        }

        return history;
    }

    /**
     * Histories of any type other than FEED_TO_TALK come back unchanged. For FEED_TO_TALK, the
     * routing and sender fields are set for the new target.
     */
    public final MessageHistory forwardFeedHistory(MessageHistory sourceHistory, long sessionId, MessageSource source) {
        MessageHistory history = sourceHistory;
        if (history.type == MessageType.FEED_TO_TALK) {
            // A history that already has a session gets a fresh record, so its own fields are not
            // overwritten. Its feedTalk object is still shared, not copied. A history without a
            // session is filled in place.
            if (history.sessionId != null) {
                history = new MessageHistory();
                history.type = MessageType.FEED_TO_TALK;
                history.feedTalk = new FeedTalk();
                history.feedTalk = sourceHistory.feedTalk;
            }

            if (source == MessageSource.SINGLE) {
                history.source = MessageSource.SINGLE;
            } else if (source == MessageSource.GROUP) {
                history.source = MessageSource.GROUP;
                history.room = this.room;
            }

            history.status = MessageStatus.SEND_ING;
            history.direction = MessageDirection.SEND_TO_SERVER;
            history.sessionId = String.valueOf(sessionId);
            history.fname = Variables.userName;

            Contact user = Contact.getContact(
              String.valueOf(Variables.userId),
              Variables.userName, Variables.headUrl);
            if (user != null) {
                history.speaker = user;
            } else {
                history.speaker = Contact.getContact(
                  String.valueOf(Variables.userId),
                  Variables.userName, Variables.headUrl);
            }
        }

        return history;
    }

    /**
     * The feed is always queued. The comment follows as a separate TEXT message only when it is
     * non-null and non-empty; for example, an empty box sends only the feed.
     */
    protected final void sendMessageTo(long sessionId, MessageSource source,
                                 String text) {
        DBEvent.sendDbRequest(new FeedShareDialogFeedSend(this, null, sessionId, source));
        if ((text != null) && (!"".equals(text))) {
            DBEvent.sendDbRequest(new FeedShareDialogTextSend(this, null, sessionId, text, source));
        }
    }

    /**
     * Applies layout changes on the handler's thread. It holds the dialog only weakly, so pending
     * messages do not keep a dismissed dialog reachable.
     */
    public static class SizeHandler extends Handler {
        private WeakReference dialogRef;

        public SizeHandler(FeedShareDialog dialog) {
            this.dialogRef = new WeakReference(dialog);
        }

        public void handleMessage(Message msg) {
            FeedShareDialog dialog = (FeedShareDialog) this.dialogRef.get();
            // what 0 (resetWhat) restores the normal params without touching isNormalLayout. It is
            // sent on every window focus change.
            if (msg.what == 0) {
                dialog.resizeLayout.setLayoutParams(dialog.normalLayoutParams);
            } else if (msg.what == dialog.resizeWhat) {
                int width = msg.arg1;
                dialog.resizedLayoutParams.height = width;
                dialog.resizeLayout.setLayoutParams(dialog.resizedLayoutParams);
            } else if (msg.what == 2) {
                int oldSize = msg.arg1;
                int newSize = msg.arg2;
                if (oldSize < newSize) {
                    String logg = "relayout smaller" + msg.arg1 + " " + msg.arg2 + " " + FeedShareDialog.normalSize;

                    dialog.isNormalLayout = false;
                    dialog.resizeLayout.setLayoutParams(dialog.resizedLayoutParams);
                } else if (!dialog.isNormalLayout && msg.arg1 >= FeedShareDialog.normalSize) {
                    String logg = "relayout normal" + msg.arg1 + " " + msg.arg2 + " " + FeedShareDialog.normalSize;

                    dialog.isNormalLayout = true;
                    dialog.resizeLayout.setLayoutParams(dialog.normalLayoutParams);
                }

            } else {
                // Unknown what values return before invalidate, so nothing is redrawn.
                return;
            }

            dialog.resizeLayout.invalidate();
        }
    }

    /**
     * This is not an Android listener interface. The custom resize layout calls onLayoutChange
     * with plain heights, and getSize returns the height the listener was built with.
     */
    public static class FeedShareDialogLayoutChangeListener {
        private FeedShareDialog dialog;
        private int size = 0;

        public FeedShareDialogLayoutChangeListener(FeedShareDialog dialog, int initialSize) {
            this.dialog = dialog;
            this.size = initialSize;
        }

        public final int getSize() {
            return this.size;
        }

        /**
         * Turns a height change into a what 2 message, leaving all layout decisions to
         * SizeHandler.
         */
        public final void onLayoutChange(int oldh, int h) {
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = oldh;
            msg.arg2 = h;
            this.dialog.sizeHandler.sendMessage(msg);
        }
    }

    /**
     * Both gaining and losing focus post a reset to the normal layout params.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        Message msg = new Message();
        msg.what = 0;
        this.sizeHandler.sendMessage(msg);
    }
}
