/*
 * Drives the floating bubble's sprite animations and its idle slide to a screen edge, with all
 * timing posted on one Handler. The constructor loads every AnimationDrawable. startAnimation
 * stops each running drawable in animationList, starts the requested one, records it in
 * currentAnimation and can post its own stop after the summed frame time. After resetIdleTimer,
 * idleRunnable calls animateWindow, which moves the window 40 px every 20 ms toward the nearer
 * edge; leftRunnable or rightRunnable then replays a blink every 3 s while the window stays there.
 * The paused flag and currentAnimation decide at each step whether this chain goes on.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meltavex.concept.android.plugin.natives.simi.CommonUtil;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

public class SimiAnimationController
{
  private static final String TAG = "SimiAnimationController";
  /**
   * Idle delay in ms; resetIdleTimer posts the same 30000 value as a literal.
   */
  private static final int IDLE_DELAY = 30000;
  /**
   * Matches the 3000 ms period the edge-blink runnables repost themselves with.
   */
  private static final int SHAKE_DELAY = 3000;
  /**
   * Matches the 20 ms delay between slide steps in animateWindow, where the value is written
   * inline.
   */
  private static final int FRAME_DELAY = 20;
  /**
   * Matches the 40 px each slide step adds to or subtracts from params.x.
   */
  private static final int STEP_SIZE = 40;
  /**
   * Last drawable passed to startAnimation, or null after a resetting stop or stopAll.
   * round6Runnable and animateWindow treat a running one-shot here as busy and back off. The edge
   * runnables keep looping only while it still equals leftAnimation or rightAnimation.
   */
  public AnimationDrawable currentAnimation = null;
  /** The bubble is held down / was let go (set by the service's touch handling). */
  public boolean isPressed;
  public boolean isReleased = true;
  /**
   * Checked only by idleRunnable; when false the idle timer still fires but animateWindow is
   * skipped.
   */
  public boolean idleEnabled = true;
  /**
   * When true, animateWindow does nothing and the edge-blink runnables neither play nor repost, so
   * setting it ends the loop at its next tick.
   */
  public boolean paused = false;
  public View mView = null;
  public ImageView mImageView = null;
  /**
   * Every delayed step, stop and idle callback is posted here, so they all run on this Handler's
   * thread in post order.
   */
  Handler handler;
  private Context context;
  private Configuration configuration;
  /**
   * Holds the nine drawables the constructor adds: wavingAnimation, round1 to round5 and round7 to
   * round9. The left, right, appear, disappear and round6 drawables are not in it, so
   * startAnimation's stop loop leaves them running.
   */
  private ArrayList animationList;
  /**
   * Layout of the overlay window; only params.x is changed here, and each change is pushed with
   * updateViewLayout.
   */
  public WindowManager.LayoutParams params;
  public WindowManager mWindowManager;
  public AnimationDrawable rightAnimation;
  public AnimationDrawable leftAnimation;
  public AnimationDrawable disAppearAnim;
  public AnimationDrawable appearAnim;
  public AnimationDrawable wavingAnimation;
  public AnimationDrawable round1Animation;
  private AnimationDrawable round2Animation;
  private AnimationDrawable round3Animation;
  private AnimationDrawable round4Animation;
  private AnimationDrawable round5Animation;
  public AnimationDrawable round6Animation;
  private AnimationDrawable round7Animation;
  private AnimationDrawable round8Animation;
  private AnimationDrawable round9Animation;
  /**
   * Fires once the idle delay set by resetIdleTimer (30 s) has passed, and runs animateWindow only
   * while idleEnabled is true.
   */
  private Runnable idleRunnable = new Runnable()
  {
    public void run()
    {
      if (SimiAnimationController.this.idleEnabled)
        SimiAnimationController.this.animateWindow();
    }
  };
  /**
   * Horizontal limits for params.x, recomputed by updateBounds before each slide step and each
   * edge check; center_x is the x at which the view sits centred.
   */
  public int min_x;
  public int max_x;
  public int center_x;
  /**
   * Plays the drag animation unless a one-shot drawable is still running, in which case it only
   * traces. It starts with auto-stop and reset, so for a one-shot drawable the image returns to
   * simi_static and currentAnimation to null once its frames end.
   */
  public Runnable round6Runnable = new Runnable()
  {
    public void run()
    {
      if ((SimiAnimationController.this.currentAnimation != null) && (SimiAnimationController.this.currentAnimation.isOneShot()) && (SimiAnimationController.this.currentAnimation.isRunning()))
        CommonUtil.trace("drag other");
      else
      {
        CommonUtil.trace("drag anim");
        SimiAnimationController.this.mImageView.setImageDrawable(SimiAnimationController.this.round6Animation);
        SimiAnimationController.this.startAnimation(SimiAnimationController.this.round6Animation, true, true);
      }
    }
  };
  /**
   * Left-edge blink loop: while not paused, still marked leftAnimation and still at x <= 0, it
   * plays the blink once and reposts itself after 3000 ms. The stop that startAnimation posts does
   * not reset, so currentAnimation stays leftAnimation and the next tick passes the check; any
   * other startAnimation or a resetting stop ends the loop.
   */
  public Runnable leftRunnable = new Runnable()
  {
    public void run()
    {
      if ((!SimiAnimationController.this.paused) && (SimiAnimationController.this.currentAnimation == SimiAnimationController.this.leftAnimation))
      {
        SimiAnimationController.this.updateBounds();
        if (SimiAnimationController.this.params.x <= 0)
        {
          SimiAnimationController.this.mImageView.setImageDrawable(SimiAnimationController.this.leftAnimation);
          SimiAnimationController.this.startAnimation(SimiAnimationController.this.leftAnimation, true, false);
          if (!SimiAnimationController.this.paused)
            SimiAnimationController.this.handler.postDelayed(SimiAnimationController.this.leftRunnable, 3000L);
        }
      }
    }
  };
  /**
   * Mirrors leftRunnable for the right edge, testing params.x >= max_x after updateBounds.
   */
  public Runnable rightRunnable = new Runnable()
  {
    public void run()
    {
      if ((!SimiAnimationController.this.paused) && (SimiAnimationController.this.currentAnimation == SimiAnimationController.this.rightAnimation))
      {
        SimiAnimationController.this.updateBounds();
        if (SimiAnimationController.this.params.x >= SimiAnimationController.this.max_x)
        {
          SimiAnimationController.this.mImageView.setImageDrawable(SimiAnimationController.this.rightAnimation);
          SimiAnimationController.this.startAnimation(SimiAnimationController.this.rightAnimation, true, false);
          if (!SimiAnimationController.this.paused)
            SimiAnimationController.this.handler.postDelayed(SimiAnimationController.this.rightRunnable, 3000L);
        }
      }
    }
  };

  /**
   * Keeps the caller's handler, window params, window manager and views, loads all drawables and
   * fills animationList; every later method works on these fields.
   */
  public SimiAnimationController(Context paramContext, Handler paramHandler, WindowManager.LayoutParams paramLayoutParams, WindowManager paramWindowManager, View paramView, ImageView paramImageView)
  {
    this.context = paramContext;
    this.handler = paramHandler;
    this.params = paramLayoutParams;
    this.mWindowManager = paramWindowManager;
    this.mView = paramView;
    this.mImageView = paramImageView;
    this.configuration = this.context.getResources().getConfiguration();
    this.animationList = new ArrayList();
    this.rightAnimation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_blink_right));
    this.leftAnimation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_blink_left));
    this.disAppearAnim = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_disappear));
    this.appearAnim = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_appear));
    this.wavingAnimation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_sleepy));
    this.round1Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_listen));
    this.round2Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_praise));
    this.round3Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_think));
    this.round4Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_bathe));
    this.round5Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_wrong));
    this.round6Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_drag));
    this.round7Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_walk));
    this.round8Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_eat));
    this.round9Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_hi));
    this.animationList.add(this.wavingAnimation);
    this.animationList.add(this.round2Animation);
    this.animationList.add(this.round1Animation);
    this.animationList.add(this.round3Animation);
    this.animationList.add(this.round4Animation);
    this.animationList.add(this.round5Animation);
    this.animationList.add(this.round7Animation);
    this.animationList.add(this.round8Animation);
    this.animationList.add(this.round9Animation);
  }

  /**
   * Removing the callback first keeps at most one idle run queued, so repeated calls push the
   * deadline back instead of stacking runs.
   */
  private void scheduleIdle(long delayMs)
  {
    this.handler.removeCallbacks(this.idleRunnable);
    this.handler.postDelayed(this.idleRunnable, delayMs);
  }

  /**
   * Sums each frame's duration; for example, frames of 100, 100 and 150 ms give 350 ms, and a
   * drawable with no frames gives 0. Callers use the sum as the delay before posting a stop.
   */
  public static long getAnimationDuration(AnimationDrawable animation)
  {
    long totalDuration = 0L;
    int frameCount = animation.getNumberOfFrames();
    for (int frame = 0; ; frame++)
    {
      if (frame >= frameCount)
      {
        return totalDuration;
      }
      totalDuration += animation.getDuration(frame);
    }
  }

  /**
   * Starts with auto-stop and reset, the same arguments round6Runnable uses.
   */
  private void playAnimation(AnimationDrawable animation)
  {
    startAnimation(animation, true, true);
  }

  /**
   * Reloads every drawable from resources and adds the same nine to animationList as the
   * constructor does, after whatever the list already holds.
   */
  private void loadAnimations()
  {
    this.rightAnimation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_blink_right));
    this.leftAnimation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_blink_left));
    this.disAppearAnim = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_disappear));
    this.appearAnim = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_appear));
    this.wavingAnimation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_sleepy));
    this.round1Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_listen));
    this.round2Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_praise));
    this.round3Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_think));
    this.round4Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_bathe));
    this.round5Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_wrong));
    this.round6Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_drag));
    this.round7Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_walk));
    this.round8Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_eat));
    this.round9Animation = ((AnimationDrawable)this.context.getResources().getDrawable(R.drawable.anim_simi_hi));
    this.animationList.add(this.wavingAnimation);
    this.animationList.add(this.round2Animation);
    this.animationList.add(this.round1Animation);
    this.animationList.add(this.round3Animation);
    this.animationList.add(this.round4Animation);
    this.animationList.add(this.round5Animation);
    this.animationList.add(this.round7Animation);
    this.animationList.add(this.round8Animation);
    this.animationList.add(this.round9Animation);
  }

  /**
   * Posts the left-edge check after 3000 ms unless paused, the same step animateWindow performs
   * inline.
   */
  private void scheduleLeftCheck()
  {
    if (!this.paused)
      this.handler.postDelayed(this.leftRunnable, 3000L);
  }

  private void scheduleRightCheck()
  {
    if (!this.paused)
      this.handler.postDelayed(this.rightRunnable, 3000L);
  }

  /**
   * Stops each running drawable in animationList and then clears currentAnimation.
   */
  private void stopAll()
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.animationList.size())
      {
        this.currentAnimation = null;
        return;
      }
      if (((AnimationDrawable)this.animationList.get(i)).isRunning())
        ((AnimationDrawable)this.animationList.get(i)).stop();
    }
  }

  /**
   * Same effect as scheduleIdle(30000): cancels any queued idle run and queues one 30 s from now.
   */
  public final void resetIdleTimer()
  {
    this.handler.removeCallbacks(this.idleRunnable);
    this.handler.postDelayed(this.idleRunnable, 30000L);
  }

  public final void stopAnimation(AnimationDrawable animation)
  {
    stopAnimation(animation, true);
  }

  /**
   * With the flag true, the view shows simi_static and currentAnimation is cleared before the
   * stop. With false, the ImageView keeps showing the stopped drawable and it stays recorded as
   * current.
   */
  public final void stopAnimation(AnimationDrawable paramAnimationDrawable, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.mImageView.setImageResource(R.drawable.simi_static);
      this.currentAnimation = null;
    }
    paramAnimationDrawable.stop();
  }

  /**
   * The first flag asks for an automatic stop, and the second is passed on to stopAnimation as its
   * reset flag. The loop first stops each running drawable in animationList, so no two of those
   * animate at once.
   */
  public final void startAnimation(final AnimationDrawable paramAnimationDrawable, boolean paramBoolean1, final boolean paramBoolean2)
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.animationList.size())
      {
        this.currentAnimation = null;
        paramAnimationDrawable.start();
        this.currentAnimation = paramAnimationDrawable;
        // Auto-stop applies only to one-shot drawables; a looping drawable runs until something
        // else stops it. The delay is getAnimationDuration, so the stop lands as the last frame
        // finishes.
        if ((paramBoolean1) && (paramAnimationDrawable.isOneShot()))
          this.handler.postDelayed(new Runnable()
          {
            public void run()
            {
              SimiAnimationController.this.stopAnimation(paramAnimationDrawable, paramBoolean2);
            }
          }
          , getAnimationDuration(paramAnimationDrawable));
        return;
      }
      if (((AnimationDrawable)this.animationList.get(i)).isRunning())
        ((AnimationDrawable)this.animationList.get(i)).stop();
    }
  }

  /**
   * Does nothing while paused. If a one-shot drawable is still playing, it defers by re-arming the
   * 30 s idle timer instead of moving.
   */
  public final void animateWindow()
  {
    if (!this.paused)
      if ((this.currentAnimation != null) && (this.currentAnimation.isOneShot()) && (this.currentAnimation.isRunning()))
        resetIdleTimer();
      else
      {
        // Bounds are recomputed before every step, because each move step calls animateWindow
        // again.
        updateBounds();
        // slide the window step by step until it reaches the nearest screen edge
        this.handler.postDelayed(new Runnable()
        {
          // In each 20 ms step, reaching x <= 0 or x >= max_x ends the slide: the static image is
          // shown and currentAnimation is set to that edge's blink without starting it, so the
          // matching runnable passes its check 3 s later. Otherwise x moves 40 px toward the
          // nearer edge and animateWindow posts the next step.
          public void run()
          {
            if (SimiAnimationController.this.params.x <= 0)
            {
              SimiAnimationController.this.mImageView.setImageResource(R.drawable.simi_static);
              SimiAnimationController.this.currentAnimation = SimiAnimationController.this.leftAnimation;
              if (!SimiAnimationController.this.paused)
                SimiAnimationController.this.handler.postDelayed(SimiAnimationController.this.leftRunnable, 3000L);
            }
            else if (SimiAnimationController.this.params.x >= SimiAnimationController.this.max_x)
            {
              SimiAnimationController.this.mImageView.setImageResource(R.drawable.simi_static);
              SimiAnimationController.this.currentAnimation = SimiAnimationController.this.rightAnimation;
              if (!SimiAnimationController.this.paused)
                SimiAnimationController.this.handler.postDelayed(SimiAnimationController.this.rightRunnable, 3000L);
            }
            else if (SimiAnimationController.this.params.x >= SimiAnimationController.this.center_x)
            {
              SimiAnimationController controller = SimiAnimationController.this;
              controller.params.x = (40 + controller.params.x);
              SimiAnimationController.this.animateWindow();
            }
            else if (SimiAnimationController.this.params.x <= SimiAnimationController.this.center_x)
            {
              SimiAnimationController controller = SimiAnimationController.this;
              controller.params.x = (-40 + controller.params.x);
              SimiAnimationController.this.animateWindow();
            }
            // Runs after every branch, edges included, so the window always gets the latest
            // params.x.
            SimiAnimationController.this.mWindowManager.updateViewLayout(SimiAnimationController.this.mView, SimiAnimationController.this.params);
          }
        }
        , 20L);
      }
  }

  /**
   * max_x is the screen width minus the view width, and center_x centres the view: 1080 and 200
   * give 880 and 440. Before the view is laid out getWidth returns 0, so max_x is then the full
   * width. For an orientation that is neither portrait nor landscape the previous values stay.
   */
  public final void updateBounds()
  {
    if (this.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      this.min_x = 0;
      this.max_x = (this.context.getResources().getDisplayMetrics().widthPixels - this.mView.getWidth());
      this.center_x = (this.context.getResources().getDisplayMetrics().widthPixels / 2 - this.mView.getWidth() / 2);
    }
    else if (this.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      this.min_x = 0;
      this.max_x = (this.context.getResources().getDisplayMetrics().widthPixels - this.mView.getWidth());
      this.center_x = (this.context.getResources().getDisplayMetrics().widthPixels / 2 - this.mView.getWidth() / 2);
    }
  }

  /**
   * Makes the view visible and plays appearAnim without the generic auto-stop. Its own stop after
   * the summed frame time does not reset, so the ImageView keeps showing appearAnim. A second call
   * while it is running only traces.
   */
  public final void appear()
  {
    this.mView.setVisibility(View.VISIBLE);
    if (!this.appearAnim.isRunning())
    {
      this.mImageView.setImageDrawable(this.appearAnim);
      startAnimation(this.appearAnim, false, false);
      this.handler.postDelayed(new Runnable()
      {
        public void run()
        {
          SimiAnimationController.this.stopAnimation(SimiAnimationController.this.appearAnim, false);
        }
      }
      , getAnimationDuration(this.appearAnim));
    }
    else
    {
      CommonUtil.trace("onShake appear running");
    }
  }

  /**
   * Acts only when the view is visible and disAppearAnim is not playing. Once its frames end, the
   * view is set to GONE and the drawable is stopped without resetting the image.
   */
  public final void disappear()
  {
    if ((!this.disAppearAnim.isRunning()) && (this.mView.getVisibility() == View.VISIBLE))
    {
      this.mImageView.setImageDrawable(this.disAppearAnim);
      startAnimation(this.disAppearAnim, false, false);
      this.handler.postDelayed(new Runnable()
      {
        public void run()
        {
          SimiAnimationController.this.mView.setVisibility(View.GONE);
          SimiAnimationController.this.stopAnimation(SimiAnimationController.this.disAppearAnim, false);
        }
      }
      , getAnimationDuration(this.disAppearAnim));
    }
    else
    {
      CommonUtil.trace("onShake disappear running");
    }
  }
}
