package com.privaria.zuimei.comp.location;

import android.content.Context;

/**
 * Locates the phone for a store's expanded data, the same way as for a forum post.
 */
public class LocationForStoreExpand extends LocationForBBS {

	public LocationForStoreExpand(Context context, LocationControlListener listener) {
		super(context, listener);
	}
}
