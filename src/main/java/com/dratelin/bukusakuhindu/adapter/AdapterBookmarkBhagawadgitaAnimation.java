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
 * One row per saved sloka: "BAB x - Sloka y" above the mantra.
 */
public class AdapterBookmarkBhagawadgitaAnimation extends RecyclerView.Adapter<AdapterBookmarkBhagawadgitaAnimation.OriginalViewHolder> {

    private List<BhagawadgitaItems> mData;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, BhagawadgitaItems obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterBookmarkBhagawadgitaAnimation(Context context, List<BhagawadgitaItems> items, int animation_type) {
        this.mData = items;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView text;

        public OriginalViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            text = (TextView) v.findViewById(R.id.text);
        }
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_sloka, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OriginalViewHolder holder, final int position) {
        final BhagawadgitaItems obj = mData.get(position);
        holder.title.setText("BAB " + obj.getBab() + " - Sloka " + obj.getSloka());
        holder.text.setText(rowText(obj));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, obj, position);
                }
            }
        });
    }

    /**
     * The text under the row's title: the mantra here.
     */
    protected String rowText(BhagawadgitaItems obj) {
        return obj.getMantra();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
