/*
 * Keeps one album's photos as parallel per-photo lists beside album-wide fields, and moves them
 * between screens as a Parcelable. The lists are filled in one of two ways. The array constructor
 * fills them at once: it copies each array into a list and derives like counts from the like data.
 * mergePageData fills them page by page, running every list through merge with the same load type
 * so that equal-length pages keep index i on one photo. reset empties the lists and the page
 * window so the holder can take another album. writeToParcel and the Parcel constructor walk the
 * fields in one fixed order, which both must keep.
 */
package com.meltavex.concept.android.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.like.LikeDataImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photos of one album (or one feed item) as the album grid (PhotosNew) and the photo viewer
 * (RenrenPhotoActivity) pass them to each other under "pics_data_holder". The per-photo lists run
 * in parallel: index i of every list is the same photo. Pages hold 33 photos; firstPage and
 * lastPage are the first and last server page already merged into the lists.
 */
public class PicsDataHolder implements Parcelable {

	public long userId;
	public String userName;
	public long albumId;
	public String albumName;
	/** The current photo: the one to open or scroll to, and the one picked when returning. */
	public long photoId;
	public String password;
	public int from;
	public int fromSecond;
	/** Photos in the whole album, as the server counts them. */
	public int photosCount;
	/** Album visibility; -100 means none was given, which turns comment and share off. */
	public int visible = -100;
	public int firstPage;
	public int lastPage;
	/** 1 returns the holder as the result when the screen is left, -1 opens the viewer. */
	public int selectMode = -1;
	public long sourceId;
	/** "" until a photo reply carries user_head_url. */
	public String userHeadUrl = "";

	public List<Long> photoIds;
	public List<String> thumbUrls;
	public List<String> largeUrls;
	public List<Integer> largeWidths;
	public List<Integer> largeHeights;
	public List<String> captions;
	public List<Integer> commentCounts;
	public List<Integer> shareCounts;
	public List<Integer> viewCounts;
	public List<Integer> likeCounts;
	/**
	 * Like data per photo; likeCounts holds each entry's getCount, with 0 where an entry is null,
	 * so both lists have the same length.
	 */
	public List<LikeData> likeDataList;
	public List<Integer> privacyLevels;
	public List<Long> voiceIds;
	public List<Integer> voicePlayCounts;
	public List<String> voiceUrls;
	public List<Integer> voiceLens;
	public List<Integer> voiceSizes;
	public List<Integer> voiceRates;
	public List<String> placeNames;
	public List<String> placeIds;
	public List<Long> lbsIds;
	public List<String> addresses;
	public List<Long> longitudes;
	public List<Long> latitudes;

	/**
	 * Leaves every per-photo list null, visible at -100, selectMode at -1 and userHeadUrl at "";
	 * the first merge then copies each page list whole, since merge treats a null old list like a
	 * replace.
	 */
	public PicsDataHolder() {
	}

