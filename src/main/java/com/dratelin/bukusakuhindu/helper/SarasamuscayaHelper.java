/*
 * Reads, inserts and deletes rows in three SQLite tables: the bab table, the sloka table, and the
 * sloka fav table. open() must run before any other method, because it sets the database field
 * that every query, insert, delete and transaction call uses; close() releases it. Each query
 * copies every cursor row into a new SarasamuscayaItems and returns the list, which is empty when
 * nothing matches. The transaction methods pass straight through to the database, so a caller can
 * group several inserts or deletes into one commit.
 */
package com.dratelin.bukusakuhindu.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dratelin.bukusakuhindu.model.SarasamuscayaItems;

import java.util.ArrayList;

public class SarasamuscayaHelper {
    /**
     * Kept only so that open() can build the DatabaseHelper later.
     */
    private Context context;
    private DatabaseHelper dataBaseHelper;
    private int index;
    /**
     * Null until open() runs, so calling any query, insert, delete or transaction method first
     * throws a NullPointerException.
     */
    private SQLiteDatabase database;

    public SarasamuscayaHelper(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh DatabaseHelper on each call and returns this, so creation and opening can be
     * chained in one expression.
     */
    public SarasamuscayaHelper open() throws SQLException {
        dataBaseHelper = new DatabaseHelper(context);
        database = dataBaseHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // The database field still points at the closed connection afterwards, so open() must be
        // called again before any further use.
        dataBaseHelper.close();
    }

    public ArrayList<SarasamuscayaItems> getAllBab(){
        // A null column array selects every column, and rows come back ordered by ID_DATA6
        // ascending.
        Cursor cursor = database.query( DatabaseContract.TABLE_SARASAMUSCAYABAB,null, null, null, null, null,
                DatabaseContract.SarasamuscayaBabColumns.ID_DATA6 + " ASC", null);
        cursor.moveToFirst();
        ArrayList<SarasamuscayaItems> arrayList = new ArrayList<>();
        SarasamuscayaItems sarasamuscayaItems;
        // The count check is needed because the do-while reads a row before testing; on an empty
        // table moveToFirst fails and getString would throw.
        if(cursor.getCount()>0){
            do {
                sarasamuscayaItems = new SarasamuscayaItems();

                sarasamuscayaItems.setIdData(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaBabColumns.ID_DATA6)));
                sarasamuscayaItems.setBab(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaBabColumns.B_BAB6)));

