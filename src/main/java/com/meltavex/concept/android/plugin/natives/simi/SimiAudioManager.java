/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.meltavex.concept.android.plugin.natives.simi;

public class SimiAudioManager {
}
