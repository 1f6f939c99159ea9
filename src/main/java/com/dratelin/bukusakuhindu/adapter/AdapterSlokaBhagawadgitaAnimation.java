package com.dratelin.bukusakuhindu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratelin.bukusakuhindu.AppPreference;
import com.dratelin.bukusakuhindu.R;
import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;

import java.util.Arrays;
import java.util.List;

/**
 * One grid cell per sloka showing its number. A sloka whose id is in the read list
 * (AppPreference, comma-separated ids) gets the sloka_read colour, an unread one stays white.
 */
public class AdapterSlokaBhagawadgitaAnimation extends RecyclerView.Adapter<AdapterSlokaBhagawadgitaAnimation.OriginalViewHolder> {

    private List<BhagawadgitaItems> mData;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, BhagawadgitaItems obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterSlokaBhagawadgitaAnimation(Context context, List<BhagawadgitaItems> items, int animation_type) {
        this.mData = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView sloka;

        public OriginalViewHolder(View v) {
            super(v);
            sloka = (TextView) v;
        }
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.item_sloka, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OriginalViewHolder holder, final int position) {
        final BhagawadgitaItems obj = mData.get(position);
        holder.sloka.setText(obj.getSloka());
        // read at bind time, so the list reflects slokas opened since the grid was built
        String readedSloka = new AppPreference(ctx).getReaded_bhagawadgita_Bab();
        if (Arrays.asList(readedSloka.split(",")).contains(String.valueOf(obj.getIdData()))) {
            holder.sloka.setBackgroundColor(ctx.getResources().getColor(R.color.sloka_read));
        } else {
            holder.sloka.setBackgroundColor(Color.WHITE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, obj, position);
                }
                // the listener may have marked the sloka read: paint it again
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
