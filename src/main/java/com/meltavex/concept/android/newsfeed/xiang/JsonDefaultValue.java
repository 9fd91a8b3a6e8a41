/*
 * Runtime field annotation giving the value that JSONModel.toJson leaves out when writing int or
 * long fields.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonDefaultValue
{
    public long defaultValue();
}
