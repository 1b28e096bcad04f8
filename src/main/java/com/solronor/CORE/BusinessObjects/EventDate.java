package com.solronor.CORE.BusinessObjects;

/**
 * A schedule entry with a start (when) and an end (expire) string. Category turns both into dates
 * through DateHelper.
 */
public class EventDate
{
  private String m_When;
  private String m_Expire;

  public EventDate()
  {
	  m_When = "";
	  m_Expire ="";
  }
  public EventDate(String pWhen,String pExpire)
  {
	  m_When = pWhen;
	  m_Expire =pExpire;
  }
  /**
   * Set when
   * @param when When
   */
  public void setWhen(String when)
  {
    m_When = when;
  }
  /**
   * Get when
   * @return When
   */
  public String getWhen()
  {
    return m_When;
  }
  /**
   * Set expire
   */
  public void setExpire(String expire)
  {
    m_Expire = expire;
  }
  /**
   * Get expire
   * @return Expire
   */
  public String getExpire()
  {
    return m_Expire;
  }
}
