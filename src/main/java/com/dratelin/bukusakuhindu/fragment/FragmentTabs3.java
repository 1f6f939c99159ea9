/*
 * A tab fragment that loads the items returned by getAllDoaPribdi through DoaHelper, with no jenis
 * filter, and lists them with AdapterListAnimation. Unlike the jenis tabs, a tap opens
 * DoaPribadiDetails. Only the label, name, mantra and arti are sent as extras, with no id or jenis
 * id.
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

import com.dratelin.bukusakuhindu.DoaPribadiDetails;
import com.dratelin.bukusakuhindu.R;
import com.dratelin.bukusakuhindu.adapter.AdapterListAnimation;
import com.dratelin.bukusakuhindu.helper.DoaHelper;
import com.dratelin.bukusakuhindu.model.DoaItems;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabs3 extends Fragment {
    private RecyclerView recyclerView;
    private List<DoaItems> mData = new ArrayList<>();
    private DoaHelper doaHelper;
    private AdapterListAnimation adapter;
    /**
     * Passed to AdapterListAnimation as its animation type; it is not reassigned.
     */
    private int animation_type = 1;

    public FragmentTabs3() {
        // Required empty public constructor
    }

    public static FragmentTabs3 newInstance() {
        FragmentTabs3 fragment = new FragmentTabs3();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        doaHelper = new DoaHelper(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_doa);

        // The same open, begin, mark-success, end and close sequence as the other tabs wraps a
        // single read. It completes before setAdapter, so the adapter receives the loaded list.
        doaHelper.open();
        doaHelper.beginTransaction();
        mData = doaHelper.getAllDoaPribdi();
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
                Intent intent = new Intent(getActivity(), DoaPribadiDetails.class);
                // Only the fixed label "Doa Pribadi" and the tapped item's name, mantra and arti
                // are passed. DoaPribadiDetails receives no "0" id or "id_jenis" extra.
                intent.putExtra("jenis", "Doa Pribadi");
                intent.putExtra("nama", mData.get(position).getDoaNama());
                intent.putExtra("mantra", mData.get(position).getDoaMantra());
                intent.putExtra("arti", mData.get(position).getDoaArti());
                startActivity(intent);
            }
        });
    }
}
