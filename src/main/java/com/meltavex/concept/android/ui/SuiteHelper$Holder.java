/*
 * Abstract holder type that SuiteHelper stores on views as a tag.
 */
package com.meltavex.concept.android.ui;

public abstract class SuiteHelper$Holder {

        // view上保存holder所用的tag key
        private static int tagKey = 100000008;
    }
