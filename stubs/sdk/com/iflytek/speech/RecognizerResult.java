/*
 * Stand-in for com.iflytek.speech.RecognizerResult of the proprietary iFlytek speech SDK (not
 * obtainable): one recognized text with its confidence and semantic slots.
 */
package com.iflytek.speech;

import java.util.ArrayList;
import java.util.HashMap;

public class RecognizerResult {
	public String text;
	public int confidence;
	public ArrayList<HashMap<String, String>> semanteme = new ArrayList<HashMap<String, String>>();

	public RecognizerResult(String text, int confidence) {
		this.text = text;
		this.confidence = confidence;
	}
}
