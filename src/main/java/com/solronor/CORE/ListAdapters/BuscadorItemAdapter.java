package com.solronor.CORE.ListAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solronor.BEC.Buscador.BuscadorItem;
import com.solronor.BEC.R;

import java.util.ArrayList;

/**
 * Lists BuscadorItem entries by name, one text row each. The list is held by reference, so changes
 * to it appear only after the list view is told to refresh.
 */
public class BuscadorItemAdapter extends BaseAdapter {

	ArrayList<BuscadorItem> m_Items;
	
	LayoutInflater m_Inflater;

	public BuscadorItemAdapter(Context pCtx, ArrayList<BuscadorItem> items) {
		m_Inflater = LayoutInflater.from(pCtx);
		m_Items = items;
	}

	public int getCount() {
		return m_Items.size();
	}

	/**
	 * The id is the position, so it does not follow an item when the list is reordered.
	 */
	public long getItemId(int pPos) {
		return pPos;
	}

	public View getView(int pPos, View pConvertView, ViewGroup pParent) {
		
		ViewHolder holder;
		
		// When view is not null, we can reuse it directly, there is no need 
		// to re-inflate it. We only inflate a new View when the view supplied
		// by ListView is null.
		if (pConvertView == null) {
			// No parent is passed, so the root layout attributes in the XML are not applied to the
			// row.
			pConvertView = m_Inflater.inflate(R.layout.simplelist_item, null);

			// Creates a ViewHolder and store a reference to the child view
			// we want to bind data to.
			holder = new ViewHolder();
			holder.Text = (TextView) pConvertView.findViewById(R.id.SimpleListText);

			pConvertView.setTag(holder);

		} else {
			// Get the ViewHolder back to get fast access to the TextView.
			holder = (ViewHolder) pConvertView.getTag();
		}
		
		// Bind the data efficiently with the holder.
		holder.Text.setText(m_Items.get(pPos).getNombre());
		return pConvertView;
	}

	/**
	 * Returns the item typed, so callers need no cast.
	 */
	public BuscadorItem getItem(int pPos) {
		BuscadorItem CurBItem = m_Items.get(pPos);
		return CurBItem;
	}
	
	public class ViewHolder {
		TextView Text;
	}

}
