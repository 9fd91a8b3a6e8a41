/*
 * Drives a screen that creates a private group from a typed name and a head image. The head comes
 * either from the preset grid, which sets selectedHeadRes, or from an uploaded image whose URLs
 * arrive through LbsPrivateGroupCreateFragment$1 and are shown by loadImage. Submit checks the
 * name, then creates the group at once when the head is already uploaded. Otherwise it uploads the
 * preset drawable and lets LbsPrivateGroupCreateFragment$4$1 store the returned URLs and call
 * createGroup. submitView stays unclickable while a request is in flight.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.util.HashMap;
import com.meltavex.concept.android.R;

public class LbsPrivateGroupCreateFragment extends BaseSecondFragment implements View.OnClickListener {
	/**
	 * Message codes for uploadHandler; LbsPrivateGroupCreateFragment$1 and $2 use the same literal
	 * values.
	 */
	private static final int MSG_UPLOAD_FAILED = 10003;
	private static final int MSG_UPLOADING = 10002;
	private static final int MSG_UPLOAD_SUCCESS = 10001;

	/**
	 * Request code for navigateForResult in launch; LbsPrivateGroupCreateFragment$5$1 forwards the
	 * result under the same 101.
	 */
	private static int REQUEST_CODE = 101;
	/**
	 * Submit control in the title bar; onClick disables it when a submit starts, and each failure
	 * path re-enables it.
	 */
	TextView submitView;
	BaseActivity activity;
	private ViewGroup rootView;
	private Button chooseButton;
	ImageView headImage;
	RelativeLayout headPanel;
	GridView headGrid;
	private EditText nameInput;
	ImageLoader imageLoader;
	private int subType;

	/**
	 * Drawable id of the last preset head tapped; it is decoded and uploaded when headUploaded is
	 * false.
	 */
	int selectedHeadRes;
	/**
	 * Null until a head is picked, and headChosen is only set together with it, so submit reads it
	 * only after a pick. True means uploadedImages already holds URLs for the shown head.
	 */
	Boolean headUploaded;
	/**
	 * Image URLs keyed img_tiny, img_head, img_main and img_large, written by
	 * LbsPrivateGroupCreateFragment$1 or $4$1 and read by createGroup.
	 */
	HashMap uploadedImages;

	// Drops every space character, then trims the rest.
	private static String removeSpaces(String str) {
		char[] chars = str.toCharArray();
		char[] ch2 = new char[chars.length];
		int k = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] != ' ') {
				ch2[k] = chars[i];
				k++;
			}
		}
		return String.valueOf(ch2).trim();
	}

	public LbsPrivateGroupCreateFragment() {
		uploadedImages = new HashMap();

	}

	/**
	 * Only a BaseActivity can navigate here; any other context is ignored.
	 */
	public static void launch(Context context, Bundle args) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).navigateForResult(LbsPrivateGroupCreateFragment.class, args, null, REQUEST_CODE);
		}
	}

	/**
	 * A bitmap returned at once by fetchBitmap is set directly. Otherwise loadWithoutView fetches
	 * it and LbsPrivateGroupCreateFragment$6 applies it, which also marks the head as uploaded and
	 * chosen. A null view or an empty URL does nothing.
	 */
	void loadImage(ImageView view, String imageUrl) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}
		ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(imageUrl, true);
		LbsPrivateGroupCreateFragment$6 response = new LbsPrivateGroupCreateFragment$6(this, imageUrl, view);

		Bitmap bitmap = imageLoader.fetchBitmap(request);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			imageLoader.loadWithoutView(request, response);
		}
	}

	/**
	 * getInt yields 0 when sub_type is absent; createGroup later sends subType.
	 */
	private void restoreState(Bundle args) {
		if (args != null) {
			subType = args.getInt("sub_type");
		}
	}

	private void initHeadGrid() {
		headGrid = (GridView) rootView.findViewById(R.id.private_group_default_head_gridview);
		LbsPrivateGroupCreateFragment$GridItemAdapter adapter = new LbsPrivateGroupCreateFragment$GridItemAdapter(this,
				headResIds, activity);
		headGrid.setAdapter(adapter);
		headGrid.setOnItemClickListener(new LbsPrivateGroupCreateFragment$3(this));
	}

	/**
	 * Registered in createContentView2; onDestroyView unregisters it and clears the field.
	 */
	private BroadcastReceiver uploadReceiver = null;
	Handler uploadHandler = null;
	/**
	 * Set by a preset tap or by an image applied through LbsPrivateGroupCreateFragment$6$1; submit
	 * stops with a toast while it is false.
	 */
	Boolean headChosen = false;
	/**
	 * Tracks headPanel's visibility; every toggle flips it together with setVisibility.
	 */
	Boolean headPanelShown = false;
	// Drawable ids of the preset group heads.
	int[] headResIds = { R.drawable.header_a, R.drawable.header_b, R.drawable.header_c, R.drawable.header_d, R.drawable.header_e, R.drawable.header_f, R.drawable.header_g,
			R.drawable.header_h };

	/**
	 * Runs the same checks as the submit branch of onClick: after spaces and newlines are removed,
	 * the name must be 4 to 20 chars long, and a head must be chosen.
	 */
	private void validateAndSubmit() {
		groupName = nameInput.getText().toString();
		groupName = removeSpaces(groupName);
		groupName = groupName.replace("\n", "");
		if (groupName.length() == 0) {
			Toast.makeText(activity, getResources2().getString(R.string.create_group_name__null), Toast.LENGTH_SHORT).show();
			submitView.setClickable(true);
			return;
		} else if (groupName.length() < 4 || groupName.length() > 20) {
			Toast.makeText(activity, getResources2().getString(R.string.v6_0_freshman_group_name_edit_word_less), Toast.LENGTH_SHORT).show();
			submitView.setClickable(true);
			return;
		}
		if (!headChosen) {
			Toast.makeText(activity, getResources2().getString(R.string.group_header_choose_toast), Toast.LENGTH_SHORT).show();
			submitView.setClickable(true);
			return;
		}
		if (headUploaded) {
			createGroup();
		} else {
			if (Methods.isNetworkAvailable(activity, true)) {
				// The preset drawable is uploaded as a JPEG at quality 80, and
				// LbsPrivateGroupCreateFragment$4 then goes on to create the group.
				Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), selectedHeadRes);
				byte[] head = Methods.bitmapToJpegBytes(bmp, 80);
				ServiceProvider.uploadPhotoOnly(new LbsPrivateGroupCreateFragment$4(this), head, null, false, null);
			}
		}
	}

	private void uploadHead() {
		if (Methods.isNetworkAvailable(activity, true)) {
			Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), selectedHeadRes);
			byte[] head = Methods.bitmapToJpegBytes(bmp, 80);
			ServiceProvider.uploadPhotoOnly(new LbsPrivateGroupCreateFragment$4(this), head, null, false, null);
		}
	}

	private void hideKeyboard() {
		if (nameInput != null) {
			IBinder binder = nameInput.getWindowToken();
			InputMethodManager im = (InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE));
			im.hideSoftInputFromWindow(binder, 0);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.private_group_create_layout, container, false);
		activity = getActivity();
		attachFlipperView(rootView);
		headPanel = (RelativeLayout) rootView.findViewById(R.id.choose_head_layout);
		headImage = (ImageView) rootView.findViewById(R.id.private_group_head);
		nameInput = (EditText) rootView.findViewById(R.id.private_group_create_edit_text);
		imageLoader = ImageLoaderManager.getInstanceForContext(1, activity);
		chooseButton = (Button) rootView.findViewById(R.id.upload_private_group_head_button);
		chooseButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		uploadReceiver = new LbsPrivateGroupCreateFragment$1(this);
		IntentFilter chooseHeadFilter = new IntentFilter("com.meltavex.concept.android.lbsgroup.chooseHead");
		// API 33 added the export flag; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
		// away from this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			activity.registerReceiver(uploadReceiver, chooseHeadFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(uploadReceiver, chooseHeadFilter);
		}
		uploadHandler = new LbsPrivateGroupCreateFragment$2(this);
		headGrid = (GridView) rootView.findViewById(R.id.private_group_default_head_gridview);
		LbsPrivateGroupCreateFragment$GridItemAdapter adapter = new LbsPrivateGroupCreateFragment$GridItemAdapter(this,
				headResIds, activity);
		headGrid.setAdapter(adapter);
		headGrid.setOnItemClickListener(new LbsPrivateGroupCreateFragment$3(this));

		Bundle args = this.arguments;
		if (args != null) {
			subType = args.getInt("sub_type");
		}
		return rootView;
	}

	@Override
	public final View createRightView(Context cxt, ViewGroup root) {
		submitView = TitleBarUtils.createTitleTextView(activity, "提交");
		submitView.setOnClickListener(this);
		return submitView;
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		if (nameInput != null) {
			IBinder binder = nameInput.getWindowToken();
			InputMethodManager im = (InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE));
			im.hideSoftInputFromWindow(binder, 0);
		}
	}

	@Override
	public void onDestroyView() {
		// Unregistering a receiver that is no longer registered throws IllegalArgumentException,
		// so clearing the field keeps a second call from doing that.
		if (uploadReceiver != null) {
			activity.unregisterReceiver(uploadReceiver);
			uploadReceiver = null;
		}
		super.onDestroyView();
	}

	private String groupName = null;

	@Override
	public void onClick(View v) {
		if (v == chooseButton) {
			activity.uploadStringPhoto(15, "");
		} else if (v == headImage) {
			if (headPanelShown) {
				headPanel.setVisibility(View.GONE);
				headPanelShown = false;
			} else {
				headPanel.setVisibility(View.VISIBLE);
				headPanelShown = true;
			}
		} else if (v == submitView) {
			// Disabled first so that repeated taps start no second request; each validation
			// failure below re-enables it.
			submitView.setClickable(false);
			groupName = nameInput.getText().toString();
			groupName = removeSpaces(groupName);
			groupName = groupName.replace("\n", "");

			if (groupName.length() == 0) {
				Toast.makeText(activity, getResources2().getString(R.string.create_group_name__null), Toast.LENGTH_SHORT).show();
				submitView.setClickable(true);
				return;
			} else if (groupName.length() < 4 || groupName.length() > 20) {
				Toast.makeText(activity, getResources2().getString(R.string.v6_0_freshman_group_name_edit_word_less), Toast.LENGTH_SHORT).show();
				submitView.setClickable(true);
				return;
			}
			if (!headChosen) {
				Toast.makeText(activity, getResources2().getString(R.string.group_header_choose_toast), Toast.LENGTH_SHORT).show();
				submitView.setClickable(true);
				return;
			}
			// An uploaded head already has URLs, so the group is created at once. A preset head is
			// uploaded first, and LbsPrivateGroupCreateFragment$4$1 calls createGroup after
			// storing the returned URLs.
			if (headUploaded) {
				createGroup();
			} else {
				if (Methods.isNetworkAvailable(activity, true)) {
					Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), selectedHeadRes);
					byte[] head = Methods.bitmapToJpegBytes(bmp, 80);
					ServiceProvider.uploadPhotoOnly(new LbsPrivateGroupCreateFragment$4(this), head, null, false,
							null);
				} else {
					submitView.setClickable(true);
				}
			}
		}
	}

	/**
	 * Sends groupName, the user id, the four URLs (null for any key never stored) and subType, and
	 * LbsPrivateGroupCreateFragment$5 handles the reply. Without network it only re-enables
	 * submit.
	 */
	public final void createGroup() {
		if (Methods.isNetworkAvailable(activity, true)) {
			ServiceProvider.createPrivateGroup(new LbsPrivateGroupCreateFragment$5(this), groupName,
					Variables.userId, (String) uploadedImages.get("img_head"),
					(String) uploadedImages.get("img_tiny"), (String) uploadedImages.get("img_main"),
					(String) uploadedImages.get("img_large"), subType, false);
		} else {
			submitView.setClickable(true);
		}
	}

	@Override
	public final String getTitleText() {
		return getActivity().getString(R.string.v6_0_3_lbsgroup_create_qualify_title);
	}
}
