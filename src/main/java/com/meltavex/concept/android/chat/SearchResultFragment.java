/*
 * Shows search results as a list, with a no-result text as the fallback. createContentView
 * inflates list_no_cursor, then adds a ListView backed by SearchResultAdapter and a hidden
 * empty-text view. updateList then either shows the list with the new results or shows the empty
 * text in its place.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;

import java.util.List;

public class SearchResultFragment extends BaseFragment {
	
	/**
	 * Set only by the constructor, and used by createContentView, the adapter's image loader and
	 * the row click listeners, so it must be non-null before the view is built.
	 */
	Context context;
	private static final String TAG = "SearchResultFragment";
	private static Handler handler = new Handler();
	private ListView listView;
	private SearchResultFragment$SearchResultAdapter adapter;
	private TextView emptyView;
	private ViewGroup rootView;

	private SearchResultFragment(Context context){
		this.context = context;
	}
    
	/**
	 * 使用查找出来的结果刷新列表
	 * @param results
	 */
	private void updateList(List results) {	    	
		// Null or empty results only swap visibility, and the adapter keeps its old items.
		if(results != null && results.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setItems(results);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final void buildState() {
		
	}

	/**
	 * @see BaseFragment#onArgumentsChanged
	 */
	@Override
	public final void onArgumentsChanged(int argsNum, Bundle args) {
		
	}

	/**
	 * @see BaseFragment#createContentView
	 */
	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup root, Bundle bundle) {
		// attachToRoot is false, so the inflated layout is returned for the caller to attach, and
		// the list and empty view are added to it here in code.
		rootView = (ViewGroup)inflater.inflate(R.layout.list_no_cursor, root, false);

		// 配置好列表
		listView = new ListView(context);

		LinearLayout.LayoutParams listViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		listView.setLayoutParams(listViewLayoutParams);
		// Focusable children in rows may take focus, and the list adds its children's drawable
		// states to its own.
		listView.setItemsCanFocus(true);
		listView.setAddStatesFromChildren(true);
		listView.setFocusableInTouchMode(true);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setDivider(context.getResources().getDrawable(R.drawable.line_friendlist));

		adapter = new SearchResultFragment$SearchResultAdapter(this, context); 
		listView.setAdapter(adapter);


		LinearLayout.LayoutParams rootViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		this.rootView.addView(listView, rootViewLayoutParams);

		// 配置empty view
		emptyView = new TextView(context);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		emptyView.setTextColor(context.getResources().getColor(R.color.gray_light_87));
		emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = Methods.dpToPx(34);
		emptyView.setPadding(0, padding, 0, 0);
		emptyView.setText(context.getResources().getString(R.string.search_no_result));
		// Hidden until updateList receives no results.
		emptyView.setVisibility(View.GONE);
		LinearLayout.LayoutParams emptyViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The empty view is added after the list, so it follows the list in the root's child
		// order; once updateList has run, only one of the two is visible.
		this.rootView.addView(emptyView, emptyViewLayoutParams);


		return this.rootView;
	}
	
}
