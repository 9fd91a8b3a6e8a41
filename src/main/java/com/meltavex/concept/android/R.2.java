package com.meltavex.concept.android;

public final class R {
}
