/*
 * Lays out and styles the stacked sections of one feed or comment item held by a NewsfeedHolder.
 * layoutItems and layoutItemsDetailed first show or hide each primary split according to its
 * SplitFunctions visibility. They then rank every visible split twice with resolveSplitStyle: by
 * its place among the visible splits, and by its place among those also listed in secondaryViews.
 * From those two ranks, the picture type, the current image mode and the event source, they choose
 * each split's style, colors, padding and margins. They finish with decorateSections, which styles
 * the header and the tail, action, image and hint-row sections.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ComplexShadow.Type;
import com.meltavex.concept.android.view.SimpleShadow;
import com.meltavex.concept.android.view.Split;
import com.meltavex.concept.android.view.SplitFunctions;
import com.meltavex.concept.android.view.SplitViewAttrs;
import com.meltavex.concept.android.view.SplitViewAttrs.SplitStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.meltavex.concept.android.R;

/**
 * Bound to one NewsfeedHolder for its lifetime; skin colors and image mode come from getInstance
 * objects, so each layout call reads the image mode current at that moment.
 */
public class NewsFeedAssembler {

	/**
	 * In this class only the share split's padding depends on the picture type; the value is also
	 * passed on to prepareLayout.
	 */
	public enum PictureType {
		SINGLE_PICTURE_EVENT(), MULTI_PICTURE_EVENT(), NONE_PICTURE_EVENT()
	}

	/**
	 * FROM_NEWSFEED gives splits a border, border width and shadow type and decorates the tail and
	 * action bar; FROM_COMMENT narrows padding by sidePadding minus outerMargin and decorates the
	 * image section and hint row.
	 */
	public enum EventSource {
		FROM_NEWSFEED(), FROM_COMMENT()
	}

	/**
	 * Returns where obj sits in list, compared with equals: TOP for the first of several, BOTTOM
	 * for the last of several, ALL_IN_ONE for a sole element, MIDDLE for any other contained
	 * element, INVALID for a null argument, an empty list or an absent element. For [a, b, c] this
	 * gives TOP for a, MIDDLE for b and BOTTOM for c; for [a] it gives ALL_IN_ONE. The
	 * first-element test runs before the last-element test, so in [a, b, a] the object a counts as
	 * TOP.
	 */
	private static SplitStyle resolveSplitStyle(Object obj, List list) {
		if (list == null || obj == null) {
			return SplitStyle.INVALID;
		}
		final int size = list.size();
		if (size == 0) {
			return SplitStyle.INVALID;
		} else if (list.get(0).equals(obj) && size > 1) {
			return SplitStyle.TOP;
		} else if (list.get(size - 1).equals(obj) && size > 1) {
			return SplitStyle.BOTTOM;
		} else if (list.get(0).equals(obj) && size == 1) {
			return SplitStyle.ALL_IN_ONE;
		} else if (list.contains(obj)) {
			return SplitStyle.MIDDLE;
		} else {
			return SplitStyle.INVALID;
		}
	}

	/**
	 * Visible primary splits in primaryViews order, rebuilt on every layoutItemsDetailed call; a
	 * split's visibility rank is its position here.
	 */
	private List visibleSplits = new ArrayList();

	/**
	 * The visible splits that are also in holder.secondaryViews, in the same order; a split
	 * missing from it gets the selection rank INVALID.
	 */
	private List selectedSplits = new ArrayList();

	private NewsfeedHolder holder;

	private NewsFeedSkinManager skinManager = NewsFeedSkinManager.getInstance();

	private NewsFeedImageController imageController = NewsFeedImageController
			.getInstance();

	public NewsFeedAssembler(NewsfeedHolder holder) {
		super();
		this.holder = holder;
	}

