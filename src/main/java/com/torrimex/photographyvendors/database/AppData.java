/*
 * Stores the signed-in user's profile as rows of a single text-only SQLite table, "user", in the
 * database "Socea" at version 1. Each public method opens a writable handle into the shared db
 * field, runs one statement and closes it again. insertUser appends a row without checking for an
 * existing one, updateUser rewrites rows matched by u_id, getUser maps the first row the query
 * returns back to a User, and deleteData empties the table.
 */
package com.torrimex.photographyvendors.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrimex.photographyvendors.models.User;

public class AppData  extends SQLiteOpenHelper {
    private final String USER_TABLE = "user";
    private static final String NAME = "Socea";
    private static final int VERSION = 1;
    SQLiteDatabase db;

    /**
     * All 17 columns are text, with no key or constraint, so the table accepts duplicate u_id
     * values.
     */
    private final String CREATE_USER_TABLE = "create table " + USER_TABLE + " (" + "u_id text,"
            + "u_ref_id text, u_mobile text, u_email text,u_name text,u_image text,u_state_id text,u_state_name text,u_area_id text,u_area_name text,u_city_id text,u_city_name text,u_facebook_link text,u_youtube_link text,u_about text,profession_names text,profession_ids text)";

    public AppData(Context context) {
        // A null factory means the default cursor; the file is created on the first
        // getWritableDatabase, which then calls onCreate.
        super(context, NAME, null, VERSION);
    }

    public void openDatabase() {
        db = this.getWritableDatabase();
    }

    /**
     * The null check makes this a no-op when no handle has been opened yet.
     */
    public void cloaseDb() {
        if (db != null)
            db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; since onUpgrade does nothing, raising
        // VERSION alone leaves an existing table unchanged.
        db.execSQL(CREATE_USER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    /**
     * Maps every User field onto its same-named column; null field values are stored as SQL NULL.
     */
    public void insertUser(User user) {
        ContentValues values = new ContentValues();
        values.put("u_id", user.u_id);
        values.put("u_ref_id", user.u_ref_id);
        values.put("u_mobile", user.u_mobile);
        values.put("u_email", user.u_email);
        values.put("u_name", user.u_name);
        values.put("u_state_id", user.u_state_id);
        values.put("u_state_name", user.u_state_name);
        values.put("u_area_id", user.u_area_id);
        values.put("u_area_name", user.u_area_name);
        values.put("u_city_id", user.u_city_id);
        values.put("u_city_name", user.u_city_name);
        values.put("u_facebook_link", user.u_facebook_link);
        values.put("u_youtube_link", user.u_youtube_link);
        values.put("u_about", user.u_about);
        values.put("profession_names", user.profession_names);
        values.put("profession_ids", user.profession_ids);
        values.put("u_image", user.u_image);

        openDatabase();
        // Adds a new row even if this user is already stored; getUser then returns whichever row
        // the unordered select yields first.
        db.insert(USER_TABLE, null, values);
        cloaseDb();
    }


    /**
     * Rewrites every column except u_id on the rows whose u_id matches; if none match, nothing
     * changes and no row is inserted.
     */
    public void updateUser(User user) {
        ContentValues values = new ContentValues();
        values.put("u_ref_id", user.u_ref_id);
        values.put("u_mobile", user.u_mobile);
        values.put("u_email", user.u_email);
        values.put("u_name", user.u_name);
        values.put("u_state_id", user.u_state_id);

        values.put("u_state_name", user.u_state_name);

        values.put("u_city_id", user.u_city_id);
        values.put("u_city_name", user.u_city_name);
        values.put("u_facebook_link", user.u_facebook_link);
        values.put("u_youtube_link", user.u_youtube_link);
        values.put("u_about", user.u_about);
        values.put("profession_names", user.profession_names);
        values.put("profession_ids", user.profession_ids);
        values.put("u_image", user.u_image);
        values.put("u_area_id", user.u_area_id);
        values.put("u_area_name", user.u_area_name);
        openDatabase();
        db.update(USER_TABLE, values, "u_id = ?", new String[]{String.valueOf(user.u_id)});
        cloaseDb();

    }

    /**
     * Returns null when the table is empty; otherwise it builds a User from the first row. Both
     * branches close the cursor and the database before returning.
     */
    public User getUser() {
        User user = null;
        openDatabase();
        Cursor c = db.rawQuery("select * from " + USER_TABLE, null);

        if (c.getCount() > 0) {
            // The cursor starts before row 0, so one moveToNext lands on the first row.
            c.moveToNext();
            user = new User();
            // Columns are looked up by name, so their order in "select *" does not matter.
            user.u_id = c.getString(c.getColumnIndex("u_id"));
            user.u_ref_id = c.getString(c.getColumnIndex("u_ref_id"));
            user.u_mobile = c.getString(c.getColumnIndex("u_mobile"));
            user.u_email = c.getString(c.getColumnIndex("u_email"));
            user.u_name = c.getString(c.getColumnIndex("u_name"));
            user.u_state_id = c.getString(c.getColumnIndex("u_state_id"));
            user.u_state_name = c.getString(c.getColumnIndex("u_state_name"));
            user.u_city_name = c.getString(c.getColumnIndex("u_city_name"));
            user.u_city_id = c.getString(c.getColumnIndex("u_city_id"));
            user.u_area_name = c.getString(c.getColumnIndex("u_area_name"));
            user.u_area_id = c.getString(c.getColumnIndex("u_area_id"));
            user.u_facebook_link = c.getString(c.getColumnIndex("u_facebook_link"));
            user.u_youtube_link = c.getString(c.getColumnIndex("u_youtube_link"));
            user.u_about = c.getString(c.getColumnIndex("u_about"));
            user.profession_names = c.getString(c.getColumnIndex("profession_names"));
            user.profession_ids = c.getString(c.getColumnIndex("profession_ids"));
            user.u_image = c.getString(c.getColumnIndex("u_image"));
            c.close();
            cloaseDb();
        }
        else{
            c.close();
            cloaseDb();
        }
        return user;
    }

    public void deleteData() {
        openDatabase();
        // A null where clause deletes every row.
        db.delete(USER_TABLE, null, null);
        cloaseDb();
    }


}
