/*
 * Shows the installed version and checks for a newer one. createContentView inflates the layout,
 * wires the intro row, update row and terms link, and attaches the flipper view. onAnimationStart
 * shows the flipper and calls ServiceProvider.getUpdateInfo with a VersionInfoFragment$1 callback.
 * That callback fills latestVersion, downloadUrl and hasUpdate, and its runnables hide the flipper
 * and draw the status. A tap on the update row opens a dialog only once those fields report an
 * update.
 */
package com.meltavex.concept.android.setting;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.loginfree.GuideActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

public class VersionInfoFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Captured in onCreate and used for resources, intents and the dialog, so it is null before
	 * onCreate.
	 */
	BaseActivity activity;
	private TextView titleText10;
	private View introRow;
	private View updateRow;
	TextView versionStatusText;
	ImageView updateIcon;
	private TextView termsLink;
	private TextView versionLabel;
	/**
	 * Together with downloadUrl and hasUpdate, this is written by VersionInfoFragment$1 when a
	 * response passes its check, and read by the status runnable and the update dialog.
	 */
	String latestVersion;
	private String introUrl;
	String downloadUrl;
	/**
	 * Holds the last dialog so a new tap dismisses it before opening another, keeping at most one
	 * open.
	 */
	private Dialog updateDialog;
	/**
	 * Stays false until a response with type 1 or 2 arrives, so update-row taps do nothing before
	 * the check completes.
	 */
	boolean hasUpdate=false;

	private void bindViews(ViewGroup contentView) {
		versionLabel = (TextView) contentView
				.findViewById(R.id.version_info_textview);
		versionLabel.setText("V" + Variables.versionName);
		contentView.findViewById(R.id.version_info_title_text);
		introRow = contentView
				.findViewById(R.id.about_product_intro_button);
		updateRow = contentView
				.findViewById(R.id.version_info_update_button);
		versionStatusText = (TextView) contentView
				.findViewById(R.id.version_status_text);
		updateIcon = (ImageView) contentView
				.findViewById(R.id.version_info_update_img);
		termsLink = (TextView) contentView
				.findViewById(R.id.version_info_privacy_text);
		termsLink.setText(Html.fromHtml("<u>示例社区服务条款</u>"));
		introRow.setOnClickListener(this);
		updateRow.setOnClickListener(this);
		termsLink.setOnClickListener(this);
	}

	private void loadData() {
		if (hasFlipperView()) {
			showFlipperView();
		}
		ServiceProvider.getUpdateInfo(0,
				new VersionInfoFragment$1(this), "", false);
	}

	private void showVersionStatus() {
		// Requires both the flag and a non-empty version, so an update without a version string
		// still shows as current.
		if (hasUpdate && !TextUtils.isEmpty(latestVersion)) {
			versionStatusText.setText("有新版本 V" + latestVersion);
			versionStatusText.setTextColor(activity.getResources().getColor(
					R.color.mine_info_blue));
			updateIcon.setVisibility(View.VISIBLE);
		} else {
			versionStatusText.setText("已是最新版本");
			versionStatusText.setTextColor(activity.getResources().getColor(
					R.color.mine_info_gray));
			updateIcon.setVisibility(View.INVISIBLE);
		}
	}

	private void requestUpdateInfo() {
		ServiceProvider.getUpdateInfo(0,
				new VersionInfoFragment$1(this), "", false);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Passing false attaches the layout params of the container without adding the view to it;
		// the caller adds the returned view.
		ViewGroup contentView = (ViewGroup) inflater.inflate(
				R.layout.about_version_info, container, false);
		versionLabel = (TextView) contentView
				.findViewById(R.id.version_info_textview);
		// Shows the installed version from Variables.versionName, which is separate from the
		// server's latestVersion.
		versionLabel.setText("V" + Variables.versionName);
		contentView.findViewById(R.id.version_info_title_text);
		introRow = contentView
				.findViewById(R.id.about_product_intro_button);
		updateRow = contentView
				.findViewById(R.id.version_info_update_button);
		versionStatusText = (TextView) contentView
				.findViewById(R.id.version_status_text);
		updateIcon = (ImageView) contentView
				.findViewById(R.id.version_info_update_img);
		termsLink = (TextView) contentView
				.findViewById(R.id.version_info_privacy_text);
		termsLink.setText(Html.fromHtml("<u>示例社区服务条款</u>"));
		introRow.setOnClickListener(this);
		updateRow.setOnClickListener(this);
		termsLink.setOnClickListener(this);
		// The flipper attached here is the one shown in onAnimationStart and hidden by the
		// response runnables.
		attachFlipperView(contentView);
		return contentView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		// The request is sent each time the entry animation starts, so the status refreshes on
		// every appearance of the screen.
		if (hasFlipperView()) {
			showFlipperView();
		}
		ServiceProvider.getUpdateInfo(0,
				new VersionInfoFragment$1(this), "", false);
	}

	@Override
	public final void buildState() {
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_product_intro_button:
			Intent intent = new Intent(activity,
					GuideActivity.class);
			// The extra marks the launch as coming from this screen's intro row.
			intent.putExtra("is_from_version_intro", true);
			getActivity().startActivity(intent);
			
			break;
		case R.id.version_info_update_button:
			
			// Without a known update and a non-empty url, the tap does nothing, since the positive
			// button would have no link to open.
			if (hasUpdate && !TextUtils.isEmpty(downloadUrl)) {
				if(updateDialog!=null){
					updateDialog.dismiss();
				}
				// The message is the dialog string resource with latestVersion appended directly
				// after it. The positive button opens downloadUrl.
				updateDialog=new RenrenConceptDialog.Builder(activity)
						.setMessage(activity.getResources().getString(
								R.string.update_dialog_content)
								+ latestVersion)
						.setPositiveButton(R.string.update_label_positive,
								new VersionInfoFragment$3(this))
						.setNegativeButton(R.string.update_label_negative,
								new VersionInfoFragment$2(this)).create();
				updateDialog.show();
			}
			break;
		case R.id.version_info_privacy_text:
			// The terms link only shows a toast with the terms title; it opens no page.
			Methods.showToast("示例社区服务条款", false);
			break;

		default:
			break;
		}
	}

	private void showUpdateDialog() {
		if (hasUpdate && !TextUtils.isEmpty(downloadUrl)) {
			if(updateDialog!=null){
				updateDialog.dismiss();
			}
			updateDialog=new RenrenConceptDialog.Builder(activity)
					.setMessage(activity.getResources().getString(
							R.string.update_dialog_content)
							+ latestVersion)
					.setPositiveButton(R.string.update_label_positive,
							new VersionInfoFragment$3(this))
					.setNegativeButton(R.string.update_label_negative,
							new VersionInfoFragment$2(this)).create();
			updateDialog.show();
		}
	}
	
	private void openIntro(){
		Intent intent = new Intent(activity,
				GuideActivity.class);
		intent.putExtra("is_from_version_intro", true);
		getActivity().startActivity(intent);
	}

	@Override
	public final String getTitleText() {
		return "版本信息";
	}
}
