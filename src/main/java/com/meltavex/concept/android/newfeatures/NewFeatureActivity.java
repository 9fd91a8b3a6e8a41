/*
 * Shows the new-features pager. onCreate hides the title bar, logs the visit and inflates the
 * layout. It then reads whether the screen was opened from the version intro and hands that flag
 * to a NewFeatureAdapter attached to the ViewPager.
 */
package com.meltavex.concept.android.newfeatures;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

/**
 * 新功能展示页面
 */

public class NewFeatureActivity extends Activity {

	/**
	 * Intent extra key that is read as a boolean, where a missing extra counts as false.
	 */
	private static String extraFromVersionIntro = "is_from_version_intro";

	private ViewPager viewPager;

	private NewFeatureAdapter adapter;

	// 判断是否是从版本更新介绍页面"进入（显示）本页面"的
	private boolean fromVersionIntro = false;

	private void readFromVersionIntro() {
		final Intent intent = getIntent();
		if (intent != null) {
			fromVersionIntro = intent
					.getBooleanExtra(extraFromVersionIntro, false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 记录“进入”
		Methods.traceDetailed(NewFeatureActivity.this, "tag", "我来到了新功能引导");
		// Must stay after requestWindowFeature, because Android rejects window features once
		// content has been set.
		setContentView(R.layout.new_feature);
		final Intent intent = getIntent();
		if (intent != null) {
			fromVersionIntro = intent
					.getBooleanExtra(extraFromVersionIntro, false);
		}
		viewPager = (ViewPager) findViewById(R.id.view_pager_new_feature);
		viewPager.setPressed(false);
		adapter = new NewFeatureAdapter(this, fromVersionIntro);
		viewPager.setAdapter(adapter);
	}

}
