package com.solronor.CORE.BusinessObjects;

import java.util.ArrayList;

/**
 * Tweet whose text is turned into HTML links when urls, hashtags or mentions are set. The three
 * lists start as null.
 */
public class Tweet {

    private String m_Text, m_ImageUrl, m_ShareUrl;
    private ArrayList<String> as_Urls, as_Hashtags, as_Usermentions;

    public Tweet() {
        m_Text = "";
        m_ImageUrl = "";
        m_ShareUrl = "";
    }

    /**
     * Set text
     * @param pValue Text
     */
    public void setText(String pValue) {
        m_Text = pValue;
    }

    /**
     * Get text
     * @return Text
     */
    public String getText() {
        return m_Text;
    }

    /**
     * Set image url
     * @param pValue image url
     */
    public void setImage(String pValue) {
        m_ImageUrl = pValue;
    }

    /**
     * Get image url
     * @return image url
     */
    public String getImage() {
        return m_ImageUrl;
    }

    /**
     * Set Urls and turn them into links in the text
     * @param urls Urls
     */
    public void setUrls(ArrayList<String> urls) {
    	// Linking uses m_Text at the time of this call, so setText must come first. Calling
    	// setText later discards the links.
    	as_Urls = urls;
    	// Throws if urls is null, because parse calls isEmpty on the list.
    	parseUrls();
    }

    /**
     * Get Urls
     * @return Urls
     */
    public ArrayList<String> getUrls() {
        return as_Urls;
    }

    /**
     * Set Hashtags and turn them into links in the text
     * @param hashtags Hashtags
     */
    public void setHastags(ArrayList<String> hashtags) {
    	as_Hashtags = hashtags;
    	parseHashtags();
    }

    /**
     * Get Hashtags
     * @return Hashtags
     */
    public ArrayList<String> getHastags() {
        return as_Hashtags;
    }

     /**
      * Set Usermentions and turn them into links in the text
      * @param user_mentions Usermentions
      */
     public void setUsermentions(ArrayList<String> user_mentions) {
    	 as_Usermentions = user_mentions;
    	 parseUsermentions();
     }

     /**
      * Get Usermentions
      * @return Usermentions
      */
     public ArrayList<String> getUsermentions() {
         return as_Usermentions;
     }

     public String getShareUrl()
     {
    	 return m_ShareUrl;
     }

     public void setShareUrl(String url)
     {
    	 m_ShareUrl = url;
     }
     
     private void parseUrls() { 
		if (!m_Text.equals("") && !as_Urls.isEmpty()) {
			for (String url: as_Urls)
			{
				// Replaces every occurrence. If one URL is a prefix of another, or one URL appears
				// twice in the list, the replacements nest inside each other.
				m_Text = m_Text.replace(url, "<a target='_blank' href='" + url + "'>" + url + "</a>");
			}
		}      	
     }

     private void parseHashtags() { 
		if (!m_Text.equals("") && !as_Hashtags.isEmpty()) {
			for (String hastag: as_Hashtags) 
			{
				// Adds the hashtag with a leading '#'. Any text starting with "#tag", including a
				// longer tag, is wrapped.
				m_Text = m_Text.replace("#" + hastag, "<a href='https://twitter.com/#!/search?q=#" + hastag + "'>#" + hastag + "</a>");
			}
		}      	
     }

     private void parseUsermentions() { 
		if (!m_Text.equals("") && !as_Usermentions.isEmpty()) {
			for (String usermention: as_Usermentions)
			{
				// Adds the mention with a leading '@'. Any text starting with "@name", including a
				// longer name, is wrapped.
				m_Text = m_Text.replace("@" + usermention, "<a href='https://twitter.com/#!/@" + usermention + "'>@" + usermention + "</a>");
			}
		}      	
     }
}
