/*
 * Touch listener that hides the soft keyboard of the given input field's window whenever the
 * attached view is touched. It returns false, so the touch still reaches the view's normal
 * handling.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.os.Binder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class FriendOnTouchListener implements View.OnTouchListener{


	private MotionEvent lastEvent;
	private EditText inputField;
	private Context context;
	public FriendOnTouchListener(EditText inputField , Context context){
		this.inputField = inputField;
		this.context = context;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		event.getAction();
		if(inputField != null){
            InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            Binder binder = (Binder) inputField.getWindowToken();
            // With HIDE_NOT_ALWAYS, a keyboard that was opened with SHOW_FORCED stays on screen.
            imm.hideSoftInputFromWindow(binder,InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}

}
