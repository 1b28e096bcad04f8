/*
 * Shows one exhibitor's details. onCreate reads the idEmpresa extra. initializeControls binds
 * every row, gives it its translated title and hides it. loadEmpresa then fetches the record
 * through Buscador and reveals only the rows that have data. Related companies in the grouped,
 * represented and presented-by rows open a new instance of this same screen with their own id, so
 * the back button walks back through the chain. The map icon geocodes the joined postal fields and
 * passes the first match to MapBrowserActivity, and a favourite flag shared by loadEmpresa and the
 * star's listener is read from and written to the local database under the category "Expositores".
 */
package com.solronor.BEC.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solronor.BEC.Buscador.Buscador;
import com.solronor.BEC.Buscador.BuscadorItem;
import com.solronor.BEC.Buscador.EmpresaItem;
import com.solronor.BEC.R;
import com.solronor.CORE.Activities.MapBrowserActivity;
import com.solronor.CORE.Database.Queries;
import com.solronor.CORE.Database.Wo0oWDbHelper;
import com.solronor.CORE.Globals.Language;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class EmpresaDetailActivity extends Activity {
	
	/**
	 * Application context, set in onCreate and used for the toast shown when geocoding finds
	 * nothing.
	 */
	Context context;
	/**
	 * Key of the company on screen; it is also the key of its favourite record, together with
	 * category.
	 */
	String idEmpresa;
	/**
	 * Record loaded by loadEmpresa; the map and favourite listeners read its name, location and
	 * postal fields from it.
	 */
	EmpresaItem empresa;
	
	/**
	 * Current favourite state, shown by the star's icon: loaded from the database at the end of
	 * loadEmpresa, flipped on each tap, and set back by addFavorito or removeFavorito when their
	 * write fails.
	 */
	boolean isFavorito;
	
	TextView labelSection;
	ImageView btnBack;
	
    /**
     * Each row below is a layout holding a title and a value; initializeControls hides every row,
     * and loadEmpresa makes one visible only when the record has a value for it.
     */
    LinearLayout layoutLogo;
    ImageView logoView;
    
    LinearLayout layoutNombre;
    TextView titleNombre;
    TextView textNombre;
    
    LinearLayout layoutPabellon;
    TextView titlePabellon;
    TextView textPabellon;
    
    LinearLayout layoutDescripcion;
    TextView titleDescripcion;
    TextView textDescripcion;
    
    RelativeLayout layoutDireccion;
    TextView titleDireccion;
    TextView textDireccion;
    
    LinearLayout layoutLocalidad;
    TextView titleLocalidad;
    TextView textLocalidad;
    
    LinearLayout layoutAptdoCorreos;
    TextView titleAptdoCorreos;
    TextView textAptdoCorreos;
    
    LinearLayout layoutCP;
    TextView titleCP;
    TextView textCP;
    
    LinearLayout layoutProvincia;
    TextView titleProvincia;
    TextView textProvincia;
    
    /**
     * Map icon inside the address row, so it can only be tapped when the address row is shown.
     */
    ImageView imgMap;
    
    LinearLayout layoutPais;
    TextView titlePais;
    TextView textPais;
    
    LinearLayout layoutTelefono;
    TextView titleTelefono;
    TextView textTelefono;
    
    LinearLayout layoutFax;
    TextView titleFax;
    TextView textFax;
    
    LinearLayout layoutEmail;
    TextView titleEmail;
    TextView textEmail;
    
    LinearLayout layoutWeb;
    TextView titleWeb;
    TextView textWeb;
    
    /**
     * For list rows such as this one, the entries are TextViews created in loadEmpresa and
     * appended to the layout itself.
     */
    LinearLayout layoutAgrupadas;
    TextView titleAgrupadas;
    TextView textAgrupadas;
    
    LinearLayout layoutRepresentadas;
    TextView titleRepresentadas;
    TextView textRepresentadas;
    
    LinearLayout layoutPresentadoPor;
    TextView titlePresentadoPor;
    TextView textPresentadoPor;
    
    LinearLayout layoutRepresentante;
    TextView titleRepresentante;
    TextView textRepresentante;
    
    LinearLayout layoutMarcas;
    TextView titleMarcas;
    TextView textMarcas;
    
    LinearLayout layoutProductosEmp;
    TextView titleProductosEmp;
    TextView textProductosEmp;
    
    LinearLayout layoutSuministros;
    TextView titleSuministros;
    TextView textSuministros;
    
    LinearLayout layoutTecnologias;
    TextView titleTecnologias;
    TextView textTecnologias;
    
    ImageView btnFavoritos;
    
    /**
     * Category under which this screen's favourites are checked, stored and deleted.
     */
    String category = "Expositores";
    
    // Click To go Back
 	private OnClickListener OnClickBack= new OnClickListener() {
 		public void onClick(View v) {
 			finish(); // Close the activity to return to parent
 		}
 	};
 	
 	/**
 	 * Geocodes the company's postal fields and, on a hit, opens the map screen at the first result
 	 * with the company name as title and an empty subtitle and item id; on a miss it shows a short
 	 * toast.
 	 */
 	private OnClickListener OnClickMap = new OnClickListener() {
 		public void onClick(View v) {
 			// Returns null when nothing matches or when the lookup throws IOException, which
 			// decides between the map and the toast.
 			Address address = getAddress(getApplicationContext());
 			if (address != null) {
 				Intent itt = new Intent();
 	   	    	// Coordinates travel as floats, converted from the double through its decimal
 	   	    	// text: 40.4168 becomes "40.4168" and then 40.4168f, dropping any precision a
 	   	    	// float cannot hold.
 	   	    	itt.putExtra("Latitude", Float.parseFloat(Double.toString(address.getLatitude())));
 	   	    	itt.putExtra("Longitude", Float.parseFloat(Double.toString(address.getLongitude())));
 	   	    	itt.putExtra("Titulo", empresa.getNombre());
 	   	    	itt.putExtra("Subtitulo", "");
 	   	    	itt.putExtra("ItemId", "");
 	   	    	itt.setClass(EmpresaDetailActivity.this, MapBrowserActivity.class);
 	   	   		// Started with request code 1.
 	   	   		startActivityForResult(itt, 1);
 			}
 			else Toast.makeText(context, "No se ha encontrado la direcci\u00dbn", Toast.LENGTH_SHORT).show();
 		}
 	};
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  	
        setContentView(R.layout.empresa_detail);
        // The launching intent must carry an idEmpresa string in its extras; every launcher in
        // this class puts it there through a Bundle.
        idEmpresa = getIntent().getExtras().getString("idEmpresa");
        context = getApplicationContext();
        initializeControls();
        loadEmpresa();
    }
    
    /**
     * Binds every view, sets each title from Language, hides every detail row, and wires the back,
     * map and favourite listeners; it reads no company data, so it can run before empresa is
     * loaded.
     */
    public void initializeControls() {
    	labelSection = (TextView) findViewById(R.id.LblSection);
    	labelSection.setText(Language.get("EXPOSITORES"));
    	
    	btnBack = (ImageView) findViewById(R.id.BtnExpositorBack);
    	btnBack.setOnClickListener(OnClickBack);
    	
    	layoutLogo = (LinearLayout) findViewById(R.id.layoutLogo);
    	// Stays hidden unless the logo thread in loadEmpresa decodes an image.
    	layoutLogo.setVisibility(View.GONE);
    	logoView = (ImageView) findViewById(R.id.logo);
    
    	layoutNombre = (LinearLayout) findViewById(R.id.layoutNombre);
    	layoutNombre.setVisibility(View.GONE);
    	titleNombre = (TextView) findViewById(R.id.nombreTitle);
    	titleNombre.setText(Language.get("NOMBRE"));
        textNombre = (TextView) findViewById(R.id.nombre);
        
        layoutPabellon = (LinearLayout) findViewById(R.id.layoutPabellon);
        layoutPabellon.setVisibility(View.GONE);
    	titlePabellon = (TextView) findViewById(R.id.pabellonTitle);
    	titlePabellon.setText(Language.get("PABELLON"));
        textPabellon = (TextView) findViewById(R.id.pabellon);
        
        layoutDescripcion = (LinearLayout) findViewById(R.id.layoutDescripcion);
        layoutDescripcion.setVisibility(View.GONE);
    	titleDescripcion = (TextView) findViewById(R.id.descripcionTitle);
    	titleDescripcion.setText(Language.get("DESCRIPCION"));
        textDescripcion = (TextView) findViewById(R.id.descripcion);
        
        layoutDireccion = (RelativeLayout) findViewById(R.id.layoutDireccion);
        layoutDireccion.setVisibility(View.GONE);
    	titleDireccion = (TextView) findViewById(R.id.direccionTitle);
    	titleDireccion.setText(Language.get("DIRECCION"));
        textDireccion = (TextView) findViewById(R.id.direccion);
        imgMap = (ImageView) findViewById(R.id.BtnMapImg);
        // The map listener hangs on the icon in the address row, not on the address text.
        imgMap.setOnClickListener(OnClickMap);
        
        layoutLocalidad = (LinearLayout) findViewById(R.id.layoutLocalidad);
        layoutLocalidad.setVisibility(View.GONE);
    	titleLocalidad = (TextView) findViewById(R.id.localidadTitle);
    	titleLocalidad.setText(Language.get("LOCALIDAD"));
        textLocalidad = (TextView) findViewById(R.id.localidad);
        
        layoutAptdoCorreos = (LinearLayout) findViewById(R.id.layoutAptdo);
        layoutAptdoCorreos.setVisibility(View.GONE);
    	titleAptdoCorreos = (TextView) findViewById(R.id.aptdoTitle);
    	titleAptdoCorreos.setText(Language.get("APCORREOS"));
        textAptdoCorreos = (TextView) findViewById(R.id.aptdo);
        
        layoutCP = (LinearLayout) findViewById(R.id.layoutCP);
        layoutCP.setVisibility(View.GONE);
    	titleCP = (TextView) findViewById(R.id.CPTitle);
    	titleCP.setText(Language.get("CP"));
        textCP = (TextView) findViewById(R.id.cp);
        
        layoutProvincia = (LinearLayout) findViewById(R.id.layoutProvincia);
        layoutProvincia.setVisibility(View.GONE);
    	titleProvincia = (TextView) findViewById(R.id.provinciaTitle);
    	titleProvincia.setText(Language.get("PROVINCIA"));
        textProvincia = (TextView) findViewById(R.id.provincia);
        
        layoutPais = (LinearLayout) findViewById(R.id.layoutPais);
        layoutPais.setVisibility(View.GONE);
    	titlePais = (TextView) findViewById(R.id.paisTitle);
    	titlePais.setText(Language.get("PAIS"));
        textPais = (TextView) findViewById(R.id.pais);
        
        layoutTelefono = (LinearLayout) findViewById(R.id.layoutTelefono);
        layoutTelefono.setVisibility(View.GONE);
    	titleTelefono = (TextView) findViewById(R.id.telefonoTitle);
    	titleTelefono.setText(Language.get("TELEFONO"));
        textTelefono = (TextView) findViewById(R.id.telefono);
        
        layoutFax = (LinearLayout) findViewById(R.id.layoutFax);
        layoutFax.setVisibility(View.GONE);
    	titleFax = (TextView) findViewById(R.id.faxTitle);
    	titleFax.setText(Language.get("FAX"));
        textFax = (TextView) findViewById(R.id.fax);
        
        layoutEmail = (LinearLayout) findViewById(R.id.layoutEmail);
        layoutEmail.setVisibility(View.GONE);
    	titleEmail = (TextView) findViewById(R.id.emailTitle);
    	titleEmail.setText(Language.get("EMAIL"));
        textEmail = (TextView) findViewById(R.id.email);
        
        layoutWeb = (LinearLayout) findViewById(R.id.layoutWeb);
        layoutWeb.setVisibility(View.GONE);
    	titleWeb = (TextView) findViewById(R.id.webTitle);
    	titleWeb.setText(Language.get("WEB"));
        textWeb = (TextView) findViewById(R.id.web);
        
        layoutAgrupadas = (LinearLayout) findViewById(R.id.layoutAgrupadas);
        layoutAgrupadas.setVisibility(View.GONE);
    	titleAgrupadas = (TextView) findViewById(R.id.agrupadasTitle);
    	titleAgrupadas.setText(Language.get("EMPRESASAGRU"));
        
        layoutRepresentadas = (LinearLayout) findViewById(R.id.layoutRepresentadas);
        layoutRepresentadas.setVisibility(View.GONE);
    	titleRepresentadas = (TextView) findViewById(R.id.representadasTitle);
    	titleRepresentadas.setText(Language.get("EMPREPRESEN"));
        
        layoutPresentadoPor = (LinearLayout) findViewById(R.id.layoutPresentadoPor);
        layoutPresentadoPor.setVisibility(View.GONE);
    	titlePresentadoPor = (TextView) findViewById(R.id.presentadoPorTitle);
    	titlePresentadoPor.setText(Language.get("PRESENTADOPOR"));
        textPresentadoPor = (TextView) findViewById(R.id.presentadoPor);
        
        layoutRepresentante = (LinearLayout) findViewById(R.id.layoutRepresentante);
        layoutRepresentante.setVisibility(View.GONE);
    	titleRepresentante = (TextView) findViewById(R.id.representanteTitle);
    	titleRepresentante.setText(Language.get("REPRESENTANTE"));
        
        layoutMarcas = (LinearLayout) findViewById(R.id.layoutMarcas);
        layoutMarcas.setVisibility(View.GONE);
    	titleMarcas = (TextView) findViewById(R.id.marcasTitle);
    	titleMarcas.setText(Language.get("MARCAS"));
        
        layoutProductosEmp = (LinearLayout) findViewById(R.id.layoutProductosEmp);
        layoutProductosEmp.setVisibility(View.GONE);
    	titleProductosEmp = (TextView) findViewById(R.id.productosEmpTitle);
    	titleProductosEmp.setText(Language.get("PRODUCTOS"));
        
        layoutSuministros = (LinearLayout) findViewById(R.id.layoutSuministros);
        layoutSuministros.setVisibility(View.GONE);
    	titleSuministros = (TextView) findViewById(R.id.suministrosTitle);
    	titleSuministros.setText(Language.get("SUMINISTROS"));
    	
    	layoutTecnologias = (LinearLayout) findViewById(R.id.layoutTecnologias);
    	layoutTecnologias.setVisibility(View.GONE);
    	titleTecnologias = (TextView) findViewById(R.id.tecnologiasTitle);
    	titleTecnologias.setText(Language.get("TECNOLOGIAS"));
    	
    	btnFavoritos = (ImageView) findViewById(R.id.Favoritos);
        // Each tap writes to the database at once and then redraws the icon from the resulting
        // flag.
        btnFavoritos.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// The flag is flipped before the write so that a failed add or remove can set it
            	// back. For example, false becomes true, addFavorito throws, the flag returns to
            	// false, and the icon drawn below stays unpressed.
            	isFavorito = !isFavorito;
            	if(isFavorito){
            		// Stores the company's name and location text along with category and id.
            		addFavorito(category, idEmpresa, empresa.getNombre(), empresa.getUbicacion());
            	}
            	else{
            		removeFavorito(category, idEmpresa);
            	}
            	// Drawn after any rollback, so the icon always matches the flag: pressed when the
            	// company is a favourite, plain otherwise.
            	btnFavoritos.setImageDrawable(getResources().getDrawable(isFavorito ? R.drawable.favoritos_pressed : R.drawable.favoritos));
            }
        });
    }
    
    /**
     * Looks up the company by id and fills the rows. A text row is shown only when its value is
     * non-null and non-empty, and a list row only when its array has at least one element, so a
     * company with nothing but a name shows just the name row. It ends by reading the favourite
     * flag and drawing the star.
     */
    private void loadEmpresa() {
        // Every row below reads from this one record.
        empresa = Buscador.searchEmpresa(idEmpresa);
        
        if(empresa.getImagenUrl() != null && empresa.getImagenUrl().length() > 0) {
        	// The logo is fetched on a thread of its own, as the platform refuses network access
        	// on the main thread, and shown from the UI thread; on failure the logo row simply
        	// stays hidden.
        	new Thread(new Runnable() { public void run() {
			try {	   
	        	URL url = new URL(empresa.getImagenUrl());
	        	InputStream is = url.openConnection().getInputStream();
	        	// decodeStream returns null when the bytes cannot be decoded as an image; the null
	        	// check below then leaves the logo row hidden.
	        	final Bitmap bmp = BitmapFactory.decodeStream(is);
	        	is.close();
				if (bmp != null) runOnUiThread(new Runnable() { public void run() {
					logoView.setImageBitmap(bmp);
					layoutLogo.setVisibility(View.VISIBLE);
				}});
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (Exception ex){
	        	// Other exceptions, such as one thrown while decoding, are logged with their
	        	// message; String.valueOf turns a null message into the text "null" so Log.d
	        	// always receives a string.
	        	Log.d("Cargando imagen de la empresa", String.valueOf(ex.getMessage()));
	        }
        	}}).start();
		}
        if(empresa.getNombre() != null && empresa.getNombre().length() > 0) {
        	layoutNombre.setVisibility(View.VISIBLE);
        	textNombre.setText(empresa.getNombre());
        }
        if(empresa.getUbicacion() != null && empresa.getUbicacion().length() > 0) {
        	layoutPabellon.setVisibility(View.VISIBLE);
        	textPabellon.setText(empresa.getUbicacion());
        }	
        if(empresa.getDescripcion() != null && empresa.getDescripcion().length() > 0) {
        	layoutDescripcion.setVisibility(View.VISIBLE);
        	textDescripcion.setText(empresa.getDescripcion());
        }	
        if(empresa.getDireccion() != null && empresa.getDireccion().length() > 0) {
        	layoutDireccion.setVisibility(View.VISIBLE);
        	textDireccion.setText(empresa.getDireccion());
        }	
        if(empresa.getLocalidad() != null && empresa.getLocalidad().length() > 0) {
        	layoutLocalidad.setVisibility(View.VISIBLE);
        	textLocalidad.setText(empresa.getLocalidad());
        }	
        if(empresa.getAptdoCorreos() != null && empresa.getAptdoCorreos().length() > 0) {
        	layoutAptdoCorreos.setVisibility(View.VISIBLE);
        	textAptdoCorreos.setText(empresa.getAptdoCorreos());
        }	
        if(empresa.getCp() != null && empresa.getCp().length() > 0) {
        	layoutCP.setVisibility(View.VISIBLE);
        	textCP.setText(empresa.getCp());
        }	
        if(empresa.getProvincia() != null && empresa.getProvincia().length() > 0) {
        	layoutProvincia.setVisibility(View.VISIBLE);
        	textProvincia.setText(empresa.getProvincia());
        }	
        if(empresa.getPais() != null && empresa.getPais().length() > 0) {
        	layoutPais.setVisibility(View.VISIBLE);
        	textPais.setText(empresa.getPais());
        }	
        if(empresa.getTelefono() != null && empresa.getTelefono().length() > 0) {
        	layoutTelefono.setVisibility(View.VISIBLE);
        	textTelefono.setText(empresa.getTelefono());
        }	
        if(empresa.getFax() != null && empresa.getFax().length() > 0) {
        	layoutFax.setVisibility(View.VISIBLE);
        	textFax.setText(empresa.getFax());
        }	
        if(empresa.getEmail() != null && empresa.getEmail().length() > 0) {
        	layoutEmail.setVisibility(View.VISIBLE);
        	textEmail.setText(empresa.getEmail());
        }	
        if(empresa.getWeb() != null && empresa.getWeb().length() > 0) {
        	layoutWeb.setVisibility(View.VISIBLE);
        	textWeb.setText(empresa.getWeb());
        }	
        // Each grouped company becomes a TextView styled as a link that opens this same screen for
        // its id. Three grouped companies add three rows, and each tap starts its own detail
        // screen on top of this one.
        if(empresa.getEmpresasAgrupadas() != null && empresa.getEmpresasAgrupadas().length > 0) {
        	layoutAgrupadas.setVisibility(View.VISIBLE);
        	for(int i = 0; i < empresa.getEmpresasAgrupadas().length; i++){
	        	// Declared final so that the listener created in this pass captures this item's
	        	// id.
	        	final BuscadorItem empAgrupada = empresa.getEmpresasAgrupadas()[i];
        		TextView empresaText = new TextView(this);
        		empresaText.setText(empAgrupada.getNombre());
        		empresaText.setFocusable(true);
        		empresaText.setTextAppearance(this, R.style.Links);
        		empresaText.setFocusableInTouchMode(true);
        		// Full parent width, so the tappable area spans the whole row.
        		empresaText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      	        empresaText.setOnClickListener(new OnClickListener() {
      		        public void onClick(View v) {
      		        	Intent itt = new Intent(EmpresaDetailActivity.this, EmpresaDetailActivity.class);
   		      	    	Bundle bundle = new Bundle();
   		      	    	bundle.putString("idEmpresa", empAgrupada.getId());
   		      	    	itt.putExtras(bundle);
   		      	    	startActivity(itt);
      		        }
      		    });
      	        layoutAgrupadas.addView(empresaText);
      	     }
        }
        // Represented companies open this screen the same way, but look like links through an
        // underline span instead of the Links style.
        if(empresa.getEmpresasRepresentadas() != null && empresa.getEmpresasRepresentadas().length > 0) {
        	layoutRepresentadas.setVisibility(View.VISIBLE);
        	for(int i = 0; i < empresa.getEmpresasRepresentadas().length; i++){
	        	final BuscadorItem empRepresentada = empresa.getEmpresasRepresentadas()[i];
        		TextView empresaText = new TextView(this);
        		SpannableString mySpannableString = new SpannableString(empRepresentada.getNombre());
        		// The span runs from 0 to length, covering the whole name: for a five-letter name
        		// that is indices 0 to 5.
        		mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
        		empresaText.setText(mySpannableString);
        		empresaText.setFocusable(true);
        		empresaText.setFocusableInTouchMode(true);
        		empresaText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      	        empresaText.setOnClickListener(new OnClickListener() {
      		        public void onClick(View v) {
      		        	Intent itt = new Intent(EmpresaDetailActivity.this, EmpresaDetailActivity.class);
   		      	    	Bundle bundle = new Bundle();
   		      	    	bundle.putString("idEmpresa", empRepresentada.getId());
   		      	    	itt.putExtras(bundle);
   		      	    	startActivity(itt);
      		        }
      		    });
      	        layoutRepresentadas.addView(empresaText);
      	     }
        }
        // Shown only when a presenter exists and its name is non-empty; the tap reads its id from
        // the same item.
        if(empresa.getPresentadoPor() != null && empresa.getPresentadoPor().getNombre().length() > 0) {
        	layoutPresentadoPor.setVisibility(View.VISIBLE);
        	SpannableString mySpannableString = new SpannableString(empresa.getPresentadoPor().getNombre());
    		mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
    		textPresentadoPor.setText(mySpannableString);
    		textPresentadoPor.setFocusable(true);
    		textPresentadoPor.setFocusableInTouchMode(true);
    		textPresentadoPor.setOnClickListener(new OnClickListener() {
		        public void onClick(View v) {
		        	Intent itt = new Intent(EmpresaDetailActivity.this, EmpresaDetailActivity.class);
        	    	Bundle bundle = new Bundle();
        	    	bundle.putString("idEmpresa", empresa.getPresentadoPor().getId());
        	    	itt.putExtras(bundle);
        	    	startActivity(itt);
		        }
		    });
        }
        // Representatives are plain strings, one TextView each, with no click action.
        if(empresa.getRepresentante() != null && empresa.getRepresentante().length > 0) {
        	layoutRepresentante.setVisibility(View.VISIBLE);
        	for(int i = 0; i < empresa.getRepresentante().length; i++){
        		String representante = empresa.getRepresentante()[i];
        		TextView empresaText = new TextView(this);
        		empresaText.setText(representante);
        		empresaText.setFocusable(true);
        		empresaText.setFocusableInTouchMode(true);
        		empresaText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      	        layoutRepresentante.addView(empresaText);
      	     }
        }
        // Brands, products, supplies and technologies all follow one pattern: one plain, focusable
        // TextView per item showing its name, with no click action.
        if(empresa.getMarcas() != null && empresa.getMarcas().length > 0) {
        	layoutMarcas.setVisibility(View.VISIBLE);
        	for(int i = 0; i < empresa.getMarcas().length; i++){
        		BuscadorItem marcas = empresa.getMarcas()[i];
        		TextView marcaText = new TextView(this);
        		marcaText.setText(marcas.getNombre());
        		marcaText.setFocusable(true);
        		marcaText.setFocusableInTouchMode(true);
        		marcaText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      	        layoutMarcas.addView(marcaText);
      	     }
        }
        if(empresa.getProductosEmp() != null && empresa.getProductosEmp().length > 0) {
        	layoutProductosEmp.setVisibility(View.VISIBLE);
	        for(int i = 0; i < empresa.getProductosEmp().length; i++){
	        	BuscadorItem productos = empresa.getProductosEmp()[i];
	        	TextView productosText = new TextView(this);
	        	productosText.setText(productos.getNombre());
	        	productosText.setFocusable(true);
	        	productosText.setFocusableInTouchMode(true);
	        	productosText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        	layoutProductosEmp.addView(productosText);
	        }
        }
        if(empresa.getSuministros() != null && empresa.getSuministros().length > 0) {
        	layoutSuministros.setVisibility(View.VISIBLE);
	        for(int i = 0; i < empresa.getSuministros().length; i++){
	        	BuscadorItem suministros = empresa.getSuministros()[i];
	        	TextView suministrosText = new TextView(this);
	        	suministrosText.setText(suministros.getNombre());
	        	suministrosText.setFocusable(true);
	        	suministrosText.setFocusableInTouchMode(true);
	        	suministrosText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        	layoutSuministros.addView(suministrosText);
	        }
        }
        if(empresa.getTecnologias() != null && empresa.getTecnologias().length > 0) {
        	layoutTecnologias.setVisibility(View.VISIBLE);
	        for(int i = 0; i < empresa.getTecnologias().length; i++){
	        	BuscadorItem tecnologias = empresa.getTecnologias()[i];
	        	TextView tecnologiasText = new TextView(this);
	        	tecnologiasText.setText(tecnologias.getNombre());
	        	tecnologiasText.setFocusable(true);
	        	tecnologiasText.setFocusableInTouchMode(true);
	        	tecnologiasText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        	layoutTecnologias.addView(tecnologiasText);
	        }
        }
        
        // Read last, so the star reflects the stored state each time the screen is created.
        isFavorito = isFavorito(category, idEmpresa);
	    Drawable favoritos = getResources().getDrawable(((isFavorito) ? R.drawable.favoritos_pressed : R.drawable.favoritos));
        btnFavoritos.setImageDrawable(favoritos);
    }
    
    /**
     * Joins direccion, cp, localidad, provincia and pais with commas into one query and asks a
     * Geocoder using the Spanish locale for up to ten matches. It returns the first match, or null
     * when there are none or an IOException is thrown.
     */
    public Address getAddress(Context context) {
    	Locale spanish = new Locale("es", "ES");
        Geocoder geoCoder = new Geocoder(context, spanish);
        Address punto = null;
        // Five fields give four commas; an empty field leaves two commas side by side in the
        // query.
        String address = empresa.getDireccion() + "," + empresa.getCp() + "," + empresa.getLocalidad() + "," + empresa.getProvincia() + "," + empresa.getPais();
        try {
            List<Address> addresses = geoCoder.getFromLocationName(address, 10);
            // Only the first of the up to ten matches is used.
            if (addresses.size() > 0) {
                punto = addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return punto;
    }
    
    /**
     * Opens a helper for this one query. It returns true when the first column of the first row
     * holds anything other than "0", and false for "0", for an empty result, or when the helper
     * throws IOException.
     */
    public boolean isFavorito(String categoria, String idEmpresa){
		boolean favorito = false;
		try {
			Wo0oWDbHelper database = new Wo0oWDbHelper(this);
    		// Queries builds the statement from category and id, the same pair used by insert and
    		// delete.
    		Cursor c = database.ExecuteSelect(Queries.isFavorito(categoria, idEmpresa));
    		// first column holds "0" when the item is not a favourite
        	if (c.moveToFirst()) {
        		if(c.getString(0).equals("0")) favorito = false;
        		else favorito = true;
        	}
        	c.close();
        	database.close();
		} catch (IOException e) { e.printStackTrace(); }
		return favorito;
	}
	
	/**
	 * Opens, writes and closes its own database helper per call; an IOException is printed, the
	 * favourite is not stored and the flag goes back, so the button keeps its icon.
	 */
	public void addFavorito(String categoria, String idEmpresa, String nombre, String pabellon){
		try {
			Wo0oWDbHelper database = new Wo0oWDbHelper(this);
			database.ExecuteQuery(Queries.insertFavorito(categoria, idEmpresa, nombre, pabellon));
			database.close();
		} catch (IOException e) {
			e.printStackTrace();
			isFavorito = false;
		}
	}
	
	/**
	 * Mirrors addFavorito: one helper per call, and a failure is printed and puts the flag back.
	 */
	public void removeFavorito(String categoria, String idEmpresa){
		try {
			Wo0oWDbHelper database = new Wo0oWDbHelper(this);
			database.ExecuteQuery(Queries.deleteFavorito(categoria, idEmpresa));
			database.close();
		} catch (IOException e) {
			e.printStackTrace();
			isFavorito = true;
		}
	}
}
