/*
 * Manages the SQLite file webview_dbs.db at schema version 1, which has two tables: main holds
 * rows of name, link and image number, and setting holds pairs of id and text value. Each method
 * calls getWritableDatabase or getReadableDatabase itself, so callers need no separate open step.
 * Entries come back as SiteItem objects, and settings are read and written by integer id.
 */
package com.lanlevio.social.networks.messengers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class WebViewDbHelper extends SQLiteOpenHelper {


    private Context context;

    public WebViewDbHelper(Context context) {
        super(context, "webview_dbs.db", null, 1);
        this.context=context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The setting rows inserted here are the only ids that updateSetting can change, because
        // an update that matches no row changes nothing; ids 0 to 4 and 20 start as "false" or
        // "0".
        db.execSQL("create table IF NOT EXISTS main (name TEXT,link TEXT,img INTEGER);");
        db.execSQL("create table IF NOT EXISTS setting (id INTEGER,value TEXT);");
        db.execSQL("insert into setting values ('0','false');");
        db.execSQL("insert into setting values ('1','0');");
        db.execSQL("insert into setting values ('2','0');");
        db.execSQL("insert into setting values ('3','0');");
        db.execSQL("insert into setting values ('4','0');");
        db.execSQL("insert into setting values ('20','0');");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping both tables before calling onCreate resets every entry, and every setting goes
        // back to its seeded value.
        db.execSQL("drop table IF EXISTS main");
        db.execSQL("drop table IF EXISTS setting");
        onCreate(db);
    }
    public void insertEntry(String name, String link,int img){
        // Nothing checks whether the name already exists, so the same name can be inserted more
        // than once.
        getWritableDatabase().execSQL("insert into main values(?,?,?)", new Object[]{name, link, img});
    }
    public void deleteEntry(String name){
        // Removes every row with that name, including duplicates.
        getWritableDatabase().execSQL("delete from main where name = ?", new Object[]{name});
    }
    public List<SiteItem> getAllEntries(){
        List<SiteItem> list = new ArrayList<SiteItem>();
        Cursor cursor = getReadableDatabase().rawQuery("select * from main",null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            // The column order follows the table definition: name, link, img.
            list.add(new SiteItem(cursor.getString(0),cursor.getString(1),cursor.getInt(2)));
            cursor.moveToNext();
        }
        try{
            cursor.close();
        }catch (Exception ignored){
        }
        return list;
    }
    /**
     * Returns true when at least one row has the name; with no matching rows, moveToFirst leaves
     * isAfterLast true.
     */
    public Boolean hasEntry(String name){
        Cursor cursor = getReadableDatabase().rawQuery("select * from main where name = ?", new String[]{String.valueOf(name)});
        cursor.moveToFirst();
        if(cursor.isAfterLast()){
            try{
                cursor.close();
            }catch (Exception ignored){
            }
            return false;
        }
        try{
            cursor.close();
        }catch (Exception ignored){
        }
        return true;
    }
    public void updateSetting(int id,String value){
        // The id is placed into the SQL text as a quoted literal, while the value is bound as a
        // parameter.
        getWritableDatabase().execSQL("update setting set value = ? where id = '"+id+"'", new Object[]{value});
    }
    /**
     * Returns the first matching row's value, or an empty string when no row has that id.
     */
    public String getSetting(int id){
        Cursor cursor = getReadableDatabase().rawQuery("select value from setting where id = '"+id+"'",null);
        cursor.moveToFirst();
        if(cursor.isAfterLast()){
            try{
                cursor.close();
            }catch (Exception ignored){
            }
            return "";
        }
        String value = cursor.getString(0);
        try{
            cursor.close();
        }catch (Exception ignored){
        }
        return value;
    }
}
