/*
 * EditText for the friend search field, created from layout XML through the two-argument
 * constructor; measuring is left entirely to EditText.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FriendSearchEditText extends EditText {

    private Context appContext;
    public FriendSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        
    }
    
}
