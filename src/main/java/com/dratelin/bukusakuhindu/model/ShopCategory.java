/*
 * Plain holder pairing a title with an image given as a resource id or a Drawable.
 */
package com.dratelin.bukusakuhindu.model;

import android.graphics.drawable.Drawable;

public class ShopCategory {
    public int image;
    public Drawable imageDrw;
    public String title;
}
