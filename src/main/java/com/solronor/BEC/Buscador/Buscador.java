/*
 * Queries a remote fair directory over HTTP and turns its JSON replies into lists of BuscadorItem
 * or into one EmpresaItem. Each public search builds a URL from Custom.getBuscadorUrl() plus a
 * path and query, downloads the body with DownloadTextFile, and passes the text to parseoJson or
 * parseoJsonEmpresa. All members are static: each search stores the last reply text in respuesta,
 * and the list searches also store their result in resultados, so the next call overwrites both.
 * Download and parse failures are printed rather than thrown, and they end as an empty string, a
 * shorter or empty list, or a null or partly filled EmpresaItem.
 */
package com.solronor.BEC.Buscador;

import android.os.Build;

import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.WorkData;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Buscador
{
	private static String urlBuscador = Custom.getBuscadorUrl();	
	/**
	 * Raw body of the most recent download, replaced by every search.
	 */
	private static String respuesta = "";	
	/**
	 * Points at the same list object that was last returned to a caller; each search builds a new
	 * list, so lists already handed out are not changed by later calls.
	 */
	private static ArrayList<BuscadorItem> resultados = null;
	
	
	/** Búsqueda de ferias */
	public static ArrayList<BuscadorItem> searchFerias() 
	{	
		// Top level of the hierarchy that the paths encode: feria/{id}/sectores, then
		// feria/sector/{id}/subsectores, then feria/subsector/{id}/productos.
		String url = Custom.getBuscadorUrl()+"ferias";
		respuesta = DownloadTextFile(url);
        resultados = parseoJson(respuesta);   
              
        return resultados;
	}
	
	/** Búsqueda de subsectores */
	public static ArrayList<BuscadorItem> searchSubsectores(String idSector) 
	{		
		// The id is concatenated into the path as given, without encoding.
		String url = Custom.getBuscadorUrl()+"feria/sector/"+idSector+"/subsectores";
		respuesta = DownloadTextFile(url);
        resultados = parseoJson(respuesta);
        
        return resultados;
	}
	
	/** Búsqueda de productos */
	public static ArrayList<BuscadorItem> searchProductos(String idSubsector) 
	{		
		String url = Custom.getBuscadorUrl()+"feria/subsector/"+idSubsector+"/productos";
		respuesta = DownloadTextFile(url);
        resultados = parseoJson(respuesta);
        
        return resultados;
	}
	
	/** Búsqueda de sectores */
	public static ArrayList<BuscadorItem> searchSectores(String idFeria) 
	{		
		String url = Custom.getBuscadorUrl()+"feria/"+idFeria+"/sectores";
		respuesta = DownloadTextFile(url);
        resultados = parseoJson(respuesta);
        
        return resultados;
	}
	
	
	/** Búsqueda de paises */
	public static ArrayList<BuscadorItem> searchPaises() 
	{		
		String url = Custom.getBuscadorUrl()+"paises";
        // Prints the request URL to standard output before downloading.
        System.out.println(url);
		respuesta = DownloadTextFile(url);
		resultados = parseoJson(respuesta);
        
        return resultados;
	}
	
	
	/** Búsqueda de provincias */
	public static ArrayList<BuscadorItem> searchProvincias() 
	{		
		String url = Custom.getBuscadorUrl()+"provincias";
		respuesta = DownloadTextFile(url);
        resultados = parseoJson(respuesta);
        
        return resultados;
	}
	
	
    /** Búsqueda de Empresa */
    public static EmpresaItem searchEmpresa(String idEmpresa)
    {
        // This reply is a single JSON object rather than an array, so it goes through
        // parseoJsonEmpresa, and the result may be null.
        String url = Custom.getBuscadorUrl()+"feria/empresa/"+idEmpresa;
        respuesta = DownloadTextFile(url);
        EmpresaItem empresa = parseoJsonEmpresa(respuesta);

        return empresa;
    }
	
	
	/**
	 * Búsqueda por texto.
	 ***/	
	public static ArrayList<BuscadorItem> searchByText(String idFeria, String text) 
	{	
		
		// The text is URL-encoded, so a space does not end the request's URL.
		String url = Custom.getBuscadorUrl()+"feria/"+idFeria+"/busquedaContextual?txt="+URLEncoder.encode(text);
		respuesta = DownloadTextFile(url);
        resultados = parseoJson(respuesta);        
        
        return resultados;
	}

	
	public static ArrayList<BuscadorItem> searchBySector(String idFeria, String idSector, String idSubsector, String idProducto) 
	{
		// Only the three classification ids are filled; name, pavilion, country and province go
		// out as empty parameters.
		resultados = busquedaCombinada(idFeria, "", "","","",idSector,idSubsector,idProducto); 
		return resultados;	
	}	
	
	public static ArrayList<BuscadorItem> searchByPaisProvincia(String idFeria, String idPais, String idProvincia) 
	{
		// For example, idFeria "7", idPais "34" and idProvincia "28" give
		// feria/7/busquedaCombinada?rs=&pab=&pais=34&prov=28&sec=&subsec=&prod=.
		resultados = busquedaCombinada(idFeria, "", "",idPais,idProvincia,"","",""); 
		return resultados;
	}
	
	public static ArrayList<BuscadorItem> searchByPabellon(String idFeria, String text) 
	{
		// The pavilion text goes in the pab parameter, which busquedaCombinada URL-encodes.
		resultados = busquedaCombinada(idFeria, "", text,"","","","",""); 
		return resultados;
	}
	
	/**
	 * Every criterion is always sent, and an unused one appears as an empty value; pais, prov,
	 * sec, subsec and prod are appended without encoding.
	 */
	public static ArrayList<BuscadorItem> busquedaCombinada(String idFeria, String nombre, String pabellon, String pais,String provincia, String sector, String subsector, String producto) 
	{		
		
		// Parameters go out in a fixed order, rs, pab, pais, prov, sec, subsec, prod; the typed
		// name and pavilion are URL-encoded.
		String url = Custom.getBuscadorUrl()+"feria/"+idFeria+"/busquedaCombinada?rs=" + URLEncoder.encode(nombre) + "&pab=" + URLEncoder.encode(pabellon) + "&pais=" + pais + "&prov=" + provincia + "&sec=" + sector + "&subsec=" + subsector + "&prod=" + producto;
		respuesta = DownloadTextFile(url);
        resultados = parseoJson(respuesta); 
		        
        return resultados;
	}
	
	/** Descarga el contenido de una url */
	private static String DownloadTextFile(String pUrl) 
	{
		
        String Text = "";
        
		  URL url = null;
		try 
		{
			// A malformed URL prints its stack trace and returns an empty string before any
			// connection is attempted.
			url = new URL(pUrl);
		}
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
			return "";
		}
		    
		  
		  
		try
		{
			
		      URLConnection ucon = url.openConnection();
		      InputStream is;
		      // On API levels above ECLAIR_MR1 the body is read from the URLConnection's stream;
		      // on older levels it comes from WorkData.getHttpInputStream, called with the
		      // original string.
		      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) 	is = ucon.getInputStream();
		      else is = WorkData.getHttpInputStream(pUrl);			      
		      
		      BufferedInputStream bis = new BufferedInputStream(is);
		      // 50 is only the starting capacity; the buffer grows as bytes are appended, so a
		      // body of any length fits.
		      ByteArrayBuffer baf = new ByteArrayBuffer(50);
		      int current = 0;
		      // Reads one byte per call until read returns -1 at end of stream; the
		      // BufferedInputStream serves these single-byte reads from its own buffer.
		      while ((current = bis.read()) != -1) 
		      {
		         baf.append((byte) current);
		      }
		      bis.close();

	        // Convert the Bytes read, and only those, to a String; the directory answers JSON, in UTF-8.
	        Text = new String(baf.toByteArray(), "UTF-8");
	        
	        }
	        catch(Exception ex)
	        {
	        	// Any failure while connecting, reading or decoding discards the partial text, so
	        	// the caller sees an empty string.
	        	ex.printStackTrace();
	        	Text = "";
	        }	 
	        
	        return Text;
	        
	}
	
	/**
	 * Expects a JSON array of objects, each with "nombre" and "id", and returns the items in array
	 * order. Any JSONException stops the loop, and the items added before the failure are still
	 * returned.
	 */
	private static ArrayList<BuscadorItem> parseoJson( String response)
	{
		ArrayList<BuscadorItem> items = new ArrayList<BuscadorItem>();
		BuscadorItem item;
		String nombre;
		String id;
		try {
			if(response != null && response != "")
			{
				// A reply that is not a top-level JSON array throws here, so the returned list is
				// empty.
				JSONArray array = new JSONArray(response);
	
				int elementos = array.length();	
				for(int i=0;i < elementos;i++)
				{
					// For example, with three elements where the second lacks "id", the first item
					// is added, getString throws on the second before its add, and a list of one
					// item is returned.
					item = new BuscadorItem();
					nombre = array.getJSONObject(i).getString("nombre");
					item.setNombre(nombre);
					id = array.getJSONObject(i).getString("id");
					item.setId(id);
					items.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
	
	private static EmpresaItem parseoJsonEmpresa(String response) 
	{
		// Stays null when the response is null, so callers of searchEmpresa get null in that case.
		EmpresaItem _empresa = null;
        JSONObject obj = null;

        if(response != null && response != "")
        {
            try {
                obj = new JSONObject(response);

                // The object is created before any field is read. A JSONException after this point
                // returns a partly filled EmpresaItem: for example, if "idEmpresa" is missing,
                // getString throws at once and an item with no fields set comes back.
                _empresa = new EmpresaItem();
                _empresa.setId(obj.getString("idEmpresa"));
                // optString yields an empty string for a missing key, so none of these fields can
                // end the parse.
                _empresa.setNombre(obj.optString("nombre"));
                _empresa.setDescripcion(obj.optString("descripcion"));
                _empresa.setDireccion(obj.optString("direccion"));
                _empresa.setLocalidad(obj.optString("localidad"));
                _empresa.setAptdoCorreos(obj.optString("aptdoCorreos"));
                _empresa.setCp(obj.optString("cp"));
                _empresa.setProvincia(obj.optString("provincia"));
                _empresa.setPais(obj.optString("pais"));
                _empresa.setTelefono(obj.optString("telefono"));
                _empresa.setFax(obj.optString("fax"));
                _empresa.setEmail(obj.optString("email"));
                _empresa.setWeb(obj.optString("web"));
                _empresa.setUbicacion(obj.optString("ubicacion"));
                _empresa.setImagenUrl(obj.optString("imagen"));
                JSONArray array;

                // The presenter is optional, but when it is present it must carry "id", or the
                // parse stops here.
                JSONObject presentadoPorObject = obj.optJSONObject("presentador");

                if (presentadoPorObject != null) {
                    BuscadorItem presentadoPor = new BuscadorItem();
                    presentadoPor.setId(presentadoPorObject.getString("id"));
                    presentadoPor.setNombre(presentadoPorObject.optString("nombre"));
                    _empresa.setPresentadoPor(presentadoPor);
                }

                // Each list from here on is optional: when its key is absent the setter is not
                // called. An element missing a required key throws, which leaves this list and
                // every later one unset.
                array = obj.optJSONArray("marcas");
                if (array != null) {
                    int numMarcas = array.length();
                    BuscadorItem [] marcas = new BuscadorItem[numMarcas];
                    for (int i = 0; i<numMarcas;++i) {
                        marcas[i] = new BuscadorItem();
                        marcas[i].setNombre(array.getJSONObject(i).getString("nombre"));
                        marcas[i].setId(array.getJSONObject(i).getString("nombre"));
                    }
                    _empresa.setMarcas(marcas);
                }



                // Grouped companies, like the lists after it, are read as id-and-name pairs from
                // "id" and "nombre".
                array = obj.optJSONArray("empresasAgrupadas");
                if (array != null) {
                    int numEmpresasAgrupadas = array.length();
                    BuscadorItem [] empresasAgrupadas = new BuscadorItem[numEmpresasAgrupadas];
                    for (int i = 0; i<numEmpresasAgrupadas;++i) {
                        empresasAgrupadas[i] = new BuscadorItem();
                        String nombre = array.getJSONObject(i).getString("nombre");
                        empresasAgrupadas[i].setNombre(nombre);
                        String id = array.getJSONObject(i).getString("id");
                        empresasAgrupadas[i].setId(id);
                    }
                    _empresa.setEmpresasAgrupadas(empresasAgrupadas);
                }

                array = obj.optJSONArray("empresasRepresentadas");
                if (array != null) {
                    int numEmpresasRepresentadas = array.length();
                    BuscadorItem [] empresasRepresentadas = new BuscadorItem[numEmpresasRepresentadas];
                    for (int i = 0; i<numEmpresasRepresentadas;++i) {
                        empresasRepresentadas[i] = new BuscadorItem();
                        empresasRepresentadas[i].setNombre(array.getJSONObject(i).getString("nombre"));
                        empresasRepresentadas[i].setId(array.getJSONObject(i).getString("id"));
                    }
                    _empresa.setEmpresasRepresentadas(empresasRepresentadas);
                }

                array = obj.optJSONArray("productosEmp");
                if (array != null) {
                    int numProductosEmp = array.length();
                    BuscadorItem [] productosEmp = new BuscadorItem[numProductosEmp];
                    for (int i = 0; i<numProductosEmp;++i) {
                        productosEmp[i] = new BuscadorItem();
                        productosEmp[i].setNombre(array.getJSONObject(i).getString("nombre"));
                        productosEmp[i].setId(array.getJSONObject(i).getString("id"));
                    }
                    _empresa.setProductosEmp(productosEmp);
                }

                array = obj.optJSONArray("suministros");
                if (array != null) {
                    int numSuministros = array.length();
                    BuscadorItem [] suministros = new BuscadorItem[numSuministros];
                    for (int i = 0; i<numSuministros;++i) {
                        suministros[i] = new BuscadorItem();
                        suministros[i].setNombre(array.getJSONObject(i).getString("nombre"));
                        suministros[i].setId(array.getJSONObject(i).getString("id"));
                    }
                    _empresa.setSuministros(suministros);
                }

                array = obj.optJSONArray("tecnologias");
                if (array != null) {
                    int numTecnologias = array.length();
                    BuscadorItem [] tecnologias = new BuscadorItem[numTecnologias];
                    for (int i = 0; i<numTecnologias;++i) {
                        tecnologias[i] = new BuscadorItem();
                        tecnologias[i].setNombre(array.getJSONObject(i).getString("nombre"));
                        tecnologias[i].setId(array.getJSONObject(i).getString("id"));
                    }
                    _empresa.setTecnologias(tecnologias);
                }

                array = obj.optJSONArray("representantes");

                if (array != null) {
                    int numRepresentante = array.length();
                    // Representatives are kept only as their names, in array order.
                    String [] representante = new String[numRepresentante];
                    for (int i = 0; i<numRepresentante;++i) {
                        String nombre = array.getJSONObject(i).getString("nombre");
                        representante[i] = nombre;
                    }
                    _empresa.setRepresentante(representante);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		return _empresa;
	}
}