	/**
	 * Applies the same header, tail, action, image and hint-row styling as decorateSections,
	 * choosing branches from the views' visibility at call time.
	 */
	private void applyDecorations(EventSource source, boolean hasPic) {
		int visible1 = holder.tailLayout.getVisibility();
		boolean hasTail = visible1 == View.VISIBLE;
		int visible2 = holder.actionLayout.getVisibility();
		boolean hasAction = visible2 == View.VISIBLE;

		// The header gets the same border, top skin background and bottom shadow for either
		// source; bottom shadows go in the fourth setShadows slot alongside
		// setBottomShadowVisible.
		SplitFunctions functions = holder.headerLayout.getFunctions();
		functions.setBorderColor(SplitViewAttrs.borderColor);
		functions.setBackgroundColor(skinManager.splitTopAttr);
		functions.setBottomShadowVisible(true);
		functions.setShadows(null, null, null, SimpleShadow.create(new int[] { 1 },
				new int[] { 0xffdcdde2 }));

		// offset is half of outerMargin rounded half up: an outerMargin of 9 gives (int) (4.5 +
		// 0.5) = 5, one of 8 gives (int) 4.5 = 4.
		if (EventSource.FROM_NEWSFEED.equals(source)) {
			// newsfeed decorations
			int offset = (int) (SplitViewAttrs.outerMargin / 2f + 0.5f);
			// With an action bar below, the tail is MIDDLE with no bottom margin; without one, the
			// tail closes the card, so it is BOTTOM and gains offset both as bottom margin and as
			// extra bottom padding.
			if (hasTail) {
				functions = holder.tailLayout.getFunctions();
				functions.setSplitStyle(
						hasAction ? SplitViewAttrs.SplitStyle.MIDDLE
								: SplitViewAttrs.SplitStyle.BOTTOM);
				functions.setBackgroundColor(skinManager.splitBottomAttr);
				functions.setShadowType(Type.TYPE_NEWSFEED);
				functions.setBorderWidth(Methods.dpToPx(1));
				functions.setBorderColor(SplitViewAttrs.borderColor);
				if (hasAction) { // template 1
					functions.setMargins(SplitViewAttrs.outerMargin, 1, SplitViewAttrs.outerMargin, 0);
				} else { // template 2
					functions.setMargins(SplitViewAttrs.outerMargin, 1, SplitViewAttrs.outerMargin, offset);
				}
				functions.setTopShadowVisible(true);
				functions.setShadows(null, SimpleShadow.create(new int[] { 1 },
						new int[] { 0xffdcdde2 }), null, null);
				int bottomPadding = hasAction ? SplitViewAttrs.tailBottomPadding
						: SplitViewAttrs.tailBottomPadding + offset;
				holder.tailLayout.setPadding(SplitViewAttrs.sidePadding,
						SplitViewAttrs.tailTopPadding + 1, SplitViewAttrs.sidePadding, bottomPadding);
			}
			// The action bar is the card's last section here, so it is BOTTOM with offset as both
			// bottom margin and bottom padding, plus a two-layer top shadow in the second
			// setShadows slot.
			if (hasAction) {
				functions = holder.actionLayout.getFunctions();
				functions.setSplitStyle(SplitViewAttrs.SplitStyle.BOTTOM);
				functions.setBackgroundResource(R.drawable.vc_0_0_1_newsfeed_interaction_bt_unselected);
				functions.setShadowType(Type.TYPE_NEWSFEED);
				functions.setBorderWidth(Methods.dpToPx(1));
				functions.setBorderColor(SplitViewAttrs.borderColor);
				functions.setMargins(SplitViewAttrs.outerMargin, 2, SplitViewAttrs.outerMargin, offset);
				functions.setTopShadowVisible(true);
				functions.setShadows(null, SimpleShadow.create(new int[] { 1, 1 }, new int[] {
						0xffedeff1, 0xfff4f6f8 }), null, null);
				holder.actionLayout.setPadding(SplitViewAttrs.outerMargin, 2,
						SplitViewAttrs.outerMargin, offset);
			}
		}

		// Comment items skip the tail and action styling; a visible image section is drawn as
		// MIDDLE directly above the hint row.
		if (EventSource.FROM_COMMENT.equals(source)) {
			// comment decorations
			int visible = holder.imageLayout.getVisibility();
			boolean hasImage = visible == View.VISIBLE;

			if (hasImage) {
				functions = holder.imageLayout.getFunctions();
				functions.setSplitStyle(SplitViewAttrs.SplitStyle.MIDDLE);
				functions.setBorderColor(skinManager.splitMiddleAttr);
				functions.setBackgroundColor(skinManager.splitMiddleAttr);
				functions.setMargins(0, 2, 0, 0);
				functions.setTopShadowVisible(true);
				functions.setShadows(null, SimpleShadow.create(new int[] { 2 },
						new int[] { 0xffefefef }), null, null);
				holder.imageLayout.setPadding(0, SplitViewAttrs.outerMargin + 2, 0,
						Methods.dpToPx(20));
			}

			// The hint row is always BOTTOM; it needs its own top margin, top shadow and larger
			// top padding only when no visible image section sits above it.
			functions = holder.hintRow.getFunctions();
			functions.setSplitStyle(SplitViewAttrs.SplitStyle.BOTTOM);
			functions.setBorderColor(skinManager.splitMiddleAttr);
			functions.setBackgroundColor(skinManager.splitMiddleAttr);

			if (hasImage) { // template 1
				functions.setMargins(0, 0, 0, 4);
				functions.setBottomShadowVisible(true);
				functions.setShadows(
						null,
						null,
						null,
						SimpleShadow.create(new int[] { 1, 3 }, new int[] {
								0xffdedfe1, 0xffeeeff1 }));
				holder.hintRow.setPadding(0, 0, 0, SplitViewAttrs.outerMargin + 4);
			} else { // template 2
				functions.setMargins(0, 2, 0, 4);
				functions.setBottomShadowVisible(true);
				functions.setTopShadowVisible(true);
				functions.setShadows(null,
						SimpleShadow.create(new int[] { 2 }, new int[] { 0xffefefef }),
						null, SimpleShadow.create(new int[] { 1, 3 }, new int[] {
								0xffdedfe1, 0xffeeeff1 }));
				holder.hintRow.setPadding(0, SplitViewAttrs.outerMargin + 2, 0,
						SplitViewAttrs.outerMargin + 4);
			}
		}
	}

