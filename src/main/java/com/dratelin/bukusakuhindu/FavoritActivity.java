/*
 * Lists the favourite prayers stored through DoaHelper in an animated RecyclerView. setAdapter
 * reads every favourite in one transaction, closes the helper, and builds a new adapter each time
 * it runs, both on creation and on refresh. Tapping a row opens DoaDetails with that row's fields
 * and a label derived from its type code. The menu can reload the list or open SearchDoaActivity.
 */
package com.dratelin.bukusakuhindu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.dratelin.bukusakuhindu.adapter.AdapterListAnimation;
import com.dratelin.bukusakuhindu.helper.DoaHelper;
import com.dratelin.bukusakuhindu.model.DoaItems;
import com.dratelin.bukusakuhindu.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class FavoritActivity extends AppCompatActivity {

    private View parent_view;

    private RecyclerView recyclerView;
    private AdapterListAnimation mAdapter;
    private DoaHelper doaHelper;
    /**
     * Replaced by each setAdapter call; the click listener indexes this same list, which the
     * current adapter was built from.
     */
    private List<DoaItems> mData = new ArrayList<>();
    /**
     * Animation mode handed to AdapterListAnimation.
     */
    private int animation_type = 1;

    private com.google.android.gms.ads.AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorit);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        parent_view = findViewById(android.R.id.content);
        // Only constructed here; setAdapter opens and closes it around each read.
        doaHelper = new DoaHelper(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_doa);

        initToolbar();
        setAdapter();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Doa Favorit");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

    /**
     * Reloads the whole favourites list rather than patching the old adapter, so rows added or
     * removed on other screens show after a refresh.
     */
    private void setAdapter() {
        doaHelper.open();
        doaHelper.beginTransaction();
        mData = doaHelper.getAllFav();
        doaHelper.setTransactionSuccess();
        doaHelper.endTransaction();
        doaHelper.close();
        mAdapter = new AdapterListAnimation(this, mData, animation_type);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new AdapterListAnimation.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DoaItems obj, int pos) {
                Intent intent = new Intent(FavoritActivity.this, DoaDetails.class);
                String id_jenis,jenis;

                // Maps the stored type code to a display label: "1" Doa Sehari-Hari, "2" Doa
                // Sembahyang, "3" Puja Stawa, "4" Doa Pribadi (the code DoaPribadiDetails writes).
                // Any other code sends a null label.
                id_jenis = mData.get(pos).getDoaJenis();
                if(id_jenis.equals("1")){
                    jenis = "Doa Sehari-Hari";
                }else if (id_jenis.equals("2")){
                    jenis = "Doa Sembahyang";
                }else if (id_jenis.equals("3")){
                    jenis = "Puja Stawa";
                }else if (id_jenis.equals("4")){
                    jenis = "Doa Pribadi";
                }else{
                    jenis = null;
                }
                // The row id travels under the extra key "0", alongside the type code and its
                // label.
                intent.putExtra("0",mData.get(pos).getIdData());
                intent.putExtra("id_jenis",id_jenis);
                intent.putExtra("jenis",jenis);
                intent.putExtra("nama", mData.get(pos).getDoaNama());
                intent.putExtra("mantra", mData.get(pos).getDoaMantra());
                intent.putExtra("arti", mData.get(pos).getDoaArti());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fav, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            // Refresh rebuilds the list and adapter from the database.
            case R.id.action_refresh:
                setAdapter();
                break;
            // Last case, so no break is needed; control reaches the superclass call either way.
            case R.id.action_search:
                Intent intent = new Intent(FavoritActivity.this, SearchDoaActivity.class);
                startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
