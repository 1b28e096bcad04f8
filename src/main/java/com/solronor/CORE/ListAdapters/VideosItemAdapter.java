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

/**
 * Rows show a video's date and time, its title and an image. The image is always shown, since
 * there is no visibility flag.
 */
public class VideosItemAdapter extends BaseAdapter {

	ArrayList<Item> m_Items;
			
	LayoutInflater m_Inflater;

	public VideosItemAdapter(Context pCtx, ArrayList<Item> pItems) {
		m_Inflater = LayoutInflater.from(pCtx);
		m_Items = pItems;
	}

	public int getCount() {
		Log.d("solronor", "VideosItemAdapter.getCount(): " + m_Items.size());
		return m_Items.size();
	}

	/**
	 * The id is the position, so it changes when items are inserted or removed ahead of it.
	 */
	public long getItemId(int pPos) {
		Log.i("solronor", "VideosItemAdapter.getItemId(" + pPos + ")");
		return pPos;
	}
	
	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(int pPos, View pConvertView, ViewGroup pParent) {
		
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		ViewHolder holder;
		
		// When view is not null, we can reuse it directly, there is no need 
		// to re-inflate it. We only inflate a new View when the view supplied
		// by ListView is null.
		if (pConvertView == null) {
			// No parent is passed, so the root layout attributes in the XML are not applied to the
			// row.
			pConvertView = m_Inflater.inflate(R.layout.videos_list_item, null);

			// Creates a ViewHolder and store references to the three children views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.Date = (TextView) pConvertView.findViewById(R.id.VideosListDate);
			holder.Title = (TextView) pConvertView.findViewById(R.id.VideosListTitle);
			holder.Image = (ImageView) pConvertView.findViewById(R.id.VideosListImage);

			pConvertView.setTag(holder);

		} else {
			// Get the ViewHolder back to get fast access to the TextViews
			// and the ImageView.
			holder = (ViewHolder) pConvertView.getTag();
		}
		
		// pPos must lie in 0..getCount()-1, or the list lookup throws.
		Item OneItem = (Item) this.getItem(pPos);
		holder.Date.setText(OneItem.getDateTime());
		holder.Title.setText(OneItem.getTitle());

		// Bind the data efficiently with the holder.
		Bitmap Bmp = OneItem.getBitmap();
		// The placeholder must be set when there is no bitmap, or a recycled row keeps the
		// previous item's image.
		if (Bmp == null) {
			holder.Image.setImageResource(R.drawable.noimage);
		} else {
			holder.Image.setImageBitmap(Bmp);
		}

		return pConvertView;
	}
	
	/**
	 * The item is logged with its id and title, so the entry at pPos must not be null.
	 */
	public Object getItem(int pPos) {
		Item OneItem = m_Items.get(pPos);
		Log.d("solronor", "VideosItemAdapter.pPos: " + pPos);
		Log.d("solronor", "VideosItemAdapter.ItemID: " + OneItem.getId());
		Log.d("solronor", "VideosItemAdapter.ItemTitle: " + OneItem.getTitle());
		return OneItem;
	}
	
	public class ViewHolder {
		TextView Date;
		TextView Title;
		ImageView Image;
	}

}
