/*
 * Searches the exhibitors of one fair and lists the companies that match. onCreate reads the fair
 * id and calls initializeControls, which labels every widget through Language, fills the country,
 * province and sector spinners, and chains sector to subsector to product with selection
 * listeners. Both search buttons hand their result list to showResultados, which either shows a
 * toast or fills the list and flips from the form (child 0) to the results (child 1). The back
 * arrow and the back key both go through goBack. Every spinner starts with an "indifferent" entry
 * whose id is the empty string, and selectedId returns that id when nothing is chosen.
 */
package com.solronor.BEC.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.solronor.BEC.Buscador.Buscador;
import com.solronor.BEC.Buscador.BuscadorItem;
import com.solronor.BEC.R;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.ListAdapters.BuscadorItemAdapter;
import com.solronor.CORE.ListAdapters.SpinnerBuscadorItemAdapter;

import java.util.ArrayList;

/**
 * Exhibitor search in one fair (extra "idFeria"): a contextual search by text and an advanced
 * search by name, pavilion, country, province, sector, subsector and product. The results replace
 * the form in the flipper; a tap opens the company.
 */
public class BuscadorActivity extends Activity {

	Context context;
	/**
	 * Every search and the sector list are scoped to this fair.
	 */
	String idFeria;

	ViewFlipper flipper;
	EditText editContextual;
	EditText editRazonSocial;
	EditText editPabellon;
	Spinner comboPais;
	Spinner comboProvincia;
	Spinner comboSector;
	Spinner comboSubsector;
	Spinner comboProducto;
	ListView empresasList;

	// Click To go Back
	private OnClickListener OnClickBack = new OnClickListener() {
		public void onClick(View v) {
			goBack();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buscador);
		// The activity must be started with an "idFeria" string extra.
		idFeria = getIntent().getExtras().getString("idFeria");
		// Used for the no-results toast.
		context = getApplicationContext();
		initializeControls();
	}

