package com.privaria.zuimei.comp;

/**
 * The title bar of a field-work screen. A screen that holds one unregisters it when it closes;
 * it registers nothing yet, so there is nothing to drop.
 */
public class TitleBar {

	public void unregister() {
	}
}
