package com.solronor.CORE.BusinessObjects;

/**
 * A title and URL pair. The default constructor gives empty strings, never null.
 */
public class UrlString {

    private String m_Title;
    private String m_Url;

    public UrlString() {
        m_Title = "";
        m_Url = "";
    }

    /**
     * The title comes first, then the URL.
     */
    public UrlString(String pTitle, String pUrl) {
        m_Title = pTitle;
        m_Url = pUrl;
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
}
