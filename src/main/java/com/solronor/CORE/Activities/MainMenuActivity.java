/*
 * Builds a tabbed main screen from the categories held in WorkData: the first five categories get
 * a tab chosen by their type, and afterwards a news, events, media, info and exhibitors tab is
 * added for each kind that no category supplied. Most tabs first show a short menu of options, and
 * static mode enums record which sub-list is open, so reloads and the back key can return to the
 * right view. A low-priority thread downloads item thumbnails and posts to a Handler that redraws
 * every list. The refresh button starts another thread that downloads the data file and parses it
 * into WorkData; on success the handler rebuilds the whole layout and every tab. The events tab
 * can filter by one day, picked either on a month grid or on three scroll wheels.
 */
package com.solronor.CORE.Activities;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.solronor.BEC.Activities.BuscadorActivity;
import com.solronor.BEC.Activities.EmpresaDetailActivity;
import com.solronor.BEC.Buscador.Buscador;
import com.solronor.BEC.Buscador.BuscadorItem;
import com.solronor.BEC.R;
import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.EventDate;
import com.solronor.CORE.BusinessObjects.FavoritoItem;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.Controls.Calendar.CalendarView;
import com.solronor.CORE.Controls.Calendar.Cell;
import com.solronor.CORE.Controls.wheel.OnWheelChangedListener;
import com.solronor.CORE.Controls.wheel.WheelView;
import com.solronor.CORE.Controls.wheel.adapters.DateArrayAdapter;
import com.solronor.CORE.Controls.wheel.adapters.DateNumericAdapter;
import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.CORE.ListAdapters.BuscadorItemAdapter;
import com.solronor.CORE.ListAdapters.EventsItemAdapter;
import com.solronor.CORE.ListAdapters.FavoritosItemAdapter;
import com.solronor.CORE.ListAdapters.GenericItemAdapter;
import com.solronor.CORE.ListAdapters.NewsItemAdapter;
import com.solronor.CORE.ListAdapters.PhotosItemAdapter;
import com.solronor.CORE.ListAdapters.SimpleItemAdapter;
import com.solronor.CORE.ListAdapters.VideosItemAdapter;
import com.solronor.CORE.Social.Favoritos;
import com.solronor.CORE.Utils.DateHelper;
import com.solronor.CORE.Utils.ImageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Per-tab views and categories are instance fields, but the current mode of each tab is static, so
 * it outlives the views that a refresh replaces and decides which sub-list the Load methods
 * reopen.
 */
public class MainMenuActivity extends TabActivity {
	
	

	//Tipos de lista que aceptamos en Expositores
	public static enum ExpositoresModes
	{
		/**
		 * MAIN_OPTIONS_LIST shows the two-entry menu, and the other two values match the lists
		 * that loadExpositores shows for type 1 and type 0.
		 */
		MAIN_OPTIONS_LIST,
		LIST_FAVORITOS,
		LIST_EXPOSITORES
	}
	
	
	/**
	 * Static copy of the tab host, assigned next to m_TabHost in onCreate and again after a
	 * refresh; onBackPressed and the refresh listener read the current tab tag through it.
	 */
	static TabHost  TabHost;
	
	/**
	 * Each flag records whether CreateCategories already built that kind of tab from a server
	 * category; any kind still false after the loop gets a default tab with an empty category.
	 */
	boolean 		m_IntroAdded  = false;
	boolean 		m_NewsAdded   = false;
	boolean 		m_EventsAdded = false;
	boolean 		m_VideosAdded = false;
	boolean 		m_PhotosAdded = false;
	boolean 		m_GenericAdded = false;
	boolean 		m_ExpositorAdded = false;

	ImageView		BtnRefrescoNews;
	ImageView		BtnRefrescoEvents;
	ImageView		BtnRefrescoVideos;
	ImageView		BtnRefrescoPhotos;
	
	/**
	 * Categories bound to the tabs by the Load methods; click handlers and the back key read them
	 * later to rebuild lists, and the media pair decides whether the media menu shows one entry or
	 * two.
	 */
	Category    	m_NewsCategory;
	Category      	m_EventsCategory;
	Category		m_VideosCategory;
	Category		m_PhotosCategory;
	
	/**
	 * Shown by the refresh click and dismissed by the refresh handler in both its success and
	 * failure branches.
	 */
	ProgressDialog 	m_WaitDialog;
	/**
	 * Thumbnail worker; it is interrupted and set to null when state is saved and when a refresh
	 * starts, and a new one is started after each successful rebuild.
	 */
	Thread			m_HiloDescarga;
	Thread			m_HiloRefresco;
	WebView      	m_WBExpositor;
	/**
	 * Adapter of the fairs list, set when loadExpositores is called with type 0.
	 */
	BuscadorItemAdapter adapterBuscador;
	
	TabHost m_TabHost;
	Resources m_Res;

    /**
     * Static like the other modes, so LoadExpositoresList reopens the same list after a rebuild.
     */
    static ExpositoresModes m_CurrentExpositoresListMode = ExpositoresModes.MAIN_OPTIONS_LIST;
    
    // calendario clasico
    RelativeLayout m_FilterLayout;
    /**
     * Root of the events tab; LoadEvents subtracts the header's height from its height to see
     * whether the month grid fits.
     */
    LinearLayout m_EventsLayout;
    CalendarView m_Calendar;
    
    // calendario con scroll
    LinearLayout	m_WheelLayout;
	WheelView      m_WheelDay;
	WheelView      m_WheelMonth;
	WheelView      m_WheelYear;
	/**
	 * Holds the date the wheels point at; wheelUpdateDays writes the chosen year and month into it
	 * to find how many days that month has.
	 */
	Calendar       m_WheelCalendar = Calendar.getInstance();
	/**
	 * First year on the year wheel, set to the current year in wheelCalendarSetup, so wheel index
	 * 0 stands for that year.
	 */
	int            m_WheelStartYear = 0;

	// tipos de calendario
	public static enum CalendarTypes
	{
		WHEEL,			// Scroll
		CLASSIC			// Calendario desplegado
	}

	/**
	 * Starts as CLASSIC; onCreate may switch it from the Custom setting, and LoadEvents may switch
	 * it again depending on the height the tab has.
	 */
	CalendarTypes m_CurrentCalendarType = CalendarTypes.CLASSIC;
	
	
    /**
     * Besides MAIN_OPTIONS_LIST, each value has a matching id string on the menu items that
     * LoadEvents dispatches on.
     */
    public static enum EventsListModes
    {
    	MAIN_OPTIONS_LIST,
    	LIST_ALL_EVENTS,
    	LIST_EVENTS_BY_DATE,
    	LIST_UPCOMING_EVENTS
    }
    
    
    /**
     * Static, so after a refresh rebuild LoadEventsList reopens the same sub-list and not the
     * menu.
     */
    static EventsListModes m_CurrentEventListMode = EventsListModes.MAIN_OPTIONS_LIST;
    
    
	/*
	 * Tipos de lista que aceptamos en News
	 */
	public static enum NewsListModes
	{
		MAIN_OPTIONS_LIST,
		LIST_NEWS,
		LIST_TWITTER
	}
	
    
	/*
	 * Tipos de lista que aceptamos en Multimedia
	 */
	public static enum MediaListModes
	{
		MAIN_OPTIONS_LIST,
		LIST_VIDEOS,
		LIST_PHOTOS
	}
	
	/**
	 * Both modes are static for the same reason as the events mode: rebuilt tabs go back to the
	 * sub-list the user had open.
	 */
	static NewsListModes m_CurrentNewsListMode = NewsListModes.MAIN_OPTIONS_LIST;
	static MediaListModes m_CurrentMediaListMode = MediaListModes.MAIN_OPTIONS_LIST;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The content view must be set before getTabHost so the host returned is the one in the
        // main_menu layout, which holds every tab's content view.
        setContentView(R.layout.main_menu);
    	
    	m_TabHost = getTabHost();
    	TabHost = getTabHost();
    	m_Res = getResources();

    	// Setting 0 picks the month grid and 1 picks the wheels; any other value keeps the CLASSIC
    	// default.
    	if (Custom.getCalendarType() == 0)
    	{
    		m_CurrentCalendarType = CalendarTypes.CLASSIC;
    	}
    	else if (Custom.getCalendarType() == 1)
    	{
    		m_CurrentCalendarType = CalendarTypes.WHEEL;
    	}
    	
    	// If building the tabs fails, the message is shown as a toast and the method carries on,
    	// so the lookup below may then find no tag for the requested category.
    	try
    	{
        	CreateCategories();    		
    	}
    	catch(Exception ex)
    	{
    		Toast.makeText(MainMenuActivity.this, ex.getMessage(), Toast.LENGTH_LONG) .show();
    		ex.printStackTrace();
    	}

        // The starting intent must carry extras with a "Category" value equal to one of the short
        // tags (news, events, media, info or expositor); getExtras returns null when the intent
        // has none, and this line then throws.
        String category = (String)getIntent().getExtras().get("Category");
        String tag = m_TabCats.get( category );
        TabHost.setCurrentTabByTag( tag );
        
