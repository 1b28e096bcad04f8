/*
 * Turns a JSON document into a list of Category objects, each holding its Items, and also fills
 * the Language string table and two ConfigLanguage entries from the same text. LoadFromString
 * reads the "categories" array and then hands the same string to LoadLanguageFromString and
 * LoadConfigLanguageFromString, each of which parses it again on its own. GetCategoryFromNode
 * builds one category and calls GetItemFromNode for each item, passing the category type, which
 * decides whether scheduling is read. Failures are caught at each level: an unreadable category or
 * item becomes null and is skipped, and a missing top-level array leaves that part empty without
 * stopping the rest. Every string read is passed through TextHelper.CleanHttpText before it is
 * stored.
 */
package com.solronor.CORE.Parsers;

import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.EventDate;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.BusinessObjects.UrlString;
import com.solronor.CORE.BusinessObjects.Video;
import com.solronor.CORE.Globals.ConfigLanguage;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.Utils.TextHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so each call depends only on its argument and on the static Language and
 * ConfigLanguage stores it writes to.
 */
public class JsonParser implements IParser {

    /// <summary>
    /// Loads all categories available in the given Json data.
    /// </summary>
    /// <param name="pJsonString">Source Json data</param>
    /// <returns>List containing all categories</returns>
    public ArrayList<Category> LoadFromString (String pJsonString) {
        // The returned list is empty, not null, when the text is not valid JSON or has no
        // "categories" array, because the outer catch swallows that failure.
        ArrayList<Category> Categories = new ArrayList<Category>();
        Categories.clear();

        try {
            JSONObject jObject = new JSONObject(pJsonString);
            JSONArray jCats = jObject.getJSONArray("categories");
            for (int i = 0; i < jCats.length(); i++) {
                // A failing element is skipped and the loop goes on with the next category.
                try {
                    JSONObject Node = (JSONObject)jCats.get(i);
                    Category NewCat = GetCategoryFromNode(Node);
                    if (NewCat != null) {
                        Categories.add(NewCat);
                    }
                } catch (Exception ex) { ex.getStackTrace(); }
            }
        }
        catch (Exception e) { e.printStackTrace(); }

        // Load Language (string table)
        this.LoadLanguageFromString(pJsonString);
        // Both loaders sit outside the try block, so messages and configuration are still loaded
        // when category parsing fails.
        this.LoadConfigLanguageFromString(pJsonString);

        return Categories;
    }

    /// <summary>
    /// Returns a Category business object created with the
    /// information stored in the category 'node' received as parameter.
    /// </summary>
    /// <param name="pCategoryNode">Json node of the category to create.</param>
    /// <returns>Category business object, or null if the node could not be read.</returns>
    private Category GetCategoryFromNode (JSONObject pCategoryNode) {
        Category NewCat = new Category();
        try {
            // getString throws for a missing id, name or type, which makes the whole category
            // null; optString gives "" for missing share, vote or img.
            String cat_id = pCategoryNode.getString("id");
            String cat_name = pCategoryNode.getString("name");
            String cat_type = pCategoryNode.getString("type");
            String cat_share = pCategoryNode.optString("share");
            String cat_vote = pCategoryNode.optString("vote");
            String cat_img = pCategoryNode.optString("img");

            // Unscape HTML string
            cat_id = TextHelper.CleanHttpText(cat_id);
            cat_name = TextHelper.CleanHttpText(cat_name);
            cat_type = TextHelper.CleanHttpText(cat_type);
            cat_share = TextHelper.CleanHttpText(cat_share);
            cat_vote = TextHelper.CleanHttpText(cat_vote);
            cat_img = TextHelper.CleanHttpText(cat_img);

            // Update values
            NewCat.setId(cat_id);
            NewCat.setImage(cat_img);
            NewCat.setShare(cat_share);
            NewCat.setType(cat_type);
            // Vote is true only for the text "true" in any letter case, so "TRUE" gives true while
            // "1" or a missing value gives false.
            NewCat.setVote(cat_vote.toLowerCase().equals("true"));

            // Load items from category
            try {
                // A missing "items" array is caught below and the category is kept with no items;
                // an element that fails the cast stops the loop, keeping the items added before
                // it.
                JSONArray jItems = pCategoryNode.getJSONArray("items");
                for (int i = 0; i < jItems.length(); i++) {
                    JSONObject Node = (JSONObject)jItems.get(i);
                    // The category type is passed so items in an "events" category also load their
                    // scheduling.
                    Item NewItem = GetItemFromNode(Node, NewCat.getType());
                    if (NewItem != null) {
                        NewCat.getItems().add(NewItem);
                    }
                }
            }
            catch (Exception ex) { ex.printStackTrace(); }
        } catch (Exception e) {
            e.printStackTrace();
            // Null tells LoadFromString to leave this category out.
            NewCat = null;
        }
        return NewCat;
    }

