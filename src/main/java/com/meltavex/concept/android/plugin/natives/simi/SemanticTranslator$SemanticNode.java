/*
 * Voice feature contract: keywords for translator matching, and respond to handle matched input.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import java.util.List;

public interface SemanticTranslator$SemanticNode {
	  public List getReplies();
	  public List getKeywords();
	  public void respond(String voiceInput);
	  public void reset();
}
