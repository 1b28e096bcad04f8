package com.solronor.CORE.BusinessObjects;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Content item with text fields, media lists, an optional bitmap, a location and an event
 * schedule.
 */
public class Item
{

  private String m_Id;
  private String m_Title;
  private String m_Thumbnail;
  private String m_ShareUrl;
  private String m_Description;
  private String m_DateTime;
  private String m_EventDateTime;
  private String m_EventAddress;
  private ArrayList<UrlString> m_Images;
  private ArrayList<UrlString> m_Links;
  private ArrayList<Video> m_Videos;
  private Bitmap m_Bitmap;
  private GeoCoordinates m_Location;
  /**
   * Not set in the constructor, so it stays null until setEventSchedulingDate is called. Callers
   * check for null before iterating.
   */
  private ArrayList<EventDate> m_Scheduling;
  
  public Item()
  {
    m_Id = "";
    m_Title = "";
    m_Thumbnail = "";
    m_ShareUrl = "";
    m_Description = "";
    m_DateTime = "";
    m_EventDateTime="";
    m_EventAddress="";
    m_Images = new ArrayList<UrlString>();
    m_Links = new ArrayList<UrlString>();
    m_Videos = new ArrayList<Video>();
    // The bitmap is optional and stays null until set.
    m_Bitmap = null;
    // The location defaults to 0, 0 with an empty URL rather than null.
    m_Location = new GeoCoordinates();
  }
  /**
   * Set identification
   * @param pValue Identification
   */
  public void setId(String pValue)
  {
    m_Id = pValue;
  }
  /**
   * Get identification
   * @return Identification
   */
  public String getId()
  {
    return m_Id;
  }
  /**
   * Set title
   * @param pValue Title
   */
  public void setTitle(String pValue)
  {
    m_Title = pValue;
  }
  /**
   * Get title
   * @return title
   */
  public String getTitle()
  {
    return m_Title;
  }
  /**
   * Set thumbnail
   * @param pValue Url
   */
  public void setThumbnail(String pValue)
  {
    m_Thumbnail = pValue;
  }
  /**
   * Get thumbnail
   * @return url
   */
  public String getThumbnail()
  {
    return m_Thumbnail;
  }
  /**
   * Set description
   * @param pValue description
   */
  public void setDescription(String pValue)
  {
    m_Description = pValue;
  }
  /**
   * Get description
   * @return description
   */
  public String getDescription()
  {
    return m_Description;
  }
  /**
   * Set date
   * @param pValue date
   */
  public void setDateTime(String pValue)
  {
    m_DateTime = pValue;
  }
  /**
   * Get date if set
   * @return date
   */
  public String getDateTime()
  {
    return m_DateTime;
  }
    /**
   * Set event date
   * @param pValue Date
   */
  public void setEventDateTime(String pValue)
  {
    m_EventDateTime = pValue;
  }
  /**
   * Get event date if set
   * @return date
   */
  public String getEventDateTime()
  {
    return m_EventDateTime;
  }
  /**
   * Get image count
   * @return Image count
   */
  public int getImageCount()
  {
	  return m_Images.size();
  }
  /**
   * Clear image list
   */
  public void clearImages()
  {
    m_Images.clear();
  }
  /**
   * Get an image by position. Throws if pPos is out of range.
   */
  public UrlString getImageAt(int pPos)
  {
    return this.m_Images.get(pPos);
  }
  /**
   * Add an image
   * @param pValue Image
   */
  public void addImage(UrlString pValue)
  {
    this.m_Images.add(pValue);
  }
  /**
   * Get Link count
   * @return Link count
   */
  public int getLinkCount()
  {
    return m_Links.size();
  }
  /**
   * Clear link list
   */
  public void clearLinks()
  {
    m_Links.clear();
  }
  /**
   * Get a link by position
   * @param pPos Position
   * @return Link
   */
  public UrlString getLinkAt(int pPos)
  {
    return this.m_Links.get(pPos);
  }
  /**
   * Add a link
   * @param pValue Link
   */
  public void addLink(UrlString pValue)
  {
    this.m_Links.add(pValue);
  }
  /**
   * Get video count
   * @return Video count
   */
  public int getVideoCount()
  {
    return m_Videos.size();
  }
  /**
   * Clear video list
   */
  public void clearVideos()
  {
    m_Videos.clear();
  }
  /**
   * Get a video by position
   * @param pPos Position
   * @return Video
   */
  public Video getVideoAt(int pPos)
  {
    return this.m_Videos.get(pPos);
  }
  /**
   * Add a video
   * @param pValue Video
   */
  public void addVideo(Video pValue)
  {
    this.m_Videos.add(pValue);
  }
  /**
   * Set bitmap
   * @param m_Bitmap Bitmap
   */
  public void setBitmap(Bitmap m_Bitmap)
  {
  this.m_Bitmap = m_Bitmap;
  }
  /**
   * Get bitmap
   * @return Bitmap
   */
  public Bitmap getBitmap()
  {
    return m_Bitmap;
  }
  /**
   * Set location
   * @param pLocation GeoCoordinates
   */
  public void setLocation(GeoCoordinates pLocation)
  {
    m_Location = pLocation;
  }
  /**
   * Set location
   * @param pLongitude Longitude
   * @param pLatitude Latitude
   * @param pUrl Url
   */
  public void setLocation(float pLongitude, float pLatitude, String pUrl)
  {
    m_Location = new GeoCoordinates(pLongitude, pLatitude, pUrl);
  }
  /**
   * Get location
   * @return GeoCoordinates
   */
  public GeoCoordinates getLocation()
  {
    return m_Location;
  }
  
  /**
   * Set Share Url
   * @param pShareUrl Share Url
   */
  public void setShareUrl(String pShareUrl)
  {
    this.m_ShareUrl=pShareUrl;
  }
  
  /**
   * Get Share Url
   * @return String Url
   */
  public String getShareUrl()
  {
    return m_ShareUrl;
  }
  
  /**
   * get EventAddress
   * @return EventAddress
   */  
  public String getEventAddress()
  {
    return m_EventAddress;
  }
  /**
   * set EventAddress
   * @param pEventAddress EventAddress
   */  
  public void setEventAddress(String pEventAddress)
  {
    this.m_EventAddress=pEventAddress;
  }
  
  /**
   * set EventSchedulingDate
   * @param eventDates Event Scheduling Date
   */  
  public void setEventSchedulingDate(ArrayList<EventDate> eventDates)
  {
    // Stores the given list itself, not a copy, so later changes by the caller show up here.
    this.m_Scheduling=eventDates;
  }

  /**
   * get EventSchedulingDate
   * @return Event Scheduling Date
   */  
  public ArrayList<EventDate> getEventSchedulingDate()
  {
    return m_Scheduling;
  }
    
  /**
   * Only reads from the argument and does not touch this item's own schedule.
   */
  public  String getEventSchedulingWhen(EventDate evento)
  {
    return evento.getWhen();
  }

  public  String getEventSchedulingExpire(EventDate evento)
  {
    return evento.getExpire();
  }
  
  
}
