/*
 * Lists playlist entries as item_playlist rows, each showing a title, a download status and a more
 * button. A row tap goes to OnItemClickListener. The more button opens a popup with three actions,
 * and the chosen MenuItem goes, with the entry, to OnMoreButtonClickListener. Both listeners are
 * optional and can be set at any time, because they are read only when a tap happens.
 */
package com.dratelin.bukusakuhindu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.dratelin.bukusakuhindu.R;
import com.dratelin.bukusakuhindu.model.PlayListsItems;

import java.util.List;

public class AdapterListExpand extends RecyclerView.Adapter<AdapterListExpand.OriginalViewHolder> {
    private List<PlayListsItems> items;
    /**
     * Kept for building the popup menus inside the more button's click handler.
     */
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    private OnMoreButtonClickListener onMoreButtonClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, PlayListsItems obj, int position);
    }

    /**
     * Named onItemClick like the row listener, but it receives the tapped MenuItem instead of a
     * position.
     */
    public interface OnMoreButtonClickListener {
        void onItemClick(View view, PlayListsItems obj, MenuItem item);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnMoreButtonClickListener(final OnMoreButtonClickListener onMoreButtonClickListener) {
        this.onMoreButtonClickListener = onMoreButtonClickListener;
    }

    public AdapterListExpand(Context context, List<PlayListsItems> items) {
        this.items = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView title, status;
        public View bt_more;

        public OriginalViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            status = v.findViewById(R.id.status);
            bt_more = v.findViewById(R.id.bt_more);
        }
    }

    @NonNull
    @Override
    public OriginalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OriginalViewHolder holder, final int position) {
        final PlayListsItems obj = items.get(position);
        holder.title.setText(obj.getTitle());
        // Only the string "1" counts as downloaded; null, "0" or any other value shows "Belum
        // didownload". Calling equals on the literal keeps a null field from throwing.
        holder.status.setText("1".equals(obj.getIsDownloaded()) ? "Sudah didownload" : "Belum didownload");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(view, obj, position);
            }
        });
        holder.bt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The activity picks the action by these exact titles.
                PopupMenu popupMenu = new PopupMenu(ctx, view);
                // Items added by title alone all share the id Menu.NONE, so only their titles tell
                // them apart. The menu is rebuilt on every tap.
                popupMenu.getMenu().add("Play");
                popupMenu.getMenu().add("Download");
                popupMenu.getMenu().add("Hapus");
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning true marks the click as handled, even when no listener is set.
                        if (onMoreButtonClickListener != null) onMoreButtonClickListener.onItemClick(view, obj, item);
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
