/*
 * Runs at launch: animates the logo, shows the app version, then decides whether to download
 * prayer (doa), kidung and playlist data into the local databases before opening MainActivity. On
 * a first run with a connection, three download tasks and a version fetch are queued, and bukaHome
 * is queued a second later. On later runs, an empty doa table triggers a fresh download. Otherwise
 * the server version is compared with the stored one, and updateDatabase wipes and re-downloads
 * the data when the server's is higher. Each download's onPostExecute parses JSON on the main
 * thread, inserts the rows and clears the first-run flag. Kidung text and audio values are
 * encrypted through EncryptData before storage.
 */
package com.dratelin.bukusakuhindu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dratelin.bukusakuhindu.helper.ConfigMysql;
import com.dratelin.bukusakuhindu.helper.Crypto;
import com.dratelin.bukusakuhindu.helper.DoaHelper;
import com.dratelin.bukusakuhindu.helper.KeyManager;
import com.dratelin.bukusakuhindu.helper.PlaylistsHelper;
import com.dratelin.bukusakuhindu.helper.RequestHandleMysql;
import com.dratelin.bukusakuhindu.model.DoaItems;
import com.dratelin.bukusakuhindu.model.PlayListsItems;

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

public class SplashActivity extends AppCompatActivity {

    Animation app_splash;
    ImageView logo;
    TextView tvLabel;
    /**
     * Filled only on non-first runs, where it serves as a check for whether the doa table has any
     * rows.
     */
    private List<DoaItems> mData = new ArrayList<>();
    /**
     * A new object is assigned for each JSON row and inserted; it keeps no state between rows.
     */
    private DoaItems doaItems;
    private PlayListsItems playListsItems;
    private Context cntx;
    /**
     * Shared by simpanLokalDoa, simpanLokalKidung and updateDatabase; each one creates, opens and
     * closes its own instance before reassigning the field.
     */
    private DoaHelper doaHelper;
    private PlaylistsHelper playlistsHelper;
    private AppPreference appPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        app_splash = AnimationUtils.loadAnimation(this,R.anim.app_splash);
        logo = (ImageView) findViewById(R.id.logo_splash);
        tvLabel = (TextView) findViewById(R.id.label);
        logo.startAnimation(app_splash);

