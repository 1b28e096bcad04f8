/*
 * Binds a list of Item objects to rows of the generic_list_item layout, showing each item's
 * date-time text, title and bitmap. getView gets the row's Item through getItem, and each inflated
 * row stores a ViewHolder in its tag so recycled rows skip the findViewById lookups.
 */
package com.solronor.CORE.ListAdapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solronor.BEC.R;
import com.solronor.CORE.BusinessObjects.Item;

import java.util.ArrayList;

public class GenericItemAdapter extends BaseAdapter {

	ArrayList<Item> m_Items;
		
	LayoutInflater m_Inflater;
	
	/**
	 * Set only by the constructor and read only when a row is inflated; since it never changes
	 * afterwards, recycled rows already carry the right image visibility.
	 */
	boolean m_WithImage = true; 

	public GenericItemAdapter(Context pCtx, ArrayList<Item> pItems, boolean withImage) {
		m_Inflater = LayoutInflater.from(pCtx);
		m_Items = pItems;
		m_WithImage = withImage;
	}

	public int getCount() {
		Log.d("solronor", "GenericItemAdapter.getCount(): " + m_Items.size());
		return m_Items.size();
	}

	public long getItemId(int pPos) {
		Log.i("solronor", "GenericItemAdapter.getItemId(" + pPos + ")");
		return pPos;
	}
	
	public View getView(int pPos, View pConvertView, ViewGroup pParent) {
		
		ViewHolder holder;
		
		
		if (pConvertView == null) {
			pConvertView = m_Inflater.inflate(R.layout.generic_list_item, null);

			holder = new ViewHolder();
			holder.Date = (TextView) pConvertView.findViewById(R.id.GenericListDate);
			holder.Title = (TextView) pConvertView.findViewById(R.id.GenericListTitle);
			holder.Image = (ImageView) pConvertView.findViewById(R.id.GenericListImage);
			holder.Image.setVisibility(m_WithImage ? View.VISIBLE: View.GONE);

			pConvertView.setTag(holder);

		} else {
			holder = (ViewHolder) pConvertView.getTag();
		}
		
		Item OneItem = (Item) this.getItem(pPos);
		holder.Date.setText(OneItem.getDateTime());
		holder.Title.setText(OneItem.getTitle());

		Bitmap Bmp = OneItem.getBitmap();
		// Setting the noimage drawable whenever there is no bitmap also clears the bitmap a
		// recycled row showed for its previous item.
		if (Bmp == null) {
			holder.Image.setImageResource(R.drawable.noimage);
		} else {
			holder.Image.setImageBitmap(Bmp);
		}

		return pConvertView;
	}
	
	/**
	 * Logs the position, reads the item, logging the exception message if the list access throws,
	 * and logs the item's id and title before returning it.
	 */
	public Object getItem(int pPos) {
		
		Log.d("solronor", "GenericItemAdapter.pPos: " + pPos);
		
		Item OneItem = null;
		try
		{
			OneItem = m_Items.get(pPos);
		}catch (Exception ex) {
			Log.d("solronor", ex.getMessage());
		}
		
		Log.d("solronor", "GenericItemAdapter.pPos/ItemID/ItemTitle: " + pPos + "/" + OneItem.getId() + "/" + OneItem.getTitle());
		
		return OneItem;
	}
	
	public class ViewHolder {
		TextView Date;
		TextView Title;
		ImageView Image;
	}

}
