/*
 * Binds a list of Bhagawadgita items to item_bab rows with two text lines, and reports row taps to
 * one optional listener. Both lines come from rowTitle and rowText, which subclasses override to
 * show other fields in the same layout. The list is held by reference, so a caller that changes it
 * must notify the adapter.
 */
package com.dratelin.bukusakuhindu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratelin.bukusakuhindu.R;
import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;

import java.util.List;

/**
 * One row per chapter: "BAB n" above the chapter title.
 */
public class AdapterBhagawadgitaAnimation extends RecyclerView.Adapter<AdapterBhagawadgitaAnimation.OriginalViewHolder> {

    private List<BhagawadgitaItems> mData;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, BhagawadgitaItems obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterBhagawadgitaAnimation(Context context, List<BhagawadgitaItems> items, int animation_type) {
        this.mData = items;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView bab;
        public TextView judul_bab;

        public OriginalViewHolder(View v) {
            super(v);
            bab = (TextView) v.findViewById(R.id.bab);
            judul_bab = (TextView) v.findViewById(R.id.judul_bab);
        }
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bab, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OriginalViewHolder holder, final int position) {
        // The position is fixed into the click listener when the row is bound, and a new listener
        // replaces the old one on every rebind.
        final BhagawadgitaItems obj = mData.get(position);
        holder.bab.setText(rowTitle(obj));
        holder.judul_bab.setText(rowText(obj));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setOnItemClickListener is called, or after it is set to null,
                // are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, obj, position);
                }
            }
        });
    }

    /**
     * The row's first line: "BAB n" here.
     */
    protected String rowTitle(BhagawadgitaItems obj) {
        // A chapter whose getBab is 2 reads "BAB 2".
        return "BAB " + obj.getBab();
    }

    /**
     * The line under the row's title: the chapter title here.
     */
    protected String rowText(BhagawadgitaItems obj) {
        // Subclasses replace this to show a different field under the title.
        return obj.getJudul_bab();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