	public void initializeControls() {
		((ImageView) findViewById(R.id.BtnExpositorBack)).setOnClickListener(OnClickBack);
		flipper = (ViewFlipper) findViewById(R.id.Flipper);

		((TextView) findViewById(R.id.BusquedaContextualTitle)).setText(Language.get("BUSCONTEXT"));
		editContextual = (EditText) findViewById(R.id.EditContextual);
		Button buttonContextual = (Button) findViewById(R.id.ButtonContextual);
		buttonContextual.setText(Language.get("BUSCAR"));
		buttonContextual.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The text goes as typed, without the trim the advanced fields get.
				showResultados(Buscador.searchByText(idFeria, editContextual.getText().toString()));
			}
		});

		((TextView) findViewById(R.id.BusquedaAvanzadaTitle)).setText(Language.get("BUSAVANZADA"));
		((TextView) findViewById(R.id.TitleRazonSocial)).setText(Language.get("RAZONSOCIAL"));
		editRazonSocial = (EditText) findViewById(R.id.EditRazonSocial);
		((TextView) findViewById(R.id.TitlePabellon)).setText(Language.get("PABELLON"));
		editPabellon = (EditText) findViewById(R.id.EditPabellon);
		((TextView) findViewById(R.id.TitlePais)).setText(Language.get("PAIS"));
		comboPais = (Spinner) findViewById(R.id.ComboPais);
		// Countries and provinces are not asked for per fair, unlike sectors.
		fillCombo(comboPais, Buscador.searchPaises());
		((TextView) findViewById(R.id.TitleProvincia)).setText(Language.get("PROVINCIA"));
		comboProvincia = (Spinner) findViewById(R.id.ComboProvincia);
		fillCombo(comboProvincia, Buscador.searchProvincias());
		((TextView) findViewById(R.id.TitleSector)).setText(Language.get("SECTOR"));
		comboSector = (Spinner) findViewById(R.id.ComboSector);
		fillCombo(comboSector, Buscador.searchSectores(idFeria));
		((TextView) findViewById(R.id.TitleSubsector)).setText(Language.get("SUBSECTOR"));
		comboSubsector = (Spinner) findViewById(R.id.ComboSubsector);
		// Subsector and product hold only the "indifferent" entry until a sector or subsector is
		// chosen.
		fillCombo(comboSubsector, new ArrayList<BuscadorItem>());
		((TextView) findViewById(R.id.TitleProducto)).setText(Language.get("PRODUCTO"));
		comboProducto = (Spinner) findViewById(R.id.ComboProducto);
		fillCombo(comboProducto, new ArrayList<BuscadorItem>());

		// Choosing a sector fills its subsectors, choosing a subsector its products; going back to
		// "indifferent" empties the combo below.
		comboSector.setOnItemSelectedListener(new OnItemSelectedListener() {
			// Also runs for the spinner's first selection after layout. Its empty id just refills
			// the lower combos with their single "indifferent" entry.
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				String idSector = selectedId(comboSector);
				fillCombo(comboSubsector, idSector.length() > 0 ? Buscador.searchSubsectores(idSector) : new ArrayList<BuscadorItem>());
				// Products belong to the old subsector, so they are cleared whenever the subsector
				// list is replaced.
				fillCombo(comboProducto, new ArrayList<BuscadorItem>());
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		comboSubsector.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				String idSubsector = selectedId(comboSubsector);
				fillCombo(comboProducto, idSubsector.length() > 0 ? Buscador.searchProductos(idSubsector) : new ArrayList<BuscadorItem>());
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		Button buttonAvanzada = (Button) findViewById(R.id.ButtonAvanzada);
		buttonAvanzada.setText(Language.get("BUSCAR"));
		buttonAvanzada.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Fields the user left untouched go as empty strings. For example, pavilion "p1"
				// with a sector and country chosen narrows the results to one company.
				showResultados(Buscador.busquedaCombinada(idFeria,
						editRazonSocial.getText().toString().trim(),
						editPabellon.getText().toString().trim(),
						selectedId(comboPais), selectedId(comboProvincia),
						selectedId(comboSector), selectedId(comboSubsector), selectedId(comboProducto)));
			}
		});

		empresasList = (ListView) findViewById(R.id.EmpresasList);
		empresasList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The tapped row's BuscadorItem supplies the id that the detail screen receives as
				// "idEmpresa".
				BuscadorItem empresa = (BuscadorItem) parent.getAdapter().getItem(pos);
				Intent itt = new Intent(BuscadorActivity.this, EmpresaDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("idEmpresa", empresa.getId());
				itt.putExtras(bundle);
				startActivity(itt);
			}
		});
	}

	/** The combo's first entry is "indifferent", with an empty id. */
	private void fillCombo(Spinner combo, ArrayList<BuscadorItem> items) {
		// The list passed in is changed in place: the entry is inserted at index 0 and the results
		// shift down by one. Callers therefore pass lists they own.
		BuscadorItem indiferente = new BuscadorItem();
		indiferente.setId("");
		indiferente.setNombre(Language.get("INDIFERENTE"));
		items.add(0, indiferente);
		combo.setAdapter(new SpinnerBuscadorItemAdapter(this, items));
	}

	private String selectedId(Spinner combo) {
		BuscadorItem item = (BuscadorItem) combo.getSelectedItem();
		// With no selection, the result is the same empty id the "indifferent" entry carries.
		return item == null ? "" : item.getId();
	}

	private void showResultados(ArrayList<BuscadorItem> resultados) {
		// On an empty result the current screen stays as it is, so a results list already shown
		// keeps its old rows.
		if (resultados.isEmpty()) {
			Toast.makeText(context, Language.get("SINREGISTROS"), Toast.LENGTH_SHORT).show();
			return;
		}
		empresasList.setAdapter(new BuscadorItemAdapter(this, resultados));
		// ViewFlipper.showNext wraps from the last child back to the first. Flipping only from the
		// form keeps a repeated search on the results screen.
		if (flipper.getDisplayedChild() == 0)
			flipper.showNext();
	}

	/** From the results back to the form; from the form, closes. */
	private void goBack() {
		// Child 0 is the form, and any higher child is the results.
		if (flipper.getDisplayedChild() > 0)
			flipper.showPrevious();
		else
			finish();
	}

	@Override
	public void onBackPressed() {
		// The back key steps back through the flipper instead of always closing the screen.
		goBack();
	}
}
