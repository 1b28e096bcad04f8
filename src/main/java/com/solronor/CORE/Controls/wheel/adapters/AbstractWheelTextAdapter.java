package com.solronor.CORE.Controls.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the text wheel adapters: each item is a TextView showing getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context m_Context;
	/**
	 * Applied through TextView.setTextSize, which reads it in scaled pixels.
	 */
	private int m_TextSize = 24;

	protected AbstractWheelTextAdapter(Context pCtx) {
		m_Context = pCtx;
	}

	/** Text of the item at the given index */
	protected abstract CharSequence getItemText(int index);

	public void setTextSize(int pSize) {
		m_TextSize = pSize;
	}

	/** Styles an item's view; subclasses may add to it */
	protected void configureTextView(TextView pView) {
		pView.setTextColor(Color.BLACK);
		pView.setGravity(Gravity.CENTER);
		pView.setTextSize(m_TextSize);
		pView.setLines(1);
	}

	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Out-of-range indexes give null, and WheelView adds no view for null.
		if (index < 0 || index >= getItemsCount())
			return null;
		// WheelView always passes null here, so every rebuild creates new views.
		TextView View = (cachedView instanceof TextView) ? (TextView) cachedView : new TextView(m_Context);
		View.setText(getItemText(index));
		configureTextView(View);
		return View;
	}

	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// Not passed through configureTextView, so the empty item keeps the plain TextView
		// defaults.
		TextView View = (cachedView instanceof TextView) ? (TextView) cachedView : new TextView(m_Context);
		View.setText("");
		return View;
	}

	/** The items of these adapters never change, so there is nothing to observe. */
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
