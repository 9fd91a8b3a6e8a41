/*
 * Builds one three-element Drawable array per DrawableType when it is first used, then hands the
 * arrays out by type. getInstance goes through FactoryHolder, so the constructor runs on the first
 * getInstance call and no earlier. Each array holds the resources numbered 1 and 2 followed by the
 * unnumbered one, in that order. AudioNormal and AudioTerminalPhoto use the big resources, and
 * both comment types use the small ones. Callers get the stored arrays themselves, so they share
 * them.
 */
package com.meltavex.concept.android.ui.base;

import android.graphics.drawable.Drawable;

import com.meltavex.concept.android.base.RenrenApplication;

import java.util.HashMap;
import java.util.Map;
import com.meltavex.concept.android.R;

public class AudioButtonDrawableFactory {
    
    private static AudioButtonDrawableFactory instance;
    
    private String tag;
    
    public enum DrawableType {
        
        AudioNormal,
        
        AudioNewsfeedComment,
        
        AudioTerminalComment,
        
        AudioTerminalPhoto
    }
    
    /**
     * Raw map from DrawableType to Drawable[]. getDrawables casts the value back to Drawable[].
     */
    private Map drawableMap = new HashMap();

    
    /**
     * Runs once, on the first getInstance call. RenrenApplication.getApplication() must be non-null by
     * then, because every entry reads its resources here.
     */
    private AudioButtonDrawableFactory() {
        // The element order of this array is the order callers index into.
        Drawable[] drawables = {RenrenApplication.getApplication().getResources()
                .getDrawable(R.drawable.feed_btn_big_voice_speaking1),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_big_voice_speaking2),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_big_voice_speaking)};
        
        this.drawableMap.put(DrawableType.AudioNormal, drawables);
        
        // newsfeed comment
        drawables = new Drawable[] {RenrenApplication.getApplication().getResources()
                .getDrawable(R.drawable.feed_btn_small_voice_speaking1),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_small_voice_speaking2),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_small_voice_speaking)};
        
        this.drawableMap.put(DrawableType.AudioNewsfeedComment, drawables);
        
        // terminal comment
        drawables = new Drawable[] {RenrenApplication.getApplication().getResources()
                .getDrawable(R.drawable.feed_btn_small_voice_speaking1),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_small_voice_speaking2),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_small_voice_speaking)};
        // Same resource ids as AudioNewsfeedComment, but stored in its own array with its own
        // getDrawable results.
        this.drawableMap.put(DrawableType.AudioTerminalComment, drawables);
        
        drawables = new Drawable[] {RenrenApplication.getApplication().getResources()
                .getDrawable(R.drawable.feed_btn_big_voice_speaking1),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_big_voice_speaking2),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_big_voice_speaking)};
        
        // Same resource ids as AudioNormal, stored separately.
        this.drawableMap.put(DrawableType.AudioTerminalPhoto, drawables);
    }
    
    public static AudioButtonDrawableFactory getInstance() {
        return FactoryHolder.INSTANCE;
    }
    
    /**
     * The JVM initializes this holder class only when getInstance first reads INSTANCE. Class
     * initialization runs once even with concurrent callers, so exactly one factory is built.
     */
    private static class FactoryHolder {
        
        final static AudioButtonDrawableFactory INSTANCE = new AudioButtonDrawableFactory();
    }
    
    /**
     * Repeats the constructor's four puts. Calling it replaces every mapped array with a fresh
     * one, so arrays handed out earlier are no longer the ones the map returns.
     */
    private void loadDrawables() {
        Drawable[] drawables;
        drawables = new Drawable[] { RenrenApplication.getApplication().getResources()
                .getDrawable(R.drawable.feed_btn_big_voice_speaking1),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_big_voice_speaking2),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_big_voice_speaking) };
        this.drawableMap.put(DrawableType.AudioNormal, drawables);
        drawables = new Drawable[] { RenrenApplication.getApplication().getResources()
                .getDrawable(R.drawable.feed_btn_small_voice_speaking1),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_small_voice_speaking2),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_small_voice_speaking) };
        this.drawableMap.put(DrawableType.AudioNewsfeedComment, drawables);
        drawables = new Drawable[] { RenrenApplication.getApplication().getResources()
                .getDrawable(R.drawable.feed_btn_small_voice_speaking1),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_small_voice_speaking2),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_small_voice_speaking) };
        this.drawableMap.put(DrawableType.AudioTerminalComment, drawables);
        drawables = new Drawable[] { RenrenApplication.getApplication().getResources()
                .getDrawable(R.drawable.feed_btn_big_voice_speaking1),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_big_voice_speaking2),
                RenrenApplication.getApplication().getResources()
                        .getDrawable(R.drawable.feed_btn_big_voice_speaking) };
        this.drawableMap.put(DrawableType.AudioTerminalPhoto, drawables);
    }
    
    /**
     * Returns the stored array, not a copy, so writes into it are seen by every later caller. A
     * type with no entry, or null, yields null.
     */
    public final Drawable[] getDrawables(DrawableType type) {
        return (Drawable[]) this.drawableMap.get(type);
    }
}
