/*
 * Robolectric tests drive PlayerMusicSongList as a user would. Rows are seeded through
 * PlaylistsHelper, the activity is built and its main looper idled, then rows, popup items, option
 * items and buttons are clicked. Results are read from view texts, toasts, the stored playlist,
 * and the activity's private "mp" and "timer" fields. setUp grants storage and audio permissions,
 * mounts external storage, and makes each new ShadowMediaPlayer fail like a device on a call in
 * the wrong state. The download helper runs a SyncServer only while one row is fetched from it,
 * and the last test checks MusicUtils arithmetic on its own.
 */
package com.dratelin.bukusakuhindu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratelin.bukusakuhindu.helper.PlaylistsHelper;
import com.dratelin.bukusakuhindu.model.PlayListsItems;
import com.dratelin.bukusakuhindu.utils.MusicUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class PlayerMusicSongListTest {
    /**
     * Path that AudioProvider returns for every query. The add-file test expects it stored as the
     * entry's link, and expects the first 20 characters of its file name, "puja_tri_sandhya_len",
     * offered as the default name.
     */
    private static final String PICKED = "/sdcard/Music/puja_tri_sandhya_lengkap.mp3";

    /** Stands in for the media picker's provider: every uri resolves to PICKED. */
    public static class AudioProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and sort order, and builds a new one-row cursor
         * on each call, so any uri under the registered authority resolves to PICKED in the DATA
         * column.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA});
            c.addRow(new Object[]{PICKED});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Granted up front so playing and downloading go ahead without a prompt; the
        // write-permission test revokes one of them again after this runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As on a device, a call in the wrong state puts the player in its error state.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /**
     * Inserts one playlist row; downloaded is the string flag the tests use, "1" for a downloaded
     * entry and "0" otherwise.
     */
    private static void seed(String id, String title, String fileName, String link, String downloaded) {
        PlayListsItems item = new PlayListsItems();
        item.setIdData(id);
        item.setTitle(title);
        item.setFile_name(fileName);
        item.setLink(link);
        item.setIsDownloaded(downloaded);
        // Each call opens and closes its own helper, so no connection is held while the activity
        // later opens the same database.
        PlaylistsHelper helper = new PlaylistsHelper(RuntimeEnvironment.getApplication()).open();
        helper.insertPlayList(item);
        helper.close();
    }

    private static List<PlayListsItems> stored() {
        PlaylistsHelper helper = new PlaylistsHelper(RuntimeEnvironment.getApplication()).open();
        List<PlayListsItems> all = helper.getAllPlaylist();
        helper.close();
        return all;
    }

    private static PlayerMusicSongList open() {
        // setup() takes the activity through create, start and resume; the idle then runs what
        // those steps posted, so the list rows exist before a test reads them.
        PlayerMusicSongList activity = Robolectric.buildActivity(PlayerMusicSongList.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock; the timed end of
        // playback needs idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position not yet laid out, which
        // surfaces here as a NullPointerException, so callers idle first.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MediaPlayer mp(Activity activity) {
        // Read anew on each call, so a test can keep an earlier player and compare it with a later
        // one.
        return ReflectionHelpers.getField(activity, "mp");
    }

    /** Opens a row's more button and picks the popup item with this title, as the user does. */
    private static void choose(Activity activity, int position, String title) {
        row(activity, position).findViewById(R.id.bt_more).performClick();
        idle();
        // mViews holds the root view of each attached window in the order the windows were added,
        // so the last one is the popup that the more button just opened.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView menu = findList(roots.get(roots.size() - 1));
        // Items are MenuItems, so their titles compare directly with labels such as "Download" and
        // "Hapus".
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().equals(title)) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        idle();
    }

    private static ListView findList(View v) {
        // Depth-first search: returns the view itself if it is a ListView, otherwise the first
        // match among its children in order, or null for a leaf or a subtree with none.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Seeds one entry linked to the server stand-in's audio/name, opens the player and downloads it from the row's menu. */
    private static PlayerMusicSongList download(String name) throws Exception {
        // The seeded link is built from getPort(), not from the 0 passed in, so it names the port
        // the running server reports.
        syncserver.SyncServer server = new syncserver.SyncServer(0, Paths.get("stubs/server/data.txt"));
        server.start();
        try {
            // Flag "0" makes the row show "Belum didownload", and the successful download is
            // expected to turn it into "1".
            seed("1", "Gayatri Mantram", name, "http://127.0.0.1:" + server.getPort() + "/audio/" + name, "0");
            PlayerMusicSongList activity = open();
            assertEquals("Gayatri Mantram", text(row(activity, 0), R.id.title));
            assertEquals("Belum didownload", text(row(activity, 0), R.id.status));

            choose(activity, 0, "Download");
            View progress = activity.findViewById(R.id.progress_download);
            // Polls for up to 10 seconds in 50 ms steps until the progress view is no longer
            // visible. Each round idles the main looper so results posted back from the download's
            // thread are handled. On timeout the loop returns anyway, and the caller's assertions
            // report the failure.
            for (long end = System.currentTimeMillis() + 10000; progress.getVisibility() == View.VISIBLE
                    && System.currentTimeMillis() < end; Thread.sleep(50)) {
                idle();
            }
            return activity;
        } finally {
            // Stopped even when an assertion fails; later playback uses the local file, not the
            // link.
            server.stop();
        }
    }

    @Test
    public void downloadThenPlayPauseRepeatAndDelete() throws Exception {
        PlayerMusicSongList activity = download("gayatri.wav");
        File file = new File(Environment.getExternalStorageDirectory() + "/bukusakuhindu/gayatri.wav");
        assertEquals("Download Sukses!!", ShadowToast.getTextOfLatestToast());
        // Equal lengths show that the whole served file was written, not just part of it.
        assertEquals(new File("stubs/server/audio/gayatri.wav").length(), file.length());
        assertEquals("1", stored().get(0).getIsDownloaded());
        assertEquals("Sudah didownload", text(row(activity, 0), R.id.status));

        // Registers the downloaded path with the shadow player as 5000 ms long with no preparation
        // delay; the six-second idle further down is chosen to run past that length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        row(activity, 0).performClick();
        idle();
        assertEquals("Gayatri Mantram", text(activity, R.id.bar_title));
        assertEquals("Pause", text(activity, R.id.tv_play));
        activity.findViewById(R.id.fab_player).performClick();
        activity.findViewById(R.id.bt_play).performClick();
        assertEquals("Play", text(activity, R.id.tv_play));
        assertFalse(mp(activity).isPlaying());

        activity.findViewById(R.id.bt_repeat).performClick();
        assertEquals("Repeated", text(activity, R.id.tv_repeat));
        assertTrue(mp(activity).isLooping());
        activity.findViewById(R.id.bt_repeat).performClick();
        assertEquals("Set Repeat", text(activity, R.id.tv_repeat));
        assertFalse(mp(activity).isLooping());

        // Played to its end, the track leaves the button at "Play".
        activity.findViewById(R.id.bt_play).performClick();
        assertEquals("Pause", text(activity, R.id.tv_play));
        // Moves the main looper's clock 6 seconds, past the 5000 ms length, so the shadow player
        // reaches the end and completion handling resets the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(mp(activity).isPlaying());
        assertEquals("Play", text(activity, R.id.tv_play));

        // Played again, the track gets a new player and the old one is released.
        MediaPlayer first = mp(activity);
        row(activity, 0).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        choose(activity, 0, "Hapus");
        assertTrue(stored().isEmpty());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedDownloadLeavesTheEntryNotDownloaded() throws Exception {
        PlayerMusicSongList activity = download("missing.wav");
        assertEquals("Ada sesuatu yang salah", ShadowToast.getTextOfLatestToast());
        assertEquals("0", stored().get(0).getIsDownloaded());
        assertEquals("Belum didownload", text(row(activity, 0), R.id.status));
    }

    private static void assertCancelled(Timer timer) {
        // A cancelled java.util.Timer throws IllegalStateException from schedule, so scheduling a
        // no-op task proves cancellation.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override public void run() { }
        }, 0));
    }

    @Test
    public void playAllStartsTheFirstDownloadedEntryAndItsChainEndsWithTheNextRunOrTheScreen() {
        // Both entries are flagged downloaded and carry plain paths as links with no file name.
        // Only the first path gets media info, since only the first is expected to start.
        seed("L", "Trisandya", null, "/music/trisandya.mp3", "1");
        seed("L", "Gayatri", null, "/music/gayatri.mp3", "1");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/trisandya.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<PlayerMusicSongList> screen = Robolectric.buildActivity(PlayerMusicSongList.class).setup();
        PlayerMusicSongList activity = screen.get();
        shadowOf(activity).clickMenuItem(R.id.action_playall);
        idle();
        assertEquals("Trisandya", text(activity, R.id.bar_title));
        assertEquals("Pause", text(activity, R.id.tv_play));
        assertEquals(View.GONE, activity.findViewById(R.id.bt_repeat).getVisibility());

        // A second play-all must cancel the timer taken here, and the timer it starts must be
        // cancelled when the screen is torn down.
        Timer chain = ReflectionHelpers.getField(activity, "timer");
        shadowOf(activity).clickMenuItem(R.id.action_playall);
        idle();
        assertCancelled(chain);
        chain = ReflectionHelpers.getField(activity, "timer");
        screen.pause().stop().destroy();
        assertCancelled(chain);
    }

    @Test
    public void withoutWritePermissionTappingADownloadedEntryAsksForIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(Environment.getExternalStorageDirectory() + "/bukusakuhindu/gayatri.wav");
        // An empty file at the download path plus flag "1" makes the entry downloaded both on disk
        // and in the database.
        file.getParentFile().mkdirs();
        file.createNewFile();
        seed("1", "Gayatri Mantram", "gayatri.wav", "http://127.0.0.1:1/audio/gayatri.wav", "1");
        PlayerMusicSongList activity = open();
        row(activity, 0).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void tappingAnEntryNotDownloadedAsksToDownloadIt() {
        seed("2", "Puja Trisandya", "trisandya.wav", "http://127.0.0.1:1/audio/trisandya.wav", "0");
        PlayerMusicSongList activity = open();
        row(activity, 0).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Silakan Download filenya dahulu.."));
        assertFalse(mp(activity).isPlaying());
    }

    @Test
    public void addingAPickedFileStoresItUnderItsNameAndRefusesAnEmptyName() {
        // Registers AudioProvider under the "test.audio" authority, so the picked content uri
        // below is answered by its query.
        Robolectric.setupContentProvider(AudioProvider.class, "test.audio");
        PlayerMusicSongList activity = open();
        Uri picked = Uri.parse("content://test.audio/audio/7");

        shadowOf(activity).clickMenuItem(R.id.action_addfile);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The add-file item starts a chooser; receiveResult hands the picked uri back as if the
        // user had chosen it.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_name);
        assertEquals("puja_tri_sandhya_len", name.getText().toString());
        // A name of only spaces counts as empty: the test expects the warning toast, no success
        // toast, the dialog still open and nothing stored.
        name.setText("  ");
        dialog.findViewById(R.id.bt_submit).performClick();
        assertTrue(ShadowToast.showedToast("Isi nama list..."));
        assertFalse(ShadowToast.showedToast("List ditambahkan"));
        assertTrue(dialog.isShowing());
        assertTrue(stored().isEmpty());

        shadowOf(activity).clickMenuItem(R.id.action_addfile);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));
        idle();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Puja Trisandya");
        dialog.findViewById(R.id.bt_submit).performClick();
        idle();
        PlayListsItems entry = stored().get(0);
        assertEquals("Puja Trisandya", entry.getTitle());
        // A file added this way is stored with id "L", the picked path as its link, and flag "1".
        assertEquals("L", entry.getIdData());
        assertEquals(PICKED, entry.getLink());
        assertEquals("1", entry.getIsDownloaded());
        assertEquals("Puja Trisandya", text(row(activity, 0), R.id.title));
    }

    @Test
    public void musicUtilsFormatsTimeAndScalesProgress() {
        MusicUtils utils = new MusicUtils();
        // 3725000 ms is 1 h 2 min 5 s and prints as "1:2:05", with hours and minutes unpadded and
        // seconds two digits. 150000 ms is 2 min 30 s and prints without an hour field.
        assertEquals("1:2:05", utils.milliSecondsToTimer(3725000));
        assertEquals("2:30", utils.milliSecondsToTimer(150000));
        // The expected values put progress on a scale where 2500 is a quarter: 30000 of 120000 ms
        // is 25%. Going back, 120500 ms counts as 120 whole seconds, and a quarter of that is 30
        // s, giving 30000 rather than 30125.
        assertEquals(2500, utils.getProgressSeekBar(30000, 120000));
        assertEquals(30000, utils.progressToTimer(2500, 120500));
    }
}
