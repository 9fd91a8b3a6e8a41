/*
 * Registry of LikeData objects held through weak references, so registering does not keep an
 * object alive. When one copy changes, updateAll pushes its count, user arrays and liked flag into
 * every other live registered object with the same like id. Both methods synchronize on the single
 * instance that getInstance creates lazily.
 */
package com.meltavex.concept.android.like;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LikeManager {
	private static LikeManager instance;

	private ArrayList<WeakReference> references = new ArrayList<WeakReference>(); 
	
	private LikeManager() {
	}
	
	public static synchronized LikeManager getInstance() {
		if (instance == null) {
			instance = new LikeManager();
		}
		return instance;
	}
	
	public final synchronized void register(LikeData ld) {
		// Objects without a like id are never registered, since updateAll matches objects by that
		// id.
		if (ld == null || ld.getLikeId() == null) {
            return;
        }
		// Cleared references are collected during the scan and removed after it, because removing
		// inside the for-each loop would throw ConcurrentModificationException.
		final ArrayList<WeakReference> deleted = new ArrayList<WeakReference>();
		for (WeakReference wref : references) {
			// 已注册过同一对象
			if (wref != null && wref.get() != null && wref.get() == ld) {
				return;
			}
			if (wref != null && wref.get() == null) {
				deleted.add(wref);
			}
		}
		
		for (WeakReference wref : deleted) {
			references.remove(wref);
		}
		references.add(new WeakReference(ld));
	}
	
	public final synchronized void updateAll(LikeData newer) {
		if (newer == null || newer.getLikeId() == null) {
            return;
        }
		// Iterates a snapshot, so a change to the list during the setter calls does not disturb
		// the loop.
		final ArrayList<WeakReference> copied = new ArrayList<WeakReference>(
				references);
		for (WeakReference wref : copied) {
			final LikeData tld = (LikeData) wref.get();
			if (tld == null) {
                continue;
            }
			// newer itself is skipped by identity. The target id and like key of the matches are
			// left as they are; only the count, the arrays and the liked flag are copied.
			if (tld != newer && newer.getLikeId().equals(tld.getLikeId())) {
				tld.setCount(newer.getCount());
				tld.setHeadUrls(newer.getHeadUrls());
				tld.setUserIds(newer.getUserIds());
				tld.setNames(newer.getNames());
				if (tld.isLiked() != newer.isLiked()) {
					tld.setLiked(newer.isLiked());
				}
			}
		}
	}
}