	/**
	 * Copies each array into a fresh list through toList, so a null array gives a null list;
	 * largeWidths, largeHeights, fromSecond and sourceId are not taken here and keep their
	 * defaults.
	 */
	public PicsDataHolder(long userId, String userName, long albumId, String albumName, long photoId,
			long[] photoIds, String[] thumbUrls, String[] largeUrls, String[] captions,
			int[] commentCounts, int[] shareCounts, String password, int from,
			String[] placeNames, String[] placeIds, long[] lbsIds, String[] addresses,
			long[] longitudes, long[] latitudes, int[] viewCounts,
			int photosCount, int visible, long[] voiceIds, int[] voicePlayCounts,
			String[] voiceUrls, int[] voiceLens, int[] voiceSizes, int[] voiceRates,
			LikeDataImpl[] likeDatas, int[] privacyLevels, String userHeadUrl, int selectMode) {
		this.userId = userId;
		this.userName = userName;
		this.albumId = albumId;
		this.albumName = albumName;
		this.photoId = photoId;
		this.photoIds = toList(photoIds);
		this.thumbUrls = toList(thumbUrls);
		this.largeUrls = toList(largeUrls);
		this.captions = toList(captions);
		this.commentCounts = toList(commentCounts);
		this.shareCounts = toList(shareCounts);
		this.password = password;
		this.from = from;
		this.placeNames = toList(placeNames);
		this.placeIds = toList(placeIds);
		this.lbsIds = toList(lbsIds);
		this.addresses = toList(addresses);
		this.longitudes = toList(longitudes);
		this.latitudes = toList(latitudes);
		this.viewCounts = toList(viewCounts);
		this.photosCount = photosCount;
		this.visible = visible;
		this.voiceIds = toList(voiceIds);
		this.voicePlayCounts = toList(voicePlayCounts);
		this.voiceUrls = toList(voiceUrls);
		this.voiceLens = toList(voiceLens);
		this.voiceSizes = toList(voiceSizes);
		this.voiceRates = toList(voiceRates);
		// A null likeDatas leaves likeDataList and likeCounts both null; otherwise likeCounts gets
		// one entry per element, for example counts 5 and a null element give [5, 0].
		if (likeDatas != null) {
			this.likeDataList = new ArrayList<LikeData>(Arrays.asList(likeDatas));
			this.likeCounts = new ArrayList<Integer>();
			for (LikeDataImpl data : likeDatas) {
				this.likeCounts.add(data != null ? data.getCount() : 0);
			}
		}
		this.privacyLevels = toList(privacyLevels);
		// Keeps userHeadUrl non-null, matching the field's default, even when a caller passes
		// null.
		this.userHeadUrl = userHeadUrl != null ? userHeadUrl : "";
		this.selectMode = selectMode;
	}

	/**
	 * Adds one page of photos: loadType -1 replaces everything (first load), 0 puts the page in
	 * front (previous page), 1 appends it (next page).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void mergePageData(List ids, List voiceIds, List voicePlayCounts, List voiceUrls, List voiceLens,
			List voiceSizes, List voiceRates, List likeDatas, List thumbUrls, List largeUrls, List viewCounts,
			List captions, List commentCounts, List shareCounts, List placeNames, List placeIds, List lbsIds,
			List addresses, List longitudes, List latitudes, List largeWidths, List largeHeights,
			List privacyLevels, int loadType) {
		// Like counts are derived from this page's like data before merging, so they land in the
		// same order and place as the like data; a null likeDatas gives an empty list here, which
		// still goes through merge as a page.
		List likeCounts = new ArrayList<Integer>();
		if (likeDatas != null) {
			for (Object data : likeDatas) {
				likeCounts.add(data != null ? ((LikeData) data).getCount() : 0);
			}
		}
		// Every list is merged with the same loadType; a list whose page argument is null stays as
		// it was, or becomes null on a replace (-1), as merge handles it.
		this.photoIds = merge(this.photoIds, ids, loadType);
		this.voiceIds = merge(this.voiceIds, voiceIds, loadType);
		this.voicePlayCounts = merge(this.voicePlayCounts, voicePlayCounts, loadType);
		this.voiceUrls = merge(this.voiceUrls, voiceUrls, loadType);
		this.voiceLens = merge(this.voiceLens, voiceLens, loadType);
		this.voiceSizes = merge(this.voiceSizes, voiceSizes, loadType);
		this.voiceRates = merge(this.voiceRates, voiceRates, loadType);
		this.likeDataList = merge(this.likeDataList, likeDatas, loadType);
		this.likeCounts = merge(this.likeCounts, likeCounts, loadType);
		this.thumbUrls = merge(this.thumbUrls, thumbUrls, loadType);
		this.largeUrls = merge(this.largeUrls, largeUrls, loadType);
		this.viewCounts = merge(this.viewCounts, viewCounts, loadType);
		this.captions = merge(this.captions, captions, loadType);
		this.commentCounts = merge(this.commentCounts, commentCounts, loadType);
		this.shareCounts = merge(this.shareCounts, shareCounts, loadType);
		this.placeNames = merge(this.placeNames, placeNames, loadType);
		this.placeIds = merge(this.placeIds, placeIds, loadType);
		this.lbsIds = merge(this.lbsIds, lbsIds, loadType);
		this.addresses = merge(this.addresses, addresses, loadType);
		this.longitudes = merge(this.longitudes, longitudes, loadType);
		this.latitudes = merge(this.latitudes, latitudes, loadType);
		this.largeWidths = merge(this.largeWidths, largeWidths, loadType);
		this.largeHeights = merge(this.largeHeights, largeHeights, loadType);
		this.privacyLevels = merge(this.privacyLevels, privacyLevels, loadType);
	}

	/** Forgets the photos and the page window, before another album is loaded into this holder. */
	public void reset() {
		// Only the per-photo lists, the current photo, the count, the page window and the head URL
		// are cleared; user, album, password, from, fromSecond, visible, selectMode and sourceId
		// keep their values.
		this.photoIds = null;
		this.thumbUrls = null;
		this.largeUrls = null;
		this.largeWidths = null;
		this.largeHeights = null;
		this.captions = null;
		this.commentCounts = null;
		this.shareCounts = null;
		this.viewCounts = null;
		this.likeCounts = null;
		this.likeDataList = null;
		this.privacyLevels = null;
		this.voiceIds = null;
		this.voicePlayCounts = null;
		this.voiceUrls = null;
		this.voiceLens = null;
		this.voiceSizes = null;
		this.voiceRates = null;
		this.placeNames = null;
		this.placeIds = null;
		this.lbsIds = null;
		this.addresses = null;
		this.longitudes = null;
		this.latitudes = null;
		this.photoId = 0L;
		this.photosCount = 0;
		this.firstPage = 0;
		this.lastPage = 0;
		this.userHeadUrl = "";
	}

