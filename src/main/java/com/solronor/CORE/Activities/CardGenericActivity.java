/*
 * Displays one item as a card with a title, optional date, HTML description and photo, and lets
 * the user step through the items of its category with buttons or left/right swipes. onCreate sets
 * CONTENT_VIEW, wraps a fresh inflation of that layout in a gesture overlay, binds the controls,
 * then picks the item from the saved code or the launching intent. LoadControls fills every
 * control from m_CurrentItem, and the next/previous moves replace that item through WorkData
 * before calling LoadControls again. The current item and category are static, so they are shared
 * by all instances of this screen.
 */
package com.solronor.CORE.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solronor.BEC.R;
import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.Controls.AsyncImageView;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.Globals.WorkData;

import java.util.ArrayList;

public class CardGenericActivity extends Activity implements GestureOverlayView.OnGesturePerformedListener
{
	// GLOBAL VARS
	private static Resources m_Res;
	/**
	 * Static, so shared by every instance; set by CheckInputParams, the saved-state restore and
	 * the moves, and read by LoadControls and onSaveInstanceState.
	 */
	private static Item m_CurrentItem;
	private static Category m_CurrentCategory;
	/**
	 * Stays null when the layout has no Flipper; the moves then reload the controls without
	 * animation.
	 */
	private	ViewFlipper m_Flip = null;
	/**
	 * Layout id that AddGestures inflates inside the gesture overlay, so it must be assigned
	 * before AddGestures runs.
	 */
	protected int CONTENT_VIEW;
	
	// CONTROLES
	private ImageView  m_BtnNext;
	private ImageView  m_BtnPrev;
	private ImageView  m_BtnBack;
	
	private TextView m_LblCount;
	
	private AsyncImageView m_ImgPhoto;
	private TextView m_CardTitle;
	private WebView m_HtmlContent;
	private TextView m_LblDate;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// AddGestures replaces this first content view with a new inflation of the same layout
		// wrapped in the overlay; if AddGestures throws before its own setContentView, this one
		// stays.
		setContentView(R.layout.card_generic);

		CONTENT_VIEW = R.layout.card_generic;
		AddGestures();
		// Looked up after AddGestures so it finds the label inside the overlay's inflation, not
		// the replaced view.
		TextView section = (TextView) this.findViewById(R.id.LblSection);
		section.setText(Language.get("IMFO"));

		InitializeComponent(); // Inicializamos los manejadores de Control.
		if (savedInstanceState == null) 
		{
			CheckInputParams(this.getIntent()); // Tratamos los parámetros de entrada.
		}
		else
		{
			// On recreation the item is found again by the code saved in onSaveInstanceState; if
			// that code no longer resolves, the launching intent's item is used instead.
			String Code = savedInstanceState.getString("CurrentItemCode");
			m_CurrentItem = WorkData.getItemByCode(Code);
			if (m_CurrentItem != null) LoadControls();
			else CheckInputParams(this.getIntent());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// The item on show is found again by its code when the screen is recreated.
		savedInstanceState.putString("CurrentItemCode", m_CurrentItem.getId());
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) 
	{
        // Only the best-ranked prediction is used, and only when its score exceeds 10, so weak or
        // unknown shapes do nothing.
        ArrayList<Prediction> predictions = gestureLib.recognize(gesture);
        if (predictions.size() > 0) 
        {
        	Prediction pred = predictions.get(0);
	        if (pred.score > 10.0) 
	        {
	        	// Names are lowercased first, so "Right" or "LEFT" match as well; a right swipe
	        	// goes back and a left swipe goes forward.
	        	if (pred.name.toLowerCase().equals("right"))
	        		this.MoveToPreviousItem();
	        	else if (pred.name.toLowerCase().equals("left"))
	        		this.MoveToNextItem();
	        }
        }
    }

	/**
	 * Loaded from the raw gestures resource in AddGestures and queried by onGesturePerformed.
	 */
	GestureLibrary gestureLib;
	
