/*
 * Click listener put on the title bar for fragment classes annotated with BackTop. Each click
 * finds the public no-argument method named by the annotation's value and invokes it on the
 * fragment. Any failure, including an exception thrown by that method, is logged as a warning.
 */
package com.meltavex.concept.android.ui.base.fragment;

import android.util.Log;
import android.view.View;

import com.meltavex.concept.android.base.annotations.BackTop;

import java.lang.reflect.Method;

class  BaseFragment$6 implements android.view.View.OnClickListener {
	private Class targetClass;
    private BackTop backTop;
    private BaseFragment target;

    BaseFragment$6(BaseFragment superclass, Class cls,
            BackTop backtop, BaseFragment baseFragment) {
        targetClass = cls;
        backTop = backtop;
        target = baseFragment;

    }

	@Override
	public void onClick(View v) {
        try {
            Method method = targetClass.getMethod(backTop
                    .value());
            method.invoke(target);
        } catch (Exception e) {
            Log.w("BaseFragment", e);
        }
    }
}
