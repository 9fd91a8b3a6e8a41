package com.meltavex.concept.android.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.FragmentManager;
import com.meltavex.concept.android.R;

/**
 * Hosts one AppWebViewFragment, which a background task adds after onCreate returns.
 */
public class StartAppWebViewActivity extends BaseActivity
{
  FragmentManager fragmentManager3;
  AppWebViewFragment webViewFragment;
  /**
   * Must be a container view inside the layout set in onCreate, because the fragment is added into
   * it.
   */
  int fragmentContainerId = R.id.webview_fragment_container;

  private static void launch(Activity paramActivity, Bundle paramBundle)
  {
    Intent localIntent = new Intent(paramActivity, StartAppWebViewActivity.class);
    // The key "args" must match the key onCreate reads.
    localIntent.putExtra("args", paramBundle);
    paramActivity.startActivity(localIntent);
  }

  /** The web view fragment goes into this activity's own fragment stack. */
  @Override
  public boolean usesFragmentManager()
  {
    return true;
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.v5_0_1_start_app_layout);
    Bundle localBundle = getIntent().getBundleExtra("args");
    this.webViewFragment = new AppWebViewFragment();
    if (localBundle != null)
      this.webViewFragment.setArguments(localBundle);
    // Set before the task starts, since the task reads this field.
    this.fragmentManager3 = this.fragmentManager;
    new StartAppWebViewActivity$PushAsyncTask(this, (byte) 0).execute(new Void[0]);
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Back always finishes this activity instead of using the default
    // handling.
    if (paramInt == KeyEvent.KEYCODE_BACK)
    {
      finish();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
