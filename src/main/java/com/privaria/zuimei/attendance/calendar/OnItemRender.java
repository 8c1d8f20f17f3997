/*
 * Callback that draws one calendar cell from its grid item.
 */
package com.privaria.zuimei.attendance.calendar;

public interface OnItemRender {
	void onRender(CheckableLayout v, CardGridItem item);
}
