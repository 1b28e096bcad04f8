/*
 * Shows a map centred on one event whose position, title, subtitle and ItemId come in the Intent
 * extras, with a blue pin for that event and gray pins for the other items in WorkData. onCreate
 * must call InitializeComponent before CheckInputParams, because the latter fills the pin overlays
 * and moves the controller that the former creates. The own-position overlay follows the device
 * only while the screen is resumed. The options menu switches road and satellite views, animates
 * to the own position, or opens a routing URL from the last network location to the event in an
 * external viewer.
 */
package com.solronor.CORE.Activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.solronor.BEC.R;
import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.Gis.GMapsHelper;
import com.solronor.CORE.Gis.SelfLocationOverlay;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.CORE.ListAdapters.MapItemizedOverlay;
import com.solronor.CORE.Utils.DebugHelper;

import java.util.List;

public class MapBrowserActivity extends MapActivity 
{	
	MapView                   m_Mapa;
	MyLocationOverlay         m_MyLocationOverlay;
	LocationManager           m_LocationManager;
	MapController             m_MapController;
    SelfLocationOverlay       m_LayerMyLocation;
    List<Overlay>             m_MapOverlays;
	GeoPoint                  m_CurrentEventPoint;
	/**
	 * Static, set in InitializeComponent and read by CenterOnMe for the toast text.
	 */
	private static Resources  m_Res;
    MapItemizedOverlay 		  m_CapaPinActuales;
    MapItemizedOverlay 		  m_CapaPinResto;

    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.map_browser);

		InitializeComponent();

		CheckInputParams(getIntent());

		m_LocationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
		m_LocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);


		ImageView BtnBack = (ImageView)findViewById(R.id.BtnBack);
		BtnBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {finish();}
		});
	}

	// The own position is followed only while the screen is in front.
	@Override
	protected void onPause()
	{
		super.onPause();
		m_LayerMyLocation.disableMyLocation();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_LayerMyLocation.enableMyLocation();
	}

	/**
	 * Tells the maps library that no route is drawn on this map, as MapActivity requires.
	 */
	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	@Override
	protected boolean isLocationDisplayed()
	{
		return false;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_menu, menu);
        return true;
    }
    
	/**
	 * Handled ids return true; any other id goes to the base class, which decides the result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
            case R.id.card_mnu_back:
            	finish();
            	break;            	
		case R.id.map_mnu_mode_road:
			m_Mapa.setSatellite(false);
			break;
		case R.id.map_mnu_mode_satellite:
			m_Mapa.setSatellite(true);
			break;
		case R.id.map_mnu_route:
			RouteToDestination();
			break;
		case R.id.map_mnu_center_on_me:
			CenterOnMe();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Sets zoom level 15 with built-in zoom controls in road mode, then adds overlays in the order
	 * own position, gray pins, blue pins. Later overlays are drawn on top, so the current event's
	 * pin stays above the others.
	 */
	private void InitializeComponent()
	{
		m_Res = getResources();
		m_Mapa = (MapView) findViewById(R.id.Content);
		m_Mapa.setBuiltInZoomControls(true);
		m_Mapa.setSatellite(false);
		m_Mapa.setClickable(true);
		m_Mapa.setEnabled(true);
		m_MapController = m_Mapa.getController();
		m_MapController.setZoom(15);

		m_MapOverlays = m_Mapa.getOverlays();
		
        Drawable PinMainEvent = getResources().getDrawable(R.drawable.pushpin_blue);
        Drawable PinOtherEvents = getResources().getDrawable(R.drawable.pushpin_gray);
        m_CapaPinActuales = new MapItemizedOverlay (PinMainEvent, this);
        m_CapaPinResto = new MapItemizedOverlay (PinOtherEvents, this);

		m_LayerMyLocation = new SelfLocationOverlay(this, m_Mapa);
		m_MapOverlays.add(m_LayerMyLocation);
		m_LayerMyLocation.enableMyLocation();
		
		try
		{
			DebugHelper.isDebugBuild(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		m_MapOverlays.add(m_CapaPinResto);
		m_MapOverlays.add(m_CapaPinActuales);
 }

	/**
	 * Coordinates arrive as float degrees and become the integer microdegrees GeoPoint takes, so
	 * 40.5 becomes 40500000 and -3.25 becomes -3250000.
	 */
	private void CheckInputParams(Intent intent)
	{
		//Datos para centrar el mapa
		Bundle AllParams = intent.getExtras();
		float ValorLatitud = AllParams.getFloat("Latitude");
		float ValorLongitud = AllParams.getFloat("Longitude");
		//Datos para marcar el evento
		String ValorTitulo = AllParams.getString("Titulo");
		String ValorSubtitulo = AllParams.getString("Subtitulo");

		//Datos para saber que item es el actual
		String CurrentItemId = AllParams.getString("ItemId");

		//Propiedades iniciales del mapa
		m_Mapa.setBuiltInZoomControls(true);

		//Pin Item actual (principal)
		int Lat = (int)(ValorLatitud*1E6);
		int Lon = (int)(ValorLongitud*1E6);
		m_CurrentEventPoint = new GeoPoint(Lat, Lon);
        OverlayItem overlayitem = new OverlayItem(m_CurrentEventPoint, ValorTitulo, ValorSubtitulo);
        m_CapaPinActuales.addOverlay(overlayitem);

        // Walks every item of every category once, adding a gray pin titled with the item and
        // subtitled with its event date and time.
        int NumCat = WorkData.getCategoryCount();
        for (int PosCat=0;PosCat<NumCat;PosCat++)
        {
        	Category Cat = WorkData.getCategoryAt(PosCat);
        	int NumItem = Cat.getItemCount();
        	for (int PosItem=0;PosItem<NumItem;PosItem++)
        	{
        		Item Itm = Cat.getItemAt(PosItem);
        		// Null-safe inequality on ids: the item passed as current is skipped so it keeps
        		// only its blue pin, and when no ItemId was passed only items whose id is not null
        		// get a gray pin.
        		if (Itm.getId() == null ? CurrentItemId != null : !Itm.getId().equals(CurrentItemId))
        		{
					Lat = (int)(Itm.getLocation().getLatitude() * 1E6);
					Lon = (int)(Itm.getLocation().getLongitude() * 1E6);
					GeoPoint OtherEventPoint = new GeoPoint(Lat, Lon);
					OverlayItem pushpin = new OverlayItem(OtherEventPoint, Itm.getTitle(), Itm.getEventDateTime());
					m_CapaPinResto.addOverlay(pushpin);
        		}
        	}
        }


		m_MapController.setCenter(m_CurrentEventPoint);
	}

	/**
	 * The overlay has no position before its first fix, and then a toast says the position is
	 * invalid; any exception is also shown as a toast with its message.
	 */
	private void CenterOnMe()
	{
		try
		{
			GeoPoint Centro = m_LayerMyLocation.getMyLocation();
			if (Centro == null)
			{
				Log.e("POSICION: ", "No hay");
				Toast.makeText(this, m_Res.getString(R.string.invalid_position), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Log.e("POSICION: ", Centro.getLongitudeE6() + ", " + Centro.getLatitudeE6());
				m_MapController.animateTo(Centro);
			}

		}
		catch (Exception ex)
		{
			Log.e("POSICION: ", ex.getMessage());
			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();

		}
	}

    /**
     * Uses the last fix from the network provider rather than the overlay, so with no such fix
     * this menu choice does nothing. The URL built by GMapsHelper is opened through ACTION_VIEW,
     * so whichever app handles it shows the route.
     */
    private void RouteToDestination()
    {
		Location lastKnownLocation = m_LocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		if (lastKnownLocation != null)
		{
			//Obtenemos mi ubicacion actual
	        int Lat = (int) (lastKnownLocation.getLatitude() * 1E6);
	        int Lon = (int) (lastKnownLocation.getLongitude() * 1E6);
			GeoPoint MyPosition = new GeoPoint(Lat, Lon);

			//Componemos la URL de enrutamiento y lo abrimos en el navegador
	        String Url = GMapsHelper.getRoutingUrl(MyPosition, m_CurrentEventPoint);
			Log.d("solronor", "Calculo de ruta: " + Url);
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
			startActivity(browserIntent);
		}
    }
}
