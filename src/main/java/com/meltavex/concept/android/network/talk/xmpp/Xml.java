package com.meltavex.concept.android.network.talk.xmpp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a node field to the attribute or child element of that name. String fields are written as
 * attributes and read from an attribute or from a child element's text; node fields and lists are
 * child elements.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Xml {
	String value();
}
