/*
 * Shows one chat or feed image full screen. Static launchers pack small, large and optional local
 * image locations into the intent extras, and some also park the source message in a static field;
 * onCreate reads the extras back. A cached or freshly fetched small image is shown as a preview
 * first. Then the title bar is set up and the full image is loaded from the local file or from the
 * large URL, replacing the preview. The loaded bitmap is kept so the options menu can save it or
 * forward the source message through its chat adapter, and onDestroy clears the shared static
 * message.
 */
package com.meltavex.concept.android.chat;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.img.recycling.BaseImageLoadingListener;
import com.meltavex.concept.android.img.recycling.FailReason;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.img.recycling.RecyclingUtils;
import com.meltavex.concept.android.img.recycling.RecyclingUtils$Scheme;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.photo.PhotoViewAttacher;
import com.meltavex.concept.android.photo.RenrenPhotoView;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.ui.newui.TitleBar;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;

import java.io.File;
import java.io.FileOutputStream;

@ViewMapping(id=R.layout.sh_d)

/**
 * 查看图片大图
 *
 */
public class ChatImageViewActivity extends BaseActivity implements ITitleBar {
	
		@ViewMapping(id=R.id.title_bar)
		TitleBar titleBar;
		
    private String smallUrl;
    /**
     * Shared between the static launchers and the running instance, since the Bundle carries only
     * URLs and flags. launch and launchHidingTitle leave it unchanged, and onDestroy resets it to
     * null. When it is non-null, saving updates this message's history and forwarding sends this
     * message.
     */
    static ChatMessageModel currentMessage;
    private String largeUrl;
    /**
     * Path of a saved copy; when non-empty it is tried before the large URL.
     */
    private String localUrl;
    private RenrenConceptDialog optionsDialog;
    /**
     * True only for launch and launchHidingTitle; it hides the title bar's menu button.
     */
    private boolean fromOthers = false;
    private View menuButton;
    /**
     * Only launchHidingTitle supplies this extra; otherwise Bundle.getBoolean yields false and the
     * title bar is shown.
     */
    private boolean titleHidden = false;
    private ImageLoader imageLoader;
    
	@ViewMapping(id=R.id.rpv_chat)
    RenrenPhotoView mChatPhotoView;

	@ViewMapping(id = R.id.loading_progress)
	ProgressBar loadingProgressBar;
	
	@ViewMapping(id=R.id.preload_img)
	ImageView preloadImageView;
	
	
	/**
	 * Maps the history's data0, data1 and data2 to the small, large and local extras. data2 is
	 * also where saveBitmap records the saved path, so an image saved once reopens from its file.
	 * overridePendingTransition follows startActivity so the zoom animation replaces the default
	 * transition.
	 */
	public static void launchFromMessage(Activity fromActivity,
			ChatMessageModel message) {
		Bundle params = new Bundle();
		currentMessage=message;
		MessageHistory history = message.getHistory();

		params.putString("small_url", history.data0);
		params.putString("large_url", history.data1);
		params.putString("local_url", history.data2);
		params.putBoolean("isFromOthers", false);
		String debugText = "large_url--"+history.data1;
		Intent intent = new Intent(fromActivity, ChatImageViewActivity.class);
		intent.putExtras(params);
		fromActivity.startActivity(intent);
		fromActivity.overridePendingTransition(R.anim.zoom_enter,
				R.anim.zoom_exit);
	}
	
	/**
	 * Passes the feed's high-resolution URL as both small and large, so the preview fetch and the
	 * full load ask for the same address. The local path comes from the model's second extra data,
	 * and the message is parked as in launchFromMessage.
	 */
	public static void launchFromFeed(Activity fromActivity,
			FeedDataModel dataModel) {
		Bundle params = new Bundle();
		currentMessage = dataModel.message;
		MessageHistory history = currentMessage.getHistory();

		params.putString("small_url", dataModel.getHighResUrl());
		params.putString("large_url", dataModel.getHighResUrl());
		params.putString("local_url", dataModel.getExtraData2());
		params.putBoolean("isFromOthers", false);
		String debugText = "large_url--" + history.data1;
		Intent intent = new Intent(fromActivity, ChatImageViewActivity.class);
		intent.putExtras(params);
		fromActivity.startActivity(intent);
		fromActivity.overridePendingTransition(R.anim.zoom_enter,
				R.anim.zoom_exit);
	}

	/**
	 * No local path is passed, so setupTitleBarAndLoadImage goes straight to the large URL, and
	 * only when both URLs are non-empty.
	 */
	public static void launch(Activity fromActivity, String smallUrl,
			String largeUrl) {
		Bundle params = new Bundle();
		params.putString("small_url", smallUrl);
		params.putString("large_url", largeUrl);
		params.putBoolean("isFromOthers", true);
		Intent intent = new Intent(fromActivity, ChatImageViewActivity.class);
		intent.putExtras(params);
		fromActivity.startActivity(intent);
		fromActivity.overridePendingTransition(R.anim.zoom_enter,
				R.anim.zoom_exit);
	}
	
