/*
 * Stores guest checkout details in SQLite, keyed by user_id. addData writes a GuestUserDTO and
 * replaces any existing row with the same id. getData looks one guest up by id, and clearTables
 * deletes all guests. COLUMNS gives both the insert keys and the cursor indices used to rebuild
 * the DTO.
 */
package com.ixteza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixteza.dto.GuestUserDTO;

/**
 * Guest checkout data, one row per guest id; adding a guest again replaces its row. Each public
 * method opens its own database handle and closes it before returning.
 */
public class GuestUserDataBase extends SQLiteOpenHelper {

    private static final String NAME = "DatabaseGuestUser.db";
    private static final int VERSION = 1;

    private static final String TABLE_GUEST = "table_guest_user";
    /**
     * Order matches the GuestUserDTO constructor arguments read by cursor index in getData.
     */
    private static final String[] COLUMNS = {"user_id", "user_name", "user_email", "user_phone", "billing_address",
            "shipping_address", "cart_id"};

    public GuestUserDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on user_id is what makes the CONFLICT_REPLACE insert overwrite a guest.
        db.execSQL("CREATE TABLE " + TABLE_GUEST + "(user_id TEXT PRIMARY KEY, user_name TEXT, user_email TEXT, "
                + "user_phone TEXT, billing_address TEXT, shipping_address TEXT, cart_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GUEST);
        onCreate(db);
    }

    public void addData(GuestUserDTO guestUserDTO) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMNS[0], guestUserDTO.getmUserId());
        values.put(COLUMNS[1], guestUserDTO.getmUserName());
        values.put(COLUMNS[2], guestUserDTO.getmUserEmail());
        values.put(COLUMNS[3], guestUserDTO.getmUserPhone());
        values.put(COLUMNS[4], guestUserDTO.getmUserBillingAddress());
        values.put(COLUMNS[5], guestUserDTO.getmUserShippingAddress());
        values.put(COLUMNS[6], guestUserDTO.getmUserCartId());
        // A row with an existing user_id is replaced whole, so every column takes the new DTO's
        // values.
        db.insertWithOnConflict(TABLE_GUEST, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * The guest with this id, or null.
     */
    public GuestUserDTO getData(String userId) {
        GuestUserDTO guestUserDTO = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is bound as a selection argument rather than joined into the SQL text.
        Cursor c = db.query(TABLE_GUEST, COLUMNS, "user_id = ?", new String[]{userId}, null, null, null);
        // At most one row can match, because user_id is the primary key; with none, null is
        // returned.
        if (c.moveToFirst()) {
            guestUserDTO = new GuestUserDTO(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6));
        }
        c.close();
        db.close();
        return guestUserDTO;
    }

    public void clearTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GUEST, null, null);
        db.close();
    }
}
