/*
 * Binds a list of FavoritoItem objects to rows of the generic_list_item layout, putting each
 * favourite's name and pabellon into the row's two text views. getView gets the row's object from
 * getItem and keeps a ViewHolder in each inflated row's tag, so findViewById runs only when a row
 * is first inflated and recycled rows reuse the same references.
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
import com.solronor.CORE.BusinessObjects.FavoritoItem;

import java.util.ArrayList;

public class FavoritosItemAdapter extends BaseAdapter {

	ArrayList<FavoritoItem> m_Items;
				
	LayoutInflater m_Inflater;
	
	/**
	 * Set only by the constructor; getView applies it just when inflating, which is enough because
	 * every recycled row was inflated by this same adapter with the same value.
	 */
	boolean m_WithImage = true; 

	public FavoritosItemAdapter(Context pCtx, ArrayList<FavoritoItem> pItems, boolean withImage) {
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
		
		FavoritoItem OneItem = (FavoritoItem) this.getItem(pPos);
		
		// The favourite's name goes into the view called Date and its pabellon into the one called
		// Title, so the layout's field names do not describe what is shown here.
		holder.Date.setText(OneItem.getName());
		holder.Title.setText(OneItem.getPabellon());

		Bitmap Bmp = null;
		if (Bmp == null) 
			holder.Image.setImageResource(R.drawable.noimage);
		else
			holder.Image.setImageBitmap(Bmp);

		return pConvertView;
	}
	
	/**
	 * Reads position pPos from the list; if that access throws, the exception message is logged
	 * and null is returned instead of the exception reaching the caller.
	 */
	public Object getItem(int pPos) {
		
		Log.d("solronor", "GenericItemAdapter.pPos: " + pPos);
		
		FavoritoItem OneItem = null;
		try
		{
			OneItem = m_Items.get(pPos);
		}catch (Exception ex) {
			Log.d("solronor", ex.getMessage());
		}
		
		return OneItem;
	}
	
	public class ViewHolder {
		TextView Date;
		TextView Title;
		ImageView Image;
	}

}
