/*
 * Runs a name search over the doa database each time the search field's text changes, and shows
 * the matches in a RecyclerView. The adapter shares mData by reference, so cariDoa refills that
 * list in place and then notifies the adapter. Tapping a row opens DoaDetails with the doa's
 * fields and a jenis label taken from MainActivity.TAB_TITLES.
 */
package com.dratelin.bukusakuhindu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratelin.bukusakuhindu.adapter.AdapterListAnimation;
import com.dratelin.bukusakuhindu.helper.DoaHelper;
import com.dratelin.bukusakuhindu.model.DoaItems;
import com.dratelin.bukusakuhindu.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the doa whose name contains the typed text, refreshed on every change.
 */
public class SearchDoaActivity extends AppCompatActivity {

    // The jenis codes "1".."4", labelled by the home screen's tab titles, as FavoritActivity maps them.
    private static final List<String> JENIS_ID = Arrays.asList("1", "2", "3", "4");

    private RecyclerView recyclerView;
    private AdapterListAnimation mAdapter;
    /**
     * Created once and never replaced. The adapter holds this same instance, so assigning a new
     * list here would freeze what the screen shows.
     */
    private List<DoaItems> mData = new ArrayList<>();
    private int animation_type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_doa);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Cari Doa");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Tools.setSystemBarColor(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_doa);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AdapterListAnimation(this, mData, animation_type);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterListAnimation.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DoaItems obj, int position) {
                // The code's position in JENIS_ID is the tab index. Jenis "3" gives k = 2 and the
                // label "Puja Stawa", while a code outside "1".."4" gives -1 and the extra is put
                // as null.
                int k = JENIS_ID.indexOf(obj.getDoaJenis());
                Intent intent = new Intent(SearchDoaActivity.this, DoaDetails.class);
                // The id goes under the key "0", so the reading side has to use that same key.
                intent.putExtra("0", obj.getIdData());
                intent.putExtra("id_jenis", obj.getDoaJenis());
                intent.putExtra("jenis", k < 0 ? null : MainActivity.TAB_TITLES[k]);
                intent.putExtra("nama", obj.getDoaNama());
                intent.putExtra("mantra", obj.getDoaMantra());
                intent.putExtra("arti", obj.getDoaArti());
                startActivity(intent);
            }
        });

        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, deletions included, so clearing the field also triggers a
                // search, with an empty name.
                cariDoa(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Opens a fresh helper on each call and closes it before returning, with the read inside a
     * transaction that is marked successful before it ends. mData is cleared and refilled before
     * notifyDataSetChanged, so the adapter's list and its count stay in step.
     */
    private void cariDoa(String nama) {
        DoaHelper helper = new DoaHelper(this);
        helper.open();
        helper.beginTransaction();
        mData.clear();
        mData.addAll(helper.getDoaByNama(nama));
        helper.setTransactionSuccess();
        helper.endTransaction();
        helper.close();
        mAdapter.notifyDataSetChanged();
    }
}
