/*
 * Lists the bookmarked Bhagawadgita verses from the local database and opens
 * DetailSlokaBhagawadgita with the tapped verse's fields as extras. setAdapter reads the bookmarks
 * through BhagawadgitaHelper inside a committed transaction and builds a new adapter and click
 * listener. It runs in onCreate and again on the refresh action, so bookmarks changed on another
 * screen appear only after a refresh or when this screen is created again.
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

import com.dratelin.bukusakuhindu.adapter.AdapterBookmarkBhagawadgitaAnimation;
import com.dratelin.bukusakuhindu.helper.BhagawadgitaHelper;
import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;
import com.dratelin.bukusakuhindu.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class BookmarkBhagawadgitaActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AdapterBookmarkBhagawadgitaAnimation mAdapter;
    private BhagawadgitaHelper bhagawadgitaHelper;
    private List<BhagawadgitaItems> mData = new ArrayList<>();
    private int animation_type = 1;
    private View parent_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the verse-list layout, which supplies both the toolbar and the rv_kidung list.
        setContentView(R.layout.activity_slokabhagawadgita);
        parent_view = findViewById(android.R.id.content);

        bhagawadgitaHelper = new BhagawadgitaHelper(this);
        recyclerView = (RecyclerView)findViewById(R.id.rv_kidung);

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

    private void setAdapter() {
        bhagawadgitaHelper.open();
        bhagawadgitaHelper.beginTransaction();
        mData = bhagawadgitaHelper.getAllBookmark();
        bhagawadgitaHelper.setTransactionSuccess();
        bhagawadgitaHelper.endTransaction();
        // The helper is closed before the adapter is built, so the list works only from the rows
        // getAllBookmark already returned.
        bhagawadgitaHelper.close();
        mAdapter = new AdapterBookmarkBhagawadgitaAnimation(this, mData, animation_type);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        recyclerView.setHasFixedSize(true);//adding inline animation
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // on item list clicked
        mAdapter.setOnItemClickListener(new AdapterBookmarkBhagawadgitaAnimation.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BhagawadgitaItems obj, int position) {
                // Fields come from mData at the clicked position. SLOKAID is the numeric row id
                // turned into text, and BAB is the chapter with "BAB " in front, for example "BAB
                // 3".
                Intent intent = new Intent(BookmarkBhagawadgitaActivity.this, DetailSlokaBhagawadgita.class);
                intent.putExtra("SLOKAID", String.valueOf(mData.get(position).getIdData()));
                intent.putExtra("IDBAB", mData.get(position).getBab());
                intent.putExtra("BAB", "BAB " + mData.get(position).getBab());
                intent.putExtra("SLOKA", mData.get(position).getSloka());
                intent.putExtra("MANTRA", mData.get(position).getMantra());
                intent.putExtra("TERJEMAHAN", mData.get(position).getTerjemahan());
                intent.putExtra("PENJELASAN", mData.get(position).getPenjelasan());
                intent.putExtra("0", "0");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting_bookmark,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_refresh:
                // Refresh replaces the adapter and listener with new ones built from a fresh query
                // instead of updating the old adapter.
                setAdapter();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
