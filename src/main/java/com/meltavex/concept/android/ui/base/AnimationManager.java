/*
 * Picks and applies the pair of transition animations for an Activity change.
 * playActivityAnimation may replace the requested type with SYSTEM_DEFAULT, asks getAnimationIds
 * for an {incoming, outgoing} pair of animation resource ids, and passes that pair to
 * overridePendingTransition only when both ids are non-negative. SYSTEM_DEFAULT leaves both slots
 * at -1, so no override happens and the platform transition is kept.
 */
package com.meltavex.concept.android.ui.base;

import android.app.Activity;

import com.meltavex.concept.android.utils.Variables;

import java.util.Map;
import com.meltavex.concept.android.R;

/**
 * 控制Activity之间切换的动画效果
 */
public class AnimationManager {
    
    private static final String LOG_TAG = "AnimationManager";
    
    private static Map animationCache;
    
    public enum ActivityAnimationType {
        
        // 系统默认的效果
        SYSTEM_DEFAULT,
        
        // 人人的默认转场动画效果
        RENREN_DEFAULT,
        
        // 返回的默认转场动画效果 
        RENREN_DEFAULT_BACK,
        
        // 查看看大图的动画效果
        PICTURE_SHOW,
        
        // 发布器的动画效果
        PUBLISHER_SHOW,
    }
    
    class ActivityAnimationInfo {
        private Activity activity;
        private boolean enter;
        private ActivityAnimationType animationType;
        private int[] animationIds;
        
        private AnimationManager manager;

        private ActivityAnimationInfo() {
        }
    }
    
    /**
     * 处理特殊情况下的Activity动画效果
     * 
     * @param activity, Activity对象
     * @param enterAnim, true进入新的Activity，false退出当前的Activity
     * @param animationType, 动画效果类型
     */
    public static void playActivityAnimation(Activity activity, boolean enterAnim, ActivityAnimationType animationType) {
        
        // A null activity makes the whole method a no-op.
        if (null != activity) {
            String className = activity.getClass().getName();
            
            StringBuilder log = new StringBuilder();
            log.append("").append("overridePendingTransition(), activity:").append(className);
            log.append(", enter:").append(enterAnim).append(", animationType:").append(animationType);
            
            // When leaving and Variables.activityStack holds one entry or none, the requested type
            // is dropped. For example, pressing back on the only activity with RENREN_DEFAULT
            // becomes SYSTEM_DEFAULT, getAnimationIds returns {-1, -1}, and no override is
            // applied.
            if (!enterAnim && Variables.activityStack.size() <= 1) {
                animationType = ActivityAnimationType.SYSTEM_DEFAULT;
            }
            
            // 处理Activity之间的转场动画
            int[] animationIds = getAnimationIds(enterAnim, animationType);
            
            // -1 marks an unset slot, so this skips the override when no custom pair was chosen.
            if (null != animationIds && animationIds.length == 2 && animationIds[0] >= 0 && animationIds[1] >= 0) {
                activity.overridePendingTransition(animationIds[0], animationIds[1]);
            }
        }
    }
    
    /**
     * 返回动画的效果的id
     * 
     * @param enterAnim
     * @param animationType
     */
    private static int[] getAnimationIds(boolean enterAnim, ActivityAnimationType animationType) {
        // Slot 0 is the animation for the incoming activity and slot 1 the one for the outgoing
        // activity, matching the argument order of overridePendingTransition. -1 is the marker for
        // no custom animation.
        int[] animationIds = new int[]{-1, -1};
        
        // A null animationType throws NullPointerException at this switch.
        switch (animationType) {
        case SYSTEM_DEFAULT:
            // 默认上级动画！
            break;
        case RENREN_DEFAULT:
            if (enterAnim) {
                animationIds[0] = R.anim.v4_right_enter;
                animationIds[1] = R.anim.v4_left_exit;
            } else {
                animationIds[0] = R.anim.v4_left_enter;
                animationIds[1] = R.anim.v4_right_exit;
            }
            break;
        // Uses the same four resources as RENREN_DEFAULT, but the enter and exit pairs are
        // swapped.
        case RENREN_DEFAULT_BACK:
            if (enterAnim) {
                animationIds[0] = R.anim.v4_left_enter;
                animationIds[1] = R.anim.v4_right_exit;
            } else {
                animationIds[0] = R.anim.v4_right_enter;
                animationIds[1] = R.anim.v4_left_exit;
            }
            break;
        case PUBLISHER_SHOW:
            if (enterAnim) {
                animationIds[0] = R.anim.roll_up;
                animationIds[1] = R.anim.still_when_up;
            } else {
                animationIds[0] = R.anim.still_when_down;
                animationIds[1] = R.anim.roll_down;
            }
            break;
        // Shares still_when_up and still_when_down with PUBLISHER_SHOW. Only the scale animations
        // differ.
        case PICTURE_SHOW:
            if (enterAnim) {
                animationIds[0] = R.anim.center_scale_in;
                animationIds[1] = R.anim.still_when_up;
            } else {
                animationIds[0] = R.anim.still_when_down;
                animationIds[1] = R.anim.center_scale_out;
            }
            break;
        }
        
        return animationIds;
    }

}
