/*
 * Holds static lookup tables for GIF emotions, filled once when the class loads. A map sends each
 * bracketed emotion code to its asset path under "gifemotion/", and two ordered key lists, one per
 * set, name the same codes as the map.
 */
package com.meltavex.concept.android.ui.emotion.gifemotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GifData {
    private static String emotionPackageName = "com.meltavex.concept.android.emotion";
    private static String renrenEmotionFolder = "renrenEmtion";
    private static String xiaoyaojiFolder = "xiaoyaoji";
    private static String xiangpujunFolder = "xiangpujun";
    private static String emotionStoreFolder = "emotionStore";
    private static String emotionStoreVersionNine = "9";
    private static String emotionStoreVersionEight = "8";
    /**
     * Prepended to every path in emotionPaths, so "[象扑君--跑]" maps to "gifemotion/xpj_pao".
     */
    private static String gifPathPrefix = "gifemotion/";

    /**
     * Raw HashMap with 18 entries, 10 in the first group and 8 in the second; it keeps no
     * iteration order, which the key lists supply.
     */
    public static HashMap emotionPaths;
    public static List chickenEmotionKeys ,xiangpujunEmotionKeys;
    public static List allEmotions = new ArrayList();


    static {
        // The static block runs once at class load, so these tables are ready before any field is
        // read.
        emotionPaths = new HashMap();

        emotionPaths.put("[小幺鸡--不要呀]", gifPathPrefix+"chickenno");
        emotionPaths.put("[小幺鸡--疯啦]", gifPathPrefix+"chickenfengla");
        emotionPaths.put("[小幺鸡--滚筒]", gifPathPrefix+"chickenguntong");
        emotionPaths.put("[小幺鸡--寂寞呀]", gifPathPrefix+"chickenjimo");
        emotionPaths.put("[小幺鸡--江南style]", gifPathPrefix+"chickenjiangnan");
        emotionPaths.put("[小幺鸡--泪奔]", gifPathPrefix+"chickenleiben");
        emotionPaths.put("[小幺鸡--麦霸]", gifPathPrefix+"chickenmaiba");
        emotionPaths.put("[小幺鸡--猫女]", gifPathPrefix+"chickencat");
        emotionPaths.put("[小幺鸡--尿急]", gifPathPrefix+"chickenurine");
        emotionPaths.put("[小幺鸡--鸭子舞]", gifPathPrefix+"chickendance");

        emotionPaths.put("[象扑君--纠结]", gifPathPrefix+"xpj_jiujie");
        emotionPaths.put("[象扑君--跑]", gifPathPrefix+"xpj_pao");
        emotionPaths.put("[象扑君--揉脸]", gifPathPrefix+"xpj_roulian");
        emotionPaths.put("[象扑君--撒娇]", gifPathPrefix+"xpj_sajiao");
        emotionPaths.put("[象扑君--摔]", gifPathPrefix+"xpj_shuai");
        emotionPaths.put("[象扑君--委屈]", gifPathPrefix+"xpj_weiqu");
        emotionPaths.put("[象扑君--舞]", gifPathPrefix+"xpj_wu");
        emotionPaths.put("[象扑君--摇摆]", gifPathPrefix+"xpj_yaobai");

        // Lists the 10 codes of the first map group in insertion order; the map and this list are
        // kept in step by hand, so a new code belongs in both.
        chickenEmotionKeys = new ArrayList();

        chickenEmotionKeys.add("[小幺鸡--不要呀]");
        chickenEmotionKeys.add("[小幺鸡--疯啦]");
        chickenEmotionKeys.add("[小幺鸡--滚筒]");
        chickenEmotionKeys.add("[小幺鸡--寂寞呀]");
        chickenEmotionKeys.add("[小幺鸡--江南style]");
        chickenEmotionKeys.add("[小幺鸡--泪奔]");
        chickenEmotionKeys.add("[小幺鸡--麦霸]");
        chickenEmotionKeys.add("[小幺鸡--猫女]");
        chickenEmotionKeys.add("[小幺鸡--尿急]");
        chickenEmotionKeys.add("[小幺鸡--鸭子舞]");

        // Lists the 8 codes of the second map group in the order they were put into the map.
        xiangpujunEmotionKeys = new ArrayList();

        xiangpujunEmotionKeys.add("[象扑君--纠结]");
        xiangpujunEmotionKeys.add("[象扑君--跑]");
        xiangpujunEmotionKeys.add("[象扑君--揉脸]");
        xiangpujunEmotionKeys.add("[象扑君--撒娇]");
        xiangpujunEmotionKeys.add("[象扑君--摔]");
        xiangpujunEmotionKeys.add("[象扑君--委屈]");
        xiangpujunEmotionKeys.add("[象扑君--舞]");
        xiangpujunEmotionKeys.add("[象扑君--摇摆]");
    }
}