        // version name
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            // Builds the label from the installed versionName; if the package lookup fails, the
            // layout's default text stays.
            tvLabel.setText("BUKU SAKU "+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        appPreference = new AppPreference(SplashActivity.this);

        // Stays true until one of the three save methods finishes a full parse and insert, so a
        // failed or offline first launch repeats this branch next time.
        if (appPreference.getFirstRun()) {
            if (cekInternet()){
                try{
                    syncDoa();
                    syncKidung();
                    syncPlayLists();
                    // "simpan" makes simpanDbVersion store the server version as the local
                    // baseline without comparing it.
                    syncDbVersion("simpan");

                    // The one-second delay, together with AsyncTask's serial queue, places the
                    // home screen's task after the four tasks queued above.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bukaHome();
                        }
                    }, 1000);

                    if (doaHelper != null){
                        doaHelper.close();
                        playlistsHelper.close();
                    }

                }catch (Error e){
                    e.printStackTrace();
                }
            }else{
                // No navigation follows here; the splash screen stays open and the first-run flag
                // is still set.
                Toast.makeText(this, "Gagal! Tidak Ada Koneksi Internet!", Toast.LENGTH_LONG).show();
            }
        }else{
            // get all doa
            DoaHelper helper = new DoaHelper(SplashActivity.this);
            helper.open();
            helper.beginTransaction();
            // Only the doa table is checked; the kidung and playlist tables are not inspected.
            mData = helper.getAllDoa();
            helper.setTransactionSuccess();
            helper.endTransaction();
            helper.close();

            // No doa rows: the data is downloaded again, but the version baseline is left as it
            // is.
            if (mData.isEmpty()){
                if (cekInternet()){
                    syncDoa();
                    syncKidung();
                    syncPlayLists();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bukaHome();
                        }
                    }, 1000);
                }else {
                    // Offline with an empty table, the home screen still opens after a second,
                    // with a short toast.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(SplashActivity.this,"Sync Data Gagal!\nTidak Ada Koneksi Internet", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            SplashActivity.this.finish();
                        }
                    }, 1000);

                }

            }else{
                // data present: ask the server's version, updateDatabase re-downloads when newer
                if (cekInternet()) {
                    // "cek" makes simpanDbVersion store the server version and call updateDatabase
                    // to compare it with the baseline.
                    syncDbVersion("cek");
                }
                // The home screen opens whether or not the version check finishes or finds a newer
                // version.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        bukaHome();
                    }
                }, 1000);
            }

        }

    }

    /**
     * Opens the home screen once the downloads started before this call have stored their data:
     * AsyncTask's serial executor runs this task after theirs.
     */
    private void bukaHome() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Finishing the splash removes it from the back stack, so Back from MainActivity
                // does not return here.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                SplashActivity.this.finish();
            }
        }.execute();
    }

    public boolean cekInternet(){

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, so that case also reports
        // offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void syncDoa() {
        class syncDoa extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    // Parsing and database inserts run here, on the main thread, once the
                    // background request returns.
                    simpanLokalDoa(s);
                } catch (Error e) {
                    e.getCause();
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandleMysql.RequestHandler requestHandler = new RequestHandleMysql.RequestHandler();
                // The raw response body becomes the argument of onPostExecute.
                return requestHandler.sendGetRequest(ConfigMysql.GET_DATA);
            }
        }

        syncDoa sc = new syncDoa();
        sc.execute();

    }

    private void simpanLokalDoa(String data){

        JSONObject obj = null;

        try {
            obj = new JSONObject(data);
            // The response must be an object with a "jsondoa" array. A missing key or field throws
            // JSONException, which stops the loop: rows already inserted remain, the helper is not
            // closed, and the first-run flag is not cleared.
            JSONArray dataArray  = obj.getJSONArray("jsondoa");
            doaHelper = new DoaHelper(SplashActivity.this);
            doaHelper.open();
            for (int i = 0; i < dataArray .length(); i++) {
                JSONObject jobj = dataArray.getJSONObject(i);

                // Every row needs all five fields. The four text fields are trimmed before
                // storage, and the id is kept as sent.
                int id = jobj.getInt("id");
                String jenis   = jobj.getString("jenis_doa");
                String nama   = jobj.getString("nama");
                String mantra   = jobj.getString("mantra");
                String arti   = jobj.getString("arti");

                doaItems = new DoaItems();
                doaItems.setIdData(id);
                doaItems.setDoaJenis(jenis.trim());
                doaItems.setDoaNama(nama.trim());
                doaItems.setDoaMantra(mantra.trim());
                doaItems.setDoaArti(arti.trim());

                doaHelper.insertDoa(doaItems);

            }
            doaHelper.close();
            // the first run counts as done once its data is stored
            appPreference.setFirstRun(false);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Error e){
            e.printStackTrace();

        }

    }

    private void syncKidung() {
        class syncKidung extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    simpanLokalKidung(s);
                } catch (Error e) {
                    e.getCause();
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandleMysql.RequestHandler requestHandler = new RequestHandleMysql.RequestHandler();
                return requestHandler.sendGetRequest(ConfigMysql.GET_DATA1);
            }
        }

        syncKidung sc = new syncKidung();
        sc.execute();

    }

    private void simpanLokalKidung(String data){

        JSONObject obj = null;

        try {
            obj = new JSONObject(data);
            // Same contract as the doa array, under the key "jsonkidung", with rows stored through
            // insertKidung.
            JSONArray dataArray  = obj.getJSONArray("jsonkidung");
            doaHelper = new DoaHelper(SplashActivity.this);
            doaHelper.open();
            for (int i = 0; i < dataArray .length(); i++) {
                JSONObject jobj = dataArray.getJSONObject(i);

                int id = jobj.getInt("id");
                String nama   = jobj.getString("nama");
                String kidung   = jobj.getString("kidung");

                String audioFile   = jobj.getString("audio_file");
                String audioNama   = jobj.getString("audio_nama");

                doaItems = new DoaItems();
                doaItems.setIdData(id);
                doaItems.setKidungJudul(nama.trim());
                // Empty strings are stored as they are, with no encryption call; for example,
                // kidung "" is stored as "" and " abc " is stored as EncryptData("abc").
                if (!kidung.isEmpty()){
                    doaItems.setKidungArti(EncryptData(kidung.trim()));
                }else{
                    doaItems.setKidungArti(kidung.trim());
                }

                if (!audioFile.isEmpty()){
                    doaItems.setKidungAudio(EncryptData(audioFile.trim()));
                }else{
                    doaItems.setKidungAudio(audioFile.trim());
                }

                // The audio name is stored as plain trimmed text, unlike the audio file value.
                doaItems.setKidungAudioNama(audioNama.trim());

                doaHelper.insertKidung(doaItems);

            }
            doaHelper.close();
            // Any one of the three saves clears the flag. If doa saved but kidung failed, the next
            // launch still skips the first-run branch.
            appPreference.setFirstRun(false);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Error e){
            e.printStackTrace();

        }

    }

    private void syncPlayLists() {
        class syncPlayLists extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    simpanLokalPlayLists(s);
                } catch (Error e) {
                    e.getCause();
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandleMysql.RequestHandler requestHandler = new RequestHandleMysql.RequestHandler();
                return requestHandler.sendGetRequest(ConfigMysql.GET_DATA7);
            }
        }

        syncPlayLists sc = new syncPlayLists();
        sc.execute();

    }

    private void simpanLokalPlayLists(String data){

        JSONObject obj = null;

        try {
            obj = new JSONObject(data);
            // Rows come from the "jsonplaylists" array and go into a separate PlaylistsHelper
            // store.
            JSONArray dataArray  = obj.getJSONArray("jsonplaylists");
            playlistsHelper = new PlaylistsHelper(SplashActivity.this);
            playlistsHelper.open();
            for (int i = 0; i < dataArray .length(); i++) {
                JSONObject jobj = dataArray.getJSONObject(i);

                // Read as a string, unlike the int id of the doa and kidung rows.
                String id = jobj.getString("id");
                String title   = jobj.getString("title");
                String fileName   = jobj.getString("file_name");
                String keterangan   = jobj.getString("keterangan");
                String authorLink   = jobj.getString("author_link");
                String link   = jobj.getString("link");
                // The download state comes from the server value; nothing on the device sets it
                // here.
                String isDownloaded   = jobj.getString("isDownloaded");

                playListsItems = new PlayListsItems();
                playListsItems.setIdData(id);
                playListsItems.setTitle(title.trim());
                playListsItems.setFile_name(fileName.trim());
                playListsItems.setKeterangan(keterangan.trim());
                playListsItems.setAuthorLink(authorLink.trim());
                playListsItems.setLink(link.trim());
                playListsItems.setIsDownloaded(isDownloaded.trim());

                playlistsHelper.insertPlayList(playListsItems);

            }
            playlistsHelper.close();
            appPreference.setFirstRun(false);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Error e){
            e.printStackTrace();

        }

    }

    private void syncDbVersion(final String toDo) {
        class syncDBVersion extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {
                    simpanDbVersion(toDo,s);
                } catch (Error e) {
                    e.getCause();
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandleMysql.RequestHandler requestHandler = new RequestHandleMysql.RequestHandler();
                return requestHandler.sendGetRequest(ConfigMysql.GET_DATA2);
            }
        }

        syncDBVersion sc = new syncDBVersion();
        sc.execute();

    }

    private void simpanDbVersion(String toDo, String data){
        JSONObject obj = null;

        try {
            obj = new JSONObject(data);
            // An empty "jsonversi" array makes getJSONObject(0) throw JSONException, which is
            // logged, and no version is stored.
            JSONArray dataArray  = obj.getJSONArray("jsonversi");
            // only the first entry holds the version
            String versi = dataArray.getJSONObject(0).getString("versi");

            // Any value other than "simpan" takes the compare path.
            if (toDo.equals("simpan")) {
                appPreference.setDbVersionLama(versi);
            } else {
                appPreference.setCekDbBaru(versi);
                updateDatabase();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Error e){
            e.printStackTrace();

        }

    }

    private void updateDatabase(){
        String db_versi_lama = appPreference.getDbVersionLama();
        String db_versi_sekarang = appPreference.getCekDbBaru();

        // Both stored versions must be decimal integer strings; Integer.valueOf throws
        // NumberFormatException otherwise.
        int lama = Integer.valueOf(db_versi_lama);
        int baru = Integer.valueOf(db_versi_sekarang);

        // Only a strictly higher server version re-syncs; for example, 3 < 4 wipes and downloads,
        // while 4 and 4 does nothing.
        if(lama < baru)
        {
            //deleting and sync db mysql
            doaHelper = new DoaHelper(SplashActivity.this);
            doaHelper.open();
            // Tables are cleared synchronously, but the downloads that refill them finish later,
            // so they stay empty until each onPostExecute inserts its rows.
            doaHelper.deleteAllDoa();
            doaHelper.deleteAllKidung();
            doaHelper.close();
            syncDoa();
            syncKidung();

            playlistsHelper = new PlaylistsHelper(SplashActivity.this);
            playlistsHelper.open();
            playlistsHelper.deleteAllPlayList();
            playlistsHelper.close();
            syncPlayLists();


            // The baseline advances as soon as the downloads are queued, not after they store
            // anything, so a failed download is not retried on a version basis.
            appPreference.setDbVersionLama(db_versi_sekarang);

        }

    }

    // Data Encrypt
    private String EncryptData(String data){
        cntx = getApplicationContext();

        // The IV and key bytes are handed to the KeyManager before Crypto is created from the same
        // application context; getBytes uses the platform default charset.
        KeyManager mKeyManager = new KeyManager(cntx);
        byte[] iv = "YOUR_16_BYTE_IV!".getBytes();
        mKeyManager.setIv(iv);

        byte[] id =  "YOUR_32_BYTE_KEY_GOES_HERE______".getBytes();
        mKeyManager.setId(id);

        try {
            // Returns the output of armorEncrypt for the UTF bytes of the trimmed input.
            return new Crypto(cntx).armorEncrypt(data.getBytes());
        } catch (InvalidKeyException e) {
            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
        } catch (NoSuchPaddingException e) {
            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
        } catch (BadPaddingException e) {
            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            Log.e("SE3", "Exception in StoreData: " + e.getMessage());
        }
        // Reached only after one of the caught crypto exceptions; the literal "data" is then
        // stored in place of the kidung text or audio value.
        return "data";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
