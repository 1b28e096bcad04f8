/*
 * Shows a vertical wheel of adapter items: the current item with one neighbour above and one
 * below. rebuildItems recreates the child views on each change and puts blank items past either
 * end. A touch-down records Y; each move turns the distance dragged into whole item steps, clamps
 * the target index and calls setCurrentItem. setCurrentItem rebuilds the views and tells every
 * listener the old and new index.
 */
package com.solronor.CORE.Controls.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solronor.CORE.Controls.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel that shows its current item between its neighbours; a vertical drag moves the
 * current item by one for every item height dragged.
 */
public class WheelView extends LinearLayout {

	/**
	 * VISIBLE_ITEMS / 2 is 1, so rebuildItems draws positions current-1 to current+1.
	 */
	private static final int VISIBLE_ITEMS = 3;
	/**
	 * A floor on item height, so the division in onTouchEvent never divides by zero before layout.
	 */
	private static final int MIN_ITEM_HEIGHT = 20;

	private WheelViewAdapter m_Adapter;
	private int m_CurrentItem = 0;
	private float m_LastY;
	private List<OnWheelChangedListener> m_ChangingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter pAdapter) {
		m_Adapter = pAdapter;
		// An empty adapter leaves the current item at 0.
		if (m_CurrentItem >= pAdapter.getItemsCount())
			m_CurrentItem = Math.max(0, pAdapter.getItemsCount() - 1);
		rebuildItems();
	}

	public int getCurrentItem() {
		return m_CurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** An index outside the adapter's items is ignored */
	public void setCurrentItem(int index, boolean animated) {
		// Re-selecting the current index neither rebuilds the views nor notifies listeners.
		if (m_Adapter == null || index < 0 || index >= m_Adapter.getItemsCount() || index == m_CurrentItem)
			return;
		int Old = m_CurrentItem;
		m_CurrentItem = index;
		rebuildItems();
		for (OnWheelChangedListener Listener : m_ChangingListeners)
			Listener.onChanged(this, Old, index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		m_ChangingListeners.add(listener);
	}

	private void rebuildItems() {
		removeAllViews();
		if (m_Adapter == null)
			return;
		for (int Pos = m_CurrentItem - VISIBLE_ITEMS / 2; Pos <= m_CurrentItem + VISIBLE_ITEMS / 2; Pos++) {
			View Item = (Pos >= 0 && Pos < m_Adapter.getItemsCount())
					? m_Adapter.getItem(Pos, null, this)
					: m_Adapter.getEmptyItem(null, this);
			if (Item != null)
				addView(Item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private int getItemHeight() {
		View First = getChildAt(0);
		// Before layout the child's height is 0, so the result is 20.
		return Math.max(MIN_ITEM_HEIGHT, First == null ? 0 : First.getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_LastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// For example, with 40-px items, a drag 90 px upward gives (int)(90/40) = 2 steps.
			int Steps = (int) ((m_LastY - event.getY()) / getItemHeight());
			if (Steps != 0 && m_Adapter != null) {
				// Only the whole steps are consumed: in that example m_LastY moves by 80, and the
				// remaining 10 px count toward the next step.
				m_LastY -= Steps * getItemHeight();
				// The target is clamped to the valid indexes, so dragging past an end stops at
				// that end.
				int Target = Math.max(0, Math.min(m_Adapter.getItemsCount() - 1, m_CurrentItem + Steps));
				setCurrentItem(Target);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
