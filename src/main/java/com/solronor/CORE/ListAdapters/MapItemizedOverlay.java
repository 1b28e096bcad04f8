/*
 * Map overlay holding a growing list of markers drawn with one shared drawable, anchored at its
 * bottom centre by boundCenterBottom. ItemizedOverlay reads markers through size and createItem;
 * tapping one shows its title and snippet in a Toast.
 */
package com.solronor.CORE.ListAdapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class MapItemizedOverlay extends ItemizedOverlay 
{

	private ArrayList<OverlayItem> m_Overlays = new ArrayList<OverlayItem>();
	private Context m_Context;

	public MapItemizedOverlay(Drawable defaultMarker, Context context) {
		super(boundCenterBottom(defaultMarker));
		m_Context = context;
	}

	public void addOverlay(OverlayItem overlay)
	{
		m_Overlays.add(overlay);
		// populate must run after each addition so ItemizedOverlay re-reads size and createItem;
		// otherwise the new marker is not drawn.
		this.populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return m_Overlays.get(i);
	}

	@Override
	public int size() {
		return m_Overlays.size();
	}

	@Override
	protected boolean onTap(int index)
	{
		super.onTap(index);
		try
		{
			OverlayItem PushPinItem = m_Overlays.get(index);
			Toast.makeText(m_Context, 
					PushPinItem.getTitle() + "\r\n" + PushPinItem.getSnippet(), 
					Toast.LENGTH_SHORT).show();
		}
		catch (Exception ex)
		{
			Toast.makeText(m_Context, 
					ex.getMessage(), 
					Toast.LENGTH_SHORT).show();
		}
		return true;
	}

}
