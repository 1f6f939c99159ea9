/*
 * Stores two byte arrays as Base64 strings under the keys "iv" and "id" in the private
 * "key_manager" preferences file, and decodes them back on read.
 */
package com.dratelin.bukusakuhindu.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Keeps the encryption IV and key id in the app's private storage, where Crypto reads them.
 */
public class KeyManager {
    private static final String PREFS = "key_manager";
    private final SharedPreferences prefs;

    public KeyManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setIv(byte[] iv) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getIv that follows sees the new bytes.
        prefs.edit().putString("iv", Base64.encodeToString(iv, Base64.NO_WRAP)).apply();
    }

    public void setId(byte[] id) {
        prefs.edit().putString("id", Base64.encodeToString(id, Base64.NO_WRAP)).apply();
    }

    public byte[] getIv() {
        return Base64.decode(prefs.getString("iv", ""), Base64.NO_WRAP);
    }

    public byte[] getId() {
        return Base64.decode(prefs.getString("id", ""), Base64.NO_WRAP);
    }
}
