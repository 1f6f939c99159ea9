/*
 * Shows a saved audio playlist from a local database in a list and plays its entries through one
 * MediaPlayer, with a bottom bar holding the title, a progress bar, play/pause and repeat buttons.
 * Tapping an entry or its popup menu goes through permission checks into PlayerBar, which replaces
 * the player, starts the source and rebinds the buttons, while a Handler tick moves the progress
 * bar during playback. Remote entries can be downloaded by an AsyncTask into a folder on external
 * storage. Files picked from the device's media store are saved with idData "L" and played from
 * their stored path. "Play all" starts the first entry and chains the rest on a Timer, each
 * scheduled for when the current track should end, and after every database change getPlayLists
 * reloads the list and builds a fresh adapter.
 */
package com.dratelin.bukusakuhindu;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dratelin.bukusakuhindu.adapter.AdapterListExpand;
import com.dratelin.bukusakuhindu.helper.PlaylistsHelper;
import com.dratelin.bukusakuhindu.model.PlayListsItems;
import com.dratelin.bukusakuhindu.utils.CheckForSDCard;
import com.dratelin.bukusakuhindu.utils.LineItemDecoration;
import com.dratelin.bukusakuhindu.utils.MusicUtils;
import com.dratelin.bukusakuhindu.utils.Tools;
import com.dratelin.bukusakuhindu.utils.ViewAnimation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

