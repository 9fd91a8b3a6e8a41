/*
 * Inflates the input_publisher layout and looks up its child views once, keeping them in fields so
 * the publisher fragment, the two themes and PhotoShowList all work on the same view tree. All
 * lookups happen in the constructor, so the fields it assigns are ready as soon as the object
 * exists. MessagePublisherTheme and PhotoPublisherTheme reach these views through the fragment's
 * getViews() to toggle panels and set text. PhotoShowList takes its recorder, player, record
 * button and title views from here.
 */
package com.meltavex.concept.android.publisher;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.friends.at.view.HListView;
import com.meltavex.concept.android.miniPublisher.SelectionEditText;
import com.meltavex.concept.android.ui.GifView;

public class InputPublisherViews {
	
	// 输入面板
	public InputPublisherLayout layout;
	public ScrollView scrollView;
	/**
	 * Photo grid inside the scroll area; its setData reads playerView, recorderView, cameraButton,
	 * soundPanel, recordHint and albumTitle of this holder through the fragment.
	 */
	public PhotoShowList photoShowList;
	public LinearLayout contentContainer;
	
	// 输入框
	public SelectionEditText editText;
	private ViewPager viewPager;
	FrameLayout mediaFrame;
	
	public GifView gifView;
	public ImageView pictureView;
	
	/**
	 * Holds atFriendList, which is searched only inside this container rather than in the whole
	 * layout.
	 */
	public LinearLayout atListContainer;
	public HListView atFriendList;
	
	// 工具条
	public LinearLayout topPanel;
	public ListView mainList;
	LinearLayout leftPanel;
	LinearLayout rightPanel;
	public RelativeLayout topBar;
	
	public ImageView photoButton;
	public ImageView soundButton;
	/**
	 * PhotoShowList shows this when the photo list is empty and hides it once photos are set.
	 */
	public ImageView recordHint;
	/**
	 * PhotoShowList uses this view as its record button: it is shown when exactly one photo is set
	 * and no recording exists, and its click opens the recorder panel.
	 */
	public ImageView cameraButton;
	private ProgressBar progressBar;

	/**
	 * MessagePublisherTheme hides this box and unchecks it, so it stays unchecked while hidden.
	 */
	public CheckBox anonymousCheck;
	
	public RelativeLayout bottomBar;
	public CheckBox forwardCheck;
	public TextView hintText;
	public TextView countText;
	
	public TextView sendText;
	
	// 位置栏: leftPanel holds the located place, rightPanel the locating/failed state
	public ImageView locationIcon;
	public TextView locationTextView;
	
	// 表情面板
	public LinearLayout emotionPanel;
	public View emojiBar;
	public View overlay;
	public View panelHint;
	/** Not part of the layout; a tool popup shown over the editor is dismissed with the screen. */
	public PopupWindow toolPanel;
	private EditText titleEdit;
	LinearLayout toolbar;
	private EditText secondaryEdit;
	
	public View divider1;
	public View divider2;
	
	/**
	 * MessagePublisherTheme removes this panel from contentContainer, while PhotoPublisherTheme
	 * sets it visible.
	 */
	public LinearLayout photoPanel;
	public View dividerLine;
	public ImageView clearButton;
	
	// 选择当前的@好友列表
	public LinearLayout atPanel;
	public HListView atList;
	public TextView atCountText;
	
	// 上传语音的界面
	public RelativeLayout soundPanel;
	/**
	 * Set by PhotoPublisherTheme and PhotoShowList.updateTitle to Variables.lastPushId when that
	 * is non-empty and lastPushTime is not -1, otherwise to a fixed album label.
	 */
	public TextView albumTitle;
	private LinearLayout bottomPanel;
	private ImageButton coverEffectBtn;
	public LinearLayout albumPanel;
	public RelativeLayout recordPanel;
	public ImageView deleteButton;
	/**
	 * PhotoShowList slides the recorder in from the bottom, and shows the player once sound data
	 * with a source path and a positive start time exists.
	 */
	public PublisherRecorderView recorderView;
	public PublisherPlayerView playerView;
	private ImageView coverImage;
	
	/**
	 * Inflates with no container, so LayoutInflater builds no layout params for the root from its
	 * XML attributes.
	 */
	private InputPublisherViews(LayoutInflater inflater) {
		this(inflater, null);
	}
	
