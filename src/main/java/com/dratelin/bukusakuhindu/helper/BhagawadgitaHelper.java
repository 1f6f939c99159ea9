/*
 * Reads and writes a local SQLite database that holds four tables: chapters, verses, bookmarked
 * verse copies and highlight records. A caller must call open() first, which stores a writable
 * database in a field that every query, insert and delete then uses, and call close() when
 * finished. Each read method runs one query, turns each cursor row into a new BhagawadgitaItems
 * object, closes the cursor and returns an ArrayList, which is empty when no row matches. Each
 * insert method copies item fields into ContentValues and returns the new row id, or -1 if the
 * insert fails. The three transaction methods expose the database's own transaction, so a batch of
 * deletes and inserts can be committed together.
 */
package com.dratelin.bukusakuhindu.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dratelin.bukusakuhindu.helper.DatabaseContract.BhagawadgitaBabColumns;
import com.dratelin.bukusakuhindu.helper.DatabaseContract.BhagawadgitaBookmarkColumns;
import com.dratelin.bukusakuhindu.helper.DatabaseContract.BhagawadgitaHighlightColumns;
import com.dratelin.bukusakuhindu.helper.DatabaseContract.BhagawadgitaSlokaColumns;
import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;

import java.util.ArrayList;

import static com.dratelin.bukusakuhindu.helper.DatabaseContract.TABLE_BHAGAWADGITABAB;
import static com.dratelin.bukusakuhindu.helper.DatabaseContract.TABLE_BHAGAWADGITABOOKMARK;
import static com.dratelin.bukusakuhindu.helper.DatabaseContract.TABLE_BHAGAWADGITAHIGHLIGHT;
import static com.dratelin.bukusakuhindu.helper.DatabaseContract.TABLE_BHAGAWADGITASLOKA;

/**
 * Each instance owns its own DatabaseHelper and database handle, so one instance should be opened
 * once and closed once.
 */
public class BhagawadgitaHelper {
    /**
     * Kept only so that open() can build the DatabaseHelper later; the constructor does not touch
     * the database.
     */
    private Context context;
    private DatabaseHelper dataBaseHelper;

    private int index;

    /**
     * This stays null until open() runs, so calling any query, insert, delete or transaction
     * method before open() throws a NullPointerException.
     */
    private SQLiteDatabase database;

    public BhagawadgitaHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns this so construction and opening can be chained, as in new
     * BhagawadgitaHelper(ctx).open(). Each call builds a fresh DatabaseHelper and replaces the
     * stored database handle.
     */
    public BhagawadgitaHelper open() throws SQLException {
        dataBaseHelper = new DatabaseHelper(context);
        database = dataBaseHelper.getWritableDatabase();
        return this;
    }

    /**
     * dataBaseHelper is only assigned in open(), so calling close() on a helper that was never
     * opened throws a NullPointerException.
     */
    public void close(){
        dataBaseHelper.close();
    }

