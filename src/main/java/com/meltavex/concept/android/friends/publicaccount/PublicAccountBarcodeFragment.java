/*
 * Shows a public account's QR code page. The fragment is opened with the account's id, name,
 * description and head-image URL packed into arguments, and unpacks them into a FriendItem. When
 * its entry animation starts, it shows a loading view, fills in the name and head image, and asks
 * the server for the account on a background thread. A successful reply carries the QR image URL,
 * which loadBarcode fetches through the image loader, from cache or by download, and puts on
 * screen on the UI thread while hiding the loading view. The title bar's save button then writes
 * the rendered code area as a JPEG and registers it with the media store, and the pending request
 * handle is shared by the worker thread, the next request and buildState.
 */
package com.meltavex.concept.android.friends.publicaccount;

import com.meltavex.concept.net.NetworkHandleFramework$INetworkHandler;
import com.meltavex.concept.android.service.ServiceProvider$CommunicationProgress;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.NetworkHandleFramework;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Holds the views, the two image loaders and the in-flight request for one account's code page;
 * the view fields are filled only by createContentView2, and the load and save paths use them
 * without null checks.
 */
public class PublicAccountBarcodeFragment extends BaseSecondFragment {

	private ImageLoader qrImageLoader;
	/**
	 * Set on the UI thread only once a QR bitmap has been shown; saveBarcodeImage returns at once
	 * while it is null, so saving works only after the code has loaded.
	 */
	Bitmap barcodeBitmap;
	/**
	 * Last drawing-cache snapshot of barcodeContainer, taken by saveBarcodeImage.
	 */
	Bitmap cacheBitmap;
	private ViewGroup rootView;
	private TextView nameView;
	private ImageLoader headImageLoader;
	private static int requestCount = 1;
	LinearLayout barcodeContainer;
	ImageView barcodeView;
	ImageView headView;
	FriendItem friend;
	/**
	 * Handle of the account request in flight; it is assigned on the worker thread and cancelled
	 * before each new request and by buildState.
	 */
	ServiceProvider$CommunicationProgress communicationProgress;

	public PublicAccountBarcodeFragment() {
	}

	/**
	 * Does nothing for a null activity; friend must be non-null because its getters are called
	 * unguarded. The keys written here are the ones initData reads back.
	 */
	public static void start2(Activity activity, FriendItem friend) {
		if (null == activity) {
			return;
		}
		Bundle args = new Bundle();
		args.putLong("accountId", friend.getUserId());
		args.putString("username", friend.getTitle2());
		args.putString("desc", friend.getDescription());
		args.putString("headUrl", friend.getTitle());
		TerminalIAcitvity.startFragmentWithParams(activity,
				PublicAccountBarcodeFragment.class, args, null);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getResources2().getString(R.string.login_input_empty_error);
		getResources2().getString(R.string.login_username_error);
		qrImageLoader = ImageLoaderManager.getInstanceForContext(
				2, getActivity());
		headImageLoader = ImageLoaderManager.getInstanceForContext(
				1, getActivity());
		initData();
	}

	/**
	 * Reads the arguments written by start2 into a fresh FriendItem; a missing key yields 0 for
	 * the id and null for a string, and the later TextUtils.isEmpty checks skip a null string.
	 */
	private void initData() {
		Bundle args = this.arguments;
		friend = new FriendItem();
		friend.setUserId(args.getLong("accountId"));
		friend.setTitle(args.getString("username"));
		friend.setDescription(args.getString("desc"));
		friend.setDisplayName(args.getString("headUrl"));
	}

