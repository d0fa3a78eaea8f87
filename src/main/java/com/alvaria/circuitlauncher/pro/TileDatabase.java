/*
 * Stores launcher tile assignments in a local SQLite table, one row per tile number holding a
 * display name and a package field. The nested helper creates the table with ten default rows and,
 * on upgrade, drops and rebuilds it. The outer class opens a writable connection through that
 * helper, reads all rows into TileInfo objects ordered by tile number, and rewrites a tile's name
 * and package by number. Calls must run in the order constructor, open(), then loadTiles or
 * updateTile, then close(), because the helper and connection fields are only set in open().
 */
package com.alvaria.circuitlauncher.pro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TileDatabase {
    /**
     * Created in open() and used by close(); calling close() before open() throws a
     * NullPointerException because this is still null.
     */
    private DatabaseHelper dbHelper;

    /**
     * Writable connection obtained in open(); loadTiles and updateTile use it directly, so they
     * also require open() to have run first.
     */
    private SQLiteDatabase database;

    private final Context context;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // Version 12 is compared with the version stored in the database file on first access;
            // a stored version lower than 12 triggers onUpgrade.
            super(context, "circuitlauncher.db", null, 12);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Exceptions from creating the table or inserting the defaults are printed to standard
            // output and not rethrown.
            try {
                //TAB_TILE_INFO
                Log.i("create sql tables: ","create");
                // TILE_NO has no primary key or unique constraint, so several rows may share a
                // number, and updateTile then changes every one of them.
                db.execSQL("CREATE TABLE [" + "TAB_TILE_INFO" + "] ([" + "TILE_NO" + "] Integer,["+ "APP_NAME" + "] VARCHAR2(200), ["
                        + "PACKAGE_NAME" + "] VARCHAR2(200));");
                // Defaults are written in the same call that creates the table, so a new or
                // upgraded database starts with tiles 1 to 10 unless an insert throws.
                insertDefaultTiles(db);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        /**
         * Each PACKAGE_NAME value is either a single package or a list of alternatives joined by
         * '|', with each alternative written as activity class, '##', package; tile 4, for
         * example, holds six alternatives.
         */
        private void insertDefaultTiles(SQLiteDatabase db) {
            String insertSql;
            insertSql = "insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(1,'Google Play Store','com.android.vending');";
            db.execSQL(insertSql);
            insertSql = "insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(2,'Gmail','com.google.android.gm');";
            db.execSQL(insertSql);
            insertSql = "insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(3,'Google Play Music','com.google.android.music');";
            db.execSQL(insertSql);
            insertSql = "insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(4,'Calculator','" + "com.sec.android.app.popupcalculator.Calculator" + "##" + "com.sec.android.app.popupcalculator" + "|"
                                                                                                                + "com.miui.calculator.cal.CalculatorActivity" + "##" + "com.miui.calculator" + "|"
                                                                                                                + "com.android.calculator2.Calculator" + "##" + "com.android.calculator2" + "|"
                                                                                                                + "com.oneplus.calculator.Calculator" + "##" + "com.oneplus.calculator" + "|"
                                                                                                                + "com.android.bbkcalculator.Calculator" + "##" + "com.android.bbkcalculator" + "|"
                                                                                                                + "com.android.calculator2.Calculator" + "##" + "com.google.android.calculator" + "'"  + ");";
            db.execSQL(insertSql);
            insertSql = "insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(5,'Hangouts','com.google.android.talk');";
            db.execSQL(insertSql);
            insertSql = "insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(6,'YouTube','com.google.android.youtube');";
            db.execSQL(insertSql);
            insertSql = "insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(7,'Contacts','" +  "com.android.dialer.DialtactsActivity" + "##" + "com.samsung.android.phone" + "|"
                                                                                                                + "com.oneplus.contacts.activities.OPDialtactsActivity" + "##" + "com.android.contacts" + "|"
                                                                                                                + "com.android.contacts.activities.TwelveKeyDialer" + "##" + "com.android.contacts" + "|"
                                                                                                                + "com.android.dialer.DialtactsActivity" + "##" + "com.android.dialer" + "|"
                                                                                                                + "com.oneplus.contacts.activities.OPDialtactsActivity" + "##" + "com.android.dialer" + "|"
                                                                                                                + "com.android.dialer.TwelveKeyDialer" + "##" + "com.android.dialer" + "|"
                                                                                                                + "com.android.contacts.activities.DialtactsActivity" + "##" + "com.lewa.PIM" + "|"
                                                                                                                + "com.android.dialer.DialtactsActivity" + "##" + "com.android.contacts" + "'"  + ");";
            db.execSQL(insertSql);
            insertSql = "insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(8,'Messaging','" + "com.android.mms.ui.ConversationComposer" + "##" + "com.samsung.android.messaging" + "|"
                                                                                                                + "com.android.mms.ui.MmsTabActivity" + "##" + "com.android.mms" + "|"
                                                                                                                + "com.android.messaging.ui.conversationlist.ConversationListActivity" + "##" + "com.android.messaging" + "|"
                                                                                                                + "com.android.mms.ui.ConversationList" + "##" + "com.android.mms" + "|"
                                                                                                                + "com.android.mms.ui.ConversationList" + "##" + "com.android.dialer" + "|"
                                                                                                                + "com.android.mms.ui.BootActivity" + "##" + "com.android.mms" + "|"
                                                                                                                + "com.android.contacts.activities.MessageActivity" + "##" + "com.lewa.PIM" + "|"
                                                                                                                + "com.android.mms.ui.ConversationComposer" + "##" + "com.android.mms" + "'"  + ");";
            db.execSQL(insertSql);
            // All five alternatives for tile 9 share the package com.android.settings and differ
            // only in the activity class.
            insertSql = "insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(9,'Settings','" + "com.android.settings.Settings" + "##" + "com.android.settings" + "|"
                                                                                                                + "com.android.settings.MainSettings" + "##" + "com.android.settings" + "|"
                                                                                                                + "com.android.settings.SettingsActivity" + "##" + "com.android.settings" + "|"
                                                                                                                + "com.android.settings.LewaSettings" + "##" + "com.android.settings" + "|"
                                                                                                                + "com.android.settings.GridSettings" + "##" + "com.android.settings" + "'"  + ");";
            db.execSQL(insertSql);
            insertSql = "insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(10,'Chrome','com.android.chrome');";
            db.execSQL(insertSql);
        }

        /**
         * Upgrading discards every stored assignment, including changes made through updateTile,
         * and onCreate then reinserts the ten defaults.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + "TAB_TILE_INFO");
            onCreate(db);
        }
    }

    public TileDatabase(Context ctx) {
        this.context = ctx;
    }

    /**
     * Requesting a writable database runs onCreate or onUpgrade first when the file is new or
     * older. Returning this lets construction and opening be chained.
     */
    public TileDatabase open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper also closes the database it handed out. The database field still refers
     * to the closed connection, so open() must run again before any further query.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Returns null, not an empty list, when the table has no rows, so callers must check for null
     * before iterating.
     */
    public List<TileInfo> loadTiles() {
        List<TileInfo> tilesTotal = null;

        String[] columns = new String[] { "TILE_NO","APP_NAME","PACKAGE_NAME"};

        // The leading true makes this a SELECT DISTINCT, so rows identical in all three columns
        // come back once. Results are sorted by tile number, so a stored order of 3, 1, 2 is
        // returned as 1, 2, 3.
        Cursor cursor = database.query(true, "TAB_TILE_INFO", columns, null,
                null, null, null, "TILE_NO ASC", null);
        if (cursor.getCount() != 0) {
            tilesTotal = new ArrayList<>();
            // Column indexes 0, 1 and 2 below follow the order of the columns array.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TileInfo tile = new TileInfo();
                tile.setTileNo(cursor.getInt(0));
                tile.setAppName(cursor.getString(1));
                tile.setPackageName(cursor.getString(2));
                tilesTotal.add(tile);
                cursor.moveToNext();
            }
        }
        // Reached on both the empty and the non-empty path.
        cursor.close();

        return tilesTotal;
    }

    /**
     * Overwrites both the name and the package for every row whose TILE_NO equals tileNo; if no
     * row matches, no row is inserted and nothing changes.
     */
    public void updateTile(int tileNo, String appName, String packageName) {
        ContentValues update = new ContentValues();
        update.put("APP_NAME", appName);
        update.put("PACKAGE_NAME", packageName);
        // tileNo is an int, so the concatenated where clause holds only digits and needs no
        // selection arguments.
        database.update("TAB_TILE_INFO", update, "TILE_NO=" + tileNo, null);
    }


}
