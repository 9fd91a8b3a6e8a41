/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.meltavex.concept.android.webview;

class StartAppWebViewActivity$1 {}
