/*
 * Runtime annotation giving the column name of a Model field; TalkDatabase reads value to build
 * tables, rows and loads.
 */
package com.meltavex.concept.android.network.talk.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column name of a Model field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String value();

	boolean notNull() default false;
}
