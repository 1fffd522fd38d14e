package com.calronex.hisnulmuslim;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt database copied from the assets; onCreate and onUpgrade stay empty because the
 * schema comes with the copied file, not from SQL run here.
 */
public class DatabaseHelper extends SQLiteOpenHelper{
	
	//database version
	private static final int DB_VERSION = 22;
	
	//the name of the database used in this app
	private static final String DB_NAME = "hisnulmuslim.db";
	
	// the path where to put the database
	private static String DB_PATH = "/data/data/com.calronex.hisnulmuslim/databases/";
	
	//the databases asset
	private static final String DB_SOURCE = "muslimfort.db";
	
	//Refernces to the used context
	private final Context context;
	
	//database instance
	private SQLiteDatabase myDB;

	/**
	* Constructor
	* Takes and keeps a reference of the passed context in order to access
	* to the application assets and resources.
	* @param context
	*/
	public DatabaseHelper (Context context) {
		// The version given here is the same DB_VERSION that createDataBase compares with the
		// version stored inside the copied file.
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}
	
	
	/**
	 * Copies the application's database from the assets into the database folder
	 * if it is not there yet or if its version differs from DB_VERSION.
	 */
	
	public void createDataBase() {
		//check if the database exists
		boolean dbExists = checkDataBase();
		
		if(!dbExists) {
			try {
				//copy the database from assets to the database folder
				copyDataBase();
			} catch (IOException e) {
				// The IOException becomes an unchecked Error, so a missing asset stops the caller
				// (the provider's onCreate).
				throw new Error ("Error copying database.");
			}
		} else {
			//check db version
			openDataBase();
			// This reads the version stored in the file itself, so a copy left by an older build
			// no longer matches and is replaced.
			int readVersion = myDB.getVersion();
			// Closed before any copy so no open handle points at the file being overwritten.
			this.close();
			
			if(readVersion != DB_VERSION) {
				try {
					// The copy replaces the whole file, including rows written through the
					// provider such as favourites.
					copyDataBase();
				} catch (IOException e) {
					throw new Error ("Error copying database.");
				}
			}
		}
	}// end createDataBase
	
	/*
	 * Check if the database exist and therefore should not be created
	 * @return true if it exist, false otherwise
	 */
	public boolean checkDataBase () {
		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();
	}
	
	/*
	 * Copies the database from the local assets folder to the systems path
	 * @throws IOException
	 */
	private void copyDataBase() throws IOException {
		
		//open local db as input stream
		InputStream myInput = context.getAssets().open(DB_SOURCE);
		//path to db for overwriting
		String outFilename = DB_PATH + DB_NAME;
		//open the db as the output stream
		//create the folder if needed
		File Temp = new File(DB_PATH);
		// mkdir creates only the last folder; the parent must already exist.
		if(!Temp.exists()) {Temp.mkdir();}//<-make sure DB_PATH is correct!
		OutputStream myOutput = new FileOutputStream(outFilename);
		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream; each pass writes only the first length bytes of the
		// 1024-byte buffer.
		while((length = myInput.read(buffer)) != -1) {
			myOutput.write(buffer,0,length);
		}
		
		//close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
		
	}//end copyDataBase
	
	public void openDataBase() throws SQLException {
		String myPath = DB_PATH + DB_NAME;
		// Opened read-only because it is only used here to read the version.
		myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
	}
	
	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#close()
	 */
	@Override
	public synchronized void close() {
		// myDB is opened by this class, apart from the helper's own database, so both are closed.
		if(myDB != null)myDB.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}//end classDatabaseHelper
