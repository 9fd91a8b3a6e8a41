package com.meltavex.concept.android.network.talk.db.orm.util;

import java.util.ArrayList;

public final class ReflectionUtils {

	/**
	 * Separator of the joined lists; a control character no URL or id contains.
	 */
	private static final String SEPARATOR = "\u0001";

	private ReflectionUtils() {
	}

	public static boolean isSubclassOf(Class<?> type, Class<?> superClass) {
		return type != null && superClass.isAssignableFrom(type);
	}

	public static String getStringFromArrayList(ArrayList<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(SEPARATOR);
			}
			sb.append(list.get(i) == null ? "" : list.get(i));
		}
		return sb.toString();
	}

	public static ArrayList<String> getArrayListFromString(String s) {
		ArrayList<String> list = new ArrayList<String>();
		if (s == null || s.length() == 0) {
			return list;
		}
		for (String part : s.split(SEPARATOR, -1)) {
			list.add(part);
		}
		return list;
	}
}