	/**
	 * For the same arguments this sets the same style, colors, margins and padding as one pass of
	 * the second loop in layoutItemsDetailed, but keeps the bottom value in one variable: it
	 * starts from bottomPadding, is overwritten by selectedBottomPadding for a first selected
	 * split, and takes the 5dp share value directly. It changes neither view visibility nor the
	 * sections handled by decorateSections.
	 */
	private void layoutSplit(Split split, boolean isFirstItemInSection,
			boolean isLastSection, SplitStyle style4visibility,
			SplitStyle style4selection, boolean borderLighterThanNormalState,
			PictureType picType, EventSource from, boolean useBottomSeparator,
			boolean usePadding, boolean isSelected) {
		SplitFunctions functions = split.getFunctions();
		View view = split.getView();

		int radius = SplitViewAttrs.sidePadding;
		int left = SplitViewAttrs.leftPadding;
		int right = SplitViewAttrs.sidePadding;
		int middleTop = SplitViewAttrs.middleTopPadding;
		int updgrade = SplitViewAttrs.selectedTopPadding;
		int color = SplitViewAttrs.sectionColor;
		int selectedBottom = SplitViewAttrs.selectedBottomPadding;
		int bottom = SplitViewAttrs.bottomPadding;
		int top = SplitViewAttrs.sidePadding;
		// offset is how much narrower comment items are: with sidePadding 12 and outerMargin 8 it
		// is 4, so a FROM_COMMENT split loses 4 from top, left, right and radius.
		final int offset = SplitViewAttrs.sidePadding - SplitViewAttrs.outerMargin;

		if (EventSource.FROM_COMMENT.equals(from)) {
			top -= offset;
			right -= offset;
			left -= offset;
			radius -= offset;
		}

		// Splits are matched to holder fields by reference; the toolbar uses outerMargin as its
		// side radius and a taller 11dp middle top padding.
		if (split == holder.toolbarLayout) {
			radius = SplitViewAttrs.outerMargin;
			middleTop = Methods.dpToPx(11);
		}
		if (split == holder.bodyLayout && isFirstItemInSection) {
			middleTop = Methods.dpToPx(10);
		}

		SplitStyle visibleStyle = SplitStyle.INVALID;

		final int currentMode = imageController.getCurrentImageMode();
		// When prepareLayout returns false, this split's style, margins and padding are left
		// exactly as they were.
		if (functions.prepareLayout(style4visibility, style4selection,
				isFirstItemInSection, isLastSection, picType, currentMode,
				useBottomSeparator, usePadding, isSelected)) {

			// With the flag set, image mode 3 on an unselected comment shrinks the bottom padding
			// to 5dp; a single-picture event in mode 3 restores default side padding with an
			// outerMargin radius, and a multi-picture event drops side padding and radius to zero.
			if (borderLighterThanNormalState) {
				if (3 == currentMode && !isSelected
						&& from.equals(EventSource.FROM_COMMENT)) {
					bottom = Methods.dpToPx(5);
				}

				if (picType.equals(PictureType.SINGLE_PICTURE_EVENT)
						&& 3 == currentMode && !isSelected) {
					left = SplitViewAttrs.leftPadding;
					right = SplitViewAttrs.sidePadding;
					radius = SplitViewAttrs.outerMargin;
					if (EventSource.FROM_COMMENT.equals(from)) {
						left -= offset;
						right -= offset;
					}
				} else if (picType.equals(PictureType.MULTI_PICTURE_EVENT)) {
					left = right = radius = 0;
				}
			}

			// Each branch pairs a visibility rank with a matching selection rank or INVALID; the
			// first selected split keeps its side padding, while the others use radius as left and
			// right padding.
			if (SplitStyle.TOP.equals(style4visibility)
					&& (SplitStyle.TOP.equals(style4selection) || SplitStyle.INVALID
							.equals(style4selection))) {
				visibleStyle = SplitStyle.TOP;

				if (isFirstItemInSection
						&& SplitStyle.TOP.equals(style4selection)) {
					bottom = 0;
				} else {
					bottom = 0;
					right = left = radius;
				}

			} else if (SplitStyle.MIDDLE.equals(style4visibility)
					&& (SplitStyle.TOP.equals(style4selection) || SplitStyle.INVALID
							.equals(style4selection))) {
				visibleStyle = SplitStyle.MIDDLE;

				if (isFirstItemInSection
						&& SplitStyle.TOP.equals(style4selection)) {
					bottom = 0;
					top = updgrade;
				} else {
					bottom = 0;
					right = left = radius;
					top = middleTop;
				}

			} else if (SplitStyle.MIDDLE.equals(style4visibility)
					&& (SplitStyle.MIDDLE.equals(style4selection) || SplitStyle.INVALID
							.equals(style4selection))) {
				visibleStyle = SplitStyle.MIDDLE;

				if (isFirstItemInSection
						&& SplitStyle.MIDDLE.equals(style4selection)) {
					bottom = 0;
					top = updgrade;
				} else {
					bottom = 0;
					right = left = radius;
					top = middleTop;
				}

			} else if (SplitStyle.BOTTOM.equals(style4visibility)
					&& (SplitStyle.BOTTOM.equals(style4selection) || SplitStyle.INVALID
							.equals(style4selection))) {
				// A BOTTOM rank keeps BOTTOM style only when nothing follows the primary splits;
				// otherwise it is drawn as MIDDLE and gets no outerMargin added to its bottom
				// padding.
				visibleStyle = isLastSection ? SplitStyle.BOTTOM : SplitStyle.MIDDLE;

				if (isFirstItemInSection
						&& SplitStyle.BOTTOM.equals(style4selection)) {
					bottom = selectedBottom;
					top = updgrade;
				} else {
					right = left = radius;
					top = middleTop;
				}
				if (isLastSection) {
					bottom += SplitViewAttrs.outerMargin;
				}

			} else if (SplitStyle.BOTTOM.equals(style4visibility)
					&& (SplitStyle.ALL_IN_ONE.equals(style4selection) || SplitStyle.INVALID
							.equals(style4selection))) {
				visibleStyle = isLastSection ? SplitStyle.BOTTOM : SplitStyle.MIDDLE;

				if (isFirstItemInSection
						&& SplitStyle.ALL_IN_ONE.equals(style4selection)) {
					bottom = selectedBottom;
					top = updgrade;
				} else {
					right = left = radius;
					top = middleTop;
				}
				if (isLastSection) {
					bottom += SplitViewAttrs.outerMargin;
				}

			} else if (SplitStyle.ALL_IN_ONE.equals(style4visibility)
					&& (SplitStyle.ALL_IN_ONE.equals(style4selection) || SplitStyle.INVALID
							.equals(style4selection))) {
				// A sole visible split is drawn as TOP when further sections follow it.
				visibleStyle = isLastSection ? SplitStyle.ALL_IN_ONE : SplitStyle.TOP;

				if (isFirstItemInSection
						&& SplitStyle.ALL_IN_ONE.equals(style4selection)) {
					bottom = selectedBottom;
				} else {
					right = left = radius;
				}
				if (isLastSection) {
					bottom += SplitViewAttrs.outerMargin;
				}

			} else {
				// Any other pairing of ranks zeroes all padding and leaves the style INVALID, so
				// no margins are set below.
				bottom = right = top = left = 0;
			}

			if (from.equals(EventSource.FROM_NEWSFEED)) {
				functions.setSplitStyle(visibleStyle);
				functions.setBackgroundColor(color);
				functions.setShadowType(Type.TYPE_NEWSFEED);
				functions.setBorderColor(SplitViewAttrs.borderColor);
				functions.setBorderWidth(Methods.dpToPx(1));
			} else if (from.equals(EventSource.FROM_COMMENT)) {
				functions.setSplitStyle(visibleStyle);
				functions.setBorderColor(color);
				functions.setBackgroundColor(color);
			}

			// change is half of outerMargin rounded half up; with outerMargin 9 it is 5, so a TOP
			// split without a bottom separator gets a top margin of 5 and loses 5 from its top
			// padding.
			int change = (int) (SplitViewAttrs.outerMargin / 2f + 0.5);
			if (visibleStyle.equals(SplitStyle.TOP)) {
				functions.setMargins(SplitViewAttrs.outerMargin,
						useBottomSeparator ? SplitViewAttrs.outerMargin : change,
						SplitViewAttrs.outerMargin, 0);
				if (!useBottomSeparator) {
					top -= change;
				}
			} else if (visibleStyle.equals(SplitStyle.MIDDLE)) {
				functions.setMargins(SplitViewAttrs.outerMargin, 0, SplitViewAttrs.outerMargin, 0);
			} else if (visibleStyle.equals(SplitStyle.BOTTOM)) {
				functions.setMargins(SplitViewAttrs.outerMargin, 0, SplitViewAttrs.outerMargin,
						usePadding ? SplitViewAttrs.outerMargin : change);
				if (!usePadding) {
					bottom -= change;
				}
			} else if (visibleStyle.equals(SplitStyle.ALL_IN_ONE)) {
				functions.setMargins(
						SplitViewAttrs.outerMargin,
						useBottomSeparator ? SplitViewAttrs.outerMargin : change,
						SplitViewAttrs.outerMargin,
						usePadding ? SplitViewAttrs.outerMargin : change);
				if (!useBottomSeparator) {
					top -= change;
				}
				if (!usePadding) {
					bottom -= change;
				}
			}
			// The page bar's bottom padding is always outerMargin, whatever the branches above
			// computed.
			view.setPadding(left, top, right,
					view.getId() == R.id.page_bar ? SplitViewAttrs.outerMargin : bottom);
		}
	}