	/**
	 * Same as launch plus hideTitle; with true the title bar stays hidden instead of appearing
	 * after the one-second delay.
	 */
	public static void launchHidingTitle(Activity fromActivity, String smallUrl,
			String largeUrl, boolean hideTitle) {
		Bundle params = new Bundle();
		params.putString("small_url", smallUrl);
		params.putString("large_url", largeUrl);
		params.putBoolean("isFromOthers", true);
		params.putBoolean("hideTitle", hideTitle);
		Intent intent = new Intent(fromActivity, ChatImageViewActivity.class);
		intent.putExtras(params);
		fromActivity.startActivity(intent);
		fromActivity.overridePendingTransition(R.anim.zoom_enter,
				R.anim.zoom_exit);
	}
	
	/**
	 * Set only by the load-complete callbacks, so a save requested before any full load reaches
	 * saveBitmap with null and shows the no-image toast.
	 */
	Bitmap bitmap;
	/**
	 * Once true, later save requests only show the already-saved toast for the rest of this
	 * screen's life.
	 */
	boolean imageSaved = false;
	
	/**
	 * Writes the bitmap as a quality-100 JPEG into a fixed folder under external storage, creating
	 * the folder when missing. The file name is built from the current time in milliseconds. The
	 * file is then registered in the MediaStore images table. Any exception in these steps is
	 * caught and shows the failure toast, leaving imageSaved false.
	 */
	private void saveBitmap(Bitmap bm) {
		try {
			if (bm == null) {
				Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.sh_no_scavane_image), false);
				return;
			}

			ContentValues values = new ContentValues();
			String save_path;
				save_path = Environment.getExternalStorageDirectory()
						+ "/Renren/Image/";
			File save_folder = new File(save_path);
			if (!save_folder.exists()) save_folder.mkdirs();
			File imgFile = new File(save_folder, "renren_"+System.currentTimeMillis()+".jpg");
			FileOutputStream fos = new FileOutputStream(imgFile);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();

			values.put(MediaStore.Images.ImageColumns.DATA, imgFile.getPath());
			values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Image from renren_android");
			values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

			this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			imageSaved = true;
			
