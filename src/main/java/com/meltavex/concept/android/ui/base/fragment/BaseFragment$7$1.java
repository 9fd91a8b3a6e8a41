/*
 * Item-click listener of the menu dialog built by BaseFragment$7. The clicked position indexes the
 * FlipperHeadMenu titles, which name public no-argument methods; the matching method is invoked on
 * the fragment, and lookup, access and invocation errors are logged.
 */
package com.meltavex.concept.android.ui.base.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class BaseFragment$7$1 implements android.widget.AdapterView.OnItemClickListener {

	private String[] labels;
	private BaseFragment$7 outer;

	BaseFragment$7$1(BaseFragment$7 outerFragment, String[] label) {
		outer = outerFragment;
		labels = label;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int which,
			long id) {
		try {
			// Example: with titles {"refresh","share"}, a tap on the second row calls share().
			Method method = outer.targetClass
					.getMethod(labels[which]);
			method.invoke(outer.outerFragment);
		} catch (NoSuchMethodException e) {
			Log.w("BaseFragment", e);
		} catch (InvocationTargetException e) {
			Log.w("BaseFragment", e);
		} catch (IllegalAccessException e) {
			Log.w("BaseFragment", e);
		}
	}
}
