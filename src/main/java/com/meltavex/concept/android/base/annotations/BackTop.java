package com.meltavex.concept.android.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 返回顶部
 * <p/>
 * 适用于某个View响应返回顶部事件
 * 
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BackTop {

	/**
	 * 返回顶部事件的ID
	 * 
	 */
	String value();
}
