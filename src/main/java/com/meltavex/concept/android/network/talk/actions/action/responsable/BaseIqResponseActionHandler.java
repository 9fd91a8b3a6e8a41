package com.meltavex.concept.android.network.talk.actions.action.responsable;

import com.meltavex.concept.android.network.talk.ResponseActionHandler;

/**
 * Handler of an iq answer (see ResponseActionHandler for the hooks).
 */
public abstract class BaseIqResponseActionHandler extends ResponseActionHandler {
}
