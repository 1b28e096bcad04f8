/*
 * Exercises the CORE helpers one at a time under Robolectric: Custom settings, the XML and JSON
 * parsers with WorkData lookups, event date queries and DateHelper, calendar cell drawing, the
 * SQLite favourites store, and the text, social, video and map helpers. Custom, Language,
 * ConfigLanguage and WorkData hold static state, so the @After hook re-initializes Custom from an
 * empty map and sets Spanish again. Tests that read message texts load the default texts first.
 * Event dates are built relative to today with day(), so the expectations hold on whatever day the
 * suite runs.
 */
package com.solronor.CORE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.android.maps.GeoPoint;
import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.Configuration;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.BusinessObjects.Tweet;
import com.solronor.CORE.Controls.Calendar.Cell;
import com.solronor.CORE.Database.DatabaseManager;
import com.solronor.CORE.Database.Queries;
import com.solronor.CORE.Database.Wo0oWDbHelper;
import com.solronor.CORE.Gis.GMapsHelper;
import com.solronor.CORE.Globals.ConfigLanguage;
import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.CORE.Parsers.JsonParser;
import com.solronor.CORE.Parsers.XmlParser;
import com.solronor.CORE.Social.Facebook;
import com.solronor.CORE.Social.SocialFactory;
import com.solronor.CORE.Social.Twitter;
import com.solronor.CORE.Utils.DateHelper;
import com.solronor.CORE.Utils.TextHelper;
import com.solronor.CORE.Utils.UnicodeNormalizer;
import com.solronor.CORE.VideoTools.VideoHelper;
import com.solronor.CORE.VideoTools.VideoTypes;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    @After
    public void backToTheDefaults() {
        Custom.Initialize(new HashMap<String, String>());
        Custom.setLanguage("es");
    }

    /**
     * Returns today shifted by offset days in dd-MM-yyyy, the format the parsers and Item dates
     * use. Calendar.add rolls across month and year ends, so day(-1) on the first of a month gives
     * the last day of the previous month.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    @Test
    public void customInitializeChangesWhatTheAppAsksAndReads() {
        HashMap<String, String> settings = new HashMap<String, String>();
        settings.put("CustomerCode", "fair");
        settings.put("CustomerHash", "abc");
        settings.put("FileFormat", "JSON");
        settings.put("ServiceUrl", "http://content.example/service");
        settings.put("SlideshowPeriod", "250");
        settings.put("UpcomingEventsThreshold", "3");
        settings.put("CalendarType", "1");
        settings.put("Language", "en");
        Custom.Initialize(settings);
        // The URL is ServiceUrl followed by cp (the hash), fmt, plat=android and lang. The file
        // name joins the customer code with the format in lower case.
        assertEquals("http://content.example/service?cp=abc&fmt=JSON&plat=android&lang=en", Custom.getDataUrl());
        assertEquals("acmeapp_fair.json", Custom.getDataFileName());
        assertEquals(250, Custom.getSlideshowPeriod());
        assertEquals(3, Custom.upcomingEventsThreshold());
        assertEquals(1, Custom.getCalendarType());

        // Anything but exactly JSON is XML; a bad number falls back to its default.
        settings.clear();
        // Only the exact string "JSON" selects JSON, so "json" gives an .xml file name.
        settings.put("FileFormat", "json");
        settings.put("UpcomingEventsThreshold", "many");
        settings.put("CustomerCode", "");
        // Initialize replaces every setting, so keys missing from this map fall back to their
        // defaults. A non-numeric threshold gives 7, and an empty customer code leaves just the
        // trailing underscore in the file name.
        Custom.Initialize(settings);
        assertEquals("acmeapp_.xml", Custom.getDataFileName());
        assertEquals(7, Custom.upcomingEventsThreshold());
        assertFalse(Custom.getDataUrl().contains("fmt=JSON"));
    }

    /**
     * Fixture edge cases: a message with no value, a value encoded with '+' and %21, an item
     * without an id, and a second category without an id. The test expects one category with three
     * items.
     */
    static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><publication version=\"1\" datetime=\"01-01-2026\">"
            + "<messages><msg key=\"NO_VALUE\"/><msg key=\"GREETING\" value=\"Hola+mundo%21\"/></messages>"
            + "<category id=\"n\" type=\"news\" share=\"twitter\" vote=\"true\">"
            + "<item id=\"a\" datetime=\"01-01-2026\"><title>First</title><share-url>http://x.example/a</share-url>"
            + "<location longitude=\"-2.5\" latitude=\"43.5\" url=\"\"/></item>"
            + "<item datetime=\"01-01-2026\"><title>No id: skipped</title></item>"
            + "<item id=\"b\" datetime=\"02-01-2026\"><title>Second</title><link url=\"http://x.example/l\" title=\"L\"/></item>"
            + "<item id=\"c\" datetime=\"03-01-2026\"><title>Third</title></item></category>"
            + "<category type=\"generic\"><item id=\"d\" datetime=\"01-01-2026\"/></category>"
            + "</publication>";

    /**
     * The scheduling dates use day(1), so the event is always tomorrow. The category without an id
     * is expected to be dropped, leaving one.
     */
    static final String JSON = "{\"messages\":[{\"key\":\"GREETING\",\"value\":\"Hello\"}],"
            + "\"configuration\":[{\"name\":\"org.language.list\",\"value\":\"es,en,eu\"},{\"name\":\"org.language.this\",\"value\":\"en\"}],"
            + "\"categories\":[{\"id\":\"e\",\"name\":\"Events\",\"type\":\"events\",\"share\":\"\",\"vote\":\"false\",\"items\":["
            + "{\"id\":\"e1\",\"datetime\":\"01-01-2026\",\"title\":\"Talk\",\"latitude\":\"43.1\",\"longitude\":\"-2.1\",\"links\":[],"
            + "\"scheduling\":[{\"fecha_celebracion\":\"" + day(1) + "\",\"fecha_expiracion\":\"" + day(1) + "\"}]},"
            + "{\"id\":\"e2\",\"datetime\":\"01-01-2026\",\"title\":\"No links\",\"scheduling\":[]}]},"
            + "{\"name\":\"No id: skipped\",\"type\":\"news\",\"items\":[]}]}";

    @Test
    public void parsersReadBothFormatsAndWorkDataFindsItems() {
        Language.loadDefaultTexts();
        // A message without its value is skipped; the others still load.
        List<Category> xml = new XmlParser().LoadFromString(XML);
        assertEquals(1, xml.size());
        Category news = xml.get(0);
        assertEquals(3, news.getItemCount());
        assertEquals("twitter", news.getShare());
        assertTrue(news.getVote());
        assertEquals(43.5, news.getItemAt(0).getLocation().getLatitude(), 1e-6);
        // The item's share-url is expected to become its first link.
        assertEquals("http://x.example/a", news.getItemAt(0).getLinkAt(0).getUrl());
        assertEquals("Hola mundo!", Language.get("GREETING"));

        List<Category> json = new JsonParser().LoadFromString(JSON);
        assertEquals(1, json.size());
        assertEquals(2, json.get(0).getItemCount());
        assertEquals("No links", json.get(0).getItemAt(1).getTitle());
        assertEquals(-2.1, json.get(0).getItemAt(0).getLocation().getLongitude(), 1e-6);
        assertEquals("Hello", Language.get("GREETING"));
        assertEquals("en", ConfigLanguage.getCurrentLanguage());
        assertEquals(Arrays.asList("es", "en", "eu"), Arrays.asList(ConfigLanguage.getLanguageList()));

        WorkData.LoadFromString(XML);
        assertEquals("Second", WorkData.getItemByCode("b").getTitle());
        assertEquals("n", WorkData.getCategoryByItemCode("c").getId());
        assertEquals("n", WorkData.getCategoryByCode("n").getId());
        // Items keep document order a, b, c. Next of a is b and previous of c is b, and stepping
        // past either end returns null.
        assertEquals("b", WorkData.GetNextItemInCategory("a").getId());
        assertEquals("b", WorkData.GetPrevItemInCategory("c").getId());
        assertNull(WorkData.GetNextItemInCategory("c"));
        assertNull(WorkData.GetPrevItemInCategory("a"));
        assertNull(WorkData.getItemByCode("zzz"));
    }

    /**
     * Builds an event item whose title is its id and whose schedule has a single entry with the
     * given start and expiry, both in dd-MM-yyyy.
     */
    static Item event(String id, String when, String expire) {
        Item item = new Item();
        item.setId(id);
        item.setTitle(id);
        item.setEventDateTime(when);
        ArrayList<com.solronor.CORE.BusinessObjects.EventDate> dates = new ArrayList<com.solronor.CORE.BusinessObjects.EventDate>();
        com.solronor.CORE.BusinessObjects.EventDate date = new com.solronor.CORE.BusinessObjects.EventDate();
        date.setWhen(when);
        date.setExpire(expire);
        dates.add(date);
        item.setEventSchedulingDate(dates);
        return item;
    }

    static List<String> ids(List<Item> items) {
        List<String> out = new ArrayList<String>();
        for (Item item : items) out.add(item.getId());
        return out;
    }

    @Test
    public void eventQueriesAndDateHelperCountDays() {
        Category events = new Category();
        events.addItem(event("past", day(-10), day(-8)));
        events.addItem(event("running", day(-2), day(1)));
        events.addItem(event("soon", day(3), day(3)));
        events.addItem(event("later", day(30), day(31)));

        // With a window of 4, "running" (started 2 days ago, expires tomorrow) and "soon" (in 3
        // days) are included. A window of 3 drops "soon", and 0 returns nothing, even for the
        // running event.
        assertEquals(Arrays.asList("running", "soon"), ids(events.getEventItemsNextDays(4)));
        assertEquals(Arrays.asList("running"), ids(events.getEventItemsNextDays(3)));
        assertEquals(Arrays.asList(), ids(events.getEventItemsNextDays(0)));
        Calendar inThirtyDays = Calendar.getInstance();
        inThirtyDays.add(Calendar.DATE, 30);
        // Calendar.MONTH is zero-based, hence the +1, since getEventItemsForDay takes a 1-based
        // month.
        assertEquals(Arrays.asList("later"), ids(events.getEventItemsForDay(inThirtyDays.get(Calendar.DATE), inThirtyDays.get(Calendar.MONTH) + 1, inThirtyDays.get(Calendar.YEAR))));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 23);
        // From 23:00 yesterday, only events that start later come back. "running" started two days
        // ago and is excluded along with "past".
        assertEquals(Arrays.asList("soon", "later"), ids(events.getEventItemsSinceDate(yesterday.getTime())));

        Date start = DateHelper.convertToDate("28-02-2024");
        Calendar check = Calendar.getInstance();
        check.setTime(start);
        assertEquals(2024, check.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, check.get(Calendar.MONTH));
        assertEquals(28, check.get(Calendar.DATE));
        // convertToDate parses dd-MM-yyyy to local midnight, so the hour is 0.
        assertEquals(0, check.get(Calendar.HOUR_OF_DAY));
        // Both ends are included: the span across the leap day gives three dates, and the middle
        // one matches the 29th.
        List<Date> days = DateHelper.getDaysBetweenDates(start, DateHelper.convertToDate("01-03-2024"));
        assertEquals(3, days.size());
        assertTrue(DateHelper.compareDayDates(days.get(1), DateHelper.convertToDate("29-02-2024")));
        assertFalse(DateHelper.compareDayDates(days.get(1), days.get(2)));

        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(com.solronor.BEC.R.string.today), DateHelper.getRelativeDay(context, day(0)));
        assertEquals(context.getString(com.solronor.BEC.R.string.yesterday), DateHelper.getRelativeDay(context, day(-1)));
        assertEquals(context.getString(com.solronor.BEC.R.string.after_tomorrow), DateHelper.getRelativeDay(context, day(2)));
        // The in_days and days_ago templates carry an XXX placeholder that is replaced by the day
        // count.
        assertEquals(context.getString(com.solronor.BEC.R.string.in_days).replace("XXX", "5"), DateHelper.getRelativeDay(context, day(5)));
        assertEquals(context.getString(com.solronor.BEC.R.string.days_ago).replace("XXX", "4"), DateHelper.getRelativeDay(context, day(-4)));
        // Text that cannot be parsed gives an empty string, not an exception.
        assertEquals("", DateHelper.getRelativeDay(context, "not a date"));

        // Summer time ends today at noon, so tomorrow is 25 hours after today's midnight: still tomorrow.
        TimeZone zone = TimeZone.getDefault();
        // The zone's rule dates come from a GMT+1 calendar. Summer time starts five days ago at
        // midnight and ends today at 12 * 3600000 ms, which is noon.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"));
        Calendar before = (Calendar) now.clone();
        before.add(Calendar.DATE, -5);
        TimeZone.setDefault(new SimpleTimeZone(0, "EndsToday", before.get(Calendar.MONTH), before.get(Calendar.DATE), 0, 0,
                now.get(Calendar.MONTH), now.get(Calendar.DATE), 0, 12 * 3600000));
        try {
            assertEquals(context.getString(com.solronor.BEC.R.string.tomorrow), DateHelper.getRelativeDay(context, day(1)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCalendarCellPaintsItsBackgroundOverItsBounds() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An anonymous subclass calls drawbackground from its initializer block as soon as it is
        // constructed.
        new Cell(new Date(), new Rect(2, 2, 10, 10), 10f) {
            {
                drawbackground(canvas, Color.RED);
            }
        };
        // (5,5) lies inside Rect(2,2,10,10) and turns red. (15,15) lies outside and stays at 0,
        // fully transparent.
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        assertEquals(0, bitmap.getPixel(15, 15));
    }

    @Test
    public void databaseManagerCreatesTheFavouritesTableAndKeepsRows() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "calls.sqlite");
        // Deleting the file makes open create the database and its Favoritos table from scratch.
        file.delete();
        DatabaseManager.open(file.getPath());
        ContentValues row = new ContentValues();
        row.put("category", "Expositores");
        row.put("idFavorito", "1");
        // The apostrophe and ampersand check that the insert, the update and the built query
        // survive quoting characters.
        row.put("name", "O'Brien");
        row.put("pabellon", "P1");
        DatabaseManager.insert("Favoritos", row);
        row.put("name", "O'Brien & Sons");
        DatabaseManager.update("Favoritos", row);
        Cursor rows = DatabaseManager.query(Queries.selectFavoritosByCategory("Expositores"));
        assertTrue(rows.moveToFirst());
        // Column 1 of the favourites query holds the name, which shows the update replaced the
        // inserted value.
        assertEquals("O'Brien & Sons", rows.getString(1));
        rows.close();
        DatabaseManager.execSQL(Queries.deleteFavorito("Expositores", "1"));
        Cursor none = DatabaseManager.getAllRows("Favoritos");
        assertEquals(0, none.getCount());
        none.close();
        DatabaseManager.close();

        // Opening an existing file keeps its tables.
        DatabaseManager.open(file.getPath());
        DatabaseManager.deleteTable("Favoritos");
        DatabaseManager.close();

        Wo0oWDbHelper helper = new Wo0oWDbHelper(RuntimeEnvironment.getApplication());
        // The helper's database name is "solronor_" plus the customer code plus ".sqlite", under
        // Custom.getDataPath().
        String name = "solronor_" + Custom.getCustomerCode() + ".sqlite";
        assertTrue(helper.checkdatabase());
        assertTrue(helper.checkdatabase(Custom.getDataPath(), name));
        assertTrue(helper.checkdatabaseByName(""));
        assertFalse(helper.checkdatabase(Custom.getDataPath(), "other.sqlite"));
        assertFalse(helper.deletedatabase());
        assertFalse(helper.checkdatabase(Custom.getDataPath(), name));
    }

    @Test
    public void textToolsAndHelpers() {
        UnicodeNormalizer normalizer = UnicodeNormalizer.getInstance();
        assertTrue(normalizer.hasNormalizableCharacters("Vi\u1EC7t"));
        assertFalse(normalizer.hasNormalizableCharacters("Viet"));
        // The precomposed letter is split into its base letter with circumflex followed by a
        // combining dot below.
        assertEquals("Vi\u00ea\u0323t", normalizer.normalize("Vi\u1EC7t"));

        Tweet tweet = new Tweet();
        tweet.setText("Visit http://t.example/x #fair with @venue");
        tweet.setUrls(new ArrayList<String>(List.of("http://t.example/x")));
        tweet.setHastags(new ArrayList<String>(List.of("fair")));
        tweet.setUsermentions(new ArrayList<String>(List.of("venue")));
        // URLs, hashtags and mentions listed on the tweet are wrapped in anchors in place. The URL
        // anchor alone gets target='_blank'.
        assertEquals("Visit <a target='_blank' href='http://t.example/x'>http://t.example/x</a>"
                + " <a href='https://twitter.com/#!/search?q=#fair'>#fair</a>"
                + " with <a href='https://twitter.com/#!/@venue'>@venue</a>", tweet.getText());

        Configuration configuration = new Configuration();
        configuration.addDefine("key", "first");
        configuration.addDefine("key", "second");
        // A repeated key keeps its first value, and an unknown key gives an empty string, not
        // null.
        assertEquals("first", configuration.getDefineByKey("key"));
        assertEquals("", configuration.getDefineByKey("missing"));

        // GeoPoint takes microdegrees, so 43500000 and -2250000 become 43.5 and -2.25 in the start
        // coordinates.
        assertEquals("http://maps.google.com/maps?f=d&hl=es&saddr=43.5,-2.25&daddr=40.0,-3.0&ie=UTF8&0&om=0&output=kml",
                GMapsHelper.getRoutingUrlAsKML(new GeoPoint(43500000, -2250000), new GeoPoint(40000000, -3000000)));

        assertEquals(VideoTypes.YouTube, VideoHelper.DetectVideoType("http://www.youtube.com/watch?v=1"));
        assertEquals(VideoTypes.Vimeo, VideoHelper.DetectVideoType("http://player.vimeo.com/video/2"));
        assertNull(VideoHelper.DetectVideoType("http://x.example/v.mp4"));
        // A YouTube watch URL is recognized but not embeddable, while a Vimeo player URL embeds as
        // an iframe.
        assertFalse(VideoHelper.IsEmbedable("http://www.youtube.com/watch?v=1"));
        assertTrue(VideoHelper.EmbedVideo("http://player.vimeo.com/video/2").contains("<iframe"));

        assertTrue(SocialFactory.GetNetwork("twitter") instanceof Twitter);
        // Network names match regardless of case, as "FaceBook" shows. An unknown name gives null.
        assertTrue(SocialFactory.GetNetwork("FaceBook") instanceof Facebook);
        assertNull(SocialFactory.GetNetwork("myspace"));

        // Surrounding spaces are trimmed, '+' becomes a space and %26 becomes '&'.
        assertEquals("a b&c", TextHelper.CleanHttpText(" a+b%26c "));
        assertEquals("", TextHelper.CleanHttpText(""));
        // A stray '%' leaves the whole text as given, '+' included.
        assertEquals("100% a+b", TextHelper.CleanHttpText("100% a+b"));

        // The single quote is doubled inside the SQL literal.
        assertEquals("SELECT COUNT(idFavorito) FROM Favoritos WHERE idFavorito ='it''s' AND category = 'Expositores'",
                Queries.isFavorito("Expositores", "it's"));
    }
}
