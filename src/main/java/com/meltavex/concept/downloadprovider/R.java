package com.meltavex.concept.downloadprovider;

public final class R
{
}
