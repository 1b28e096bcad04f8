/*
 * Holds a video's title, link and player link as strings, with no checks on any value.
 */
package com.solronor.CORE.BusinessObjects;

public class Video {

    private String m_Title;
    private String m_Url;
    private String m_PlayerUrl;

    public Video() {
        m_Title = "";
        m_Url = "";
        m_PlayerUrl = "";
    }

    /**
     * Takes its arguments in the order title, link, player link; the no-argument constructor
     * instead starts all three empty.
     */
    public Video(String pTitle, String pUrl, String pPlayerUrl) {
        m_Title = pTitle;
        m_Url = pUrl;
        m_PlayerUrl = pPlayerUrl;
    }
    
    /**
     * Set title
     * @param title Title
     */
    public void setTitle(String title) {
        m_Title = title;
    }

    /**
     * Get title
     * @return Title
     */
    public String getTitle() {
        return m_Title;
    }

    /**
     * Set link
     * @param url Link
     */
    public void setUrl(String url) {
        m_Url = url;
    }

    /**
     * Get link
     * @return Link
     */
    public String getUrl() {
        return m_Url;
    }

    /**
     * The player link is stored apart from the plain link set by setUrl.
     */
    public void setPlayerUrl(String url) {
        m_PlayerUrl = url;
    }

    public String getPlayerUrl() {
        return m_PlayerUrl;
    }
}
