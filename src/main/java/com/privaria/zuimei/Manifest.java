package com.privaria.zuimei;

public final class Manifest {
	public static final class permission {
	    /**
	     * Custom permission name, kept as one constant so every caller uses the same spelling.
	     */
	    public static final String JPUSH_MESSAGE = "com.privaria.zuimei.permission.JPUSH_MESSAGE";
	}
}
