package com.solronor.CORE.Controls.wheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Numeric Wheel adapter.
 */
public class DateNumericAdapter extends NumericWheelAdapter {
	// Index of current item
	int m_CurrentItem;
	// Index of item to be highlighted
	int m_CurrentValue;

	/**
	 * Constructor
	 * @param pCtx
	 *            the current context
	 * @param pMin
	 *            the wheel min value
	 * @param pMax
	 *            the wheel max value
	 * @param pCurrent
	 *            the current value
	 */
	public DateNumericAdapter(Context pCtx, int pMin, int pMax, int pCurrent) {
		super(pCtx, pMin, pMax);
		this.m_CurrentValue = pCurrent;

		setTextSize(16);
	}

	@Override
	protected void configureTextView(TextView pView) {
		super.configureTextView(pView);
		
		// pCurrent is compared as passed with the index given to getItem.
		if (m_CurrentItem == m_CurrentValue) {
			pView.setTextColor(0xFF0000F0);
		}
		pView.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public View getItem(int pIndex, View pCachedView, ViewGroup pParent) {
		// The index is stored before delegating so configureTextView can tell which item it is
		// styling.
		m_CurrentItem = pIndex;
		return super.getItem(pIndex, pCachedView, pParent);
	}
}
