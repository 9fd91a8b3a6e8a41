/*
 * A two-tab settings screen for emotions. onLoadMore registers the user's emotion list and the
 * shop web page as tabs and records their indices; createLeftView builds a title-bar tab strip and
 * createRightView builds an edit/done button. Tab clicks call selectTab, and onTabChanged updates
 * the strip's selected state, shows the edit button only on the user's tab, and slides the
 * highlight for sub-menu changes. The editing flag is shared with the button's click handler and
 * mirrored into EmotionDragListview and EmotionSelectionDragFragment; switching to the shop turns
 * editing off first.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseTabFragment;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;

public class EmotionSettingFragment extends BaseTabFragment implements View.OnClickListener {
  private View root;
  private View backgroundView;
  private TextView myEmotionsTab;
  private TextView shopTab;
  /**
   * Stays -1 until onLoadMore assigns the tab indices, so before then no index compared in
   * onTabChanged matches.
   */
  private int myTabIndex = -1;
  private int marketTabIndex = -1;
  /**
   * Package-private so the click handler can change its label.
   */
  TextView editButton;
  /**
   * Read and flipped by the click handler; createRightView also reads it to choose the button's
   * first label.
   */
  boolean editing = false;
  private static final int DEFAULT_TAB = 1;

  @Override
  public final void onTabChanged(int index, boolean isSubMenu) {
    super.onTabChanged(index, isSubMenu);
    // For sub-menu changes the selected flags are left as they are, and only the highlight is
    // moved by slideOut or slideIn.
    if (!isSubMenu) {
      myEmotionsTab.setSelected(index == this.myTabIndex);
      this.shopTab.setSelected(index == this.marketTabIndex);
    }
    if (index == this.myTabIndex) {
      this.editButton.setVisibility(View.VISIBLE);
      if (isSubMenu) {
        slideOut(backgroundView, myEmotionsTab, this.shopTab);
      }
    } else if (index == this.marketTabIndex) {
      this.editButton.setVisibility(View.GONE);
      if (isSubMenu)
        slideIn(backgroundView, myEmotionsTab, this.shopTab);
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Resets the shared static flag each time the view is created, so the list does not start in
    // the edit mode left over from an earlier screen.
    EmotionDragListview.isEditing = false;
    // Opens on the shop tab; this depends on onLoadMore having already set marketTabIndex,
    // otherwise -1 is passed.
    selectTab(this.marketTabIndex, true);
  }

  @Override
  public final View createLeftView(Context context, ViewGroup container) {
    // Built once and reused; later calls return the same root, so the themes, labels and listeners
    // are set only on the first call.
    if (root == null) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.root = inflater.inflate(R.layout.classify_navigation_bar, null);

      this.backgroundView = root.findViewById(R.id.background);
      // Backgrounds go through ThemeManager, which is given the setter name, the drawable resource
      // and the setter's parameter type.
      ThemeManager.getInstance().applyToView(root, "setBackgroundDrawable",
          R.drawable.background_titlebar, Drawable.class);
      ThemeManager.getInstance().applyToView(backgroundView, "setBackgroundDrawable",
          R.drawable.background_tabbar_item_selected, Drawable.class);
      this.myEmotionsTab = ((TextView) root.findViewById(R.id.classify_tab_1));
      this.myEmotionsTab.setSelected(true);
      // Both tabs send clicks to this fragment's onClick, which tells them apart by view id.
      this.myEmotionsTab.setOnClickListener(this);
      this.myEmotionsTab.setText("我的表情");
      this.shopTab = ((TextView) root.findViewById(R.id.classify_tab_2));
      this.shopTab.setOnClickListener(this);
      this.shopTab.setSelected(false);
      this.shopTab.setText("表情商城");
    }
    return this.root;
  }

  @Override
  public final View createRightView(Context context, ViewGroup container) {
    // Created once; its label reflects the editing flag at creation time, and the click handler
    // updates it after that.
    if (this.editButton == null) {
      String title;

      if (editing) {
        title = "完成";
        this.editButton = TitleBarUtils.createTextButton(context, "完成");
      } else {
        title = "编辑";
      }
      this.editButton = TitleBarUtils.createTextButton(context, title);
      this.editButton.setOnClickListener(new EmotionSettingFragment$1(this));
    }
    return this.editButton;
  }

  @Override
  protected final void onLoadMore() {
    // The order of the addTab calls sets the indices; they are stored so that clicks and
    // onTabChanged can refer to each tab.
    this.myTabIndex = addTab(EmotionSelectionDragFragment.class, null, null);
    this.marketTabIndex = addTab(EmotionMarketWebViewFragment.class, null, null);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.classify_tab_1:
        selectTab(this.myTabIndex, true);
        break;
      case R.id.classify_tab_2:
        // Turns editing off before the shop opens, in the same way the button handler does, so the
        // label and the shared flags agree when the user comes back.
        if (this.editing) {
          this.editing = false;
          this.editButton.setText("编辑");
          EmotionDragListview.isEditing = this.editing;
          EmotionSelectionDragFragment.setLoadingState(this.editing);
        }
        selectTab(this.marketTabIndex, true);
        break;
      default:
        break;
    }
  }
}
