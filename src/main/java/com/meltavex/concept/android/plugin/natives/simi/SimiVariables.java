/*
 * Process-wide static state shared by the voice components. The listeners write recognizedText,
 * CommandManager reads it and sets userQuestion, the chat adapter reads screenWidth, and micIcon
 * is disabled when recording starts. Nothing synchronizes access.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.content.Context;
import android.widget.ImageView;
import android.widget.PopupWindow;

public class SimiVariables {
	public static String lastAnswer;
	public static boolean isListening;
	public static int screenHeight;
	public static int screenWidth;

	private static int requestCode = 2001;
	private static PopupWindow popupWindow ;
	public static ImageView micIcon;
	public static String recognizedText = null; //最后识别结果
	public static String pendingText = null;
	public static String userQuestion = null;   //当前需要回答的问题
	public static Context appContext = null;
	public static String networkErrorText = "网络错误鸟";
}