	/**
	 * Runs the page's load sequence when the entry animation starts: loading view first, then name
	 * and head image from the FriendItem, then the account request whose reply drives the QR code
	 * load.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		if (hasFlipperView()) {
			showFlipperView();
		}
		if (!TextUtils.isEmpty(friend.getTitle2())) {
			nameView.setText(friend.getTitle2());
		}
		if (!TextUtils.isEmpty(friend.getTitle())
				&& !TextUtils.isEmpty(friend.getTitle())) {
			final String headUrl = friend.getTitle();
			ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(
					headUrl, true);
			// fetchBitmap is tried first so a cached head image is shown synchronously; only a
			// cache miss goes to the asynchronous loadWithoutView.
			final Bitmap bitmap = headImageLoader.fetchBitmap(request);
			if (bitmap != null) {
				headView.setImageBitmap(bitmap);

			} else {

				headImageLoader.loadWithoutView(request,
						new ImageLoader.TagResponse(headUrl) {

							@Override
							protected void onTaggedBitmap(Bitmap bitmap,
									Object tag) {
								if (bitmap != null) {
									final Bitmap myBitmap = bitmap;
									// The view update is posted to the UI thread; a null bitmap
									// leaves the head view as it was.
									runOnUiThread2(new Runnable() {
										public void run() {
											headView.setImageBitmap(myBitmap);
										}
									});
								}
							}

							// A failed head image is ignored, and the page still goes on to
							// request the QR code.
							@Override
							public void onFailure() {
							}
						});
			}
		}
		// Cancels a request still pending from an earlier start so that two replies do not both
		// drive loadBarcode.
		if (communicationProgress != null && communicationProgress.isPending()) {
			communicationProgress.cancel();
		}
        // The account request is started from a new thread, and the handle it returns is stored in
        // communicationProgress from that thread.
        new Thread() {
		@Override
		public void run() {
				INetResponse res = new INetResponse() {
					public void onResponse(INetRequest req, JsonValue res) {
						NetworkHandleFramework.handleResponse(req, res, new NetworkHandleFramework$INetworkHandler() {
			                public void onSuccess(JsonObject object) {
			                    // The reply's two_div_code_url field is the QR image URL handed to
			                    // loadBarcode.
			                    String qrcodeUrl = object.getString("two_div_code_url");
			                    loadBarcode(qrcodeUrl);
			                }

			                public void onError(int errorCode, String msg) {
			                	// Codes -97 and -99 are replaced by a local resource message; any
			                	// other code, for example -1, shows the server's msg text as is.
			                	String message = errorCode == -97 || errorCode == -99
			                			? getResources2().getString(R.string.social_live_status_error_3)
			                			: msg;
			                    NetworkHandleFramework.showErrorDialog(getActivity(), message);
			                }

							@Override
							public void onFinish() {
								// getActivity() returns null once the fragment is detached, so the
								// loading view is hidden only while an activity remains.
								final Activity activity = getActivity();
								if (activity != null) activity.runOnUiThread(new Runnable() {
			                        
			                        @Override
			                        public void run() {
			                        	if(hasFlipperView()) {
											hideFlipperView();
										}
									}
								});		
							}
			            });
					}
				};
				communicationProgress = ServiceProvider.getAccountById(friend.getUserId(), res);
			}
        }.start();
	}

	/**
	 * Runs the same request sequence as onAnimationStart, but fills in the name and head image
	 * through showAccountInfo and does not show the loading view first.
	 */
	private void showAccountInfoAndRequestBarcode() {
		showAccountInfo();
		if (communicationProgress != null && communicationProgress.isPending()) {
			communicationProgress.cancel();
		}
        new Thread() {
		@Override
		public void run() {
				INetResponse res = new INetResponse() {
					public void onResponse(INetRequest req, JsonValue res) {
						NetworkHandleFramework.handleResponse(req, res, new NetworkHandleFramework$INetworkHandler() {
			                public void onSuccess(JsonObject object) {
			                    String qrcodeUrl = object.getString("two_div_code_url");
			                    loadBarcode(qrcodeUrl);
			                }

			                public void onError(int errorCode, String msg) {
			                	String message = errorCode == -97 || errorCode == -99
			                			? getResources2().getString(R.string.social_live_status_error_3)
			                			: msg;
			                    NetworkHandleFramework.showErrorDialog(getActivity(), message);
			                }

							@Override
							public void onFinish() {
								getActivity().runOnUiThread(new Runnable() {
			                        
			                        @Override
			                        public void run() {
			                        	if(hasFlipperView()) {
											hideFlipperView();
										}
									}
								});		
							}
			            });
					}
				};
				communicationProgress = ServiceProvider.getAccountById(friend.getUserId(), res);
			}
        }.start();
	}

