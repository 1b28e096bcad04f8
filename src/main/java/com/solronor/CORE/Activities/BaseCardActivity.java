/*
 * Shows one item as a card screen and lets the user step through the items of its category.
 * Subclasses call setupCardActivity to choose the layout and the photo, thumbnail and video
 * options. onCreate then wraps that layout in a gesture overlay, binds the views, finds the item
 * by code from the saved state or the intent extra, and fills the views in LoadControls. Buttons,
 * left or right swipes and, on photo cards, a background slideshow thread all go through
 * MoveToNextItem or MoveToPreviousItem, which swap the static current item and call LoadControls
 * again. Links and share icons are added as tagged child views and removed by tag before each
 * reload, and the options menu offers back, sharing and a map view based on the current item and
 * its category.
 */
package com.solronor.CORE.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.solronor.BEC.R;
import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.BusinessObjects.UrlString;
import com.solronor.CORE.Controls.AsyncImageView;
import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.CORE.Social.SocialFactory;
import com.solronor.CORE.Social.SocialNetworks;
import com.solronor.CORE.Utils.CustomWebviewClient;
import com.solronor.CORE.VideoTools.VideoHelper;

import java.util.ArrayList;

public class BaseCardActivity extends Activity implements OnGesturePerformedListener {

	/**
	 * Static, so the current item is shared by every card instance and survives activity
	 * recreation within the process; the handlers and LoadControls all read the item from here.
	 */
	private static Item m_CurrentItem;
	/**
	 * Set by LoadControls from the current item's code; onPrepareOptionsMenu reads its share
	 * setting, so the menu relies on LoadControls having run.
	 */
	private static Category m_CurrentCategory;

	/**
	 * Resources captured in InitializeComponent and used for drawables, colours and the
	 * no-coordinates message.
	 */
	private static Resources m_Res;

	private TextView m_LblDate;
	private AsyncImageView m_ImgPhoto;
	private WebView m_ImgPhotoVid;
	private TextView m_LblText;
	private TextView m_LblTitle;
	private ImageView m_BtnNext;
	private ImageView m_BtnPrev;
	private ImageView m_BtnBack;
	private TextView m_LblCount;
	private TextView m_LblAddress;
	private ImageView m_BtnMapImg;
	private TextView m_BtnMapText;
	private ImageView m_BtnPlayPause;

	/**
	 * Both layouts are filled at runtime by AddSocial, AddLabel and AddLink, and are hidden when
	 * there is nothing to show.
	 */
	protected LinearLayout m_SocialNetworksLayout = null;
	protected LinearLayout m_RelatedLinksLayout = null;

	/**
	 * Layout resource inflated by AddGestures and compared by the Twitter share handler; it is set
	 * only through setupCardActivity.
	 */
	protected int CONTENT_VIEW;
	/**
	 * When true, LoadControls starts downloading the item's first image into the photo view.
	 */
	protected boolean USE_IMAGE;
	/**
	 * When true, the item's bitmap, if it has one, is set as the photo view's default image.
	 */
	protected boolean THUMB_BEFORE_PHOTO;
	/**
	 * When true and the item has videos, the photo opens the first video on click, and an
	 * embeddable first video is shown in the WebView in place of the photo.
	 */
	protected boolean FIRST_IMAGE_TO_VIDEO;

	/**
	 * Play/pause flag for the slideshow, toggled by the play button; InitializeComponent sets it
	 * false right after starting the thread, so a photo card starts paused.
	 */
	private boolean m_PhotoPlayerActive = true;
	/**
	 * Created only for classes whose name contains CardPhotosActivity.
	 */
	private Thread m_SlideshowThread = null;
	/**
	 * Optional; when present, each item change is wrapped in a slide animation.
	 */
	private ViewFlipper m_Flip = null;




