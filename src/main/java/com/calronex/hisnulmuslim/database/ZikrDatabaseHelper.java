/*
 * Manages a prebuilt SQLite file shipped in the app's assets. createDataBase copies that file into
 * the app's database directory when it is missing, or when the installed copy's stored version
 * differs from DB_VERSION. The SQLiteOpenHelper base class then opens that file for the provider.
 * No schema is created or migrated in code, so the tables come entirely from the asset.
 */
package com.calronex.hisnulmuslim.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZikrDatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase myDB;
    private final Context context;
    /**
     * The constructor overwrites this with the parent folder of getDatabasePath, so the literal
     * holds only until the first helper is built. It is static, so every instance shares it.
     */
    private static String DB_PATH = "/data/data/com.calronex.hisnulmuslim/databases/";
    /**
     * Compared with the user_version stored in the installed file. Raising it makes createDataBase
     * copy the asset again over an existing file whose version differs.
     */
    public static final int DB_VERSION = 32;
    private static final String DB_NAME = "hisnulmuslim.db";
    private static final String DB_SOURCE = "muslimfort.db";

    public ZikrDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }


    // Copies the bundled database from assets when it is missing or its version differs.
    public void createDataBase() {

        boolean dbExist = checkDataBase();
        if (!dbExist) {

            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database.");
            }
        } else {

            // The existing file is opened read-only just to read its version, then closed before
            // any new copy overwrites it.
            openDataBase();
            int db_version = myDB.getVersion();
            close();
            if (db_version != DB_VERSION) {
                try {
                    copyDataBase();
                } catch (IOException e) {
                    throw new Error("Error copying database.");
                }
            }
        }

    }

    private boolean checkDataBase() {

        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {

        InputStream input = context.getAssets().open(DB_SOURCE);
        String outFileName = DB_PATH + DB_NAME;
        File f = new File(DB_PATH);
        // mkdir creates only the last level of the path. FileOutputStream truncates an existing
        // file, so a new copy replaces it entirely.
        if (!f.exists())
            f.mkdir();
        OutputStream output = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        input.close();
    }

    private void openDataBase() throws SQLException {
        String path = DB_PATH + DB_NAME;
        myDB = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READONLY);


    }

    /**
     * Also closes the read-only handle from openDataBase, which the base class does not track.
     */
    @Override
    public synchronized void close() {
        if (myDB != null)
            myDB.close();
        super.close();

    }

    /**
     * Left empty because the tables arrive with the copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
