/*
 * Annotation kept at runtime and placed on types; it describes a flipper header menu as two
 * parallel arrays, one of option titles and one of option ids.
 */
package com.meltavex.concept.android.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Flipper头部菜单的注解，包含各选项的id和标题
 * 
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FlipperHeadMenu {

	String[] titles();

	int[] ids();
}
