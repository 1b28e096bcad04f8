package com.solronor.CORE.Database;

public class Queries {
	// Comprobar si está o no como Favorito.
	public static String isFavorito(String pCategory,String pIdItem){
		// This returns a single row holding the match count, 0 when the item is not stored.
		return "SELECT COUNT(idFavorito) FROM Favoritos WHERE idFavorito ='"+ escape(pIdItem) +"' AND category = '"+ escape(pCategory)+"'";
	}
	// Recuperar todos los favoritos de una categoría
	public static String selectFavoritosByCategory(String pCategory){
		return "SELECT idFavorito, name, pabellon FROM Favoritos WHERE category = '"+ escape(pCategory) +"'";
	}
	// Almacenar un Poi como Favorito
	public static String insertFavorito (String pCategory,String pIdItem,String pName, String pPabellon){
		return "INSERT INTO Favoritos (category, idFavorito, name, pabellon ) VALUES ('"+escape(pCategory)+"','"+escape(pIdItem)+"','"+escape(pName)+"','"+escape(pPabellon)+"')";
	}
	public static String deleteFavorito (String pCategory, String pIdItem){
		return "DELETE FROM Favoritos WHERE idFavorito = '"+ escape(pIdItem) +"' AND category = '"+ escape(pCategory)+"'";
	}
	// Duplica las comillas simples para usar el valor dentro de un literal SQL
	private static String escape(String pValue){
		// Doubling single quotes keeps the value inside its SQL literal. A null input returns
		// null, which string concatenation writes as the text null.
		return pValue == null ? null : pValue.replace("'", "''");
	}
}
