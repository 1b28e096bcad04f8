package com.solronor.CORE.Database;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.solronor.CORE.Globals.Custom;

import java.io.File;
import java.io.IOException;

public class Wo0oWDbHelper extends SQLiteOpenHelper{

	private static String DB_PATH;
	/**
	 * The name is built once, when the class loads, from the customer code.
	 */
	private static String DB_NAME = "solronor_" + Custom.getCustomerCode() + ".sqlite";

	private static Context mycontext;

	public SQLiteDatabase myDataBase;

	/**
	 * Constructor. Keeps a reference of the passed context, creates the data
	 * directory and opens the database, creating it if it does not exist.
	 *
	 * @param context
	 */
	public Wo0oWDbHelper(Context context) throws IOException {

		// Version 1 with an empty onCreate and onUpgrade, so the schema comes only from Creates.
		super(context, DB_NAME, null, 1);
		Wo0oWDbHelper.mycontext = context;
		// DB_PATH is static. Each constructor overwrites it for every instance and for
		// createDataBase.
		DB_PATH = Custom.getDataPath();

		//Creamos carpetas de datos
		File FUser = new File(DB_PATH);
		if (!FUser.exists()) {
			FUser.mkdirs();
		}

		// The read-only open fails when the file is missing or unreadable, and then the file is
		// created.
		boolean dbexist = checkdatabase();
		if (dbexist) {
			opendatabase();
		} else {
			createDataBase();
			opendatabase();
		}

	}

	/**
	 * Constructor. Keeps a reference of the passed context and creates the
	 * BBDD data directory.
	 *
	 * @param context
	 */
	public Wo0oWDbHelper(Context context, String pDirectory) throws IOException {

		super(context, DB_NAME, null, 1);
		Wo0oWDbHelper.mycontext = context;
		// This constructor only prepares the BBDD directory and does not open any database.
		DB_PATH = Custom.getDataPath() + "BBDD/";
		//Creamos carpetas de datos
		File FUser = new File(DB_PATH);
		if (!FUser.exists()) {
			FUser.mkdirs();
		}
	}

	/**
	 * Check if the database file exists
	 *
	 * @return boolean
	 */
	public boolean checkdatabase(String mFilePath, String mFileName) {
		boolean checkdb = false;
		try {

			String myPath = mFilePath + mFileName;
			File dbfile = new File(myPath);
			checkdb = dbfile.exists();
		} catch (SQLiteException e) {
			System.out.println("Database doesn't exist");
		}
		return checkdb;
	}

	public boolean checkdatabase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			checkDB.close();
		} catch (SQLiteException e) {

		}
		// checkDB is non-null only if the open succeeded.
		return checkDB != null ? true : false;
	}

	public boolean deletedatabase() {
		boolean checkdb = false;
		try {

			String myPath = DB_PATH + DB_NAME;
			File dbfile = new File(myPath);
			checkdb = dbfile.exists();
			if (checkdb) {
				dbfile.delete();
				checkdb = false;
			}
		} catch (SQLiteException e) {
			System.out.println("Database doesn't exist");
		}
		// The helper is closed whether or not a file was deleted. The method returns false in both
		// cases.
		close();
		return checkdb;
	}

	public void opendatabase(String mFilePath, String mFileName)
			throws SQLException {
		// Open the database
		String myPath = mFilePath + mFileName;
		// Without the read-only flag the database opens read-write.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	public void opendatabase() throws SQLException {
		// Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	@Override
	public synchronized void close() {

		// myDataBase is opened outside the helper, so it is closed here separately.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}


	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public Cursor ExecuteSelect(String pSql){
		return myDataBase.rawQuery(pSql, null);
	}

	public void ExecuteQuery(String pSql){
		myDataBase.execSQL(pSql);
	}

	/**
	 * Check if the database file exists
	 *
	 * @return boolean
	 */
	public boolean checkdatabaseByName(String pDirectory) {
		boolean checkdb = false;
		try {

			String myPath = DB_PATH + DB_NAME;
			File dbfile = new File(myPath);
			checkdb = dbfile.exists();
		} catch (SQLiteException e) {
			System.out.println("Database doesn't exist");
		}
		return checkdb;
	}
	/**
	 * Creates the database file with its tables and notifies the media
	 * scanner about it.
	 */

	public static void createDataBase() {

		/*
		 * create the data directory if it does not exist.
		 */
		try {
			File dbDirectory = new File(DB_PATH);

			if (!dbDirectory.exists()) {
				// mkdir creates only the last directory level.
				dbDirectory.mkdir();
			}

			File mDbFile = new File(Custom.getDataPath().concat(DB_NAME));
			try {
				SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(mDbFile, null);
				Creates.createTables(mDb);
				mDb.close();

				final Uri contentUri = Uri.fromFile(mDbFile);
				final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(contentUri);
				// mycontext must already be set by a constructor before this static method runs.
				mycontext.sendBroadcast(mediaScanIntent);
			} catch (Exception ex) {
				// Failures are only logged, and callers still go on to open the file.
				Log.d("DATABASE", ex.getMessage());
			}
		} catch (Exception e) {
			Log.d("DATABASE", e.getMessage());

		}

	}
}