	/**
	 * Returns the list that follows one page load. A null page keeps old as it is, except on
	 * replace (-1), which gives null. Replace, or a null old list, gives a copy of page. Otherwise
	 * a new list holds both: loadType 0 puts page first, and any other value puts it last.
	 * Example: with old [a, b] and page [c], -1 gives [c], 0 gives [c, a, b] and 1 gives [a, b,
	 * c]. Apart from the kept old list, the result is always a new list, so a caller's page list
	 * is never stored itself.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static List merge(List old, List page, int loadType) {
		if (page == null) {
			return loadType == -1 ? null : old;
		}
		if (loadType == -1 || old == null) {
			return new ArrayList(page);
		}
		List merged = new ArrayList(old.size() + page.size());
		if (loadType == 0) {
			merged.addAll(page);
			merged.addAll(old);
		} else {
			merged.addAll(old);
			merged.addAll(page);
		}
		return merged;
	}

	/**
	 * Boxes each value into a new list sized to the array; a null array gives null, not an empty
	 * list.
	 */
	private static List<Long> toList(long[] values) {
		if (values == null) {
			return null;
		}
		List<Long> list = new ArrayList<Long>(values.length);
		for (long value : values) {
			list.add(value);
		}
		return list;
	}

	private static List<Integer> toList(int[] values) {
		if (values == null) {
			return null;
		}
		List<Integer> list = new ArrayList<Integer>(values.length);
		for (int value : values) {
			list.add(value);
		}
		return list;
	}

