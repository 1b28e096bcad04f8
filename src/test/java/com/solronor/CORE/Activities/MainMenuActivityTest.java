/*
 * Robolectric tests that drive MainMenuActivity through TestSupport: each test opens a tab by
 * category, taps rows of that tab's list, and checks the rows shown and the intents started.
 * Tapping a menu row refills the same ListView in place, so a test keeps one list reference and
 * reads it again after every tap. titles reads row labels whatever row type the adapter holds,
 * while cellIndex and touchCell turn a date into a touch on the calendar grid. Tests that change
 * shared state restore it before they end: Custom's settings in a finally block, the proxy port
 * system property after use.
 */
package com.solronor.CORE.Activities;

import static com.solronor.TestSupport.idle;
import static com.solronor.TestSupport.startedClass;
import static com.solronor.TestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solronor.BEC.Activities.BuscadorActivity;
import com.solronor.BEC.Activities.EmpresaDetailActivity;
import com.solronor.BEC.R;
import com.solronor.CORE.BusinessObjects.FavoritoItem;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.Controls.Calendar.CalendarView;
import com.solronor.CORE.Controls.wheel.WheelView;
import com.solronor.CORE.Database.Queries;
import com.solronor.CORE.Database.Wo0oWDbHelper;
import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.BEC.Buscador.BuscadorItem;
import com.solronor.TestSupport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest extends TestSupport.WithServices {

    /**
     * Builds one label per adapter row: the title for an Item, the name for a BuscadorItem, and
     * otherwise a cast to FavoritoItem, so any other row type throws ClassCastException. It takes
     * AdapterView, so it serves ListView and GridView alike.
     */
    static List<String> titles(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            out.add(row instanceof Item ? ((Item) row).getTitle()
                    : row instanceof BuscadorItem ? ((BuscadorItem) row).getNombre() : ((FavoritoItem) row).getName());
        }
        return out;
    }

    @Test
    public void newsTabListsTheNewsAndOpensTwitter() {
        MainMenuActivity screen = TestSupport.openTab("news", R.id.NewsList);
        ListView list = (ListView) screen.findViewById(R.id.NewsList);
        // The news tab opens on a two-row menu whose labels are the localized strings, not the
        // news items.
        assertEquals(List.of(Language.get("NEWS"), Language.get("TWITTER")), titles(list));

        // Row 1, Twitter, does not change the list; it starts the web browser with the tweets URL
        // followed by the account name.
        tapRow(list, 1);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), startedClass(web));
        assertEquals(Custom.getTweetsUrl() + Custom.getTwitterName(), web.getStringExtra("URL"));

        // Row 0 replaces the menu with the news in the same list, so the next tap at index 1 picks
        // the second news item.
        tapRow(list, 0);
        assertEquals(List.of("La feria abre sus puertas", "Nuevo pabellón de innovación"), titles(list));
        tapRow(list, 1);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardNewsActivity.class.getName(), startedClass(card));
        // SelectedItem carries the item's code, here "news-2" for the second row.
        assertEquals("news-2", card.getStringExtra("SelectedItem"));
    }

    @Test
    public void eventsTabListsUpcomingAndTheFullAgenda() {
        MainMenuActivity screen = TestSupport.openTab("events", R.id.EventsList);
        ListView list = (ListView) screen.findViewById(R.id.EventsList);
        // Three menu rows: row 0 lists upcoming events, row 1 filters by date (see the next
        // tests), and row 2 lists the full agenda.
        assertEquals(3, list.getAdapter().getCount());

        tapRow(list, 0);
        assertEquals(List.of("Jornada de maquinaria"), titles(list));
        tapRow(list, 0);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardEventsActivity.class.getName(), startedClass(card));
        assertEquals("event-1", card.getStringExtra("SelectedItem"));

        // Back restores the menu, so index 2 again means the agenda entry.
        screen.onBackPressed();
        tapRow(list, 2);
        assertEquals(List.of("Jornada de maquinaria", "Congreso de energía"), titles(list));
    }

    /** Index of a day's cell in the classic calendar, whose weeks start on Monday. */
    static int cellIndex(Calendar day) {
        // The clone keeps the caller's date untouched while the first of the month is looked up.
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The weekday offset of the 1st from Monday plus the day's own offset. For a month
        // starting on Wednesday, (4 - 2 + 7) % 7 = 2, and the 10th lands at 2 + 9 = 11. A Sunday
        // 1st gives (1 - 2 + 7) % 7 = 6.
        return (first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1;
    }

    static void touchCell(MainMenuActivity screen, CalendarView calendar, Calendar day) {
        android.content.res.Resources res = screen.getResources();
        int index = cellIndex(day);
        // x is the centre of column index % 7 and y the centre of row index / 7. For index 11 that
        // is column 4 (margin + 4.5 widths) and row 1 (top margin + 1.5 heights).
        float x = res.getDimension(R.dimen.cell_margin_left) + (index % 7 + 0.5f) * res.getDimension(R.dimen.cell_width);
        float y = res.getDimension(R.dimen.cell_margin_top) + (index / 7 + 0.5f) * res.getDimension(R.dimen.cell_height);
        // Only ACTION_DOWN is sent; the day checks that follow show that the down event alone
        // selects the cell.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void eventsByDateFollowTheDayChosenInTheCalendar() {
        MainMenuActivity screen = TestSupport.openTab("events", R.id.EventsList);
        ListView list = (ListView) screen.findViewById(R.id.EventsList);
        // Row 1 switches the tab to filtering by date.
        tapRow(list, 1);
        idle();
        CalendarView calendar = (CalendarView) screen.findViewById(R.id.calendar);
        // At the default screen size the filter uses the calendar, and the day wheel stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.FilterLayout).getVisibility());
        assertEquals(View.VISIBLE, calendar.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.day).getVisibility());
        assertEquals(List.of("Jornada de maquinaria"), titles(list));

        // A day of this month with no event: three or more days from today, outside the others.
        Calendar today = Calendar.getInstance();
        Calendar other = (Calendar) today.clone();
        // Takes the first day of the month that passes the test. With today the 15th, day 1 (diff
        // -14) is chosen; with today the 2nd, days 1 to 4 fail and the 5th is chosen.
        for (int day = 1; day <= today.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            int diff = day - today.get(Calendar.DAY_OF_MONTH);
            if (Math.abs(diff) >= 3 && !(diff >= 20 && diff <= 22) && diff > -29) {
                other.set(Calendar.DAY_OF_MONTH, day);
                break;
            }
        }
        touchCell(screen, calendar, other);
        // getDay is the 1-based day of the month.
        assertEquals(other.get(Calendar.DAY_OF_MONTH), calendar.getDay());
        assertEquals(0, list.getAdapter().getCount());
        touchCell(screen, calendar, today);
        assertEquals(List.of("Jornada de maquinaria"), titles(list));

        // Two taps on the right arrow: two months on, nothing is planned.
        android.content.res.Resources res = screen.getResources();
        // The background is drawn centred, so its right edge is at (width + background width) / 2.
        // x sits 2 px inside the right arrow's margin and y 2 px below the arrow's top margin.
        float x = (calendar.getWidth() + res.getDrawable(R.drawable.cal_background2).getMinimumWidth()) / 2f - res.getDimension(R.dimen.arrow_margin) - 2;
        Runnable right = () -> calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, res.getDimension(R.dimen.arrow_top_margin) + 2, 0));
        for (int i = 0; i < 2; i++) {
            right.run();
        }
        // getMonth counts from 0 like Calendar.MONTH and wraps, so November (10) plus two gives 12
        // % 12 = 0, January.
        assertEquals((today.get(Calendar.MONTH) + 2) % 12, calendar.getMonth());
        assertEquals(0, list.getAdapter().getCount());

        // A 31st chosen before a month that has no 31st becomes that month's last day.
        Calendar shown = new java.util.GregorianCalendar(calendar.getYear(), calendar.getMonth(), 1);
        Calendar next = (Calendar) shown.clone();
        // shown and the calendar advance together until shown has 31 days and next does not. From
        // March it stops at once, since April has 30 days. From July it moves once, to August,
        // whose successor September has 30.
        for (next.add(Calendar.MONTH, 1); shown.getActualMaximum(Calendar.DAY_OF_MONTH) < 31 || next.getActualMaximum(Calendar.DAY_OF_MONTH) == 31; next.add(Calendar.MONTH, 1)) {
            right.run();
            shown.add(Calendar.MONTH, 1);
        }
        shown.set(Calendar.DAY_OF_MONTH, 31);
        touchCell(screen, calendar, shown);
        assertEquals(31, calendar.getDay());
        // Moving from the 31st into the shorter month clamps the day to that month's last day, for
        // example August 31 to September 30.
        right.run();
        assertEquals(next.get(Calendar.MONTH), calendar.getMonth());
        assertEquals(next.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.getDay());
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void eventsByDateUseTheWheelsWhenTheCalendarDoesNotFit() {
        MainMenuActivity screen = TestSupport.openTab("events", R.id.EventsList);
        ListView list = (ListView) screen.findViewById(R.id.EventsList);
        tapRow(list, 1);
        assertEquals(View.GONE, screen.findViewById(R.id.calendar).getVisibility());
        WheelView day = (WheelView) screen.findViewById(R.id.day);
        WheelView year = (WheelView) screen.findViewById(R.id.year);
        assertEquals(View.VISIBLE, day.getVisibility());
        // Year item 0 is the current year, so item 10, set below, is ten years on.
        assertEquals(0, year.getCurrentItem());
        // The day wheel's items count from 0, so item day - 1 is today.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1, day.getCurrentItem());
        assertEquals(List.of("Jornada de maquinaria"), titles(list));

        // A drag of one item's height moves the day by one: down to the day before, up to the next.
        idle();
        int before = day.getCurrentItem();
        // The step is -1 unless the wheel is on its first item, so before + step is always a valid
        // item.
        int step = before > 0 ? -1 : 1;
        // A 20 px floor still gives the drag a real distance if the first child has not been
        // measured.
        float itemHeight = Math.max(20, day.getChildAt(0).getHeight());
        day.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // With step -1 the finger moves down by one item height (100 + height) and the wheel goes
        // back a day. No ACTION_UP is sent, so the assertion shows the move alone sets the item.
        day.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100 - step * itemHeight, 0));
        assertEquals(before + step, day.getCurrentItem());

        // Ten years on nothing is planned; the list follows the wheel.
        year.setCurrentItem(10);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void simpleAgendaListsEveryEventAtOnce() throws Exception {
        // The flag is reached by reflection so the finally block can clear it directly, beside the
        // re-initialise with empty settings, and the simple agenda does not carry into other
        // tests.
        java.lang.reflect.Field simple = Custom.class.getDeclaredField("m_UseSimpleAgenda");
        simple.setAccessible(true);
        HashMap<String, String> settings = new HashMap<String, String>();
        settings.put("UseSimpleAgenda", "true");
        Custom.Initialize(settings);
        try {
            Intent intent = new Intent().putExtra("Category", "events");
            // The activity is built directly with the Category extra; setup runs it through
            // create, start and resume.
            MainMenuActivity screen = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.EventsList);
            // With the simple agenda the tab shows all three events at once, with no menu in
            // front.
            assertEquals(List.of("Jornada de maquinaria", "Congreso de energía", "Salón del mueble"), titles(list));
        } finally {
            simple.set(null, false);
            Custom.Initialize(new HashMap<String, String>());
        }
    }

    @Test
    public void mediaTabOpensVideosAndPhotos() {
        MainMenuActivity screen = TestSupport.openTab("media", R.id.MediaList);
        ListView list = (ListView) screen.findViewById(R.id.MediaList);
        List<String> menu = titles(list);
        // Only membership is checked, and rows are later found by label, so the tests do not
        // depend on the menu's order.
        assertTrue(menu.contains(Language.get("VIDEOS")) && menu.contains(Language.get("FOTOS")));

        tapRow(list, menu.indexOf(Language.get("VIDEOS")));
        assertEquals(List.of("Inauguración", "Recorrido por los pabellones"), titles(list));
        tapRow(list, 1);
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardVideosActivity.class.getName(), startedClass(video));
        assertEquals("video-2", video.getStringExtra("SelectedItem"));

        screen.onBackPressed();
        // After back the list holds the menu again, so the photos row is looked up afresh.
        tapRow(list, titles(list).indexOf(Language.get("FOTOS")));
        // Photos appear in a separate GridView, and the media list is hidden meanwhile.
        assertEquals(View.GONE, list.getVisibility());
        GridView grid = (GridView) screen.findViewById(R.id.PhotosList);
        assertEquals(3, grid.getAdapter().getCount());
        tapRow(grid, 2);
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardPhotosActivity.class.getName(), startedClass(photo));
        assertEquals("photo-3", photo.getStringExtra("SelectedItem"));
        idle();
        // Once pending work has run, the grid is laid out with a real height.
        assertTrue(grid.getHeight() > 0);

        // Back shows the media menu, and the grid no longer takes any room under it.
        screen.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(0, grid.getHeight());
    }

    @Test
    public void infoTabOpensTheGenericCard() {
        MainMenuActivity screen = TestSupport.openTab("info", R.id.GenericList);
        ListView list = (ListView) screen.findViewById(R.id.GenericList);
        assertEquals(List.of("Cómo llegar", "Horarios"), titles(list));
        tapRow(list, 0);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardGenericActivity.class.getName(), startedClass(card));
        assertEquals("info-1", card.getStringExtra("SelectedItem"));
    }

    @Test
    public void exhibitorsTabListsFairsAndStoredFavourites() throws Exception {
        // A favourite is written straight to the database before the screen opens, so the
        // favourites entry has one row to list.
        Wo0oWDbHelper database = new Wo0oWDbHelper(org.robolectric.RuntimeEnvironment.getApplication());
        database.ExecuteQuery(Queries.insertFavorito("Expositores", "500", "Acme Tools", "P1"));
        database.close();

        MainMenuActivity screen = TestSupport.openTab("expositor", R.id.FeriasList);
        ListView list = (ListView) screen.findViewById(R.id.FeriasList);
        assertEquals(List.of(Language.get("EXPOSITORES"), Language.get("FAVORITOS")), titles(list));

        tapRow(list, 0);
        assertEquals(List.of("Feria de Maquinaria", "Salón del Mueble"), titles(list));
        tapRow(list, 1);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuscadorActivity.class.getName(), startedClass(search));
        // The second fair opens the search screen with its id, "2".
        assertEquals("2", search.getStringExtra("idFeria"));

        screen.onBackPressed();
        tapRow(list, 1);
        assertEquals(List.of("Acme Tools"), titles(list));
        tapRow(list, 0);
        Intent company = shadowOf(screen).getNextStartedActivity();
        assertEquals(EmpresaDetailActivity.class.getName(), startedClass(company));
        // idEmpresa is the company id stored with the favourite above.
        assertEquals("500", company.getStringExtra("idEmpresa"));
    }

    @Test
    public void backReturnsToTheTabMenuThenLeaves() {
        MainMenuActivity screen = TestSupport.openTab("news", R.id.NewsList);
        ListView list = (ListView) screen.findViewById(R.id.NewsList);
        tapRow(list, 0);
        assertTrue(!TestSupport.isMenu(list));
        // The back button on a sub-list returns to the tab menu without finishing the activity.
        screen.findViewById(R.id.BtnNewsBack).performClick();
        assertTrue(TestSupport.isMenu(list));
        assertTrue(!screen.isFinishing());
        // A full back key press (down, then up) while the menu is shown finishes the activity.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thumbnailsAreDownloadedIntoTheItemsAndShownInTheVideoRows() throws Exception {
        // The downloads wait at a port that takes connections and never answers until the video
        // rows are shown; closing it fails the waiting one, and the rest reach the services.
        java.net.ServerSocket gate = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        // Plain HTTP goes through the proxy at this port, so every download first reaches the
        // gate.
        System.setProperty("http.proxyPort", Integer.toString(gate.getLocalPort()));
        MainMenuActivity screen = TestSupport.openTab("media", R.id.MediaList);
        ListView list = (ListView) screen.findViewById(R.id.MediaList);
        tapRow(list, titles(list).indexOf(Language.get("VIDEOS")));
        idle();
        // The proxy goes back to the test services before the gate closes, so later connections
        // succeed.
        System.setProperty("http.proxyPort", Integer.toString(services.getPort()));
        gate.close();
        // The item comes from WorkData, the same object the screen's rows show.
        Item video = WorkData.getItemByCode("video-1");
        // Waits up to 10 s until the item has a bitmap and the first video row shows that very
        // object.
        assertTrue(TestSupport.waitUntil(10000, () -> video.getBitmap() != null && ((BitmapDrawable) ((ImageView)
                list.getChildAt(0).findViewById(R.id.VideosListImage)).getDrawable()).getBitmap() == video.getBitmap()));
        // The downloaded thumbnail is 32 px wide.
        assertEquals(32, video.getBitmap().getWidth());
    }

    @Test
    public void refreshRebuildsTheTabsOnTheSameTabAndReportsAFailedDownload() throws Exception {
        MainMenuActivity screen = TestSupport.openTab("info", R.id.GenericList);
        // Once the language is English, what the refresh downloads is the English publication.
        Custom.setLanguage("en");
        // The refresh reloads the publication and rebuilds the tabs.
        screen.findViewById(R.id.BtnRefrescoGeneric).performClick();
        // The result of waitUntil is not checked here; the next assertion fails if the English
        // titles never arrive.
        TestSupport.waitUntil(10000, () -> titles((ListView) screen.findViewById(R.id.GenericList)).contains("Getting here"));
        assertEquals(List.of("Getting here", "Opening hours"), titles((ListView) screen.findViewById(R.id.GenericList)));
        // The rebuilt host is still on the info tab.
        assertEquals("Tabinfo", screen.getTabHost().getCurrentTabTag());

        // With the services unreachable, the second refresh fails and reports it in a toast.
        TestSupport.pointAtNothing();
        screen.findViewById(R.id.BtnRefrescoGeneric).performClick();
        TestSupport.waitUntil(10000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Language.get("ERRORCONEXION"), ShadowToast.getTextOfLatestToast());
    }
}
