/*
 * Reads and writes flashcard rows in a SQLite file under ApplicationClass.DIR_APP. Each method
 * opens the file itself, runs one update, count or query, and closes it before returning, so calls
 * need no setup or fixed order. The update methods each set one column of the row whose id
 * matches. The three list methods map every row they read into a Model, using the same
 * column-to-argument order.
 */
package com.elverex.englishlearn.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverex.englishlearn.ApplicationClass;
import com.elverex.englishlearn.Model;

import java.util.ArrayList;

public class DatabaseManager {
    /**
     * Overwritten on entry by every method and closed before it returns, so it only ever holds the
     * handle of the call in progress.
     */
    SQLiteDatabase database;

    private static final String ID = "id";


    /**
     * Sets the correct column of the row with this id to meqdar. When no row has that id, nothing
     * changes and nothing is reported, because the row count that update returns is ignored.
     */
    public void updateReview(String table, int id, int meqdar) {
        database = SQLiteDatabase.openOrCreateDatabase(ApplicationClass.DIR_APP + "/database.db", null);

        ContentValues ucv = new ContentValues();
        ucv.put("correct", meqdar);
        // The id is an int, so the WHERE clause is plain numeric text; for example, id 7 gives "id
        // = 7".
        database.update(table, ucv, ID + " = " + id, null);
        database.close();
    }

    /**
     * Same open, update and close steps as updateReview, but writes the trys column.
     */
    public void updateTry(String table, int id, int meqdar) {
        database = SQLiteDatabase.openOrCreateDatabase(ApplicationClass.DIR_APP + "/database.db", null);

        ContentValues ucv = new ContentValues();
        ucv.put("trys", meqdar);
        database.update(table, ucv, ID + " = " + id, null);
        database.close();
    }

    /**
     * Stores star as a float, matching the getFloat read in the list methods.
     */
    public void updateStar(String table, int id, float meqdar) {
        database = SQLiteDatabase.openOrCreateDatabase(ApplicationClass.DIR_APP + "/database.db", null);

        ContentValues ucv = new ContentValues();
        ucv.put("star", meqdar);
        database.update(table, ucv, ID + " = " + id, null);
        database.close();
    }

    /**
     * FaveCount and getFaveData only treat a fave value of 1 as a favourite, so writing any other
     * value removes the row from both.
     */
    public void updateFave(String table, int id, int meqdar) {
        database = SQLiteDatabase.openOrCreateDatabase(ApplicationClass.DIR_APP + "/database.db", null);

        ContentValues ucv = new ContentValues();
        ucv.put("fave", meqdar);
        database.update(table, ucv, ID + " = " + id, null);
        database.close();
    }

    /**
     * Counts by fetching every matching row and reading the cursor's size, so the result is 0 when
     * no row has fave=1.
     */
    public int FaveCount(String table) {
        String gQuery = "SELECT * FROM " + table + " WHERE fave=1";
        database = SQLiteDatabase.openOrCreateDatabase(ApplicationClass.DIR_APP + "/database.db", null);
        Cursor Cur = database.rawQuery(gQuery, null);
        int Result = Cur.getCount();
        Cur.close();
        database.close();
        return Result;
    }

    /**
     * Returns an empty list when nothing matches, and null if the query or the row mapping throws,
     * so callers must handle both.
     */
    public ArrayList<Model> getSearchData(String word, String field) {
        ArrayList<Model> subTitleList = new ArrayList<Model>();
        subTitleList.clear();
        database = SQLiteDatabase.openOrCreateDatabase(ApplicationClass.DIR_APP + "/database.db", null);
        Cursor cursor = null;
        // The field value becomes the column name inside the SQL, so it must name a column of
        // flashcard. A search for cat on name matches both cat and scatter, and group by id keeps
        // one row per id.
        try {
            // the search text is bound as an argument so quotes in it cannot break the query
            cursor = database.rawQuery(
                    "select * from flashcard where " + field + " Like ? group by id",
                    new String[]{"%" + word + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    // The Model arguments are name, pron, meaning, correct, fave, id, trys, star,
                    // in that order; all three list methods use this same order.
                    subTitleList.add(new Model(cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("pron")),
                            cursor.getString(cursor.getColumnIndex("meaning")),
                            cursor.getInt(cursor.getColumnIndex("correct")),
                            cursor.getInt(cursor.getColumnIndex("fave")),
                            cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getInt(cursor.getColumnIndex("trys")),
                            cursor.getFloat(cursor.getColumnIndex("star"))));

                } while (cursor.moveToNext());

                System.out.println("it comes in SubTitleList");

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any rows already added are discarded, so a failure yields null rather than a partial
            // list.
            subTitleList = null;
        } finally {
            // The finally block runs after success and after an exception, so the cursor and the
            // database are closed either way.
            if (cursor != null && !cursor.isClosed()) {
                cursor.deactivate();
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return subTitleList;
    }

    /**
     * Loads every flashcard row. There is no ORDER BY clause, so the list follows whatever order
     * SQLite returns.
     */
    public ArrayList<Model> getAllData() {

        ArrayList<Model> subTitleList = new ArrayList<Model>();
        subTitleList.clear();
        database = SQLiteDatabase.openOrCreateDatabase(ApplicationClass.DIR_APP + "/database.db", null);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(
                    "select * from flashcard", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    subTitleList.add(new Model(cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("pron")),
                            cursor.getString(cursor.getColumnIndex("meaning")),
                            cursor.getInt(cursor.getColumnIndex("correct")),
                            cursor.getInt(cursor.getColumnIndex("fave")),
                            cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getInt(cursor.getColumnIndex("trys")),
                            cursor.getFloat(cursor.getColumnIndex("star"))));

                } while (cursor.moveToNext());

                System.out.println("it comes in SubTitleList");

            }
        } catch (Exception e) {
            e.printStackTrace();
            subTitleList = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.deactivate();
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return subTitleList;
    }

    /**
     * Like getAllData, but keeps only rows with fave=1. It always reads the flashcard table,
     * whereas FaveCount takes the table name as a parameter.
     */
    public ArrayList<Model> getFaveData() {

        ArrayList<Model> subTitleList = new ArrayList<Model>();
        subTitleList.clear();
        database = SQLiteDatabase.openOrCreateDatabase(ApplicationClass.DIR_APP + "/database.db", null);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(
                    "SELECT * FROM flashcard WHERE fave=1", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    subTitleList.add(new Model(cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("pron")),
                            cursor.getString(cursor.getColumnIndex("meaning")),
                            cursor.getInt(cursor.getColumnIndex("correct")),
                            cursor.getInt(cursor.getColumnIndex("fave")),
                            cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getInt(cursor.getColumnIndex("trys")),
                            cursor.getFloat(cursor.getColumnIndex("star"))));

                } while (cursor.moveToNext());

                System.out.println("it comes in SubTitleList");

            }
        } catch (Exception e) {
            e.printStackTrace();
            subTitleList = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.deactivate();
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return subTitleList;
    }

}
