/*
 * Static helpers that copy LikeData values field by field through the interface getters and
 * setters. The list and array variants wrap each element in a new LikeDataImpl through its copy
 * constructor. Copies are shallow: the name, url and user id arrays stay shared between source and
 * target.
 */
package com.meltavex.concept.android.like;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LikeHelper {
	private static String appName = "exampleapp";
	
	/**
	 * 拷贝列表，每项生成新的 LikeDataImpl
	 */
	public static List copyList(List orsl) {
		if (orsl == null) {
            return null;
        }
		// Null input yields null. A null element becomes an empty LikeDataImpl, because the copy
		// constructor skips a null source.
		List rsl =new ArrayList(orsl.size());
		final Iterator it = orsl.iterator();
		while (it.hasNext()) {
			LikeData ld = (LikeData)it.next();
			LikeData _ld = new LikeDataImpl(ld);
			rsl.add(_ld);
		}
		return rsl;
	}

	/**
	 * 拷贝全部字段值
	 * @param from 来源
	 * @param to 目标
	 */
	public static void copy(LikeData from, LikeData to){
		to.setLikeKey(from.getLikeId());
		to.setCount(from.getCount());
		to.setLiked(from.isLiked());
		to.setTargetId(from.getTargetId());
		to.setNames(from.getNames());
		to.setHeadUrls(from.getHeadUrls());
		// For a LikeDataImpl target, setUserIds also recomputes uidCount from the array it
		// receives.
		to.setUserIds(from.getUserIds());
	}

	/**
	 * 拷贝数组，每项生成新的 LikeDataImpl
	 * @param ca 原数组
	 */
	public static LikeDataImpl[] copyArray(LikeData[] ca) {
		if (ca == null) {
            return null;
        }
		LikeDataImpl[] currentArray = new LikeDataImpl[ca.length];
		for (int i = 0; i < ca.length; i++) {
			// As in copyList, a null entry produces a LikeDataImpl with default fields rather than
			// a null slot.
			LikeDataImpl ld = new LikeDataImpl(ca[i]);
            currentArray[i] = ld;
		}
		return currentArray;
	}
}