	/**
	 * Sets the name only when it is non-empty, and loads the head image through loadHeadImage.
	 */
	private void showAccountInfo() {
		if (!TextUtils.isEmpty(friend.getTitle2())) {
			nameView.setText(friend.getTitle2());
		}
		if (!TextUtils.isEmpty(friend.getTitle())
				&& !TextUtils.isEmpty(friend.getTitle())) {
			loadHeadImage();
		}
	}

	/**
	 * Inflates the page and looks up its views. Enabling the drawing cache on barcodeContainer
	 * lets saveBarcodeImage snapshot the whole container rather than only the code bitmap, and
	 * attachFlipperView wires in the loading view that the show and hide calls use.
	 */
	@Override
	protected View createContentView2(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = ((ViewGroup) inflater.inflate(
				R.layout.public_account_barcode, container, false));
		barcodeContainer = ((LinearLayout) rootView
				.findViewById(R.id.barcode_container));
		barcodeView = ((ImageView) rootView.findViewById(R.id.barcodeView));
		headView = ((ImageView) rootView.findViewById(R.id.headView));
		nameView = ((TextView) rootView.findViewById(R.id.nameView));
		barcodeContainer.setDrawingCacheEnabled(true);
		
		attachFlipperView(rootView);
		return rootView;
	}

	/**
	 * Cancels the account request if one was ever started, whether or not it is still pending.
	 */
	@Override
	public void buildState() {
		if (communicationProgress != null) {
			communicationProgress.cancel();
		}
	}

