package com.meltavex.concept.android.desktop;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

/**
 * Started by DesktopActivityManager (with NEW_TASK) when the desktop is ready: opens the fragment
 * named by the "fragmentclass" extra with the "arguments" Bundle on top of the desktop, then goes.
 */
public class TempActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentName = getIntent().getStringExtra("fragmentclass");
        Bundle args = getIntent().getBundleExtra("arguments");
        if (fragmentName != null) {
            try {
                TerminalIAcitvity.startFragment(this, Class.forName(fragmentName), args);
            } catch (ClassNotFoundException e) {
                Log.w("TempActivity", "unknown fragment " + fragmentName, e);
            }
        }
        finish();
    }
}
