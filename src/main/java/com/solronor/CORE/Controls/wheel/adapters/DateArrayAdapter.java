package com.solronor.CORE.Controls.wheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Adapter for string based wheel.
 * Highlights the current value.
 */
public class DateArrayAdapter extends ArrayWheelAdapter<String> {
	// Index of current item
	int m_CurrentItem;
	// Index of item to be highlighted
	int m_CurrentValue;

	/**
	 * Constructor
	 * @param pCtx the current context
	 * @param pItems the items
	 * @param pCurrent the current item index
	 */
	public DateArrayAdapter(Context pCtx, String[] pItems, int pCurrent) {
		super(pCtx, pItems);
		this.m_CurrentValue = pCurrent;

		setTextSize(16);
	}

	/**
	 * Configure the given TextView
	 * @param pView
	 *            the text view
	 */
	@Override
	protected void configureTextView(TextView pView) {
		super.configureTextView(pView);
		
		// Only the item whose index equals pCurrent from the constructor gets the highlight
		// colour.
		if (m_CurrentItem == m_CurrentValue) {
			//TODO Extraer el valor del color a un fichero externo de propiedades.
			pView.setTextColor(0xFF0000F0);
		}
		pView.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public View getItem(int pIndex, View pCachedView, ViewGroup pParent) {
		// The index is recorded before delegating so that configureTextView, when run while this
		// item's view is built, compares the right item.
		m_CurrentItem = pIndex;
		return super.getItem(pIndex, pCachedView, pParent);
	}
}
