/*
 * Runtime field annotation naming the JSON key that a public field maps to in toJson and
 * fillFields.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonKey
{
    public String value();
}
