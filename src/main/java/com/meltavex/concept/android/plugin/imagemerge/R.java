package com.meltavex.concept.android.plugin.imagemerge;

public final class R {
}