	// INICIALIZA LOS CONTROLES Y LOS MANEJADORES DE EVENTOS
	private void InitializeComponent()
	{
		m_Res = this.getResources();
		m_BtnNext = (ImageView) findViewById(R.id.BtnNext);
		m_BtnPrev = (ImageView) findViewById(R.id.BtnPrev);
		m_BtnBack = (ImageView) findViewById(R.id.BtnBack);
		m_LblCount = (TextView) findViewById(R.id.LblCount);
		m_HtmlContent = (WebView) findViewById(R.id.HtmlContent);
		m_CardTitle = (TextView) findViewById(R.id.CardTitle);
		m_LblDate = (TextView) findViewById(R.id.CardDate);

		if (m_BtnNext==null) Log.e("solronor", "m_BtnNext es NULL");
		if (m_BtnPrev==null) Log.e("solronor", "m_BtnPrev es NULL");
		if (m_BtnBack==null) Log.e("solronor", "m_BtnBack es NULL");
		if (m_LblCount==null) Log.e("solronor", "m_LblCount es NULL");

		m_BtnNext.setClickable(true);
		m_BtnPrev.setClickable(true);
		m_BtnPrev.setClickable(true);

		m_BtnNext.setOnClickListener(OnClickNext);
		m_BtnPrev.setOnClickListener(OnClickPrev);
		m_BtnBack.setOnClickListener(OnClickBack);

		m_Flip = (ViewFlipper)findViewById(R.id.Flipper);
		if (m_Flip==null)
			Log.e("solronor", "m_Flip es NULL");
		
		ImageView LogoIcon = (ImageView) this.findViewById(R.id.LogoIcon);
		if (LogoIcon==null) 
			Log.e("solronor", "LogoIcon es NULL");
		LogoIcon.setImageResource(R.drawable.logo);

		m_HtmlContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		m_HtmlContent.getSettings().setJavaScriptEnabled(true);
		m_HtmlContent.getSettings().setPluginsEnabled(true);
		m_HtmlContent.getSettings().setSupportZoom(false);
		
		try
		{
			m_ImgPhoto = (AsyncImageView) findViewById(R.id.CardPhoto);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private View.OnClickListener OnClickNext = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			MoveToNextItem();
		}
	};
	private View.OnClickListener OnClickPrev = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			MoveToPreviousItem();
		}
	};

	private View.OnClickListener OnClickBack = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			finish();
		}
	};
	
	// TRATA LOS PARAMETROS DE ENTRADA RECIBIDOS MEDIANTE UN INTENT
	private void CheckInputParams(Intent pItt)
	{
		// The launcher must put the item code under the "SelectedItem" extra; the code is resolved
		// through WorkData.
		String ItemCode = pItt.getExtras().getString("SelectedItem");
		m_CurrentItem = WorkData.getItemByCode(ItemCode);
		
		this.LoadControls();
	}
	
	private void LoadControls()
	{
		// Both the scroll view and the web view return to the top so a new item never opens at the
		// previous item's scroll position.
		ScrollView sv = (ScrollView) this.findViewById(R.id.Content);
		sv.scrollTo(0, 0);
		
		m_HtmlContent.scrollTo(0, 0);
		m_CurrentCategory = WorkData.getCategoryByItemCode(m_CurrentItem.getId());
		Category Cat = WorkData.getCategoryByItemCode(m_CurrentItem.getId());
		// Shows the position and total from the item's category joined by a slash, e.g. position 3
		// of 10 items shows "3/10".
		m_LblCount.setText( Cat.getItemPos(m_CurrentItem.getId()) + "/" + Cat.getItemCount());

		// These repeat the settings made in InitializeComponent but turn zoom on; since
		// LoadControls runs after it in onCreate, the earlier zoom setting does not last.
		m_HtmlContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		m_HtmlContent.getSettings().setJavaScriptEnabled(true);
		m_HtmlContent.getSettings().setPluginsEnabled(true);
		m_HtmlContent.getSettings().setSupportZoom(true);
		m_HtmlContent.getSettings().setAllowFileAccess(false);
		m_HtmlContent.getSettings().setBlockNetworkImage(false);
		m_HtmlContent.getSettings().setLoadsImagesAutomatically(true);
		m_HtmlContent.getSettings().setGeolocationEnabled(true);
		
		m_CardTitle.setText(m_CurrentItem.getTitle());
		if(m_LblDate!=null) m_LblDate.setText(m_CurrentItem.getDateTime());
		
		// The description is rendered as HTML in UTF-8 with no base URL.
		m_HtmlContent.loadDataWithBaseURL(null, m_CurrentItem.getDescription(), "text/html", "utf-8", null);

		// Image order: the white pixel default first, then the item's own bitmap when it has one,
		// then a download of its first image's URL.
		m_ImgPhoto.setDefaultImageResource(R.drawable.white_pixel);
		Bitmap CurrentBmp = m_CurrentItem.getBitmap();
		if (CurrentBmp != null) 
			m_ImgPhoto.setDefaultImageBitmap(CurrentBmp);
		// Any exception from reading the first image's URL or starting the download is only
		// printed, so LoadControls still returns normally.
		try 
		{
			m_ImgPhoto.setImageUrl(m_CurrentItem.getImageAt(0).getUrl());
			m_ImgPhoto.beginDownload();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	private void AddGestures()
	{
		try
		{
			// The layout is inflated again inside an overlay whose gesture strokes are drawn
			// transparent, so swipes over the card reach onGesturePerformed without visible
			// traces.
			GestureOverlayView gestureOverlayView = new GestureOverlayView(this);
			View inflate = getLayoutInflater().inflate(CONTENT_VIEW, null);
			gestureOverlayView.addView(inflate);
			gestureOverlayView.setGestureColor(Color.TRANSPARENT);
			gestureOverlayView.setUncertainGestureColor(Color.TRANSPARENT);
			gestureOverlayView.addOnGesturePerformedListener(this);
			gestureLib = GestureLibraries.fromRawResource(this, R.raw.gestures_left_right);
			// If the gesture library cannot load, the activity is asked to finish, but the overlay
			// is still set as content for the rest of onCreate.
			if (!gestureLib.load()) 
			{
				this.finish();
			}
			setContentView(gestureOverlayView);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void MoveToNextItem()
	{
		// A null from WorkData leaves the current item and the screen unchanged.
		Item NextItem = WorkData.GetNextItemInCategory(m_CurrentItem.getId());
		if ( NextItem != null )
		{
			m_CurrentItem = NextItem;
			if (m_Flip!=null)
			{
				// The flipper is started with the slide-in-right/slide-out-left pair, the controls
				// reloaded, then flipping stopped, so it does not keep cycling on its own.
				m_Flip.setFlipInterval(1000);//1 second
				
				m_Flip.setInAnimation(this, R.anim.slide_in_right);
				m_Flip.setOutAnimation(this, R.anim.slide_out_left);
				m_Flip.startFlipping();
				
				this.LoadControls();
				m_Flip.stopFlipping();
			}
			else
				this.LoadControls();
		}
	}
	private void MoveToPreviousItem()
	{
		Item PrevItem = WorkData.GetPrevItemInCategory(m_CurrentItem.getId());
		if ( PrevItem != null )
		{
			m_CurrentItem = PrevItem;
			if (m_Flip!=null)
			{
				m_Flip.setFlipInterval(1000);//1 second

				// Uses the platform's slide animations, in the opposite direction to the app
				// resources used by MoveToNextItem.
				m_Flip.setInAnimation(this, android.R.anim.slide_in_left);
				m_Flip.setOutAnimation(this, android.R.anim.slide_out_right);
				

				m_Flip.startFlipping();
				
				this.LoadControls();
				m_Flip.stopFlipping();
			}
			else
				this.LoadControls();
		}
	}
}