public class PlayerMusicSongList extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private RecyclerView recyclerView;
    private ImageButton bt_play, bt_repeat;
    private ProgressBar song_progressbar, progress_download;
    private TextView barTitle, tv_play, tv_repeat;
    private AdapterListExpand mAdapter;
    private MediaPlayer mp;
    /**
     * True while the floating menu is expanded; toggleFabMode flips it and shows or hides the play
     * and repeat layouts and the backdrop to match.
     */
    private boolean rotate = false;
    /**
     * Created along with the activity on the main thread, so mUpdateTimeTask posted here runs on
     * the UI thread and may touch the views.
     */
    private Handler mHandler = new Handler();
    /**
     * Scratch entry written just before a download starts or a row is inserted or updated; a
     * DownloadFile's field initializer reads it at the moment the task object is created.
     */
    private PlayListsItems playlistItem;
    private PlaylistsHelper playlistsHelper;
    private String folder;
    /**
     * The list last loaded by getPlayLists; PlayAll and playNext read entries from it by index, so
     * a reload while play-all runs changes what later indices point to.
     */
    private List<PlayListsItems> items = new ArrayList<PlayListsItems>();
    private MusicUtils utils;
    /**
     * Repeat toggle state, 0 for off and 1 for on; the tap and menu handlers set it back to 0 when
     * they reset the player.
     */
    private int repeatPlayValue = 0;
    private View parent_view;
    /**
     * The current play-all Timer; pausing in play-all mode cancels it, and onDestroy cancels it on
     * exit.
     */
    Timer timer;
    private static final String TAG = "PlayerMusicSongList";
    /**
     * Request code passed with both the storage-write and the record-audio permission requests.
     */
    private static final int WRITE_REQUEST_CODE = 300;
    private AdView mAdView;
    private View back_drop;
    private View lyt_play, lyt_repeat;
    private static final int READ_REQUEST_CODE = 200;
    /**
     * Request code for the audio picker started by openAudio; onActivityResult handles a pick only
     * under this code.
     */
    private static final int AUDIO_REQUEST = 1;
    private static final int PICKFILE_RESULT_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_music_song_list);
        // Starts the ads SDK with an empty completion callback, then loads a banner into adView
        // without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build(); mAdView.loadAd(adRequest);
        back_drop = findViewById(R.id.back_drop);
        // These are the same views that initComponent later looks up as ImageButtons; until
        // PlayerBar runs, their listeners only show a toast asking to pick an entry, and
        // buttonPlayerAction and buttonPlayerRepeat replace these listeners.
        FloatingActionButton fab_play = findViewById(R.id.bt_play);
        FloatingActionButton fab_repeat = findViewById(R.id.bt_repeat);
        final FloatingActionButton fab_player = (FloatingActionButton) findViewById(R.id.fab_player);
        lyt_play = findViewById(R.id.lyt_play);
        lyt_repeat = findViewById(R.id.lyt_repeat);
        // Both option layouts start hidden, which matches rotate starting as false.
        ViewAnimation.initShowOut(lyt_play);
        ViewAnimation.initShowOut(lyt_repeat);
        back_drop.setVisibility(View.GONE);
        fab_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMode(v);
            }
        });

        // Tapping the dimmed backdrop collapses the menu through the same toggle as the main
        // button.
        back_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMode(fab_player);
            }
        });

        fab_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Silakan pilih Playlist", Toast.LENGTH_SHORT).show();
            }
        });
        fab_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Silakan pilih Playlist", Toast.LENGTH_SHORT).show();
            }
        });
        // External storage root plus the app folder, ending in a slash so a file name can be
        // appended directly; downloads are written here, and entries without idData "L" are looked
        // up here.
        folder = Environment.getExternalStorageDirectory() + File.separator + "bukusakuhindu/";
        // Order matters: initComponent creates the RecyclerView and the MediaPlayer that
        // getPlayLists and its click handlers use.
        initToolbar();
        initComponent();
        getPlayLists();
    }

    private void toggleFabMode(View v) {
        // rotateFab receives the wanted state, and its result is stored back, so the branch below
        // follows the state that was just applied.
        rotate = ViewAnimation.rotateFab(v, !rotate);
        if (rotate) {
            ViewAnimation.showIn(lyt_play);
            ViewAnimation.showIn(lyt_repeat);
            back_drop.setVisibility(View.VISIBLE);
        } else {
            ViewAnimation.showOut(lyt_play);
            ViewAnimation.showOut(lyt_repeat);
            back_drop.setVisibility(View.GONE);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Mantram");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

    private void initComponent() {
        parent_view = findViewById(R.id.parent_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LineItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        progress_download = (ProgressBar) findViewById(R.id.progress_download);
        bt_play = (ImageButton) findViewById(R.id.bt_play);
        bt_repeat = (ImageButton) findViewById(R.id.bt_repeat);
        tv_play = (TextView) findViewById(R.id.tv_play);
        tv_repeat = (TextView) findViewById(R.id.tv_repeat);
        song_progressbar = (ProgressBar) findViewById(R.id.song_progressbar);
        barTitle = (TextView) findViewById(R.id.bar_title);
        // This first player only serves until the first PlayerBar call, which releases it and
        // builds a replacement with the same completion listener.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On completion the bar returns to its Play look; a looping player does not report
                // completion, so repeat mode keeps the Pause look.
                bt_play.setImageResource(R.drawable.ic_play_arrow);
                tv_play.setText("Play");
            }
        });
    }

    private void getPlayLists() {
        // Each call opens the helper, reads the playlist through getAllPlaylist inside a
        // transaction and closes it, then installs a new adapter with both click listeners, so any
        // later database change needs another call before it shows.
        playlistsHelper = new PlaylistsHelper(this);
        playlistsHelper.open();
        playlistsHelper.beginTransaction();
        items = playlistsHelper.getAllPlaylist();
        playlistsHelper.setTransactionSuccess();
        playlistsHelper.endTransaction();
        playlistsHelper.close();
        mAdapter = new AdapterListExpand(this, items);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterListExpand.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PlayListsItems playListsItems, int pos) {
                // Entries without idData "L" are files expected under folder by file_name; "L"
                // entries carry a full path or address in link and are played from it directly.
                if (!playListsItems.getIdData().equals("L")) {
                    String dataFile = folder + playListsItems.getFile_name();
                    File downloadedFile = new File(dataFile);
                    // When the file is missing, the path is still handed to PlayerBar if
                    // record-audio is held, and the toast asks the user to download the file
                    // first.
                    if (!downloadedFile.exists()) {
                        if (EasyPermissions.hasPermissions(PlayerMusicSongList.this, Manifest.permission.RECORD_AUDIO)){
                            PlayerBar(dataFile, playListsItems.getTitle(), "1");
                        } else {
                            EasyPermissions.requestPermissions(PlayerMusicSongList.this,
                                    getString(R.string.record_file),
                                    WRITE_REQUEST_CODE,
                                    Manifest.permission.RECORD_AUDIO);
                        }
                        Toast.makeText(PlayerMusicSongList.this, "Silakan Download filenya dahulu..", Toast.LENGTH_LONG).show();
                    } else {
                        // A downloaded file also needs the storage-write permission; the player is
                        // reset and repeat cleared before PlayerBar loads the new source.
                        if (EasyPermissions.hasPermissions(PlayerMusicSongList.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            mp.reset();
                            repeatPlayValue = 0;
                            if (EasyPermissions.hasPermissions(PlayerMusicSongList.this, Manifest.permission.RECORD_AUDIO)){
                                PlayerBar(dataFile, playListsItems.getTitle(), "1");
                            } else {
                                EasyPermissions.requestPermissions(PlayerMusicSongList.this,
                                        getString(R.string.record_file),
                                        WRITE_REQUEST_CODE,
                                        Manifest.permission.RECORD_AUDIO);
                            }
                        } else {
                            EasyPermissions.requestPermissions(PlayerMusicSongList.this,
                                    getString(R.string.write_file),
                                    WRITE_REQUEST_CODE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                } else {
                    // Entries with idData "L" skip both the file check and the write permission.
                    mp.reset();
                    repeatPlayValue = 0;
                    String dataFile = playListsItems.getLink();
                    if (EasyPermissions.hasPermissions(PlayerMusicSongList.this, Manifest.permission.RECORD_AUDIO)){
                        PlayerBar(dataFile, playListsItems.getTitle(), "1");
                    } else {
                        EasyPermissions.requestPermissions(PlayerMusicSongList.this,
                                getString(R.string.record_file),
                                WRITE_REQUEST_CODE,
                                Manifest.permission.RECORD_AUDIO);
                    }
                }
            }
        });
        // The popup handler is chosen by the menu item's title text, so the three checks compare
        // against the exact strings "Play", "Download" and "Hapus"; dataFile and downloadedFile
        // live on the listener object and are overwritten on each click.
        mAdapter.setOnMoreButtonClickListener(new AdapterListExpand.OnMoreButtonClickListener() {
            String dataFile;
            File downloadedFile;
            @Override
            public void onItemClick(View view, PlayListsItems obj, MenuItem item) {
                // Same routing as a plain tap on the row: missing file, downloaded file needing
                // write permission, or an "L" entry played from its link.
                if (item.getTitle().equals("Play")) {
                    if (!obj.getIdData().equals("L")) {
                        dataFile = folder + obj.getFile_name();
                        downloadedFile = new File(dataFile);
                        if (!downloadedFile.exists()) {
                            if (EasyPermissions.hasPermissions(PlayerMusicSongList.this,
                                    Manifest.permission.RECORD_AUDIO)){
                                PlayerBar(dataFile, obj.getTitle(), "1");
                            } else {
                                EasyPermissions.requestPermissions(PlayerMusicSongList.this,
                                        getString(R.string.record_file),
                                        WRITE_REQUEST_CODE,
                                        Manifest.permission.RECORD_AUDIO);
                            }
                            Toast.makeText(PlayerMusicSongList.this, "Silakan Download filenya dahulu..", Toast.LENGTH_LONG).show();
                        } else {
                            if (EasyPermissions.hasPermissions(PlayerMusicSongList.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                mp.reset();
                                repeatPlayValue = 0;
                                if (EasyPermissions.hasPermissions(PlayerMusicSongList.this,
                                        Manifest.permission.RECORD_AUDIO)){
                                    PlayerBar(dataFile, obj.getTitle(), "1");
                                } else {
                                    EasyPermissions.requestPermissions(PlayerMusicSongList.this,
                                            getString(R.string.record_file),
                                            WRITE_REQUEST_CODE,
                                            Manifest.permission.RECORD_AUDIO);
                                }
                            } else {
                                EasyPermissions.requestPermissions(PlayerMusicSongList.this,
                                        getString(R.string.write_file),
                                        WRITE_REQUEST_CODE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }
                    } else {
                        mp.reset();
                        repeatPlayValue = 0;
                        dataFile = obj.getLink();
                        if (EasyPermissions.hasPermissions(PlayerMusicSongList.this, Manifest.permission.RECORD_AUDIO)){
                            PlayerBar(dataFile, obj.getTitle(), "1");
                        } else {
                            EasyPermissions.requestPermissions(PlayerMusicSongList.this,
                                    getString(R.string.record_file),
                                    WRITE_REQUEST_CODE,
                                    Manifest.permission.RECORD_AUDIO);
                        }
                    }
                }

                if (item.getTitle().equals("Download")) {
                    // Download acts only on entries without idData "L"; for "L" entries this
                    // branch does nothing.
                    if (!obj.getIdData().equals("L")) {
                        dataFile = folder + obj.getFile_name();
                        downloadedFile = new File(dataFile);
                        if (!downloadedFile.exists()) {
                            // Needs external storage to be present and the write permission before
                            // a DownloadFile is started with the entry's file name and link.
                            if (CheckForSDCard.isSDCardPresent()){
                                if (EasyPermissions.hasPermissions(PlayerMusicSongList.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    // Each DownloadFile keeps the playlistItem set here, so a
                                    // second download started before this one ends has its own.
                                    playlistItem = obj;
                                    new DownloadFile().execute(new MyTaskParams(obj.getFile_name(), obj.getLink()));
                                } else {
                                    EasyPermissions.requestPermissions(PlayerMusicSongList.this,
                                            getString(R.string.write_file),
                                            WRITE_REQUEST_CODE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "SD Card tidak ditemukan",
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else {
                            Toast.makeText(PlayerMusicSongList.this, "File sudah di Download!", Toast.LENGTH_LONG).show();
                            // When the file already exists, the row is rewritten by title with
                            // isDownloaded set to "1" and the list reloaded, so the entry is
                            // marked downloaded without fetching it again.
                            playlistItem = new PlayListsItems();
                            playlistItem.setTitle(obj.getTitle());
                            playlistItem.setKeterangan(obj.getKeterangan());
                            playlistItem.setAuthorLink(obj.getAuthorLink());
                            playlistItem.setIsDownloaded("1");
                            playlistItem.setLink(obj.getLink());
                            playlistItem.setFile_name(obj.getFile_name());
                            playlistsHelper = new PlaylistsHelper(PlayerMusicSongList.this);
                            playlistsHelper.open();
                            playlistsHelper.beginTransaction();
                            playlistsHelper.updatePlayLists(playlistItem.getTitle(), playlistItem);
                            playlistsHelper.setTransactionSuccess();
                            playlistsHelper.endTransaction();
                            playlistsHelper.close();
                            getPlayLists();
                        }
                    }
                }

                // Deletes through the helper by the entry's title, then reloads so the row
                // disappears from the list.
                if (item.getTitle().equals("Hapus")) {
                    playlistsHelper = new PlaylistsHelper(PlayerMusicSongList.this);
                    playlistsHelper.open();
                    playlistsHelper.beginTransaction();
                    playlistsHelper.deletePlaylist(obj.getTitle());
                    playlistsHelper.setTransactionSuccess();
                    playlistsHelper.endTransaction();
                    playlistsHelper.close();
                    getPlayLists();
                }
            }
        });
    }

    /**
     * playFrom is "1" for a single entry and "all" for play-all; the work runs through
     * runOnUiThread so calls from the Timer thread can update views.
     */
    private void PlayerBar(final String audiosrc, final String title, final String playFrom) {
        runOnUiThread(new Runnable() {
            public void run() {
                    // Marquee scrolling only animates when the view is single-line and selected,
                    // so a long title scrolls across the bar.
                    barTitle.setText(title);
                    barTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    barTitle.setMarqueeRepeatLimit(1000);
                    barTitle.setSelected(true);
                    barTitle.setSingleLine();
                    song_progressbar.setProgress(0);
                    // updateTimerAndSeekbar feeds the bar MusicUtils.getProgressSeekBar values on
                    // this scale.
                    song_progressbar.setMax(MusicUtils.MAX_PROGRESS);
                    // Single plays start with repeat off; play-all leaves the repeat icon as it
                    // was.
                    if (!playFrom.equals("all")) {
                        mp.setLooping(false);
                        bt_repeat.setImageResource(R.drawable.ic_repeat_false);
                    }
                    // A fresh MediaPlayer replaces mp on every start, and the previous instance is
                    // released. Looping was turned off on it above, and the completion listener
                    // must be set again on this one.
                    mp.release();
                    mp = new MediaPlayer();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            bt_play.setImageResource(R.drawable.ic_play_arrow);
                            tv_play.setText("Play");
                        }
                    });
                    try {
                        // setDataSource accepts a file path or a network address, and prepare
                        // blocks until the source is ready; any failure lands in the catch, leaves
                        // mp not playing and shows a snackbar.
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mp.setDataSource(audiosrc);
                        mp.prepare();
                        mp.start();
                    } catch (Exception e) {
                        Snackbar.make(parent_view, "Cannot load audio file", Snackbar.LENGTH_SHORT).show();
                    }
                    // utils must exist before the first mUpdateTimeTask tick, which uses it to
                    // compute the bar value.
                    utils = new MusicUtils();
                    // The bar follows what actually happened: a started player shows Pause and
                    // starts the progress tick, a failed one shows Play.
                    if (mp.isPlaying()) {
                        bt_play.setImageResource(R.drawable.ic_pause);
                        tv_play.setText("Pause");
                        mHandler.post(mUpdateTimeTask);
                    } else {
                        tv_play.setText("Play");
                        bt_play.setImageResource(R.drawable.ic_play_arrow);
                    }
                    // Play-all hides the repeat button and binds the play button in "All" mode; a
                    // single play shows the repeat button and rebinds it.
                    if (playFrom.equals("all")) {
                        bt_repeat.setVisibility(View.GONE);
                        buttonPlayerAction("All");
                    } else {
                        buttonPlayerAction("1");
                        bt_repeat.setVisibility(View.VISIBLE);
                        buttonPlayerRepeat();
                    }
                }
        });
    }

    /**
     * Replaces the play button's listener; the listener reads the mp field at click time, so it
     * acts on whichever player PlayerBar made last, and tipe "All" marks play-all mode.
     */
    private void buttonPlayerAction(final String tipe) {
        runOnUiThread(new Runnable() {
            public void run() {
                bt_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (mp.isPlaying()) {
                            mp.pause();
                            // Pausing during play-all cancels the whole Timer, so tracks already
                            // scheduled no longer start and resuming continues only the current
                            // track.
                            if (tipe.equals("All")) {
                                timer.cancel(); //stop timer
                            }
                            tv_play.setText("Play");
                            bt_play.setImageResource(R.drawable.ic_play_arrow);
                        } else {
                            mp.start();
                            tv_play.setText("Pause");
                            bt_play.setImageResource(R.drawable.ic_pause);
                            // Restarts the progress tick, which stopped posting itself when
                            // playback paused.
                            mHandler.post(mUpdateTimeTask);
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebinds the repeat button; each click flips repeatPlayValue between 0 and 1, sets looping on
     * the current mp to match, and updates the label and icon.
     */
    private void buttonPlayerRepeat() {
        runOnUiThread(new Runnable() {
            public void run() {
                bt_repeat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (repeatPlayValue == 0) {
                            repeatPlayValue = 1;
                            tv_repeat.setText("Repeated");
                            mp.setLooping(true);
                            bt_repeat.setImageResource(R.drawable.ic_repeat_aktif);
                        } else {
                            repeatPlayValue = 0;
                            tv_repeat.setText("Set Repeat");
                            mp.setLooping(false);
                            bt_repeat.setImageResource(R.drawable.ic_repeat_false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reloads the list first so items matches the database, then starts index 0 and chains index 1
     * onward through playNext.
     */
    private void PlayAll() {
        Toast.makeText(this, "Putar Semua", Toast.LENGTH_LONG).show();
        getPlayLists();
        runOnUiThread(new Runnable() {
            public void run() {
                mp.reset();
                // Index 0 is played only when isDownloaded is "1", from folder or from link
                // depending on idData, by the same rule a tap uses.
                if (!items.isEmpty() && items.get(0).getIsDownloaded().equals("1")) {
                    String audioSrc = !items.get(0).getIdData().equals("L") ?  folder
                            + items.get(0).getFile_name() : items.get(0).getLink();
                    String title = items.get(0).getTitle();
                    if (EasyPermissions.hasPermissions(PlayerMusicSongList.this, Manifest.permission.RECORD_AUDIO)) {
                        PlayerBar(audioSrc, title, "all");
                    } else {
                        EasyPermissions.requestPermissions(PlayerMusicSongList.this,
                                getString(R.string.record_file),
                                WRITE_REQUEST_CODE,
                                Manifest.permission.RECORD_AUDIO);
                    }
                }
                // A new Timer is made for each play-all run, and the previous run's is cancelled.
                // playNext schedules its tasks on this field.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // A one-entry list needs no chain; with two or more, playNext(1) reads the
                // duration of the player PlayerBar just started, because runOnUiThread called on
                // the UI thread runs PlayerBar's work at once.
                if (items.size() > 1) {
                    try {
                        playNext(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Schedules one TimerTask that starts items[index] once the current track should have ended,
     * and that task schedules index + 1 the same way. The delay is mp.getDuration() plus 100 ms,
     * read on the UI thread: a 180000 ms track fires after 180100 ms, a duration of -1 gives 99
     * ms, and only values below -100 fall back to 100 ms.
     */
    public void playNext(final int index) throws InterruptedException {
        runOnUiThread(new Runnable() {
            public void run() {
                int duration = mp.getDuration() + 100;
                if (duration < 0)
                    duration = 100;
                // The task body runs on the Timer's background thread; PlayerBar posts its work to
                // the UI thread and the following playNext posts after it, so that next
                // getDuration reads the player PlayerBar has just made.
                timer.schedule(new TimerTask() {
                    String audioSrc = "";
                    String title = "";
                    @Override
                    public void run() {
                        mp.reset();
                        // Entries not marked downloaded are not played, but the chain still moves
                        // on to the next index.
                        if (items.get(index).getIsDownloaded().equals("1")) {
                            if (!items.get(index).getIdData().equals("L")) {
                                audioSrc = folder + items.get(index).getFile_name();
                            } else {
                                audioSrc = items.get(index).getLink();
                            }
                            title = items.get(index).getTitle();
                            if (EasyPermissions.hasPermissions(PlayerMusicSongList.this, Manifest.permission.RECORD_AUDIO)) {
                                PlayerBar(audioSrc, title, "all");
                            } else {
                                EasyPermissions.requestPermissions(PlayerMusicSongList.this,
                                        getString(R.string.record_file),
                                        WRITE_REQUEST_CODE,
                                        Manifest.permission.RECORD_AUDIO);
                            }
                        }
                        // With 3 items, index 1 schedules index 2, and index 2 ends the chain.
                        if (items.size() > index + 1) {
                            try {
                                playNext(index + 1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, duration);
            }
        });
    }

    /**
     * Reads position and total length in milliseconds from the current player and lets MusicUtils
     * turn them into a value on the bar's scale.
     */
    private void updateTimerAndSeekbar() {
        long totalDuration = mp.getDuration();
        long currentDuration = mp.getCurrentPosition();
        int seekBarPercentage = utils.getProgressSeekBar(currentDuration, totalDuration);
        song_progressbar.setProgress(seekBarPercentage);
    }

    /**
     * Runs every 100 ms on the UI thread while mp plays; once playback pauses or ends it stops
     * posting itself, and only PlayerBar or the play button post it again.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            updateTimerAndSeekbar();
            if (mp.isPlaying()) {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Callbacks are removed before the player is released so that a pending tick can't reach the
     * released player; the timer is cancelled so that no scheduled task starts a track after exit.
     */
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (timer != null) {
            timer.cancel();
        }
        if (mp != null) {
            mp.release();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_addfile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the activity, the play-all item runs PlayAll, and any other item opens the
        // audio picker.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_playall) {
            PlayAll();
        } else {
            openAudio();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a chooser over the media store's external audio; the pick comes back to
     * onActivityResult under AUDIO_REQUEST.
     */
    public void openAudio(){
        Intent audioMusic_Intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(audioMusic_Intent, "Select Audio"),AUDIO_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The write permission is checked before any result is handled. Without it that
        // permission is requested and the picked file is dropped.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (resultCode == RESULT_OK) {
                if (requestCode == AUDIO_REQUEST) {
                    if(data != null) {
                        Uri audioURI = data.getData();
                        String audioPath = "";
                        try {
                            //call method to get the absolute path using the URI
                            audioPath = getAudioPath(audioURI);
                            String[] arrName = audioPath.split("/");
                            String name = "";
                            try {
                                // The suggested name is the last path segment cut to 20
                                // characters: /storage/emulated/0/Music/my_long_song_title.mp3
                                // gives my_long_song_title.m, and if this throws the name stays
                                // empty.
                                name = arrName[arrName.length -1].substring(0, Math.min(20, arrName[arrName.length -1].length()));
                            } catch (Exception e) {
                            }
                            // The dialog receives the full path to store as the entry's link and
                            // the short name as an editable title; a failure while getting the
                            // path shows a toast instead.
                            showCustomDialog(audioPath, name);
                        } catch (Exception e) {
                            Toast.makeText(PlayerMusicSongList.this, "Unable to process,try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else {
            EasyPermissions.requestPermissions(PlayerMusicSongList.this,
                    getString(R.string.write_file),
                    WRITE_REQUEST_CODE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    //method to return the absolute path of the selected audio file
    private String getAudioPath(Uri uri) {
        // Reads the MediaStore DATA column of the first row as the file path, then closes the
        // cursor. On an empty cursor, getString throws and the caller catches it.
        String[] data = { MediaStore.Audio.Media.DATA };
        // loadInBackground runs the query right on the calling thread, here the UI thread, instead
        // of through a loader manager.
        CursorLoader loader = new CursorLoader(getApplicationContext(), uri, data, null, null, null);
        Cursor cursor = loader.loadInBackground();
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "Permintaan ijin ditolak");
    }

    /**
     * Asks for a title for the picked file and, on submit, stores it as a new "L" entry whose link
     * is the path passed in as data.
     */
    private void showCustomDialog(String data, String name) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_review);
        dialog.setCancelable(true);
        // The window size is copied and set to wrap content, but it is only applied after
        // dialog.show(), so it lands on the window being shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final EditText et_name = (EditText) dialog.findViewById(R.id.et_name);
        et_name.setText(name);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = et_name.getText().toString().trim();
                // A title that is blank after trimming is refused with a toast, and the dialog
                // stays open.
                if (title.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Isi nama list...", Toast.LENGTH_SHORT).show();
                } else {
                    playlistItem = new PlayListsItems();
                    playlistItem.setTitle(title);
                    playlistItem.setKeterangan("");
                    playlistItem.setAuthorLink("");
                    // isDownloaded "1" lets play-all include the entry, and idData "L" makes taps
                    // play it straight from link.
                    playlistItem.setIsDownloaded("1");
                    playlistItem.setLink(data);
                    playlistItem.setIdData("L");
                    playlistsHelper = new PlaylistsHelper(PlayerMusicSongList.this);
                    playlistsHelper.open();
                    playlistsHelper.beginTransaction();
                     playlistsHelper.insertPlayList(playlistItem);
                    playlistsHelper.setTransactionSuccess();
                    playlistsHelper.endTransaction();
                    playlistsHelper.close();
                    mAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    // getPlayLists reloads from the database and installs a new adapter, which is
                    // what makes the inserted row appear.
                    getPlayLists();
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "List ditambahkan", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * Downloads one link into folder under the given name on a background thread, then on the UI
     * thread updates the captured entry's row on success and reloads the list.
     */
    private class DownloadFile extends AsyncTask<MyTaskParams, String, String> {
        private String fileName;
        private final PlayListsItems item = playlistItem;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the download starts; onPostExecute hides the bar again
            // whatever the outcome.
            progress_download.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(MyTaskParams... myTaskParams) {
            try {
                URL url = new URL(myTaskParams[0].link);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                // The body is read through an 8192-byte buffered stream from url.openStream() in
                // 1024-byte chunks until read returns -1, and written to folder plus the file
                // name, after creating the folder if it is missing.
                InputStream is = new BufferedInputStream(url.openStream(), 8192);
                fileName = myTaskParams[0].name;
                File folderAudio = new File(folder);
                if(!folderAudio.exists()) {
                    folderAudio.mkdirs();
                }
                OutputStream os = new FileOutputStream(folder  + fileName);
                byte data[] = new byte[1024];
                int count;
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                }
                os.flush();
                os.close();
                is.close();
                // The returned text is both the message shown to the user and the success marker
                // that onPostExecute compares against.
                return "Download Sukses!!";
            } catch (Exception e) {
                // Any exception yields the failure text, so onPostExecute skips the database
                // update.
                Log.e("Error: ", e.getMessage());
                return "Ada sesuatu yang salah";
            }
        }

        @Override
        protected void onPostExecute(String message) {
            progress_download.setVisibility(View.INVISIBLE);
            try {
                // The database row is updated by title with this task's item, only when the
                // download succeeded.
                if (message.equals("Download Sukses!!")) {
                    playlistsHelper = new PlaylistsHelper(PlayerMusicSongList.this);
                    playlistsHelper.open();
                    playlistsHelper.beginTransaction();
                    playlistsHelper.updatePlayLists(item.getTitle(), item);
                    playlistsHelper.setTransactionSuccess();
                    playlistsHelper.endTransaction();
                    playlistsHelper.close();
                }
            } catch (Error e) {
                e.printStackTrace();
            }
            // Reload, scroll and toast run for success and failure alike.
            getPlayLists();
            recyclerView.scrollToPosition(0);
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Carries one download's file name and source link into DownloadFile.doInBackground.
     */
    private static class MyTaskParams {
        String name;
        String link;

        MyTaskParams(String name, String link) {
            this.name = name;
            this.link = link;
        }
    }
}
