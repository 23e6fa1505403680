/*
 * A single shared SQLite helper built from CreateAppApplication's database name and version. init
 * makes the instance once, and getInstance returns null until init has run. onCreate and onUpgrade
 * are empty, so this class itself creates and changes no tables.
 */
package com.seltetix.create.app.v2.kontakt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltetix.create.app.v2.CreateAppApplication;

/**
 * The app's local database, ready once CreateAppApplication.initializeDatabase has run.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context, CreateAppApplication.DATABASE_NAME, null, CreateAppApplication.DATABASE_VERSION);
    }

    /**
     * After the first call this does nothing, and later contexts are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
