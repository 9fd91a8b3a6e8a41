package com.meltavex.concept.utils;

import android.content.Context;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.ui.base.BaseSearchItem;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Pinyin of names (pinyin4j table): the readings of each character of a name (the item's text
 * grid), their initials (its char grid), the full pinyin used for sorting and the first letter
 * used for the letter index. Readings are cached per character until clearCache/release.
 */
public final class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static final Map<Character, String[]> cache = new HashMap<Character, String[]>();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtils() {
    }

    /** Loads pinyin4j's table (the first lookup reads it) so later lookups do not pause. */
    public static void init() {
        readings('\u4e00');
    }

    public static void initWithContext(Context context) {
        init();
    }

    public static synchronized void clearCache() {
        cache.clear();
    }

    public static void release() {
        clearCache();
    }

    /** The readings of c: its distinct toneless pinyin, or c itself (lower case) for other chars. */
    static synchronized String[] readings(char c) {
        String[] r = cache.get(c);
        if (r != null) {
            return r;
        }
        String[] py = null;
        try {
            py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            py = null;
        }
        if (py == null || py.length == 0) {
            r = new String[] {String.valueOf(Character.toLowerCase(c))};
        } else {
            Set<String> distinct = new LinkedHashSet<String>();
            for (String s : py) {
                distinct.add(s);
            }
            r = distinct.toArray(new String[distinct.size()]);
        }
        cache.put(c, r);
        return r;
    }

    /** The full pinyin of text: each character's first reading, joined (e.g. "zhangsan"). */
    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(readings(text.charAt(i))[0]);
        }
        return sb.toString();
    }

    /** The letter c is listed under in the letter index: the initial of its first reading. */
    public static char getIndexLetter(char c) {
        return readings(c)[0].charAt(0);
    }

    public static String getFullPinyin(String text) {
        return toPinyin(text);
    }

    /** A pinyin given by the server, in the form toPinyin gives: lower case, without blanks. */
    public static String formatPinyin(String pinyin) {
        return pinyin == null ? "" : pinyin.replaceAll("\\s+", "").toLowerCase(Locale.US);
    }

    /** A search keyword as matched: trimmed and lower case. */
    public static String normalize(String keyword) {
        return keyword == null ? "" : keyword.trim().toLowerCase(Locale.US);
    }

    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /** The text a search is matched against, one flag per character. */
    public static String getSearchText(String title) {
        return title == null ? "" : title;
    }

    /**
     * Fills the item's readings (text grid), their initials (char grid) and, for a friend, the
     * upper-case first letter and the full pinyin when it has none. name null means the title.
     */
    public static void fillPinyin(BaseSearchItem item, String name, String pinyinFull) {
        String text = getSearchText(name != null ? name : item.title);
        String[][] textGrid = new String[text.length()][];
        char[][] charGrid = new char[text.length()][];
        for (int i = 0; i < text.length(); i++) {
            textGrid[i] = readings(text.charAt(i));
            charGrid[i] = new char[textGrid[i].length];
            for (int k = 0; k < textGrid[i].length; k++) {
                charGrid[i][k] = textGrid[i][k].charAt(0);
            }
        }
        item.setTextGrid(textGrid);
        item.setCharGrid(charGrid);
        if (item instanceof FriendItem) {
            FriendItem friend = (FriendItem) item;
            String full = pinyinFull != null && pinyinFull.length() > 0 ? pinyinFull : toPinyin(text);
            if (friend.getPinyinFull() == null || friend.getPinyinFull().length() == 0) {
                friend.setPinyinFull(full);
            }
            friend.setFirstLetter(full.length() > 0 ? Character.toUpperCase(full.charAt(0)) : '#');
        }
    }

    public static void setPinyin(BaseSearchItem item, String name, String pinyinFull) {
        fillPinyin(item, name, pinyinFull);
    }

    /** A text grid as stored in one column: characters split by '|', readings by ','. */
    public static String encodePinyin(String[][] grid) {
        if (grid == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.length; i++) {
            if (i > 0) {
                sb.append('|');
            }
            for (int k = 0; k < grid[i].length; k++) {
                if (k > 0) {
                    sb.append(',');
                }
                sb.append(grid[i][k]);
            }
        }
        return sb.toString();
    }

    public static String[][] decodePinyin(String stored) {
        if (stored == null || stored.length() == 0) {
            return new String[0][];
        }
        String[] chars = stored.split("\\|", -1);
        String[][] grid = new String[chars.length][];
        for (int i = 0; i < chars.length; i++) {
            grid[i] = chars[i].split(",", -1);
        }
        return grid;
    }

    /** The initials of a stored text grid. */
    public static char[][] decodePinyinIndex(String stored) {
        String[][] grid = decodePinyin(stored);
        char[][] index = new char[grid.length][];
        for (int i = 0; i < grid.length; i++) {
            index[i] = new char[grid[i].length];
            for (int k = 0; k < grid[i].length; k++) {
                index[i][k] = grid[i][k].length() > 0 ? grid[i][k].charAt(0) : ' ';
            }
        }
        return index;
    }
}
