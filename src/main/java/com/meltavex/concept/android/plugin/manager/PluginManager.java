/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.meltavex.concept.android.plugin.manager;

public class PluginManager {
}
