/*
 * Shows one prayer's name, type, mantra and meaning from Intent extras, with a banner ad and a
 * favourite button. onCreate opens DoaHelper and, inside a transaction, looks up a favourite row
 * by the prayer's name to choose the filled or empty heart icon and set isFav. The button then
 * toggles that state, deleting the row by name or inserting a new DoaItems built from the extras.
 * The helper stays open until onDestroy closes it.
 */
package com.dratelin.bukusakuhindu;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dratelin.bukusakuhindu.helper.DoaHelper;
import com.dratelin.bukusakuhindu.model.DoaItems;
import com.dratelin.bukusakuhindu.utils.Tools;

import java.util.ArrayList;

public class DoaDetails extends AppCompatActivity {
    public static final String EXTRA_JENIS_DOA = "jenis";
    public static final String EXTRA_ID_JENISDOA = "id_jenis";
    public static final String EXTRA_NAMA_DOA = "nama";
    /**
     * This key is read with getIntExtra, so the id must be sent as an int extra; a missing or
     * differently typed value yields 0.
     */
    public static final String EXTRA_ID_DOA = "0";
    public static final String EXTRA_MANTRA_DOA = "mantra";
    public static final String EXTRA_ARTI_DOA = "arti";

    private TextView tvJenis, tvMantra, tvArti;
    private View parent_view;
    private FloatingActionButton fab;
    private NestedScrollView nested_scroll_view;
    /**
     * Tracks whether a favourite row exists for this prayer. It is set by the lookup in onCreate
     * and flipped by the button before each write.
     */
    private Boolean isFav;
    private DoaHelper doaHelper;
    private ArrayList<DoaItems> mData;
    private DoaItems setFav;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doa_details);
        parent_view = findViewById(R.id.parent_view);

        mData = new ArrayList<>();

        MobileAds.initialize(this, initializationStatus -> {
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        TextView tvNama = (TextView) findViewById(R.id.tv_nama);
        tvJenis = (TextView) findViewById(R.id.tv_jenis);
        tvMantra = (TextView) findViewById(R.id.tv_mantra);
        tvArti = (TextView) findViewById(R.id.tv_arti);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        tvNama.setText(getIntent().getStringExtra(EXTRA_NAMA_DOA));
        tvJenis.setText(getIntent().getStringExtra(EXTRA_JENIS_DOA));
        tvMantra.setText(getIntent().getStringExtra(EXTRA_MANTRA_DOA));
        // Trailing blank lines leave room below the meaning text.
        tvArti.setText(getIntent().getStringExtra(EXTRA_ARTI_DOA) + "\n\n\n");

        // FAVORITE CHECK
        doaHelper = new DoaHelper(this);
        doaHelper.open();

        // The transaction is marked successful only after the lookup finishes. Because Errors are
        // caught, endTransaction is still reached.
        doaHelper.beginTransaction();
        try {
            // Favourite status is matched by prayer name, the same key deleteFav uses below.
            mData = doaHelper.getFavByNama(getIntent().getStringExtra(EXTRA_NAMA_DOA));
            if (mData.size() > 0) {
                fab.setImageResource(R.drawable.ic_favorite_full);
                isFav = true;
            } else {
                fab.setImageResource(R.drawable.ic_favorite_blank);
                isFav = false;
            }
            doaHelper.setTransactionSuccess();
        } catch (Error e) {
            e.printStackTrace();
        }

        doaHelper.endTransaction();
        initToolbar();
        initComponent();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setTitle("Doa-Doa");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

    private void initComponent() {
        nested_scroll_view = (NestedScrollView) findViewById(R.id.nested_scroll_view);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is switched before the database write, so the button reacts even if the
                // write is slow.
                if (isFav) {
                    isFav = false;
                    fab.setImageResource(R.drawable.ic_favorite_blank);
                    doaHelper.beginTransaction();
                    doaHelper.deleteFav(getIntent().getStringExtra(EXTRA_NAMA_DOA));
                    doaHelper.setTransactionSuccess();
                    doaHelper.endTransaction();
                } else {
                    isFav = true;
                    fab.setImageResource(R.drawable.ic_favorite_full);
                    // The stored row takes the type id extra, not the type label shown in tvJenis.
                    setFav = new DoaItems();
                    setFav.setIdData(getIntent().getIntExtra(EXTRA_ID_DOA, 0));
                    setFav.setDoaJenis(getIntent().getStringExtra(EXTRA_ID_JENISDOA));
                    setFav.setDoaNama(getIntent().getStringExtra(EXTRA_NAMA_DOA));
                    setFav.setDoaMantra(getIntent().getStringExtra(EXTRA_MANTRA_DOA));
                    setFav.setDoaArti(getIntent().getStringExtra(EXTRA_ARTI_DOA));
                    doaHelper.beginTransaction();
                    doaHelper.insertFav(setFav);
                    doaHelper.setTransactionSuccess();
                    doaHelper.endTransaction();
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow simply closes this screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate.
        doaHelper.close();
    }
}
