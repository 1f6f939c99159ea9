/*
 * Robolectric tests run SplashActivity's sync and BhagawadgitaActivity's first download against a
 * SyncServer on port 18080. The server reads a temporary copy of stubs/server/data.txt, which
 * single tests rewrite to raise the version or break a section before opening a screen. A
 * CloseGuard tracker, set before each test, records where every still-unclosed guarded object was
 * opened, so a test can fail if one came from a given screen's code. The downloads finish on
 * background threads, so waitFor sleeps in real time and idles the main looper until the expected
 * state appears.
 */
package com.dratelin.bukusakuhindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.dratelin.bukusakuhindu.helper.BhagawadgitaHelper;
import com.dratelin.bukusakuhindu.helper.Crypto;
import com.dratelin.bukusakuhindu.helper.DoaHelper;
import com.dratelin.bukusakuhindu.helper.PlaylistsHelper;
import com.dratelin.bukusakuhindu.model.DoaItems;

import dalvik.system.CloseGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import syncserver.SyncServer;

/**
 * SplashActivity's sync and the Bhagawadgita's first download, against the server stand-in on
 * the port that surefire's bukusaku.server names.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreference pref = new AppPreference(app);
    /**
     * The copy the server reads; tests edit it between screen launches, and the checked-in file
     * stays untouched.
     */
    private Path data;
    private SyncServer server;
    /** Where each database connection that is still open was opened. */
    private final Set<Throwable> openDatabases = Collections.synchronizedSet(new HashSet<>());

    @Before
    public void startServer() throws Exception {
        // CloseGuard passes the same Throwable, captured at the open point, to open and to close,
        // so the set keeps one entry per guarded object still open. It is synchronized because
        // these calls can come from the download threads.
        CloseGuard.setTracker(new CloseGuard.Tracker() {
            @Override public void open(Throwable openedAt) { openDatabases.add(openedAt); }
            @Override public void close(Throwable openedAt) { openDatabases.remove(openedAt); }
        });
        data = Files.createTempDirectory("sync").resolve("data.txt");
        // Each test copies the data into a new temporary directory, so one test's edits do not
        // reach the next.
        Files.copy(Paths.get("stubs/server/data.txt"), data);
        server = new SyncServer(18080, data);
        server.start();
    }

    @After
    public void stopServer() {
        // Frees the fixed port for the next test's server.
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 seconds. Each round sleeps and then idles the main
        // looper so results posted from background threads are applied, and the final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets the splash's second pass, then waits for the screen it opens. */
    private static Intent homeAfterSplash(SplashActivity splash) throws InterruptedException {
        // Moves the main looper's clock one second forward, then waits for the start request; peek
        // leaves the intent queued so the next call can return it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private void assertNoDatabaseLeftOpenBy(Class<?> screen) {
        // Iterates over a copy because tracker calls can change the set meanwhile. A trace
        // containing the class name followed by "." has a frame inside that screen's own methods.
        for (Throwable openedAt : new ArrayList<>(openDatabases)) {
            assertFalse(Log.getStackTraceString(openedAt).contains(screen.getName() + "."));
        }
    }

    private List<DoaItems> doa() {
        DoaHelper helper = new DoaHelper(app).open();
        List<DoaItems> list = helper.getAllDoa();
        helper.close();
        return list;
    }

    private void offline() {
        // A null active network makes the device appear to have no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void firstRunDownloadsEverythingThenOpensHome() throws Exception {
        // The downloads are held until the splash's second has passed: the home waits for them.
        List<Runnable> held = new ArrayList<>();
        // Background tasks are collected instead of run, so the one-second idle passes with no
        // download done and no home screen started. Running them on the test thread and then
        // idling lets their main-thread results finish the splash.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        PlaylistsHelper playlists = new PlaylistsHelper(app).open();
        assertEquals(2, playlists.getAllPlaylist().size());
        assertEquals("1", pref.getDbVersionLama());
        assertEquals(4, doa().size());
        assertEquals("Doa Sebelum Makan", doa().get(0).getDoaNama());
        DoaHelper helper = new DoaHelper(app).open();
        DoaItems kidung = helper.getKidungByJudul("Kidung Pagi Hari").get(0);
        assertNotEquals("gayatri.wav", kidung.getKidungAudio());
        // Comparing with a fresh Crypto encryption of the plain text holds only if armorEncrypt
        // gives the same output for the same input; the name from getKidungAudioNama stays plain.
        assertEquals(new Crypto(app).armorEncrypt("gayatri.wav".getBytes()), kidung.getKidungAudio());
        assertEquals(new Crypto(app).armorEncrypt("Ri kala surya mijil\nsami ngastuti Hyang Widhi".getBytes()), kidung.getKidungArti());
        assertEquals("Kidung Pagi Hari", kidung.getKidungAudioNama());
        // Playlist entries arrive with flag "0", not downloaded.
        assertEquals("0", playlists.getAllPlaylist().get(0).getIsDownloaded());
        assertFalse(pref.getFirstRun());
        assertNoDatabaseLeftOpenBy(SplashActivity.class);
    }

    @Test
    public void firstRunOfflineShowsToastAndStays() {
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The offline toast is shown during setup itself, before any looper time passes.
        assertEquals("Gagal! Tidak Ada Koneksi Internet!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(pref.getFirstRun());
    }

    @Test
    public void laterRunRedownloadsOnlyWhenServerVersionIsNewer() throws Exception {
        pref.setFirstRun(false);
        pref.setDbVersionLama("1");
        DoaItems old = new DoaItems();
        old.setDoaJenis("1");
        old.setDoaNama("Doa Lama");
        new DoaHelper(app).open().insertDoa(old);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Once cekDbBaru reads "1", the version check has run. With the served version equal to
        // the stored "1", the marker row "Doa Lama" is still first.
        waitFor(() -> pref.getCekDbBaru().equals("1"));
        assertEquals("Doa Lama", doa().get(0).getDoaNama());

        // Changes the value on the line after the "versi\tapi_yt" header from 1 to 2, so the
        // server now reports a newer version than the stored one.
        Files.writeString(data, Files.readString(data).replace("versi\tapi_yt\n1\t", "versi\tapi_yt\n2\t"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> doa().size() == 4 && pref.getDbVersionLama().equals("2"));
        assertEquals("Doa Sebelum Makan", doa().get(0).getDoaNama());
        assertEquals(MainActivity.class.getName(), homeAfterSplash(splash).getComponent().getClassName());
        assertNoDatabaseLeftOpenBy(SplashActivity.class);
    }

    @Test
    public void laterRunWithEmptyDatabaseOfflineGoesHome() throws Exception {
        pref.setFirstRun(false);
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), homeAfterSplash(splash).getComponent().getClassName());
        assertEquals("Sync Data Gagal!\nTidak Ada Koneksi Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bhagawadgitaFirstOpenDownloadsChaptersAndSlokas() throws Exception {
        BhagawadgitaActivity activity = Robolectric.buildActivity(BhagawadgitaActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_bhagawadgita);
        // The adapter can still be null while the download runs, so it is checked before its rows
        // are counted.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        BhagawadgitaHelper helper = new BhagawadgitaHelper(app).open();
        assertEquals("Bab Kedua: Jalan Pengetahuan", helper.getAllBab().get(1).getJudul_bab());
        assertEquals(2, helper.getSlokaByBab("1").size());
        assertEquals(1, helper.getSlokaByBab("2").size());
        assertNoDatabaseLeftOpenBy(BhagawadgitaActivity.class);
    }

    /** Opens the Bhagawadgita against this server data and waits for its chapter list. */
    private void openBhagawadgita(String data, int chapters) throws Exception {
        Files.writeString(this.data, data);
        RecyclerView list = Robolectric.buildActivity(BhagawadgitaActivity.class).setup().get().findViewById(R.id.rv_bhagawadgita);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == chapters);
    }

    @Test
    public void bhagawadgitaDownloadsAgainAfterAFailedPartWithoutDoublingSlokas() throws Exception {
        String full = Files.readString(data);
        // slokas fail: nothing is kept, so the next open asks again
        openBhagawadgita(full.replace("[SlokaBhagawadgitaapi", "[none"), 0);
        // chapters fail, slokas come
        openBhagawadgita(full.replace("[BabBhagawadgitaapi", "[none"), 0);
        // After the two failed opens, the full data gives 2 chapters and 2 slokas for chapter 1,
        // the served count, so slokas kept from the run where only chapters failed are not added a
        // second time.
        openBhagawadgita(full, 2);
        BhagawadgitaHelper helper = new BhagawadgitaHelper(app).open();
        assertEquals(2, helper.getAllBab().size());
        assertEquals(2, helper.getSlokaByBab("1").size());
    }
}