                arrayList.add(sarasamuscayaItems);
                // Stepping past the last row makes isAfterLast true, which ends the loop; with 3
                // rows, the body runs exactly 3 times.
                cursor.moveToNext();

            }while (!cursor.isAfterLast());
        }
        // The cursor is closed before returning; the returned items keep the strings they copied.
        cursor.close();
        return arrayList;
    }
    public long insertBab(SarasamuscayaItems sarasamuscayaItems){
        ContentValues initialValues = new ContentValues();

        initialValues.put(DatabaseContract.SarasamuscayaBabColumns.ID_DATA6, sarasamuscayaItems.getIdData());
        initialValues.put(DatabaseContract.SarasamuscayaBabColumns.B_BAB6, sarasamuscayaItems.getBab());

        // Android returns the new row id, or -1 if the insert fails.
        return database.insert(DatabaseContract.TABLE_SARASAMUSCAYABAB, null, initialValues);
    }

    public int deleteAllBab(){
        // A null where clause removes every row, and the return value is the number of rows
        // removed.
        return database.delete(DatabaseContract.TABLE_SARASAMUSCAYABAB, null, null);
    }

    public ArrayList<SarasamuscayaItems> getSlokaByBab(String bab){
        // bab is bound as a LIKE pattern, so % or _ in it act as wildcards; without them, the
        // whole value must match, ignoring case for ASCII letters. No order is given, so rows come
        // back in whatever order SQLite produces.
        Cursor cursor = database.query( DatabaseContract.TABLE_SARASAMUSCAYASLOKA,null, DatabaseContract.SarasamuscayaSlokaColumns.S_BAB7+ " LIKE  ? ", new String[]{bab}, null, null, null, null);
        cursor.moveToFirst();
        ArrayList<SarasamuscayaItems> arrayList = new ArrayList<>();
        SarasamuscayaItems sarasamuscayaItems;
        if(cursor.getCount()>0){
            do {
                sarasamuscayaItems = new SarasamuscayaItems();
                sarasamuscayaItems.setIdData(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaSlokaColumns.ID_DATA7)));
                sarasamuscayaItems.setBab(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaSlokaColumns.S_BAB7)));
                sarasamuscayaItems.setSloka(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaSlokaColumns.S_SLOKA7)));
                sarasamuscayaItems.setMakna(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaSlokaColumns.S_MAKNA7)));

                arrayList.add(sarasamuscayaItems);
                cursor.moveToNext();

            }while (!cursor.isAfterLast());
        }
        cursor.close();
        return arrayList;
    }
    public long insertSloka(SarasamuscayaItems sarasamuscayaItems){
        ContentValues initialValues = new ContentValues();

        initialValues.put(DatabaseContract.SarasamuscayaSlokaColumns.ID_DATA7, sarasamuscayaItems.getIdData());
        initialValues.put(DatabaseContract.SarasamuscayaSlokaColumns.S_BAB7, sarasamuscayaItems.getBab());
        initialValues.put(DatabaseContract.SarasamuscayaSlokaColumns.S_SLOKA7, sarasamuscayaItems.getSloka());
        initialValues.put(DatabaseContract.SarasamuscayaSlokaColumns.S_MAKNA7, sarasamuscayaItems.getMakna());


        // Returns the new row id, or -1 on failure, the same as insertBab.
        return database.insert(DatabaseContract.TABLE_SARASAMUSCAYASLOKA, null, initialValues);
    }

    public int deleteAllSloka(){
        return database.delete(DatabaseContract.TABLE_SARASAMUSCAYASLOKA, null, null);
    }

    public ArrayList<SarasamuscayaItems> getAllFav(){
        // Favourites come back sorted by the S_SLOKA9 text ascending, not by id.
        Cursor cursor = database.query( DatabaseContract.TABLE_SARASAMUSCAYASLOKAFAV,null, null, null, null, null,
                DatabaseContract.SarasamuscayaSlokaFavColumns.S_SLOKA9 + " ASC", null);
        cursor.moveToFirst();
        ArrayList<SarasamuscayaItems> arrayList = new ArrayList<>();
        SarasamuscayaItems sarasamuscayaItems;
        if(cursor.getCount()>0){
            do {
                sarasamuscayaItems = new SarasamuscayaItems();

                sarasamuscayaItems.setIdData(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaSlokaFavColumns.ID_DATA9)));
                sarasamuscayaItems.setBab(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaSlokaFavColumns.S_BAB9)));
                sarasamuscayaItems.setSloka(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaSlokaFavColumns.S_SLOKA9)));
                sarasamuscayaItems.setMakna(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaSlokaFavColumns.S_MAKNA9)));

                arrayList.add(sarasamuscayaItems);
                cursor.moveToNext();

            }while (!cursor.isAfterLast());
        }
        cursor.close();
        return arrayList;
    }

    public ArrayList<SarasamuscayaItems> getSlokaFavBySloka(String sloka){
        // Uses LIKE like getSlokaByBab, so an empty result means the sloka is not among the
        // favourites.
        Cursor cursor = database.query( DatabaseContract.TABLE_SARASAMUSCAYASLOKAFAV,null, DatabaseContract.SarasamuscayaSlokaFavColumns.S_SLOKA9+ " LIKE  ? ", new String[]{sloka}, null, null, null, null);
        cursor.moveToFirst();
        ArrayList<SarasamuscayaItems> arrayList = new ArrayList<>();
        SarasamuscayaItems sarasamuscayaItems;
        if(cursor.getCount()>0){
            do {
                sarasamuscayaItems = new SarasamuscayaItems();
                sarasamuscayaItems.setIdData(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaSlokaFavColumns.ID_DATA9)));
                sarasamuscayaItems.setBab(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaSlokaFavColumns.S_BAB9)));
                sarasamuscayaItems.setSloka(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaSlokaFavColumns.S_SLOKA9)));
                sarasamuscayaItems.setMakna(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.SarasamuscayaSlokaFavColumns.S_MAKNA9)));

                arrayList.add(sarasamuscayaItems);
                cursor.moveToNext();

            }while (!cursor.isAfterLast());
        }
        cursor.close();
        return arrayList;
    }

    public long insertFav(SarasamuscayaItems sarasamuscayaItems){
        ContentValues initialValues = new ContentValues();

        initialValues.put(DatabaseContract.SarasamuscayaSlokaFavColumns.ID_DATA9, sarasamuscayaItems.getIdData());
        initialValues.put(DatabaseContract.SarasamuscayaSlokaFavColumns.S_BAB9, sarasamuscayaItems.getBab());
        initialValues.put(DatabaseContract.SarasamuscayaSlokaFavColumns.S_SLOKA9, sarasamuscayaItems.getSloka());
        initialValues.put(DatabaseContract.SarasamuscayaSlokaFavColumns.S_MAKNA9, sarasamuscayaItems.getMakna());

        return database.insert(DatabaseContract.TABLE_SARASAMUSCAYASLOKAFAV, null, initialValues);
    }

    public int deleteFav(String sloka){
        // Matches S_SLOKA9 exactly with =, unlike the LIKE lookups, and returns how many rows were
        // removed: 0 when none match, or more than 1 if several favourites hold the same sloka.
        return database.delete(DatabaseContract.TABLE_SARASAMUSCAYASLOKAFAV, DatabaseContract.SarasamuscayaSlokaFavColumns.S_SLOKA9 + " = ?", new String[]{String.valueOf(sloka)});
    }


    /**
     * Calls must follow the order beginTransaction, then setTransactionSuccess only if all the
     * work succeeded, then endTransaction in every case.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccess(){
        database.setTransactionSuccessful();
    }

    /**
     * endTransaction commits if setTransactionSuccess was called since beginTransaction; otherwise
     * it rolls back every change made in between.
     */
    public void endTransaction(){
        database.endTransaction();
    }
}
