/*
 * Lets the user combine a list of images into one picture. onCreate reads image URI strings from
 * the launching intent, places an ImageMergeViewTemplate in the ImageCacheLayout canvas, and
 * builds two rows of OptionView thumbnails: merge layouts matched to the image count, and frame
 * backgrounds. A toggle button swaps which row is shown, and a click on a thumbnail passes its
 * index to the template view. Confirm runs AsyncImageSaver, which saves the canvas's cached bitmap
 * to the gallery in the background and returns its URI as the activity result.
 */
package com.meltavex.concept.android.plugin.imagemerge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.meltavex.concept.android.plugin.imagemerge.view.ImageCacheLayout;
import com.meltavex.concept.android.plugin.imagemerge.view.ImageUtils;
import com.meltavex.concept.android.plugin.imagemerge.view.OptionView;

import java.io.IOException;
import java.util.ArrayList;

public class ImageMergeActivity extends Activity implements OnClickListener {

	/**
	 * Taken from the hash code of the class object rather than a literal; start takes its own
	 * request code parameter, so callers may pass this value or any other.
	 */
	public static final int requestCode = ImageMergeActivity.class.hashCode();

	/**
	 * Result extra key under which onPostExecute stores the saved image's URI, which is null when
	 * saving failed.
	 */
	private static String mergedUriExtra = "image_merged_uri";

	/**
	 * Key written by start and read in onCreate to get the caller's list of image URI strings.
	 */
	private static final String imageUriListExtra = "image_uri_list";
	/**
	 * The two modes also index templateSwitchIcons, so their values must stay 0 and 1 to match
	 * that array.
	 */
	private static final int MODE_MERGE = 0;
	private static final int MODE_FRAME = 1;

	static int[] templateSwitchIcons = new int[] {
			R.drawable.template_switch_0,
			R.drawable.template_switch_1
	};

	private static int[] frameTemplates = new int[] {
			R.drawable.frame_template_01,
			R.drawable.frame_template_02,
			R.drawable.frame_template_03,
			R.drawable.frame_template_04,
			R.drawable.frame_template_05,
			R.drawable.frame_template_06,
			R.drawable.frame_template_07,
			R.drawable.frame_template_08,
	};

	/**
	 * Row n holds the merge layout drawables offered for n+1 images; onCreate picks the row by
	 * imageCount-1 and rejects counts above the number of rows.
	 */
	private static int[][] mergeTemplates = new int[][] {
		{R.drawable.merge_template_2_01},
		{R.drawable.merge_template_2_01, R.drawable.merge_template_2_02},
		{R.drawable.merge_template_3_01, R.drawable.merge_template_3_02,R.drawable.merge_template_3_03},
		{R.drawable.merge_template_4_01, R.drawable.merge_template_4_02,R.drawable.merge_template_4_03,R.drawable.merge_template_4_04},
		{R.drawable.merge_template_5_01, R.drawable.merge_template_5_02,R.drawable.merge_template_5_03,R.drawable.merge_template_5_04,R.drawable.merge_template_5_05},
		{R.drawable.merge_template_6_01, R.drawable.merge_template_6_02,R.drawable.merge_template_6_03,R.drawable.merge_template_6_04,R.drawable.merge_template_6_05,R.drawable.merge_template_6_06},
		{R.drawable.merge_template_7_01, R.drawable.merge_template_7_02,R.drawable.merge_template_7_03,R.drawable.merge_template_7_04,R.drawable.merge_template_7_05,R.drawable.merge_template_7_06,R.drawable.merge_template_7_07},
		{R.drawable.merge_template_8_01, R.drawable.merge_template_8_02,R.drawable.merge_template_8_03,R.drawable.merge_template_8_04,R.drawable.merge_template_8_05,R.drawable.merge_template_8_06,R.drawable.merge_template_8_07,R.drawable.merge_template_8_08},
		{R.drawable.merge_template_9_01, R.drawable.merge_template_9_02,R.drawable.merge_template_9_03,R.drawable.merge_template_9_04,R.drawable.merge_template_9_05,R.drawable.merge_template_9_06,R.drawable.merge_template_9_07,R.drawable.merge_template_9_08},
	};

	static int[] sampleImages = {
			R.drawable.image_01,
			R.drawable.image_02,
			R.drawable.image_03,
			R.drawable.image_04,
			R.drawable.image_05,
			R.drawable.image_06,
			R.drawable.image_07,
			R.drawable.image_08,
			R.drawable.image_09,
			R.drawable.image_10,
	};
	private ImageView backButton;
	private TextView confirmButton;
	/**
	 * Read by AsyncImageSaver through its activity reference to get the bitmap to save.
	 */
	ImageCacheLayout canvas;
	private LinearLayout operationBar;
	ImageView templateTypeButton;
	private ViewGroup templateList;
	private View templateOption;

