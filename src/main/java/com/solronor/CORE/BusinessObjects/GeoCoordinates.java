package com.solronor.CORE.BusinessObjects;

/**
 * A longitude/latitude pair plus a URL. The default constructor gives 0, 0 and an empty URL.
 */
public class GeoCoordinates
{
  private float m_Longitude;
  private float m_Latitude;
  private String m_Url = "";

  public GeoCoordinates()
  {
    m_Longitude = 0;
    m_Latitude = 0;
  }
  /**
   * Note the argument order: longitude comes first, then latitude.
   */
  public GeoCoordinates(float pLon, float pLat, String pUrl)
  {
    m_Longitude = pLon;
    m_Latitude = pLat;
    m_Url = pUrl;
  }
  /**
   * Set Longitude
   * @param longitude Longitude
   */
  public void setLongitude(float longitude)
  {
    m_Longitude = longitude;
  }
  /**
   * Get Longitude
   * @return Longitude
   */
  public float getLongitude()
  {
    return m_Longitude;
  }
  /**
   * Set Latitude
   * @param latitude Latitude
   */
  public void setLatitude(float latitude)
  { 
    m_Latitude = latitude;
  }
  /**
   * Get Latitude
   * @return Latitude
   */
  public float getLatitude()
  {
    return m_Latitude;
  }
  /**
   * Set Url
   * @param pUrl Url
   */
  public void setUrl(String pUrl)
  {
    m_Url = pUrl;
  }
  /**
   * Get Url
   * @return Url
   */
  public String getUrl()
  {
    return m_Url;
  }
}
