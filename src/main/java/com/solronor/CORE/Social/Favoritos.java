/*
 * Loads the favourites of one category from the local database into FavoritoItem objects, one per
 * result row, opening and closing its own database helper on each call.
 */
package com.solronor.CORE.Social;

import android.content.Context;
import android.database.Cursor;

import com.solronor.CORE.BusinessObjects.FavoritoItem;
import com.solronor.CORE.Database.Queries;
import com.solronor.CORE.Database.Wo0oWDbHelper;

import java.io.IOException;
import java.util.ArrayList;

public class Favoritos {
	public static ArrayList<FavoritoItem>	getFavoritos(Context pContext, String category){
		ArrayList<FavoritoItem> favoritos = new ArrayList<FavoritoItem>(); 
		
		try{
			Wo0oWDbHelper database = new Wo0oWDbHelper(pContext);
			Cursor c = database.ExecuteSelect( Queries.selectFavoritosByCategory(category));
			// An empty result skips the loop and returns an empty list, never null. Columns 0, 1
			// and 2 fill id, name and pabellon in that order, and the category comes from the
			// argument.
			if (c.moveToFirst()){
				do{
					FavoritoItem favorito = new FavoritoItem();
					favorito.setCategoria(category);
					favorito.setIdFavorito(c.getString(0));
					favorito.setName(c.getString(1));
					favorito.setPabellon(c.getString(2));
					favoritos.add(favorito);
				}while(c.moveToNext());
			}
			c.close();
			database.close();
		}
		catch (IOException e){
			e.printStackTrace();
		}		
		return favoritos;
	}
}
