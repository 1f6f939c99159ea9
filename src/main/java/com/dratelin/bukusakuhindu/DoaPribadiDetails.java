/*
 * Shows one personal prayer passed in through intent extras, and lets the user mark it as a
 * favourite or open it for editing. In onCreate the extras fill the text views, and a lookup by
 * name in the favourites table decides the favourite button icon and the isFav flag. The favourite
 * button then flips that flag and inserts or deletes the favourite row on the same DoaHelper. That
 * helper stays open from onCreate until onDestroy. initComponent wires two collapsible sections
 * whose arrow rotation records whether each section is open.
 */
package com.dratelin.bukusakuhindu;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dratelin.bukusakuhindu.helper.DoaHelper;
import com.dratelin.bukusakuhindu.model.DoaItems;
import com.dratelin.bukusakuhindu.utils.Tools;
import com.dratelin.bukusakuhindu.utils.ViewAnimation;

import java.util.ArrayList;

public class DoaPribadiDetails extends AppCompatActivity {

    /**
     * Each toggle button's rotation (0 or 180) is the only record of whether its section is open.
     */
    private ImageButton bt_toggle_warranty, bt_toggle_description, bt_toggle_reviews;
    private View lyt_expand_warranty, lyt_expand_description, lyt_expand_reviews;
    private NestedScrollView nested_scroll_view;
    private View parent_view;


    private FloatingActionButton fab, fab_edit;
    private ArrayList<DoaItems> mData;
    private DoaHelper doaHelper;
    /**
     * Copies of the three intent extras; only namaDoa is reused after onCreate, by the edit
     * button.
     */
    private String namaDoa, mantraDoa, artiDoa;
    private TextView tvNama, tvJenis, tvMantra, tvArti;
    /**
     * Rebuilt on every add-to-favourites tap and handed to insertFav.
     */
    private DoaItems setFav;
    /**
     * Null until the favourites lookup in onCreate sets it; the favourite button handler unboxes
     * it.
     */
    private Boolean isFav;

    /**
     * Keys for the intent extras this screen reads in onCreate and again in the favourite button
     * handler.
     */
    public static final String EXTRA_NAMA_DOA = "nama";
    public static final String EXTRA_MANTRA_DOA = "mantra";
    public static final String EXTRA_ARTI_DOA = "arti";

    private com.google.android.gms.ads.AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doa_pribadi_details);
        parent_view = findViewById(R.id.parent_view);

        // The completion listener is empty, so the ad request below is sent without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        tvNama = (TextView)findViewById(R.id.tv_nama);
        tvJenis = (TextView)findViewById(R.id.tv_jenis);
        tvMantra = (TextView)findViewById(R.id.tv_mantra);
        tvArti = (TextView)findViewById(R.id.tv_arti);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        fab_edit = (FloatingActionButton)findViewById(R.id.fab_edit);
        namaDoa = getIntent().getStringExtra(EXTRA_NAMA_DOA);
        mantraDoa = getIntent().getStringExtra(EXTRA_MANTRA_DOA);
        artiDoa = getIntent().getStringExtra(EXTRA_ARTI_DOA);
        tvNama.setText(namaDoa);
        tvJenis.setText("Doa Pribadi");
        tvMantra.setText(mantraDoa);
        // Appends three line breaks after the meaning text, e.g. "abc" becomes "abc\n\n\n". A null
        // extra would show as "null" followed by the breaks.
        tvArti.setText(artiDoa + "\n" + "\n" + "\n");
        doaHelper = new DoaHelper(this);
        // The helper is opened here and left open until onDestroy, because the favourite button
        // handler below runs its own transactions on this same instance.
        doaHelper.open();
        doaHelper.beginTransaction();

        try {
            // The favourite state is matched by prayer name only, read straight from the intent
            // extra.
            mData = doaHelper.getFavByNama(getIntent().getStringExtra(EXTRA_NAMA_DOA));
            // Any matching row, even more than one, counts as favourited and shows the full heart.
            if(mData.size()>0){
                fab.setImageResource(R.drawable.ic_favorite_full);
                isFav = true;
            }else{
                fab.setImageResource(R.drawable.ic_favorite_blank);
                isFav = false;
            }
            doaHelper.setTransactionSuccess();
        }catch(Error e){
            e.printStackTrace();
        }

        // Runs after the try block, so the transaction begun above is ended whether the lookup
        // succeeded or an Error was caught.
        doaHelper.endTransaction();

        initToolbar();
        initComponent();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setTitle("Doa Pribadi");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

    private void initComponent() {
        nested_scroll_view = findViewById(R.id.nested_scroll_view);

        // expand warranty
        bt_toggle_warranty = findViewById(R.id.bt_toggle_warranty);
        lyt_expand_warranty = findViewById(R.id.lyt_expand_warranty);
        bt_toggle_warranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(v, lyt_expand_warranty);
            }
        });

        // expand description
        bt_toggle_description = findViewById(R.id.bt_toggle_description);
        lyt_expand_description = findViewById(R.id.lyt_expand_description);
        bt_toggle_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(v, lyt_expand_description);
            }
        });
        // The description section starts expanded: its arrow is turned to 180 and its layout shown
        // without animation, so the first tap collapses it.
        toggleArrow(bt_toggle_description);
        lyt_expand_description.setVisibility(View.VISIBLE);

        fab_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(DoaPribadiDetails.this, EditDoaActivity.class);
                // "edit" is not "tambah", so EditDoaActivity takes its edit branch and loads the
                // row named namaDoa.
                intent.putExtra(EditDoaActivity.EXTRA_STATUS_DATA, "edit");
                intent.putExtra(EditDoaActivity.EXTRA_NAMA_DOA, namaDoa);
                startActivity(intent);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and flag change before the database write, so the button reflects the
                // new state right away.
                if(isFav){
                    isFav = false;
                    fab.setImageResource(R.drawable.ic_favorite_blank);
                    doaHelper.beginTransaction();
                    doaHelper.deleteFav(getIntent().getStringExtra(EXTRA_NAMA_DOA));
                    doaHelper.setTransactionSuccess();
                    doaHelper.endTransaction();
                }else{
                    isFav = true;
                    fab.setImageResource(R.drawable.ic_favorite_full);
                    setFav = new DoaItems();
                    // The favourite is stored with id 0 and type code "4", which FavoritActivity
                    // shows as "Doa Pribadi". Its fields come from the intent extras, not from the
                    // text views.
                    setFav.setIdData(0);
                    setFav.setDoaJenis("4");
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

    /**
     * Expands or collapses lyt depending on the arrow's new state; after expanding, it scrolls the
     * nested scroll view so the opened section is in view.
     */
    private void toggleSection(View bt, final View lyt) {
        boolean show = toggleArrow(bt);
        if (show) {
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt);
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }

    /**
     * Reads the current rotation before animating: exactly 0 starts a 200 ms turn to 180 and
     * returns true (open), and any other value turns back to 0 and returns false. A tap during an
     * animation, e.g. at 90 degrees, therefore counts as closing.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow finishes the activity; the item is still passed on to the superclass
            // afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate, which the favourite handler used for all its
        // transactions.
        doaHelper.close();
    }
}
