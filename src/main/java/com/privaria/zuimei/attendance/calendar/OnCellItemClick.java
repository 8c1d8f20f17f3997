/*
 * Callback that receives a tapped calendar cell's view and its grid item.
 */
package com.privaria.zuimei.attendance.calendar;

import android.view.View;

public interface OnCellItemClick {
	void onCellClick(View v, CardGridItem item);
}