	/**
	 * Copies Arrays.asList into an ArrayList because the former is fixed-size, so this result can
	 * grow like the other toList results; null gives null.
	 */
	private static List<String> toList(String[] values) {
		return values == null ? null : new ArrayList<String>(Arrays.asList(values));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the scalars first and then every list, in a fixed order that the Parcel
		// constructor reads back one for one; a new field must go at the same place in both.
		// writeList marks a null list, so null lists come back as null.
		dest.writeLong(this.userId);
		dest.writeString(this.userName);
		dest.writeLong(this.albumId);
		dest.writeString(this.albumName);
		dest.writeLong(this.photoId);
		dest.writeString(this.password);
		dest.writeInt(this.from);
		dest.writeInt(this.fromSecond);
		dest.writeInt(this.photosCount);
		dest.writeInt(this.visible);
		dest.writeInt(this.firstPage);
		dest.writeInt(this.lastPage);
		dest.writeInt(this.selectMode);
		dest.writeLong(this.sourceId);
		dest.writeString(this.userHeadUrl);
		dest.writeList(this.photoIds);
		dest.writeList(this.thumbUrls);
		dest.writeList(this.largeUrls);
		dest.writeList(this.largeWidths);
		dest.writeList(this.largeHeights);
		dest.writeList(this.captions);
		dest.writeList(this.commentCounts);
		dest.writeList(this.shareCounts);
		dest.writeList(this.viewCounts);
		dest.writeList(this.likeCounts);
		dest.writeList(this.likeDataList);
		dest.writeList(this.privacyLevels);
		dest.writeList(this.voiceIds);
		dest.writeList(this.voicePlayCounts);
		dest.writeList(this.voiceUrls);
		dest.writeList(this.voiceLens);
		dest.writeList(this.voiceSizes);
		dest.writeList(this.voiceRates);
		dest.writeList(this.placeNames);
		dest.writeList(this.placeIds);
		dest.writeList(this.lbsIds);
		dest.writeList(this.addresses);
		dest.writeList(this.longitudes);
		dest.writeList(this.latitudes);
	}

	/**
	 * Reads one list written by writeList, using this class's class loader so that app classes
	 * among the elements can be found; the unchecked cast lets each field take its own element
	 * type.
	 */
	@SuppressWarnings("unchecked")
	private static <T> List<T> readList(Parcel in) {
		return in.readArrayList(PicsDataHolder.class.getClassLoader());
	}

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them; any mismatch shifts
	 * every later value.
	 */
	private PicsDataHolder(Parcel in) {
		this.userId = in.readLong();
		this.userName = in.readString();
		this.albumId = in.readLong();
		this.albumName = in.readString();
		this.photoId = in.readLong();
		this.password = in.readString();
		this.from = in.readInt();
		this.fromSecond = in.readInt();
		this.photosCount = in.readInt();
		this.visible = in.readInt();
		this.firstPage = in.readInt();
		this.lastPage = in.readInt();
		this.selectMode = in.readInt();
		this.sourceId = in.readLong();
		this.userHeadUrl = in.readString();
		this.photoIds = readList(in);
		this.thumbUrls = readList(in);
		this.largeUrls = readList(in);
		this.largeWidths = readList(in);
		this.largeHeights = readList(in);
		this.captions = readList(in);
		this.commentCounts = readList(in);
		this.shareCounts = readList(in);
		this.viewCounts = readList(in);
		this.likeCounts = readList(in);
		this.likeDataList = readList(in);
		this.privacyLevels = readList(in);
		this.voiceIds = readList(in);
		this.voicePlayCounts = readList(in);
		this.voiceUrls = readList(in);
		this.voiceLens = readList(in);
		this.voiceSizes = readList(in);
		this.voiceRates = readList(in);
		this.placeNames = readList(in);
		this.placeIds = readList(in);
		this.lbsIds = readList(in);
		this.addresses = readList(in);
		this.longitudes = readList(in);
		this.latitudes = readList(in);
	}

	/**
	 * Lets Intent and Bundle extras rebuild the holder through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<PicsDataHolder> CREATOR = new Parcelable.Creator<PicsDataHolder>() {
		@Override
		public PicsDataHolder createFromParcel(Parcel in) {
			return new PicsDataHolder(in);
		}

		@Override
		public PicsDataHolder[] newArray(int size) {
			return new PicsDataHolder[size];
		}
	};
}
