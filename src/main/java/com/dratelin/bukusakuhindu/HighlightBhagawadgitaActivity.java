/*
 * Lists the highlighted Bhagawadgita verses read through BhagawadgitaHelper in an animated
 * RecyclerView. setAdapter opens the helper, fetches every highlight in one transaction, closes
 * it, and installs a new adapter, both on creation and on refresh. Tapping a row sends that
 * verse's fields to DetailSlokaBhagawadgita as string extras. The toolbar's home arrow closes the
 * screen.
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
import com.dratelin.bukusakuhindu.adapter.AdapterHighlightBhagawadgitaAnimation;
import com.dratelin.bukusakuhindu.helper.BhagawadgitaHelper;
import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;
import com.dratelin.bukusakuhindu.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class HighlightBhagawadgitaActivity extends AppCompatActivity {

    private View parent_view;

    private RecyclerView recyclerView;
    private AdapterHighlightBhagawadgitaAnimation mAdapter;
    private BhagawadgitaHelper bhagawadgitaHelper;
    /**
     * Replaced on each setAdapter call; the click listener reads from the list the current adapter
     * was built on.
     */
    private List<BhagawadgitaItems> mData = new ArrayList<>();
    private int animation_type = 1;

    private com.google.android.gms.ads.AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highlightbhagawadgita);

        parent_view = findViewById(android.R.id.content);
        // Constructed once; each load opens and closes it.
        bhagawadgitaHelper = new BhagawadgitaHelper(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_kidung);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        initToolbar();
        setAdapter();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

    /**
     * Rebuilds the adapter on every call, so a refresh picks up highlights changed elsewhere.
     */
    private void setAdapter() {
        bhagawadgitaHelper.open();
        bhagawadgitaHelper.beginTransaction();
        mData = bhagawadgitaHelper.getAllHighlight();
        bhagawadgitaHelper.setTransactionSuccess();
        bhagawadgitaHelper.endTransaction();
        bhagawadgitaHelper.close();
        mAdapter = new AdapterHighlightBhagawadgitaAnimation(this, mData, animation_type);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new AdapterHighlightBhagawadgitaAnimation.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BhagawadgitaItems obj, int pos) {
                Intent intent = new Intent(HighlightBhagawadgitaActivity.this, DetailSlokaBhagawadgita.class);
                // The id is sent as text. The chapter goes twice: raw under IDBAB, and as a label
                // under BAB, e.g. chapter 2 becomes "BAB 2".
                intent.putExtra("SLOKAID", String.valueOf(mData.get(pos).getIdData()));
                intent.putExtra("IDBAB", mData.get(pos).getBab());
                intent.putExtra("BAB", "BAB " + mData.get(pos).getBab());
                intent.putExtra("SLOKA", mData.get(pos).getSloka());
                intent.putExtra("MANTRA", mData.get(pos).getMantra());
                intent.putExtra("TERJEMAHAN", mData.get(pos).getTerjemahan());
                intent.putExtra("PENJELASAN", mData.get(pos).getPenjelasan());
                // A constant "0" is sent under the extra key "0" with every verse.
                intent.putExtra("0", "0");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting_bookmark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            // Refresh reloads the highlights from the database and replaces the adapter.
            case R.id.action_refresh:
                setAdapter();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
