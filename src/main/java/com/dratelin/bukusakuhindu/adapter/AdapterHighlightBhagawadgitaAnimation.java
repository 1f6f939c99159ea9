package com.dratelin.bukusakuhindu.adapter;

import android.content.Context;

import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;

import java.util.List;

/**
 * One row per saved sloka: "BAB x - Sloka y" above the highlighted text.
 */
public class AdapterHighlightBhagawadgitaAnimation extends AdapterBookmarkBhagawadgitaAnimation {

    public AdapterHighlightBhagawadgitaAnimation(Context context, List<BhagawadgitaItems> items, int animation_type) {
        super(context, items, animation_type);
    }

    @Override
    protected String rowText(BhagawadgitaItems obj) {
        return obj.getHighlight();
    }
}
