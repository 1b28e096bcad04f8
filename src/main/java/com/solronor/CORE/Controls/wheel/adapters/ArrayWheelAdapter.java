package com.solronor.CORE.Controls.wheel.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] m_Items;

	public ArrayWheelAdapter(Context pCtx, T[] pItems) {
		super(pCtx);
		// Kept as given, not copied; changes to the array show on the wheel's next rebuild.
		m_Items = pItems;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return m_Items[index].toString();
	}

	public int getItemsCount() {
		return m_Items.length;
	}
}