	private LayoutInflater inflater;
	private ImageMergeViewTemplate templateView;

	/**
	 * Filled once in onCreate; showOptions re-adds these views to templateList, and onClick
	 * compares the clicked view against them to find the chosen index.
	 */
	private ArrayList mergeOptions=new ArrayList();
	private ArrayList frameOptions=new ArrayList();


	/**
	 * Only ever incremented, and the toggle uses currentMode % 2: it starts at 0 (merge), the
	 * first click makes it 1 (frame), the second 2 (merge again).
	 */
	int currentMode = MODE_MERGE;
	/**
	 * Kept only when the intent carries no URI list; otherwise replaced by the list's size.
	 */
	private int imageCount = 6;
	private int selectedIndex = 0;

	/**
	 * Created lazily by showProgressDialog and reset to null by dismissProgressDialog.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Removing all views first detaches the other mode's thumbnails before this mode's list is
	 * added; a mode other than the two known ones leaves the row empty.
	 */
	private void showOptions(int mode){
		templateList.removeAllViews();

		switch (mode) {
		case MODE_MERGE:
			for(int i=0;i<mergeOptions.size();i++){
				templateList.addView((View) mergeOptions.get(i));
			}
			break;
		case MODE_FRAME:
			for(int i=0;i<frameOptions.size();i++){
				templateList.addView((View) frameOptions.get(i));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the URI list under imageUriListExtra and launches for a result, which later carries
	 * the merged URI or RESULT_CANCELED.
	 */
	public static void start(Activity activity, ArrayList<String> imageUriList,int requestCode) {
		Intent intent = new Intent(activity, ImageMergeActivity.class);
		intent.putStringArrayListExtra(imageUriListExtra, imageUriList);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The message is applied only when a new dialog is built; if one already exists it is shown
	 * again with its earlier message.
	 */
	private void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}


	private void bindViews() {

		backButton = (ImageView) findViewById(R.id.back);
		confirmButton = (TextView) findViewById(R.id.comfirm);
		canvas = (ImageCacheLayout) findViewById(R.id.canvas);

		operationBar = (LinearLayout) findViewById(R.id.operation_bar);
		templateTypeButton = (ImageView) findViewById(R.id.template_type);
		templateList = (ViewGroup) findViewById(R.id.template_list);

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AsyncImageSaver(ImageMergeActivity.this).execute();
			}
		});
		templateTypeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mode = (++currentMode) % 2;
				showOptions(mode);
				templateTypeButton.setImageResource(templateSwitchIcons[mode]);

			}
		});
		ArrayList<String> imageUris = getIntent().getStringArrayListExtra(
				imageUriListExtra);
		if (imageUris != null) {
			imageCount = imageUris.size();
		}
		templateView = new ImageMergeViewTemplate(this, this, imageCount,
				selectedIndex, imageUris);
		canvas.addView(templateView);

	}

	private ImageMergeViewFree createFreeMergeView() {
		ArrayList<Bitmap> imageList = new ArrayList<Bitmap>();
		for (int i = 0; i < imageCount; i++) {
			imageList.add(BitmapFactory.decodeResource(getResources(),
					sampleImages[i]));
		}
		return new ImageMergeViewFree(this, imageList);
	}



	private void initOptions() {

		for(int i=0;i<frameTemplates.length;i++){
			templateOption = new OptionView(this);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.weight =0;
			templateOption.setLayoutParams(layoutParams);
			templateOption.setBackgroundResource(frameTemplates[i]);
			templateOption.setOnClickListener(this);
			frameOptions.add(templateOption);
		}

		for(int i=0;i<mergeTemplates[imageCount-1].length;i++){
			templateOption = new OptionView(this);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			templateOption.setLayoutParams(layoutParams);
			templateOption.setBackgroundResource(mergeTemplates[imageCount-1][i]);
			templateOption.setOnClickListener(this);
			mergeOptions.add(templateOption);
		}
	}

	/**
	 * Runs the save on a background thread, with onPreExecute and onPostExecute on the UI thread
	 * showing and dismissing the progress dialog around it.
	 */
	class AsyncImageSaver extends AsyncTask<Void, Void, Void> {
		private ImageMergeActivity activity;
		private String mergedUri;

		AsyncImageSaver(ImageMergeActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If saving throws IOException, mergedUri stays null, and onPostExecute then
				// returns RESULT_CANCELED.
				mergedUri = ImageUtils.saveToGallery(activity,
						activity.canvas.getCachedBitmap());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			activity.dismissProgressDialog();
			// The result intent is the one that started this activity, so the caller gets its own
			// URI list extra back alongside the merged URI.
			Intent intent = activity.getIntent();
			intent.putExtra(mergedUriExtra, mergedUri);
			// RESULT_OK only when a URI came back from saving; the extra is still added with a
			// null value on failure.
			activity.setResult(mergedUri != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
			activity.finish();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Shows the progress dialog with a fixed message before the background save begins.
			activity.showProgressDialog("正在保存...");
			super.onPreExecute();
		}
	}

	/**
	 * Does nothing when no dialog exists; clearing the field makes the next showProgressDialog
	 * build a fresh dialog with its own message.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Handles clicks on every thumbnail in both rows. Both loops always run, so choosing an option
	 * in one row also deselects every option in the other. Example: clicking the third merge
	 * thumbnail calls setTemplateIndex(2), selects it, deselects the other merge thumbnails and
	 * all frame thumbnails.
	 */
	@Override
	public void onClick(View v) {

		for(int i=0;i<mergeOptions.size();i++){
			if(v.equals(mergeOptions.get(i))){
				templateView.setTemplateIndex(i);
				((OptionView) mergeOptions.get(i)).select();
			}else{
				((OptionView) mergeOptions.get(i)).deselect();
			}
		}

		// A frame thumbnail's position in frameOptions is passed as the background index for the
		// template view.
		for(int i=0;i<frameOptions.size();i++){
			if(v.equals(frameOptions.get(i))){
				templateView.setBackgroundIndex(i);
				((OptionView) frameOptions.get(i)).select();
			}else{
				((OptionView) frameOptions.get(i)).deselect();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_merge_activity);

		inflater= LayoutInflater.from(this);
		backButton = (ImageView) findViewById(R.id.back);
		confirmButton = (TextView) findViewById(R.id.comfirm);
		canvas = (ImageCacheLayout) findViewById(R.id.canvas);

		operationBar = (LinearLayout) findViewById(R.id.operation_bar);
		templateTypeButton = (ImageView) findViewById(R.id.template_type);
		templateList = (ViewGroup) findViewById(R.id.template_list);

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AsyncImageSaver(ImageMergeActivity.this).execute();
			}
		});
		templateTypeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mode = (++currentMode) % 2;
				showOptions(mode);
				templateTypeButton.setImageResource(templateSwitchIcons[mode]);

			}
		});
		// With no list in the intent, imageCount keeps its default and the template view gets a
		// null URI list.
		ArrayList<String> imageUris = getIntent().getStringArrayListExtra(
				imageUriListExtra);
		if (imageUris != null) {
			imageCount = imageUris.size();
		}
		// Bounds the count to 1 through the number of mergeTemplates rows, so the row lookup below
		// stays in range; otherwise the activity ends with RESULT_CANCELED and nothing else is
		// built.
		if (imageCount < 1 || imageCount > mergeTemplates.length) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The template view receives this activity twice, once as context and once in a second
		// role whose use lies in ImageMergeViewTemplate, plus the image count, the starting
		// selection and the URI list.
		templateView = new ImageMergeViewTemplate(this, this, imageCount,
				selectedIndex, imageUris);
		canvas.addView(templateView);
		// Frame options are the same for every image count; a weight of 0 keeps each thumbnail at
		// its wrapped size inside a LinearLayout row.
		for(int i=0;i<frameTemplates.length;i++){
			templateOption = new OptionView(this);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.weight =0;
			templateOption.setLayoutParams(layoutParams);
			templateOption.setBackgroundResource(frameTemplates[i]);
			templateOption.setOnClickListener(this);
			frameOptions.add(templateOption);
		}

		// The row is picked by imageCount-1; imageCount was limited to 1 to 9 above.
		// Example: 3 images use row 2, giving three merge_template_3 options.
		for(int i=0;i<mergeTemplates[imageCount-1].length;i++){
			templateOption = new OptionView(this);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			templateOption.setLayoutParams(layoutParams);
			templateOption.setBackgroundResource(mergeTemplates[imageCount-1][i]);
			templateOption.setOnClickListener(this);
			mergeOptions.add(templateOption);
		}
		// currentMode is still 0 here, so the merge row is shown first, matching the first
		// templateSwitchIcons entry.
		showOptions(currentMode);


	}

	@Override
	protected void onDestroy() {
		// templateView is null when onCreate finished early on a bad image count, so this check
		// avoids a null dereference during teardown.
		if (templateView != null) {
			templateView.recycleBitmaps();
		}
		super.onDestroy();
	}

}