	/**
	 * The container only supplies layout params for the root: attachToRoot is false, so the caller
	 * must add layout to a parent itself. The root of input_publisher must be an
	 * InputPublisherLayout, or the cast throws ClassCastException.
	 */
	public InputPublisherViews(LayoutInflater inflater, ViewGroup container) {
		// 初始化输入窗口
		layout = (InputPublisherLayout) inflater.inflate(R.layout.input_publisher, container, false);
		
		scrollView = (ScrollView) layout.findViewById(R.id.input_scroll);
		photoShowList = (PhotoShowList) layout.findViewById(R.id.input_photo_panel);
		contentContainer = (LinearLayout) layout.findViewById(R.id.input_content_container);
		
		// 初始化编辑输入框
		editText = (SelectionEditText) layout.findViewById(R.id.input_publisher_edit);
		// Sets the keyboard's action key to Done for this field.
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		mediaFrame = (FrameLayout) layout.findViewById(R.id.input_media_frame);
		gifView = (GifView) layout.findViewById(R.id.gif_view);
		pictureView = (ImageView) layout.findViewById(R.id.input_picture_view);
		
		// 初始化@好友的列表
		atListContainer = (LinearLayout) layout.findViewById(R.id.input_mention_intrinsic);
		// Depends on atListContainer having been found first; a missing container makes this line
		// throw NullPointerException.
		atFriendList = (HListView) atListContainer.findViewById(R.id.input_mention_intrinsic_list);
		
		mainList = (ListView) layout.findViewById(R.id.input_publisher_mainlist);
		
		// 初始化快捷工具条
		topPanel = (LinearLayout) layout.findViewById(R.id.publisher_input_collapse_toolbar);
		topBar = (RelativeLayout) topPanel.findViewById(R.id.publisher_tool_main_container);
		
		photoButton = (ImageView) layout.findViewById(R.id.publisher_icon1);
		soundButton = (ImageView) layout.findViewById(R.id.publisher_icon2);
		recordHint = (ImageView) layout.findViewById(R.id.publisher_icon3);
		cameraButton = (ImageView) layout.findViewById(R.id.publisher_icon4);

		// 初始化匿名选择框
		anonymousCheck = (CheckBox) layout.findViewById(R.id.input_anonymous_check);
		
		// 初始化功能条
		bottomBar = (RelativeLayout) layout.findViewById(R.id.input_bottom_bar);
		
		forwardCheck = (CheckBox) layout.findViewById(R.id.input_forward_check);
		hintText = (TextView) layout.findViewById(R.id.input_hint_textview);
		countText = (TextView) layout.findViewById(R.id.input_text_count);
		// The gray is set in code, so it overrides any text color given for this hint in the XML.
		hintText.setTextColor(Color.GRAY);
		
		sendText = (TextView) layout.findViewById(R.id.input_publisher_send);
		toolbar = (LinearLayout) layout.findViewById(R.id.input_publisher_toolbar);
		
		// 初始化位置栏
		leftPanel = (LinearLayout) layout.findViewById(R.id.input_location_layout);
		rightPanel = (LinearLayout) layout.findViewById(R.id.input_location_error_layout);
		locationIcon = (ImageView) layout.findViewById(R.id.input_location_icon);
		locationTextView = (TextView) layout.findViewById(R.id.input_location_text);
		
		// 初始化表情面板
		emotionPanel = (LinearLayout) layout.findViewById(R.id.input_emotion_panel);
		emojiBar = layout.findViewById(R.id.input_emoji_bar);
		overlay = layout.findViewById(R.id.input_emotion_overlay);
		panelHint = layout.findViewById(R.id.input_emotion_hint);
		
		divider1 = layout.findViewById(R.id.input_publisher_divider);
		divider2 = layout.findViewById(R.id.input_publisher_divider2);
		
		photoPanel = (LinearLayout) layout.findViewById(R.id.input_publisher_photo_panel);
		dividerLine = layout.findViewById(R.id.input_bottom_line);
		clearButton = (ImageView) layout.findViewById(R.id.input_publisher_clean_button);

		// 初始化@好友面板
		atPanel = (LinearLayout) layout.findViewById(R.id.input_mention_panel);
		atList = (HListView) atPanel.findViewById(R.id.input_mention_list);
		atCountText = (TextView) atPanel.findViewById(R.id.input_text_count_mention);
		// The cast requires atPanel's parent to be a RelativeLayout; ALIGN_PARENT_BOTTOM pins the
		// panel to the bottom edge of that parent.
		RelativeLayout.LayoutParams alignParams = (RelativeLayout.LayoutParams) atPanel.getLayoutParams();
		alignParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Setting the changed params back makes the view request a new layout, so the added rule
		// takes effect.
		atPanel.setLayoutParams(alignParams);
		
		// 初始化语音面板
		soundPanel = (RelativeLayout) layout.findViewById(R.id.record_panel_container);
		albumTitle = (TextView) layout.findViewById(R.id.text_title);
		albumPanel = (LinearLayout) layout.findViewById(R.id.teach_title_soundclub);
		recordPanel = (RelativeLayout) layout.findViewById(R.id.recorder_panel);
		layout.findViewById(R.id.music_info_panel);
		deleteButton = (ImageView) layout.findViewById(R.id.delete_recoder);
		layout.findViewById(R.id.music_player_panel);
		
		recorderView = (PublisherRecorderView) layout.findViewById(R.id.recorder_view);
		playerView = (PublisherPlayerView) layout.findViewById(R.id.player_view);
		
	}
}
