/*
 * Keeps registered feature nodes in insertion order and hands the input to the first node that has
 * a keyword occurring in it.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 语义翻译器类, 这个类是分发语音指令的核心类
 *
 */
public class SemanticTranslator {

      private LinkedList nodes = null;
      
      public SemanticTranslator() {
	    nodes = new LinkedList();
      }
      
      private void clearNodes() {
	      nodes.clear();
      }
      
	/**
	 * Uses a case-sensitive substring test. Nodes are tried in the order added, and each node's
	 * keywords in list order; the first hit calls respond and returns 1, otherwise 0. For example,
	 * input "abc" matches keyword "b".
	 */
	public final int dispatch(String input) {
		Iterator iter = nodes.iterator();
		while (iter.hasNext()) {
			SemanticTranslator$SemanticNode node = (SemanticTranslator$SemanticNode) iter.next();
			List kw = node.getKeywords();

			Iterator iter1 = kw.iterator();
			while (iter1.hasNext()) {
				String keyword = (String) iter1.next();
				if (input.contains(keyword)) {
					node.respond(input);
					return 1;
				}
			}
		}
		return 0;
	}

	public final void addNode(SemanticTranslator$SemanticNode node) {
		nodes.add(node);
	}
}
