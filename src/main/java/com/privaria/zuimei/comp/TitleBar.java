package com.privaria.zuimei.comp;

import com.privaria.zuimei.keyboardenvent.Unregistrar;

/**
 * The title bar of a visit screen, which the screen lets go of when it closes. It registers
 * nothing, so there is nothing to undo.
 */
public class TitleBar implements Unregistrar {

	@Override
	public void unregister() {
	}
}
