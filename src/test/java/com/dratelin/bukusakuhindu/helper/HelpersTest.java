/*
 * Robolectric tests call the database helpers directly. Each test opens a helper, inserts model
 * objects, checks ordering, case handling and the row counts returned by delete and update, and
 * then closes the helper. One test calls DatabaseHelper.onUpgrade itself to see which tables come
 * back empty and which keep their rows.
 */
package com.dratelin.bukusakuhindu.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;
import com.dratelin.bukusakuhindu.model.DoaItems;
import com.dratelin.bukusakuhindu.model.PlayListsItems;
import com.dratelin.bukusakuhindu.model.SarasamuscayaItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The helpers' public calls that no screen reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds an item with only the fields these tables use; null leaves a column empty, as for the
     * chapter rows.
     */
    private static SarasamuscayaItems saras(String id, String bab, String sloka, String makna) {
        SarasamuscayaItems item = new SarasamuscayaItems();
        item.setIdData(id);
        item.setBab(bab);
        item.setSloka(sloka);
        item.setMakna(makna);
        return item;
    }

    @Test
    public void sarasamuscayaBabSlokaAndFavourites() {
        SarasamuscayaHelper helper = new SarasamuscayaHelper(app).open();
        helper.insertBab(saras("2", "2", null, null));
        helper.insertBab(saras("1", "1", null, null));
        // Chapters inserted as "2" then "1" come back with "1" first, so getAllBab does not return
        // them in insertion order.
        assertEquals("1", helper.getAllBab().get(0).getBab());
        helper.insertSloka(saras("1", "1", "1", "Makna satu"));
        helper.insertSloka(saras("2", "1", "2", "Makna dua"));
        helper.insertSloka(saras("3", "2", "1", "Makna tiga"));
        assertEquals(2, helper.getSlokaByBab("1").size());
        assertEquals("Makna tiga", helper.getSlokaByBab("2").get(0).getMakna());

        helper.insertFav(saras("2", "1", "Sloka 2", "Makna dua"));
        helper.insertFav(saras("1", "1", "Sloka 1", "Makna satu"));
        assertEquals("Sloka 1", helper.getAllFav().get(0).getSloka());
        // The lower-case "sloka 2" still finds "Sloka 2".
        assertEquals(1, helper.getSlokaFavBySloka("sloka 2").size());
        // deleteFav matches exactly, unlike the LIKE lookup
        assertEquals(0, helper.deleteFav("sloka 2"));
        assertEquals(1, helper.deleteFav("Sloka 2"));
        assertEquals(1, helper.getAllFav().size());

        // Delete-all calls return the number of rows removed: both chapters, then all three
        // slokas.
        assertEquals(2, helper.deleteAllBab());
        assertEquals(3, helper.deleteAllSloka());
        assertTrue(helper.getSlokaByBab("1").isEmpty());
        helper.close();
    }

    @Test
    public void doaKidungAndPersonalDoaCalls() {
        DoaHelper helper = new DoaHelper(app).open();
        DoaItems kidung = new DoaItems();
        kidung.setIdData(1);
        kidung.setKidungJudul("Kidung Pagi");
        kidung.setKidungArti("teks");
        kidung.setKidungAudio("audio");
        kidung.setKidungAudioNama("Pagi");
        helper.insertKidung(kidung);
        // The same object is reused with a new id and title, so the second row repeats the first
        // row's other fields.
        kidung.setIdData(2);
        kidung.setKidungJudul("Kidung Senja");
        helper.insertKidung(kidung);
        assertEquals("Kidung Pagi", helper.getAllKidung().get(0).getKidungJudul());
        // Lookup by title ignores case: "kidung senja" finds the row stored as "Kidung Senja",
        // with id 2.
        assertEquals(2, helper.getKidungByJudul("kidung senja").get(0).getIdData());
        assertEquals(1, helper.deleteKidung("Kidung Senja"));
        // After one kidung is deleted by title, only one is left to remove.
        assertEquals(1, helper.deleteAllKidung());

        DoaItems doa = new DoaItems();
        doa.setDoaJenis("1");
        doa.setDoaNama("Doa Pagi");
        helper.insertDoa(doa);
        assertEquals(1, helper.deleteDoa("Doa Pagi"));
        assertTrue(helper.getAllDoa().isEmpty());

        doa.setDoaMantra("Om");
        helper.insertDoaPribadi(doa);
        doa.setDoaNama("Doa Pagi Baru");
        // The update finds its row by the old name "Doa Pagi" and renames it; the count is the
        // number of rows changed.
        assertEquals(1, helper.updateDoaPribadi("Doa Pagi", doa));
        assertEquals("Doa Pagi Baru", helper.getAllDoaPribdi().get(0).getDoaNama());
        assertEquals(1, helper.deleteDoaPribadi("Doa Pagi Baru"));
        helper.insertDoaPribadi(doa);
        assertEquals(1, helper.deleteAllDoaPribadi());
        helper.close();
    }

    @Test
    public void upgradeRemakesTheDownloadedTablesAndKeepsTheUsersOwn() {
        DoaHelper helper = new DoaHelper(app).open();
        DoaItems doa = new DoaItems();
        doa.setDoaJenis("1");
        doa.setDoaNama("Doa Pagi");
        helper.insertDoa(doa);
        helper.insertDoaPribadi(doa);
        helper.insertFav(doa);
        helper.close();

        DatabaseHelper database = new DatabaseHelper(app);
        // Called directly with a writable database and versions 1 to 2. Afterwards the downloaded
        // doa table comes back empty, while the personal doa and favourite rows remain.
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        database.close();

        helper = new DoaHelper(app).open();
        assertTrue(helper.getAllDoa().isEmpty());
        assertEquals("Doa Pagi", helper.getAllDoaPribdi().get(0).getDoaNama());
        assertEquals(1, helper.getAllFav().size());
        helper.close();
    }

    @Test
    public void bhagawadgitaAndPlaylistDeletes() {
        BhagawadgitaHelper helper = new BhagawadgitaHelper(app).open();
        BhagawadgitaItems item = new BhagawadgitaItems();
        item.setBab("1");
        item.setSloka("1");
        helper.insertBab(item);
        helper.insertSloka(item);
        item.setHighlight("teks disorot");
        helper.insertHighlightSloka(item);
        helper.insertHighlightSloka(item);
        // Both identical inserts are kept, and an upper-case lookup finds them, so highlights have
        // no uniqueness and match regardless of case.
        assertEquals(2, helper.getHighlightByMantra("TEKS DISOROT").size());
        assertEquals(2, helper.deleteHighlight("teks disorot"));
        assertEquals(1, helper.deleteAllBab());
        assertEquals(1, helper.deleteAllSloka());
        helper.close();

        PlaylistsHelper playlists = new PlaylistsHelper(app).open();
        PlayListsItems entry = new PlayListsItems();
        entry.setTitle("Gayatri");
        playlists.insertPlayList(entry);
        playlists.insertPlayList(entry);
        // Entries with only a title set are still stored, and deleting all reports both.
        assertEquals(2, playlists.deleteAllPlayList());
        playlists.close();
    }
}
