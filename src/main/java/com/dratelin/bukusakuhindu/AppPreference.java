/*
 * Stores the app's small settings in the default SharedPreferences: a first-run flag, a reminder
 * status, two database version strings, and Bhagawadgita reading state made of a first-open flag,
 * a comma-separated last-read position and a read marker. Each setter opens an editor, puts one
 * value and applies it asynchronously. Each getter returns a fixed default when its key has never
 * been written.
 */
package com.dratelin.bukusakuhindu;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreference {

    /**
     * These constants are preference keys, not stored values; changing one leaves whatever earlier
     * installs saved under the old key out of reach.
     */
    private final String ALARM_REMINDER = "mati";
    private final String DB_VERSION_LAMA = "db_lama";
    private final String DB_CUR_VER = "db_baru";

    private final String FIRST_OPEN_BHAGAWADGITA = "1";
    /**
     * This key is the same text as the default that getLastread_bhagawadgita_Bab returns.
     * BhagawadgitaActivity splits the stored value on commas and reads parts 0 and 1, so anything
     * saved here needs at least two fields.
     */
    private final String BHAGAWADGITA_LASTREAD = "NONE,NONE,0";
    private final String BHAGAWADGITA_READED = "NONE";


    SharedPreferences prefs;
    Context context;

    /**
     * The context is kept so that getFirstRun and setFirstRun can resolve their key from a string
     * resource.
     */
    public AppPreference(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    public void setFirstRun(Boolean aBoolean) {
        SharedPreferences.Editor editor = prefs.edit();
        String PREF_KEY = context.getResources().getString(R.string.app_first_run);
        editor.putBoolean(PREF_KEY,aBoolean);
        editor.apply();
    }

    public Boolean getFirstRun() {
        String PREF_KEY = context.getResources().getString(R.string.app_first_run);
        // Defaults to true, so a fresh install counts as a first run until setFirstRun(false) has
        // been saved.
        return prefs.getBoolean(PREF_KEY,true);
    }

    public void setAlarmTrisandya(String status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ALARM_REMINDER, status);
        editor.apply();
    }

    public String getAlarmTrisandya() {
        return prefs.getString(ALARM_REMINDER, "mati");
    }

    public void setDbVersionLama(String status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DB_VERSION_LAMA, status);
        editor.apply();
    }

    public String getDbVersionLama() {
        // Both database version getters fall back to "0" when nothing has been saved yet.
        return prefs.getString(DB_VERSION_LAMA, "0");
    }

    public void setCekDbBaru(String status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DB_CUR_VER, status);
        editor.apply();
    }

    public String getCekDbBaru() {
        return prefs.getString(DB_CUR_VER, "0");
    }

    public void setFirst_open_bhagawadgita(Boolean aBoolean) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_OPEN_BHAGAWADGITA,aBoolean);
        editor.apply();
    }

    public boolean getFirst_open_bhagawadgita() {
        return prefs.getBoolean(FIRST_OPEN_BHAGAWADGITA, true);
    }

    public void setLastreadbab_bhagawadgita(String status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BHAGAWADGITA_LASTREAD, status);
        editor.apply();
    }

    public String getLastread_bhagawadgita_Bab() {
        return prefs.getString(BHAGAWADGITA_LASTREAD, "NONE,NONE,0");
    }

    public void setReaded_bhagawadgita(String status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BHAGAWADGITA_READED, status);
        editor.apply();
    }

    public String getReaded_bhagawadgita_Bab() {
        return prefs.getString(BHAGAWADGITA_READED, "NONE");
    }

}
