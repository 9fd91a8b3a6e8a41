/*
 * Shows an AppWebViewFragment inside this activity. onCreate sets the layout, builds the fragment
 * with the bundle carried in the "args" extra, copies the inherited fragment manager into
 * fragmentManager3, and starts a PushAsyncTask. That task later reads fragmentManager3,
 * fragmentContainerId and webViewFragment to add the fragment, so all three must be set before
 * execute is called.
 */
package com.meltavex.concept.android.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.FragmentManager;
import com.meltavex.concept.android.R;

public class StartAppWebViewActivity extends BaseActivity
{
  FragmentManager fragmentManager3;
  AppWebViewFragment webViewFragment;
  int fragmentContainerId = R.id.webview_fragment_container;

  /**
   * Packs args under the "args" extra that onCreate reads back; a null bundle leaves the fragment
   * without arguments.
   */
  private static void launch(Activity activity, Bundle args)
  {
    Intent intent = new Intent(activity, StartAppWebViewActivity.class);
    intent.putExtra("args", args);
    activity.startActivity(intent);
  }

  /** The web view fragment goes into this activity's own fragment stack. */
  @Override
  public boolean usesFragmentManager()
  {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.v5_0_1_start_app_layout);
    Bundle args = getIntent().getBundleExtra("args");
    this.webViewFragment = new AppWebViewFragment();
    if (args != null)
      this.webViewFragment.setArguments(args);
    this.fragmentManager3 = this.fragmentManager;
    new StartAppWebViewActivity$PushAsyncTask(this, (byte) 0).execute(new Void[0]);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back always finishes this activity instead of using the default
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
