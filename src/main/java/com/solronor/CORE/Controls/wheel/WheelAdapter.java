package com.solronor.CORE.Controls.wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

	/** Wheel elements count */
	public abstract int getItemsCount();
	
	/** Returns wheel element by index **/
	public abstract String getItem(int index);
	
	/** Returns maximum element length in characters */
	public abstract int getMaximumLength();
}
