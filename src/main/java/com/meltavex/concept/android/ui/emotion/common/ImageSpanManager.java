package com.meltavex.concept.android.ui.emotion.common;

import android.text.Editable;
import android.widget.EditText;

import java.util.List;

/**
 * The delete key of the emotion panel: removes the "(name)" emotion that ends just before the
 * cursor when its name is a known emotion, otherwise the one character before the cursor.
 */
public class ImageSpanManager {
    public static ImageSpanManager instance = new ImageSpanManager();

    public void deleteLastEmotion(EditText editText, Object manager, List emotionNames) {
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        if (text.charAt(end - 1) == ')') {
            int start = text.toString().lastIndexOf('(', end - 1);
            if (start >= 0 && emotionNames != null
                    && emotionNames.contains(text.subSequence(start + 1, end - 1).toString())) {
                text.delete(start, end);
                return;
            }
        }
        text.delete(end - 1, end);
    }
}
