/*
 * Keeps two lists of names in one local SQLite file, one name per row with an auto-incremented ID.
 * Callers add names one at a time, read each list back in insertion order, count the addon list,
 * or empty both tables at once. Every read and write goes through the private insert and getNames
 * helpers, which take the table name, so addons and modules share one code path.
 */
package com.ixteza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The store package's enabled addons and modules, one name per row in two tables. Each public
 * method opens its own database handle and closes it before returning.
 */
public class PackageRestrictionDataBase extends SQLiteOpenHelper {

    private static final String NAME = "DatabasePackageRestriction.db";
    /**
     * Raising this makes onUpgrade run, which throws away every stored name.
     */
    private static final int VERSION = 1;

    private static final String TABLE_ADDONS = "table_addons";
    private static final String TABLE_MODULES = "table_modules";
    private static final String COLUMN_NAME = "name";

    public PackageRestrictionDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables have the same shape, so insert and getNames work on either one given only
        // the table name.
        db.execSQL("CREATE TABLE " + TABLE_ADDONS + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_MODULES + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: existing rows are lost on any version change, and onCreate then
        // rebuilds empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MODULES);
        onCreate(db);
    }

    public void addData(String addon) {
        insert(TABLE_ADDONS, addon);
    }

    public void addModuleData(String module) {
        insert(TABLE_MODULES, module);
    }

    public List<String> getAddonData() {
        return getNames(TABLE_ADDONS);
    }

    public List<String> getModuleData() {
        return getNames(TABLE_MODULES);
    }

    /**
     * The number of stored addons.
     */
    public int checkTotalCount() {
        // Reads every addon row into a list just to count it, so the cost grows with the table
        // size.
        return getAddonData().size();
    }

    /**
     * Empties both tables.
     */
    public void clearTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row but keeps the table.
        db.delete(TABLE_ADDONS, null, null);
        db.delete(TABLE_MODULES, null, null);
        db.close();
    }

    private void insert(String table, String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        // Nothing checks for duplicates, so adding the same name twice stores two rows.
        db.insert(table, null, values);
        db.close();
    }

    private List<String> getNames(String table) {
        List<String> names = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by ID returns names in insertion order. An empty table gives an empty list, not
        // null.
        Cursor cursor = db.query(table, new String[]{COLUMN_NAME}, null, null, null, null, "ID");
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return names;
    }
}