	/**
	 * Styles the sections around the primary splits: the header always, the tail and action bar
	 * for FROM_NEWSFEED, the image section and hint row for FROM_COMMENT. A null source styles
	 * only the header. Which branches run depends on the tail, action and image views' visibility
	 * at the moment of the call.
	 */
	public final void decorateSections(EventSource source) {
		// accessories
		boolean hasTail = holder.tailLayout.getVisibility() == View.VISIBLE;
		boolean hasAction = holder.actionLayout.getVisibility() == View.VISIBLE;

		// Bottom shadows go in the fourth setShadows slot, top shadows in the second, each
		// alongside its visibility setter.
		SplitFunctions functions = holder.headerLayout.getFunctions();
		functions.setBorderColor(SplitViewAttrs.borderColor);
		functions.setBackgroundColor(skinManager.splitTopAttr);
		functions.setBottomShadowVisible(true);
		functions.setShadows(null, null, null, SimpleShadow.create(new int[] { 1 },
				new int[] { 0xffdcdde2 }));

		if (EventSource.FROM_NEWSFEED.equals(source)) {
			// newsfeed decorations
			final int offset = (int) (SplitViewAttrs.outerMargin / 2f + 0.5f);
			// With an action bar below, the tail is MIDDLE with no bottom margin; otherwise it is
			// BOTTOM and gains offset as bottom margin and as extra bottom padding.
			if (hasTail) {
				functions = holder.tailLayout.getFunctions();
				functions.setSplitStyle(
						hasAction ? SplitViewAttrs.SplitStyle.MIDDLE
								: SplitViewAttrs.SplitStyle.BOTTOM);
				functions.setBackgroundColor(skinManager.splitBottomAttr);
				functions.setShadowType(Type.TYPE_NEWSFEED);
				functions.setBorderWidth(Methods.dpToPx(1));
				functions.setBorderColor(SplitViewAttrs.borderColor);
				if (hasAction) { // template 1
					functions.setMargins(SplitViewAttrs.outerMargin, 1, SplitViewAttrs.outerMargin, 0);
				} else { // template 2
					functions.setMargins(SplitViewAttrs.outerMargin, 1, SplitViewAttrs.outerMargin, offset);
				}
				functions.setTopShadowVisible(true);
				functions.setShadows(null, SimpleShadow.create(new int[] { 1 },
						new int[] { 0xffdcdde2 }), null, null);
				int bottomPadding = hasAction ? SplitViewAttrs.tailBottomPadding
						: SplitViewAttrs.tailBottomPadding + offset;
				holder.tailLayout.setPadding(SplitViewAttrs.sidePadding,
						SplitViewAttrs.tailTopPadding + 1, SplitViewAttrs.sidePadding, bottomPadding);
			}
			// The action bar closes the card, so offset serves as both its bottom margin and
			// bottom padding.
			if (hasAction) {
				functions = holder.actionLayout.getFunctions();
				functions.setSplitStyle(SplitViewAttrs.SplitStyle.BOTTOM);
				functions.setBackgroundResource(R.drawable.vc_0_0_1_newsfeed_interaction_bt_unselected);
				functions.setShadowType(Type.TYPE_NEWSFEED);
				functions.setBorderWidth(Methods.dpToPx(1));
				functions.setBorderColor(SplitViewAttrs.borderColor);
				functions.setMargins(SplitViewAttrs.outerMargin, 2, SplitViewAttrs.outerMargin, offset);
				functions.setTopShadowVisible(true);
				functions.setShadows(null, SimpleShadow.create(new int[] { 1, 1 }, new int[] {
						0xffedeff1, 0xfff4f6f8 }), null, null);
				holder.actionLayout.setPadding(SplitViewAttrs.outerMargin, 2,
						SplitViewAttrs.outerMargin, offset);
			}
		}

		if (EventSource.FROM_COMMENT.equals(source)) {
			// comment decorations
			int visible = holder.imageLayout.getVisibility();
			boolean hasImage = visible == View.VISIBLE;

			// A visible image section is drawn as MIDDLE with a top shadow, so the hint row below
			// it needs no top decoration of its own.
			if (hasImage) {
				functions = holder.imageLayout.getFunctions();
				functions.setSplitStyle(SplitViewAttrs.SplitStyle.MIDDLE);
				functions.setBorderColor(skinManager.splitMiddleAttr);
				functions.setBackgroundColor(skinManager.splitMiddleAttr);
				functions.setMargins(0, 2, 0, 0);
				functions.setTopShadowVisible(true);
				functions.setShadows(null, SimpleShadow.create(new int[] { 2 },
						new int[] { 0xffefefef }), null, null);
				holder.imageLayout.setPadding(0, SplitViewAttrs.outerMargin + 2, 0,
						Methods.dpToPx(20));
			}

			functions = holder.hintRow.getFunctions();
			functions.setSplitStyle(SplitViewAttrs.SplitStyle.BOTTOM);
			functions.setBorderColor(skinManager.splitMiddleAttr);
			functions.setBackgroundColor(skinManager.splitMiddleAttr);

			// With an image above, the hint row has no top margin or shadow and zero top padding;
			// without one it adds a top margin of 2, a top shadow and outerMargin + 2 of top
			// padding.
			if (hasImage) { // template 1
				functions.setMargins(0, 0, 0, 4);
				functions.setBottomShadowVisible(true);
				functions.setShadows(
						null,
						null,
						null,
						SimpleShadow.create(new int[] { 1, 3 }, new int[] {
								0xffdedfe1, 0xffeeeff1 }));
				holder.hintRow.setPadding(0, 0, 0, SplitViewAttrs.outerMargin + 4);
			} else { // template 2
				functions.setMargins(0, 2, 0, 4);
				functions.setBottomShadowVisible(true);
				functions.setTopShadowVisible(true);
				functions.setShadows(null,
						SimpleShadow.create(new int[] { 2 }, new int[] { 0xffefefef }),
						null, SimpleShadow.create(new int[] { 1, 3 }, new int[] {
								0xffdedfe1, 0xffeeeff1 }));
				holder.hintRow.setPadding(0, SplitViewAttrs.outerMargin + 2, 0,
						SplitViewAttrs.outerMargin + 4);
			}
		}
	}

