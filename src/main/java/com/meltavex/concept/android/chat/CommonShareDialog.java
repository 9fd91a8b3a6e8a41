/*
 * Shows a preview dialog for forwarding one chat message (text, photo, or photo with text) and
 * sends it, with an optional typed note, either to one chat or to a room created for several
 * contacts. One of the setData methods must run before the dialog is shown, because onCreate
 * dismisses itself when there is no data model. onCreate binds views from the model and attaches a
 * layout listener that feeds sizeHandler. It also wires the send button either to
 * createRoomAndSend, which retargets the model to the new room and then calls sendMessage, or to
 * sendMessage directly. sendMessage saves the forwarded copy and the note through database
 * requests, then sends them or first uploads the missing image sizes.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.utils.ImageSendImpl;
import com.meltavex.concept.android.chat.utils.MessageSendCallBack;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.img.ImageUtil;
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
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.network.talk.eventhandler.DBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.AppMsg;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;

public class CommonShareDialog extends Dialog {
	private View textContainer = null;
	private View contentArea = null;
	private View photoContainer = null;
	private View photoTextContainer = null;
	private Button cancelButton = null;
	private Button sendButton = null;
	private TextView titleView = null;
	private TextView noticeView = null;
	private View hintView = null;
	private ImageView placeholderImage = null;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader = null;
	CommonShareDialogDataModel dataModel = null;
	private View overlayView = null;
	/**
	 * Params the frame had when inflated; they are restored on reset and when the layout grows
	 * back past minHeight.
	 */
	public FrameLayout.LayoutParams originalLayoutParams = null;
	/**
	 * Copy of the original params whose height onCreate sets to fill parent; MSG_RESIZE overwrites
	 * that height in place, so later shrinks reuse the new height.
	 */
	public FrameLayout.LayoutParams resizedLayoutParams = null;
	CommonShareDialogResizeFrameLayout resizeLayout = null;
	/**
	 * Pixel threshold read from publish_min_height; a growing layout must reach it before the
	 * original params come back.
	 */
	public int minHeight = 0;
	EditText messageInput = null;
	BaseActivity activity;
	Bundle extras;
	/**
	 * Set by each setData method; while it is false, onCreate dismisses instead of building views.
	 */
	private boolean dataReady = false;
	/**
	 * Source message being forwarded; prepareHistory either fills it in place or copies its app
	 * message into a new record.
	 */
	MessageHistory messageHistory = null;

	/**
	 * Leaves extras and the data model null; the context must be a BaseActivity, or the cast
	 * throws ClassCastException.
	 */
	private CommonShareDialog(Context context) {
		super(context, R.style.common_dialog);
		activity = (BaseActivity) context;
	}
	
	/**
	 * extras are kept only to hand to ThirdAppShareDialog after a send; the same BaseActivity cast
	 * applies.
	 */
	public CommonShareDialog(Context context, Bundle extras) {
		super(context, R.style.common_dialog);
		activity = (BaseActivity) context;
		this.extras = extras;
	}
	
	/**
	 * Each setData method builds the model for one kind of target and marks the data ready;
	 * calling another one later replaces the model.
	 */
	public final void setDataFromRoom(MessageHistory messageHistory,Room room) {
		this.messageHistory = messageHistory;
		dataModel = CommonShareDialogDataModel.createForRoom(messageHistory,room);
		dataReady = true;
	}
	
	public final void setDataFromSession(MessageHistory messageHistory,Session session) {
		this.messageHistory = messageHistory;
		dataModel = CommonShareDialogDataModel.createForSession(messageHistory,session);
		dataReady = true;
	}
	
	public final void setDataFromList(MessageHistory messageHistory,ArrayList contacts) {
		this.messageHistory = messageHistory;
		dataModel = CommonShareDialogDataModel.createForContacts(messageHistory,contacts);
		dataReady = true;
	}
	
	/**
	 * Works only after onCreate has inflated overlayView; before that the field is null.
	 */
	private void showOverlay()
	{
		overlayView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The null check lets room callbacks call this even if onCreate never built the overlay.
	 */
	public final void hideOverlay()
	{
		if(overlayView != null){
			overlayView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the unsaved outgoing TEXT record for the typed note. Speaker and fname come from the
	 * logged-in user in Variables, and sessionId is the target id as text, e.g. 12345 becomes
	 * "12345".
	 */
	public final MessageHistory createTextHistory(final long sessionId, final String message,final MessageType type, final MessageSource source)
	{
	     final MessageHistory item = new MessageHistory() ; 
	     item.type = type ; 
		// Only SINGLE and GROUP set a source; GROUP also attaches the model's room.
		if (source ==  MessageSource.SINGLE)
		{
			item.source = MessageSource.SINGLE;
		}else if(source == MessageSource.GROUP)
		{
			item.source = MessageSource.GROUP;
			item.room = dataModel.room;
		}
		item.status = MessageStatus.SEND_ING;
		item.direction = MessageDirection.SEND_TO_SERVER;
		item.sessionId = String.valueOf(sessionId);
		item.data0 = message;
		item.fname = Variables.userName;
		Contact me = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
		if (me != null) {
			item.speaker = me;
		} else {
			item.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
		}
		return item ; 
	}
	
	/**
	 * Turns the forwarded message into an outgoing record aimed at sessionId, using the same steps
	 * as createTextHistory plus the image paths from the model.
	 */
	public final MessageHistory prepareHistory(MessageHistory history,final long sessionId, final MessageSource source)
	{
		// A history that already has a session is not reused: a fresh APPMSG record takes only its
		// appMsg, so the original stays unchanged. Without a session, the passed object itself is
		// modified and returned.
		if (history.sessionId != null) {
			final MessageHistory database = new MessageHistory() ; 
			database.type = MessageType.APPMSG;
			database.appMsg = new AppMsg();
			database.appMsg = history.appMsg;
			history = database;
		}

		// The local thumbnail and high-resolution paths travel with the record for the upload
		// branches in sendMessage.
		history.data1 = dataModel.thumbPath;
		history.data2 = dataModel.highPath;
		if (source ==  MessageSource.SINGLE)
		{
			history.source = MessageSource.SINGLE;
		}else if(source == MessageSource.GROUP)
		{
			history.source = MessageSource.GROUP;
			history.room = dataModel.room;
		}
		history.status = MessageStatus.SEND_ING;
		history.direction = MessageDirection.SEND_TO_SERVER;
		history.sessionId = String.valueOf(sessionId);
		history.fname = Variables.userName;
		Contact me = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
		if (me != null) {
			history.speaker = me;
		} else {
			history.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
		}
		
		return history;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A setData method must come first; otherwise the dialog dismisses before any view exists,
		// and overlayView stays null.
		if(!dataReady) {
			// 数据还未准备好,不应该调用onCreate
			dismiss();
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_share_popup);
		inflater = LayoutInflater.from(getContext());
		// While shown, the overlay swallows every touch, so the dialog can't be used during room
		// creation.
		overlayView = inflater.inflate(R.layout.public_overlay, null);
		overlayView.setFocusable(true);
		overlayView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		textContainer = findViewById(R.id.only_text_container);
		findViewById(R.id.content_area);
		findViewById(R.id.dialog_feed_area_blog);
		photoContainer = findViewById(R.id.only_photo_container);
		findViewById(R.id.dialog_feed_area_album);
		photoTextContainer = findViewById(R.id.photo_text_container);
		cancelButton = (Button) findViewById(R.id.publish_cancel_button);
		sendButton = (Button) findViewById(R.id.publish_button);
		titleView = (TextView) findViewById(R.id.common_title);
		contentArea = findViewById(R.id.original_divider);
		placeholderImage = (ImageView) findViewById(R.id.common_placeholder);
		hintView = findViewById(R.id.hint_container);
		noticeView = (TextView) findViewById(R.id.notice_text);
		messageInput = (EditText) findViewById(R.id.publish_content);
		resizeLayout = (CommonShareDialogResizeFrameLayout) findViewById(R.id.popup_layout_frame);
		originalLayoutParams = (FrameLayout.LayoutParams) resizeLayout.getLayoutParams();
		// A copy, so switching between the two params never changes the originals; its fill-parent
		// height is what a shrinking layout gets.
		resizedLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) originalLayoutParams);
		resizedLayoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
		minHeight = getContext().getResources().getDimensionPixelSize(R.dimen.publish_min_height);
		// Height changes go to sizeHandler as MSG_LAYOUT_CHANGED; the handler is a field
		// initializer, so it exists before onCreate runs.
		resizeLayout.setOnLayoutChangeListener(new CommonShareDialog$CommonShareDialogLayoutChangeListener(this, minHeight));
		// 绑定内容
		switch (this.dataModel.type) {
		// Only these three types bind content; any other type leaves the content views unbound.
		case ONLY_TEXT: {
			this.textContainer.setVisibility(View.VISIBLE);
			this.titleView.setText(this.dataModel.title);
			hideContentImage();
			TextView textView = (TextView) findViewById(R.id.common_text);
			// Uses the text parsed for links and emoticons when there is one; a null result falls
			// back to the raw description.
			SpannableStringBuilder description = LinkAndEmotionParserUtil.getInstance().parseChatText(getContext(),
					this.dataModel.description);
			if (description != null) {
				textView.setText(description);
			} else {
				textView.setText(this.dataModel.description);
			}

			break;
		}
		case ONLY_PHOTO: {
			this.photoContainer.setVisibility(View.VISIBLE);
			hideContentImage();
			this.titleView.setText(this.dataModel.title);
			ImageView photo = (ImageView) findViewById(R.id.photo);
			// The photo branches create imageLoader, which loadLocalImage and loadHttpImage need;
			// ONLY_TEXT never sets it.
			imageLoader = ImageLoaderManager.getInstanceForContext(3,
					this.getOwnerActivity());
			// The local thumbnail is preferred; lowUrl is passed along too, so a failed local load
			// falls back to the network.
			if (!TextUtils.isEmpty(dataModel.thumbPath)) {
				loadLocalImage(photo, dataModel.thumbPath, dataModel.lowUrl);
			} else if (!TextUtils.isEmpty(dataModel.lowUrl)) {
				loadHttpImage(photo, dataModel.lowUrl);
			}
			break;
		}
		case PHOTO_TEXT: {
			photoTextContainer.setVisibility(View.VISIBLE);
			hideContentImage();// 这里主要是隐藏占位图
			titleView.setText(this.dataModel.title);
			ImageView photoImage = (ImageView) findViewById(R.id.day_image);
			TextView textView = (TextView) findViewById(R.id.day_text);
			// 现在只看是否有小图地址
			imageLoader = ImageLoaderManager
					.getInstanceForContext(3, VarComponent.getActivity());
			if (!TextUtils.isEmpty(dataModel.thumbPath)) {
				loadLocalImage(photoImage, this.dataModel.thumbPath, this.dataModel.lowUrl);
			} else if (!TextUtils.isEmpty(dataModel.lowUrl)) {
				loadHttpImage(photoImage, this.dataModel.lowUrl);
			}
			// 文字内容部分
			SpannableStringBuilder description = LinkAndEmotionParserUtil.getInstance().parseChatText(getContext(),
					this.dataModel.description);
			if (description != null) {
				textView.setText(description);
			} else {
				textView.setText(this.dataModel.description);
			}
			break;
		}
		}
		// 底部按钮部分
		if (this.dataModel.valid) {
			// A valid model shows the source app name in the notice and hides the hint; otherwise
			// the notice is hidden and the hint shown.
			this.noticeView.setVisibility(View.VISIBLE);
			this.hintView.setVisibility(View.GONE);
			this.noticeView.setText(getContext().getString(R.string.ktv_come_from, this.dataModel.appName));
		} else {
			this.noticeView.setVisibility(View.GONE);
			this.hintView.setVisibility(View.VISIBLE);
		}
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消按钮事件
				if (getCurrentFocus() != null) {
					((InputMethodManager) getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				CommonShareDialog.this.dismiss();
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确认转发按钮事件
				String msg = messageInput.getText() == null ? null: messageInput.getText().toString();
				// Several contacts need a room first. Room creation is asynchronous, so the dialog
				// is dismissed below before the room callback runs, and that callback reads
				// messageInput again.
				if(dataModel.multiTarget)
				{
					createRoomAndSend();
				}else{
					long RetargetId = dataModel.targetId;
					String rn = dataModel.targetName;
					sendMessage(RetargetId,dataModel.source,msg);
				}
				if (getCurrentFocus() != null) {
					((InputMethodManager) getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} 
				// Dismissal and the follow-up ThirdAppShareDialog happen on every send without
				// waiting for the send or room result; the new dialog gets the same extras.
				CommonShareDialog.this.dismiss();
				ThirdAppShareDialog third = new ThirdAppShareDialog(activity, extras);
				third.show();
			}
		});
		// ADJUST_RESIZE lets the window shrink when the keyboard appears, which produces the
		// layout changes the size handler reacts to; STATE_HIDDEN keeps the keyboard closed when
		// the dialog opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	/**
	 * Created during field initialization with the no-argument Handler constructor, so it is bound
	 * to the looper of the thread that constructs the dialog; callbacks post UI work through it.
	 */
	public Handler sizeHandler = new CommonShareDialog$SizeHandler(this);
	/**
	 * The size handler compares message codes with these, but tests the literal 0 for the reset
	 * case, so MSG_RESET must stay 0.
	 */
	public int MSG_RESET = 0;
	public int MSG_RESIZE = 1;
	public int MSG_LAYOUT_CHANGED = 2;
	/**
	 * Starts true, so a growth before any shrink does nothing; the handler sets it false on a
	 * shrink and true again on a regrow.
	 */
	boolean sizeExpanded = true;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Any focus change, gained or lost, sends a reset that restores the original params.
		Message msg = new Message();
		msg.what = 0;
		sizeHandler.sendMessage(msg);
	}
	
	//隐藏占位图并显示内容区
	private void hideContentImage() {
		this.placeholderImage.setVisibility(View.GONE);
		this.contentArea.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates a room for the model's contacts while the overlay is up. Success retargets the model
	 * to that room and sends; errors and the failure statuses hide the overlay and show a toast.
	 */
	protected final void createRoomAndSend()
	{
		// 创建聊天室
		CreateRoom response = new CreateRoom(this.dataModel.contacts) {

			// Errors are reported with the server's message, posted through sizeHandler.
			@Override
			public final void onError(XMPPNode node) {
				// 处理错误
				final Iq iq = (Iq) node;
				super.onError(iq);
				sizeHandler.post(new Runnable() {
					@Override
					public void run() {
						CommonShareDialog.this.hideOverlay();
						Methods.showToast(iq.getErrorMsg(), true);
					}
				});
			}
			
			// Every received node is treated as a success result and cast to Iq.
			@Override
			public final void onReceive(XMPPNode node) {
				onSuccess((Iq) node);
			}

			@Override
			public final void onSuccess(Iq iq) {
				// 聊天室创建成功后向聊天室发送分享内容
				super.onSuccess(iq);
				final Room room = createdRoom;
				sizeHandler.post(new Runnable() {

					@Override
					public void run() {
						CommonShareDialog.this.hideOverlay();
						String msg = messageInput.getText() == null ? null: messageInput.getText().toString();
						// roomId must be numeric, or Long.parseLong throws NumberFormatException;
						// e.g. "987" becomes target 987 with the GROUP source.
						dataModel.targetId = Long.parseLong(room.roomId);
						dataModel.targetName = room.roomName;
						dataModel.source = MessageSource.GROUP;
						long RetargetId = dataModel.targetId;
						String rn = dataModel.targetName;
						sendMessage(RetargetId,dataModel.source,msg);
						// Clearing contacts and multiTarget makes the model a single-room target,
						// so any later send goes straight to this room.
						dataModel.contacts.clear();
						dataModel.multiTarget = false;
					}
				});
			}
		};
		ResponsableNodeMessage msg = new ResponsableNodeMessage(CreateRoom.buildRequest(this.dataModel.contacts), response) {
			@Override
			public void onStatusChanged(int status) {
				switch (status) {
				// Statuses 3 and 5 hide the overlay and show the generic server-exception toast;
				// other statuses are ignored.
				case 3:
				case 5:
					sizeHandler.post(new Runnable() {
						@Override
						public void run() {
							CommonShareDialog.this.hideOverlay();
							Methods.showToastId(R.string.base_callback_server_exception, true);
						}
					});
				}
			}

		};
		// The overlay goes up first, so it blocks touches before the request can answer.
		showOverlay();
		msg.send();
	}
	
	/**
	 * Works in two database phases. First, dbOperation builds and saves the records and returns a
	 * ChatMessageModel array of two. Then the UI callback queues a second request that saves and
	 * dispatches the records and finally sends them or uploads images, depending on the content
	 * type.
	 */
	protected final void sendMessage(final long RetargetId, final MessageSource source,final String msg)
	{
		final DBInUiRequest  dbInUiRequest= new DBInUiRequest(null) {
			
			@Override
			public void onDbOperationFinishInUI(Object arg0, Object result) {
				// models[0] is always the forwarded item; models[1] is the note, or null when
				// there is none.
				final ChatMessageModel[] models = (ChatMessageModel[]) result;
				final DBRequest runRequest = new DBRequest(null) {
					
					@Override
					public Object dbOperation(Object arg0) {
						// Each record is saved again and handed to ChatMessageDispatcher before
						// any network send starts.
						models[0].getHistory().save();
						ChatMessageDispatcher.getInstance().dispatchMessage(models[0].getHistory());
						if (models[1] != null) {
							models[1].getHistory().save();
							ChatMessageDispatcher.getInstance().dispatchMessage(models[1].getHistory());
						}
						return models;
					}
					
					@Override
					public void onDbOperationFinish(Object arg0, Object result) {
						final ChatMessageModel[] models = (ChatMessageModel[]) result;
						// In the image branches only the forwarded item gets an ImageSendImpl
						// callback; the note is either sent with no callback or handed to the
						// upload response.
						switch (dataModel.type) {
						case ONLY_TEXT:
							//只是文本消息
							models[0].setSendCallBack((MessageSendCallBack)null);
							models[0].send2();
							if (models[1] != null)
							{
								models[1].setSendCallBack((MessageSendCallBack)null);
								models[1].send2();
							}
							break;

						case ONLY_PHOTO:
							// ONLY_PHOTO chooses by which URLs already exist: both means send at
							// once, one missing means upload the missing size, and none means
							// upload both.
							boolean hasLowUrl = !TextUtils.isEmpty(dataModel.lowUrl);
							boolean hasHighUrl = !TextUtils.isEmpty(dataModel.highUrl);
							if(hasLowUrl&&hasHighUrl)
							{
								//如果有高低图先直接发消息
								ImageSendImpl imageSendImpl = new ImageSendImpl(models[0],null);
								models[0].setSendCallBack(imageSendImpl);
								models[0].send2();
								if (models[1] != null)
								{
									models[1].setSendCallBack((MessageSendCallBack)null);
									models[1].send2();
								}
							}else if (hasLowUrl) 
							{
								// The upload counters below are static and shared by every
								// MultiImageUploadResponse, so each batch resets them before its
								// uploads start.
								final ImageSendImpl imageSendImpl = new ImageSendImpl(models[0], null);
								models[0].setSendCallBack(imageSendImpl);

								//上传大图
								MultiImageUploadResponse.failCount = 0;
								MultiImageUploadResponse.successCount = 0;

								// The high image is decoded to fit within 2048 by 2048 and
								// compressed before upload, while the thumbnail is sent as its raw
								// file bytes.
								byte[] highbyte = ImageUtil.compressToBytes(ImageUtil.decodeScaledBitmap(dataModel.highPath, 2048,2048));
								// Across branches, the first byte matches how many uploads the
								// branch starts (1 here, 2 when both sizes upload), and the second
								// is 2 for the high image and 1 for the thumbnail; models[1] is
								// handed to the response instead of being sent here.
								MultiImageUploadResponse resp = new MultiImageUploadResponse(imageSendImpl, models[0],(byte) 1, (byte) 2,models[1]);
								ServiceProvider.uploadPhotoOnly(resp, highbyte, null, false, null);

							}else if (hasHighUrl) 
							{
								final ImageSendImpl imageSendImpl = new ImageSendImpl(models[0], null);
								models[0].setSendCallBack(imageSendImpl);

								//上传小图
								MultiImageUploadResponse.failCount = 0;
								MultiImageUploadResponse.successCount = 0;

								byte[] lowbyte = Methods.readFileBytes(dataModel.thumbPath);
								MultiImageUploadResponse resp = new MultiImageUploadResponse(imageSendImpl, models[0],(byte) 1, (byte) 1,models[1]);
								ServiceProvider.uploadPhotoOnly(resp, lowbyte, null, false, null);
							}else
							{
								//双发
								byte[] lowbyte = Methods.readFileBytes(dataModel.thumbPath);
								byte[] highbyte = ImageUtil.compressToBytes(ImageUtil.decodeScaledBitmap(dataModel.highPath, 2048,2048));

								final ImageSendImpl imageSendImpl = new ImageSendImpl(models[0], null);
								models[0].setSendCallBack(imageSendImpl);

								MultiImageUploadResponse.failCount = 0;
								MultiImageUploadResponse.successCount = 0;

								// Both uploads share one ImageSendImpl and the freshly reset
								// static counters.
								MultiImageUploadResponse resp1 = new MultiImageUploadResponse(imageSendImpl, models[0],(byte) 2, (byte) 2,models[1]);
								ServiceProvider.uploadPhotoOnly(resp1, highbyte, null, false, null);

								MultiImageUploadResponse resp2 = new MultiImageUploadResponse(imageSendImpl, models[0],(byte) 2, (byte) 1,models[1]);
								ServiceProvider.uploadPhotoOnly(resp2, lowbyte, null, false, null);
							}
							
							break;
						case PHOTO_TEXT:
							// PHOTO_TEXT needs only the low image: a known lowUrl, or no local
							// thumbnail, sends at once; otherwise the thumbnail is uploaded first.
							if (! TextUtils.isEmpty(dataModel.lowUrl)) {
								// 已有图片地址，直接分享
								final ImageSendImpl imageImpl = new ImageSendImpl(models[0], null);
								models[0].setSendCallBack(imageImpl);
								models[0].send2();
								if (models[1] != null)
								{
									models[1].setSendCallBack((MessageSendCallBack)null);
									models[1].send2();
								}
							} else {
								// 没有图片地址，看本地路径是否有值
								if (TextUtils.isEmpty(dataModel.thumbPath)) {
									// With neither a URL nor a local path, the item is sent
									// without uploading anything.
									final ImageSendImpl imageSendImpl = new ImageSendImpl(models[0], null);
									models[0].setSendCallBack(imageSendImpl);
									models[0].send2();
									if (models[1] != null)
									{
										models[1].setSendCallBack((MessageSendCallBack)null);
										models[1].send2();
									}
								} else {
									// 直接上传小图
									MultiImageUploadResponse.failCount = 0;
									MultiImageUploadResponse.successCount = 0;
									final ImageSendImpl imageSendImpl = new ImageSendImpl(models[0], null);
									models[0].setSendCallBack(imageSendImpl);
									byte[] lowbyte = Methods.readFileBytes(dataModel.thumbPath);
									MultiImageUploadResponse resp = new MultiImageUploadResponse(imageSendImpl, models[0],(byte) 1, (byte) 1,models[1]);
									ServiceProvider.uploadPhotoOnly(resp, lowbyte, null, false, null);
								}
							}

							break;
						default:
							break;
						}
					}
				};
				//切换到后台线程
				DBEvent.sendRequest(runRequest);
			}
			
			@Override
			public Object dbOperation(Object arg0) {
				// Runs first: it saves the prepared forwarded record, and saves a TEXT record only
				// when the note is non-empty; e.g. a null or "" note gives {item, null}.
				final ChatMessageModel[] models = new ChatMessageModel[2];
				final MessageHistory item = prepareHistory(messageHistory,RetargetId,source);
				item.save();
				final ChatMessageModel imageInfomodel = new ChatMessageModel(item);
				if (TextUtils.isEmpty(msg)) {
					// 消息内容为空
					models[0] = imageInfomodel ; 
					models[1] = null ; 
				} else {
					// 消息内容不为空
					final MessageHistory secondMsg = createTextHistory(RetargetId,msg,MessageType.TEXT,source);
					secondMsg.save();
					ChatMessageModel item2 = new ChatMessageModel(secondMsg);
					models[0] = imageInfomodel;
					models[1] = item2;
				}
				return models ; 
			}
		};
		// Starts the chain; nothing is saved or sent until the database queue runs this request.
		DBEvent.sendRequest(dbInUiRequest);
	}
	
	//加载本地离线图片
	private void loadLocalImage(final ImageView view, final String path, final String httpUrl) {
		// Tags the view with the path, so a result from an older request is dropped once the view
		// has been retagged.
		if (!TextUtils.isEmpty(path)) {
			view.setTag(path);
			ImageLoader.LocalImageRequest request = new ImageLoader.LocalImageRequest(path);
			ImageLoader.TagResponse response = new ImageLoader.TagResponse(path) {

				// A failed local read falls back to the network URL through the application
				// handler; an empty URL then does nothing.
				@Override
				public final void onFailure() {
					RenrenApplication.getHandler().post(new Runnable() {
						@Override
						public void run() {
							loadHttpImage(view, httpUrl);
						}
					});
				}

				@Override
				protected final void onTaggedBitmap(final Bitmap bitmap, Object tag) {
					final String target = (String) tag;
					// The bitmap is applied only if it exists and the tag still matches both this
					// path and the view's current tag.
					if (target.equals(path) && target.equals(view.getTag()) && bitmap != null) {
						RenrenApplication.getHandler().post(new Runnable() {

							@Override
							public void run() {
								view.setImageBitmap(bitmap);
							}

						});
					}
				}

			};
			// A cached bitmap is set synchronously; otherwise the loader fetches in the background
			// and answers through the response.
			Bitmap bitmap = this.imageLoader.fetchBitmap(request);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				this.imageLoader.loadWithoutView(request, response);
			}
		}
	}

	//加载在线图片
	public final void loadHttpImage(final ImageView view, final String url) {
		if (!TextUtils.isEmpty(url)) {
			view.setTag(url);
			ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);
			ImageLoader.TagResponse response = new ImageLoader.TagResponse(url) {

				// A network failure leaves the view as it is.
				@Override
				public final void onFailure() {

				}

				@Override
				protected final void onTaggedBitmap(final Bitmap bitmap, Object tag) {
					final String target = (String) tag;
					if (target.equals(url) && target.equals(view.getTag()) && bitmap != null) {
						RenrenApplication.getHandler().post(new Runnable() {

							@Override
							public void run() {
								// CENTER_CROP is applied only to bitmaps loaded asynchronously; a
								// cache hit below keeps the view's existing scale type.
								view.setScaleType(ImageView.ScaleType.CENTER_CROP);
								view.setImageBitmap(bitmap);
							}

						});

					}

				}

			};
			Bitmap bitmap = this.imageLoader.fetchBitmap(request);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				this.imageLoader.loadWithoutView(request, response);
			}
		}
	}

}
