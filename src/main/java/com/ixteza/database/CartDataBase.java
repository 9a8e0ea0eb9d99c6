/*
 * Stores cart items in SQLite, one table with an autoincrement ID and ten data columns. addData
 * inserts a row from a ProductDTO's cart fields. getData reads all rows back in ID order, that is
 * insertion order, through ProductDTO's ten-argument constructor. COLUMNS fixes the position of
 * each field, and both methods depend on it.
 */
package com.ixteza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixteza.dto.ProductDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cart, one row per cart item with the fields of ProductDTO's cart constructor. Each
 * public method opens its own database handle and closes it before returning.
 */
public class CartDataBase extends SQLiteOpenHelper {

    private static final String NAME = "DatabaseCart.db";
    private static final int VERSION = 1;

    private static final String TABLE_CART = "table_cart";
    /**
     * The order here sets both the keys used in addData and the cursor indices 0 to 9 in getData;
     * reordering breaks both.
     */
    private static final String[] COLUMNS = {"variant_id", "cart_id", "product_name", "variant_details", "product_image",
            "product_price", "product_list_price", "product_quantity", "product_max_quantity", "product_json"};

    public CartDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID exists only to keep insertion order for getData's sort; nothing else reads it.
        db.execSQL("CREATE TABLE " + TABLE_CART + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, variant_id TEXT, cart_id TEXT, "
                + "product_name TEXT, variant_details TEXT, product_image TEXT, product_price REAL, product_list_price REAL, "
                + "product_quantity INTEGER, product_max_quantity INTEGER, product_json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every cart row before recreating the table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
        onCreate(db);
    }

    public void addData(ProductDTO productDTO) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMNS[0], productDTO.getmProductVariantId());
        values.put(COLUMNS[1], productDTO.getmProductCartId());
        values.put(COLUMNS[2], productDTO.getmProductName());
        values.put(COLUMNS[3], productDTO.getmProductVariantDetails());
        values.put(COLUMNS[4], productDTO.getmProductImage());
        values.put(COLUMNS[5], productDTO.getmProductSalePrice());
        values.put(COLUMNS[6], productDTO.getmProductListPrice());
        values.put(COLUMNS[7], productDTO.getmProductQTY());
        values.put(COLUMNS[8], productDTO.getmProductMaxQTY());
        values.put(COLUMNS[9], productDTO.getmProductJson());
        // Always inserts a new row; nothing is unique, so adding the same variant twice gives two
        // rows.
        db.insert(TABLE_CART, null, values);
        db.close();
    }

    public List<ProductDTO> getData() {
        List<ProductDTO> products = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query(TABLE_CART, COLUMNS, null, null, null, null, "ID");
        while (c.moveToNext()) {
            // Prices come back as float from the REAL columns, and quantities as int.
            products.add(new ProductDTO(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getFloat(5), c.getFloat(6), c.getInt(7), c.getInt(8), c.getString(9)));
        }
        c.close();
        db.close();
        return products;
    }

    /**
     * Reads and builds every cart row just to count them.
     */
    public int checkTotalCount() {
        return getData().size();
    }

    public void clearTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CART, null, null);
        db.close();
    }
}
