/*
 * Lets the user reorder emotion packs by pressing a row and releasing the finger over another row,
 * but only while the static isEditing flag is on, so the flag applies to every instance.
 * onInterceptTouchEvent records the pressed row in dragPosition on ACTION_DOWN and takes over the
 * gesture. onTouchEvent then swallows the rest of the gesture until ACTION_UP, where drop moves
 * that pack through the adapter. drop reads the pack from
 * EmotionSelectionDragFragment.emotionKinds by position, so the rows must stay in that list's
 * order.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The list of emotion packs. While editing, a row can be dragged up or down: it is dropped where
 * the finger is lifted and the packs are reordered.
 */
public class EmotionDragListview extends ListView {
    /** Set by the settings screen's edit button. */
    public static boolean isEditing = false;

    /**
     * Row pressed at ACTION_DOWN, or INVALID_POSITION when no drag is under way; it is reset on
     * both ACTION_UP and ACTION_CANCEL.
     */
    private int dragPosition = INVALID_POSITION;

    public EmotionDragListview(Context context) {
        super(context);
    }

    public EmotionDragListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionDragListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isEditing && ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Returning true hands this gesture, starting with the DOWN itself, to this list's
            // onTouchEvent; a press between or below the rows falls through to normal ListView
            // handling.
            if (dragPosition != INVALID_POSITION) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEditing || dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
            int target = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (target == INVALID_POSITION) {
                // A release above the list's top goes to the first row; any other release off a
                // row goes to the last one. With 5 packs, y = -20 gives 0, and a release below the
                // last row gives 4.
                target = ev.getY() < 0 ? 0 : getCount() - 1;
            }
            drop(dragPosition, target);
            dragPosition = INVALID_POSITION;
            return true;
        case MotionEvent.ACTION_CANCEL:
            dragPosition = INVALID_POSITION;
            return true;
        // DOWN and MOVE are consumed, so the list neither scrolls nor clicks during a drag.
        default:
            return true;
        }
    }

    private void drop(int from, int to) {
        // Dropping on the same row does nothing, and so does any adapter other than
        // EmotionSelectionDragFragment$EditListAdapter.
        if (from == to || !(getAdapter() instanceof EmotionSelectionDragFragment$EditListAdapter)) {
            return;
        }
        EmotionSelectionDragFragment$EditListAdapter adapter = (EmotionSelectionDragFragment$EditListAdapter) getAdapter();
        EmotionSelectionDragFragment$EmotionKind kind =
                (EmotionSelectionDragFragment$EmotionKind) EmotionSelectionDragFragment.emotionKinds.get(from);
        adapter.removeEmotion(kind);
        // The target is capped at the size of emotionKinds as read after the removal.
        adapter.insertEmotion(kind, Math.min(to, EmotionSelectionDragFragment.emotionKinds.size()));
    }
}
