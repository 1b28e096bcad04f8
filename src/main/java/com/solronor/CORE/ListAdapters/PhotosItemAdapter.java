/*
 * Supplies one ImageView per Item for a photo grid or list, showing the item's bitmap or the
 * noimage drawable when there is none. Views are created in code rather than inflated, so a
 * recycled view is the ImageView itself and no holder is needed.
 */
package com.solronor.CORE.ListAdapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solronor.BEC.R;
import com.solronor.CORE.BusinessObjects.Item;

import java.util.ArrayList;

public class PhotosItemAdapter extends BaseAdapter
{
	ArrayList<Item> m_Items;
	LayoutInflater m_Inflater;
	Context m_Ctx;

	public class ViewHolder 
	{
	    ImageView Image;
	}

	public PhotosItemAdapter(Context pCtx, ArrayList<Item> pItems) 
	{
	    m_Ctx = pCtx;
	    m_Inflater = LayoutInflater.from(pCtx);
	    m_Items = pItems;
	}

	public int getCount() {
	    return m_Items.size();
	}

	public long getItemId(int pPos) {
	    return pPos;
	}

	public View getView(int pPos, View pConvertView, ViewGroup pParent) 
	{
	    Item OneItem = (Item) this.getItem(pPos);

	    Bitmap Bmp = OneItem.getBitmap();

	    ImageView imageView;
	    // New views scale with CENTER_INSIDE, shrinking the bitmap to fit without cropping, on a
	    // white background; recycled views keep these settings because this adapter created them.
	    if (pConvertView == null) { 
	    	imageView = new ImageView(m_Ctx); 
	    	imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE); 
	    	imageView.setBackgroundColor(Color.WHITE); 
	    } else { 
	    	imageView = (ImageView) pConvertView; 
	    }
	    
	    if (Bmp != null)
	    {
	    	// If setting the bitmap throws, the placeholder is shown so the cell still displays an
	    	// image.
	    	try
	    	{
	    		imageView.setImageBitmap(Bmp);
	    	}
	    	catch(Exception ex)
	    	{
	    		imageView.setImageResource(R.drawable.noimage);
	    	}
	    }
	    else
	    	imageView.setImageResource(R.drawable.noimage);


	    return imageView;
	}

	public Object getItem(int pPos) {
	    Item OneItem = m_Items.get(pPos);
	    return OneItem;
	}

}
