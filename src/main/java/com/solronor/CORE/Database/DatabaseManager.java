/*
 * Keeps one shared static SQLite connection and wraps insert, update, delete and raw queries
 * around it. open closes any earlier connection first, and a new database file gets its tables
 * from Creates. Each operation does nothing when no connection is open, and query returns null.
 */
package com.solronor.CORE.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

public class DatabaseManager {

	static SQLiteDatabase mDb = null;
	static String mDbPath = "";

	public static void open(String pDbPath) {
		close();
		openDatabase(pDbPath);
	}

	public static void close(){
		if (mDb != null){
			mDb.close();
		}
	}

	public static void update(String pTable, ContentValues pValues){
		try {
			if (mDb != null && mDb.isOpen()) {
				// No where clause is passed, so every row in the table is updated.
				if (mDb.update(pTable, pValues, null, null) == -1) {
					throw new SQLiteException();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void insert(String pTable, ContentValues pValues){

		try {
			if(mDb != null && mDb.isOpen()){
				mDb.insert(pTable, null, pValues);	//devuelve el id de la fila creada
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void deleteTable(String pTable){
		if (mDb != null && mDb.isOpen()) {
			try {
				mDb.delete(pTable, null, null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void openDatabase(String pDbPath) {
		File mDbFile = new File(pDbPath);

		// Existence is checked before openOrCreateDatabase, because opening creates the file and
		// would hide that it is new.
		if (!mDbFile.exists()) {
			mDb = SQLiteDatabase.openOrCreateDatabase(mDbFile, null);
			Creates.createTables(mDb);
		} else {
			mDb = SQLiteDatabase.openOrCreateDatabase(mDbFile, null);
		}
	}

	public static Cursor query(String pSql){
		if (mDb != null && mDb.isOpen()) {
			return mDb.rawQuery(pSql, null);
		}
		return null;
	}

	public static Cursor getAllRows(String pTable) {
		return query("SELECT * FROM " + pTable);
	}

	public static void execSQL(String pSql) {
		if (mDb != null && mDb.isOpen()) {
			mDb.execSQL(pSql);
		}
	}
}
