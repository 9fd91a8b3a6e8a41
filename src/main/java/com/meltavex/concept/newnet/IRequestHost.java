/*
 * One-method contract for a request's host, queried via isAvailable.
 */
package com.meltavex.concept.newnet;

public interface IRequestHost {
    boolean isAvailable();
}
