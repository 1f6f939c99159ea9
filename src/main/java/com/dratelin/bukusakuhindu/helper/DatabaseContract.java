/*
 * Names the SQLite tables and, for each table shape, the columns that DatabaseHelper builds its
 * create statements from. Each nested class implements BaseColumns, so it also carries _ID
 * ("_id"), the autoincrement key that every create statement in DatabaseHelper spells out by hand.
 * Some tables share a column set: DoaColumns is used for both the doa and favourite tables, and
 * the bookmark and highlight classes repeat the sloka columns with their own id column.
 */
package com.dratelin.bukusakuhindu.helper;

import android.provider.BaseColumns;

public class DatabaseContract {

    /**
     * The table names are non-final statics read when DatabaseHelper's create strings are built at
     * class load; a value assigned later at runtime would reach the DROP statements in onUpgrade,
     * which are built on each call, but not those already-built create strings.
     */
    public static String TABLE_DOA = "table_doa";
    public static String TABLE_DOAPRIBADI = "table_doapribadi";
    public static String TABLE_PREF = "table_pref";
    public static String TABLE_FAV = "table_fav";


    public static String TABLE_BHAGAWADGITABAB = "table_bhagawadgitabab";
    public static String TABLE_BHAGAWADGITASLOKA = "table_bhagawadgitasloka";
    public static String TABLE_BHAGAWADGITABOOKMARK = "table_bhagawadgitabookmark";
    /**
     * The mixed-case name still names a single table, since SQLite matches identifiers without
     * regard to ASCII case.
     */
    public static String TABLE_BHAGAWADGITAHIGHLIGHT = "table_bhagawadgitaHighlight";

    public static String TABLE_KIDUNG = "table_kidung";

    public static String TABLE_SARASAMUSCAYABAB = "table_sarasamuscayabab";
    public static String TABLE_SARASAMUSCAYASLOKA = "table_sarasamuscayasloka";
    public static String TABLE_SARASAMUSCAYASLOKAFAV = "table_sarasamuscayaslokafav";

    public static String TABLE_PLAYLISTS = "table_playlists";


    /**
     * id_data is a separate column from the inherited _id key; in both tables built from this
     * class tipe is the only column declared not null.
     */
    public static final class DoaColumns implements BaseColumns {

        public static String ID_DATA = "id_data";
        public static String JENIS_DOA = "tipe";
        public static String NAMA_DOA = "judul";
        public static String MANTRA = "doa";
        public static String ARTI = "arti";

    }

    /**
     * Unlike DoaColumns there is no id_data column, so rows of this table are told apart only by
     * _id.
     */
    public static final class DoaPribadiColumns implements BaseColumns {

        public static String NAMA_DOA_PRIBADI = "judul";
        public static String MANTRA_PRIBADI = "doa";
        public static String ARTI_PRIBADI = "arti";

    }

    /**
     * Both columns are created as varchar(10); SQLite gives them text affinity and does not
     * enforce the length.
     */
    public static final class PrefColumns implements BaseColumns {

        public static String JENIS_PREF = "pref";
        public static String NILAI_PREF = "pref_value";
    }

    /**
     * K_ARTI names the column "kidung" rather than "arti", and K_JUDUL is "judul", the same string
     * used for titles in DoaColumns.
     */
    public static final class KidungColumns implements BaseColumns {

        public static String ID_DATA1 = "id_data1";
        public static String K_JUDUL = "judul";
        public static String K_ARTI = "kidung";
        public static String K_AUDIO = "audio_file";
        public static String K_AUDIO_NAMA = "audio_nama";
    }

    public static final class BhagawadgitaBabColumns implements BaseColumns {

        public static String ID_DATA3 = "id_data3";
        public static String B_JUDUL = "judul_bab";
        public static String B_KETERANGAN = "keterangan_bab";
        public static String B_BAB = "bab";

    }

    public static final class BhagawadgitaSlokaColumns implements BaseColumns {

        public static String ID_DATA4 = "id_data4";
        public static String S_BAB = "bab";
        public static String S_SLOKA = "sloka";
        public static String S_MANTRA = "mantra";
        public static String S_TERJEMAHAN = "terjemahan";
        public static String S_PENJELASAN = "penjelasan";

    }

    /**
     * Column strings are the same as BhagawadgitaSlokaColumns except the id column, which is
     * id_data5 instead of id_data4.
     */
    public static final class BhagawadgitaBookmarkColumns implements BaseColumns {

        public static String ID_DATA5 = "id_data5";
        public static String S_BAB = "bab";
        public static String S_SLOKA = "sloka";
        public static String S_MANTRA = "mantra";
        public static String S_TERJEMAHAN = "terjemahan";
        public static String S_PENJELASAN = "penjelasan";

    }

    /**
     * Shares id_data5 with the bookmark class and adds highlight, start and end; DatabaseHelper
     * creates all three as text, so an ORDER BY on start in SQL compares strings, putting "10"
     * before "9".
     */
    public static final class BhagawadgitaHighlightColumns implements BaseColumns {

        public static String ID_DATA5 = "id_data5";
        public static String S_BAB = "bab";
        public static String S_SLOKA = "sloka";
        public static String S_MANTRA = "mantra";
        public static String S_TERJEMAHAN = "terjemahan";
        public static String S_PENJELASAN = "penjelasan";
        public static String S_HIGHLIGHT = "highlight";
        public static String S_POSSTART = "start";
        public static String S_POSEND = "end";

    }

    public static final class SarasamuscayaBabColumns implements BaseColumns {

        public static String ID_DATA6 = "id_data6";
        public static String B_BAB6 = "bab";

    }

    /**
     * The bab, sloka and makna strings are the same in SarasamuscayaSlokaFavColumns, which differs
     * only in its id column, id_data9.
     */
    public static final class SarasamuscayaSlokaColumns implements BaseColumns {

        public static String ID_DATA7 = "id_data7";
        public static String S_SLOKA7 = "sloka";
        public static String S_MAKNA7 = "makna";
        public static String S_BAB7 = "bab";

    }

    public static final class SarasamuscayaSlokaFavColumns implements BaseColumns {

        public static String ID_DATA9 = "id_data9";
        public static String S_SLOKA9 = "sloka";
        public static String S_MAKNA9 = "makna";
        public static String S_BAB9 = "bab";
    }

    /**
     * DatabaseHelper creates isDownloaded as integer(1); SQLite has no boolean type, so the flag
     * is stored as an integer.
     */
    public static final class PlayListsColumns implements BaseColumns {

        public static String ID_DATA8 = "id_data8";
        public static String S_TITLE = "title";
        public static String S_FILENAME = "file_name";
        public static String S_KETERANGAN = "keterangan";
        public static String S_AUTHOR_LINK = "author_link";
        public static String S_LINK = "link";
        public static String S_ISDOWNLOADED = "isDownloaded";

    }


}
