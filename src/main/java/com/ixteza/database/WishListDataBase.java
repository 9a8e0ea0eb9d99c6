/*
 * Defines a local SQLite table of product and variant id pairs and can empty it. A version change
 * drops and recreates the table, so its rows are lost.
 */
package com.ixteza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The wish list's table, one product variant per row; logout empties it.
 */
public class WishListDataBase extends SQLiteOpenHelper {

    private static final String NAME = "DatabaseWishList.db";
    private static final int VERSION = 1;

    private static final String TABLE_WISH_LIST = "table_wish_list";

    public WishListDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both ids are kept as text, one pair per row, with an auto-incremented ID as the key.
        db.execSQL("CREATE TABLE " + TABLE_WISH_LIST + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT, variant_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WISH_LIST);
        onCreate(db);
    }

    public void clearTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row but leaves the table in place.
        db.delete(TABLE_WISH_LIST, null, null);
        db.close();
    }
}
