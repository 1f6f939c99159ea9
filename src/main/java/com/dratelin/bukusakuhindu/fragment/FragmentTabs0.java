/*
 * A tab fragment that, each time its view is created, loads the items whose jenis is "1" through
 * DoaHelper, shows them in a vertical RecyclerView using AdapterListAnimation, and opens
 * DoaDetails when an item is tapped. onCreateView fills mData before setAdapter runs, and the
 * click listener reads mData at the tapped position, so the adapter and the listener share the
 * same list.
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

public class FragmentTabs0 extends Fragment {
    private RecyclerView recyclerView;
    private AdapterListAnimation adapter;
    private ArrayList<DoaItems> mData = new ArrayList<>();
    private DoaHelper doaHelper;
    /**
     * Passed unchanged to AdapterListAnimation as its animation type.
     */
    private int animation_type = 1;
    private View parent_view;

    public FragmentTabs0() {
        // Required empty public constructor
    }

    public static FragmentTabs0 newInstance() {
        FragmentTabs0 fragment = new FragmentTabs0();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        doaHelper = new DoaHelper(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_doa);

        // The helper is opened, the read is wrapped in begin, mark-success and end calls, and the
        // helper is closed, all before setAdapter. The adapter therefore gets a list that is
        // already fully loaded.
        doaHelper.open();
        doaHelper.beginTransaction();
        mData = doaHelper.getDoaByJenis("1");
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
                // The item id goes under the key "0". The "jenis" extra is this tab's fixed label,
                // while "id_jenis" and the other extras are read from the item at the tapped
                // position in mData.
                intent.putExtra("0", mData.get(position).getIdData());
                intent.putExtra("id_jenis", mData.get(position).getDoaJenis());
                intent.putExtra("jenis", "Doa Sehari-Hari");
                intent.putExtra("nama", mData.get(position).getDoaNama());
                intent.putExtra("mantra", mData.get(position).getDoaMantra());
                intent.putExtra("arti", mData.get(position).getDoaArti());
                startActivity(intent);
            }
        });
    }
}
