/*
 * Creates and upgrades the app's single SQLite file through SQLiteOpenHelper, using the table and
 * column names from DatabaseContract. The framework calls onCreate when the file has no schema yet
 * and onUpgrade when DATABASE_VERSION is higher than the stored version. onUpgrade drops a fixed
 * set of tables and then reruns onCreate, which executes thirteen create strings, one per table.
 * Those strings are joined once when the class loads.
 */
package com.dratelin.bukusakuhindu.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static com.dratelin.bukusakuhindu.helper.DatabaseContract.*;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Name of the file in the app's database directory; changing it makes the helper open a
     * different, empty file rather than the existing one.
     */
    public static String DATABASE_NAME = "dbdoakidung.db";

    /**
     * Raising this number is what makes SQLiteOpenHelper call onUpgrade on devices that already
     * hold the file at version 1; onCreate never runs again there on its own.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Plain "create table" with no if-not-exists guard, so it throws when the table is present;
     * that is why onUpgrade drops it first. Sizes like integer(3) and varchar(50) are accepted by
     * SQLite but not enforced, as only the type affinity counts.
     */
    public static String CREATE_TABLE_DOA = "create table "+TABLE_DOA+
            " (_id integer primary key autoincrement, "+
            DoaColumns.ID_DATA +" integer(3), "+
            DoaColumns.JENIS_DOA +" varchar(50) not null, "+
            DoaColumns.NAMA_DOA +" text, "+
            DoaColumns.MANTRA +" text, "+
            DoaColumns.ARTI +" text);";

    public static String CREATE_TABLE_DOA_PRIBADI = "create table if not exists "+TABLE_DOAPRIBADI+
            " (_id integer primary key autoincrement, "+
            DoaPribadiColumns.NAMA_DOA_PRIBADI +" text, "+
            DoaPribadiColumns.MANTRA_PRIBADI +" text, "+
            DoaPribadiColumns.ARTI_PRIBADI +" text);";

    /**
     * The column list repeats CREATE_TABLE_DOA, including not null on tipe, so a row inserted here
     * without a tipe value is rejected just as in table_doa.
     */
    public static String CREATE_TABLE_FAV = "create table if not exists "+TABLE_FAV+
            " (_id integer primary key autoincrement, "+
            DoaColumns.ID_DATA +" integer(3), "+
            DoaColumns.JENIS_DOA +" varchar(50) not null, "+
            DoaColumns.NAMA_DOA +" text, "+
            DoaColumns.MANTRA +" text, "+
            DoaColumns.ARTI +" text);";

    public static String CREATE_TABLE_KIDUNG = "create table "+TABLE_KIDUNG+
            " (_id integer primary key autoincrement, "+
            KidungColumns.ID_DATA1 +" integer(3), "+
            KidungColumns.K_JUDUL +" text, "+
            KidungColumns.K_ARTI +" text, "+
            KidungColumns.K_AUDIO +" text, "+
            KidungColumns.K_AUDIO_NAMA +" text);";

    /**
     * The pref table is among the ones onUpgrade drops, so its stored rows are lost on any version
     * change.
     */
    public static String CREATE_TABLE_PREF = "create table "+TABLE_PREF+
            " (_id integer primary key autoincrement, "+
            PrefColumns.JENIS_PREF +" varchar(10), "+
            PrefColumns.NILAI_PREF +" varchar(10));";

    public static String CREATE_TABLE_BHAGAWADGITABAB = "create table "+TABLE_BHAGAWADGITABAB+
            " (_id integer primary key autoincrement, "+
            BhagawadgitaBabColumns.ID_DATA3 +" integer(5), "+
            BhagawadgitaBabColumns.B_BAB +" text, "+
            BhagawadgitaBabColumns.B_JUDUL +" text, "+
            BhagawadgitaBabColumns.B_KETERANGAN +" text);";

    public static String CREATE_TABLE_BHAGAWADGITASLOKA = "create table "+TABLE_BHAGAWADGITASLOKA+
            " (_id integer primary key autoincrement, "+
            BhagawadgitaSlokaColumns.ID_DATA4 +" integer(5), "+
            BhagawadgitaSlokaColumns.S_BAB +" text, "+
            BhagawadgitaSlokaColumns.S_SLOKA +" text, "+
            BhagawadgitaSlokaColumns.S_MANTRA +" text, "+
            BhagawadgitaSlokaColumns.S_TERJEMAHAN +" text, "+
            BhagawadgitaSlokaColumns.S_PENJELASAN +" text);";

    public static String CREATE_TABLE_BHAGAWADGITABOOKMARK = "create table if not exists "+TABLE_BHAGAWADGITABOOKMARK+
            " (_id integer primary key autoincrement, "+
            BhagawadgitaBookmarkColumns.ID_DATA5 +" integer(5), "+
            BhagawadgitaBookmarkColumns.S_BAB +" text, "+
            BhagawadgitaBookmarkColumns.S_SLOKA +" text, "+
            BhagawadgitaBookmarkColumns.S_MANTRA +" text, "+
            BhagawadgitaBookmarkColumns.S_TERJEMAHAN +" text, "+
            BhagawadgitaBookmarkColumns.S_PENJELASAN +" text);";

    public static String CREATE_TABLE_BHAGAWADGITAHIGHLIGHT = "create table if not exists "+TABLE_BHAGAWADGITAHIGHLIGHT+
            " (_id integer primary key autoincrement, "+
            BhagawadgitaHighlightColumns.ID_DATA5 +" integer(5), "+
            BhagawadgitaHighlightColumns.S_BAB +" text, "+
            BhagawadgitaHighlightColumns.S_SLOKA +" text, "+
            BhagawadgitaHighlightColumns.S_MANTRA +" text, "+
            BhagawadgitaHighlightColumns.S_TERJEMAHAN +" text, "+
            BhagawadgitaHighlightColumns.S_PENJELASAN +" text, "+
            BhagawadgitaHighlightColumns.S_HIGHLIGHT +" text, "+
            BhagawadgitaHighlightColumns.S_POSSTART +" text, "+
            BhagawadgitaHighlightColumns.S_POSEND +" text);";

    public static String CREATE_TABLE_SARASAMUSCAYABAB = "create table "+TABLE_SARASAMUSCAYABAB+
            " (_id integer primary key autoincrement, "+
            SarasamuscayaBabColumns.ID_DATA6 +" integer(5), "+
            SarasamuscayaBabColumns.B_BAB6 +" text);";

    public static String CREATE_TABLE_SARASAMUSCAYASLOKA = "create table "+TABLE_SARASAMUSCAYASLOKA+
            " (_id integer primary key autoincrement, "+
            SarasamuscayaSlokaColumns.ID_DATA7 +" integer(5), "+
            SarasamuscayaSlokaColumns.S_BAB7 +" text, "+
            SarasamuscayaSlokaColumns.S_SLOKA7 +" text, "+
            SarasamuscayaSlokaColumns.S_MAKNA7 +" text);";

    public static String CREATE_TABLE_SARASAMUSCAYASLOKAFAV = "create table if not exists "+TABLE_SARASAMUSCAYASLOKAFAV+
            " (_id integer primary key autoincrement, "+
            SarasamuscayaSlokaFavColumns.ID_DATA9 +" integer(5), "+
            SarasamuscayaSlokaFavColumns.S_BAB9 +" text, "+
            SarasamuscayaSlokaFavColumns.S_SLOKA9 +" text, "+
            SarasamuscayaSlokaFavColumns.S_MAKNA9 +" text);";

    /**
     * Apart from _id and id_data8, isDownloaded is the only integer column in this table.
     */
    public static String CREATE_TABLE_PLAYLISTS = "create table "+TABLE_PLAYLISTS+
            " (_id integer primary key autoincrement, "+
            PlayListsColumns.ID_DATA8 +" integer(5), "+
            PlayListsColumns.S_TITLE +" text, "+
            PlayListsColumns.S_FILENAME +" text, "+
            PlayListsColumns.S_KETERANGAN +" text, "+
            PlayListsColumns.S_AUTHOR_LINK +" text, "+
            PlayListsColumns.S_LINK +" text, "+
            PlayListsColumns.S_ISDOWNLOADED +" integer(1));";


    private String DB_PATH;

    public DatabaseHelper(Context context){
        // No cursor factory is given, so the framework's default cursors are used; the file is not
        // opened or created until getReadableDatabase or getWritableDatabase is first called.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this inside a transaction, so if any statement throws, none of the
        // tables are kept and creation is tried again on the next open. No statement declares a
        // foreign key, so the order of these calls carries no dependency.
        db.execSQL(CREATE_TABLE_FAV);
        db.execSQL(CREATE_TABLE_DOA);
        db.execSQL(CREATE_TABLE_DOA_PRIBADI);
        db.execSQL(CREATE_TABLE_KIDUNG);
        db.execSQL(CREATE_TABLE_PREF);
        db.execSQL(CREATE_TABLE_BHAGAWADGITABAB);
        db.execSQL(CREATE_TABLE_BHAGAWADGITASLOKA);
        db.execSQL(CREATE_TABLE_BHAGAWADGITABOOKMARK);
        db.execSQL(CREATE_TABLE_BHAGAWADGITAHIGHLIGHT);
        db.execSQL(CREATE_TABLE_SARASAMUSCAYABAB);
        db.execSQL(CREATE_TABLE_SARASAMUSCAYASLOKA);
        db.execSQL(CREATE_TABLE_SARASAMUSCAYASLOKAFAV);
        db.execSQL(CREATE_TABLE_PLAYLISTS);
    }

    /**
     * Drops and remakes the downloaded tables. The user's own rows (personal doa, favourites,
     * bookmarks, highlights, saved sarasamuscaya) stay, as their create statements skip an
     * existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These eight are exactly the tables whose create statements lack if not exists; a new
        // plain create statement not also dropped here would make onCreate throw "already exists"
        // during an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_KIDUNG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PREF);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BHAGAWADGITABAB);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BHAGAWADGITASLOKA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SARASAMUSCAYABAB);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SARASAMUSCAYASLOKA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLISTS);
        // Recreates the dropped tables empty, while the guarded statements do nothing for tables
        // still present; oldVersion and newVersion are not read, so every upgrade takes this same
        // path.
        onCreate(db);
    }


}
