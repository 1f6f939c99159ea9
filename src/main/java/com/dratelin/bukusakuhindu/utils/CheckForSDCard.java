/*
 * Reports whether external storage is mounted read-write; a read-only mount gives false.
 */
package com.dratelin.bukusakuhindu.utils;

import android.os.Environment;

public class CheckForSDCard {

    public static boolean isSDCardPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
