/*
 * Marker interface with no members; NewMiniPublisherFragment holds one in a field.
 */
package com.meltavex.concept.android.miniPublisher.refactor;

public interface MiniPublisherComponent {
}