    /// <summary>
    /// Creates a new Item object from the information found in the node received as parameter.
    /// </summary>
    /// <param name="pItemNode">Json node containing the item to create.</param>
    /// <returns>Created Item Business Object, or null if the node could not be read.</returns>
    private Item GetItemFromNode (JSONObject pItemNode, String pCatType) {
        Item NewItem = new Item();

        try {
            // Create Item from node text.
            String Itm_Id = pItemNode.getString("id");
            // id, datetime and title are required; a missing one throws and the item becomes null.
            String Itm_DateTime = pItemNode.getString("datetime");
            String Itm_Title = pItemNode.getString("title");
            String Itm_Thumbnail = pItemNode.optString("thumbnail");
            String Itm_ShareUrl = pItemNode.optString("shareUrl");
            String Itm_Description = pItemNode.optString("description");
            String Itm_EventDateTime = pItemNode.optString("eventDatetime");
            String Itm_Address = pItemNode.optString("address");
            String Itm_LocationUrl = pItemNode.optString("location");
            String Itm_Longitude = pItemNode.optString("longitude");
            String Itm_Latitude = pItemNode.optString("latitude");

            // Unscape HTML string
            Itm_Id = TextHelper.CleanHttpText(Itm_Id);
            Itm_DateTime = TextHelper.CleanHttpText(Itm_DateTime);
            Itm_Title = TextHelper.CleanHttpText(Itm_Title);
            Itm_Thumbnail = TextHelper.CleanHttpText(Itm_Thumbnail);
            Itm_ShareUrl = TextHelper.CleanHttpText(Itm_ShareUrl);
            Itm_Description = TextHelper.CleanHttpText(Itm_Description);
            Itm_EventDateTime = TextHelper.CleanHttpText(Itm_EventDateTime);
            Itm_Address = TextHelper.CleanHttpText(Itm_Address);
            Itm_LocationUrl = TextHelper.CleanHttpText(Itm_LocationUrl);
            Itm_Longitude = TextHelper.CleanHttpText(Itm_Longitude);
            Itm_Latitude = TextHelper.CleanHttpText(Itm_Latitude);

            // Update values
            NewItem.setId(Itm_Id);
            NewItem.setDateTime(Itm_DateTime);
            NewItem.setTitle(Itm_Title);
            NewItem.setThumbnail(Itm_Thumbnail);
            NewItem.setShareUrl(Itm_ShareUrl);
            NewItem.setDescription(Itm_Description);
            NewItem.setEventDateTime(Itm_EventDateTime);
            NewItem.setEventAddress(Itm_Address);
            // Coordinates
            float Lon = 0;
            // Both coordinates stay 0 unless both strings are non-empty and both parse.
            float Lat = 0;
            try {
                if ((Itm_Longitude.length() > 0) && (Itm_Latitude.length() > 0)) {
                    if ((Itm_Longitude != "0") || (Itm_Latitude != "0")) {
                        // Parsed as double and narrowed to float.
                        Lon = (float) Double.parseDouble(Itm_Longitude);
                        Lat = (float) Double.parseDouble(Itm_Latitude);
                    }
                }
            }
            catch (Exception exGeo) {
                // Both are reset, so one coordinate is never kept without the other; longitude
                // "12.5" with latitude "abc" parses Lon as 12.5, then Lat throws and both end at
                // 0.
                Lon = 0;
                Lat = 0;
                exGeo.printStackTrace();
            }
            NewItem.setLocation(Lon, Lat, Itm_LocationUrl);

            // Load event date
            if (pCatType.equals("events")) {
                // The match on "events" is exact and case-sensitive; for such items "scheduling"
                // is required, and its absence throws and discards the whole item.
                JSONArray EventDates = pItemNode.getJSONArray("scheduling");
                ArrayList<EventDate> eventoDates = new ArrayList<EventDate>();
                for (int i = 0; i < EventDates.length(); i++) {
                    // optJSONObject returns null for entries that are not objects, and those are
                    // skipped.
                    JSONObject EventDate = EventDates.optJSONObject(i);
                    if (EventDate != null) {
                        // Missing date keys become empty strings, so an EventDate is still added
                        // with blank values.
                        String DateStart = TextHelper.CleanHttpText(EventDate.optString("fecha_celebracion"));
                        String DateExpire = TextHelper.CleanHttpText(EventDate.optString("fecha_expiracion"));

                        EventDate evento = new EventDate();
                        evento.setWhen(DateStart);
                        evento.setExpire(DateExpire);
                        eventoDates.add(evento);
                    }
                }

                // Store all event dates
                NewItem.setEventSchedulingDate(eventoDates);
            }

            // Load image
            JSONObject Img = pItemNode.optJSONObject("image");
            // Only one image object is read; a missing or non-object "image" adds nothing.
            if (Img != null) {
                String ImgUrl = TextHelper.CleanHttpText(Img.optString("url"));
                String ImgTitle = TextHelper.CleanHttpText(Img.optString("title"));

                // Content in place?
                if (ImgUrl.length() > 0) {
                    // Without a title the URL doubles as title, so {"url":"a.jpg"} gives
                    // UrlString("a.jpg", "a.jpg").
                    if (ImgTitle.length() == 0) {
                        ImgTitle = ImgUrl;
                    }
                    NewItem.addImage(new UrlString(ImgTitle, ImgUrl));
                }
            }

            // Load video
            JSONObject Vid = pItemNode.optJSONObject("video");
            if (Vid != null) {
                String VidUrl = TextHelper.CleanHttpText(Vid.optString("url"));
                String VidTitle = TextHelper.CleanHttpText(Vid.optString("title"));
                // The player URL is optional and may stay empty while the video is still added.
                String VidPlayerUrl = TextHelper.CleanHttpText(Vid.optString("player"));

                // Content in place?
                if (VidUrl.length() > 0) {
                    if (VidTitle.length() == 0) {
                        VidTitle = VidUrl;
                    }
                    NewItem.addVideo(new Video(VidTitle, VidUrl, VidPlayerUrl));
                }
            }

            // Load all links; like image and video, they are optional.
            JSONArray Links = pItemNode.has("links") ? pItemNode.getJSONArray("links") : new JSONArray();
            // Non-object entries and links without a URL are skipped; the rest use the URL as
            // title when none is given.
            for (int i = 0; i < Links.length(); i++) {
                JSONObject Link = Links.optJSONObject(i);
                if (Link != null) {
                    String LinkUrl = TextHelper.CleanHttpText(Link.optString("url"));
                    String LinkTitle = TextHelper.CleanHttpText(Link.optString("title"));
                    if (LinkUrl.length() > 0) {
                        if (LinkTitle.length() == 0) {
                            LinkTitle = LinkUrl;
                        }
                        NewItem.addLink(new UrlString(LinkTitle, LinkUrl));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception not caught by an inner handler drops the item, and GetCategoryFromNode
            // then leaves it out.
            NewItem = null;
        }

        return NewItem;
    }

    /// <summary>
    /// Loads strings table with the translation for the current web site language.
    /// </summary>
    /// <param name="pJsonString">Json data containing file data</param>
    public void LoadLanguageFromString (String pJsonString) {
        try {
            JSONObject jObject = new JSONObject(pJsonString);
            // With no "messages" array the exception is caught below and the string table is left
            // unchanged.
            JSONArray jMsgs = jObject.getJSONArray("messages");
            for (int i = 0; i < jMsgs.length(); i++) {
                try {
                    // A bad entry is skipped without stopping the loop, so the remaining messages
                    // are still put.
                    JSONObject node = jMsgs.getJSONObject(i);
                    String key = node.getString("key");
                    String value = node.getString("value");
                    // Clean string, remove HTML scapes characters.
                    key = TextHelper.CleanHttpText(key);
                    // Key and value are cleaned the same way as category and item text before
                    // being stored.
                    value = TextHelper.CleanHttpText(value);
                    // Assign to current Language
                    Language.put(key, value);
                } catch (Exception ex) { ex.getStackTrace(); }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /// <summary>
    /// Loads configuration settings containing the list of available langauges.
    /// </summary>
    /// <param name="pJsonString">Json data containing file data</param>
    public void LoadConfigLanguageFromString (String pJsonString) {
        try {
            JSONObject jObject = new JSONObject(pJsonString);
            // With no "configuration" array nothing is stored.
            JSONArray jCats = jObject.getJSONArray("configuration");
            for (int i = 0; i < jCats.length(); i++) {
                try {
                    JSONObject node = jCats.getJSONObject(i);
                    String mName    = node.getString("name");
                    // Only these two setting names are kept; the value is read only for them, so
                    // other entries may lack a "value".
                    if ((mName.equals("org.language.list")) || (mName.equals("org.language.this"))) {
                        String mValue = node.getString("value");
                        ConfigLanguage.put(mName, mValue);
                    }
                } catch (Exception ex) { ex.getStackTrace(); }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

}
