package com.meltavex.concept.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a class: the layout resource it inflates (ViewMapUtil). On a field: the id of the view in
 * that layout the field is bound to. Either element may carry the resource id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ViewMapping {
    int value() default 0;

    int id() default 0;
}
