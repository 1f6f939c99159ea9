/*
 * Shows a two-column grid of the slokas in one Bhagavad Gita chapter, chosen by the chapter id in
 * the launching intent. The chapter title and description first appear in a dialog. The list is
 * read once from BhagawadgitaHelper during onCreate. A tapped item is added to a comma-separated
 * read list in AppPreference, and its text is forwarded as extras to DetailSlokaBhagawadgita. The
 * options menu opens the bookmark, highlight and about screens.
 */
package com.dratelin.bukusakuhindu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratelin.bukusakuhindu.adapter.AdapterSlokaBhagawadgitaAnimation;
import com.dratelin.bukusakuhindu.helper.BhagawadgitaHelper;
import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;
import com.dratelin.bukusakuhindu.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlokaBhagawadgitaActivity extends AppCompatActivity  {

    // extra intent
    public static final String EXTRA_ID_BAB = "ID";
    /**
     * The chapter title goes to the dialog title and is forwarded as the detail screen's "BAB"
     * extra; EXTRA_ID_BAB selects the rows and is forwarded as "IDBAB".
     */
    public static final String EXTRA_BAB_BHAGAWADGITA = "BAB";
    /**
     * Shown only as the dialog message.
     */
    public static final String EXTRA_KET_BHAGAWADGITA = "KETERANGAN";

    /**
     * Replaced by the query result in setAdapter; the click handler reads it by position, so it
     * must remain the same list the adapter was given.
     */
    private List<BhagawadgitaItems> mData = new ArrayList<>();
    private BhagawadgitaHelper bhagawadgitaHelper;

    private RecyclerView recyclerView;
    public AdapterSlokaBhagawadgitaAnimation mAdapter;
    public View parent_view;

    /**
     * Passed unchanged to the adapter constructor.
     */
    public int animation_type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slokabhagawadgita);

        parent_view = findViewById(android.R.id.content);
        // AlertDialog.Builder.show does not block, so onCreate goes on and the grid fills behind
        // the open dialog.
        showConfirmDialog();

        bhagawadgitaHelper = new BhagawadgitaHelper(this);

        // This lookup must run before setAdapter, which attaches the adapter and layout manager to
        // this view.
        recyclerView = (RecyclerView) findViewById(R.id.rv_kidung);

        initToolbar();
        setAdapter();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        // The chapter id is appended as-is; without the extra the title reads "BG Bab null".
        getSupportActionBar().setTitle("BG Bab "+ getIntent().getStringExtra(EXTRA_ID_BAB));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

    private void setAdapter() {
        // The helper is opened, queried inside a transaction and closed before the adapter is
        // built, so the whole list is in memory before any item can be clicked.
        bhagawadgitaHelper.open();
        bhagawadgitaHelper.beginTransaction();
        mData = bhagawadgitaHelper.getSlokaByBab(getIntent().getStringExtra(EXTRA_ID_BAB));
        bhagawadgitaHelper.setTransactionSuccess();
        bhagawadgitaHelper.endTransaction();
        bhagawadgitaHelper.close();
        mAdapter = new AdapterSlokaBhagawadgitaAnimation(this, mData, animation_type);

        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        recyclerView.setHasFixedSize(true);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // AppPreference
        final AppPreference appPreference = new AppPreference(SlokaBhagawadgitaActivity.this);

        mAdapter.setOnItemClickListener(new AdapterSlokaBhagawadgitaAnimation.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BhagawadgitaItems obj, int pos) {
                // add to readed
                String idSloka = String.valueOf(mData.get(pos).getIdData());
                // redirect detail activity
                Intent intent = new Intent(SlokaBhagawadgitaActivity.this, DetailSlokaBhagawadgita.class );
                // Only this copy of the id is trimmed; the read-list check below uses the
                // untrimmed string.
                intent.putExtra("SLOKAID", idSloka.trim());
                intent.putExtra("IDBAB", getIntent().getStringExtra(EXTRA_ID_BAB));
                intent.putExtra("BAB", getIntent().getStringExtra(EXTRA_BAB_BHAGAWADGITA));
                intent.putExtra("SLOKA", mData.get(pos).getSloka());
                intent.putExtra("MANTRA",mData.get(pos).getMantra());
                intent.putExtra("TERJEMAHAN", mData.get(pos).getTerjemahan());
                intent.putExtra("PENJELASAN", mData.get(pos).getPenjelasan());

                // A fixed "0" → "1" extra is passed to the detail screen as-is.
                intent.putExtra("0", "1");

                // readed list
                String readedSloka = appPreference.getReaded_bhagawadgita_Bab();
                // The stored string is split on commas and the id is appended only if it is not
                // already one of the parts. For example, with "3,7" stored, id "7" writes nothing
                // and id "9" writes "3,7,9". An empty stored string becomes ",9", whose empty
                // first part never matches an id.
                if (!Arrays.asList(readedSloka.split(",")).contains(idSloka)){
                    appPreference.setReaded_bhagawadgita(readedSloka+","+idSloka);
                }

                // Launched after the read list is updated, so the preference already includes this
                // sloka when the detail screen opens.
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bhagawadgita, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_bookmark:
                startActivity(new Intent(SlokaBhagawadgitaActivity.this, BookmarkBhagawadgitaActivity.class));
                break;
            case R.id.action_highlight:
                startActivity(new Intent(SlokaBhagawadgitaActivity.this, HighlightBhagawadgitaActivity.class));
                break;
            case R.id.action_aboutbhagawadgita:
                startActivity(new Intent(SlokaBhagawadgitaActivity.this, MaknaBhagawadgita.class));
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Every branch falls through to the superclass result, including the up arrow, which
        // finishes this screen.
        return super.onOptionsItemSelected(item);
    }

    // show dialog
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getIntent().getStringExtra(EXTRA_BAB_BHAGAWADGITA));
        builder.setMessage(getIntent().getStringExtra(EXTRA_KET_BHAGAWADGITA));
        // The button has no action of its own; pressing it only dismisses the dialog.
        builder.setPositiveButton("TUTUP", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // the dialog just closes
            }
        });
        builder.show();
    }
}
