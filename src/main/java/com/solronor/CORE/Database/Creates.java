/*
 * Builds the SQL for the one Favoritos table and runs it on the given database. A null database is
 * skipped, and any failure is only logged, so callers get no error.
 */
package com.solronor.CORE.Database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Creates {

	public static void createTables(SQLiteDatabase pDb) {
		if (pDb != null) {
			try {
				pDb.execSQL(Creates.favoritos());
			} catch (Exception ex) {
				Log.d("DATABASE", ex.getMessage());
			}
		}
	}

	private static String favoritos() {
		StringBuilder sql = new StringBuilder();

		sql.append("CREATE TABLE ");
		sql.append("Favoritos");
		sql.append(" (");
		// These four columns are the ones Queries reads and writes.
		sql.append("category TEXT(15) NOT NULL, ");
		sql.append("idFavorito TEXT (10) NOT NULL, ");
		sql.append("name TEXT NOT NULL, ");
		sql.append("pabellon TEXT NOT NULL");
		sql.append(");");

		return sql.toString();
	}
}