	/**
	 * Must run before this class's onCreate, because onCreate inflates CONTENT_VIEW in AddGestures
	 * and InitializeComponent reads FIRST_IMAGE_TO_VIDEO; a subclass therefore calls it before
	 * super.onCreate. The values are only logged, not checked.
	 */
	protected void setupCardActivity(int pContentView, boolean pUseImage, boolean pThumbWhenNoPhoto, boolean pFirstImageToVideo) {
		CONTENT_VIEW = pContentView;
		USE_IMAGE = pUseImage;
		THUMB_BEFORE_PHOTO = pThumbWhenNoPhoto;
		FIRST_IMAGE_TO_VIDEO = pFirstImageToVideo;

		Log.i("solronor", "CONTENT_VIEW:" + CONTENT_VIEW);
		Log.i("solronor", "USE_IMAGE:" + USE_IMAGE);
		Log.i("solronor", "THUMB_BEFORE_PHOTO:" + THUMB_BEFORE_PHOTO);
		Log.i("solronor", "FIRST_IMAGE_TO_VIDEO:" + FIRST_IMAGE_TO_VIDEO);

	} // setupCardActivity


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// AddGestures sets the content view, so it has to come before InitializeComponent, whose
		// findViewById calls would otherwise find nothing.
		super.onCreate(savedInstanceState);
		AddGestures();
		InitializeComponent();
		if (savedInstanceState == null) {
			// No saved state: read the item from the intent
			CheckInputParams(getIntent());
		} else {
			// Item code written by onSaveInstanceState; a code that WorkData no longer knows
			// yields null, and the intent is read instead.
			String Code = savedInstanceState.getString("CurrentItemCode");
			m_CurrentItem = WorkData.getItemByCode(Code);
			if (m_CurrentItem != null) {
				// Ok, we have the id, load the component
				LoadControls();
			} else {
				// Saved item not found: read it from the intent
				CheckInputParams(getIntent());
			}
		}
	} // onCreate


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Ends the slideshow before state is saved; catching Throwable also covers cards that
		// never created a slideshow thread and so leave the field null.
		try {
			m_LeaveThread = true;
			m_SlideshowThread.suspend();
			m_SlideshowThread.stop();
			m_SlideshowThread.interrupt();
		} catch (Throwable e) {
			e.printStackTrace();
		} // try
		// Only the item code is saved; onCreate looks the item up again by this code.
		savedInstanceState.putString("CurrentItemCode", m_CurrentItem.getId());
		super.onSaveInstanceState(savedInstanceState);
	} // onSaveInstanceState


	@Override
	protected void onDestroy() {
		// The slideshow thread leaves once the card is gone.
		m_LeaveThread = true;
		if (m_SlideshowThread != null) {
			m_SlideshowThread.interrupt();
		}
		super.onDestroy();
	} // onDestroy


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.card_menu, menu);
		return true;
	} // onCreateOptionsMenu


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// true marks the menu item as handled; unknown ids go to the superclass.
		boolean ReturnValue = true;
		switch (item.getItemId()) {
		case R.id.card_mnu_back:
			finish();
			break;
		case R.id.card_mnu_social_twitter:
			SocialFactory.share(this, m_CurrentItem, SocialNetworks.Twitter);
			break;
		case R.id.card_mnu_social_facebook:
			SocialFactory.share(this, m_CurrentItem, SocialNetworks.Facebook);
			break;
		case R.id.card_mnu_showmap:
			ShowOnMap();
			break;
		default:
			ReturnValue = super.onOptionsItemSelected(item);
			break;
		} // switch
		return ReturnValue;
	} // onOptionsItemSelected


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each share entry is shown only if the category's share text names that network in any
		// letter case, so "Twitter, Facebook" shows both; an empty share URL on the item then
		// hides both regardless.
		super.onPrepareOptionsMenu(menu);
		String shareSocial = m_CurrentCategory.getShare();
		MenuItem MnuFacebook = menu.findItem(R.id.card_mnu_social_facebook);
		MnuFacebook.setVisible(shareSocial.toLowerCase().contains("facebook"));
		MnuFacebook.setEnabled(shareSocial.toLowerCase().contains("facebook"));
		MenuItem MnuTwitter = menu.findItem(R.id.card_mnu_social_twitter);
		MnuTwitter.setVisible(shareSocial.toLowerCase().contains("twitter"));
		MnuTwitter.setEnabled(shareSocial.toLowerCase().contains("twitter"));

		// Hide social network controls if item does not have a ShareUrl
		if (m_CurrentItem.getShareUrl().length() == 0) {
			MnuFacebook.setVisible(false);
			MnuFacebook.setEnabled(false);
			MnuTwitter.setVisible(false);
			MnuTwitter.setEnabled(false);
		} // if

		MenuItem MnuMap = menu.findItem(R.id.card_mnu_showmap);
		MnuMap.setVisible(false);
		MnuMap.setEnabled(false);
		// Class-name matching: the map entry is offered only for subclasses whose name contains
		// CardEventsActivity, and no location or one of exactly (0,0) counts as having no
		// coordinates.
		if (this.getClass().getName().contains("CardEventsActivity")) {
			MnuMap.setVisible(true);
			MnuMap.setEnabled(true);
			if ((m_CurrentItem.getLocation() == null)
					|| ((m_CurrentItem.getLocation().getLatitude() == 0)
					&& (m_CurrentItem.getLocation().getLongitude() == 0))) {
				MnuMap.setVisible(false);
				MnuMap.setEnabled(false);
			}
		} // if
		return true;
	} // onPrepareOptionsMenu


	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// Only the best prediction is used, and only if its score exceeds 10; a stroke recognized
		// as "right" goes back one item and "left" goes forward one, matching the slide directions
		// of the move methods.
		ArrayList<Prediction> predictions = gestureLib.recognize(gesture);
		// We want at least one prediction
		if (predictions.size() > 0) {
			Prediction pred = predictions.get(0);
			// We want at least some confidence in our result
			if (pred.score > 10.0) {
				if (pred.name.toLowerCase().equals("right")) {
					MoveToPreviousItem();
				} else if (pred.name.toLowerCase().equals("left")) {
					MoveToNextItem();
				} // if
			} // if
		} // if
	} // onGesturePerformed


	/**
	 * Binds the views from the content view that AddGestures installed. The WebView may be absent,
	 * so every later use checks it for null. The null checks only log: the navigation buttons,
	 * photo view and logo icon are used directly afterwards, so every layout must have them. With
	 * FIRST_IMAGE_TO_VIDEO the photo gets the video click handler and the logo as default image;
	 * otherwise it gets a white pixel. Classes whose name contains CardPhotosActivity get a
	 * minimum-priority slideshow thread, replacing any earlier one, and a play/pause button.
	 */
	private void InitializeComponent() {
		m_Res = this.getResources();

		// DATE
		m_LblDate = (TextView) findViewById(R.id.CardDate);

		// PHOTO
		try {
			m_ImgPhoto = (AsyncImageView) findViewById(R.id.CardPhoto);
		} catch (Exception ex) {
			ex.printStackTrace();
		} // try/catch

		// PHOTO VIDEO
		try {
			m_ImgPhotoVid = (WebView) findViewById(R.id.CardPhotoVideo);
		} catch (Exception ex) {
			ex.printStackTrace();
		} // try/catch

		// TEXT
		m_LblText = (TextView) findViewById(R.id.CardText);

		// TITLE
		m_LblTitle = (TextView) findViewById(R.id.CardTitle);

		// BUTTONS
		m_BtnNext = (ImageView) findViewById(R.id.BtnNext);
		m_BtnPrev = (ImageView) findViewById(R.id.BtnPrev);
		m_BtnBack = (ImageView) findViewById(R.id.BtnBack);

		// COUNT
		m_LblCount = (TextView) findViewById(R.id.LblCount);

		// ADDRESS
		m_LblAddress = (TextView) findViewById(R.id.Address);

		// SOCIAL NETWORKS
		m_SocialNetworksLayout = (LinearLayout) findViewById(R.id.CardSocialNetworks);

		// LINKS
		m_RelatedLinksLayout = (LinearLayout) findViewById(R.id.CardLinks);

		if (m_LblDate == null)
			Log.e("solronor", "m_LblDate es NULL");
		if (m_ImgPhoto == null)
			Log.e("solronor", "m_ImgPhoto es NULL");
		if (m_LblText == null)
			Log.e("solronor", "m_LblText es NULL");
		if (m_LblTitle == null)
			Log.e("solronor", "m_LblTitle es NULL");
		if (m_BtnNext == null)
			Log.e("solronor", "m_BtnNext es NULL");
		if (m_BtnPrev == null)
			Log.e("solronor", "m_BtnPrev es NULL");
		if (m_BtnBack == null)
			Log.e("solronor", "m_BtnBack es NULL");
		if (m_LblCount == null)
			Log.e("solronor", "m_LblCount es NULL");
		if (m_LblAddress == null)
			Log.e("solronor", "m_LblAddress es NULL");
		if (m_SocialNetworksLayout == null)
			Log.e("solronor", "m_SocialNetworksLayout es NULL");

		// Receive click in navigation buttons
		m_BtnNext.setClickable(true);
		m_BtnPrev.setClickable(true);
		m_BtnPrev.setClickable(true);
		m_BtnNext.setOnClickListener(OnClickNext);
		m_BtnPrev.setOnClickListener(OnClickPrev);
		m_BtnBack.setOnClickListener(OnClickBack);

		if (FIRST_IMAGE_TO_VIDEO) {
			// PhotoVideo: clickable photo with the logo as placeholder
			m_ImgPhoto.setClickable(true);
			m_ImgPhoto.setOnClickListener(OnImgPhotoClick);
			m_ImgPhoto.setDefaultImageResource(R.drawable.logo);
			if(m_ImgPhotoVid != null) {
				m_ImgPhotoVid.setVisibility(View.VISIBLE);
			}
		} else {
			// PhotoVideo: Always a white pixel, to be changed after
			m_ImgPhoto.setDefaultImageResource(R.drawable.white_pixel);
			if (m_ImgPhotoVid!=null){
				m_ImgPhotoVid.setVisibility(View.GONE);
			}
		} // if

		// Receive click on MAP BUTTON
		m_BtnMapImg = (ImageView) findViewById(R.id.BtnMapImg);
		m_BtnMapText = (TextView) findViewById(R.id.BtnMapText);
		if (m_BtnMapImg != null) {
			m_BtnMapImg.setClickable(true);
			m_BtnMapImg.setOnClickListener(OnClickShowMap);
		} // if
		if (m_BtnMapText != null) {
			m_BtnMapText.setClickable(true);
			m_BtnMapText.setOnClickListener(OnClickShowMap);
		} // if

		if (this.getClass().getName().contains("CardPhotosActivity")) {
			if (m_SlideshowThread != null) {
				m_LeaveThread = true;
				m_SlideshowThread.suspend();
				m_SlideshowThread.stop();
				m_SlideshowThread.interrupt();
				m_SlideshowThread = null;
			}
			if (m_SlideshowThread == null) {
				m_LeaveThread = false;
				m_SlideshowThread = new Thread(PhotoPlayer);
				m_SlideshowThread.setPriority(Thread.MIN_PRIORITY);
				m_SlideshowThread.start();
				m_PhotoPlayerActive = false;
			} // if
			m_BtnPlayPause = (ImageView) findViewById(R.id.BtnPlayPause);
			if (m_BtnPlayPause == null) {
				Log.e("solronor", "m_BtnPlayPause es NULL");
			}
			m_BtnPlayPause.setOnClickListener(OnClickPlayPause);
		} // if

		// FLIPPER
		m_Flip = (ViewFlipper) findViewById(R.id.Flipper);
		if (m_Flip == null)
			Log.e("solronor", "m_Flip es NULL");

		ImageView LogoIcon = (ImageView) findViewById(R.id.LogoIcon);
		if (LogoIcon == null)
			Log.e("solronor", "LogoIcon es NULL");
		LogoIcon.setImageResource(R.drawable.logo);

	} // InitializeComponent

	/**
	 * Requires an extras bundle holding the item code under "SelectedItem"; WorkData resolves it
	 * to the item that LoadControls will display.
	 */
	private void CheckInputParams(Intent pItt) {
		// Get the selected item and show the corresponding Item
		String ItemCode = pItt.getExtras().getString("SelectedItem");

		m_CurrentItem = WorkData.getItemByCode(ItemCode);

		LoadControls();
	} // CheckInputParams

	private void LoadControls() {
		// Scroll to the top so a newly shown item starts at its beginning.
		ScrollView sv = (ScrollView) findViewById(R.id.Content);
		sv.scrollTo(0, 0);
		m_CurrentCategory = WorkData.getCategoryByItemCode(m_CurrentItem.getId());

		// Video branch: an embeddable first video is loaded as HTML from VideoHelper into the
		// WebView with plugins and JavaScript enabled, and the photo is hidden. A non-embeddable
		// video keeps the photo, whose click handler opens the video. Without a WebView, neither
		// view's visibility changes here.
		if (FIRST_IMAGE_TO_VIDEO && m_CurrentItem.getVideoCount()>0) {
			// PhotoVideo: item has a video, logo as placeholder
			m_ImgPhoto.setDefaultImageResource(R.drawable.logo);
			if(m_ImgPhotoVid != null) {
				if ( VideoHelper.IsEmbedable( m_CurrentItem.getVideoAt(0).getUrl() ) ){
					// EMBED VIDEO IN AN INTERNAL WEBVIEW
					m_ImgPhotoVid.getSettings().setPluginsEnabled(true);
					m_ImgPhotoVid.getSettings().setJavaScriptEnabled(true);
					m_ImgPhotoVid.setWebViewClient( new CustomWebviewClient() );

					// ADD CODE TO EMBED VIDEO IN APP (IF IT'S EMBEDABLE)
					m_ImgPhotoVid.loadData(  VideoHelper.EmbedVideo( m_CurrentItem.getVideoAt(0).getUrl()), "text/html", "utf-8" );

					m_ImgPhotoVid.setVisibility(View.VISIBLE);
					m_ImgPhoto.setVisibility(View.GONE);
				} else { //if not embedable
					m_ImgPhotoVid.setVisibility(View.GONE);
					m_ImgPhoto.setVisibility(View.VISIBLE);
				}
			}
		}
		else {
			// PhotoVideo: Always a white pixel, to be changed after
			m_ImgPhoto.setDefaultImageResource(R.drawable.white_pixel);
			// Visibility is reset because a previous item may have hidden the photo behind an
			// embedded video.
			m_ImgPhoto.setVisibility(View.VISIBLE);
			if (m_ImgPhotoVid!=null){
				m_ImgPhotoVid.setVisibility(View.GONE);
			}
		} // if

		// Runs after the video branch, so the thumbnail replaces the logo or white-pixel default
		// whenever the item has a bitmap.
		if (THUMB_BEFORE_PHOTO) {
			// PhotoThumbs: If item has a thumbnail, use it as placeholder
			Bitmap CurrentBmp = m_CurrentItem.getBitmap();
			if (CurrentBmp != null)
				m_ImgPhoto.setDefaultImageBitmap(CurrentBmp);
		} // if

		// Set the position in pages (2 of 12)
		Category Cat = WorkData.getCategoryByItemCode(m_CurrentItem.getId());
		// Shows the position and the total joined by a slash, for example "2/12"; the category is
		// looked up again by the item code.
		m_LblCount.setText(Cat.getItemPos(m_CurrentItem.getId()) + "/"
				+ Cat.getItemCount());

		// Clean data
		RemoveControlsFromView(R.id.CardLinks);
		// The previous item's links and share icons are removed before new ones are added, so
		// repeated navigation does not pile them up.
		RemoveControlsFromView(R.id.CardSocialNetworks);

		if (m_LblDate != null)
			m_LblDate.setText(m_CurrentItem.getDateTime());

		// Event cards replace the plain date with the event date and show the address only when it
		// has non-blank text; the address starts hidden, so a later item with a blank address
		// hides it again.
		if (this.getClass().getName().contains("CardEventsActivity")) {
			if (m_LblDate != null)
				m_LblDate.setText(m_CurrentItem.getEventDateTime());
			if (m_LblAddress != null) {
				m_LblAddress.setVisibility(View.GONE);
				if (m_CurrentItem.getEventAddress().trim().length() > 0) {
					m_LblAddress.setText(m_CurrentItem.getEventAddress());
					m_LblAddress.setVisibility(View.VISIBLE);
				} // if
			} // if
		} // if

		if (m_LblTitle != null)
			m_LblTitle.setText(m_CurrentItem.getTitle());

		// The links block gets a bold heading from Language under the key MASINFO, followed by one
		// clickable row per link; two links give three rows.
		if (m_CurrentItem.getLinkCount() > 0) {
			m_RelatedLinksLayout.setVisibility(View.VISIBLE);
			String s = Language.get("MASINFO");
			AddLabel(R.id.CardLinks, s, true, false);
			for (int i = 0; i < m_CurrentItem.getLinkCount(); i++) {
				AddLink(m_CurrentItem.getLinkAt(i));
			}
		} else {
			m_RelatedLinksLayout.setVisibility(View.GONE);
		}

		if (m_LblText != null) {
			m_LblText.setText(m_CurrentItem.getDescription());
		}

		// If item.ShareUrl is empty, don't show social icons
		// If item.ShareUrl is not empty, look for SocialNetworks from category
		if (m_CurrentItem.getShareUrl().trim().length() > 0) {
			// Empty share text or "none" hides the icons. Otherwise Twitter is checked before
			// Facebook, so "facebook,twitter" still shows Twitter first, and text naming neither
			// leaves an empty but visible layout.
			if (m_CurrentCategory.getShare().trim().length() > 0) {
				if (m_CurrentCategory.getShare().toLowerCase().equals("none"))
				{
					m_SocialNetworksLayout.setVisibility(View.GONE);
				} else {
					m_SocialNetworksLayout.setVisibility(View.VISIBLE);
					if (m_CurrentCategory.getShare().toLowerCase().contains("twitter"))
					{
						AddSocial(SocialNetworks.Twitter);
					}
					if (m_CurrentCategory.getShare().toLowerCase()
							.contains("facebook")) {
						AddSocial(SocialNetworks.Facebook);
					}
				}
			} else {
				m_SocialNetworksLayout.setVisibility(View.GONE);
			}
		} else { // Item has no ShareUrl
			m_SocialNetworksLayout.setVisibility(View.GONE);
		}

		// Any exception while starting the first image's download is printed and ignored; the rest
		// of the card is already filled by then.
		if (USE_IMAGE) {
			try {
				m_ImgPhoto.setImageUrl(m_CurrentItem.getImageAt(0).getUrl());
				m_ImgPhoto.beginDownload();
			} catch (Exception ex) {
				ex.printStackTrace();
			} // try/catch
		} // if
	} // LoadControls


	/**
	 * Collects the removable children first and removes them afterwards, because removing while
	 * iterating by index would shift later children and skip some. Children tagged "DELETE_ME" in
	 * any case go in every layout; in the links layout any tagged child goes, since links are
	 * tagged with their URL. Untagged children, such as views from the layout file, stay.
	 */
	private void RemoveControlsFromView(int pLayoutId) {
		LinearLayout layout = (LinearLayout) findViewById(pLayoutId);
		int NumHijos = layout.getChildCount();
		ArrayList<View> Borrables = new ArrayList<View>();
		for (int i = 0; i < NumHijos; i++) {
			View Hijo = layout.getChildAt(i);
			if (Hijo.getTag()!=null)
			{
				String Tag = Hijo.getTag().toString().toUpperCase();
				if (Tag.equals("DELETE_ME")) {
					Borrables.add(Hijo);
				} else if (pLayoutId == R.id.CardLinks) {
					Borrables.add(Hijo); // Links carry their URL, with or without its scheme, as tag
				}
			}
		} // for

		for (int i = 0; i < Borrables.size(); i++) {
			layout.removeView(Borrables.get(i));
		} // for
	} // RemoveControlsFromView


	// ////////////////////////////////////////////////
	// CLICK EVENTS
	// ////////////////////////////////////////////////

	// Click in Link
	private OnClickListener OnLinkClick = new OnClickListener() {
		public void onClick(View v) {
			String LaUrl = v.getTag().toString();
			if (!LaUrl.startsWith("http://") && !LaUrl.startsWith("https://"))
				LaUrl = "http://" + LaUrl;
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(LaUrl));
			startActivity(browserIntent);
		} // onClick
	}; // OnLinkClick

	// Click on Image
	private OnClickListener OnImgPhotoClick = new OnClickListener() {
		public void onClick(View v) {
			if (m_CurrentItem.getVideoCount() != 0) {
				String LaUrl = m_CurrentItem.getVideoAt(0).getPlayerUrl();
				if (LaUrl.length() == 0) {
					LaUrl = m_CurrentItem.getVideoAt(0).getUrl();
				} //if
				if (LaUrl.length()!=0) {
					if (!LaUrl.toLowerCase().startsWith("http://") && !LaUrl.toLowerCase().startsWith("https://")) {
						LaUrl = "http://" + LaUrl;
					}
					if (VideoHelper.DetectVideoType(LaUrl) != null) {
						VideoHelper.OpenVideo(BaseCardActivity.this, LaUrl);
					} else {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(LaUrl));
						startActivity(browserIntent);
					} // if
				}
			} // if (m_CurrentItem.getVideoCount() != 0) {
		} // onClick
	}; // OnImgPhotoClick


	private OnClickListener OnClickNext = new OnClickListener() {
		public void onClick(View v) {
			MoveToNextItem();
		} // onClick
	}; // OnClickNext


	private OnClickListener OnClickPrev = new OnClickListener() {
		public void onClick(View v) {
			MoveToPreviousItem();
		} // onClick
	}; // OnClickPrev


	private OnClickListener OnClickBack = new OnClickListener() {
		public void onClick(View v) {
			finish();
		} // onClick
	}; // OnClickBack


	private OnClickListener OnClickPlayPause = new OnClickListener() {
		public void onClick(View v) {
			// Toggles the flag that the slideshow loop polls, showing the pause icon while playing
			// and the play icon while paused.
			m_PhotoPlayerActive = !m_PhotoPlayerActive;
			if (m_PhotoPlayerActive) {
				m_BtnPlayPause.setImageDrawable(m_Res
						.getDrawable(R.drawable.btn_pause));
			} else {
				m_BtnPlayPause.setImageDrawable(m_Res
						.getDrawable(R.drawable.btn_play));
			} // if
		} // onClick
	};


	private OnClickListener OnClickShowMap = new OnClickListener() {
		public void onClick(View v) {
			// Only a location at exactly (0,0) gets the short message here; a null location still
			// goes to ShowOnMap, which reports it with a long message.
			if ((m_CurrentItem.getLocation() != null)
					&& (m_CurrentItem.getLocation().getLatitude() == 0)
					&& (m_CurrentItem.getLocation().getLongitude() == 0)) {
				String Err = m_Res.getString(R.string.no_coordinates);
				android.widget.Toast.makeText(BaseCardActivity.this, Err,
						Toast.LENGTH_SHORT).show();
			} else {
				ShowOnMap();
			} // if
		} // onClick
	}; // OnClickShowMap


	private OnClickListener OnSocialNetworkTwitterClick = new OnClickListener() {
		public void onClick(View v) {
			String addMsg = "";
			// News cards, recognized by their layout resource, add a fixed hashtag to the Twitter
			// text; other cards share with no extra text.
			if (CONTENT_VIEW == R.layout.card_news) {
				addMsg = "#noticiasBEC";
			}
			SocialFactory.share(BaseCardActivity.this, m_CurrentItem,
					SocialNetworks.Twitter, addMsg);
		} // onClick
	};


	private OnClickListener OnSocialNetworkFacebookClick = new OnClickListener() {
		public void onClick(View v) {
			SocialFactory.share(BaseCardActivity.this, m_CurrentItem,
					SocialNetworks.Facebook);
		} // onClick
	};


	@SuppressWarnings("unused")
	private OnClickListener OnTicketClick = new OnClickListener() {
		public void onClick(View v) {
			String LaUrl = "http://www.tickets.example/venue/enlace.cfm?pagina=pag_buscador&sist=2095&rcto=SB&NIdioma=E&referer=www.venue.example";
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(LaUrl));
			startActivity(browserIntent);
		} // onClick
	};


	// /////////////////////////////////////////////
	// PHOTO PLAYER
	// /////////////////////////////////////////////
	private Handler PhotoPlayerHandler = new Handler() {
		@Override
		public void handleMessage(Message pMsg) {
			// The handler is created together with the activity on the main thread, so
			// MoveToNextItem and its view updates run there and not on the slideshow thread; a
			// message that arrives while paused is ignored.
			if (m_PhotoPlayerActive) {
				MoveToNextItem();
			} // if
		} // handleMessage
	}; // PhotoPlayerHandler

	/**
	 * Written by the lifecycle methods and read by the slideshow thread, which checks it only in
	 * the outer loop, between pauses.
	 */
	boolean m_LeaveThread = false;
	private Runnable PhotoPlayer = new Runnable() {
		public void run() {
			try {
				// Each period the outer loop rechecks the play flag. While playing, the inner loop
				// posts one advance per period and does not check the leave flag, so only an
				// interrupt ends the thread then. With a 5000 ms period, pressing play takes up to
				// 5 seconds before the first advance, then advances every 5 seconds.
				while (!m_LeaveThread) { // until the thread is told to leave
					// Wait N seconds
					Thread.sleep(Custom.getSlideshowPeriod());
					while (m_PhotoPlayerActive) { // While playing...
						PhotoPlayerHandler.sendMessage(PhotoPlayerHandler
								.obtainMessage());
						Thread.sleep(Custom.getSlideshowPeriod());
					} // while active
				} // while
			} catch (InterruptedException e) {
				// An interrupt from onDestroy or onSaveInstanceState lands here and ends the run.
				m_LeaveThread = true;
				e.printStackTrace();
			} // try
		} // run
	}; // PhotoPlayer




	// ////////////////////////////////////////////////
	// OTHER AUXILIAR METHODS
	// ////////////////////////////////////////////////
	private void ShowOnMap() {
		// A null location and coordinates of exactly (0,0) both count as missing. Otherwise the
		// map activity gets latitude, longitude, title, the event date as subtitle, and the item
		// id as extras.
		if (m_CurrentItem.getLocation() != null) {
			if ((m_CurrentItem.getLocation().getLatitude() == 0)
					&& (m_CurrentItem.getLocation().getLongitude() == 0)) {
				Toast.makeText(this,
						m_Res.getString(R.string.no_coordinates),
						Toast.LENGTH_LONG).show();
			} else {
				// Open the Map View
				Intent itt = new Intent();
				itt.putExtra("Latitude", m_CurrentItem.getLocation()
						.getLatitude());
				itt.putExtra("Longitude", m_CurrentItem.getLocation()
						.getLongitude());
				itt.putExtra("Titulo", m_CurrentItem.getTitle());
				itt.putExtra("Subtitulo", m_CurrentItem.getEventDateTime()
						.toString());
				itt.putExtra("ItemId", m_CurrentItem.getId());
				itt.setClass(getApplicationContext(),
						MapBrowserActivity.class);
				startActivity(itt);
			} // if
		} else {
			Toast
			.makeText(this,
					m_Res.getString(R.string.no_coordinates),
					Toast.LENGTH_LONG).show();
		} // if
	} // ShowOnMap


	/**
	 * The empty row is tagged DELETE_ME so RemoveControlsFromView removes it along with the other
	 * added views.
	 */
	private void AddSpace(int pLayout) {
		TextView Tv = new TextView(this);
		Tv.setText("");
		Tv.setTag("DELETE_ME");
		LinearLayout layout = (LinearLayout) findViewById(pLayout);
		layout.addView(Tv);
	} // AddSpace


	/**
	 * pItalics applies an UnderlineSpan to the whole text, and pBold keeps the current typeface
	 * family in bold; the DELETE_ME tag lets the next reload remove the label.
	 */
	private void AddLabel(int pLayout, String pText, boolean pBold,
			boolean pItalics) {
		TextView Tv = new TextView(this);
		Tv.setPadding(15, 0, 0, 0);
		Tv.setTextColor(Color.BLACK);
		if (pBold) {
			Tv.setTypeface(Tv.getTypeface(), Typeface.BOLD);
		}
		if (pItalics) {
			SpannableString contentUnderline = new SpannableString(pText);
			contentUnderline.setSpan(new UnderlineSpan(), 0, contentUnderline
					.length(), 0);
			Tv.setText(contentUnderline);
		} else {
			Tv.setText(pText);
		}
		Tv.setTag("DELETE_ME");
		LinearLayout layout = (LinearLayout) findViewById(pLayout);
		layout.addView(Tv);
	} // AddLabel


	private void AddLink(UrlString pUrl) {
		TextView Tv = new TextView(this);
		Tv.setPadding(15, 0, 0, 0);
		Tv.setSingleLine(true);
		Tv.setText(pUrl.getTitle());
		Tv.setTextColor(m_Res.getColor(R.color.ColorLinkFore));
		Tv.setClickable(true);
		Tv.setLinksClickable(true);
		Tv.setLinkTextColor(m_Res.getColor(R.color.ColorLinkFore));
		// The URL is stored as the tag so OnLinkClick can read it back and RemoveControlsFromView
		// can find the link among the tagged views of the links layout.
		Tv.setTag(pUrl.getUrl());
		Tv.setOnClickListener(OnLinkClick);
		LinearLayout layout = (LinearLayout) findViewById(R.id.CardLinks);
		layout.addView(Tv);
	} // AddLink


	/**
	 * A network other than Twitter or Facebook gets an image view with no picture and no click
	 * handler; the DELETE_ME tag lets RemoveControlsFromView clear the icon on the next item.
	 */
	private void AddSocial(SocialNetworks pSocNet) {
		ImageView Iv = new ImageView(this);
		Iv.setClickable(true);
		Iv.setPadding(10, 0, 10, 0);
		Iv.setTag("DELETE_ME");
		switch (pSocNet) {
		case Twitter:
			Iv.setImageDrawable(m_Res.getDrawable(R.drawable.twitter));
			Iv.setOnClickListener(OnSocialNetworkTwitterClick);
			break;
		case Facebook:
			Iv.setImageDrawable(m_Res.getDrawable(R.drawable.facebook));
			Iv.setOnClickListener(OnSocialNetworkFacebookClick);
			break;
		default:
			break;
		} // switch
		Iv.setBackgroundColor(Color.TRANSPARENT);
		if (m_SocialNetworksLayout != null) {
			m_SocialNetworksLayout.addView(Iv);
		} // if
	} // AddSocial


	// ////////////////////////////////////////////////
	// GESTURES
	// ////////////////////////////////////////////////
	GestureLibrary gestureLib;

	/**
	 * Wraps the inflated CONTENT_VIEW in a gesture overlay with transparent strokes, so swipes are
	 * recognized without being drawn, and makes the overlay the content view. If the gesture
	 * library fails to load, finish is requested but the content view is still set. An exception
	 * during inflation is printed and leaves the activity without this content view.
	 */
	private void AddGestures() {
		try {
			GestureOverlayView gestureOverlayView = new GestureOverlayView(this);
			View inflate = getLayoutInflater().inflate(CONTENT_VIEW, null);
			gestureOverlayView.addView(inflate);
			gestureOverlayView.setGestureColor(Color.TRANSPARENT);
			gestureOverlayView.setUncertainGestureColor(Color.TRANSPARENT);
			gestureOverlayView.addOnGesturePerformedListener(this);
			gestureLib = GestureLibraries.fromRawResource(this, R.raw.gestures_left_right);
			if (!gestureLib.load()) {
				finish();
			}
			setContentView(gestureOverlayView);
		} catch (Exception ex) {
			ex.printStackTrace();
		} // try/catch
	} // AddGestures


	// ////////////////////////////////////////////////
	// ANIMATIONS
	// ////////////////////////////////////////////////
	private void MoveToNextItem() {
		// When WorkData returns no next item, the card stays as it is. The flipper is started only
		// around LoadControls, sliding in from the right and out to the left, and stopped right
		// after, so it does not keep flipping on its own.
		Item NextItem = WorkData.GetNextItemInCategory(m_CurrentItem.getId());
		if (NextItem != null) {
			m_CurrentItem = NextItem;
			if (m_Flip != null) {
				m_Flip.setFlipInterval(1000);
				m_Flip.setInAnimation(BaseCardActivity.this, R.anim.slide_in_right);
				m_Flip.setOutAnimation(BaseCardActivity.this, R.anim.slide_out_left);
				m_Flip.startFlipping();
				LoadControls();
				m_Flip.stopFlipping();
			} else {
				LoadControls();
			} // if
		} // if
	} // MoveToNextItem


	private void MoveToPreviousItem() {
		// Works like MoveToNextItem, but uses the platform's slide-in-left and slide-out-right
		// animations so the content moves the other way.
		Item PrevItem = WorkData.GetPrevItemInCategory(m_CurrentItem.getId());
		if (PrevItem != null) {
			m_CurrentItem = PrevItem;
			if (m_Flip != null) {
				m_Flip.setFlipInterval(1000);
				m_Flip.setInAnimation(BaseCardActivity.this, android.R.anim.slide_in_left);
				m_Flip.setOutAnimation(BaseCardActivity.this, android.R.anim.slide_out_right);
				m_Flip.startFlipping();
				LoadControls();
				m_Flip.stopFlipping();
			} else {
				LoadControls();
			} // if
		} // if
	} // MoveToPreviousItem

} // BaseCardActivity
