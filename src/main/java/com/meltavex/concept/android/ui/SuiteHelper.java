package com.meltavex.concept.android.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * Ties a list item view to its position and holder through view tags.
 */
public class SuiteHelper {

    // 这里是view对应的数据 - a position(item)
    // the view and the data item it corresponds to -- an integer position
    private static final int tagBase = 110000000;

    /**
     * 给一个convertView绑定holder和position
     * @param position 要绑定的对应position
     * @param convertView 被绑定的view
     * @param holder 要绑定的holder
     */
    private static void bindHolder(final int position, final View convertView,
            final SuiteHelper$Holder holder) {
        if (convertView == null) {
            return;
        }
        // The plain tag holds tagBase plus the position, so findHolder can find the view by
        // position. For example, position 3 is stored as 110000003.
        convertView.setTag(tagBase + position);
        // 100000008 是保存holder所用的tag key
        convertView.setTag(100000008, holder);
    }

    /**
     * 通过一个convertView获取它对应的position
     * @param convertView 指定的convertView
     * @return convertView对应的position，错误则返回-1
     */
    private static int getPosition(final View convertView) {
        // A null view gives -1. A view whose plain tag is unset or not an Integer makes the cast
        // throw.
        return convertView == null ? -1 : (Integer) convertView.getTag()
                - tagBase;
    }

    /**
     * 获取convertView对应的holder
     * @param convertView 指定的convertView
     * @return convertView对应的holder
     */
    private static SuiteHelper$Holder getHolder(final View convertView) {
    	return convertView == null ? null
                : (SuiteHelper$Holder) convertView.getTag(100000008);
    }
    /**
     * 清除convertView上绑定的holder
     * @param convertView 指定的convertView
     */
    public static void clearHolder(final View convertView) {
        if (convertView != null) {
            // Only the holder tag is cleared. The position tag stays, so findHolder still finds
            // the view but returns null.
            convertView.setTag(100000008, null);
        }
    }

    /**
     * 通过position在listView中找到对应的holder
     * @param listView 要查找的listView
     * @param position 要查找的position
     * @return 对应的holder，找不到则返回null
     */
    private static SuiteHelper$Holder findHolder(final AbsListView listView,
            final int position) {
        SuiteHelper$Holder holder = null;
        if (listView != null) {
            final View convertView = listView
                    .findViewWithTag(tagBase + position);
            if (convertView != null) {
                holder = getHolder(convertView);
            }
        }
        return holder;
    }
}
