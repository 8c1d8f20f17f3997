package com.privaria.zuimei.widget.wheeltime;

/**
 * Wheel changed listener interface. <br>
 * The onChanged() method is called whenever current wheel positions is changed:
 * 
 * 
 * Wheel value is changed when scrolling ends.
 */
public interface OnWheelChangedListener {

	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param oldValue
	 *            the old value of item
	 * @param newValue
	 *            the new value of item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
