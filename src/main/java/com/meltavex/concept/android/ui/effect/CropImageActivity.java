/*
 * Lets the user frame part of a picture file passed as a URI extra and returns the framed region,
 * scaled to a fixed width, as a new file URI. A caller starts it for a result; onCreate reads the
 * intent and binds the two buttons. The picture is decoded on the first window-focus callback,
 * when the crop view has a laid-out size. That callback sizes the crop frame from the view and the
 * target aspect ratio, then hands the bitmap to ScaleImageView. Confirm writes the crop to the
 * image directory and returns RESULT_OK with the file URI under EXTRA_IMAGE_URI.
 */
package com.meltavex.concept.android.ui.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.gallery.MultiImageManager;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;

import java.io.File;

/**
 * 图片裁切类
 */
public class CropImageActivity extends BaseActivity {
	/**
	 * Request code used by startCrop; the result arrives in the caller's onActivityResult under
	 * this code.
	 */
	private static int REQUEST_CODE = 1201;
	/**
	 * Key for both the incoming source URI and the outgoing result URI.
	 */
	private static String EXTRA_IMAGE_URI = "extra_image_uri";
	private static String EXTRA_EXPECTED_WIDTH = "extra_expected_crop_image_width";

	// 默认宽高
	private static int DEFAULT_WIDTH = 640;
	private static int DEFAULT_HEIGHT = 480;

	/**
	 * Focus can change many times; this flag makes the load and frame setup happen only once.
	 */
	private boolean initialized = false;
	private Uri imageUri;
	private Bitmap bitmap;
	ScaleImageView cropView;
	private View cancelButton;
	private View confirmButton;

	/**
	 * Set from the "is_square_rect" extra; when true, loadBitmap leaves the expected sizes alone
	 * and the frame is drawn square.
	 */
	private boolean squareRect;
	/**
	 * Pixel width of the saved image; saveScaledToFile derives the height from the frame's aspect
	 * ratio.
	 */
	int expectedWidth = DEFAULT_WIDTH;
	private int expectedHeight = DEFAULT_WIDTH;

	private static void startCrop(Activity activity, Uri uri) {
		Intent i = new Intent(activity, CropImageActivity.class);
		i.putExtra(EXTRA_IMAGE_URI, uri);
		activity.startActivityForResult(i, REQUEST_CODE);
	}

	/**
	 * Widths below 100 are replaced by DEFAULT_WIDTH, so 80 becomes 640 while 100 is kept.
	 */
	private static void startCropWithSize(Activity activity, Uri uri, int requestCode,int width) {
		Intent i = new Intent(activity, CropImageActivity.class);
		i.putExtra(EXTRA_IMAGE_URI, uri);
		i.putExtra(EXTRA_EXPECTED_WIDTH, width < 100 ? DEFAULT_WIDTH : width);
		activity.startActivityForResult(i, requestCode);
	}

	/**
	 * Only the URI and the square flag go into the intent; the result comes back under the given
	 * request code.
	 */
	public static void startSquareCrop(Activity activity, Uri uri,
			boolean isCamera, int code) {
		Intent i = new Intent(activity, CropImageActivity.class);
		i.putExtra(EXTRA_IMAGE_URI, uri);
		i.putExtra("is_square_rect", true);
		activity.startActivityForResult(i, code);
	}

	/**
	 * finish() only schedules closing, so with a missing URI onCreate still goes on to bind the
	 * views.
	 */
	private void readIntent(Intent intent) {
		imageUri = (Uri) intent.getParcelableExtra(EXTRA_IMAGE_URI);
		squareRect = intent.getBooleanExtra("is_square_rect", false);
		if (imageUri == null) {
			finish();
		}
	}

