/*
 * Keeps playlist entries in one SQLite table reached through DatabaseHelper, converting rows to
 * and from PlayListsItems. open() must run before any other call because it sets the database
 * field they all use, and close() releases it. Entries are listed by ID, inserted whole, and
 * updated or deleted by title, with transaction calls for batching writes.
 */
package com.dratelin.bukusakuhindu.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dratelin.bukusakuhindu.model.PlayListsItems;

import java.util.ArrayList;

public class PlaylistsHelper {
    private Context context;
    private DatabaseHelper dataBaseHelper;
    private SQLiteDatabase database;
    private int index;

    public PlaylistsHelper(Context context) {
        this.context = context;
    }

    public PlaylistsHelper open() throws SQLException
    {
        // Builds a new DatabaseHelper per call; getWritableDatabase throws SQLException if the
        // database cannot be opened.
        dataBaseHelper = new DatabaseHelper(context);
        database = dataBaseHelper.getWritableDatabase();
        return this;
    }

    public void close()
    {
        dataBaseHelper.close();
    }

    //playlist
    public ArrayList<PlayListsItems> getAllPlaylist() {
        ArrayList<PlayListsItems> arrayList = new ArrayList<PlayListsItems>();
        // Selects all columns with no filter, ordered by the ID column ascending; the count check
        // below stops the loop from reading a row that does not exist when the table is empty.
        Cursor cursor = database.query(DatabaseContract.TABLE_PLAYLISTS, null, null, null, null,null, DatabaseContract.PlayListsColumns.ID_DATA8 + " ASC", null);
        cursor.moveToFirst();
        PlayListsItems playListsItems;
        if (cursor.getCount()>0) {
            do {
                playListsItems = new PlayListsItems();
                // All seven columns are read with getString, including the ID and the download
                // flag.
                playListsItems.setIdData(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.PlayListsColumns.ID_DATA8)));
                playListsItems.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.PlayListsColumns.S_TITLE)));
                playListsItems.setFile_name(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.PlayListsColumns.S_FILENAME)));
                playListsItems.setKeterangan(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.PlayListsColumns.S_KETERANGAN)));
                playListsItems.setAuthorLink(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.PlayListsColumns.S_AUTHOR_LINK)));
                playListsItems.setLink(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.PlayListsColumns.S_LINK)));
                playListsItems.setIsDownloaded(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseContract.PlayListsColumns.S_ISDOWNLOADED)));
                arrayList.add(playListsItems);
                cursor.moveToNext();

            } while (!cursor.isAfterLast());

        }
        cursor.close();

        return arrayList;
    }

    /**
     * Writes every field, ID included; returns the new row id, or -1 if the insert fails.
     */
    public long insertPlayList(PlayListsItems playListsItems) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DatabaseContract.PlayListsColumns.ID_DATA8, playListsItems.getIdData());
        initialValues.put(DatabaseContract.PlayListsColumns.S_TITLE, playListsItems.getTitle());
        initialValues.put(DatabaseContract.PlayListsColumns.S_FILENAME, playListsItems.getFile_name());
        initialValues.put(DatabaseContract.PlayListsColumns.S_KETERANGAN, playListsItems.getKeterangan());
        initialValues.put(DatabaseContract.PlayListsColumns.S_AUTHOR_LINK, playListsItems.getAuthorLink());
        initialValues.put(DatabaseContract.PlayListsColumns.S_LINK, playListsItems.getLink());
        initialValues.put(DatabaseContract.PlayListsColumns.S_ISDOWNLOADED, playListsItems.getIsDownloaded());
        return database.insert(DatabaseContract.TABLE_PLAYLISTS, null, initialValues);
    }

    /**
     * Finds rows whose title equals the title argument and overwrites every field except the ID,
     * so a new title in playListsItems renames the entry. The int count of changed rows is
     * returned as a long.
     */
    public long updatePlayLists(String title, PlayListsItems playListsItems){
        ContentValues args = new ContentValues();
        args.put(DatabaseContract.PlayListsColumns.S_TITLE, playListsItems.getTitle());
        args.put(DatabaseContract.PlayListsColumns.S_FILENAME, playListsItems.getFile_name());
        args.put(DatabaseContract.PlayListsColumns.S_KETERANGAN, playListsItems.getKeterangan());
        args.put(DatabaseContract.PlayListsColumns.S_AUTHOR_LINK, playListsItems.getAuthorLink());
        args.put(DatabaseContract.PlayListsColumns.S_LINK, playListsItems.getLink());
        // The download flag is set to "1" whatever the item holds, so every update through this
        // method marks the entry as downloaded.
        args.put(DatabaseContract.PlayListsColumns.S_ISDOWNLOADED, "1");

        return database.update(DatabaseContract.TABLE_PLAYLISTS, args, DatabaseContract.PlayListsColumns.S_TITLE + " = ?", new String[]{title});

    }

    /**
     * Exact-title delete returning the number of rows removed; String.valueOf turns a null title
     * into the text "null".
     */
    public int deletePlaylist(String title) {
        return database.delete(DatabaseContract.TABLE_PLAYLISTS, DatabaseContract.PlayListsColumns.S_TITLE + " = ?", new String[]{String.valueOf(title)});
    }

    /**
     * A null where clause removes every playlist row.
     */
    public int deleteAllPlayList() {
        return database.delete(DatabaseContract.TABLE_PLAYLISTS,
                null,
                null);
    }

    /**
     * Begin, mark successful, then end: endTransaction commits only when setTransactionSuccess
     * ran, and otherwise rolls back.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }
    public void setTransactionSuccess() {
        database.setTransactionSuccessful();
    }
    /**
     * Must run once per beginTransaction, even after a failed write, or the transaction stays open
     * on this database.
     */
    public void endTransaction() {
        database.endTransaction();
    }

}
