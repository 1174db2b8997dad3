/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.quavovan.utu;

public final class Manifest {
	
	
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.quavovan.utu.permission.JPUSH_MESSAGE";
	}
	

}
