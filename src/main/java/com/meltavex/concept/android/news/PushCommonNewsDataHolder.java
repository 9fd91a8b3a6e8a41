/*
 * Collects push notification texts with their type codes on a stack. addModel takes the text
 * between the first '[' and the first ']' of the raw string and pushes it only for codes 60001 to
 * 60006. The stack accessor methods are synchronized on the holder, and hasModels reports whether
 * anything is queued.
 */
package com.meltavex.concept.android.news;

import com.meltavex.concept.android.utils.Methods;

import java.util.Stack;

public class PushCommonNewsDataHolder {

    private static int typeOne = 60001;	
	private static int typeTwo = 60002;	
	private static int typeThree = 60003;
	private static int typeFour = 60004;
	private static int typeFive = 60005;	
	private static int typeSix = 60006;	
	
	
	public Stack models = new Stack();
	
	class CommonNewsModel{
		public String text;
		public int type;
		
		public CommonNewsModel(String text , int type){
			this.text = text;
			this.type = type;
		}
	}
	
	/**
	 * Returns the live stack rather than a copy, or null when it is empty.
	 */
	private synchronized Stack getModelsOrNull(){
		if(models.isEmpty() == false){
			return models;
		}else{
			return null;
		}
	}
	
	private synchronized void clearModels(){
		models.clear();
	}
	
	public final synchronized void addModel(int type , String originStr){
		// For "a[bc]" start is 2 and end is 4, giving "bc". Without '[' start is 0 and the text is
		// everything before ']'. Without ']' end is -1 and substring throws.
		int start = originStr.indexOf("[") + 1;
		int end = originStr.indexOf("]"); 
		String text = originStr.substring(start,end);
		
		Methods.traceDetailed(null, "push", "SET NOTIFICATION~~~~~~~~~~"+text);
		Methods.traceDetailed(null, "push", "type~~~~~~~~~"+type);
		// Any other type code falls through the switch, and nothing is pushed.
		switch(type)
		{
		case 60001:
			models.push(new CommonNewsModel(text, typeOne));
			break;
		case 60002:
			models.push(new CommonNewsModel(text, typeTwo));
			break;
		case 60003:
			models.push(new CommonNewsModel(text, typeThree));
			break;
		case 60004:
			models.push(new CommonNewsModel(text, typeFour));
			break;
		case 60005:
			models.push(new CommonNewsModel(text, typeFive));
			break;
		case 60006:
			models.push(new CommonNewsModel(text, typeSix));
			break;
		}
	}
	
	public final synchronized boolean hasModels(){
		return models.isEmpty() == false;
	}
}
