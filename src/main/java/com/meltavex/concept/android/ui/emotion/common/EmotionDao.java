/*
 * Keeps the recently used emotions as a newline-separated list of names in one private preference,
 * capped at 20 with the oldest first. Every operation re-reads the stored string, changes the list
 * and writes it back; the public emotions list, filled by loadEmotions, is updated alongside once
 * it exists. Only loadEmotions looks up images, one query per name in the emoticon content
 * provider.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.meltavex.concept.android.model.EmonticonsModel;
import com.meltavex.concept.android.ui.emotion.Emotion;

import java.util.ArrayList;
import java.util.List;

/**
 * The recently used emotions, most recent last, kept by name in preferences; their images come
 * from the emoticon table.
 */
public class EmotionDao {
    private static final String PREFS = "recent_emotions";
    private static final String KEY = "names";
    private static final int MAX = 20;

    /**
     * Null until loadEmotions runs; insert and delete keep it in step only after that.
     */
    public List emotions;
    private final Context context;

    public EmotionDao(Context context) {
        this.context = context;
    }

    /** Reads the recent emotions (with their images) into emotions and returns them. */
    public final List loadEmotions() {
        List<Emotion> result = new ArrayList<Emotion>();
        for (String name : readNames()) {
            Emotion emotion = new Emotion(name);
            emotion.setImageData(queryImage(name));
            result.add(emotion);
        }
        emotions = result;
        return result;
    }

    /** The recent emotions by name only, without images. */
    public final List getEmotions() {
        List<Emotion> result = new ArrayList<Emotion>();
        for (String name : readNames()) {
            result.add(new Emotion(name));
        }
        return result;
    }

    /** Adds an emotion as the most recent; the oldest goes when there are more than 20. */
    public final void insertEmotion(Emotion emotion) {
        List<String> names = readNames();
        // Removing before adding moves an existing name to the end instead of duplicating it:
        // stored [a, b, c] plus b gives [a, c, b].
        names.remove(emotion.getId());
        names.add(emotion.getId());
        // Trims from the front, where the oldest entries are, so a 21st name pushes out the first.
        while (names.size() > MAX) {
            names.remove(0);
        }
        writeNames(names);
        if (emotions != null) {
            // List.remove matches by equals, so this removes the earlier equal Emotion before
            // re-adding it at the end.
            emotions.remove(emotion);
            emotions.add(emotion);
            while (emotions.size() > MAX) {
                emotions.remove(0);
            }
        }
    }

    /** Moves an emotion already stored to the most recent place. */
    public final void updateEmotion(Emotion emotion) {
        insertEmotion(emotion);
    }

    public final void deleteEmotion(Emotion emotion) {
        List<String> names = readNames();
        // Writes only when the name was actually stored.
        if (names.remove(emotion.getId())) {
            writeNames(names);
        }
        if (emotions != null) {
            emotions.remove(emotion);
        }
    }

    private List<String> readNames() {
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
        List<String> names = new ArrayList<String>();
        // Empty pieces are skipped, so the trailing newline written by writeNames, or a missing
        // preference, adds no names.
        for (String name : stored.split("\n")) {
            if (name.length() > 0) {
                names.add(name);
            }
        }
        return names;
    }

    private void writeNames(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(name).append('\n');
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY, sb.toString());
        // commit writes synchronously, so the next readNames sees the change.
        editor.commit();
    }

    private byte[] queryImage(String name) {
        Cursor cursor = null;
        // A RuntimeException from the query is swallowed and the emotion just has no image; the
        // cursor is closed in every case.
        try {
            cursor = context.getContentResolver().query(EmonticonsModel.getInstance().getUri(), new String[] {"img"},
                    "emotion = ?", new String[] {name}, null);
            // Only the img column of the first matching row is returned; no row means null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getBlob(0);
            }
        } catch (RuntimeException e) {
            // no emoticon table yet
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
