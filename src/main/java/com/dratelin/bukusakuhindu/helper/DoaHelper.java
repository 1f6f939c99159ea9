/*
 * Wraps one SQLite database opened through DatabaseHelper and maps rows of four tables (main
 * prayers, personal prayers, favourites and kidung) to and from DoaItems objects. Callers must
 * call open() first, which stores the writable database in a field that every other method reads,
 * and call close() when done. Each read method runs a query and walks the cursor from the first
 * row to past the last. It copies the columns into a fresh DoaItems per row, closes the cursor and
 * returns the list. Write methods build ContentValues from a DoaItems and return SQLite's row id
 * or affected-row count, and the transaction methods let callers batch several writes.
 */
package com.dratelin.bukusakuhindu.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dratelin.bukusakuhindu.model.DoaItems;

import java.util.ArrayList;

public class DoaHelper {
    private Context context;
    /**
     * Created anew on each open(); close() closes it, and with it the database it handed out.
     */
    private DatabaseHelper dataBaseHelper;
    /**
     * Null until open() runs, so calling any query, insert, delete or transaction method before
     * open() ends in a NullPointerException.
     */
    private SQLiteDatabase database;
    private int index;

    public DoaHelper(Context context) {
        this.context = context;
    }

    /**
     * getWritableDatabase throws SQLException if the database cannot be opened; returning this
     * lets a caller open the helper and use it in one expression.
     */
    public DoaHelper open() throws SQLException {
        dataBaseHelper = new DatabaseHelper( context );
        database = dataBaseHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper and the database it opened; the field keeps the closed reference, so
     * open() must run again before further use, and calling this before open() throws
     * NullPointerException.
     */
    public void close() {
        dataBaseHelper.close();
    }

    /**
     * Returns every row of the prayer table in ascending ID order; an empty table yields an empty
     * list, never null.
     */
    public ArrayList<DoaItems> getAllDoa() {
        ArrayList<DoaItems> arrayList = new ArrayList<>();
        // Null columns select every column, and the null selection, grouping and having arguments
        // apply no filter, so only the orderBy string shapes the result.
        Cursor cursor = database.query( DatabaseContract.TABLE_DOA,
                null,
                null,
                null,
                null,
                null,
                DatabaseContract.DoaColumns.ID_DATA + " ASC",
                null );
        // moveToFirst returns false on an empty cursor; that result is ignored here, and the count
        // check below guards the loop instead.
        cursor.moveToFirst();
        DoaItems doaItems;
        // Without this guard the do-while body would run once on an empty cursor, and getInt would
        // throw because there is no current row.
        if (cursor.getCount() > 0) {
            do {
                doaItems = new DoaItems();
                // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks the
                // column, so a missing column surfaces here rather than as silent nulls.
                doaItems.setIdData( cursor.getInt( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.ID_DATA ) ) );
                doaItems.setDoaJenis( cursor.getString( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.JENIS_DOA ) ) );
                doaItems.setDoaNama( cursor.getString( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.NAMA_DOA ) ) );
                doaItems.setDoaMantra( cursor.getString( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.MANTRA ) ) );
                doaItems.setDoaArti( cursor.getString( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.ARTI ) ) );
                arrayList.add( doaItems );
                // Moving past the last row makes isAfterLast true and ends the loop; with three
                // rows the body runs exactly three times.
                cursor.moveToNext();

            }
            while (!cursor.isAfterLast());

        }
        // Closing releases the cursor; the DoaItems already hold copied values, so the returned
        // list stays usable afterwards.
        cursor.close();

        return arrayList;
    }

    /**
     * Substring search on the name: the argument is wrapped in % signs, so "sa" becomes "%sa%" and
     * matches any name containing "sa", and SQLite LIKE ignores ASCII case, so "SA" matches as
     * well. An empty string becomes "%%" and returns every row, in ascending ID order.
     */
    public ArrayList<DoaItems> getDoaByNama(String doaNama) {
        ArrayList<DoaItems> arrayList = new ArrayList<>();
        // The value is passed as a bound argument rather than spliced into the SQL, so quotes in
        // it cannot change the statement; % and _ inside it still act as wildcards.
        Cursor cursor = database.query( DatabaseContract.TABLE_DOA,
                null,
                DatabaseContract.DoaColumns.NAMA_DOA + " LIKE  ? ",
                new String[]{"%" +  doaNama + "%"},
                null,
                null,
                DatabaseContract.DoaColumns.ID_DATA + " ASC",
                null );
        cursor.moveToFirst();
        DoaItems doaItems;
        if (cursor.getCount() > 0) {
            do {
                doaItems = new DoaItems();
                doaItems.setIdData( cursor.getInt( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.ID_DATA ) ) );
                doaItems.setDoaJenis( cursor.getString( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.JENIS_DOA ) ) );
                doaItems.setDoaNama( cursor.getString( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.NAMA_DOA ) ) );
                doaItems.setDoaMantra( cursor.getString( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.MANTRA ) ) );
                doaItems.setDoaArti( cursor.getString( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.ARTI ) ) );
                arrayList.add( doaItems );
                cursor.moveToNext();

            }
            while (!cursor.isAfterLast());

        }
        cursor.close();

        return arrayList;
    }

    /**
     * Unlike the name search, the argument is bound to LIKE without added wildcards. A row
     * therefore matches only when its type equals the argument apart from ASCII case, unless the
     * caller includes % or _ itself: "pagi" matches "Pagi" but not "Doa Pagi".
     */
    public ArrayList<DoaItems> getDoaByJenis(String doaJenis) {
        ArrayList<DoaItems> arrayList = new ArrayList<>();
        Cursor cursor = database.query( DatabaseContract.TABLE_DOA,
                null,
                DatabaseContract.DoaColumns.JENIS_DOA + " LIKE  ? ",
                new String[]{doaJenis},
                null,
                null,
                DatabaseContract.DoaColumns.ID_DATA + " ASC",
                null );
        cursor.moveToFirst();
        DoaItems doaItems;
        if (cursor.getCount() > 0) {
            do {
                doaItems = new DoaItems();
                doaItems.setIdData( cursor.getInt( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.ID_DATA ) ) );
                doaItems.setDoaJenis( cursor.getString( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.JENIS_DOA ) ) );
                doaItems.setDoaNama( cursor.getString( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.NAMA_DOA ) ) );
                doaItems.setDoaMantra( cursor.getString( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.MANTRA ) ) );
                doaItems.setDoaArti( cursor.getString( cursor.getColumnIndexOrThrow( DatabaseContract.DoaColumns.ARTI ) ) );
                arrayList.add( doaItems );
                cursor.moveToNext();

            }
            while (!cursor.isAfterLast());

        }
        cursor.close();

        return arrayList;
    }

    /**
     * Copies all five fields, including the caller-supplied ID, into one row.
     * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example on a
     * constraint violation, instead of throwing.
     */
    public long insertDoa(DoaItems doaItems) {
        ContentValues initialValues = new ContentValues();
        initialValues.put( DatabaseContract.DoaColumns.ID_DATA, doaItems.getIdData() );
        initialValues.put( DatabaseContract.DoaColumns.JENIS_DOA, doaItems.getDoaJenis() );
        initialValues.put( DatabaseContract.DoaColumns.NAMA_DOA, doaItems.getDoaNama() );
        initialValues.put( DatabaseContract.DoaColumns.MANTRA, doaItems.getDoaMantra() );
        initialValues.put( DatabaseContract.DoaColumns.ARTI, doaItems.getDoaArti() );
        return database.insert( DatabaseContract.TABLE_DOA, null, initialValues );
    }

    /**
     * Removes every row whose name equals the argument exactly and returns how many were removed;
     * String.valueOf turns a null argument into the text "null" rather than throwing.
     */
    public int deleteDoa(String nama) {
        return database.delete(DatabaseContract.TABLE_DOA, DatabaseContract.DoaColumns.NAMA_DOA + " = ?", new String[]{String.valueOf(nama)});
    }

    /**
     * A null where clause and null arguments delete all rows; the return value is the number
     * removed.
     */
    public int deleteAllDoa() {
        return database.delete(DatabaseContract.TABLE_DOA, null, null);
    }

    //doa pribadi
    public ArrayList<DoaItems> getAllDoaPribdi() {
        // Personal prayers come from their own table and are ordered by name ascending, not by ID;
        // the type field is never set on these items.
        ArrayList<DoaItems> arrayList = new ArrayList<DoaItems>();
        Cursor cursor = database.query(DatabaseContract.TABLE_DOAPRIBADI, null,
                null,
                null,
                null,
                null,
                DatabaseContract.DoaPribadiColumns.NAMA_DOA_PRIBADI + " ASC",
                null);
        cursor.moveToFirst();
        DoaItems doaItems;
        if (cursor.getCount()>0) {
            do {
                doaItems = new DoaItems();
                // The ID column is looked up by the literal name "_id" rather than a
                // DatabaseContract constant, so the table must keep that exact column name.
                doaItems.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                doaItems.setDoaNama(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaPribadiColumns.NAMA_DOA_PRIBADI)));
                doaItems.setDoaMantra(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaPribadiColumns.MANTRA_PRIBADI)));
                doaItems.setDoaArti(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaPribadiColumns.ARTI_PRIBADI)));

                arrayList.add(doaItems);
                cursor.moveToNext();

            } while (!cursor.isAfterLast());

        }
        cursor.close();

        return arrayList;
    }

    /**
     * The name is bound to LIKE without wildcards, so this finds names equal to the argument apart
     * from ASCII case. No orderBy is given, so row order is whatever SQLite returns.
     */
    public ArrayList<DoaItems> getDoaPribadiByNama(String namaDoa) {
        ArrayList<DoaItems> arrayList = new ArrayList<DoaItems>();
        Cursor cursor = database.query(DatabaseContract.TABLE_DOAPRIBADI, null,
                DatabaseContract.DoaPribadiColumns.NAMA_DOA_PRIBADI + " LIKE  ? ",
                new String[]{namaDoa},
                null,
                null,
                null,
                null);
        cursor.moveToFirst();
        DoaItems doaItems;
        if (cursor.getCount()>0) {
            do {
                doaItems = new DoaItems();
                doaItems.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                doaItems.setDoaNama(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaPribadiColumns.NAMA_DOA_PRIBADI)));
                doaItems.setDoaMantra(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaPribadiColumns.MANTRA_PRIBADI)));
                doaItems.setDoaArti(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaPribadiColumns.ARTI_PRIBADI)));

                arrayList.add(doaItems);
                cursor.moveToNext();

            } while (!cursor.isAfterLast());

        }
        cursor.close();

        return arrayList;
    }

    /**
     * Writes only name, mantra and meaning; no ID is put, so the "_id" column gets whatever value
     * the table schema assigns. Returns the row id, or -1 on failure.
     */
    public long insertDoaPribadi(DoaItems doaItems) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DatabaseContract.DoaPribadiColumns.NAMA_DOA_PRIBADI, doaItems.getDoaNama());
        initialValues.put(DatabaseContract.DoaPribadiColumns.MANTRA_PRIBADI, doaItems.getDoaMantra());
        initialValues.put(DatabaseContract.DoaPribadiColumns.ARTI_PRIBADI, doaItems.getDoaArti());
        return database.insert(DatabaseContract.TABLE_DOAPRIBADI, null, initialValues);
    }

    /**
     * Rows are chosen by comparing the name column with the idData argument, so the caller passes
     * the current name, and the name in doaItems then replaces it. The int count of changed rows
     * is widened to long; 0 means no row had that name.
     */
    public long updateDoaPribadi(String idData, DoaItems doaItems) {
        ContentValues args = new ContentValues();
        args.put(DatabaseContract.DoaPribadiColumns.NAMA_DOA_PRIBADI, doaItems.getDoaNama());
        args.put(DatabaseContract.DoaPribadiColumns.MANTRA_PRIBADI, doaItems.getDoaMantra());
        args.put(DatabaseContract.DoaPribadiColumns.ARTI_PRIBADI, doaItems.getDoaArti());
        return database.update(DatabaseContract.TABLE_DOAPRIBADI, args, DatabaseContract.DoaPribadiColumns.NAMA_DOA_PRIBADI + " = ?", new String[]{idData});

    }

    /**
     * Exact-name delete on the personal table; it returns the number of rows removed, 0 if none
     * matched.
     */
    public int deleteDoaPribadi(String namaDoa) {
        return database.delete(DatabaseContract.TABLE_DOAPRIBADI, DatabaseContract.DoaPribadiColumns.NAMA_DOA_PRIBADI + " = ?", new String[]{String.valueOf(namaDoa)});
    }

    /**
     * Clears the personal table and returns how many rows were removed.
     */
    public int deleteAllDoaPribadi() {
        return database.delete(DatabaseContract.TABLE_DOAPRIBADI, null, null);
    }

    //doa FAV
    public ArrayList<DoaItems> getAllFav() {
        ArrayList<DoaItems> arrayList = new ArrayList<>();
        // Favourites are read through the same DoaColumns as the prayer table, so both tables must
        // share those column names, and they are listed by name ascending.
        Cursor cursor = database.query(DatabaseContract.TABLE_FAV,
                null,
                null,
                null,
                null,
                null,
                DatabaseContract.DoaColumns.NAMA_DOA + " ASC",
                null);
        cursor.moveToFirst();
        DoaItems doaItems;
        if (cursor.getCount()>0) {
            do {
                doaItems = new DoaItems();
                doaItems.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseContract.DoaColumns.ID_DATA)));
                doaItems.setDoaJenis(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaColumns.JENIS_DOA)));
                doaItems.setDoaNama(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaColumns.NAMA_DOA)));
                doaItems.setDoaMantra(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaColumns.MANTRA)));
                doaItems.setDoaArti(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaColumns.ARTI)));
                arrayList.add(doaItems);
                cursor.moveToNext();

            } while (!cursor.isAfterLast());

        }
        cursor.close();

        return arrayList;
    }

    /**
     * The name is matched with LIKE and no added wildcards, which acts as an exact match apart
     * from ASCII case; results are in ascending ID order.
     */
    public ArrayList<DoaItems> getFavByNama(String namaDoa) {
        ArrayList<DoaItems> arrayList = new ArrayList<DoaItems>();
        Cursor cursor = database.query(DatabaseContract.TABLE_FAV, null, DatabaseContract.DoaColumns.NAMA_DOA + " LIKE  ? ",
                new String[]{namaDoa},
                null,
                null,
                DatabaseContract.DoaColumns.ID_DATA + " ASC",
                null
        );
        cursor.moveToFirst();
        DoaItems doaItems;
        if (cursor.getCount()>0) {
            do {
                doaItems = new DoaItems();
                doaItems.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseContract.DoaColumns.ID_DATA)));

                doaItems.setDoaJenis(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaColumns.JENIS_DOA)));

                doaItems.setDoaNama(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaColumns.NAMA_DOA)));
                doaItems.setDoaMantra(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaColumns.MANTRA)));
                doaItems.setDoaArti(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.DoaColumns.ARTI)));
                arrayList.add(doaItems);
                cursor.moveToNext();

            } while (!cursor.isAfterLast());

        }
        cursor.close();

        return arrayList;

    }

    /**
     * Stores a full copy of the prayer, ID included, so a favourite row carries its own values
     * independent of the main table. Returns the row id, or -1 on failure.
     */
    public long insertFav(DoaItems doaItems) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DatabaseContract.DoaColumns.ID_DATA, doaItems.getIdData());
        initialValues.put(DatabaseContract.DoaColumns.JENIS_DOA, doaItems.getDoaJenis());
        initialValues.put(DatabaseContract.DoaColumns.NAMA_DOA, doaItems.getDoaNama());
        initialValues.put(DatabaseContract.DoaColumns.MANTRA, doaItems.getDoaMantra());
        initialValues.put(DatabaseContract.DoaColumns.ARTI, doaItems.getDoaArti());
        return database.insert(DatabaseContract.TABLE_FAV, null, initialValues);
    }

    /**
     * Deletes favourites by exact name; a null name is bound as the text "null" through
     * String.valueOf.
     */
    public int deleteFav(String nama) {
        return database.delete(DatabaseContract.TABLE_FAV, DatabaseContract.DoaColumns.NAMA_DOA + " = ?", new String[]{String.valueOf(nama)});
    }

    //KIDUNG
    public ArrayList<DoaItems> getAllKidung() {
        // Kidung rows fill a different set of DoaItems fields (title, meaning, audio and audio
        // name) and leave the prayer fields unset; they are ordered by ID ascending.
        Cursor cursor = database.query(DatabaseContract.TABLE_KIDUNG, null, null,
                null,
                null,
                null,
                DatabaseContract.KidungColumns.ID_DATA1 + " ASC",
                null);
        cursor.moveToFirst();
        // Built after the query rather than before it as in the other readers, which makes no
        // difference to the result.
        ArrayList<DoaItems> arrayList = new ArrayList<>();
        DoaItems doaItems;
        if (cursor.getCount() > 0) {
            do {
                doaItems = new DoaItems();
                doaItems.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseContract.KidungColumns.ID_DATA1)));
                doaItems.setKidungJudul(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.KidungColumns.K_JUDUL)));
                doaItems.setKidungArti(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.KidungColumns.K_ARTI)));
                doaItems.setKidungAudio(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.KidungColumns.K_AUDIO)));
                doaItems.setKidungAudioNama(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.KidungColumns.K_AUDIO_NAMA)));

                arrayList.add(doaItems);
                cursor.moveToNext();

            } while (!cursor.isAfterLast());

        }
        cursor.close();

        return arrayList;
    }

    /**
     * The title is matched with LIKE without wildcards: equal apart from ASCII case, unless the
     * caller supplies % or _.
     */
    public ArrayList<DoaItems> getKidungByJudul(String judul) {
        ArrayList<DoaItems> arrayList = new ArrayList<>();
        Cursor cursor = database.query(DatabaseContract.TABLE_KIDUNG, null, DatabaseContract.KidungColumns.K_JUDUL + " LIKE  ? ",
                new String[]{judul},
                null,
                null,
                DatabaseContract.KidungColumns.ID_DATA1 + " ASC",
                null
        );
        cursor.moveToFirst();
        DoaItems doaItems;
        if (cursor.getCount()>0) {
            do {
                doaItems = new DoaItems();
                doaItems.setIdData(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseContract.KidungColumns.ID_DATA1)));
                doaItems.setKidungJudul(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.KidungColumns.K_JUDUL)));
                doaItems.setKidungArti(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.KidungColumns.K_ARTI)));
                doaItems.setKidungAudio(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.KidungColumns.K_AUDIO)));
                doaItems.setKidungAudioNama(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.KidungColumns.K_AUDIO_NAMA)));

                arrayList.add(doaItems);
                cursor.moveToNext();

            } while (!cursor.isAfterLast());

        }
        cursor.close();

        return arrayList;

    }

    /**
     * Inserts the caller's ID with the four kidung fields; returns the row id, or -1 if the insert
     * fails.
     */
    public long insertKidung(DoaItems doaItems) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DatabaseContract.KidungColumns.ID_DATA1, doaItems.getIdData());
        initialValues.put(DatabaseContract.KidungColumns.K_JUDUL, doaItems.getKidungJudul());
        initialValues.put(DatabaseContract.KidungColumns.K_ARTI, doaItems.getKidungArti());
        initialValues.put(DatabaseContract.KidungColumns.K_AUDIO, doaItems.getKidungAudio());
        initialValues.put(DatabaseContract.KidungColumns.K_AUDIO_NAMA, doaItems.getKidungAudioNama());
        return database.insert(DatabaseContract.TABLE_KIDUNG, null, initialValues);
    }

    /**
     * Starts a transaction on the shared database, and every write until endTransaction belongs to
     * it, so a bulk load commits once instead of once per insert.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Marks the open transaction to be kept; unless this runs before endTransaction, the writes
     * are discarded.
     */
    public void setTransactionSuccess() {
        database.setTransactionSuccessful();
    }

    /**
     * Commits if setTransactionSuccess ran since beginTransaction and rolls every write back
     * otherwise. It must run once for each beginTransaction, even when a write throws, usually
     * from a finally block.
     */
    public void endTransaction() {
        database.endTransaction();
    }

    /**
     * Deletes kidung rows whose title equals the argument exactly and returns the count removed.
     */
    public int deleteKidung(String judul) {
        return database.delete(DatabaseContract.TABLE_KIDUNG, DatabaseContract.KidungColumns.K_JUDUL + " = ?", new String[]{String.valueOf(judul)});
    }

    /**
     * Empties the kidung table and returns how many rows were removed.
     */
    public int deleteAllKidung() {
        return database.delete(DatabaseContract.TABLE_KIDUNG, null, null);
    }

}
