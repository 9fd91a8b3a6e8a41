package com.meltavex.concept.android;

/**
 * Both permission names share the com.meltavex.concept.android.permission prefix before their
 * suffix.
 */
public final class Manifest$permission {

	    /**
	     * 添加帐号的权限
	     */
	private static String addAccountPermission = "com.meltavex.concept.android.permission.PERMISSION_ADD_ACCOUNT";
	    
	    /**
	     * 创建新鲜事的权限
	     */
	private static String publishSharePermission = "com.meltavex.concept.android.permission.PERMISSION_PUBLISH_SHARE";
	public Manifest$permission() {
	}
}
