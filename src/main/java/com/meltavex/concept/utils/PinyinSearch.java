package com.meltavex.concept.utils;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.ui.base.BaseSearchItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Searching and sorting of friends by name: a keyword matches a run of consecutive characters of
 * the name either literally or by their pinyin (whole readings or initials, e.g. "zs" or
 * "zhangs" for a two-character name); the matched characters are flagged on the item.
 */
public final class PinyinSearch {

    private PinyinSearch() {
    }

    /**
     * Fills results (cleared first; a new list when null) with the items whose name matches
     * keyword, in the order of items, and returns it. An empty keyword matches nothing.
     */
    public static ArrayList search(String keyword, List items, ArrayList results) {
        if (results == null) {
            results = new ArrayList();
        }
        results.clear();
        String key = PinyinUtils.normalize(keyword);
        if (items == null || key.length() == 0) {
            return results;
        }
        for (Object o : items) {
            BaseSearchItem item = (BaseSearchItem) o;
            if (match(item, key)) {
                results.add(item);
            }
        }
        return results;
    }

    /** Whether item's name matches key; flags the matched characters (all cleared otherwise). */
    static boolean match(BaseSearchItem item, String key) {
        String text = PinyinUtils.getSearchText(item.title);
        item.update();
        if (item.getTextGrid() == null || item.getTextGrid().length != text.length()) {
            PinyinUtils.fillPinyin(item, text, null);
        }
        int literal = text.toLowerCase().indexOf(key);
        if (literal >= 0) {
            for (int i = literal; i < literal + key.length(); i++) {
                item.setFlag(i, true);
            }
            return true;
        }
        String[][] grid = item.getTextGrid();
        for (int start = 0; start < grid.length; start++) {
            int end = matchFrom(grid, start, key, 0);
            if (end > start) {
                for (int i = start; i < end; i++) {
                    item.setFlag(i, true);
                }
                return true;
            }
        }
        return false;
    }

    /** The end (exclusive) of the run from char index i that consumes key from pos, or -1. */
    private static int matchFrom(String[][] grid, int i, String key, int pos) {
        if (pos == key.length()) {
            return i;
        }
        if (i >= grid.length) {
            return -1;
        }
        for (String reading : grid[i]) {
            int n = 0;
            while (n < reading.length() && pos + n < key.length() && reading.charAt(n) == key.charAt(pos + n)) {
                n++;
            }
            // a whole reading, its initial, or the end of the keyword inside a reading
            if (n == reading.length() || pos + n == key.length() || n == 1) {
                if (n == 0) {
                    continue;
                }
                int end = matchFrom(grid, i + 1, key, pos + n);
                if (end > 0) {
                    return end;
                }
            }
            if (n > 1) {
                int end = matchFrom(grid, i + 1, key, pos + 1);
                if (end > 0) {
                    return end;
                }
            }
        }
        return -1;
    }

    /** Clears the match flags of the items. */
    public static void reset(List items) {
        if (items == null) {
            return;
        }
        for (Object o : items) {
            BaseSearchItem item = (BaseSearchItem) o;
            if (item.hasFlags()) {
                item.clearSelection();
            }
        }
    }

    /** Letter index order: letters A-Z by full pinyin, then '#' names. */
    public static int compare(FriendItem left, FriendItem right) {
        boolean l = PinyinUtils.isLetter(left.getFirstLetter());
        boolean r = PinyinUtils.isLetter(right.getFirstLetter());
        if (l != r) {
            return l ? -1 : 1;
        }
        String lp = left.getPinyinFull() == null ? "" : left.getPinyinFull();
        String rp = right.getPinyinFull() == null ? "" : right.getPinyinFull();
        return lp.compareToIgnoreCase(rp);
    }

    public static void sortUserList(List list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return PinyinSearch.compare((FriendItem) a, (FriendItem) b);
            }
        });
    }

    /** The name shown for a search result. */
    public static String getMatchedText(BaseSearchItem item) {
        return PinyinUtils.getSearchText(item.title);
    }

    public static String getNameText(BaseSearchItem item) {
        return getMatchedText(item);
    }

    public static String getDisplayName(BaseSearchItem item) {
        return getMatchedText(item);
    }

    public static String formatName(BaseSearchItem item) {
        return getMatchedText(item);
    }

    public static String toPinyin(BaseSearchItem item) {
        return getMatchedText(item);
    }
}
