/*
 * A tab fragment that reads the items whose jenis is "3" via DoaHelper when its view is created
 * and shows them as an animated vertical list. The query result replaces mData before setAdapter
 * runs, and the adapter and the click listener both use that list. The listener opens DoaDetails
 * with the tapped item's fields as extras.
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

public class FragmentTabs2 extends Fragment {
    private RecyclerView recyclerView;
    private List<DoaItems> mData = new ArrayList<>();
    private DoaHelper doaHelper;
    private AdapterListAnimation adapter;
    /**
     * The animation type given to AdapterListAnimation; it stays at 1.
     */
    private int animation_type = 1;

    public FragmentTabs2() {
        // Required empty public constructor
    }

    public static FragmentTabs2 newInstance() {
        FragmentTabs2 fragment = new FragmentTabs2();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        doaHelper = new DoaHelper(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_doa);

        // The helper's open, begin, mark-success, end and close calls run in that order around
        // getDoaByJenis("3"). The data is fully loaded into mData before setAdapter builds the
        // adapter from it.
        doaHelper.open();
        doaHelper.beginTransaction();
        mData = doaHelper.getDoaByJenis("3");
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
                // The position from the click indexes mData, so the extras come from the list the
                // adapter was built with. "jenis" is the fixed label "Puja Stawa", unlike
                // "id_jenis", which is read from the item.
                intent.putExtra("0", mData.get(position).getIdData());
                intent.putExtra("id_jenis", mData.get(position).getDoaJenis());
                intent.putExtra("jenis", "Puja Stawa");
                intent.putExtra("nama", mData.get(position).getDoaNama());
                intent.putExtra("mantra", mData.get(position).getDoaMantra());
                intent.putExtra("arti", mData.get(position).getDoaArti());
                startActivity(intent);
            }
        });
    }

}
