package com.solronor.CORE.Controls.wheel.adapters;

import android.content.Context;

/**
 * Wheel adapter over the whole numbers from pMin to pMax, both included.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int m_Min;
	private int m_Max;

	public NumericWheelAdapter(Context pCtx, int pMin, int pMax) {
		super(pCtx);
		m_Min = pMin;
		m_Max = pMax;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return Integer.toString(m_Min + index);
	}

	public int getItemsCount() {
		// pMin 5 and pMax 9 give 5 items, shown as 5 to 9. A pMax below pMin gives a count of zero
		// or less.
		return m_Max - m_Min + 1;
	}
}
