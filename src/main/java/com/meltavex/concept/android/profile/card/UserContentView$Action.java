/*
 * Single-method command that UserContentView runs as a primary action.
 */
package com.meltavex.concept.android.profile.card;

interface UserContentView$Action
{
	void execute();
}
