/*
 * Binds a list of Item objects to rows of the news_list_item layout, showing date-time, title, a
 * bitmap or the noimage placeholder, and a chevron. The Twitter flag from the four-argument
 * constructor changes two things in every row: the title is parsed as HTML and the chevron is
 * hidden. getView gets each row's Item from getItem and reuses rows through a ViewHolder kept in
 * the view tag.
 */
package com.solronor.CORE.ListAdapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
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

public class NewsItemAdapter extends BaseAdapter {

	ArrayList<Item> m_Items;
			
	LayoutInflater m_Inflater;
	
	/**
	 * False with the three-argument constructor and the caller's value with the four-argument one;
	 * it is fixed for the adapter's lifetime.
	 */
	Boolean b_isTwitter;

	boolean m_WithImage = true; 

	public NewsItemAdapter(Context pCtx, ArrayList<Item> pItems, boolean withImage) {
		m_Inflater = LayoutInflater.from(pCtx);
		m_Items = pItems;
		m_WithImage = withImage;
		b_isTwitter = false;
	}
	
	public NewsItemAdapter(Context pCtx, ArrayList<Item> pItems, boolean withImage, Boolean isTwitter) {
		m_Inflater = LayoutInflater.from(pCtx);
		m_Items = pItems;
		m_WithImage = withImage;
		b_isTwitter = isTwitter;
	}

	public int getCount() {
		Log.d("solronor", "NewsItemAdapter.getCount(): " + m_Items.size());
		return m_Items.size();
	}

	public long getItemId(int pPos) {
		Log.i("solronor", "NewsItemAdapter.getItemId(" + pPos + ")");
		return pPos;
	}
	
	public View getView(int pPos, View pConvertView, ViewGroup pParent) {
		
		ViewHolder holder;
		
		
		if (pConvertView == null) {
			pConvertView = m_Inflater.inflate(R.layout.news_list_item, null);

			holder = new ViewHolder();
			holder.Date = (TextView) pConvertView.findViewById(R.id.NewsListDate);
			holder.Title = (TextView) pConvertView.findViewById(R.id.NewsListTitle);
			holder.Image = (ImageView) pConvertView.findViewById(R.id.NewsListImage);
			holder.Chevron = (ImageView) pConvertView.findViewById(R.id.NewsListChevron);

			pConvertView.setTag(holder);

		} else {
			holder = (ViewHolder) pConvertView.getTag();
		}
		
		Item OneItem = (Item) this.getItem(pPos);
		holder.Date.setText(OneItem.getDateTime());
		holder.Title.setText(OneItem.getTitle());
		
		// For Twitter rows the title is parsed with Html.fromHtml so tags and entities render as
		// styled text rather than raw characters; either branch overwrites the plain title set
		// just above.
		if(b_isTwitter)
			holder.Title.setText(Html.fromHtml(OneItem.getTitle()));
		else
			holder.Title.setText(OneItem.getTitle());
		
		
		// Reapplied on every bind, not only at inflation, so recycled rows also get the configured
		// visibility.
		holder.Image.setVisibility(m_WithImage ? View.VISIBLE: View.GONE);

		Bitmap Bmp = OneItem.getBitmap();
		if (Bmp == null) {
			holder.Image.setImageResource(R.drawable.noimage);
		} else {
			holder.Image.setImageBitmap(Bmp);
		}
		
		// INVISIBLE rather than GONE hides the chevron while keeping the space it takes in the
		// row's layout.
		holder.Chevron.setVisibility(b_isTwitter ? View.INVISIBLE : View.VISIBLE);

		return pConvertView;
	}
	
	public Object getItem(int pPos) {
		Item OneItem = m_Items.get(pPos);
		Log.d("solronor", "NewsItemAdapter.pPos/ItemID/ItemTitle: " + pPos + "/" + OneItem.getId() + "/" + OneItem.getTitle());
		return OneItem;
	}
	
	public class ViewHolder {
		TextView Date;
		TextView Title;
		ImageView Image;
		ImageView Chevron;
	}

}
