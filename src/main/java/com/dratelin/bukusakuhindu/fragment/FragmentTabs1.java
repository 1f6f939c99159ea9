/*
 * A tab fragment that loads the items whose jenis is "2" through DoaHelper when its view is
 * created and lists them with AdapterListAnimation. mData is assigned in onCreateView before
 * setAdapter builds the adapter from it. The click listener then indexes the same mData to fill
 * the extras for DoaDetails.
 */
package com.dratelin.bukusakuhindu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratelin.bukusakuhindu.DoaDetails;
import com.dratelin.bukusakuhindu.R;
import com.dratelin.bukusakuhindu.adapter.AdapterListAnimation;
import com.dratelin.bukusakuhindu.helper.DoaHelper;
import com.dratelin.bukusakuhindu.model.DoaItems;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabs1 extends Fragment {
    private RecyclerView recyclerView;
    private List<DoaItems> mData = new ArrayList<>();
    private DoaHelper doaHelper;
    private AdapterListAnimation adapter;
    /**
     * Handed to AdapterListAnimation as its animation type; it is never changed here.
     */
    private int animation_type = 1;

    public FragmentTabs1() {
        // Required empty public constructor
    }

    public static FragmentTabs1 newInstance() {
        FragmentTabs1 fragment = new FragmentTabs1();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        doaHelper = new DoaHelper(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_doa);

        // Opening, the begin, mark-success and end calls, and closing all happen in sequence
        // around the single query. The helper is closed before the list is shown, so mData must
        // already hold every row the tab displays.
        doaHelper.open();
        doaHelper.beginTransaction();
        mData = doaHelper.getDoaByJenis("2");
        doaHelper.setTransactionSuccess();
        doaHelper.endTransaction();
        doaHelper.close();
        setAdapter();
        return view;
    }

    private void setAdapter() {
        adapter = new AdapterListAnimation(getActivity(), mData, animation_type);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter.setOnItemClickListener(new AdapterListAnimation.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DoaItems obj, int position) {
                Intent intent = new Intent(getActivity(), DoaDetails.class);
                // The extras mirror the other jenis tabs: the id goes under "0", the item's own
                // jenis goes under "id_jenis", and "jenis" holds this tab's label "Doa
                // Sembahyang".
                intent.putExtra("0", mData.get(position).getIdData());
                intent.putExtra("id_jenis", mData.get(position).getDoaJenis());
                intent.putExtra("jenis", "Doa Sembahyang");
                intent.putExtra("nama", mData.get(position).getDoaNama());
                intent.putExtra("mantra", mData.get(position).getDoaMantra());
                intent.putExtra("arti", mData.get(position).getDoaArti());
                startActivity(intent);
            }
        });
    }
}
