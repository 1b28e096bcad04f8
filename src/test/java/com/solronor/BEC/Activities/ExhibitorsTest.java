/*
 * Robolectric tests of the exhibitor search, the company detail screen, the favourites star and
 * the detail screen's map button. They run against the directory data from
 * TestSupport.WithServices. GeocoderAnswer stands in for Geocoder, so a test chooses the addresses
 * returned and can read the last query. The helpers open each activity with its extra through
 * Robolectric.buildActivity(...).setup(), read a spinner's or list's entries as BuscadorItem
 * names, and pick a spinner entry by name.
 */
package com.solronor.BEC.Activities;

import static com.solronor.TestSupport.idle;
import static com.solronor.TestSupport.startedClass;
import static com.solronor.TestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solronor.BEC.Buscador.Buscador;
import com.solronor.BEC.Buscador.BuscadorItem;
import com.solronor.BEC.R;
import com.solronor.CORE.Activities.MainMenuActivity;
import com.solronor.CORE.Activities.MapBrowserActivity;
import com.solronor.CORE.Globals.Language;
import com.solronor.TestSupport;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderAnswer.class)
public class ExhibitorsTest extends TestSupport.WithServices {

    /**
     * Names of the list's rows, in adapter order.
     */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((BuscadorItem) list.getAdapter().getItem(i)).getNombre());
        return out;
    }

    /**
     * Entry 0 is always the "indifferent" entry that fillCombo inserts.
     */
    static List<String> names(Spinner combo) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < combo.getAdapter().getCount(); i++) out.add(((BuscadorItem) combo.getAdapter().getItem(i)).getNombre());
        return out;
    }

    /**
     * Selects by name, then runs idle() so the selection listener has refilled the combos below
     * before the test reads them.
     */
    static void choose(Spinner combo, String name) {
        combo.setSelection(names(combo).indexOf(name));
        idle();
    }

    BuscadorActivity openSearch(String idFeria) {
        // setup() takes the activity through create, start and resume, so initializeControls has
        // already run.
        return Robolectric.buildActivity(BuscadorActivity.class, new Intent().putExtra("idFeria", idFeria)).setup().get();
    }

    EmpresaDetailActivity openCompany(String idEmpresa) {
        return Robolectric.buildActivity(EmpresaDetailActivity.class, new Intent().putExtra("idEmpresa", idEmpresa)).setup().get();
    }

    @Test
    public void searchFindsCompaniesByTextAndByTheAdvancedForm() {
        BuscadorActivity search = openSearch("1");
        Spinner sector = (Spinner) search.findViewById(R.id.ComboSector);
        Spinner subsector = (Spinner) search.findViewById(R.id.ComboSubsector);
        // Countries come from the whole directory; the sectors are those of fair "1".
        assertEquals(List.of(Language.get("INDIFERENTE"), "España", "Francia"), names((Spinner) search.findViewById(R.id.ComboPais)));
        assertEquals(List.of(Language.get("INDIFERENTE"), "Máquina herramienta", "Automatización"), names(sector));
        // Only the "indifferent" entry until a sector is chosen.
        assertEquals(List.of(Language.get("INDIFERENTE")), names(subsector));
        View row = sector.getAdapter().getDropDownView(1, null, sector);
        // Checks the drop-down row's text colour: black.
        assertEquals(Color.BLACK, ((TextView) row.findViewById(R.id.SimpleSpinnerText)).getCurrentTextColor());

        ViewFlipper flipper = (ViewFlipper) search.findViewById(R.id.Flipper);
        ListView results = (ListView) search.findViewById(R.id.EmpresasList);
        ((EditText) search.findViewById(R.id.EditContextual)).setText("acme ROBOTICS");
        search.findViewById(R.id.ButtonContextual).performClick();
        // A match flips to the results, child 1.
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(List.of("Acme Robotics"), names(results));

        // The back arrow returns to the form without finishing the activity.
        search.findViewById(R.id.BtnExpositorBack).performClick();
        assertEquals(0, flipper.getDisplayedChild());
        choose(sector, "Máquina herramienta");
        // Choosing a sector fills its subsectors; choosing a subsector, in turn, fills its
        // products.
        assertEquals(List.of(Language.get("INDIFERENTE"), "Arranque de viruta", "Deformación"), names(subsector));
        choose(subsector, "Arranque de viruta");
        assertEquals(List.of(Language.get("INDIFERENTE"), "Tornos", "Fresadoras"), names((Spinner) search.findViewById(R.id.ComboProducto)));
        choose((Spinner) search.findViewById(R.id.ComboPais), "España");
        ((EditText) search.findViewById(R.id.EditPabellon)).setText("p1");
        search.findViewById(R.id.ButtonAvanzada).performClick();
        // With sector, subsector, country and pavilion combined, only one company is left.
        assertEquals(List.of("Acme Tools"), names(results));

        tapRow(results, 0);
        Intent company = shadowOf(search).getNextStartedActivity();
        assertEquals(EmpresaDetailActivity.class.getName(), startedClass(company));
        // The tapped row's id reaches the detail screen as the "idEmpresa" extra.
        assertEquals("500", company.getStringExtra("idEmpresa"));

        search.onBackPressed();
        assertEquals(0, flipper.getDisplayedChild());
        ((EditText) search.findViewById(R.id.EditContextual)).setText("nobody here");
        search.findViewById(R.id.ButtonContextual).performClick();
        // With no match, the form stays and a toast reports it.
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(Language.get("SINREGISTROS"), ShadowToast.getTextOfLatestToast());
        search.onBackPressed();
        // Back pressed on the form closes the search.
        assertTrue(search.isFinishing());
    }

    @Test
    public void buscadorsOtherSearchesReturnWhatTheDirectoryMatches() {
        // Arguments after the fair are sector "10", subsector "102" and an empty last filter.
        assertEquals("Acme Tools", Buscador.searchBySector("1", "10", "102", "").get(0).getNombre());
        assertEquals(2, Buscador.searchBySector("1", "10", "", "").size());
        assertEquals("Outil de France", Buscador.searchByPaisProvincia("1", "FR", "").get(0).getNombre());
        // Country "ES" with province "48" gives two companies.
        assertEquals(2, Buscador.searchByPaisProvincia("1", "ES", "48").size());
        assertEquals(2, Buscador.searchByPabellon("1", "P1").size());
        // Two words travel whole.
        assertEquals("Acme Tools", Buscador.searchByText("1", "Acme Tools").get(0).getNombre());
        assertEquals(1, Buscador.busquedaCombinada("1", "Acme Tools", "", "", "", "", "", "").size());
    }

    /**
     * Returns null when the row's layout is hidden, otherwise the text shown.
     */
    static String shown(EmpresaDetailActivity detail, int layoutId, int textId) {
        if (detail.findViewById(layoutId).getVisibility() != View.VISIBLE) return null;
        return ((TextView) detail.findViewById(textId)).getText().toString();
    }

    @Test
    public void companyDetailShowsWhatTheCompanyHasAndOpensLinkedCompanies() throws Exception {
        // The platform refuses network access on the main thread: the logo is asked for from another.
        ProxySelector system = ProxySelector.getDefault();
        // Filled from inside the selector below, with the thread that asked for the logo.
        List<Thread> logoAskedFrom = new ArrayList<Thread>();
        // Java's URL connections consult the default ProxySelector for each URI before connecting,
        // so this selector sees the logo request without changing it.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                if (uri.getPath().endsWith("logo-acme.png")) logoAskedFrom.add(Thread.currentThread());
                return system.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
        EmpresaDetailActivity detail;
        try {
            detail = openCompany("500");
            // The logo loads asynchronously, so the test polls for up to 10 s for its row to
            // appear.
            assertTrue(TestSupport.waitUntil(10000, () -> detail.findViewById(R.id.layoutLogo).getVisibility() == View.VISIBLE));
        } finally {
            // Restores the system selector even when the wait fails, so other tests use plain
            // networking.
            ProxySelector.setDefault(system);
        }
        // Exactly one request for the logo.
        assertEquals(1, logoAskedFrom.size());
        // The request came from a thread other than the test's main thread.
        assertNotSame(Thread.currentThread(), logoAskedFrom.get(0));
        assertEquals("Acme Tools", shown(detail, R.id.layoutNombre, R.id.nombre));
        assertEquals("P1", shown(detail, R.id.layoutPabellon, R.id.pabellon));
        assertEquals("Bizkaia", shown(detail, R.id.layoutProvincia, R.id.provincia));
        assertEquals("España", shown(detail, R.id.layoutPais, R.id.pais));
        assertEquals("944000001", shown(detail, R.id.layoutFax, R.id.fax));
        assertEquals(Language.get("PRESENTADOPOR"), ((TextView) detail.findViewById(R.id.presentadoPorTitle)).getText().toString());
        // Two brand rows beyond the layout's first child.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.layoutMarcas)).getChildCount() - 1);
        // 64 px is the width of the logo image served to this test.
        assertEquals(64, ((ImageView) detail.findViewById(R.id.logo)).getDrawable().getIntrinsicWidth());

        ViewGroup grouped = (ViewGroup) detail.findViewById(R.id.layoutAgrupadas);
        // Child 0 is not a company row; child 1 is the first linked company.
        grouped.getChildAt(1).performClick();
        assertEquals("501", shadowOf(detail).getNextStartedActivity().getStringExtra("idEmpresa"));
        ((ViewGroup) detail.findViewById(R.id.layoutRepresentadas)).getChildAt(1).performClick();
        assertEquals("502", shadowOf(detail).getNextStartedActivity().getStringExtra("idEmpresa"));
        detail.findViewById(R.id.presentadoPor).performClick();
        assertEquals("503", shadowOf(detail).getNextStartedActivity().getStringExtra("idEmpresa"));

        EmpresaDetailActivity other = openCompany("502");
        assertEquals("Outil de France", shown(other, R.id.layoutNombre, R.id.nombre));
        // Company "502" has no fax, province, logo or presenter, so each of those rows is hidden.
        assertNull(shown(other, R.id.layoutFax, R.id.fax));
        assertNull(shown(other, R.id.layoutProvincia, R.id.provincia));
        assertEquals(View.GONE, other.findViewById(R.id.layoutLogo).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.layoutPresentadoPor).getVisibility());
    }

    @Test
    public void theStarStoresAndRemovesTheFavourite() {
        EmpresaDetailActivity detail = openCompany("501");
        ImageView star = (ImageView) detail.findViewById(R.id.Favoritos);
        assertEquals(R.drawable.favoritos, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals(R.drawable.favoritos_pressed, shadowOf(star.getDrawable()).getCreatedFromResId());
        // A freshly opened screen for the same company shows the pressed star too, so the
        // favourite outlives the activity.
        assertEquals(R.drawable.favoritos_pressed,
                shadowOf(((ImageView) openCompany("501").findViewById(R.id.Favoritos)).getDrawable()).getCreatedFromResId());

        MainMenuActivity tabs = TestSupport.openTab("expositor", R.id.FeriasList);
        ListView list = (ListView) tabs.findViewById(R.id.FeriasList);
        tapRow(list, 1);
        // The favourite now appears in the favourites tab.
        assertEquals("Acme Robotics", ((com.solronor.CORE.BusinessObjects.FavoritoItem) list.getAdapter().getItem(0)).getName());

        star.performClick();
        // A second tap removes the favourite, seen again on a new screen.
        assertEquals(R.drawable.favoritos, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.favoritos,
                shadowOf(((ImageView) openCompany("501").findViewById(R.id.Favoritos)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theMapButtonGeocodesTheAddress() {
        Address found = new Address(Locale.getDefault());
        found.setLatitude(43.26);
        found.setLongitude(-2.93);
        // The next geocoder query answers with this single address.
        GeocoderAnswer.answer = List.of(found);
        EmpresaDetailActivity detail = openCompany("500");
        detail.findViewById(R.id.BtnMapImg).performClick();
        // The query joins street, postcode, town, province and country with commas.
        assertEquals("Calle Mayor 1,48001,Bilbao,Bizkaia,España", GeocoderAnswer.lastQuery);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapBrowserActivity.class.getName(), startedClass(map));
        // The coordinates travel as float extras.
        assertEquals(43.26f, map.getFloatExtra("Latitude", 0), 1e-5);
        assertEquals("Acme Tools", map.getStringExtra("Titulo"));

        GeocoderAnswer.answer = new ArrayList<Address>();
        detail.findViewById(R.id.BtnMapImg).performClick();
        // An empty answer starts no map and shows a "not found" toast.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se ha encontrado"));
    }
}
