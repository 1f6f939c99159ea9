/*
 * Shows each doa's name as one item_doa row, and forwards row taps, with the item and its
 * position, to an optional listener. Callers refill the shared list and then notify the adapter,
 * as SearchDoaActivity does.
 */
package com.dratelin.bukusakuhindu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratelin.bukusakuhindu.R;
import com.dratelin.bukusakuhindu.model.DoaItems;

import java.util.List;

public class AdapterListAnimation extends RecyclerView.Adapter<AdapterListAnimation.OriginalViewHolder> {
    private List<DoaItems> items;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, DoaItems obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The list is kept by reference, so changes to it show after notifyDataSetChanged.
     */
    public AdapterListAnimation(Context context, List<DoaItems> items, int animation_type) {
        this.items = items;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView nama;

        public OriginalViewHolder(View v) {
            super(v);
            // The inflated item_doa root is itself the TextView, so the whole row is cast to it. A
            // layout that wraps the text in another view would fail this cast.
            nama = (TextView) v;
        }
    }

    @NonNull
    @Override
    public OriginalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doa, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OriginalViewHolder holder, final int position) {
        // The position is captured at bind time, and the listener is set again each time the row
        // is rebound.
        final DoaItems obj = items.get(position);
        holder.nama.setText(obj.getDoaNama());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing.
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(view, obj, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