        // Remembered so a refresh can return to this tab; the refresh click also updates it from
        // the host before rebuilding.
        m_CurrentTabTag = tag;
        
		// Started only after every tab and adapter exists, so the redraw messages it posts find
		// the lists in place.
		m_HiloDescarga = new Thread(DownloadThread);
		m_HiloDescarga.setPriority(Thread.MIN_PRIORITY);
		m_HiloDescarga.start();
    }
    
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) 
	{ 
    	// deshacemos el hilo de descarga de imagenes si hace falta
    	try
    	{
    		// Runs before state is saved; if a failed refresh already set the field to null, the
    		// NullPointerException here is caught by the Throwable handler.
    		m_HiloDescarga.interrupt();
    		m_HiloDescarga = null;
    	}
    	catch(Throwable e){e.printStackTrace();}
    	
        super.onSaveInstanceState(savedInstanceState); 
	}
	

    /**
     * Resets the flags, builds tabs for the first five categories in server order, then adds
     * default tabs in a fixed order: news, events, media, info and exhibitors. For example, if the
     * server sends only news and events, those two come first, and then media, info and exhibitors
     * are added with empty categories. The method also runs after each successful refresh on the
     * same instance.
     */
    private void CreateCategories()
    {
    	// These are reset because the refresh handler calls this method again on the same
    	// instance, where the flags still hold the previous build's values.
    	m_IntroAdded = false;
    	m_NewsAdded = false;
    	m_EventsAdded = false;
    	m_VideosAdded = false;
    	m_PhotosAdded = false;
    	m_GenericAdded = false;
    	m_ExpositorAdded = false;
    	
    	Category[] Cats = WorkData.getCategories();
    	int NumCats = Cats.length;
    	
    	for( int i = 0; i < NumCats; i++ )
    	{
    		// Only indexes 0 to 4 become tabs; a sixth category and any later ones go to
    		// AddCategoryToMenu.
    		if (i < 5)
    		{
        		AddCategoryToTabs( Cats[i] );
    		}
    		else
    		{
    			AddCategoryToMenu( Cats[i] );
    		}
    	}

    	// metemos noticias si no se ha creado ya
    	if (!m_NewsAdded)
    	{
        	Category pCat;

        	// The default category is a fresh Category with only its type set; LoadNewsList binds
        	// it, so the news list shows whatever items it holds.
        	pCat = new Category();        	
            pCat.setType( "news" );
            
            Log.e("solronor", "TabType: "+pCat.getType() );
            
            String CatName = Language.get("NEWS");
            
            Log.e("solronor", CatName);
            
        	AddNewTab( "news", CatName, m_Res.getDrawable(R.drawable.ic_tab_news), R.id.NewsTabLayout);
            LoadNewsList( pCat, null );        		
    	}
    	
    	// metemos eventos si no se ha creado ya
    	if (!m_EventsAdded)
    	{
        	Category pCat;

        	// Same as for news: a typed empty category is bound so the events menu, calendar and
        	// filters have a category to query.
        	pCat = new Category();        	
            pCat.setType( "events" );
            
            Log.e("solronor", "TabType: "+pCat.getType() );
            
            String CatName = Language.get("CALENDARIO");
            
            Log.e("solronor", CatName);
            
            AddNewTab( "events", CatName, m_Res.getDrawable(R.drawable.ic_tab_events), R.id.EventsTabLayout);
        	LoadEventsList( pCat, null );        		
    	}
    	
    	// metemos multimedia si no se ha creado ya
    	if (!m_VideosAdded)
    	{
        	Category pCat;

        	pCat = new Category();        	
            pCat.setType( "videos" );

            Log.e("solronor", "TabType: "+pCat.getType() );

            String CatName = Language.get("MULTIMEDIA");

            if (!m_PhotosAdded)
            {
            	AddNewTab( "media", CatName, m_Res.getDrawable(R.drawable.ic_tab_multimedia), R.id.MediaTabLayout);
            }

            // Binds the default as m_VideosCategory, so the media menu gets a Videos entry, plus
            // Photos if a photos category is already bound.
            LoadMediaList( pCat );
            m_VideosAdded = true;
    	}
    	
    	// metemos multimedia si no se ha creado ya
    	if (!m_PhotosAdded)
    	{
        	Category pCat;

        	pCat = new Category();        	
            pCat.setType( "photos" );

            Log.e("solronor", "TabType: "+pCat.getType() );

            String CatName = Language.get("MULTIMEDIA");
            
            if (!m_VideosAdded)
            {
            	AddNewTab( "media", CatName, m_Res.getDrawable(R.drawable.ic_tab_multimedia), R.id.MediaTabLayout);
            }
            
            // By now a videos category is bound, either from the server or from the block above,
            // so this call rebuilds the menu as Photos followed by Videos.
            LoadMediaList( pCat );
            m_PhotosAdded = true;
    	}

    	// metemos info si no se ha creado ya
    	if (!m_GenericAdded)
    	{
        	Category pCat;

        	pCat = new Category();        	
            pCat.setType( "generic" );
            
            Log.e("solronor", "TabType: "+pCat.getType() );
            
            String CatName = Language.get("IMFO");
            
        	AddNewTab( "info", CatName, m_Res.getDrawable(R.drawable.ic_tab_generic), R.id.GenericTabLayout);
            LoadGenericList( pCat, null );        		
    	}
    	
    	// The exhibitors tab does not come from a category; nothing in this class sets
    	// m_ExpositorAdded to true, so the tab is added on every build.
    	if (!m_ExpositorAdded)
    	{
    		String CatName = Language.get("EXPOSITORES");
    		AddNewTab ( "expositor", CatName, m_Res.getDrawable(R.drawable.ic_tab_expositores), R.id.ExpositorTabLayout);
    		LoadExpositoresList();
    	}
 	
    }
    

    /**
     * Picks the tab by category type; a type that matches none of the five strings adds no tab and
     * sets no flag, and a null type throws, which onCreate catches. Photos and videos share one
     * "media" tab: whichever of the two arrives second skips AddNewTab and only binds its category
     * to the media menu.
     */
    private void AddCategoryToTabs( Category pCat )
    {
    	String TabType = pCat.getType();
    	
        Log.e("solronor", "TabType: "+TabType );
        
    	if (TabType.equals("news"))
    	{
            String CatName = Language.get("NEWS");
            Log.e("solronor", CatName);
            
        	AddNewTab( "news", CatName, m_Res.getDrawable(R.drawable.ic_tab_news), R.id.NewsTabLayout);
            LoadNewsList( pCat, null );
            m_NewsAdded = true;        		
    	}
        else if (TabType.equals("events"))
        {
            String CatName = Language.get("CALENDARIO");
            Log.e("solronor", CatName);
            
            AddNewTab( "events", CatName, m_Res.getDrawable(R.drawable.ic_tab_events), R.id.EventsTabLayout);
            LoadEventsList( pCat, null );
            m_EventsAdded = true;        		
        }
        else if (TabType.equals("photos"))
        {
            String CatName = Language.get("MULTIMEDIA");

            if (!m_VideosAdded)
            {
            	AddNewTab( "media", CatName, m_Res.getDrawable(R.drawable.ic_tab_multimedia), R.id.MediaTabLayout);
            }
            LoadMediaList( pCat );
            m_PhotosAdded = true;
        }
        else if (TabType.equals("videos"))
        {
            String CatName = Language.get("MULTIMEDIA");

            if (!m_PhotosAdded)
            {
            	AddNewTab( "media", CatName, m_Res.getDrawable(R.drawable.ic_tab_multimedia), R.id.MediaTabLayout);
            }
            LoadMediaList( pCat );
            m_VideosAdded = true;
        }
        else if (TabType.equals("generic"))
        {
            String CatName = Language.get("IMFO");
            
        	AddNewTab( "info", CatName, m_Res.getDrawable(R.drawable.ic_tab_generic), R.id.GenericTabLayout);
            LoadGenericList( pCat, null );
            m_GenericAdded = true;        		
        }

    }
    
    
    
    
	
    /**
     * Maps each short tag to the host tag that AddNewTab built from it, for example "news" to
     * "Tabnews"; onCreate picks the opening tab through it, and onBackPressed compares its values
     * with the current tab. After a rebuild, each put overwrites the same key with the same value.
     */
    Hashtable<String, String> m_TabCats = new Hashtable<String, String>();
    
	/**
	 * viewId must name a view inside the host's tab content in main_menu, since setContent looks
	 * it up there.
	 */
	private void AddNewTab ( String tag, String label, Drawable icon, int viewId )
	{
		String TabTag = "Tab".concat(tag);
    	TabSpec TabPage = m_TabHost.newTabSpec( TabTag );
    	TabPage.setIndicator(label,icon);
    	TabPage.setContent( viewId );
    	m_TabHost.addTab(TabPage);
    	
    	m_TabCats.put(tag, TabTag);
	}

	

    /**
     * Categories after the fifth are passed here; the body is empty, so they get no tab and no
     * list.
     */
    private void AddCategoryToMenu( Category pCat )
    {
    }



    /**
     * Binds the category, wires the refresh and back buttons, and then shows the list that the
     * static mode names, so a rebuild lands on the same view. The click listener reads the mode at
     * click time, so one listener serves both the menu and the article list.
     */
    private void LoadNewsList( Category pCat, TabSpec Tab )
    {	    	
		ListView NewsList = (ListView) findViewById(R.id.NewsList);
		m_NewsCategory = pCat;
		
		ImageView BtnRefrescoNews;
		BtnRefrescoNews = (ImageView) findViewById(R.id.BtnRefrescoNews);
		BtnRefrescoNews.setClickable(true);
		BtnRefrescoNews.setOnClickListener(OnClickRefresh);
		
		ImageView BtnBack;
		BtnBack = (ImageView) findViewById(R.id.BtnNewsBack);
		BtnBack.setOnClickListener( OnClickBack );
		
		if (m_CurrentNewsListMode == NewsListModes.MAIN_OPTIONS_LIST)
		{
			LoadNewsMainMenu();
		}
		else if (m_CurrentNewsListMode == NewsListModes.LIST_NEWS)
		{
			// Builds the same menu entry that the user would have tapped, so LoadNews goes through
			// its usual LIST_NEWS branch.
			Item NewsItem = new Item();
			NewsItem.setTitle( Language.get("NEWS"));
			NewsItem.setId("LIST_NEWS");
			LoadNews( NewsItem );
		}
		else if (m_CurrentNewsListMode == NewsListModes.LIST_TWITTER)
		{
			Item TwitterItem = new Item();
			TwitterItem.setTitle(Language.get("TWITTER"));
			TwitterItem.setId("LIST_TWITTER");
			LoadNews(TwitterItem);
		}
		
		NewsList.setOnItemClickListener(new OnItemClickListener()
			{
				public void onItemClick( AdapterView<?> pParent, View pView, int pPos, long pId )
				{
					// Fase records the last step reached; if that step throws, the toast shows it
					// as the error text.
					String Fase = "";
					try
					{
						Fase = "getAdapter()";
						ListAdapter Adp = (ListAdapter)pParent.getAdapter();
						Fase = "getItem(pPos)";
						Item Selected = (Item)Adp.getItem(pPos);
						
						// In the menu, the clicked Item carries the id LIST_NEWS or LIST_TWITTER
						// that LoadNewsMainMenu gave it, and LoadNews dispatches on that id.
						if (m_CurrentNewsListMode == NewsListModes.MAIN_OPTIONS_LIST)
						{
							LoadNews( Selected );
						}
						else if(m_CurrentNewsListMode == NewsListModes.LIST_NEWS )
						{
							Fase = "Intent itt = new Intent();";
							Intent itt = new Intent();
							Fase = "itt.putExtra(\"SelectedItem\", Selected.getId() );";
					        // Only the item id is passed; CardNewsActivity receives it under the
					        // "SelectedItem" key.
					        itt.putExtra("SelectedItem", Selected.getId() );
					        Fase = "itt.setClass( getApplicationContext(), CardNewsActivity.class);";
					        itt.setClass( getApplicationContext(), CardNewsActivity.class);
					        Fase = "startActivity(itt);";
					        startActivity(itt);						
						}
						else if(m_CurrentNewsListMode == NewsListModes.LIST_TWITTER)
						{
							Intent itt = new Intent();
							itt.putExtra("URL", Selected.getShareUrl() );
					        itt.setClass( getApplicationContext(), WebBrowserActivity.class);
					        startActivity(itt);						
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						String Err = Fase;
						Toast.makeText(MainMenuActivity.this, Err, Toast.LENGTH_SHORT).show();
					}
				}
			});
    }

    /**
     * Builds the fixed two-entry menu, News then Twitter, and resets the mode, which is how the
     * back key leaves the article list.
     */
    private void LoadNewsMainMenu()
    {
    	ListView NewsList = (ListView) findViewById(R.id.NewsList);
    	
    	ArrayList<Item> MainMenu = new ArrayList<Item>();
    	Item NewsItem = new Item();
    	Item TwitterItem = new Item();
    	
    	NewsItem.setTitle(Language.get("NEWS"));
    	NewsItem.setId("LIST_NEWS");
    	TwitterItem.setTitle(Language.get("TWITTER"));
    	TwitterItem.setId("LIST_TWITTER");
    	
    	MainMenu.add(NewsItem);
    	MainMenu.add(TwitterItem);
    	
    	SimpleItemAdapter adapter = new SimpleItemAdapter(this, MainMenu);
    	
    	try
    	{
    		NewsList.setAdapter(adapter);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	m_CurrentNewsListMode = NewsListModes.MAIN_OPTIONS_LIST;    	
    }

    
    /**
     * LIST_NEWS switches the list to the bound category's items and sets the mode; LIST_TWITTER
     * opens WebBrowserActivity without changing the mode, so the menu stays on screen behind it.
     * The Twitter address is the tweets URL followed directly by the account name, with no
     * separator added.
     */
    private void  LoadNews(Item pSelected)
    {
		ListView NewsList = (ListView) findViewById(R.id.NewsList);
		
		ArrayList<Item> MyItems = new ArrayList <Item>();
		
		if (pSelected.getId() == "LIST_NEWS")
		{
			m_CurrentNewsListMode = NewsListModes.LIST_NEWS;
			MyItems = m_NewsCategory.getItems();
			try
			{
				NewsItemAdapter adp = new NewsItemAdapter( this, MyItems, true );
				NewsList.setAdapter(adp);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if (pSelected.getId() == "LIST_TWITTER")
		{
	    	Intent itt = new Intent();
	        itt.putExtra("URL", Custom.getTweetsUrl().concat( Custom.getTwitterName() ));
	        itt.setClass( getApplicationContext(), WebBrowserActivity.class);
	        startActivity(itt);
		}
    }

    
    /**
     * Binds the category and wires the buttons, then sets up the wheels and the month grid before
     * the mode is restored, because LoadEvents and filterEventsByDate use m_Calendar and the wheel
     * views. With the simple agenda option the menu is skipped and every item is listed.
     */
    private void LoadEventsList( Category pCat, TabSpec Tab )
    {	    	
	    ListView EventsList = (ListView) findViewById(R.id.EventsList);
		m_EventsCategory = pCat;
		
		ImageView BtnRefrescoEvents;
		BtnRefrescoEvents = (ImageView) findViewById(R.id.BtnRefrescoEvents);
		BtnRefrescoEvents.setClickable(true);
		BtnRefrescoEvents.setOnClickListener(OnClickRefresh);
		
		ImageView BtnBack;
		BtnBack = (ImageView) findViewById(R.id.BtnEventsBack);
		BtnBack.setOnClickListener(OnClickBack);
        
        // The filter layout holds the grid and the wheels; it is shown only while the by-date list
        // is open.
        m_FilterLayout = (RelativeLayout) findViewById(R.id.FilterLayout);
        m_EventsLayout = (LinearLayout) findViewById(R.id.EventsTabLayout);

		wheelCalendarSetup();
		calendarSetup();

        
        // aqui tendriamos que pillar si queremos que utilice la agenda sencilla
        if (Custom.UseSimpleAgenda())
        {
        	// The simple agenda lists the category's items as they are, with no date filter, and
        	// sets the mode to LIST_ALL_EVENTS so item clicks open event cards.
        	EventsItemAdapter adapter = new EventsItemAdapter(this, pCat.getItems(), true);
        	
        	try
        	{
        		EventsList.setAdapter(adapter);
        	}
        	catch(Exception ex)
        	{
        		ex.printStackTrace();
        	}
        	m_CurrentEventListMode = EventsListModes.LIST_ALL_EVENTS;
        	m_FilterLayout.setVisibility(View.GONE);
        }
        else 
        {
        	// Restores the list the static mode names; the menu items built here carry the ids
        	// LoadEvents expects.
        	if (m_CurrentEventListMode == EventsListModes.MAIN_OPTIONS_LIST)
        	{
    			LoadEventsMainMenu();
        	}
        	else if (m_CurrentEventListMode == EventsListModes.LIST_ALL_EVENTS)
        	{
        		Item AllItemsItem = new Item();
        		AllItemsItem.setTitle( Language.get("AGENDACOMPLETA"));
        		AllItemsItem.setId("LIST_ALL_EVENTS");
        		LoadEvents(AllItemsItem);
        	}
        	else if (m_CurrentEventListMode == EventsListModes.LIST_EVENTS_BY_DATE)
        	{
        		Item ByDateItem = new Item();
        		ByDateItem.setTitle( Language.get("CALENDARIO"));
        		ByDateItem.setId("LIST_EVENTS_BY_DATE");        		
    			LoadEvents(ByDateItem);
        	}
        	else if (m_CurrentEventListMode == EventsListModes.LIST_UPCOMING_EVENTS)
        	{
        		Item UpcomingItem = new Item();
        		UpcomingItem.setTitle(Language.get("TODAY"));
        		UpcomingItem.setId("LIST_UPCOMING_EVENTS");
    			LoadEvents(UpcomingItem);
        	}
        }
		
		
		// Any mode other than the menu, including the by-date list, opens CardEventsActivity with
		// the clicked item's id.
		EventsList.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick( AdapterView<?> pParent, View pView, int pPos, long pId )
			{
				String Fase = "";
				try
				{
					ListAdapter Adp = (ListAdapter)pParent.getAdapter();
					Item Selected = (Item)Adp.getItem(pPos);

					if (m_CurrentEventListMode == EventsListModes.MAIN_OPTIONS_LIST)
					{
						LoadEvents(Selected);
					}
					else // Si no es el nodo principal -> mostramos el articulo
					{
						Intent itt = new Intent();
				        itt.putExtra("SelectedItem", Selected.getId() );
				        itt.setClass( getApplicationContext(), CardEventsActivity.class);
				        startActivity(itt);
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					String Err = Fase;
					Toast.makeText(MainMenuActivity.this, Err, Toast.LENGTH_SHORT).show();
				}
			}
		});
    }
	
    
	
	/**
	 * Builds the three fixed entries (today, calendar, full agenda) with empty date text and hides
	 * the filter. It needs m_FilterLayout, which LoadEventsList sets first.
	 */
	private void LoadEventsMainMenu()
	{
		ListView EventsList = (ListView) findViewById(R.id.EventsList);
		
		ArrayList<Item> MainMenu = new ArrayList<Item>();
		Item UpcomingItem = new Item();
		Item ByDateItem = new Item();
		Item AllItemsItem = new Item();

		UpcomingItem.setTitle(Language.get("TODAY"));
		UpcomingItem.setDateTime("");
		UpcomingItem.setId("LIST_UPCOMING_EVENTS");
		ByDateItem.setTitle(Language.get("CALENDARIO"));
		ByDateItem.setDateTime("");
		ByDateItem.setId("LIST_EVENTS_BY_DATE");
		AllItemsItem.setTitle(Language.get("AGENDACOMPLETA"));
		AllItemsItem.setDateTime("");
		AllItemsItem.setId("LIST_ALL_EVENTS");
		
		MainMenu.add(UpcomingItem);
		MainMenu.add(ByDateItem);
		MainMenu.add(AllItemsItem);
		
		EventsItemAdapter adapter = new EventsItemAdapter(this, MainMenu, false);
		
		try
		{
			EventsList.setAdapter(adapter);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		m_FilterLayout.setVisibility(View.GONE);
		m_CurrentEventListMode = EventsListModes.MAIN_OPTIONS_LIST;
		
		
	}
	
	
	/**
	 * The id picks one of three lists: upcoming, by date, or, for any other id including
	 * LIST_ALL_EVENTS, everything from today on. Each branch sets the matching mode and shows or
	 * hides the date filter.
	 */
	private void  LoadEvents(Item pSelected)
	{
		ListView EventsList = (ListView) findViewById(R.id.EventsList);
		ArrayList<Item> MyItems = new ArrayList <Item>();
		
		if (pSelected.getId() == "LIST_UPCOMING_EVENTS")
		{
			m_CurrentEventListMode = EventsListModes.LIST_UPCOMING_EVENTS;
			m_FilterLayout.setVisibility( View.GONE );
			// The upcoming list takes the items the category returns for the configured threshold
			// of days.
			MyItems = m_EventsCategory.getEventItemsNextDays(Custom.upcomingEventsThreshold());
			try
			{
				EventsItemAdapter adp = new EventsItemAdapter( this, MyItems, true );
				EventsList.setAdapter(adp);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if (pSelected.getId() == "LIST_EVENTS_BY_DATE")
		{   
			m_CurrentEventListMode = EventsListModes.LIST_EVENTS_BY_DATE;
			m_FilterLayout.setVisibility(View.VISIBLE);

    		// si no hay tamaño suficiente para pintar el calendario (toca cambiar a scroll)
			RelativeLayout header = (RelativeLayout) findViewById(R.id.EventsRelativeLayout);
			
			// The check runs only when the header and the grid's drawable are both present;
			// otherwise the calendar type stays as it was.
			if (header != null)
			{
				if (m_Calendar.getDrawable() != null)
				{
					// le añado un factor de seguridad
					int factor = 100;
		    		// Adds 100 pixels of margin to the grid's height. For example, a grid of 500
		    		// needs 600; a 900-pixel tab with a 150-pixel header leaves 750, so CLASSIC is
		    		// used, and a 600-pixel tab leaves 450, so WHEEL is used. Before the first
		    		// layout pass, heights read 0, so a call made during onCreate or a rebuild
		    		// picks WHEEL.
		    		int calHeight = m_Calendar.getDrawable().getMinimumHeight() + factor;
		    		int layoutHeight = m_EventsLayout.getHeight() - header.getHeight();
	    			if (calHeight > layoutHeight)
	    			{
	    				m_CurrentCalendarType = CalendarTypes.WHEEL;
	    			}
					else
					{
						m_CurrentCalendarType = CalendarTypes.CLASSIC;
					}					
				}
			}
    		
			// Only one picker is visible at a time; the classic branch also marks the days that
			// have events through loadClassicCalendar.
			if (m_CurrentCalendarType == CalendarTypes.CLASSIC)
			{
    			m_Calendar.setVisibility(View.VISIBLE);
    			m_WheelDay.setVisibility(View.GONE);
    			m_WheelMonth.setVisibility(View.GONE);
    			m_WheelYear.setVisibility(View.GONE);
    			loadClassicCalendar();
			}
    		else if (m_CurrentCalendarType == CalendarTypes.WHEEL)
    		{
    			m_Calendar.setVisibility(View.GONE);
    			m_WheelDay.setVisibility(View.VISIBLE);
    			m_WheelMonth.setVisibility(View.VISIBLE);
    			m_WheelYear.setVisibility(View.VISIBLE);
    		}

			// Fills the list for the date the picker already shows, without waiting for a touch.
			filterEventsByDate();
		}
		else
		{
			m_CurrentEventListMode = EventsListModes.LIST_ALL_EVENTS;
			m_FilterLayout.setVisibility( View.GONE );

			// The cutoff is yesterday at 23:59:59 local time, so today's events stay in the list;
			// for example, at 14:00 on 10 March the cutoff is 9 March 23:59:59.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -1);
			Date today = cal.getTime();
			today.setHours(23);
			today.setMinutes(59);
			today.setSeconds(59);

			MyItems = m_EventsCategory.getEventItemsSinceDate(today);
			
			try
			{
				EventsItemAdapter adp = new EventsItemAdapter( this, MyItems, true );
				EventsList.setAdapter(adp);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
    
    
    
    /**
     * Called once for each media category; each call rebuilds the menu with its own entry first
     * and the other kind second if that category is bound. With videos then photos, the first call
     * shows Videos and the second shows Photos then Videos. The mode is checked at the end to
     * reopen a sub-list.
     */
    private void LoadMediaList (Category pCat)
    {
		ListView MediaList = (ListView) findViewById(R.id.MediaList);
		ArrayList<Item> MainMenu = new ArrayList<Item>();
		
		// Shown again here because LoadPhotoList hides this list while the photo grid is in use.
		MediaList.setVisibility( View.VISIBLE );
		if (pCat.getType().equals("videos"))
		{
			m_VideosCategory = pCat;
			Item VideosItem = new Item();
			VideosItem.setTitle(Language.get("VIDEOS"));
			VideosItem.setId("LIST_VIDEOS");
			MainMenu.add(VideosItem);
			
			if (m_PhotosCategory != null)
			{
				Item PhotosItem = new Item();
				PhotosItem.setTitle(Language.get("FOTOS"));
				PhotosItem.setId("LIST_PHOTOS");
				MainMenu.add(PhotosItem);
			}
		}
		else if (pCat.getType().equals("photos"))
		{
			m_PhotosCategory = pCat;
			Item PhotosItem = new Item();
			PhotosItem.setTitle(Language.get("FOTOS"));
			PhotosItem.setId("LIST_PHOTOS");
			MainMenu.add(PhotosItem);
			
			if (m_VideosCategory != null)
			{
				Item VideosItem = new Item();
				VideosItem.setTitle(Language.get("VIDEOS"));
				VideosItem.setId("LIST_VIDEOS");
				MainMenu.add(VideosItem);
			}
		}
	
		SimpleItemAdapter adapter = new SimpleItemAdapter(this, MainMenu);
		
		try
		{
			MediaList.setAdapter(adapter);
			MediaList.setOnItemClickListener(new OnItemClickListener()
			{
				public void onItemClick( AdapterView<?> pParent, View pView, int pPos, long pId )
				{
					try
					{
						ListAdapter Adp = (ListAdapter)pParent.getAdapter();
						Item Selected = (Item)Adp.getItem(pPos);
						
						// Only menu clicks act here; LoadVideoList replaces this listener with its
						// own when the videos list opens.
						if (m_CurrentMediaListMode == MediaListModes.MAIN_OPTIONS_LIST)
						{
							if (Selected.getId() == "LIST_VIDEOS")
								{LoadVideoList( m_VideosCategory, null );}
							else if (Selected.getId() == "LIST_PHOTOS")
								{LoadPhotoList( m_PhotosCategory, null );}
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			});
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Reopens the sub-list the static mode names, but only if its category is bound.
		if (m_CurrentMediaListMode == MediaListModes.LIST_VIDEOS)
		{
			if (m_VideosCategory != null)
			{ LoadVideoList( m_VideosCategory, null ); }
		}
		else if (m_CurrentMediaListMode == MediaListModes.LIST_PHOTOS)
		{
			if (m_PhotosCategory != null)
			{ LoadPhotoList( m_PhotosCategory, null ); }
		}
		
		// The media refresh and back buttons are wired here as well as in the two sub-list
		// loaders, all with the same listeners.
		ImageView BtnRefrescoNews;
		BtnRefrescoNews = (ImageView) findViewById(R.id.BtnRefrescoMedia);
		BtnRefrescoNews.setClickable(true);
		BtnRefrescoNews.setOnClickListener(OnClickRefresh);
		
		ImageView BtnBack;
		BtnBack = (ImageView) findViewById(R.id.BtnMediaBack);
		BtnBack.setOnClickListener(OnClickBack);
    }
    
    /**
     * Reuses the MediaList view of the menu, replacing both its adapter and its click listener and
     * setting the mode to LIST_VIDEOS.
     */
    private void LoadVideoList( Category pCat, TabSpec Tab )
    {
		VideosItemAdapter adapter = new VideosItemAdapter(this, pCat.getItems());
		ListView VideosList = (ListView) findViewById(R.id.MediaList);
		
		m_CurrentMediaListMode = MediaListModes.LIST_VIDEOS;
		
		try
		{
			VideosList.setAdapter(adapter);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
    	VideosList.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick( AdapterView<?> pParent, View pView, int pPos, long pId )
			{
				String Fase = "";
				try
				{
					Fase = "getAdapter()";
					ListAdapter Adp = (ListAdapter)pParent.getAdapter();
					Fase = "getItem(pPos)";
					Item Selected = (Item)Adp.getItem(pPos);
					Fase = "Intent itt = new Intent();";
					Intent itt = new Intent();
					Fase = "itt.putExtra(\"SelectedItem\", Selected.getId() );";
			        itt.putExtra("SelectedItem", Selected.getId() );
			        Fase = "itt.setClass( getApplicationContext(), CardVideosActivity);";
			        itt.setClass( getApplicationContext(), CardVideosActivity.class);
			        Fase = "startActivity(itt);";
			        startActivity(itt);
				}
				catch(Exception ex)
				{
					// The toast shows the failing step and the exception message, joined by an
					// arrow.
					String Err = ex.getMessage();
					Err = Fase + " -> " + Err;
					Toast.makeText(MainMenuActivity.this, Err, Toast.LENGTH_SHORT).show();
				}
			}
		});
    	
		ImageView BtnRefrescoVideos;
		BtnRefrescoVideos = (ImageView) findViewById(R.id.BtnRefrescoMedia);
		BtnRefrescoVideos.setClickable(true);
		BtnRefrescoVideos.setOnClickListener(OnClickRefresh);
		
		ImageView BtnBack;
		BtnBack = (ImageView) findViewById(R.id.BtnMediaBack);
		BtnBack.setOnClickListener(OnClickBack);
    }
    

    /**
     * Hides MediaList and fills the separate PhotosList grid; each tap opens CardPhotosActivity
     * with the item's id.
     */
    private void LoadPhotoList( Category pCat, TabSpec Tab )
    {
		ListView MediaList = (ListView) findViewById(R.id.MediaList);
    	PhotosItemAdapter adapter = new PhotosItemAdapter(this, pCat.getItems());
		GridView PhotosList = (GridView) findViewById(R.id.PhotosList);
    	
    	MediaList.setVisibility( View.GONE );
    	m_CurrentMediaListMode = MediaListModes.LIST_PHOTOS;
    	
		try
		{
			PhotosList.setAdapter(adapter);
			// Asks the grid to redraw at once with the new adapter.
			PhotosList.refreshDrawableState();
			PhotosList.invalidate();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		PhotosList.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick( AdapterView<?> pParent, View pView, int pPos, long pId )
			{
				String Fase = "";
				try
				{
					Fase = "getAdapter()";
					ListAdapter Adp = (ListAdapter)pParent.getAdapter();
					Fase = "getItem(pPos)";
					Item Selected = (Item)Adp.getItem(pPos);
					Fase = "Intent itt = new Intent();";
					Intent itt = new Intent();
					Fase = "itt.putExtra(\"SelectedItem\", Selected.getId() );";
			        itt.putExtra("SelectedItem", Selected.getId() );
			        Fase = "itt.setClass( getApplicationContext(), CardPhotosActivity);";
			        itt.setClass( getApplicationContext(), CardPhotosActivity.class);
			        Fase = "startActivity(itt);";
			        startActivity(itt);
				}
				catch(Exception ex)
				{
					String Err = ex.getMessage();
					Err = Fase + " -> " + Err;
					Toast.makeText(MainMenuActivity.this, Err, Toast.LENGTH_SHORT).show();
				}
			}
		});
    	
		ImageView BtnRefrescoPhotos;
		BtnRefrescoPhotos = (ImageView) findViewById(R.id.BtnRefrescoMedia);
		BtnRefrescoPhotos.setClickable(true);
		BtnRefrescoPhotos.setOnClickListener(OnClickRefresh);

		ImageView BtnBack;
		BtnBack = (ImageView) findViewById(R.id.BtnMediaBack);
		BtnBack.setOnClickListener(OnClickBack);
    }

    /**
     * The info tab has no menu or mode: every click opens CardGenericActivity with the item's id.
     * Fase is never set here, so the error toast starts with an empty step.
     */
    private void LoadGenericList( Category pCat, TabSpec Tab )
    {
		GenericItemAdapter adapter = new GenericItemAdapter(this, pCat.getItems(), true);
		ListView GenericList = (ListView) findViewById(R.id.GenericList);
		
		try
		{
			GenericList.setAdapter(adapter);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
    	
		GenericList.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick( AdapterView<?> pParent, View pView, int pPos, long pId )
			{
				String Fase = "";
				try
				{
					ListAdapter Adp = (ListAdapter)pParent.getAdapter();
					Item Selected = (Item)Adp.getItem(pPos);
					Intent itt = new Intent();
			        itt.putExtra("SelectedItem", Selected.getId() );
			        itt.setClass( getApplicationContext(), CardGenericActivity.class);
			        startActivity(itt);
				}
				catch(Exception ex)
				{
					String Err = ex.getMessage();
					Err = Fase + " -> " + Err;
					Toast.makeText(MainMenuActivity.this, Err, Toast.LENGTH_SHORT).show();
				}
			}
		});
    	
		ImageView BtnRefrescoGeneric;
		BtnRefrescoGeneric = (ImageView) findViewById(R.id.BtnRefrescoGeneric);
		BtnRefrescoGeneric.setClickable(true);
		BtnRefrescoGeneric.setOnClickListener(OnClickRefresh);
    	
		ImageView BtnBack;
		BtnBack = (ImageView) findViewById(R.id.BtnGenericBack);
		BtnBack.setOnClickListener(OnClickBack);
    }
    

    private void LoadExpositor()
    {
    }
    
	/**
	 * Wires the back button, and a refresh button that only re-runs this method with no new data
	 * download, unlike OnClickRefresh. It then restores the list the static mode names and sets a
	 * listener that reads the mode at click time.
	 */
	private void LoadExpositoresList()
	{
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.ExpositorRelativeLayout);
		ListView FeriasList = (ListView) findViewById(R.id.FeriasList);

		ImageView BtnBack = (ImageView) findViewById(R.id.BtnExpositorBack);
		BtnBack.setOnClickListener( OnClickBack );
		
		ImageView BtnRefresco = (ImageView) findViewById(R.id.BtnRefrescoExpositor);
		BtnRefresco.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				LoadExpositoresList();
			}
		});
		
		if (m_CurrentExpositoresListMode == ExpositoresModes.MAIN_OPTIONS_LIST)
		{
			loadExpositoresMainMenu();
		}
		else if (m_CurrentExpositoresListMode == ExpositoresModes.LIST_EXPOSITORES)
		{
			// Type 0 lists the fairs; loadExpositores treats any other value as favourites.
			loadExpositores( 0 );
		}
		else if (m_CurrentExpositoresListMode == ExpositoresModes.LIST_FAVORITOS)
		{
			loadExpositores( 1 );
		}
		
		FeriasList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> pParent, View pView, int pPos,long pId) {

				ListAdapter Adp = (ListAdapter) pParent.getAdapter();
				
				if (m_CurrentExpositoresListMode == ExpositoresModes.MAIN_OPTIONS_LIST)
				{
					// The menu position is used directly as the list type: position 0 is
					// Expositores (type 0) and position 1 is Favoritos. Keep the order of entries
					// in loadExpositoresMainMenu in step with this.
					loadExpositores( pPos );
				}
				else if (m_CurrentExpositoresListMode == ExpositoresModes.LIST_EXPOSITORES)
				{
					// A fair click opens BuscadorActivity with the fair's id under "idFeria".
					BuscadorItem feriaSeleccionada = (BuscadorItem) Adp.getItem(pPos);
					Intent itt = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("idFeria", feriaSeleccionada.getId());
					itt.putExtras(bundle);
					itt.setClass(getApplicationContext(), BuscadorActivity.class);
					startActivity(itt);
				}
				else if (m_CurrentExpositoresListMode == ExpositoresModes.LIST_FAVORITOS)
				{
					FavoritoItem favorito = (FavoritoItem) Adp.getItem(pPos);
					loadFavorito(favorito);
				}
			}
		});           
	}

	
	/**
	 * Type 0 fills the list with Buscador.searchFerias; any other value shows the favourites
	 * stored under "Expositores". The mode is set after the adapter so clicks are read the right
	 * way.
	 */
	private void loadExpositores(int type) {
		ListView FeriasList = (ListView) findViewById(R.id.FeriasList);
		
		if (type == 0) {
			ArrayList<BuscadorItem> ferias = Buscador.searchFerias();
			adapterBuscador = new BuscadorItemAdapter(this, ferias);
			FeriasList.setAdapter(adapterBuscador);
    		m_CurrentExpositoresListMode = ExpositoresModes.LIST_EXPOSITORES;
		} else {
			ArrayList<FavoritoItem> favoritos = Favoritos.getFavoritos(this, "Expositores");
			FavoritosItemAdapter adapter = new FavoritosItemAdapter(
					getApplicationContext(), favoritos, true);
			FeriasList.setAdapter(adapter);
    		m_CurrentExpositoresListMode = ExpositoresModes.LIST_FAVORITOS;
		}
	}
	

	/**
	 * Builds the two-entry menu, Expositores then Favoritos, whose order must match the
	 * position-to-type rule in the click listener.
	 */
	private void loadExpositoresMainMenu()
	{
		ListView FeriasList = (ListView) findViewById(R.id.FeriasList);
		ArrayList<Item> MainMenu = new ArrayList<Item>();
		Item ExpositoresItem = new Item();
		Item FavoritosItem = new Item();

		ExpositoresItem.setTitle(Language.get("EXPOSITORES"));
		ExpositoresItem.setId("LIST_EXPOSITORES");
		FavoritosItem.setTitle(Language.get("FAVORITOS"));
		FavoritosItem.setId("LIST_FAVORITOS");
		
		MainMenu.add(ExpositoresItem);
		MainMenu.add(FavoritosItem);
		
		SimpleItemAdapter adapter = new SimpleItemAdapter(this, MainMenu);
		
		try
		{
			FeriasList.setAdapter(adapter);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
    	m_CurrentExpositoresListMode = ExpositoresModes.MAIN_OPTIONS_LIST;
	}

	
	/**
	 * Opens the company detail screen, passing the favourite's id under "idEmpresa".
	 */
	private void loadFavorito(FavoritoItem favorito) {
		Bundle b = new Bundle();
    	b.putString("idEmpresa", favorito.getIdFavorito());
    	Intent itt = new Intent(this, EmpresaDetailActivity.class);
		itt.putExtras(b);
        startActivity(itt);
	}


 
    /**
     * Checks the tabs in a fixed order (events, news, media, exhibitors); the first one that is
     * current and not on its menu is returned to its menu, and otherwise the activity finishes. It
     * reads all four keys from m_TabCats, which holds them once CreateCategories has finished.
     */
    public void onBackPressed()
    {
    	String tabTag = TabHost.getCurrentTabTag();
        
    	if ((m_CurrentEventListMode != EventsListModes.MAIN_OPTIONS_LIST) && (m_TabCats.get("events").equals(tabTag)))
    	{
    		LoadEventsMainMenu();
    	}
    	else if ((m_CurrentNewsListMode != NewsListModes.MAIN_OPTIONS_LIST) && (m_TabCats.get("news").equals(tabTag)))
    	{
    		LoadNewsMainMenu();
    	}
    	else if ((m_CurrentMediaListMode != MediaListModes.MAIN_OPTIONS_LIST) && (m_TabCats.get("media").equals(tabTag)))
    	{
    		// The mode is reset first so LoadMediaList does not reopen the sub-list; calling it
    		// for videos then photos leaves the menu as Photos followed by Videos.
    		m_CurrentMediaListMode = MediaListModes.MAIN_OPTIONS_LIST;
    		LoadMediaList( m_VideosCategory );
    		LoadMediaList( m_PhotosCategory );
    	}
    	else if ( (m_CurrentExpositoresListMode != ExpositoresModes.MAIN_OPTIONS_LIST) && (m_TabCats.get("expositor").equals(tabTag)))
    	{
    		loadExpositoresMainMenu();
    	}
    	else
    	{
    		finish(); 		
    	}
    }
    
    /**
     * Tab to select again after a refresh rebuild.
     */
    String 		m_CurrentTabTag = "";

    /**
     * Locks the screen to its current orientation so a rotation cannot recreate the activity while
     * the refresh thread runs; the refresh handler unlocks it. Any other orientation value leaves
     * it unlocked.
     */
    private OnClickListener OnClickRefresh =  new View.OnClickListener() {
	    public void onClick(View v) {
	    	
	    	// currentOrientation
	        switch (m_Res.getConfiguration().orientation)
	        {
	        case Configuration.ORIENTATION_PORTRAIT:
	        {
	            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	            break;	        	
	        }
	        case Configuration.ORIENTATION_LANDSCAPE:
	        {
	            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            break;
	        }
	        }

			// Saved before the rebuild, because setContentView in the handler replaces the tab
			// host.
			m_CurrentTabTag = TabHost.getCurrentTabTag();
			
			
		    // Indeterminate, non-cancelable wait dialog that both branches of the refresh handler
		    // dismiss.
		    m_WaitDialog = ProgressDialog.show(MainMenuActivity.this,Language.get("CARGANDO"), "", true);
			m_HiloRefresco = new Thread(RefreshThread);
			m_HiloRefresco.setPriority(Thread.MIN_PRIORITY);
			m_HiloRefresco.start();
	    }
    };

    private OnClickListener OnClickBack =  new View.OnClickListener() {
	    public void onClick(View v) {
       		onBackPressed();
	    }
    };
    
    
    //-------------------------------------------------------------------------------------------------------------
    // Hilo de descarga
    // Handler para actualizar los controles
    private Runnable DownloadThread = new Runnable()
	{
    	// Created when the activity is constructed on the main thread, so handleMessage runs there
    	// and may touch views, while the worker only posts messages.
    	Handler myHandle = new Handler()
    	{
    		public void handleMessage(Message msg)
    		{    			
    			// esto refresca todos los posibles controles listviews que hubiera
    			
    			try
    			{
	    			// Each list is looked up at message time, since a refresh may have replaced
	    			// the views, and each sits in its own try, so one failure does not stop the
	    			// other redraws.
	    			ListView NewsList = (ListView) findViewById(R.id.NewsList);
	    			if (NewsList != null)
	    			{
	    				NewsList.invalidateViews();
	    				NewsList.refreshDrawableState();
	    			}
    			}
    			catch(Exception ex) {}

    			try
    			{
	    			ListView EventsList = (ListView) findViewById(R.id.EventsList);
	    			if (EventsList != null)
	    			{
	    				EventsList.invalidateViews();
	    				EventsList.refreshDrawableState();
	    			}
    			}
    			catch(Exception ex) {}
    			    				 				
    			try
    			{
	    			ListView VideosList = (ListView) findViewById(R.id.MediaList);
	    			if (VideosList != null)
	    			{
	    				VideosList.invalidateViews();
	    				VideosList.refreshDrawableState();
	    			}
    			}
    			catch(Exception ex) {}

    			try
    			{
	    			GridView PhotosList = (GridView) findViewById(R.id.PhotosList);
	    			if (PhotosList != null)
	    			{
	    				PhotosList.invalidateViews();
	    				PhotosList.refreshDrawableState();
	    			}
    			}
    			catch(Exception ex) {}

		         try
		    	 {
		   			ListView GenericList = (ListView) findViewById(R.id.GenericList);
		   			if (GenericList != null)
		   			{
		   				GenericList.invalidateViews();
		   				GenericList.refreshDrawableState();
		   			}
		    	 }
		    	 catch(Exception ex) {}

    			
    			
    		}
    	};
    	
    	
    	// Walks every item of every category and downloads a thumbnail when the URL is not empty
    	// and the item has no bitmap or one with zero width or height. Items of type "events2" are
    	// skipped. Each stored bitmap triggers a redraw message, and one more is sent at the end.
    	// For example, 3 items needing images, with one failed download, give 2 messages plus the
    	// final one.
    	public void run()
    	{
    		try
    		{
    			// recorremos todos los items en tiempo de ejecucion para ver cuales tienen imagenes que descargar
    			for( int CatPos = 0; CatPos < WorkData.getCategoryCount(); CatPos++)
    			{
    				Category Cat = WorkData.getCategoryAt(CatPos);
    				
    				for( int ItmPos = 0; ItmPos <Cat.getItemCount(); ItmPos++)
    				{
    					try
    					{
    						Item Itm = Cat.getItemAt(ItmPos);
    						String ThumbUrl = Itm.getThumbnail();
    						
    						// An empty URL skips the item; a null one throws, which is caught per
    						// item and logged as error (1).
    						if (ThumbUrl.length() > 0)
    	    				{
    							boolean DoDownload = false;
    							
    							// comprobamos si el item ya tiene asignado un bitmap
    							if (Itm.getBitmap() != null)
    							{
    								if (Itm.getBitmap().getHeight() == 0)
    								{
    									DoDownload = true;
    								}
    								if (Itm.getBitmap().getWidth() == 0)
    								{
    									DoDownload = true;
    								}
    							}
    							else
    							{
    								DoDownload = true;
    							}
    							
    	    					if (DoDownload)
        						{
    	    						Log.d("solronor", "Descarga imagen de categoria "+Cat.getType() );
    	            					    	    					    	    		
        	    					// The type is lowercased before the comparison, so "Events2"
        	    					// is skipped as well.
        	    					if ( !Cat.getType().toLowerCase().equals("events2") )
        	    					{
	        								// downloading the bitmap
	        								try
	        								{
	        									Bitmap Bmp = ImageUtils.DownloadAsBitmap(ThumbUrl);
		            	    					if (Bmp != null)
		            	    					{
		            	    						Itm.setBitmap(Bmp);
		            	    						// Ahora avisar...
		            								Message HandleMsg = myHandle.obtainMessage();
		            								myHandle.sendMessage(HandleMsg);	        								
		            	    					}
	        								}
	        								catch(Exception ex)
	        								{
	        									Log.e("solronor", "Error descargando imagen (2): "+ex.getMessage() );
	        								}
        	    					}
        						}
    	    				}
    						
    	    			}
    					catch(Exception ex)
    					{
    						Log.e("solronor", "Error descargando imagen (1): "+ex.getMessage() );
    					}
    				}
    			}
    		}
    		catch(Exception e) { e.printStackTrace(); }
    		
			// Sent after the loop even if it stopped early, so the lists redraw once more with
			// whatever was stored.
			Message HandleMsg = myHandle.obtainMessage();
			myHandle.sendMessage(HandleMsg);
    	}
    };
    

    
    
    //-------------------------------------------------------------------------------------------------------------
    // Hilo de refresco  	
	boolean m_RefreshDownload = false;
	/**
	 * Both are written by the refresh worker before it posts its message and read by the handler.
	 * Download true with parsed false means the server answered but its data could not be parsed.
	 */
	boolean m_RefreshParsed = false;


    private Runnable RefreshThread = new Runnable()
	{
        	Handler myHandle = new Handler()
        	{
        		public void handleMessage(Message msg)
        		{    			
        			
        			// On success, setContentView discards every view, so all tabs, adapters and
        			// listeners are built again, the saved tab is selected, and a new thumbnail
        			// worker starts for the new data; the static modes bring back each tab's
        			// sub-list.
        			if (m_RefreshDownload && m_RefreshParsed)
        			{
        		        setContentView(R.layout.main_menu);
        		    	
        		    	m_TabHost = getTabHost();
        		      	TabHost = getTabHost();
        		      	m_Res = getResources();
        		      	
		              	try
		              	{
		                   CreateCategories();
		              	}
		              	catch(Exception ex)
		              	{
		              		ex.printStackTrace();
		              	}         		

        	            
  			    		TabHost.setCurrentTabByTag(m_CurrentTabTag);
        	            
        	    		m_HiloDescarga = new Thread(DownloadThread);			
        	    		m_HiloDescarga.setPriority(Thread.MIN_PRIORITY);
        				m_HiloDescarga.start();
        				
        				m_WaitDialog.dismiss();	
        			}
        			else
        			{
        				// On failure the layout is not rebuilt: an empty download shows the
        				// connection error, and a download that failed to parse shows the remote
        				// error.
        				m_WaitDialog.dismiss();
        				
        				if (m_RefreshDownload==false)
        				{
	        				Toast.makeText(MainMenuActivity.this, Language.get("ERRORCONEXION"), Toast.LENGTH_SHORT).show();
	    					if (m_HiloDescarga!=null) { m_HiloDescarga.stop(); }
        				}
        				else
        				{
        					Toast.makeText(MainMenuActivity.this, Language.get("REMOTEERROR"), Toast.LENGTH_SHORT).show();
        					if (m_HiloDescarga!=null) { m_HiloDescarga.stop(); }
        				}
        			}
        			
        	        // Releases the orientation lock set by OnClickRefresh, in both branches.
        	        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);        			
        			
        		}
        	};
        	
        	public void run()
        	{    		
        		try
        		{
            		// Reset first, so a throw before the download finishes is reported as a
            		// connection error.
            		m_RefreshDownload = false;
            		m_RefreshParsed = false;
        			
            		if (m_HiloDescarga!=null)
            		{
                		try
                		{
                			// The thumbnail worker is stopped and dropped before WorkData is
                			// reloaded under it.
                			m_HiloDescarga.interrupt();
                			m_HiloDescarga = null;
                		}
                		catch(Throwable e){ e.printStackTrace(); }
            		}
            		
            		// borramos el fichero para regenerarlo bien
                	try
                	{
                		File f = new File( Custom.getDataFileName() );
                		f.delete();
                	}
                	catch(Exception ex) {}
    				
    			  	// Returns an empty string on any failure; on success the bytes are also saved
    			  	// to the local data file.
    			  	String FileData = DownloadTextFile( Custom.getDataUrl(), Custom.getDataFileName() );
    			    	
    		      	// comprobamos si hay o no datos, para saber si hay conexion
    		    	if (FileData.length() == 0)
    		    	{
						// si no hay conexion
    		    		m_RefreshDownload = false;
    					// Empty text is treated as no connection, and the copy kept on disk is
    					// read into FileData.
    					FileData = LoadFromFile( Custom.getDataFileName() );
    		    	}
    		    	else
    		    	{
						// parsear y mete datos
    		    		m_RefreshDownload = true;
    		    		try
    		    		{
    		    			// A throw from LoadFromString marks the parse as failed; the saved
    		    			// file is then deleted through getFileStreamPath, the app's private
    		    			// file that openFileOutput wrote.
    		    			WorkData.LoadFromString( FileData );
    		    			m_RefreshParsed = true;
    		    		}
    		    		catch(Exception E)
    		    		{
    		    			m_RefreshParsed = false;
    		    			
    		    			// borramos el fichero para regenerarlo bien
    	                	try
    	                	{
    	                		File f = getFileStreamPath( Custom.getDataFileName() );
    	                		f.delete();
    	                	}
    	                	catch(Exception ex) {}
    		    		}
    		    	}
        		}
        		catch(Throwable e){e.printStackTrace();}

    			// Posted whether or not the refresh worked, so the handler always dismisses the
    			// dialog.
    			Message HandleMsg = myHandle.obtainMessage();
    			myHandle.sendMessage(HandleMsg);
        	}
        };

    	
    	
    	
    
    
    
    
    //-------------------------------------------------------------------------------------------------------------
    // Descarga de Url
	String DownloadTextFile(String pUrl, String pLocalFile)
	{
		// Reads the whole response one byte at a time through a buffered stream into a growing
		// ByteArrayBuffer that starts at 50 bytes, saves the raw bytes, and then decodes them with
		// the platform's default charset. Any exception on the way returns an empty string, which
		// callers read as no connection.
		String Text;
		
		try
		{
			Text = "";
			URL url = new URL(pUrl);
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
	
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while((current = bis.read()) != -1)
			{
				baf.append((byte)current);
			}
			bis.close();
			
			// Saved before decoding, so the file holds the exact bytes received.
			SaveStringToFile( baf, pLocalFile );
			
			try {
				Text = new String( baf.toByteArray() );
				Log.d("", Text);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("",e.getMessage());
			}
			
			return Text;
		}
		catch(Exception ex)
		{
			ex.getMessage();
			Text = "";
		}
		
		return Text;
	}
	
	
	
	//-------------------------------------------------------------------------------------------------------------
	// Guardado de fichero
	boolean SaveStringToFile( ByteArrayBuffer baf, String pLocalFile )
	{
		// Returns true only when the bytes were written; openFileOutput throws, and the method
		// returns false, if the name contains a path separator. If opening fails, fos stays null
		// and the close in finally throws a NullPointerException that is caught.
		FileOutputStream fos = null;
		boolean Result;
		try
		{ 
			try
			{
				File f = new File( pLocalFile );
				if (f.exists())
				{
					Toast.makeText(this, "Intentamos borrar", Toast.LENGTH_LONG).show();
					f.delete();
				}
			}
			catch(Exception ex) { }
			
			// MODE_PRIVATE opens the app's private file and replaces any earlier content.
			fos = this.openFileOutput( pLocalFile, Context.MODE_PRIVATE);
			fos.write( baf.toByteArray() );
			Result = true;
		}
		catch(Exception E)
		{
			Result = false;
			E.printStackTrace();
		}
		finally
		{
			try { fos.close(); } catch (Exception e) { e.printStackTrace(); }
		}
		return Result;
	}
	
	
	
	//-------------------------------------------------------------------------------------------------------------
	// Carga de fichero
	private String LoadFromFile(String pFileName)
	{
		// Reads the private file line by line and adds "\n" after each line, so line endings
		// become "\n" and a file without a final newline gains one: "a\r\nb" becomes "a\nb\n". Any
		// failure returns an empty string and shows a toast.
		FileInputStream fis = null;
		String texto = "";
			
		try 
		{
			fis = openFileInput(pFileName);
			
			InputStreamReader reader = new InputStreamReader(fis);
			BufferedReader buffRead = new BufferedReader(reader);
			String linea = buffRead.readLine();
			
			while (linea != null)
			{
				texto += linea + "\n";
				linea = buffRead.readLine();
			}
		}
		catch(Exception E)
		{			
			// chivato de excepcion
			texto = "";
			Toast.makeText(this, "Error leyendo "+pFileName, Toast.LENGTH_LONG).show();
		}
		finally
		{
			try { fis.close(); } catch (Exception e) { e.printStackTrace(); }
		}		
	
		return texto;
	}
	

	
	
	//---------------------------------------------------------------------------------------------
	
	
	
	
	private void wheelCalendarSetup() {
		
		m_WheelLayout = (LinearLayout) findViewById(R.id.EventDayWheel);
		m_WheelMonth = (WheelView) findViewById(R.id.month);
		m_WheelYear = (WheelView) findViewById(R.id.year);
		m_WheelDay = (WheelView) findViewById(R.id.day);
		
		// One listener serves all three wheels: it recomputes the day count for the chosen month
		// and then refilters, which only has an effect while the by-date list uses the wheels.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wheelUpdateDays(m_WheelYear, m_WheelMonth, m_WheelDay);
				filterEventsByDate();
			}
		};
		
		// month
		int curMonth = m_WheelCalendar.get(Calendar.MONTH);
		// The array is in Calendar.MONTH order, index 0 being January, so the wheel index can be
		// written into the calendar as a month.
		String months[] = new String[] {
				m_Res.getString(R.string.month_january),
				m_Res.getString(R.string.month_february),
				m_Res.getString(R.string.month_march),
				m_Res.getString(R.string.month_april),
				m_Res.getString(R.string.month_may),
				m_Res.getString(R.string.month_june),
				m_Res.getString(R.string.month_july),
				m_Res.getString(R.string.month_august),
				m_Res.getString(R.string.month_september),
				m_Res.getString(R.string.month_october),
				m_Res.getString(R.string.month_november),
				m_Res.getString(R.string.month_december) };
		m_WheelMonth.setViewAdapter(new DateArrayAdapter(this, months, curMonth));
		m_WheelMonth.setCurrentItem(curMonth);
		m_WheelMonth.addChangingListener(listener);

		// year
		int curYear = m_WheelCalendar.get( Calendar.YEAR );
		m_WheelStartYear = curYear;
		// The year wheel covers the current year and the 10 after it, 11 entries in all.
		m_WheelYear.setViewAdapter(new DateNumericAdapter(this, curYear, curYear + 10, 0));
		m_WheelYear.setCurrentItem(curYear);
		m_WheelYear.addChangingListener(listener);

		// day
		wheelUpdateDays(m_WheelYear, m_WheelMonth, m_WheelDay);
		// The day wheel is zero-based, so today's day 15 becomes index 14.
		m_WheelDay.setCurrentItem( m_WheelCalendar.get(Calendar.DAY_OF_MONTH) - 1 );
		m_WheelDay.addChangingListener(listener);
	}

	// Updates day wheel. Sets max days according to selected month and year
	void wheelUpdateDays(WheelView year, WheelView month, WheelView day) {
		// The year wheel index counts from m_WheelStartYear, its first entry.
		m_WheelCalendar.set(Calendar.YEAR, m_WheelStartYear + year.getCurrentItem());
		m_WheelCalendar.set(Calendar.MONTH, month.getCurrentItem());
		// Example: February 2024 gives 29; if the day wheel was on the 31st (index 30), curDay
		// becomes min(29, 31) = 29 and the wheel moves to index 28.
		int maxDays = m_WheelCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(this, 1, maxDays, m_WheelCalendar.get(Calendar.DAY_OF_MONTH) - 1));
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}
	
	
	/**
	 * Touching a day or changing month on the grid refilters the list for the grid's selected
	 * date.
	 */
	private void calendarSetup() {
		
		// elegir dia Calendario
		m_Calendar = (CalendarView) findViewById(R.id.calendar);
		m_Calendar.setOnCellTouchListener(new CalendarView.OnCellTouchListener() {
			public void onTouch(Cell cell) {
				filterEventsByDate();
			}
		});
		
		// evento de cambio de mes
		m_Calendar.setOnChangeMonthListener(new CalendarView.OnChangeMonthListener() {
			public void onChangeMonth() {
				filterEventsByDate();
			}
		});
	}
	
	

	
	// listado todas las fechas seleccionadas para el listado de eventos
	private void filterEventsByDate() {
		// Does nothing outside the by-date list. Wheel indexes are zero-based, so day and month
		// get one added and the year index is offset by m_WheelStartYear; the grid's month also
		// gets one added, which treats it as zero-based.
		if (m_CurrentEventListMode == EventsListModes.LIST_EVENTS_BY_DATE) {
			if (m_CurrentCalendarType == CalendarTypes.WHEEL)	{
				// recogemos fecha seleccionada
				int Day = m_WheelDay.getCurrentItem() + 1;
				int Month = m_WheelMonth.getCurrentItem() + 1;
				int Year = m_WheelYear.getCurrentItem() + m_WheelStartYear;
				showEventsByDate(Day, Month, Year);
			}
			else if (m_CurrentCalendarType == CalendarTypes.CLASSIC) {
				int Day = m_Calendar.getDay();
				int Month = m_Calendar.getMonth() + 1;
				int Year = m_Calendar.getYear();
				showEventsByDate(Day, Month, Year);
			}
		}
	}
	
	
	// muestra los eventos para la fecha pasada en el Listview
	private void showEventsByDate(int day, int month, int year) {
		// Zero-padded day-month-year text used only for the log; for example 5, 3, 2024 gives
		// "05-03-2024".
		String Fecha = (day>9 ? day : ("0"+day)) + "-" + (month>9 ? month : ("0"+month)) + "-" + year;
		
		// If any part is zero, the list is not replaced and keeps its previous content.
		if (day!=0 && month!=0 && year!=0)
		{
			ArrayList<Item> MyItems = m_EventsCategory.getEventItemsForDay(day,month,year);
			Log.d("solronor",	Fecha);
			
			try {
				ListView EventsList = (ListView) findViewById(R.id.EventsList);
				EventsItemAdapter adp = new EventsItemAdapter(this,	MyItems, false);
				EventsList.setAdapter(adp);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Collects the days to mark on the grid. An item with scheduling dates adds every day from
	 * each date's start to its expiry, skipping any Date already collected (Date.equals compares
	 * exact milliseconds). An item without them adds its single event date with no duplicate
	 * check. An item whose dates fail to convert is skipped through the catch.
	 */
	private void loadClassicCalendar() {
		ArrayList<Item> items = m_EventsCategory.getItems();
		Vector<Date> dates = new Vector<Date>();
		
		for (Item item : items) {
			try {
				// si tiene evento con fecha
				ArrayList<EventDate> eventdates = item.getEventSchedulingDate();
				if ( eventdates != null && eventdates.size()>0){
					
					// por cada evento, comprobamos
					for (EventDate eventdate : eventdates) {
						Date start = DateHelper.convertToDate(eventdate.getWhen());
						Date end = DateHelper.convertToDate(eventdate.getExpire());
						ArrayList<Date> between = DateHelper.getDaysBetweenDates(start, end);

						// por cada dia que se repite, la guardamos (solo si no existe ya)
						for (Date date : between) {
							Log.d("Date", date.toGMTString());
							if (!dates.contains(date)) {
								dates.add(date);
							}
						}
					}
				}
				else {
					Date date = DateHelper.convertToDate(item.getEventDateTime());
					dates.add(date);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		m_Calendar.setDates(dates);
	}

	
}