			// images opened from others have no chat message to update
			if (currentMessage != null) {
				// Recording the path in data2 lets launchFromMessage pass it as local_url next
				// time.
				currentMessage.getHistory().data2=imgFile.getAbsolutePath();
				currentMessage.getHistory().save();
			}
			
			Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.sh_image_save_successful) +
					save_path, true);
		} catch (Exception e) {
			Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.sh_image_save_failed), false);
			e.printStackTrace();
		}
	}

    /**
     * Missing string keys come back null, which the TextUtils.isEmpty checks later treat as empty.
     */
    private void readExtras(Bundle params) {
    	smallUrl = params.getString("small_url");
    	largeUrl = params.getString("large_url");
    	localUrl = params.getString("local_url");
        fromOthers = params.getBoolean("isFromOthers");
        titleHidden = params.getBoolean("hideTitle");
    }
    
    /**
     * Loads the saved file through the file scheme. If that load fails, it falls back to the
     * network copy at largeUrl. On success it hides the progress bar and the preview and keeps the
     * bitmap for saving.
     */
    private void loadImage (String localUrl, final String largeUrl) {
    	if (TextUtils.isEmpty(localUrl)) {
    		return;
    	}
    	
    	String formattedUrl = RecyclingUtils$Scheme.FILE.wrap(localUrl);
        LoadOptions loadOptions = new LoadOptions();
		loadOptions.loadingResId = R.drawable.shm_cheng_default_bg;
		loadOptions.resetCrop();
		mChatPhotoView.loadImage(formattedUrl, null, new BaseImageLoadingListener() {
			@Override
			public void onLoadFailed(String imageUri,
					RecyclingImageView imageView, LoadOptions loadOptions,
					FailReason failReason) {
				super.onLoadFailed(imageUri, imageView, loadOptions, failReason);

				loadLargeImage(largeUrl);
			}

			@Override
			public void onLoadComplete(String imageUri,
					RecyclingImageView imageView,
					LoadOptions loadOptions, RecyclingBitmapDrawable value) {
				super.onLoadComplete(imageUri, imageView, loadOptions, value);
				Methods.traceDetailed(null, "jdoe", "set bitmap for REAL DOWNLOAD");
				onSearchStarted();
				preloadImageView.setVisibility(View.GONE);
				bitmap = value.getBitmap();
			}
		});
    }
    
    /**
     * Runs the save menu item. It shows the progress bar, saves on the calling thread, then hides
     * the bar one second later through the application handler.
     */
    private void onFriendsLoaded() {
    	if (imageSaved) {
    		Methods.showToastId(R.string.sh_alreay_saved, true);
    	} else {
    		onNetworkError();
			saveBitmap(bitmap);
			RenrenApplication.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onSearchStarted();
				}
			}, 1000);
    	}
    }
    
    /**
     * Runs the forward menu item, only when a source message exists and its session id has an
     * adapter in Variables.sessionMap. The id must parse as a long, or Long.parseLong throws
     * NumberFormatException. Inside the posted runnable the adapter is looked up again, and the
     * activity finishes before the adapter forwards the message.
     */
    private void onLoadFailed() {
    	if (currentMessage != null) {
			final MessageHistory history = currentMessage.getHistory();
			if (Variables.sessionMap.containsKey(Long.parseLong(history.sessionId))) {
				RenrenApplication.getHandler().post(new Runnable() {
					@Override
					public void run() {
						final ChatListAdapter chatAdapter = (ChatListAdapter) Variables.sessionMap.get(Long.parseLong(history.sessionId));
						ChatImageViewActivity.this.finish();
						chatAdapter.forwardMessage(currentMessage);
					}
				});
			}
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used only for the small preview; the full image is loaded through mChatPhotoView.
		imageLoader = ImageLoaderManager.getInstanceForContext(3, ChatImageViewActivity.this);
		View contentView = ViewMapUtil.inflateView(this, (LayoutInflater)getSystemService("layout_inflater"), null);
		setContentView(contentView);
		ClickMapping.bindClicks(contentView, this);
		readExtras(getIntent().getExtras());
		// The progress bar is shown before any load. It is hidden when a full load completes or
		// when the large-URL load fails.
		onNetworkError();
		ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(smallUrl, false);
		// The success path posts to the application handler before touching views. onFailure calls
		// setupTitleBarAndLoadImage directly on whatever thread reports the failure.
		ImageLoader.TagResponse tagBitmap = new ImageLoader.TagResponse(smallUrl) {
			@Override
			protected final void onTaggedBitmap(final Bitmap bitmap, Object tag) {
				postBitmap(bitmap);
			}

			private void postBitmap(final Bitmap bitmap) {
				RenrenApplication.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (null != bitmap) {
							preloadImageView.setImageBitmap(bitmap);
						}
						setupTitleBarAndLoadImage();
					}
				});
			}

			@Override
			public final void onFailure() {
				setupTitleBarAndLoadImage();
			}
		};
		// A cached small image is shown at once. Otherwise it loads asynchronously, and
		// setupTitleBarAndLoadImage runs when the bitmap arrives or the load fails. A null bitmap in
		// onTaggedBitmap still reaches setupTitleBarAndLoadImage.
		Bitmap btmp = imageLoader.fetchBitmap(request);
		if (btmp != null) {
			Methods.traceDetailed(null, "jdoe", "set bitmap for CACHE");
			preloadImageView.setImageBitmap(btmp);
			setupTitleBarAndLoadImage();
		} else {
			imageLoader.loadWithoutView(request, tagBitmap);
		}
		
	}
	
	
	 /**
	  * Chooses the full-image source: the local file first, otherwise the large URL, but only when
	  * the small URL is also non-empty. With neither, nothing loads and the progress bar stays
	  * visible. It then wires the photo view's gestures to the title bar, the options dialog and
	  * closing the screen.
	  */
	 final void setupTitleBarAndLoadImage() {
		titleBar.setTitleBarListener(this);
		if (titleHidden) {
			titleBar.setVisibility(View.GONE);
		} else {
			// A visible title bar appears one second after setup rather than at once.
			RenrenApplication.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					titleBar.setVisibility(View.VISIBLE);
				}
			}, 1000);
		}
		if (!TextUtils.isEmpty(localUrl)) {
			loadImage(localUrl, largeUrl);
		} else {
			if (!TextUtils.isEmpty(largeUrl) && !TextUtils.isEmpty(smallUrl)) {
				loadLargeImage(largeUrl);
			}
		}
		
        mChatPhotoView.setIShowOrHideInfoListener(new RenrenPhotoView.IShowOrHideInfoListener() {
			
			@Override
			public final void onShowInfo() {
				titleBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public final void onHideInfo() {
				titleBar.setVisibility(View.GONE);
			}
		});
    	// The long press opens the options whether or not the menu button is hidden.
    	mChatPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showOptionsDialog();
				return true;
			}
		});
    	mChatPhotoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public final void onViewTap() {
				finishActivity(false);
			}
		});
    	mChatPhotoView.setOnDoubleTapListener(new PhotoViewAttacher.OnDoubleTapListener() {
    		@Override
    		public final void onDoubleTap(boolean b) {
    			if (b) {
    				titleBar.setVisibility(View.GONE);
    			} else {
    				titleBar.setVisibility(View.VISIBLE);
    			}
    		}
		});
	}

	 /**
	  * Shows the loading indicator; onSearchStarted is its counterpart and hides it. Both skip the
	  * call when the bound view is null.
	  */
	 final void onNetworkError() {
		if (null != loadingProgressBar) {
			loadingProgressBar.setVisibility(View.VISIBLE);
		}
	}
	
	private void onSearchStarted () {
		if (null != loadingProgressBar) {
			loadingProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Resetting the static message keeps a later launch or launchHidingTitle from saving into, or
	 * forwarding, a message from an earlier screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (bitmap != null) {
			bitmap = null;
		}
		// Dismissed here because a dialog still showing when its activity is destroyed leaks its
		// window.
		if (optionsDialog != null && optionsDialog.isShowing()) optionsDialog.dismiss();
		currentMessage = null;
		
	}
	 
	@Override
	public final View createTitleView(Context context, ViewGroup parent) {
		return null;
	}
	/**
	 * 弹出长按菜单
	 */
	public final void showOptionsDialog() {
		// Item order matters: the click handler below forwards at position 0 and saves at position
		// 1.
		String[] items = {
		        getString(R.string.sh_shot_box_retransmit),
		        getString(R.string.sh_preview_title_operate_save)
		};
		RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(ChatImageViewActivity.this);
		builder.setTitle(getResources().getString(R.string.sh_preview_title_operate));
        builder.setItems(items, new AdapterView.OnItemClickListener() {
        		@Override
				public void onItemClick(@SuppressWarnings("rawtypes") AdapterView adapter, View view, int position, long id) {
        			switch (position) {
	        			case 0:
	        				onLoadFailed();
	        				break;
	        			case 1:
	        				onFriendsLoaded();
	        				break;
        			}
        		}
        });
        // Kept in a field so onDestroy can dismiss it.
        optionsDialog = builder.create();
        optionsDialog.show();
	}

	@Override
	public final void bindTitleBar(ViewGroup view) {
		view.setBackgroundResource(R.drawable.details_bg);
	}

	/**
	 * Loads from the network into the photo view, with the default image as placeholder. Failure
	 * shows a toast and hides the progress bar. Success hides the bar and the preview and keeps
	 * the bitmap for saving. An empty URL returns without touching the bar.
	 */
	public final void loadLargeImage(final String finalLargeUrl) {
		if (TextUtils.isEmpty(finalLargeUrl)) return;
		
		LoadOptions loadOptions = new LoadOptions();
		loadOptions.loadingResId = R.drawable.image_default_bg;
		loadOptions.resetCrop();
		mChatPhotoView.loadImage(finalLargeUrl, null, new BaseImageLoadingListener() {
			@Override
			public void onLoadFailed(String imageUri,
					RecyclingImageView imageView, LoadOptions loadOptions,
					FailReason failReason) {
				super.onLoadFailed(imageUri, imageView, loadOptions, failReason);

				Methods.showToastId(R.string.sh_image_load_failed, true);
				onSearchStarted();
			}

			@Override
			public void onLoadComplete(String imageUri,
					RecyclingImageView imageView,
					LoadOptions loadOptions, RecyclingBitmapDrawable value) {
				super.onLoadComplete(imageUri, imageView, loadOptions, value);
				Methods.traceDetailed(null, "jdoe", "set bitmap for REAL DOWNLOAD");
				onSearchStarted();
				preloadImageView.setVisibility(View.GONE);
				bitmap = value.getBitmap();
			}
		});
	}

	@Override
	public final View createLeftView(Context context, ViewGroup parent) {
		// 显示图片数量 位置
		TextView numText = TitleBarUtils.createTextView(context);
		// Always reads 1/1 because this screen shows a single image.
		String countText = "1/1";
		numText.setText(countText);
		return numText;
	}
	
	@Override
	public final View createRightView(Context context, ViewGroup parent) {
		
        menuButton = TitleBarUtils.createImageView(context, R.drawable.friends_public_button_function_background);
        menuButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOptionsDialog();
			}
		});
        // Only the button is hidden here; the options dialog can still be opened by a long press.
        if (fromOthers) {
        	menuButton.setVisibility(View.GONE);
        }
        return menuButton;
	}

	@Override
	public final void playTransition(boolean isAnimation) {
		// With false, the PICTURE_SHOW activity animation is played; with true, BaseActivity's own
		// transition runs.
		if (!isAnimation)
			AnimationManager.playActivityAnimation(this, isAnimation, AnimationManager.ActivityAnimationType.PICTURE_SHOW);
		else {
			super.playTransition(isAnimation);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
