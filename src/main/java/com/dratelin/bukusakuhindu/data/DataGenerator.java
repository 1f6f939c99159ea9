/*
 * Builds the shop category list from two parallel resource arrays, pairing icon i with title i and
 * resolving each icon id to a drawable through AppCompatResources.
 */
package com.dratelin.bukusakuhindu.data;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.appcompat.content.res.AppCompatResources;

import com.dratelin.bukusakuhindu.R;
import com.dratelin.bukusakuhindu.model.ShopCategory;

import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
    public static List<ShopCategory> getShoppingCategory(Context ctx) {
        List<ShopCategory> items = new ArrayList<>();
        TypedArray drw_arr = ctx.getResources().obtainTypedArray(R.array.shop_category_icon);
        String[] titles = ctx.getResources().getStringArray(R.array.shop_category_title);
        ShopCategory c;
        // The loop count comes from the icon array, so the title array must have at least as many
        // entries or titles[i] throws.
        for (int i = 0; i < drw_arr.length(); i++) {
            c = new ShopCategory();
            c.image = drw_arr.getResourceId(i, -1);
            c.title = titles[i];
            c.imageDrw = AppCompatResources.getDrawable(ctx, c.image);
            items.add(c);
        }
        drw_arr.recycle();
        return items;
    }
}
