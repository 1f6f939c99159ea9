/*
 * Shows the Bhagawadgita chapter list from the local database and fills that database from the
 * server when it is empty. onCreate reads the chapters. If there are none and a network is
 * connected, two AsyncTasks fetch the chapter and verse JSON, parse each entry into
 * BhagawadgitaItems and insert it through the shared BhagawadgitaHelper, and the verse task then
 * builds the list. Every database read follows the same order on that helper: open, begin
 * transaction, query, mark success, end, close. The drawer finishes the screen, resumes the
 * last-read verse stored in AppPreference, resets the reading markers, or opens highlights or
 * bookmarks.
 */
package com.dratelin.bukusakuhindu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.dratelin.bukusakuhindu.adapter.AdapterBhagawadgitaAnimation;
import com.dratelin.bukusakuhindu.helper.BhagawadgitaHelper;
import com.dratelin.bukusakuhindu.helper.ConfigMysql;
import com.dratelin.bukusakuhindu.helper.Crypto;
import com.dratelin.bukusakuhindu.helper.KeyManager;
import com.dratelin.bukusakuhindu.helper.RequestHandleMysql;
import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;
import com.dratelin.bukusakuhindu.utils.Tools;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BhagawadgitaActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AdapterBhagawadgitaAnimation mAdapter;
    private BhagawadgitaHelper bhagawadgitaHelper;
    /**
     * Scratch items for the two JSON loops; each iteration assigns a new instance before handing
     * it to the helper.
     */
    private BhagawadgitaItems babItems;
    private BhagawadgitaItems slokaItems;
    /**
     * Chapters bound to the adapter; click handling indexes this list by the clicked position, so
     * it must stay in step with what the adapter shows.
     */
    private List<BhagawadgitaItems> mData = new ArrayList<>();
    private List<BhagawadgitaItems> mDataLastRead = new ArrayList<>();
    private Toolbar toolbar;
    private View parent_view;
    private Context cntx;
    private int animation_type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_bhagawadgita_drawer);
        parent_view = findViewById(android.R.id.content);

        bhagawadgitaHelper = new BhagawadgitaHelper(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_bhagawadgita);
        initToolbar();
        initNavigationMenu();

        // This first read only decides whether a download is needed; setAdapter reads the chapters
        // again on its own.
        bhagawadgitaHelper.open();
        bhagawadgitaHelper.beginTransaction();
        mData = bhagawadgitaHelper.getAllBab();
        bhagawadgitaHelper.setTransactionSuccess();
        bhagawadgitaHelper.endTransaction();
        bhagawadgitaHelper.close();

        // With an empty table and no connection nothing is fetched and no adapter is set, so the
        // list stays blank until the screen is opened again.
        if (mData.isEmpty()) {
            if (cekInternet()) {
                // Both tasks start through AsyncTask.execute, whose default executor runs them one
                // after another, so the chapters are saved before the verse task finishes and
                // calls setAdapter.
                syncBhagawadgitaBab();
                syncBhagawadgitaSloka();
            }
        } else {
            setAdapter();
        }
    }

    /**
     * Returns false when getActiveNetworkInfo gives null because no network is active; otherwise
     * it returns whether that network is connected.
     */
    public boolean cekInternet() {
        //Check internet connection
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void setAdapter() {
        bhagawadgitaHelper.open();
        bhagawadgitaHelper.beginTransaction();
        // Re-reads the chapters so that a call after the download sees the rows that were still
        // missing when onCreate ran.
        mData = bhagawadgitaHelper.getAllBab();
        bhagawadgitaHelper.setTransactionSuccess();
        bhagawadgitaHelper.endTransaction();
        bhagawadgitaHelper.close();
        mAdapter = new AdapterBhagawadgitaAnimation(this, mData, animation_type);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        recyclerView.setHasFixedSize(true);//adding inline animation
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // on item list clicked
        mAdapter.setOnItemClickListener(new AdapterBhagawadgitaAnimation.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BhagawadgitaItems obj, int position) {
                Intent intent = new Intent(BhagawadgitaActivity.this, SlokaBhagawadgitaActivity.class);
                intent.putExtra("BAB", "BAB " + mData.get(position).getBab() + ". " + mData.get(position).getJudul_bab());
                intent.putExtra("KETERANGAN", mData.get(position).getKeterangan_bab());
                intent.putExtra("ID", mData.get(position).getBab());
                startActivity(intent);

            }
        });
    }

    private void syncBhagawadgitaBab() {
        class syncBab extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be cancelled by the user and is dismissed only in
                // onPostExecute, after the response has been handed to the save method.
                loading = ProgressDialog.show(BhagawadgitaActivity.this, "First Load", "Mohon Tunggu...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Only Error is caught here; JSON problems are handled inside simpanLokalBab, so
                // the dialog is still dismissed after a malformed response.
                try {
                    simpanLokalBab(s);//get json from server and save to local
                } catch (Error e) {
                    e.getCause();
                }
                loading.dismiss();
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandleMysql.RequestHandler requestHandler = new RequestHandleMysql.RequestHandler();
                // The body returned by this GET request becomes the argument of onPostExecute,
                // which runs on the main thread.
                return requestHandler.sendGetRequest(ConfigMysql.GET_DATA3);
            }
        }
        syncBab userSync = new syncBab();
        userSync.execute();
    }

    /**
     * Expects an object with a "jsonbab" array whose elements carry id, bab, judul_bab and
     * keterangan_bab, and trims each text field before insertion. Unlike simpanLokalSloka, it
     * inserts without first clearing earlier rows.
     */
    private void simpanLokalBab(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("jsonbab");

            bhagawadgitaHelper.open();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                int id = jo.getInt("id");
                String bab = jo.getString("bab");
                String judul_bab = jo.getString("judul_bab");
                String keterangan_bab = jo.getString("keterangan_bab");
                babItems = new BhagawadgitaItems();
                babItems.setIdData(id);
                babItems.setBab(bab.trim());
                babItems.setJudul_bab(judul_bab.trim());
                babItems.setKeterangan_bab(keterangan_bab.trim());
                bhagawadgitaHelper.insertBab(babItems);
            }
            bhagawadgitaHelper.close();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private void syncBhagawadgitaSloka() {
        class syncSloka extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(BhagawadgitaActivity.this, "First Load", "Mohon Tunggu...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    simpanLokalSloka(s);//get json from server and save to local
                } catch (Error e) {
                    e.getCause();
                }
                loading.dismiss();
                // The list is built only here, after the verse download, and relies on the chapter
                // task having saved its rows first.
                setAdapter();
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandleMysql.RequestHandler requestHandler = new RequestHandleMysql.RequestHandler();
                return requestHandler.sendGetRequest(ConfigMysql.GET_DATA4);
            }
        }
        syncSloka userSync = new syncSloka();
        userSync.execute();
    }

    private void simpanLokalSloka(String s) {
        // The helper is opened before the try and closed after both catches, so it is closed
        // whether parsing succeeds or throws JSONException.
        bhagawadgitaHelper.open();
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Expects a "jsonsloka" array whose elements carry id, bab, sloka, mantra, terjemahan
            // and penjelasan. A missing field throws JSONException and ends the loop; the chapters
            // are then dropped, so the next open downloads both again.
            JSONArray jsonArray = jsonObject.getJSONArray("jsonsloka");
            // The verses replace any that an earlier download stored.
            bhagawadgitaHelper.deleteAllSloka();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                int id = jo.getInt("id");
                String bab = jo.getString("bab");
                String sloka = jo.getString("sloka");
                String mantra = jo.getString("mantra");
                String terjemahan = jo.getString("terjemahan");
                String penjelasan = jo.getString("penjelasan");
                slokaItems = new BhagawadgitaItems();
                slokaItems.setIdData(id);
                slokaItems.setBab(bab.trim());
                slokaItems.setSloka(sloka.trim());
                slokaItems.setMantra(mantra.trim());
                slokaItems.setTerjemahan(terjemahan.trim());
                slokaItems.setPenjelasan(penjelasan.trim());
                bhagawadgitaHelper.insertSloka(slokaItems);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            bhagawadgitaHelper.deleteAllBab();
        } catch (Error e) {
            e.printStackTrace();
        }
        bhagawadgitaHelper.close();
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
            // Each handled item starts its screen and then still reaches the superclass call,
            // whose result is returned.
            case R.id.action_aboutbhagawadgita:
                Intent i = new Intent(this,MaknaBhagawadgita.class);
                startActivity(i);
                break;
            case R.id.action_bookmark:
                Intent intent = new Intent(this, BookmarkBhagawadgitaActivity.class);
                startActivity(intent);
                break;
            case R.id.action_highlight:
                Intent intent2 = new Intent(this, HighlightBhagawadgitaActivity.class);
                startActivity(intent2);
                break;
            case android.R.id.home:
                finish();

                break;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns the armored encryption of the text's bytes from Crypto. If any of the listed crypto
     * exceptions is thrown, it is logged under the tag SE3 and the literal "data" is returned
     * instead.
     */
    private String EncryptData(String data) {
        //--- get application context
        cntx = getApplicationContext();

        // Create Key Manager
        KeyManager km = new KeyManager(cntx);

        // Sample IV and sample Identification information for Key
        byte[] IV = "YOUR_IV_16_BYTES".getBytes();
        byte[] id = "YOUR_KEY_ID_PLACEHOLDER_32_BYTES".getBytes();

        // The IV and id are set on this KeyManager before Crypto is created from the same
        // application context.
        km.setIv(IV);
        km.setId(id);
        try {

            // Encrypt the input wit sample data
            return new Crypto(cntx).armorEncrypt(data.getBytes());
        } catch (InvalidKeyException e) {
            Log.e("SE3",
                    "Exception in StoreData: " + e.getMessage());

        } catch (NoSuchAlgorithmException e) {
            Log.e("SE3",
                    "Exception in StoreData: " + e.getMessage());

        } catch (NoSuchPaddingException e) {
            Log.e("SE3",
                    "Exception in StoreData: " + e.getMessage());

        } catch (IllegalBlockSizeException e) {
            Log.e("SE3",
                    "Exception in StoreData: " + e.getMessage());

        } catch (BadPaddingException e) {
            Log.e("SE3",
                    "Exception in StoreData: " + e.getMessage());

        } catch (InvalidAlgorithmParameterException e) {
            Log.e("SE3",
                    "Exception in StoreData: " + e.getMessage());

        }

        return "data";
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bhagawadgita");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.colorPrimaryDark);
    }

    private void initNavigationMenu() {

        final NavigationView nav_view = (NavigationView) findViewById(R.id.nav_view);

        //open close navigation on bhagawadgita manu
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon, and syncState below sets
        // that icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                updateCounter(nav_view);
                super.onDrawerOpened(drawerView);
            }

        };
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        nav_view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();

                if (id == R.id.nav_home) {
                    finish();
                } else if (id == R.id.nav_lastread) {
                    // The stored value is split on commas, and parts 0 and 1 are read as chapter
                    // and verse. The default "NONE,NONE,0" gives chapter "NONE" and leads to the
                    // toast; a stored value with fewer than two parts would throw here.
                    String lastread = new AppPreference(BhagawadgitaActivity.this).getLastread_bhagawadgita_Bab();
                    String[] bablastreadArray = lastread.split(",");
                    String bablastread = bablastreadArray[0];
                    String slokalastread = bablastreadArray[1];

                    if (!bablastread.equals("NONE")) {
                        bhagawadgitaHelper.open();
                        bhagawadgitaHelper.beginTransaction();
                        mDataLastRead = bhagawadgitaHelper.getLastReadSloka(bablastread, slokalastread);
                        bhagawadgitaHelper.setTransactionSuccess();
                        bhagawadgitaHelper.endTransaction();
                        bhagawadgitaHelper.close();

                        // Only the first matching row is opened; when the query finds none,
                        // nothing happens and no message is shown.
                        if (mDataLastRead.size() > 0) {
                            Intent intent = new Intent(BhagawadgitaActivity.this, DetailLastReadSlokaBhagawadgita.class);
                            intent.putExtra("IDBAB", mDataLastRead.get(0).getBab());
                            // IDSLOKA is sent as the row's numeric id, while
                            // BookmarkBhagawadgitaActivity sends its SLOKAID extra as text.
                            intent.putExtra("IDSLOKA", mDataLastRead.get(0).getIdData());
                            intent.putExtra("BAB", "BAB " + mDataLastRead.get(0).getBab());
                            intent.putExtra("SLOKA", mDataLastRead.get(0).getSloka());
                            intent.putExtra("MANTRA", mDataLastRead.get(0).getMantra());
                            intent.putExtra("TERJEMAHAN", mDataLastRead.get(0).getTerjemahan());
                            intent.putExtra("PENJELASAN", mDataLastRead.get(0).getPenjelasan());
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(BhagawadgitaActivity.this, "Belum Ada Dibaca", Toast.LENGTH_SHORT).show();

                    }
                } else if (id == R.id.nav_resetlastread) {
                    // Writing the same text as the getter's default makes the last-read item show
                    // the toast again.
                    new AppPreference(BhagawadgitaActivity.this).setLastreadbab_bhagawadgita("NONE,NONE,0");
                    Toast.makeText(BhagawadgitaActivity.this, "Sukses Direset", Toast.LENGTH_SHORT).show();
                } else if (id == R.id.nav_resetreaded) {
                    // Writes the same text that getReaded_bhagawadgita_Bab returns as its default.
                    new AppPreference(BhagawadgitaActivity.this).setReaded_bhagawadgita("NONE");
                    Toast.makeText(BhagawadgitaActivity.this, "Sukses Direset", Toast.LENGTH_SHORT).show();
                } else if (id == R.id.highlight) {
                    Intent intent1 = new Intent(BhagawadgitaActivity.this, HighlightBhagawadgitaActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent = new Intent(BhagawadgitaActivity.this, BookmarkBhagawadgitaActivity.class);
                    startActivity(intent);
                }
                // The drawer closes after every choice, including one that has already called
                // finish().
                drawer.closeDrawers();

                return true;
            }
        });
    }

    private void updateCounter(NavigationView nav_view) {
        Menu menu = nav_view.getMenu();
    }

}
