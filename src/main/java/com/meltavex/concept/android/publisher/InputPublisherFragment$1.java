/*
 * Receives speech-recognition results from a recognizer dialog and splices the recognized words
 * into the fragment's edit box at the cursor. Each result adds its text, then every value of each
 * of its semanteme maps, in order. The caret is then moved past the inserted run. onEnd does
 * nothing.
 */
package com.meltavex.concept.android.publisher;

import android.text.Editable;
import android.text.Selection;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class InputPublisherFragment$1 implements RecognizerDialogListener {
	private InputPublisherFragment fragment;

	InputPublisherFragment$1(InputPublisherFragment ip) {
		fragment = ip;
	}

	@Override
	public final void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		StringBuilder sb = new StringBuilder();
		for (Iterator iterator = results.iterator(); iterator.hasNext();) {
			RecognizerResult result = (RecognizerResult) iterator.next();
			sb.append(result.text);
			Iterator semantemeIterator = result.semanteme.iterator();
			while (semantemeIterator.hasNext()) {
				for (Iterator valueIterator = ((HashMap) semantemeIterator.next()).values().iterator(); valueIterator.hasNext(); sb.append((String) valueIterator.next()))
					;
			}

		}

		// If the cursor sits at 3 and 5 characters are inserted, the caret ends at 8, so later
		// results continue from there.
		int insertAt = fragment.views.editText.getSelectionStart();
		Editable editable = fragment.views.editText.getText();
		editable.insert(insertAt, sb);
		Selection.setSelection(editable, insertAt + sb.length());
	}

	@Override
	public final void onEnd(SpeechError error) {

	}
}
