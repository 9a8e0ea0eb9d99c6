/*
 * Keeps notifications in a local SQLite table, one row per notification, with an autoincrement ID
 * and five text columns. addData turns a NotificationDTO into a row, getData rebuilds DTOs from
 * every row, checkTotalCount reports the row count and clearTables deletes every row. Each of
 * these methods opens the database through the helper and closes it before returning, so no handle
 * stays open between calls.
 */
package com.ixteza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixteza.dto.NotificationDTO;

import java.util.ArrayList;
import java.util.List;

public class NotificationDataBase extends SQLiteOpenHelper {

    private static final String NAME = "DatabaseNotification.db";
    private static final int VERSION = 1; // increment whenever schema changes


    private static NotificationDataBase instance = null;
    private static final String TABLE_NAME = "table_notification";

    private static  final String NOTIFICATION_TITLE = "notification_title";
    private static final String  NOTIFICATION_SUBTITLE= "notification_subtitle";
    private static final String  NOTIFICATION_IMAGE = "notification_image";
    private static final String  NOTIFICATION_TYPE = "notification_type";

    private static final String  NOTIFICATION_PAYLOAD_STRING = "notification_payload_string";
    /**
     * Written and returned only by checkTotalCount; because it is a field, it keeps the last count
     * between calls.
     */
    private int cnt;

    public NotificationDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // getData never reads the ID column back, so callers never see it.
        String CREATE_TABLE_NOTIFICATION = "CREATE TABLE " + TABLE_NAME + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                NOTIFICATION_TITLE + " TEXT, "+
                NOTIFICATION_SUBTITLE + " TEXT, "+
                NOTIFICATION_IMAGE + " TEXT, "+
                NOTIFICATION_TYPE + " TEXT, "+
                NOTIFICATION_PAYLOAD_STRING + " TEXT )";

        db.execSQL(CREATE_TABLE_NOTIFICATION);
    }


    /**
     * A null DTO throws on its first getter call; null field values are stored as SQL NULL.
     */
    public void addData(NotificationDTO notificationDTO) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_TITLE, notificationDTO.getTitle());
        values.put(NOTIFICATION_SUBTITLE, notificationDTO.getSubTitle());
        values.put(NOTIFICATION_IMAGE, notificationDTO.getImageUrl());
        values.put(NOTIFICATION_TYPE, notificationDTO.getType());
        values.put(NOTIFICATION_PAYLOAD_STRING, notificationDTO.getPayload());
        db.insert(TABLE_NAME, null, values);
        db.close();

    }

    /**
     * A null where clause deletes all rows. Any exception is printed and swallowed, so the caller
     * gets no sign of failure.
     */
    public void clearTables() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_NAME, null, null);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Without ORDER BY, SQLite decides the row order. An empty table skips the loop and returns an
     * empty list, never null.
     */
    public List<NotificationDTO> getData() {

        List<NotificationDTO> notificationList = new ArrayList<>();
// 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

// 2. build query
        Cursor cursor =
                db.rawQuery("SELECT  * FROM " + TABLE_NAME,null);

// 3. go over each row, build a notification and add it to list
        if (cursor.moveToFirst()) {
            do {
                // Arguments follow the NotificationDTO constructor order: title, subtitle, image,
                // type, payload. All are Strings, so a swapped pair would still compile and
                // silently mix up the columns.
                notificationList.add(new NotificationDTO(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TITLE)), cursor.getString(cursor.getColumnIndex(NOTIFICATION_SUBTITLE)),cursor.getString(cursor.getColumnIndex(NOTIFICATION_IMAGE)),cursor.getString(cursor.getColumnIndex(NOTIFICATION_TYPE)),cursor.getString(cursor.getColumnIndex(NOTIFICATION_PAYLOAD_STRING))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();


        return notificationList;

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump drops the table, so every stored notification is lost rather than
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);

    }


    /**
     * Loads every row only to read the cursor's row count; an empty table yields 0.
     */
    public int checkTotalCount() {

        // Select All Query
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        Cursor c = db.rawQuery(selectQuery, null);

        cnt = 0;
        if (c.getCount() > 0) {
            cnt = c.getCount();
            c.close();
        }
        c.close();
        db.close();

        return  cnt;

    }

}
