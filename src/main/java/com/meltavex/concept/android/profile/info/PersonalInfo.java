/*
 * Holds seven free-text profile interests as strings that start empty: book, movie, music, sport,
 * game, comic and a general interest. parseJsonString fills them from a JSON string, and toString
 * writes them back under the same keys, so the output of one can be fed to the other. isEmpty
 * reports whether all seven are blank.
 */
package com.meltavex.concept.android.profile.info;

import android.text.TextUtils;

import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;

import java.io.Serializable;

public class PersonalInfo implements Serializable {

    /**
     * A fixed serialization version keeps stored instances readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;

    public PersonalInfo() {

    }

    /**
     * The arguments are positional, with interest first and book second, so swapping any two
     * silently swaps the stored fields.
     */
    public PersonalInfo(String interest, String book, String movie,
                        String music, String sport, String game, String comic) {
        this.interest = interest;
        this.movie = movie;
        this.music = music;
        this.sport = sport;
        this.game = game;
        this.comic = comic;
        this.book = book;
    }

    /**
     * Fields default to empty strings rather than null, so toString and isEmpty see empty values
     * until something is set. The seven-argument constructor can still store null.
     */
    public String book = "";
    public String movie = "";
    public String music = "";
    public String sport = "";
    public String game = "";
    public String comic = "";
    public String interest = "";

    @Override
    public String toString() {
        // Writes all seven fields, including empty ones, under the keys parseJsonString reads.
        JsonObject jsonObject = new JsonObject();
        jsonObject.putString("book", book);
        jsonObject.putString("music", music);
        jsonObject.putString("sport", sport);
        jsonObject.putString("comic", comic);
        jsonObject.putString("movie", movie);
        jsonObject.putString("game", game);
        jsonObject.putString("interest", interest);
        return jsonObject.toJsonString();
    }

    private void parseJson(JsonObject object) {
        if (object != null) {
            String value;
            value = object.getString("movie");
            if (null != value) {
                movie = value;
            }
            value = object.getString("book");
            if (null != value) {
                book = value;
            }
            value = object.getString("music");
            if (null != value) {
                music = value;
            }
            value = object.getString("sport");
            if (null != value) {
                sport = value;
            }
            value = object.getString("game");
            if (null != value) {
                game = value;
            }
            value = object.getString("comic");
            if (null != value) {
                comic = value;
            }
            value = object.getString("interest");
            if (null != value) {
                interest = value;
            }
        }
    }

    public final void parseJsonString(String json) {
        // Null or empty input returns without touching any field.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonObject object = (JsonObject) JsonParser.parse(json);
        if (object != null) {
            String value;
            // When getString returns null for a key, the field keeps its current value, so parsing
            // merges into existing data rather than clearing it.
            value = object.getString("movie");
            if (null != value) {
                movie = value;
            }
            value = object.getString("book");
            if (null != value) {
                book = value;
            }
            value = object.getString("music");
            if (null != value) {
                music = value;
            }
            value = object.getString("sport");
            if (null != value) {
                sport = value;
            }
            value = object.getString("game");
            if (null != value) {
                game = value;
            }
            value = object.getString("comic");
            if (null != value) {
                comic = value;
            }
            value = object.getString("interest");
            if (null != value) {
                interest = value;
            }
        }
    }

    /**
     * True only when all seven fields are null or empty; text in any one of them makes it false.
     */
    public final boolean isEmpty() {
        return TextUtils.isEmpty(movie) && TextUtils.isEmpty(music)
                && TextUtils.isEmpty(sport) && TextUtils.isEmpty(game)
                && TextUtils.isEmpty(comic) && TextUtils.isEmpty(interest)
                && TextUtils.isEmpty(book);
    }
}
