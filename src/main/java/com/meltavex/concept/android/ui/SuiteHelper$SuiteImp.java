/*
 * Readiness check that the base adapter queries when getView receives a recycled view.
 */
package com.meltavex.concept.android.ui;

public interface SuiteHelper$SuiteImp {
        boolean isSuiteReady();
    }
