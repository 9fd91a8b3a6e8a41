/*
 * Lays out photo thumbnails and an add tile in a four-column grid, and keeps the voice recording
 * controls in step with it, since a recording is allowed only with exactly one photo. setData
 * rebuilds the grid, drops sound data that no longer fits, and posts a runnable that switches the
 * fragment between photo and text mode. updateTitle, the recorder close listener and the player
 * delete listener each end by refreshing the record button, the player and the album title. The
 * keyboard listener and pendingRecordClose make a record tap wait until the keyboard is hidden.
 */
package com.meltavex.concept.android.publisher;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoShowList extends RelativeLayout {
	private int itemSize;
	private int itemSpacing;
	private int sidePadding;
	private int topPadding;
	
	/**
	 * The caller's list of Bitmap objects, stored by reference in setData; recycleBitmaps clears
	 * that same list and then sets this field to null.
	 */
	List photos;
	String soundPath;
	InputPublisherFragment fragment;
	InputPublisherActivity activity;
	boolean keyboardShown = false;
	/**
	 * Set when the record button is tapped while the keyboard is up. After the 101 (hidden) event,
	 * a posted runnable opens the recorder and clears the flag.
	 */
	boolean pendingRecordClose = false;
	
	PublisherRecorderView recorderView;
	PublisherPlayerView playerView;
	ImageView soundButton;
	
	OnItemSelectListener itemSelectListener;
	
	public interface OnItemSelectListener {
		public void onPhotoSelected(int index);
		public void onAddSoundRequested();
	}
	
	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(itemSelectListener != null) {
				Bitmap photo = (Bitmap) v.getTag();
				// The tag holds the Bitmap, so the index is its position in the full photos list.
				// Null or recycled entries got no tile, so this index can differ from the tile's
				// id minus 1000.
				int index = photos.indexOf(photo);
				itemSelectListener.onPhotoSelected(index);
			}
		}
	};
	
	private OnClickListener addClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(itemSelectListener != null) {
				itemSelectListener.onAddSoundRequested();
			}
		}
		
	};
	
	public PhotoShowList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PhotoShowList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Places tiles on a four-column grid by id, which must run contiguously from 1000. 1000 starts
	 * the first row at the side and top padding; 1004 and 1008 start new rows under the tile four
	 * ids earlier; any other id sits right of id - 1 with the same top. Example: 1006 goes right
	 * of 1005, and 1008 goes below 1004.
	 */
	private void addItemView(View view, int id) {
		LayoutParams params = new LayoutParams(itemSize, itemSize);
		// 判断 item 的位置
		if(id == 1000) {
			params.leftMargin = sidePadding;
			params.topMargin = topPadding;
		} else if(id == 1004 || id == 1008){
			params.addRule(ALIGN_LEFT, id - 4);
			params.addRule(BELOW, id - 4);
			params.topMargin = itemSpacing;
		} else {
			params.leftMargin = itemSpacing;
			params.addRule(RIGHT_OF, id - 1);
			params.addRule(ALIGN_TOP, id - 1);
		}
		
		addView(view, params);
	}
	
	// 更新语音状态和相册标题
	final void updateTitle()
	{
		// Posted, so the check runs later on the UI queue. Sound counts as present only when
		// loadData() is non-null, its source path is not empty and startTime is positive.
		this.post(new Runnable() {
			
			@Override
			public void run() {
				//有语音
				if(fragment.loadData()!=null&&!"".equals(fragment.loadData().getSourcePath())&&fragment.loadData().startTime>0)
				{
					final String soundPath="soundPath"+fragment.loadData().getSourcePath();
					
					playerView.setVisibility(View.VISIBLE);
					soundButton.setVisibility(View.GONE);
					playerView.resetView();
					if(!TextUtils.isEmpty(Variables.lastPushId)&&Variables.lastPushTime!=-1)
					{
						fragment.getViews().albumTitle.setText(Variables.lastPushId);
					}else
					{
						fragment.getViews().albumTitle.setText("语音相册");
					}
					
				}else
				{
					// Without sound, the record button is offered only for exactly one photo; a
					// null list or any other count hides it.
					if(photos!=null&&photos.size()==1)
					{
						soundButton.setVisibility(View.VISIBLE);
					}else
					{
						soundButton.setVisibility(View.GONE);
					}
					playerView.setVisibility(View.GONE);
					
					if(!TextUtils.isEmpty(Variables.lastPushId)&&Variables.lastPushTime!=-1)
					{
						fragment.getViews().albumTitle.setText(Variables.lastPushId);
					}else
					{
						fragment.getViews().albumTitle.setText("手机相册");
					}
				}
			}
		});
	}
	
	
	/**
	 * Every call installs a fresh close listener. The recorder then slides up from one own height
	 * below (Y from 1.0 to 0.0 of its height) over 350 ms, is reset and starts recording at once.
	 */
	private void showRecorder()
	{
		recorderView.setOnColseListener(new PublisherRecorderView.RecorderCloseListener() {
			
			@Override
			public final void onRecordClosed(Sound_Pic_Data data) {
				// The recording takes the single photo's path from setData as its name when one
				// was given; it is then stored on the fragment and the title refreshed.
				if(!TextUtils.isEmpty(soundPath))
				{
					data.setName(soundPath);
				}
				fragment.setSoundData(data);
				updateTitle();
			}
		});
		
		// 录音面板从底部滑入
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(350);
		recorderView.startAnimation(animation);
		recorderView.setVisibility(View.VISIBLE);
		recorderView.resetView();
		recorderView.startRecording();
	}
	
	private void setupSoundControls()
	{
		if(!recorderView.isShown())
		{
			soundButton.setVisibility(View.VISIBLE);
		}
		
		soundButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(keyboardShown)
				{
					pendingRecordClose=true;
					fragment.hideKeyboard();
				}else
				{
					showRecorder();
				}
			}
		});
		
		playerView.setPlayerListenner(new PublisherPlayerView$PlayerListener() {
			
			@Override
			public final void onRecordDeleted() {
				fragment.setSoundData(null);
				updateTitle();
			}
		});
		
		
		//监听键盘的显示
		final InputPublisherLayout layout = fragment.getViews().layout;
		layout.setOnKeyboardChangeListener(new InputPublisherLayout.KeyboardChangeListener() {
			
			@Override
			public final void onKeyboardChanged(int state) {
				switch (state) {
				case 100://键盘显示
					keyboardShown = true;
					break;
					
				case 101://键盘隐藏
					keyboardShown = false;
					layout.post(new Runnable() {
						
						@Override
						public void run() {
							if(pendingRecordClose)
							{
								showRecorder();
								pendingRecordClose=false;
							}
						}
					});
					
					break;
				}
			}
		});
		
	}
	
	/**
	 * Recycles every bitmap, then clears the caller's list and drops the reference, so a later
	 * updateTitle sees photos as null and hides the record button. A null or empty list is left as
	 * it is.
	 */
	public final void recycleBitmaps() {
		if(photos == null || photos.size() == 0) {
			return;
		} else {
			for(int i = 0; i < photos.size(); i++) {
				Methods.recycleBitmap((Bitmap) photos.get(i));
			}
			photos.clear();
			photos = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The context must be an InputPublisherActivity or this cast throws. The fragment is taken
		// from it here, so setData and updateTitle can only work after inflation has finished.
		activity = (InputPublisherActivity) getContext();
		fragment = activity.onHideInfo();
		itemSpacing = Methods.dpToPx(3);
		sidePadding = Methods.dpToPx(5);
		topPadding = Methods.dpToPx(10);
		
		// Four tiles and three gaps fill the screen's short side minus both side paddings.
		// Example: with 720 px, 10 px side padding and 6 px spacing, (720 - 20 - 18) / 4 = 170 px,
		// and integer division drops the half pixel.
		itemSize = (Variables.screenShortSide - sidePadding * 2 - itemSpacing * 3) / 4;
	}

	public void setData(List photos, boolean showAddButton, ArrayList paths) {
		playerView = fragment.getViews().playerView;
		recorderView = fragment.getViews().recorderView;
		
		soundButton = fragment.getViews().cameraButton;
		
		removeAllViews();
		this.photos = photos;
		int id = 1000;
		
		// An empty list (not null) leaves the grid empty, drops sound data and posts the switch
		// back to text mode: sound panel hidden, emotion component and keyboard shown, and the
		// status tag set unless this is a group status.
		if(this.photos != null && this.photos.size() == 0) {
			this.post(new Runnable() {
				
				@Override
				public void run() {
					fragment.setSoundData(null);
					updateTitle();
					
					fragment.getViews().soundPanel.setVisibility(View.GONE);
					fragment.getViews().recordHint.setVisibility(View.VISIBLE);
					if(fragment.publisherTag != InputPublisherActivity.TAG_GROUP_STATUS) {
						fragment.setTitleRes(R.string.input_publisher_text_desktitle);
						fragment.setPublisherTag(InputPublisherActivity.TAG_STATUS);
					}
					
					fragment.emotionComponent.setComponentVisible(true);
					fragment.showKeyboard();
					fragment.updateSendButtonState();
					
				}
			});
		} 
		else{
			
			if(this.photos!=null&&this.photos.size()==1)
			{
				
				// With one photo, paths must hold at least one entry. Sound data whose name
				// differs from this path belongs to another photo and is dropped.
				soundPath = (String) paths.get(0);
				
				if(fragment.loadData()!=null&&!soundPath.equals(fragment.loadData().getName()))
				{
					fragment.setSoundData(null);
				}
				
				
				if(!recorderView.isShown())
				{
					soundButton.setVisibility(View.VISIBLE);
				}
				
				soundButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// If the keyboard is up, the recorder waits. Hiding the keyboard leads to
						// the 101 event, whose posted runnable then opens it.
						if(keyboardShown)
						{
							pendingRecordClose=true;
							fragment.hideKeyboard();
						}else
						{
							showRecorder();
						}
					}
				});
				
				playerView.setPlayerListenner(new PublisherPlayerView$PlayerListener() {
					
					@Override
					public final void onRecordDeleted() {
						fragment.setSoundData(null);
						updateTitle();
					}
				});
				
				
				//监听键盘的显示
				final InputPublisherLayout layout = fragment.getViews().layout;
				layout.setOnKeyboardChangeListener(new InputPublisherLayout.KeyboardChangeListener() {
					
					@Override
					public final void onKeyboardChanged(int state) {
						switch (state) {
						case 100://键盘显示
							keyboardShown = true;
							break;
							
						case 101://键盘隐藏
							keyboardShown = false;
							layout.post(new Runnable() {
								
								@Override
								public void run() {
									if(pendingRecordClose)
									{
										showRecorder();
										pendingRecordClose=false;
									}
								}
							});
							
							break;
						}
					}
				});
	
			}
			
			if(this.photos != null && this.photos.size() > 0) {
				if(this.photos.size() == 9) {
					showAddButton = false;
				}
				
				
				// Sound is kept only with a single photo, so more than one photo clears it; at
				// nine photos the add tile is also dropped.
				if(this.photos.size()>1)
				{
					fragment.setSoundData(null);
				}
				
				for(Iterator it = this.photos.iterator(); it.hasNext();) {
					Bitmap bitmap = (Bitmap) it.next();
					// Null or recycled bitmaps get no tile and use up no id, which keeps ids
					// contiguous for addItemView.
					if(bitmap == null || bitmap.isRecycled()) {
						continue;
					} else {
						View item = inflate(getContext(), R.layout.voice_publisher_photo_item, null);
						ImageView imageView = (ImageView) item.findViewById(R.id.photo_item_image);
						imageView.setImageBitmap(bitmap);
						item.setTag(bitmap);
						item.setId(id);
						item.setOnClickListener(itemClickListener);
						addItemView(item, id);
						id++;
					}
				}
			}
			// The add tile always appears when no photo tile was added, a null list included;
			// otherwise only if showAddButton is still true. It takes the next free id, e.g. 1003
			// after three photos.
			if(id == 1000 ? true : showAddButton) {
				View addButton = inflate(getContext(), R.layout.input_publisher_photo_add, null);
				addButton.setOnClickListener(addClickListener);
				addItemView(addButton, id);
			}
			
			updateTitle();
			
			
			this.post(new Runnable() {
				
				@Override
				public void run() {
					// The tooltip is anchored on the first child and marked shown only when
					// showTooltip reports that it was displayed; otherwise a later call tries
					// again.
					if(!SettingManager.getInstance().isPhotoTooltipShown() && activity.showTooltip(getChildAt(0), R.string.input_publisher_photo_tooltip)){
						SettingManager.getInstance().setPhotoTooltipShown(true);
					}
		
					fragment.getViews().soundPanel.setVisibility(View.VISIBLE);
					fragment.getViews().recordHint.setVisibility(View.GONE);
					
					if(fragment.publisherTag != InputPublisherActivity.TAG_GROUP_STATUS) {
						fragment.setTitleRes(R.string.input_publisher_photo_desctitle);
						fragment.setPublisherTag(InputPublisherActivity.TAG_PHOTO);
					}
					
					fragment.emotionComponent.setComponentVisible(false);
					fragment.hideKeyboard();
					fragment.updateSendButtonState();
					
				}
			});
		}
	}
	
	public void setOnItemClickListener(OnItemSelectListener listener) {
		this.itemSelectListener = listener;
	}
	
}