	/**
	 * Decodes the file at the URI's path and corrects it with adjustBitmap; on an OutOfMemoryError
	 * the bitmap is cleared and the activity closes. Unless a square crop was asked for, the target follows
	 * the picture's orientation: landscape gets 640x480, portrait or square gets 480x640.
	 */
	private void loadBitmap(Uri imageUri) {
		boolean success = false;
		System.gc();
		while (!success) {
			try {
				bitmap = ImageUtil.decodeBitmap(imageUri.getPath(), false);
				bitmap = ImageUtil.adjustOrientation(imageUri.getPath(), bitmap);
				success = true;
				// The orientation-corrected size decides the target, e.g. a 3000x2000 picture
				// gives 640x480.
				if (!squareRect) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						expectedWidth = DEFAULT_WIDTH;
						expectedHeight = DEFAULT_HEIGHT;
					} else {
						expectedWidth = DEFAULT_HEIGHT;
						expectedHeight = DEFAULT_WIDTH;
					}
				}
			} catch (OutOfMemoryError e) {
				bitmap = null;
				finish();
				return;
			}
		}
	}

	private void initViews() {
		cropView = (ScaleImageView) findViewById(R.id.crop_view);

		cancelButton = findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(clickListener);
		confirmButton = findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(clickListener);
	}

	/**
	 * The timestamp in the name gives each save its own file; if saving fails the activity stays
	 * open.
	 */
	private void saveCroppedImage() {
		String path = MultiImageManager.getImageDir() + "crop_"
				+ System.currentTimeMillis() + ".jpg";
		Methods.ignoreMessage("path:" + path);
		if (cropView.saveScaledToFile(path, expectedWidth)) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_IMAGE_URI, Uri.fromFile(new File(path)));
			setResult(Activity.RESULT_OK, intent);
			finish();

		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// No result is set, so the caller receives RESULT_CANCELED.
			case R.id.cancel_button:
				finish();

				break;

			case R.id.confirm_button:
				String path = MultiImageManager.getImageDir() + "crop_"
						+ System.currentTimeMillis() + ".jpg";
				Methods.ignoreMessage("path:" + path);
				// saveScaledToFile returns false while a finger gesture is active or the crop
				// fails, leaving the activity open.
				if (cropView.saveScaledToFile(path, expectedWidth)) {
					Intent intent = new Intent();
					intent.putExtra(EXTRA_IMAGE_URI,
							Uri.fromFile(new File(path)));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		readIntent(getIntent());

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (initialized) {
			return;
		}
		// initialized is set before the null check, so a failed decode is not retried on later
		// focus changes.
		loadBitmap(imageUri);
		initialized = true;
		if (bitmap == null) {
			return;
		}
		// Square frame uses the smaller side minus one, e.g. a 720x1000 view gives a 719x719
		// frame.
		if (squareRect) {
			int value = Math.min(cropView.getWidth() - 1,
					cropView.getHeight() - 1);
			cropView.setRect(value, value);
		} else if (expectedWidth * cropView.getHeight() > expectedHeight
				* cropView.getWidth()) {
			// Target relatively wider than the view: width fills it, e.g. target 640x480 in a
			// 720x1000 view (640000 > 345600) gives 720x540, framed as 719x539.
			int width = cropView.getWidth();
			int height = cropView.getWidth() * expectedHeight / expectedWidth;
			cropView.setRect(width - 1, height - 1);
			Toast.makeText(this, R.string.crop_image_tips, Toast.LENGTH_SHORT)
					.show();

		} else {
			// Otherwise height fills it, e.g. target 480x640 in a 1000x720 view gives height 720
			// and width 720*480/640 = 540, framed as 539x719.
			int height = cropView.getHeight();
			int width = cropView.getHeight() * expectedWidth / expectedHeight;
			cropView.setRect(width - 1, height - 1);
			Toast.makeText(this, R.string.crop_image_tips, Toast.LENGTH_SHORT)
					.show();
		}

		// The frame is set before the bitmap because setImageBitmap runs layoutImage, which
		// derives minScale from the frame size and zooms only in a frame mode.
		cropView.setImageBitmap(bitmap);
		initialized = true;
	}
}
