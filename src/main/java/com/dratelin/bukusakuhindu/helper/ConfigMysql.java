/*
 * Collects, as public constants, the eight server endpoint URLs built from BuildConfig values and
 * the JSON key names grouped by numeric suffix. The URLs are joined once when the class is
 * initialised, and nothing else here runs. Several groups reuse the same strings, and most keys
 * are not the column names used in DatabaseContract.
 */
package com.dratelin.bukusakuhindu.helper;

import com.dratelin.bukusakuhindu.BuildConfig;

public class ConfigMysql {
    /**
     * Every endpoint is the server address followed by the endpoint name and the API key as the
     * HARIOS-KEY query parameter, all from BuildConfig.
     */
    public static final String GET_DATA = BuildConfig.SERVERDB + "doaapi" + BuildConfig.SERVERKEY;
    /**
     * No separator is added between the three parts, so any slash or query prefix must already be
     * part of SERVERDB or SERVERKEY; changing either of them changes all eight URLs at once.
     */
    public static final String GET_DATA1 = BuildConfig.SERVERDB + "kidungapi" + BuildConfig.SERVERKEY;
    public static final String GET_DATA2 = BuildConfig.SERVERDB + "versiapi" + BuildConfig.SERVERKEY;
    public static final String GET_DATA3 = BuildConfig.SERVERDB + "BabBhagawadgitaapi" + BuildConfig.SERVERKEY;
    public static final String GET_DATA4 = BuildConfig.SERVERDB + "SlokaBhagawadgitaapi" + BuildConfig.SERVERKEY;
    public static final String GET_DATA5 = BuildConfig.SERVERDB + "BabSarasamuscayaapi" + BuildConfig.SERVERKEY;
    public static final String GET_DATA6 = BuildConfig.SERVERDB + "SlokaSarasamuscayaapi" + BuildConfig.SERVERKEY;
    public static final String GET_DATA7 = BuildConfig.SERVERDB + "PlayListsapi" + BuildConfig.SERVERKEY;

    /**
     * These JSON names differ from the DoaColumns names (nama here, judul there; mantra here, doa
     * there; jenis_doa here, tipe there), so values have to be moved key by key rather than copied
     * by name.
     */
    public static final String TAG_JSON_ARRAY = "jsondoa";
    public static final String TAG_ID = "id";
    public static final String TAG_JENIS_DOA = "jenis_doa";
    public static final String TAG_NAMA_DOA = "nama";
    public static final String TAG_DOA_DOA = "mantra";
    public static final String TAG_ARTI_DOA = "arti";

    /**
     * Only part of this group matches KidungColumns: nama maps to nothing named nama there (the
     * column is judul), while kidung, audio_file and audio_nama are the same strings as the
     * columns.
     */
    public static final String TAG_JSON_ARRAY1 = "jsonkidung";
    public static final String TAG_ID1 = "id";
    public static final String TAG_NAMA_KIDUNG = "nama";
    public static final String TAG_KIDUNG = "kidung";
    public static final String TAG_AUDIO = "audio_file";
    public static final String TAG_AUDIO_NAMA = "audio_nama";

    public static final String TAG_JSON_ARRAY2 = "jsonversi";
    public static final String TAG_VERSI = "versi";
    public static final String TAG_YTAPI = "api_yt";

    /**
     * Apart from id, these keys are the same strings as the BhagawadgitaBabColumns names, whose
     * own id column is id_data3.
     */
    public static final String TAG_JSON_ARRAY3 = "jsonbab";
    public static final String TAG_ID3 = "id";
    public static final String TAG_JUDUL = "judul_bab";
    public static final String TAG_KETERANGAN_BAB = "keterangan_bab";
    public static final String TAG_BAB = "bab";


    public static final String TAG_JSON_ARRAY4 = "jsonsloka";
    public static final String TAG_BAB_SLOKA = "bab";
    public static final String TAG_ID4 = "id";
    public static final String TAG_SLOKA_SLOKA = "sloka";
    public static final String TAG_MANTRA = "mantra";
    public static final String TAG_TERJEMAHAN = "terjemahan";
    public static final String TAG_PENJELASAN = "penjelasan";

    /**
     * These hold the same strings as the group 3 keys ("jsonbab", "id", "bab") but are separate
     * constants, so editing one group does not change the other.
     */
    public static final String TAG_JSON_ARRAY5 = "jsonbab";
    public static final String TAG_ID5 = "id";
    public static final String TAG_BAB5 = "bab";

    /**
     * Same strings as the group 4 keys of the same role; a change to either group has to be made
     * on its own.
     */
    public static final String TAG_JSON_ARRAY6 = "jsonsloka";
    public static final String TAG_BAB_SLOKA6 = "bab";
    public static final String TAG_ID6 = "id";
    public static final String TAG_SLOKA_SLOKA6 = "sloka";
    public static final String TAG_SLOKA_MAKNA6 = "makna";

    /**
     * Except for id, these keys are the same strings as the PlayListsColumns names, isDownloaded
     * included.
     */
    public static final String TAG_JSON_ARRAY7 = "jsonplaylists";
    public static final String TAG_ID7 = "id";
    public static final String TAG_TITLE = "title";
    public static final String TAG_FILE_NAME = "file_name";
    public static final String TAG_KETERANGAN = "keterangan";
    public static final String TAG_AUTHOR_LINK = "author_link";
    public static final String TAG_LINK = "link";
    public static final String TAG_IS_DOWNLOADED = "isDownloaded";
}
