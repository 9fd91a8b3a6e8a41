/*
 * Three-item publish menu with two display modes chosen by the theme. In mode 0, used for the
 * default theme, the menu layout slides in and out as a whole with enterAnimation and
 * exitAnimation. In mode 1 only the first item's animation is started, and through
 * PublisherPopupWindow$7 each item's animation starts the next item's. onFinishInflate finds the
 * views, builds the animations and binds the chains; updateLayoutMode then picks the mode, and
 * setupListeners must be called with a BaseLayout before the items react to taps.
 */
package com.meltavex.concept.android.publisher;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.ui.newui.BaseLayout;
import com.meltavex.concept.android.ui.newui.NewDesktopTabHost;
import com.meltavex.concept.android.utils.Methods;

import java.util.LinkedList;
import java.util.List;

public class PublisherPopupWindow
  extends LinearLayout
{
  /**
   * The two values layoutMode takes: 0 for the default theme and 1 otherwise; the methods below
   * compare against the literals.
   */
  private static final int MODE_MULTI = 0;
  private static final int MODE_SINGLE = 1;
  private FrameLayout firstItem;
  /**
   * Package-visible so the touch handlers can swap in its pressed image; the second and third
   * icons follow the same pattern.
   */
  ImageView firstIcon;
  private ImageView firstOverlay;
  private TextView firstLabel;
  /**
   * Whole-layout slides used in mode 0: the layout enters from 72 dp below its place and leaves by
   * moving 72 dp down, each over 200 ms.
   */
  private Animation enterAnimation;
  private Animation exitAnimation;
  /**
   * Per-item chains used in mode 1, three animations each, with indexes matching itemViews.
   */
  private List enterAnimations;
  private List exitAnimations;
  /**
   * Host activity, taken from the context in onFinishInflate; the click handlers use it to show a
   * tab or start screens.
   */
  NewDesktopActivity desktopActivity;
  private FrameLayout secondItem;
  ImageView secondIcon;
  private ImageView secondOverlay;
  private TextView secondLabel;
  private FrameLayout thirdItem;
  ImageView thirdIcon;
  private ImageView thirdOverlay;
  private TextView thirdLabel;
  private LinearLayout menuLayout;
  /**
   * Stays 0 until updateLayoutMode runs, so showMenu and hideMenu use the whole-layout slides by
   * default.
   */
  private int layoutMode;
  /**
   * First, second and third item in chain order; bindAnimationListeners and PublisherPopupWindow$7
   * index into it.
   */
  private View[] itemViews;
  
  public PublisherPopupWindow(Context context)
  {
    super(context);
  }
  
  public PublisherPopupWindow(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public PublisherPopupWindow(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * Builds three 72 dp vertical slides of 200 ms each. Entering slides rise from below with an
   * overshoot, and leaving slides drop with an anticipate, both at tension 2.
   */
  private static List createAnimations(boolean entering)
  {
    LinkedList animations = new LinkedList();
    int offset = Methods.dpToPx(72);
    for (int j = 0; j < 3; j++)
    {
      BaseInterpolator interpolator;
      Animation animation;
      if (entering)
      {
        interpolator = new OvershootInterpolator(2.0F);
        animation = new TranslateAnimation(0.0F, 0.0F, offset, 0.0F);
      }
      else
      {
        interpolator = new AnticipateInterpolator(2.0F);
        animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, offset);
      }
      animation.setDuration(200L);
      // The start offset grows with j: 0, 50 and 100 ms for the three animations.
      animation.setStartOffset(50 * j);
      animation.setInterpolator(interpolator);
      animations.add(animation);
    }
    return animations;
  }
  
  // Each item's animation starts the next item's animation when it begins.
  private void bindAnimationListeners(List animations, boolean entering)
  {
    // With three item views only i = 0 and i = 1 pass the check (i < 2). Animation 2, on the last
    // item, gets no listener, which ends the chain.
    for (int i = 0; i < animations.size(); i++) {
      if (i < -1 + this.itemViews.length)
      {
        View nextView = this.itemViews[(i + 1)];
        PublisherPopupWindow$7 listener = new PublisherPopupWindow$7(this, entering, nextView, animations, i);
        ((Animation)animations.get(i)).setAnimationListener(listener);
      }
    }
  }
  
  /**
   * All three icons are reset to their normal images first, undoing pressed images the touch
   * handlers may have left.
   */
  public final void showMenu()
  {
    ThemeManager.getInstance().applyToView(this.firstIcon, "setImageDrawable", R.drawable.publisher_btn_status_normal, Drawable.class);
    ThemeManager.getInstance().applyToView(this.secondIcon, "setImageDrawable", R.drawable.publisher_btn_photo_normal, Drawable.class);
    ThemeManager.getInstance().applyToView(this.thirdIcon, "setImageDrawable", R.drawable.publisher_btn_audio_normal, Drawable.class);
    // Mode 1 shows and starts only the first item; the listener on its animation reveals and
    // starts the rest. Mode 0 slides the whole layout in.
    if (this.layoutMode == 1)
    {
      this.itemViews[0].setVisibility(View.VISIBLE);
      this.itemViews[0].startAnimation((Animation)this.enterAnimations.get(0));
      return;
    }
    this.menuLayout.setVisibility(View.VISIBLE);
    this.menuLayout.startAnimation(this.enterAnimation);
  }
  
  /**
   * Must run after inflation, because the items are looked up in onFinishInflate. The tab host may
   * be null; each click handler checks it before deselecting.
   */
  public final void setupListeners(BaseLayout baseLayout)
  {
    NewDesktopTabHost tabHost = baseLayout.getTabHost();
    this.firstItem.setOnClickListener(new PublisherPopupWindow$1(this, tabHost));
    this.secondItem.setOnClickListener(new PublisherPopupWindow$2(this, tabHost));
    this.thirdItem.setOnClickListener(new PublisherPopupWindow$3(this, tabHost));
    this.firstItem.setOnTouchListener(new PublisherPopupWindow$4(this));
    this.secondItem.setOnTouchListener(new PublisherPopupWindow$5(this));
    this.thirdItem.setOnTouchListener(new PublisherPopupWindow$6(this));
  }
  
  /**
   * Compares the event's raw screen coordinates with this view's on-screen bounds. A view at (0,
   * 800) sized 480 by 200 contains the raw point (100, 900) but not (100, 1000), because
   * Rect.contains excludes the right and bottom edges.
   */
  public final boolean isTouchInside(MotionEvent event)
  {
    Rect bounds = new Rect();
    int[] location = new int[2];
    getLocationOnScreen(location);
    bounds.left = location[0];
    bounds.top = location[1];
    bounds.right = (location[0] + getWidth());
    bounds.bottom = (location[1] + getHeight());
    return bounds.contains((int)event.getRawX(), (int)event.getRawY());
  }
  
  /**
   * The exit animation starts before the view is hidden; a parent keeps drawing a child that has
   * an animation set, so the slide still shows.
   */
  public final void hideMenu()
  {
    if (this.layoutMode == 1)
    {
      // In mode 1 only the first item is hidden here; the listeners on exitAnimations hide the
      // second and third items as their animations begin.
      this.itemViews[0].startAnimation((Animation)this.exitAnimations.get(0));
      this.itemViews[0].setVisibility(View.INVISIBLE);
      return;
    }
    this.menuLayout.startAnimation(this.exitAnimation);
    this.menuLayout.setVisibility(View.INVISIBLE);
  }
  
  /**
   * The default theme gives mode 0, where the items and two overlays show and the menu layout
   * stays hidden until showMenu. Any other theme gives mode 1, where the menu layout shows, the
   * items stay hidden until the chain reveals them, and the two overlays are removed from the
   * layout.
   */
  public final void updateLayoutMode()
  {
    if (ThemeManager.getInstance().isDefaultTheme())
    {
      this.layoutMode = 0;
      this.menuLayout.setVisibility(View.INVISIBLE);
      this.firstItem.setVisibility(View.VISIBLE);
      this.secondItem.setVisibility(View.VISIBLE);
      this.thirdItem.setVisibility(View.VISIBLE);
      this.firstOverlay.setVisibility(View.VISIBLE);
      this.secondOverlay.setVisibility(View.VISIBLE);
      return;
    }
    this.layoutMode = 1;
    this.menuLayout.setVisibility(View.VISIBLE);
    this.firstItem.setVisibility(View.INVISIBLE);
    this.secondItem.setVisibility(View.INVISIBLE);
    this.thirdItem.setVisibility(View.INVISIBLE);
    this.firstOverlay.setVisibility(View.GONE);
    this.secondOverlay.setVisibility(View.GONE);
  }
  
  @Override
  protected void onFinishInflate()
  {
    Methods.ignoreMessage("onFinishInflate");
    super.onFinishInflate();
    // The context must be a NewDesktopActivity, or the cast fails.
    this.desktopActivity = ((NewDesktopActivity)getContext());
    this.menuLayout = ((LinearLayout)findViewById(R.id.publisher_menu_layout));
    this.firstItem = ((FrameLayout)findViewById(R.id.first_tab));
    // Each ThemeManager call names the setter and its parameter type together with the resource id
    // to apply.
    ThemeManager.getInstance().applyToView(this.firstItem, "setBackgroundDrawable", R.drawable.publisher_item_background, Drawable.class);
    this.firstIcon = ((ImageView)this.firstItem.findViewById(R.id.desktop_bottom_bar_first_icon));
    this.firstLabel = ((TextView)this.firstItem.findViewById(R.id.desktop_bottom_bar_first_label));
    ThemeManager.getInstance().applyToView(this.firstLabel, "setText", R.string.dictionary_waterdrop_new_status, String.class);
    this.firstOverlay = ((ImageView)this.firstItem.findViewById(R.id.desktop_bottom_bar_first_overlay));
    this.secondItem = ((FrameLayout)findViewById(R.id.second_tab));
    ThemeManager.getInstance().applyToView(this.secondItem, "setBackgroundDrawable", R.drawable.publisher_item_background, Drawable.class);
    this.secondIcon = ((ImageView)this.secondItem.findViewById(R.id.desktop_bottom_bar_second_icon));
    this.secondLabel = ((TextView)this.secondItem.findViewById(R.id.desktop_bottom_bar_second_label));
    ThemeManager.getInstance().applyToView(this.secondLabel, "setText", R.string.dictionary_waterdrop_new_photo, String.class);
    this.secondOverlay = ((ImageView)this.secondItem.findViewById(R.id.desktop_bottom_bar_second_overlay));
    this.thirdItem = ((FrameLayout)findViewById(R.id.third_tab));
    ThemeManager.getInstance().applyToView(this.thirdItem, "setBackgroundDrawable", R.drawable.publisher_item_background, Drawable.class);
    this.thirdIcon = ((ImageView)this.thirdItem.findViewById(R.id.desktop_bottom_bar_third_icon));
    this.thirdLabel = ((TextView)this.thirdItem.findViewById(R.id.desktop_bottom_bar_third_label));
    ThemeManager.getInstance().applyToView(this.thirdLabel, "setText", R.string.dictionary_waterdrop_new_audio, String.class);
    this.thirdItem.findViewById(R.id.desktop_bottom_bar_third_overlay);
    String classNameText = "String Class name " + String.class.getSimpleName();
    // The same 72 dp, 200 ms slide as createAnimations but with no interpolator or offset set,
    // used for the whole layout in mode 0.
    this.enterAnimation = new TranslateAnimation(0.0F, 0.0F, Methods.dpToPx(72), 0.0F);
    this.enterAnimation.setDuration(200L);
    this.exitAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, Methods.dpToPx(72));
    this.exitAnimation.setDuration(200L);
    // The array order fixes the chain order: first, then second, then third.
    this.itemViews = new View[] { this.firstItem, this.secondItem, this.thirdItem };
    // itemViews must be filled before binding, because bindAnimationListeners reads its length and
    // elements.
    this.enterAnimations = createAnimations(true);
    this.exitAnimations = createAnimations(false);
    bindAnimationListeners(this.enterAnimations, true);
    bindAnimationListeners(this.exitAnimations, false);
  }
}
