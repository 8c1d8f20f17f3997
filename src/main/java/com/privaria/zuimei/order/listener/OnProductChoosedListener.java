/*
 * Callback interface through which a listener receives the Dictionary entry the user picked.
 */
package com.privaria.zuimei.order.listener;

import com.privaria.zuimei.bo.Dictionary;

public interface OnProductChoosedListener {
	public void onOptionsItemChoosed(Dictionary dictionary);
}
