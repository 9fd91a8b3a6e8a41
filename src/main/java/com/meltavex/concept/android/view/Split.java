/*
 * Contract giving SplitFunctions a host view, its shared attributes and its drawing helper.
 */
package com.meltavex.concept.android.view;

import android.view.View;

public abstract interface Split {

    
    abstract SplitViewAttrs getViewAttrs();

    
    abstract SplitFunctions getFunctions();

    
    abstract View getView();

    
    abstract String getName2();
}
