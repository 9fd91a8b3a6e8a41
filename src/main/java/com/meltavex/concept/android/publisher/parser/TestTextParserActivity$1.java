/*
 * Key listener for the test activity that keeps no reference to the activity and returns false, so
 * every key event goes on to the EditText's normal handling.
 */
package com.meltavex.concept.android.publisher.parser;

import android.view.KeyEvent;
import android.view.View;

class TestTextParserActivity$1 implements View.OnKeyListener {
   private TestTextParserActivity activity;

   TestTextParserActivity$1(TestTextParserActivity activity) {
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      return false;
   }
}
