/*
 * A web-view fragment for the emotion shop: readArguments builds the page address from the current
 * session key and stores it in the inherited url field, and getTitleText supplies the shop title.
 * The lifecycle overrides only delegate to BaseWebViewFragment.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.webview.BaseWebViewFragment;

public class EmotionMarketWebViewFragment extends BaseWebViewFragment {

  private static final String TAG = "ThemeMarkerWebViewFragmnet";

  @Override
  public final void onPause() {
    super.onPause();

  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View createContentView2(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return super.createContentView2(inflater, container, savedInstanceState);
  }

  @Override
  protected final void readArguments() {
    // Called before the address is built; its return value is not used here.
    ServiceProvider.getDeviceInfo();
    // String.format inserts the session key's string form for %s, so a null key becomes the text
    // "null" in the address.
    url =
        String.format("http://ios.mt.example/emtion?sid=%s", ServiceProvider.sessionKey);

    String msg = "getData " + url;
  }

  @Override
  public final String getTitleText() {
    // getActivity() must be non-null, so this only works while the fragment is attached.
    return getActivity().getString(R.string.emotion_setting_shop_title);
  }

}
