/*
 * Global static text table keyed by uppercase identifiers. loadDefaultTexts seeds it with the
 * built-in default labels, put adds or replaces single entries, and get looks them up. The table
 * is shared by the whole process, so any put is visible to every later get.
 */
package com.solronor.CORE.Globals;

import java.util.Hashtable;

public class Language {
	
	/**
	 * Hashtable rejects null keys and values: put with either null, or get with a null key, throws
	 * NullPointerException.
	 */
	private static Hashtable<String, String> m_Texts = new Hashtable<String, String>();
	
	public static void put (String key, String value) {
		m_Texts.put(key, value);
	}

	public static String get (String key) {
		// Returns null for a key that was never put, so callers must handle a missing label.
		return m_Texts.get(key);
	}
	
	/**
	 * Each put replaces any earlier value under the same key. Calling this after other texts were
	 * loaded therefore resets only the keys listed here, and any other keys keep their earlier
	 * values.
	 */
	public static void loadDefaultTexts() {
	
		m_Texts.put("ACTUALIZAR"             , "Actualizar");
		m_Texts.put("AGENDACOMPLETA"		 , "Agenda Completa");
		m_Texts.put("ANTERIOR"               , "Anterior");
		m_Texts.put("APCORREOS"              , "Apartado de correos.");
		m_Texts.put("APLICAR"                , "Aplicar cambios");
		m_Texts.put("BUSAVANZADA"            , "B\u02d9squeda avanzada");
		m_Texts.put("BUSCAR"                 , "Buscar");
		m_Texts.put("BUSCONTEXT"             , "B\u02d9squeda contextual");
		m_Texts.put("BUSPABELLON"            , "B\u02d9squeda por ubicaci\u00dbn");
		m_Texts.put("BUSQUEDA"               , "B\u02d9squeda");
		m_Texts.put("BUSSECTOR"              , "B\u02d9squeda de sector");
		m_Texts.put("CALENDARIO"             , "Calendario");
		m_Texts.put("CARGANDO"               , "Cargando...");
		m_Texts.put("CATEGORIAS"             , "Categorias");
		m_Texts.put("CONFIGURACION"          , "Configuraci\u00dbn");
		m_Texts.put("CP"                     , "C\u00dbdigo Postal");
		m_Texts.put("DATOSEXPO"              , "Datos del expositor");
		m_Texts.put("DESCRIPCION"            , "Descripci\u00dbn");
		m_Texts.put("DESEASALIR"             , "\u00f8Desea salir de la aplicaci\u00dbn?");
		m_Texts.put("DIRECCION"              , "Direcci\u00dbn");
		m_Texts.put("EMAIL"                  , "Email");
		m_Texts.put("EMPREPRESEN"            , "Empresas representadas");
		m_Texts.put("EMPRESAS"               , "Empresas");
		m_Texts.put("EMPRESASAGRU"           , "Empresas agrupadas");
		m_Texts.put("ERRORCONEXION"          , "No se ha podido conectar");
		m_Texts.put("ERRORGOOGLEMAPS"        , "Es necesario disponer de GoogleMaps");
		m_Texts.put("EVENTO"                 , "Evento");
		m_Texts.put("EXPOSITORES"            , "Expositores");
		m_Texts.put("FAVORITOS"              , "Favoritos");
		m_Texts.put("FAX"                    , "Fax");
		m_Texts.put("FERIAS"                 , "Ferias");
		m_Texts.put("FOTOS"                  , "Im\u00b7genes");
		m_Texts.put("GMNOINSTALADO"          , "GoogleMaps no est\u00b7 instalado");
		m_Texts.put("IDIOMA"                 , "Idioma");
		m_Texts.put("IMAGEN"                 , "Im\u00b7gen");
		// INFORMACION and IMFO map to the same label "Info", so either key can be used.
		m_Texts.put("IMFO"                   , "Info");
		m_Texts.put("INDIFERENTE"            , "Indiferente");
		m_Texts.put("INFORMACION"            , "Info");
		// LANGABBR and LANGLABEL give the code and display name of this set's own language. The
		// LENGUAJE.<code> keys give a display name for each language code, such as LENGUAJE.es.
		m_Texts.put("LANGABBR"               , "es");
		m_Texts.put("LANGLABEL"              , "Castellano");
		m_Texts.put("LENGUAJE.en"            , "Ingl\u00c8s");
		m_Texts.put("LENGUAJE.es"            , "Castellano");
		m_Texts.put("LENGUAJE.eu"            , "Euskera");
		m_Texts.put("LOCALIDAD"              , "Localidad");
		m_Texts.put("LOCALIZACION"           , "B\u02d9squeda por localizaci\u00dbn");
		m_Texts.put("MARCAS"                 , "Marcas");
		m_Texts.put("MASINFO"                , "M\u00b7s informaci\u00dbn:");
		m_Texts.put("MULTIMEDIA"             , "Multimedia");
		m_Texts.put("NEWS"					 , "newsVenue");
		m_Texts.put("NOCARGAIDIOMA"          , "No se ha podido cargar el idioma");
		m_Texts.put("NOEVENTOS"              , "No existen eventos el d\u00cca seleccionado");
		m_Texts.put("NOMBRE"				, "Nombre");
		m_Texts.put("NOTICIA"               , "Noticia");
		m_Texts.put("NOTICIAS"              , "Noticias");
		m_Texts.put("PABELLON"              , "Pabell\u00dbn");
		m_Texts.put("PAIS"                  , "Pais");
		m_Texts.put("PRESENTADOPOR"         , "Presentado por");
		m_Texts.put("PRODUCTO"              , "Producto");
		m_Texts.put("PRODUCTOS"             , "Productos");
		m_Texts.put("PROVINCIA"             , "Provincia");
		m_Texts.put("PROXIMOSEVENTOS"       , "Proximos Eventos");
		m_Texts.put("RAZONSOCIAL"           , "Raz\u00dbn social");
		m_Texts.put("REMOTEERROR"           , "Se ha producido un error inesperado. Por favor, int\u00c8ntalo de nuevo.");
		m_Texts.put("REPRESENTANTE"			, "Representante");
		m_Texts.put("SALIR"                 , "Salir");
		m_Texts.put("SECTOR"                , "Sector");
		m_Texts.put("SIGUIENTE"             , "Siguiente");
		m_Texts.put("SINREGISTROS"          , "No se han encontrado registros.");		
		m_Texts.put("SUBSECTOR"             , "Subsector");
		m_Texts.put("SUMINISTROS"           , "Suministros");
		m_Texts.put("TECNOLOGIAS"           , "Tecnologias");
		m_Texts.put("TELEFONO"              , "Tel\u00c8fono");
		m_Texts.put("TEXTO"                 , "Texto");
		m_Texts.put("TODAY"                 , "Hoy");
		m_Texts.put("TWITTER"				,"Twitter");
		m_Texts.put("UBICACION"             , "Ubicaci\u00dbn");
		m_Texts.put("VERMAPA"				, "Ver mapa");
		m_Texts.put("VERVIDEO"              , "Ver video");
		m_Texts.put("VIDEO"                 , "Video");
		m_Texts.put("VIDEOS"                , "Videos");		
		m_Texts.put("VOLVER"                , "Volver");
		m_Texts.put("WEB"                   , "Web");
	}
	

}