	/**
	 * Builds an image request for the QR URL and shows the result. It is called from the network
	 * callback, so each view change goes through runOnUiThread, and a detached fragment drops the
	 * result.
	 */
	private void loadBarcode(String QRCodeUrl) {
		final String qrcodeUrl = QRCodeUrl;
		// Anonymous request of type 5 with the URL as its path, resource id 0 and downloading
		// allowed.
		ImageLoader.Request request = new ImageLoader.Request() {
			@Override
			public int getType() {
				return 5;
			}

			@Override
			public String getPath() {
				return qrcodeUrl;
			}

			@Override
			public int getResId() {
				return 0;
			}

			@Override
			public boolean isAllowDownload() {
				return true;
			}

		};
		
		// A cache hit is still posted to the UI thread because this method runs inside the network
		// callback.
		final Bitmap bitmap = qrImageLoader.fetchBitmap(request);
		final Activity activity = getActivity();
		if (bitmap != null) {
			if (activity != null) activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(hasFlipperView()) {
						hideFlipperView();
					}
					// barcodeBitmap is set together with the view so that saveBarcodeImage acts
					// only once a code is on screen.
					barcodeBitmap = bitmap;
					barcodeView.setImageBitmap(bitmap);
				}
			});
		} else {
			qrImageLoader.loadWithoutView(request, new ImageLoader.UiResponse() {
				@Override
				public void showBitmap(final Bitmap bitmap) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(hasFlipperView()) {
									hideFlipperView();
								}
								barcodeBitmap = bitmap;
								barcodeView.setImageBitmap(bitmap);
							}
						});
					}
				}

				@Override
				public void onFailure() {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(hasFlipperView()) {
									hideFlipperView();
								}
								Methods.showToast("下载失败", false);
							}
						});
					}
				}
			});
		}
	}

	@Override
	public View createRightView(Context context, ViewGroup parent) {
		ImageView imageView = TitleBarUtils.createImageView(context,
				R.drawable.common_actionbar_save);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveBarcodeImage();
			}
		});
		return imageView;
	}

	/**
	 * Saves the code page as a JPEG, preferring the drawing cache of barcodeContainer and falling
	 * back to the bare barcodeBitmap when the cache is null.
	 */
	private void saveBarcodeImage() {

		Bitmap bitmap = null;
		// Nothing is saved before a QR bitmap has been shown.
		if (barcodeBitmap == null) {
			return;
		}
		cacheBitmap = barcodeContainer.getDrawingCache();
		if (cacheBitmap != null) {
			bitmap = cacheBitmap;
		} else if (barcodeBitmap != null) {
			bitmap = barcodeBitmap;
		} else {
			return;
		}
		// Without mounted external storage, only a toast is shown and nothing is written.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Methods.showResToast(R.string.word_sd_is_disable);
		} else {
			try {
				String sd = Environment.getExternalStorageDirectory().getPath();

				/* sdFilePath 是要保存的路径，即sd卡目录下的/DCIM/Camera/文件夹 */
				String sdFilePath = sd + "/DCIM/Camera/";
				/* 如果所要保存文件的路径不存在就建立一个路径 */
				File dirFile = new File(sdFilePath);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				/* 要保存的图片文件 */
				File mCurrentPhotoFile = new File(dirFile,
						"renren_QrImage_" + friend.getUserId() + ".jpg");

				// The file name is fixed per account, so saving the same account again overwrites
				// the earlier file; for user id 12345 the name ends in _12345.jpg.
				FileOutputStream fos = new FileOutputStream(mCurrentPhotoFile);

				/* 以jpg格式保存bitmap */
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				/* 关闭输出流 */
				fos.close();

				File file = mCurrentPhotoFile;
				/* 在Activity side加入image到Gallery */
				ContentValues values = new ContentValues();
				// The media store row records the file path, the JPEG type and the current time as
				// both the added and the modified date.
				values.put(MediaStore.Images.Media.DATA, file.getPath());
				values.put(MediaStore.Images.ImageColumns.DESCRIPTION,
						"Image from renren_android");
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.ImageColumns.DATE_ADDED,
						System.currentTimeMillis());
				values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED,
						System.currentTimeMillis());
				getActivity()
						.getContentResolver()
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
				Methods.showToast(RenrenApplication.getApplication()
						.getResources().getString(R.string.word_has_saved_to)
						+ sdFilePath, true);
				// The broadcast asks the system to scan the saved file so the gallery lists
				// the new image.
				getActivity().sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			} catch (Exception e) {
				// Any failure in creating, writing or registering the file lands here with a
				// try-again toast; a file already written stays on disk.
				Methods.showToast(RenrenApplication.getApplication()
						.getResources()
						.getString(R.string.word_save_failed_please_try_again),
						false);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Uses the same cache-first, then asynchronous load as onAnimationStart; a failed load leaves
	 * headView unchanged.
	 */
	private void loadHeadImage() {
		if (!TextUtils.isEmpty(friend.getTitle())) {
			final String headUrl = friend.getTitle();
			ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(
					headUrl, true);
			final Bitmap bitmap = headImageLoader.fetchBitmap(request);
			if (bitmap != null) {
				headView.setImageBitmap(bitmap);

			} else {

				headImageLoader.loadWithoutView(request,
						new ImageLoader.TagResponse(headUrl) {

							@Override
							protected void onTaggedBitmap(Bitmap bitmap,
									Object tag) {
								if (bitmap != null) {
									final Bitmap myBitmap = bitmap;
									runOnUiThread2(new Runnable() {
										public void run() {
											headView.setImageBitmap(myBitmap);
										}
									});
								}
							}

							@Override
							public void onFailure() {
							}
						});
			}
		}
	}
}
