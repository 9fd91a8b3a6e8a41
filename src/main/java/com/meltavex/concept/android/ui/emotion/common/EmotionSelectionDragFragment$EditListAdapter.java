/*
 * A list adapter for the emotion packs. getCount, getItem and getView read whatever list setItems
 * last received. The edit methods (move, remove, insert, clear) instead change the fragment's
 * static emotionKinds and then call notifyDataSetChanged. Edits therefore appear on screen only
 * when setItems was given that same static list, which is what the fragment's handler passes.
 * Until setItems gets a non-null list, the count stays zero. Each row is an EmotionKindView, and a
 * recycled view is reused when the list view hands one back.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class EmotionSelectionDragFragment$EditListAdapter extends BaseAdapter {

	/**
	 * The list the rows are drawn from. It is set only through setItems, and null means no rows.
	 */
	private List items;
	private EmotionSelectionDragFragment fragment;

	EmotionSelectionDragFragment$EditListAdapter(EmotionSelectionDragFragment emotionDownActivity) {
		this.fragment=emotionDownActivity;
	}
	
	private void clearEmotions() {
		EmotionSelectionDragFragment.emotionKinds.clear();
		notifyDataSetChanged();
	}

	/**
	 * Swaps the entry with the one before it. For example, position 2 exchanges the entries at 1
	 * and 2. Position 0 has nothing above it, so it is a no-op.
	 */
	private void moveUp(int position) {
		if (position == 0) {
			return;
		}

		EmotionSelectionDragFragment$EmotionKind upitemKind = (EmotionSelectionDragFragment$EmotionKind) EmotionSelectionDragFragment.emotionKinds.get(position);
		EmotionSelectionDragFragment$EmotionKind downitemKind = (EmotionSelectionDragFragment$EmotionKind) EmotionSelectionDragFragment.emotionKinds
				.get(position - 1);
		EmotionSelectionDragFragment.emotionKinds.set(position, downitemKind);
		EmotionSelectionDragFragment.emotionKinds.set(position - 1, upitemKind);
		notifyDataSetChanged();
	}

	/**
	 * Swaps the entry with the one after it. With 3 entries, position 2 is the last and returns
	 * unchanged.
	 */
	private void moveDown(int position) {
		if (position == EmotionSelectionDragFragment.emotionKinds.size() - 1) {
			return;
		}

		EmotionSelectionDragFragment$EmotionKind upitemKind = (EmotionSelectionDragFragment$EmotionKind) EmotionSelectionDragFragment.emotionKinds.get(position);
		EmotionSelectionDragFragment$EmotionKind downitemKind = (EmotionSelectionDragFragment$EmotionKind) EmotionSelectionDragFragment.emotionKinds
				.get(position + 1);
		EmotionSelectionDragFragment.emotionKinds.set(position, downitemKind);
		EmotionSelectionDragFragment.emotionKinds.set(position + 1, upitemKind);
		notifyDataSetChanged();
	}

	private void removeAt(int position) {
		// An index past the end is ignored instead of reaching List.remove.
		if (position <= EmotionSelectionDragFragment.emotionKinds.size() - 1) {
			EmotionSelectionDragFragment.emotionKinds.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * List.remove(Object) compares with equals. EmotionKind does not override it, so only this
	 * exact instance is removed.
	 */
	public final void removeEmotion(EmotionSelectionDragFragment$EmotionKind EmotionKind) {
		EmotionSelectionDragFragment.emotionKinds.remove(EmotionKind);
		notifyDataSetChanged();
	}

	public final void insertEmotion(EmotionSelectionDragFragment$EmotionKind EmotionKind, int index) {
		// Later entries shift up one index, and index may equal the size to append.
		EmotionSelectionDragFragment.emotionKinds.add(index, EmotionKind);
		notifyDataSetChanged();
	}

	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so a row's id changes when it is moved.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		EmotionSelectionDragFragment$EmotionKind Kind = (EmotionSelectionDragFragment$EmotionKind) items.get(position);

		// A row view is built only when there is none to recycle. It takes the fragment so it can
		// use the fragment's icon cache and loader.
		if (view == null) {
			view = new EmotionSelectionDragFragment$EmotionKindView(this.fragment,
					this.fragment.getActivity());

		}
		((EmotionSelectionDragFragment$EmotionKindView) view).bindKind(Kind);

		return view;
	}
}
