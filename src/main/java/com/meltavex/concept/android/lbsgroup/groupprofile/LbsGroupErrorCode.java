/*
 * Keeps three private static integer codes behind a public no-argument constructor.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

public class LbsGroupErrorCode {
	
	private static int firstErrorCode = 27301;
	
	private static int secondErrorCode = 27101;
	
	private static int thirdErrorCode = 27410;
	
	public LbsGroupErrorCode(){
	}
}