    /**
     * Returns every chapter row, ordered by ascending ID_DATA3. Only the id, chapter, title and
     * description fields are filled; the verse fields stay unset.
     */
    public ArrayList<BhagawadgitaItems> getAllBab(){
        Cursor cursor = database.query(TABLE_BHAGAWADGITABAB, null, null, null,null, null,
                BhagawadgitaBabColumns.ID_DATA3 + " ASC", null);
        // The boolean from moveToFirst is ignored. The getCount check below guards the empty case,
        // because the do-while body runs at least once and would otherwise read a cursor that has
        // no current row.
        cursor.moveToFirst();
        ArrayList<BhagawadgitaItems> arrayList = new ArrayList<>();
        BhagawadgitaItems items;
        if (cursor.getCount() > 0){
            do{
                items = new BhagawadgitaItems();
                items.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow(BhagawadgitaBabColumns.ID_DATA3)));
                items.setBab(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBabColumns.B_BAB)));
                items.setJudul_bab(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBabColumns.B_JUDUL)));
                items.setKeterangan_bab(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBabColumns.B_KETERANGAN)));

                arrayList.add(items);
                // Moving past the last row makes isAfterLast true, which ends the loop. With 3
                // rows, for example, the body runs 3 times.
                cursor.moveToNext();
            }while (!cursor.isAfterLast());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * The id is written from items.getIdData(), so the stored id comes from the caller rather than
     * being left for the table to assign.
     */
    public long insertBab(BhagawadgitaItems items){
        ContentValues initialValues = new ContentValues();
        initialValues.put(BhagawadgitaBabColumns.ID_DATA3, items.getIdData());
        initialValues.put(BhagawadgitaBabColumns.B_BAB, items.getBab());
        initialValues.put(BhagawadgitaBabColumns.B_JUDUL, items.getJudul_bab());
        initialValues.put(BhagawadgitaBabColumns.B_KETERANGAN, items.getKeterangan_bab());
        return database.insert(TABLE_BHAGAWADGITABAB, null, initialValues);
    }

    /**
     * A null where clause removes every row in the chapter table. The return value is the number
     * of rows deleted.
     */
    public int deleteAllBab(){
        return database.delete(TABLE_BHAGAWADGITABAB, null,null);
    }

    /**
     * Uses LIKE with the argument as given, without wildcards, so bab "1" matches a chapter value
     * of "1" but not "10". A % or _ inside bab still acts as a wildcard, and SQLite's LIKE ignores
     * ASCII case. Results are ordered by ascending ID_DATA4.
     */
    public ArrayList<BhagawadgitaItems> getSlokaByBab(String bab){
        String selection = BhagawadgitaSlokaColumns.S_BAB + " LIKE  ? ";
        Cursor cursor = database.query(TABLE_BHAGAWADGITASLOKA, null, selection, new String[]{bab}, null, null,
                BhagawadgitaSlokaColumns.ID_DATA4 + " ASC", null);
        cursor.moveToFirst();
        ArrayList<BhagawadgitaItems> arrayList = new ArrayList<>();
        BhagawadgitaItems items;
        if (cursor.getCount()>0){
            do {
                items = new BhagawadgitaItems();
                items.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow(BhagawadgitaSlokaColumns.ID_DATA4)));
                items.setBab(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaSlokaColumns.S_BAB)));
                items.setSloka(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaSlokaColumns.S_SLOKA)));
                items.setMantra(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaSlokaColumns.S_MANTRA)));
                items.setTerjemahan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaSlokaColumns.S_TERJEMAHAN)));
                items.setPenjelasan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaSlokaColumns.S_PENJELASAN)));

                arrayList.add(items);
                cursor.moveToNext();
            }while (!cursor.isAfterLast());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Looks up one verse by exact chapter and verse values, after trimming both arguments; a null
     * argument throws on trim(). The where clause uses BhagawadgitaHighlightColumns names against
     * the verse table, so those names must match that table's columns. No ORDER BY is given, so if
     * several rows match, their order is whatever SQLite returns.
     */
    public ArrayList<BhagawadgitaItems> getLastReadSloka(String bab, String sloka){
        Cursor cursor = database.query(TABLE_BHAGAWADGITASLOKA, null, BhagawadgitaHighlightColumns.S_BAB + " = ? AND "
                + BhagawadgitaHighlightColumns.S_SLOKA + " = ?", new String[]{bab.trim(), sloka.trim()},null, null, null);
        cursor.moveToFirst();
        ArrayList<BhagawadgitaItems> arrayList = new ArrayList<>();
        BhagawadgitaItems items;
        if (cursor.getCount()>0){
            do {
                items = new BhagawadgitaItems();
                items.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow(BhagawadgitaSlokaColumns.ID_DATA4)));
                items.setBab(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaSlokaColumns.S_BAB)));
                items.setSloka(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaSlokaColumns.S_SLOKA)));
                items.setMantra(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaSlokaColumns.S_MANTRA)));
                items.setTerjemahan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaSlokaColumns.S_TERJEMAHAN)));
                items.setPenjelasan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaSlokaColumns.S_PENJELASAN)));

                arrayList.add(items);
                cursor.moveToNext();
            }while (!cursor.isAfterLast());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Stores all six verse fields, including the caller-supplied ID_DATA4, and returns the new row
     * id or -1.
     */
    public long insertSloka(BhagawadgitaItems items){
        ContentValues initialValues = new ContentValues();
        initialValues.put(BhagawadgitaSlokaColumns.ID_DATA4, items.getIdData());
        initialValues.put(BhagawadgitaSlokaColumns.S_BAB, items.getBab());
        initialValues.put(BhagawadgitaSlokaColumns.S_SLOKA, items.getSloka());
        initialValues.put(BhagawadgitaSlokaColumns.S_MANTRA, items.getMantra());
        initialValues.put(BhagawadgitaSlokaColumns.S_TERJEMAHAN, items.getTerjemahan());
        initialValues.put(BhagawadgitaSlokaColumns.S_PENJELASAN, items.getPenjelasan());
        return database.insert(TABLE_BHAGAWADGITASLOKA, null, initialValues);
    }

    /**
     * Removes every verse row and returns how many rows were deleted.
     */
    public int deleteAllSloka(){
        return database.delete(TABLE_BHAGAWADGITASLOKA, null,null);
    }

    /**
     * Returns all bookmarks, ordered by ascending ID_DATA5, with the same six verse fields that a
     * verse row carries.
     */
    public ArrayList<BhagawadgitaItems> getAllBookmark(){
        Cursor cursor = database.query(TABLE_BHAGAWADGITABOOKMARK, null, null, null,null, null,
                BhagawadgitaBookmarkColumns.ID_DATA5 + " ASC", null);
        cursor.moveToFirst();
        ArrayList<BhagawadgitaItems> arrayList = new ArrayList<>();
        BhagawadgitaItems items;
        if (cursor.getCount() > 0){
            do{
                items = new BhagawadgitaItems();
                items.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow(BhagawadgitaBookmarkColumns.ID_DATA5)));
                items.setBab(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBookmarkColumns.S_BAB)));
                items.setSloka(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBookmarkColumns.S_SLOKA)));
                items.setMantra(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBookmarkColumns.S_MANTRA)));
                items.setTerjemahan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBookmarkColumns.S_TERJEMAHAN)));
                items.setPenjelasan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBookmarkColumns.S_PENJELASAN)));

                arrayList.add(items);
                cursor.moveToNext();
            }while (!cursor.isAfterLast());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Matches the bookmark table with a LIKE built from the BhagawadgitaSlokaColumns.S_MANTRA
     * name, so that name must also exist in the bookmark table. The mantra text is passed without
     * wildcards, so it matches whole values, ignoring ASCII case. An empty list means no bookmark
     * has that text.
     */
    public ArrayList<BhagawadgitaItems> getBookmarkByMantra(String mantra){
        String selection = BhagawadgitaSlokaColumns.S_MANTRA + " LIKE  ? ";
        Cursor cursor = database.query(TABLE_BHAGAWADGITABOOKMARK, null, selection, new String[]{mantra}, null, null, null,null);
        cursor.moveToFirst();
        ArrayList<BhagawadgitaItems> arrayList = new ArrayList<>();
        BhagawadgitaItems items;
        if (cursor.getCount()>0){
            do {
                items = new BhagawadgitaItems();
                items.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow(BhagawadgitaBookmarkColumns.ID_DATA5)));
                items.setBab(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBookmarkColumns.S_BAB)));
                items.setSloka(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBookmarkColumns.S_SLOKA)));
                items.setMantra(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBookmarkColumns.S_MANTRA)));
                items.setTerjemahan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBookmarkColumns.S_TERJEMAHAN)));
                items.setPenjelasan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaBookmarkColumns.S_PENJELASAN)));

                arrayList.add(items);
                cursor.moveToNext();
            }while (!cursor.isAfterLast());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Copies a verse item into the bookmark table with its own ID_DATA5 value and returns the new
     * row id or -1.
     */
    public long insertBookmarkSloka(BhagawadgitaItems items){
        ContentValues initialValues = new ContentValues();
        initialValues.put(BhagawadgitaBookmarkColumns.ID_DATA5, items.getIdData());
        initialValues.put(BhagawadgitaBookmarkColumns.S_BAB, items.getBab());
        initialValues.put(BhagawadgitaBookmarkColumns.S_SLOKA, items.getSloka());
        initialValues.put(BhagawadgitaBookmarkColumns.S_MANTRA, items.getMantra());
        initialValues.put(BhagawadgitaBookmarkColumns.S_TERJEMAHAN, items.getTerjemahan());
        initialValues.put(BhagawadgitaBookmarkColumns.S_PENJELASAN, items.getPenjelasan());
        return database.insert(TABLE_BHAGAWADGITABOOKMARK, null, initialValues);
    }
    /**
     * Deletes every bookmark with this exact chapter and verse, without trimming, and returns the
     * count removed. String.valueOf turns a null argument into the text "null" instead of
     * throwing.
     */
    public int deleteBookmark(String bab, String sloka){
        return database.delete(TABLE_BHAGAWADGITABOOKMARK, BhagawadgitaBookmarkColumns.S_BAB + " = ? AND "
                + BhagawadgitaBookmarkColumns.S_SLOKA + " = ?", new String[]{String.valueOf(bab), String.valueOf(sloka)});
    }

    /**
     * Sorts only by S_BAB, so highlights within the same chapter come back in no set order.
     * Besides the verse fields, each item also carries the highlighted text and its start and end
     * positions, all read as strings.
     */
    public ArrayList<BhagawadgitaItems> getAllHighlight(){
        Cursor cursor = database.query(TABLE_BHAGAWADGITAHIGHLIGHT, null, null, null,null, null,
                BhagawadgitaHighlightColumns.S_BAB + " ASC", null);
        cursor.moveToFirst();
        ArrayList<BhagawadgitaItems> arrayList = new ArrayList<>();
        BhagawadgitaItems items;
        if (cursor.getCount() > 0){
            do{
                items = new BhagawadgitaItems();
                items.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.ID_DATA5)));
                items.setBab(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_BAB)));
                items.setSloka(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_SLOKA)));
                items.setMantra(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_MANTRA)));
                items.setTerjemahan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_TERJEMAHAN)));
                items.setPenjelasan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_PENJELASAN)));
                items.setHighlight(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_HIGHLIGHT)));
                items.setPos_start(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_POSSTART)));
                items.setPos_end(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_POSEND)));

                arrayList.add(items);
                cursor.moveToNext();
            }while (!cursor.isAfterLast());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Despite the parameter name, the argument is matched with LIKE against the S_HIGHLIGHT
     * column, not the mantra column. Without wildcards it matches whole values, ignoring ASCII
     * case.
     */
    public ArrayList<BhagawadgitaItems> getHighlightByMantra(String mantra){
        String selection = BhagawadgitaHighlightColumns.S_HIGHLIGHT + " LIKE  ? ";
        Cursor cursor = database.query(TABLE_BHAGAWADGITAHIGHLIGHT, null, selection, new String[]{mantra}, null, null, null,null);
        cursor.moveToFirst();
        ArrayList<BhagawadgitaItems> arrayList = new ArrayList<>();
        BhagawadgitaItems items;
        if (cursor.getCount()>0){
            do {
                items = new BhagawadgitaItems();
                items.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.ID_DATA5)));
                items.setBab(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_BAB)));
                items.setSloka(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_SLOKA)));
                items.setMantra(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_MANTRA)));
                items.setTerjemahan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_TERJEMAHAN)));
                items.setPenjelasan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_PENJELASAN)));
                items.setHighlight(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_HIGHLIGHT)));
                items.setPos_start(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_POSSTART)));
                items.setPos_end(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_POSEND)));

                arrayList.add(items);
                cursor.moveToNext();
            }while (!cursor.isAfterLast());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Returns every highlight stored for one verse, matching the trimmed chapter and verse values
     * exactly. The result may hold several rows, and a null argument throws on trim().
     */
    public ArrayList<BhagawadgitaItems> getHighlights(String bab, String sloka){
        Cursor cursor = database.query(TABLE_BHAGAWADGITAHIGHLIGHT, null, BhagawadgitaHighlightColumns.S_BAB+ " = ? AND "
                + BhagawadgitaHighlightColumns.S_SLOKA + " = ?", new String[]{bab.trim(), sloka.trim()},null, null, null);
        cursor.moveToFirst();
        ArrayList<BhagawadgitaItems> arrayList = new ArrayList<>();
        BhagawadgitaItems items;
        if (cursor.getCount()>0){
            do {
                items = new BhagawadgitaItems();
                items.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.ID_DATA5)));
                items.setBab(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_BAB)));
                items.setSloka(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_SLOKA)));
                items.setMantra(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_MANTRA)));
                items.setTerjemahan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_TERJEMAHAN)));
                items.setPenjelasan(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_PENJELASAN)));
                items.setHighlight(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_HIGHLIGHT)));
                items.setPos_start(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_POSSTART)));
                items.setPos_end(cursor.getString(cursor.getColumnIndexOrThrow(BhagawadgitaHighlightColumns.S_POSEND)));

                arrayList.add(items);
                cursor.moveToNext();
            }while (!cursor.isAfterLast());
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Stores the verse fields together with the highlight text and its start and end positions.
     * The positions are taken from string getters and are stored as given.
     */
    public long insertHighlightSloka(BhagawadgitaItems items){
        ContentValues initialValues = new ContentValues();
        initialValues.put(BhagawadgitaHighlightColumns.ID_DATA5, items.getIdData());
        initialValues.put(BhagawadgitaHighlightColumns.S_BAB, items.getBab());
        initialValues.put(BhagawadgitaHighlightColumns.S_SLOKA, items.getSloka());
        initialValues.put(BhagawadgitaHighlightColumns.S_MANTRA, items.getMantra());
        initialValues.put(BhagawadgitaHighlightColumns.S_TERJEMAHAN, items.getTerjemahan());
        initialValues.put(BhagawadgitaHighlightColumns.S_PENJELASAN, items.getPenjelasan());
        initialValues.put(BhagawadgitaHighlightColumns.S_HIGHLIGHT, items.getHighlight());
        initialValues.put(BhagawadgitaHighlightColumns.S_POSSTART, items.getPos_start());
        initialValues.put(BhagawadgitaHighlightColumns.S_POSEND, items.getPos_end());
        return database.insert(TABLE_BHAGAWADGITAHIGHLIGHT, null, initialValues);
    }

    /**
     * The only condition is the highlight text, so any highlight with identical text is deleted,
     * whatever chapter or verse it belongs to. The return value is the number of rows removed.
     */
    public int deleteHighlight(String highlight){
        return database.delete(TABLE_BHAGAWADGITAHIGHLIGHT, BhagawadgitaHighlightColumns.S_HIGHLIGHT + " = ?", new String[]{String.valueOf(highlight)});
    }

    /**
     * Each call must be paired with endTransaction(). Writes made in between are committed only if
     * setTransactionSuccess() runs before that end call; otherwise they are rolled back.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Marks the current transaction for commit. The next endTransaction() performs the commit, so
     * no further database work should be done between the two calls.
     */
    public void setTransactionSuccess() {
        database.setTransactionSuccessful();
    }

    /**
     * Ends the transaction opened by beginTransaction(): it commits if the transaction was marked
     * successful and rolls back otherwise.
     */
    public void endTransaction() {
        database.endTransaction();
    }
}
