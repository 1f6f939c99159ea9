/*
 * Reuses the chapter row adapter and its layout and changes only the two lines: the title adds the
 * sloka number, and the text under it is the mantra.
 */
package com.dratelin.bukusakuhindu.adapter;

import android.content.Context;

import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;

import java.util.List;

/**
 * One row per saved sloka: "BAB x - Sloka y" above the mantra.
 */
public class AdapterBookmarkBhagawadgitaAnimation extends AdapterBhagawadgitaAnimation {

    public AdapterBookmarkBhagawadgitaAnimation(Context context, List<BhagawadgitaItems> items, int animation_type) {
        super(context, items, animation_type);
    }

    @Override
    protected String rowTitle(BhagawadgitaItems obj) {
        // Chapter 2, sloka 47 gives "BAB 2 - Sloka 47".
        return "BAB " + obj.getBab() + " - Sloka " + obj.getSloka();
    }

    @Override
    protected String rowText(BhagawadgitaItems obj) {
        return obj.getMantra();
    }
}
