/*
 * Screen that shows a group's name, number, avatar and QR code and lets the user save or share the
 * QR picture. createContentView reads the group from the arguments, wires the views and the two
 * buttons, leaves both buttons unclickable and shows a loading flipper. onAnimationStart then
 * loads the avatar and requests the QR URL; the callbacks load the image and, on success, enable
 * the buttons. Saving writes the drawn barcode layout as a JPEG under DCIM/Camera. Sharing goes
 * through the share publisher, whose picked path returns through uiHandler and is uploaded by
 * sendBarcode.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeShareBarcode;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

public class LbsGroupManageBarcodeFragment extends BaseFragment {

	private static int requestCode = 1;

	static String TAG = "GroupManageGroupBarcodeFragment";

	/**
	 * Read from the group_id argument; used by the QR request, by the upload and in the saved
	 * file's name.
	 */
	long groupId;

	private String groupName = "";

	private String avatarUrl = "";

	private String groupNumber = "";

	/**
	 * Set from divcode_url by the response runnable and may become null there.
	 */
	String qrUrl = "";

	/**
	 * Set by the image listener once the QR image loads; a non-null value is what allows saving.
	 */
	Bitmap qrBitmap = null;

	/**
	 * Drawing cache of barcodeLayout captured on save; it is preferred over qrBitmap because it
	 * covers the whole barcode layout rather than the QR image alone.
	 */
	Bitmap cachedBitmap = null;

	private ViewGroup rootView;

	/**
	 * 装载二维码的layout
	 */
	LinearLayout barcodeLayout;

	/**
	 * 头像框
	 */
	private AutoAttachRecyclingImageView avatarView;

	/**
	 * 名字和号码文本内容框
	 */
	private TextView nameView;

	private TextView numberView;

	/**
	 * 二维码图片框
	 */
	AutoAttachRecyclingImageView qrView;

	/**
	 * 两个按键
	 */
	Button saveButton;

	Button shareButton;

	private Handler handler;

	/**
	 * Creating uiHandler here means it exists before any share click, and it is bound to the
	 * application's main looper whatever thread constructs the fragment.
	 */
	public LbsGroupManageBarcodeFragment() {
		handler = new Handler();
		uiHandler = new LbsGroupManageBarcodeFragment$5(this, RenrenApplication.getApplication().getMainLooper());
	}

	/**
	 * 显示二维码页面的启动方法
	 * @param context
	 * @param intent
	 */
	public static final void launch(Context context, Bundle intent) {
		// Any other kind of context is ignored and nothing is shown.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).navigateTo(
					LbsGroupManageBarcodeFragment.class, intent, null);
		}
	}

	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so no container is used to resolve the root's layout
		// params.
		rootView = (ViewGroup) getActivity().getLayoutInflater().inflate(
				R.layout.lbs_group_manage_barcode_fragment, null);

		// Must run before the name and number texts are set below, or they would show the empty
		// defaults.
		readArguments();

		barcodeLayout = (LinearLayout) rootView
				.findViewById(R.id.barcode_layout);
		// Lets saveBarcodeToGallery capture the layout as a bitmap through getDrawingCache.
		barcodeLayout.setDrawingCacheEnabled(true);
		avatarView = (AutoAttachRecyclingImageView) rootView
				.findViewById(R.id.avatar);
		nameView = (TextView) rootView.findViewById(R.id.group_name);
		numberView = (TextView) rootView.findViewById(R.id.group_number);
		qrView = (AutoAttachRecyclingImageView) rootView
				.findViewById(R.id.barcode_image);
		saveButton = (Button) rootView.findViewById(R.id.barcode_save);
		shareButton = (Button) rootView.findViewById(R.id.barcode_share);
		// Both stay unclickable until the QR image finishes loading in $7.
		shareButton.setClickable(false);
		saveButton.setClickable(false);
		nameView.setText(groupName);
		numberView.setText(groupNumber);
		bindListeners();

		// The flipper covers the page until the QR load ends in either success or failure.
		attachFlipperView(rootView);
		showFlipperView();

		return rootView;
	}

	/**
	 * 从上级界面接收数据，采用arguments来接收
	 */
	private void readArguments() {
		Bundle bundle = arguments;
		// Without arguments the fields keep their defaults: id 0 and empty strings.
		if (bundle != null) {
			groupId = arguments.getLong("group_id");
			groupName = arguments.getString("group_name");
			avatarUrl = arguments.getString("group_head_img_url");
			groupNumber = arguments.getString("group_number");
		}
	}

	/**
	 * Starts the loading work when the page animation begins: the avatar loads at the large avatar
	 * size with a loading placeholder, and the QR request is sent.
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
		LoadOptions options = new LoadOptions();
		options.loadingResId = R.drawable.recycling_bitmap_loading;
		// The dimension is converted to pixels, truncated to int and used for both width and
		// height.
		int size = (int) getResources2().getDimension(
				R.dimen.lbs_group_list_chat_room_avatar_large_size);
		options.setTargetSize(size, size);
		avatarView.loadImage(avatarUrl, options, null);
		requestQrCode();
	}

	/**
	 * 查找并初始化页面中的各个视图
	 */
	private void findViews() {
		// rootView must already be inflated; this does the same lookups and setup as
		// createContentView.
		barcodeLayout = (LinearLayout) rootView
				.findViewById(R.id.barcode_layout);
		barcodeLayout.setDrawingCacheEnabled(true);
		avatarView = (AutoAttachRecyclingImageView) rootView
				.findViewById(R.id.avatar);
		nameView = (TextView) rootView.findViewById(R.id.group_name);
		numberView = (TextView) rootView.findViewById(R.id.group_number);
		qrView = (AutoAttachRecyclingImageView) rootView
				.findViewById(R.id.barcode_image);
		saveButton = (Button) rootView.findViewById(R.id.barcode_save);
		shareButton = (Button) rootView.findViewById(R.id.barcode_share);
		shareButton.setClickable(false);
		saveButton.setClickable(false);
		nameView.setText(groupName);
		numberView.setText(groupNumber);

	}

	/**
	 * 按键的监听
	 */
	private void bindListeners() {
		saveButton.setOnClickListener(new LbsGroupManageBarcodeFragment$1(this));
		shareButton.setOnClickListener(new LbsGroupManageBarcodeFragment$2(this));

	}

	/**
	 * Asks the server for the QR URL of groupId and passes the success tracking name of the
	 * share-barcode statistic; the reply arrives in $4.
	 */
	private void requestQrCode() {
		ServiceProvider.getGroupQrCode(
				new LbsGroupManageBarcodeFragment$4(this), groupId,
				StatisticsEnum.ClickTypeShareBarcode.success.trackingName,
				false);
	}

	/**
	 * 从ImageView加载二维码
	 * @param url 要加载的图片的位置
	 */
	void loadQrImage(String url) {

		// Default options, with no target size or placeholder set.
		LoadOptions options = new LoadOptions();
		qrView.loadImage(url, options, new LbsGroupManageBarcodeFragment$7(this));

	}

	/**
	 * 保存二维码到相册
	 */
	void saveBarcodeToGallery() {
		// Nothing happens until the QR image has loaded.
		if (qrBitmap != null) {
			// Captures the whole barcode layout, so the saved picture matches what is on screen.
			cachedBitmap = barcodeLayout.getDrawingCache();
			Bitmap bmp = cachedBitmap != null ? cachedBitmap : (qrBitmap != null ? qrBitmap : null);
			if (bmp == null)
				return;
			String state = Environment.getExternalStorageState();
			// Writes only when external storage is mounted; otherwise it shows the no-sdcard
			// string.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				try {
					String sdPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
					String logText = "sdFilePath = " + sdPath;

					File pathDir = new File(sdPath);
					// mkdir creates only the last directory; if it fails, opening the stream below
					// throws, and that exception ends in the error toast.
					if (!pathDir.exists()) {
						pathDir.mkdir();
					}
					// One file per group, for example group 42 gives renren_QrImage_42.jpg, and
					// saving again overwrites it.
					File file = new File(pathDir, "renren_QrImage_" + groupId + ".jpg");

					FileOutputStream out = new FileOutputStream(file);
					// The finally block closes the stream even when compress throws.
					try {
						// Quality 100 is the highest JPEG quality.
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
					} finally {
						out.close();
					}
					// Registers the file so it shows up in the gallery.
					ImageUtil.addToGallery(getActivity(), file.getAbsolutePath());
					// After one successful save the button stays unclickable for the life of this
					// view.
					saveButton.setClickable(false);
					Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.lbs_qr_picture_save_str) + sdPath, true);
				} catch (Exception e) {
					// Any failure while creating, writing or registering the file ends here with
					// the save-error toast.
					Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.save_local_file_error), false);
					e.printStackTrace();
				}

			} else {

				Methods.showToastId(R.string.lbs_send_qr_without_sdcard, false);

			}

		}
	}

	/**
	 * 发送二维码
	 * @param sdPath
	 */
	public final void sendBarcode(String sdPath) {
		// Uploads the file at sdPath for groupId; $6 shows the result toast.
		ServiceProvider.sendGroupQrCode(
				new LbsGroupManageBarcodeFragment$6(this), groupId, sdPath);
	}

	/**
	 * Only a code of 0 counts as success; an error answer (error_code, no code) is not one.
	 */
	static boolean isResponseOk(JsonObject obj) {
		int code = (int) obj.getNum("code");
		// For example, code 0 with error_code 1 gives false.
		return code == 0 && obj.getNum("error_code") == 0;
	}

	/**
	 * Hides the loading flipper on the UI thread through $3, only if it is showing; both the
	 * request failure and the image-load failure paths use it.
	 */
	void runWhenAttached() {
		// 在UI线程中隐藏加载视图
		runOnUiThread2(new LbsGroupManageBarcodeFragment$3(this));
	}

	/**
	 * The $5 handler given to the share publisher; it is set in the constructor.
	 */
	Handler uiHandler;

	@Override
	public final String getTitleText() {

		return getResources2().getString(R.string.violet_my_qr_main);
	}

}
