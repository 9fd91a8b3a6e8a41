package com.meltavex.concept.android.debugtools;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Plain stand-in for the in-app debug tools screen, which is not part of this tree (see
 * DebugManager): it only shows whether debugging is on.
 */
public class DebugManagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(DebugManager.isDebugEnabled() ? "Debug mode on" : "Debug mode off");
        setContentView(text);
    }
}