	/**
	 * Keeps full outerMargin gaps at both ends of the card by passing true for useBottomSeparator
	 * and usePadding.
	 */
	public final void layoutItems(boolean isFirstItemInSection,
			PictureType picType, EventSource from, boolean isSelected) {
		layoutItemsDetailed(isFirstItemInSection, picType, from, true, true,
				isSelected);
	}

	/**
	 * Sets visibility, style and padding of every primary split and then decorates the surrounding
	 * sections. from must be non-null once any visible split passes prepareLayout, because
	 * from.equals is then called. useBottomSeparator false halves the top gap of a TOP or
	 * ALL_IN_ONE split; usePadding false halves the bottom gap of a BOTTOM or ALL_IN_ONE split.
	 */
	public final void layoutItemsDetailed(boolean isFirstItemInSection,
			PictureType picType, EventSource from, boolean useBottomSeparator,
			boolean usePadding, boolean isSelected) {
		// Both lists hold splits from the previous call; clearing them keeps earlier items out of
		// this item's ranks.
		selectedSplits.clear();
		visibleSplits.clear();

		boolean hasTail = holder.tailLayout.getVisibility() == View.VISIBLE;
		boolean hasImage = holder.imageLayout.getVisibility() == View.VISIBLE;
		boolean hasHintRow = holder.hintRow.getVisibility() == View.VISIBLE;
		boolean hasAction = holder.actionLayout.getVisibility() == View.VISIBLE;
		// True only when no tail, action bar, image or hint row is visible; then the last visible
		// primary split closes the card and gets outerMargin added to its bottom padding.
		boolean isLastSection = !(hasTail || hasAction || hasImage || hasHintRow);

		// A split counts as visible by its SplitFunctions visibility, not its view's; the view is
		// forced to VISIBLE or GONE to match, calling setVisibility only when the state differs.
		// Gone splits receive no padding or style changes.
		for (Iterator iter = holder.primaryViews.iterator(); iter.hasNext();) {
			Split split = (Split) iter.next();
			if (split.getFunctions().getVisibility() == View.VISIBLE) {
				if (split.getView().getVisibility() != View.VISIBLE) {
					split.getView().setVisibility(View.VISIBLE);
				}
				visibleSplits.add(split);
				if (holder.secondaryViews.contains(split)) {
					selectedSplits.add(split);
				}
			} else {
				if (split.getView().getVisibility() != View.GONE) {
					split.getView().setVisibility(View.GONE);
				}
			}
		}

		// Example: with visible [a, b, c] and selected [b, c], a is ranked TOP/INVALID, b
		// MIDDLE/TOP and c BOTTOM/BOTTOM.
		for (Iterator iter = visibleSplits.iterator(); iter.hasNext();) {
			Split split = (Split) iter.next();
			SplitStyle style4visibility = resolveSplitStyle(split, visibleSplits);
			SplitStyle style4selection = resolveSplitStyle(split, selectedSplits);

			// Only the share split, matched by equals against holder.shareLayout, gets the padding
			// adjustments below.
			boolean borderLighterThanNormalState = holder.shareLayout
					.equals(split);
			SplitFunctions functions = split.getFunctions();
			View view = split.getView();

			int left, right, bottom, top;
			// With sidePadding 12 and outerMargin 8, offset is 4 and a comment split's top padding
			// becomes 8.
			final int offset = SplitViewAttrs.sidePadding - SplitViewAttrs.outerMargin;

			top = SplitViewAttrs.sidePadding; // top padding
			bottom = SplitViewAttrs.selectedBottomPadding;
			int specialRight = SplitViewAttrs.bottomPadding;
			int middleTop = SplitViewAttrs.middleTopPadding;
			left = SplitViewAttrs.leftPadding;
			right = SplitViewAttrs.sidePadding;
			int updgrade = SplitViewAttrs.selectedTopPadding;
			int radius = SplitViewAttrs.sidePadding;
			int color = SplitViewAttrs.sectionColor;
			int outterOffset = SplitViewAttrs.outerMargin;

			if (EventSource.FROM_COMMENT.equals(from)) {
				left -= offset;
				right -= offset;
				top -= offset;
				radius -= offset;
			}

			// Splits are matched to holder fields by reference; the body gets a 10dp middle top
			// padding only on the first item of a section.
			if (split == holder.toolbarLayout) {
				radius = outterOffset;
				middleTop = Methods.dpToPx(11);
			}
			if (split == holder.bodyLayout && isFirstItemInSection) {
				middleTop = Methods.dpToPx(10);
			}

			SplitStyle visibleStyle = SplitStyle.INVALID;

			final int currentMode = imageController.getCurrentImageMode();
			// When prepareLayout returns false, this split keeps its previous style, margins and
			// padding.
			if (functions.prepareLayout(style4visibility, style4selection,
					isFirstItemInSection, isLastSection, picType, currentMode,
					useBottomSeparator, usePadding, isSelected)) {

				// In image mode 3 an unselected comment's share split closes with 5dp bottom
				// padding via specialRight. A single-picture event restores default side padding,
				// narrowed again for comments, with an outerMargin radius. A multi-picture event
				// zeroes side padding and radius, so later right = left = radius assignments also
				// give zero.
				if (borderLighterThanNormalState) { // patch padding for those
													// specially handled
													// sections
					if (3 == currentMode && !isSelected
							&& from.equals(EventSource.FROM_COMMENT)) {
						specialRight = Methods.dpToPx(5);
					}

					if (picType.equals(PictureType.SINGLE_PICTURE_EVENT)
							&& 3 == currentMode && !isSelected) {
						left = SplitViewAttrs.leftPadding;
						right = SplitViewAttrs.sidePadding;
						radius = SplitViewAttrs.outerMargin;
						if (EventSource.FROM_COMMENT.equals(from)) {
							left -= offset;
							right -= offset;
						}
					} else if (picType.equals(PictureType.MULTI_PICTURE_EVENT)) {
						left = right = radius = 0;
					}
				}

				// A first item whose selection rank matches keeps its side padding; other splits
				// use radius as left and right padding and, for MIDDLE and BOTTOM ranks, middleTop
				// as top padding.
				if (SplitStyle.TOP.equals(style4visibility)
						&& (SplitStyle.TOP.equals(style4selection) || SplitStyle.INVALID
								.equals(style4selection))) {
					visibleStyle = SplitStyle.TOP;

					if (isFirstItemInSection
							&& SplitStyle.TOP.equals(style4selection)) {
						bottom = 0;
					} else {
						right = left = radius;
						bottom = 0; // give the bottom 0 padding
					}

				} else if (SplitStyle.MIDDLE.equals(style4visibility)
						&& (SplitStyle.TOP.equals(style4selection) || SplitStyle.INVALID
								.equals(style4selection))) {
					visibleStyle = SplitStyle.MIDDLE;

					if (isFirstItemInSection
							&& SplitStyle.TOP.equals(style4selection)) {
						bottom = 0;
						// The first selected MIDDLE or BOTTOM split uses selectedTopPadding
						// instead.
						top = updgrade; // give TOP style of selection the
										// updated top padding
					} else {
						right = left = radius;
						top = middleTop;
						bottom = 0;
					}

				} else if (SplitStyle.MIDDLE.equals(style4visibility)
						&& (SplitStyle.MIDDLE.equals(style4selection) || SplitStyle.INVALID
								.equals(style4selection))) {
					visibleStyle = SplitStyle.MIDDLE;

					if (isFirstItemInSection
							&& SplitStyle.MIDDLE.equals(style4selection)) {
						bottom = 0;
						top = updgrade;
					} else {
						right = left = radius;
						top = middleTop;
						bottom = 0;
					}

				} else if (SplitStyle.BOTTOM.equals(style4visibility)
						&& (SplitStyle.BOTTOM.equals(style4selection) || SplitStyle.INVALID
								.equals(style4selection))) {
					// A BOTTOM rank is drawn as BOTTOM only when nothing follows the primary
					// splits; otherwise it becomes MIDDLE.
					visibleStyle = isLastSection ? SplitStyle.BOTTOM : SplitStyle.MIDDLE;

					if (isFirstItemInSection
							&& SplitStyle.BOTTOM.equals(style4selection)) {
						top = updgrade;
					} else {
						right = left = radius;
						top = middleTop;
						bottom = specialRight;
					}
					// Example: with bottomPadding 10 and outerMargin 8, a non-selected last split
					// gets 18 before the usePadding adjustment below.
					if (isLastSection) {
						bottom += outterOffset;
					}

				} else if (SplitStyle.BOTTOM.equals(style4visibility)
						&& (SplitStyle.ALL_IN_ONE.equals(style4selection) || SplitStyle.INVALID
								.equals(style4selection))) {
					visibleStyle = isLastSection ? SplitStyle.BOTTOM : SplitStyle.MIDDLE;

					if (isFirstItemInSection
							&& SplitStyle.ALL_IN_ONE.equals(style4selection)) {
						top = updgrade;
					} else {
						right = left = radius;
						top = middleTop;
						bottom = specialRight;
					}
					if (isLastSection) {
						bottom += outterOffset;
					}

				} else if (SplitStyle.ALL_IN_ONE.equals(style4visibility)
						&& (SplitStyle.ALL_IN_ONE.equals(style4selection) || SplitStyle.INVALID
								.equals(style4selection))) {
					// A sole visible split becomes TOP when further sections follow it; only a
					// non-first or unselected one takes radius side padding and specialRight
					// bottom padding.
					visibleStyle = isLastSection ? SplitStyle.ALL_IN_ONE : SplitStyle.TOP;

					if (!isFirstItemInSection
							|| !SplitStyle.ALL_IN_ONE.equals(style4selection)) {
						right = left = radius;
						bottom = specialRight;
					}
					if (isLastSection) {
						bottom += outterOffset;
					}

				} else {
					// Any other pairing of ranks, such as a TOP visibility rank with an ALL_IN_ONE
					// selection rank, zeroes all padding and leaves visibleStyle INVALID, so no
					// margins are set below.
					left = right = top = bottom = 0;
				}

				if (from.equals(EventSource.FROM_NEWSFEED)) {
					functions.setSplitStyle(visibleStyle);
					functions.setBackgroundColor(color);
					functions.setShadowType(Type.TYPE_NEWSFEED);
					functions.setBorderColor(SplitViewAttrs.borderColor);
					functions.setBorderWidth(Methods.dpToPx(1));
				} else if (from.equals(EventSource.FROM_COMMENT)) {
					functions.setSplitStyle(visibleStyle);
					functions.setBorderColor(color);
					functions.setBackgroundColor(color);
				}

				// change is half of outerMargin rounded half up: 9 gives 5. Turning off a
				// separator or padding shrinks that margin to change and also takes change off the
				// matching padding.
				int change = (int) (SplitViewAttrs.outerMargin / 2f + 0.5);
				if (visibleStyle.equals(SplitStyle.TOP)) {
					functions.setMargins(SplitViewAttrs.outerMargin,
							useBottomSeparator ? SplitViewAttrs.outerMargin : change,
							SplitViewAttrs.outerMargin, 0);
					if (!useBottomSeparator) {
						top -= change;
					}
				} else if (visibleStyle.equals(SplitStyle.MIDDLE)) {
					functions.setMargins(SplitViewAttrs.outerMargin, 0, SplitViewAttrs.outerMargin, 0);
				} else if (visibleStyle.equals(SplitStyle.BOTTOM)) {
					functions.setMargins(SplitViewAttrs.outerMargin, 0, SplitViewAttrs.outerMargin,
							usePadding ? SplitViewAttrs.outerMargin : change);
					if (!usePadding) {
						bottom -= change;
					}
				} else if (visibleStyle.equals(SplitStyle.ALL_IN_ONE)) {
					functions.setMargins(
							SplitViewAttrs.outerMargin,
							useBottomSeparator ? SplitViewAttrs.outerMargin : change,
							SplitViewAttrs.outerMargin,
							usePadding ? SplitViewAttrs.outerMargin : change);
					if (!useBottomSeparator) {
						top -= change;
					}
					if (!usePadding) {
						bottom -= change;
					}
				}

				// The page bar's bottom padding is always outerMargin, overriding every value
				// computed above.
				if (view.getId() == R.id.page_bar) {
					bottom = SplitViewAttrs.outerMargin;
				}
				view.setPadding(left, top, right, bottom);
			}
		}

		// Runs after the primary splits are laid out, even when none were visible, so the header
		// and trailing sections are always restyled.
		decorateSections(from);
	}

}
