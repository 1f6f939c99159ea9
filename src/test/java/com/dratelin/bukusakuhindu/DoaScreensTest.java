/*
 * Robolectric tests for the prayer screens: the home tabs and shortcuts, prayer details with
 * favourites, personal prayer details with folding sections, the add and edit form, favourites and
 * search. Rows are written through DoaHelper handles that are opened for each use and closed
 * afterwards. Screens are opened with string extras, then given 500 ms of main-looper time.
 * Navigation is checked by taking the intent each screen started next.
 */
package com.dratelin.bukusakuhindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratelin.bukusakuhindu.fragment.FragmentTabs0;
import com.dratelin.bukusakuhindu.fragment.FragmentTabs3;
import com.dratelin.bukusakuhindu.helper.DoaHelper;
import com.dratelin.bukusakuhindu.model.DoaItems;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoaScreensTest {

    /**
     * Each call opens a new handle, which the caller closes.
     */
    private static DoaHelper db() {
        return new DoaHelper(RuntimeEnvironment.getApplication()).open();
    }

    private static DoaItems doa(int id, String jenis, String nama) {
        DoaItems d = new DoaItems();
        d.setIdData(id);
        d.setDoaJenis(jenis);
        d.setDoaNama(nama);
        // Mantra and arti are built from the name: "Puja Trisandya" gives "mantra Puja Trisandya",
        // which the search test checks.
        d.setDoaMantra("mantra " + nama);
        d.setDoaArti("arti " + nama);
        return d;
    }

    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come as key and value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // The 500 ms covers work and short animations posted while the screen comes up.
        idle(500);
        return activity;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View row(View list, int i) {
        RecyclerView rv = (RecyclerView) list;
        // A fixed 480 by 800 layout makes the RecyclerView bind its visible rows. Without it,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the toolbar's back arrow, as a finger does, and tells whether the screen closed. */
    private static boolean upCloses(Activity a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation icon is an ImageButton child of the toolbar, so clicking each such
            // child reaches it the way a finger would.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        return a.isFinishing();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static View fragmentView(MainActivity a, Class<?> cls) {
        // Returns the root view of the first fragment of that class; for the tab fragments used
        // here, that root is the list.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls + " not shown");
    }

    @Test
    public void home_showsDoaTabsAndShortcutsOpenTheirScreens() {
        DoaHelper h = db();
        // Kinds "1" and "2" are stored separately, and tab 0 lists only the kind "1" row, as its
        // count of 1 shows.
        h.insertDoa(doa(1, "1", "Gayatri Mantram"));
        h.insertDoa(doa(2, "2", "Puja Trisandya"));
        // A personal prayer needs no kind or id. It appears in the fourth tab, Doa Pribadi.
        h.insertDoaPribadi(doa(0, null, "Doa Pagi"));
        h.close();
        MainActivity a = open(MainActivity.class);

        RecyclerView tab0 = (RecyclerView) fragmentView(a, FragmentTabs0.class);
        assertEquals(1, tab0.getAdapter().getItemCount());
        row(tab0, 0).performClick();
        Intent detail = next(a);
        assertEquals(DoaDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("Gayatri Mantram", detail.getStringExtra("nama"));

        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals("Doa Pribadi", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        idle(500);
        // The pager's current page is checked before reading that tab's fragment, so a failure
        // points at tab switching rather than the list.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("Doa Pagi", ((TextView) row(fragmentView(a, FragmentTabs3.class), 0)).getText().toString());

        ViewGroup shortcuts = a.findViewById(R.id.lyt_shortcut);
        // Shortcuts map to screens by position. Only the fourth one, Tambah Doa, adds the tambah
        // status extra.
        Class<?>[] screens = {BhagawadgitaActivity.class, PlayerMusicSongList.class, FavoritActivity.class, EditDoaActivity.class};
        assertEquals(screens.length, shortcuts.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            shortcuts.getChildAt(i).performClick();
            Intent intent = next(a);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(i == 3 ? "tambah" : null, intent.getStringExtra(EditDoaActivity.EXTRA_STATUS_DATA));
        }
        assertEquals("Tambah Doa", ((TextView) shortcuts.getChildAt(3)).getText().toString());
    }

    @Test
    public void doaDetails_favouriteButtonAddsThenRemoves() {
        // Extra "0" is the prayer's id as an int and id_jenis is its kind; the asserts below show
        // both are stored with the favourite.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoaDetails.class)
                .putExtra("0", 7).putExtra("id_jenis", "2").putExtra("jenis", "Doa Sembahyang")
                .putExtra("nama", "Puja Trisandya").putExtra("mantra", "om").putExtra("arti", "arti");
        DoaDetails first = Robolectric.buildActivity(DoaDetails.class, intent).setup().get();
        first.findViewById(R.id.fab).performClick();
        DoaHelper h = db();
        List<DoaItems> fav = h.getFavByNama("Puja Trisandya");
        assertEquals(1, fav.size());
        assertEquals("2", fav.get(0).getDoaJenis());
        assertEquals(7, fav.get(0).getIdData());

        // A screen opened on a stored favourite starts as favourite, so one tap removes it.
        DoaDetails second = Robolectric.buildActivity(DoaDetails.class, intent).setup().get();
        second.findViewById(R.id.fab).performClick();
        assertTrue(h.getFavByNama("Puja Trisandya").isEmpty());
        h.close();
        // Up must still close the screen after the favourite is removed.
        assertTrue(upCloses(second));
    }

    @Test
    public void doaPribadiDetails_favouriteFoldingAndEdit() {
        DoaPribadiDetails a = open(DoaPribadiDetails.class, "nama", "Doa Pagi", "mantra", "om pagi", "arti", "arti pagi");
        // There are two folding sections: the mantra starts open and the meaning starts closed.
        View mantra = a.findViewById(R.id.lyt_expand_description), arti = a.findViewById(R.id.lyt_expand_warranty);
        assertEquals(View.VISIBLE, mantra.getVisibility());
        assertEquals(View.GONE, arti.getVisibility());
        a.findViewById(R.id.bt_toggle_description).performClick();
        a.findViewById(R.id.bt_toggle_warranty).performClick();
        // Visibility is read only after 500 ms, so the animations started by the toggles can end
        // first.
        idle(500);
        assertEquals(View.GONE, mantra.getVisibility());
        assertEquals(View.VISIBLE, arti.getVisibility());
        a.findViewById(R.id.bt_toggle_description).performClick();
        idle(500);
        assertEquals(View.VISIBLE, mantra.getVisibility());

        a.findViewById(R.id.fab).performClick();
        DoaHelper h = db();
        // A personal prayer is saved as a favourite with kind "4", which the favourites list shows
        // as Doa Pribadi.
        assertEquals("4", h.getFavByNama("Doa Pagi").get(0).getDoaJenis());
        h.close();

        a.findViewById(R.id.fab_edit).performClick();
        Intent edit = next(a);
        assertEquals(EditDoaActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the edit status and the name, and the edit screen loads the row
        // by that name.
        assertEquals("edit", edit.getStringExtra(EditDoaActivity.EXTRA_STATUS_DATA));
        assertEquals("Doa Pagi", edit.getStringExtra(EditDoaActivity.EXTRA_NAMA_DOA));
        assertTrue(upCloses(a));
    }

    @Test
    public void editDoa_addStoresAndClears_editLoadsByNameAndUpdatesThatRow() {
        EditDoaActivity add = open(EditDoaActivity.class, EditDoaActivity.EXTRA_STATUS_DATA, "tambah");
        assertEquals("Tambah Doa", add.getSupportActionBar().getTitle());
        EditText nama = add.findViewById(R.id.tv_nama_doa), mantra = add.findViewById(R.id.txt_doa);
        nama.setText("Doa Malam");
        mantra.setText("om malam");
        ((EditText) add.findViewById(R.id.txt_arti)).setText("arti malam");
        // Calls the done handler directly with a fake menu item instead of tapping the toolbar.
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        DoaHelper h = db();
        List<DoaItems> saved = h.getDoaPribadiByNama("Doa Malam");
        h.close();
        assertEquals(1, saved.size());
        assertEquals("om malam", saved.get(0).getDoaMantra());
        // After adding, the form is cleared for another entry.
        assertEquals("", nama.getText().toString());
        assertEquals("", mantra.getText().toString());

        // Edit mode finds the row by name. Saving has to update that row in place, leaving one
        // entry with the new values.
        EditDoaActivity edit = open(EditDoaActivity.class, EditDoaActivity.EXTRA_STATUS_DATA, "edit", EditDoaActivity.EXTRA_NAMA_DOA, "Doa Malam");
        assertEquals("Edit Doa", edit.getSupportActionBar().getTitle());
        assertEquals("om malam", ((EditText) edit.findViewById(R.id.txt_doa)).getText().toString());
        assertEquals("arti malam", ((EditText) edit.findViewById(R.id.txt_arti)).getText().toString());
        ((EditText) edit.findViewById(R.id.txt_doa)).setText("om malam baru");
        ((EditText) edit.findViewById(R.id.txt_arti)).setText("arti baru");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        h = db();
        saved = h.getDoaPribadiByNama("Doa Malam");
        h.close();
        assertEquals(1, saved.size());
        assertEquals("om malam baru", saved.get(0).getDoaMantra());
        assertEquals("arti baru", saved.get(0).getDoaArti());
    }

    @Test
    public void favorit_listsMapsKindRefreshesAndSearches() {
        DoaHelper h = db();
        // Kind "4" shows as Doa Pribadi and kind "1" as Doa Sehari-Hari, as the extras below show;
        // each favourite keeps its id in extra "0".
        h.insertFav(doa(0, "4", "Doa Pagi"));
        h.insertFav(doa(3, "1", "Gayatri Mantram"));
        FavoritActivity a = open(FavoritActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_doa);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The rows follow insertion order here, so the personal prayer comes first.
        row(rv, 0).performClick();
        assertEquals("Doa Pribadi", next(a).getStringExtra("jenis"));
        row(rv, 1).performClick();
        Intent detail = next(a);
        assertEquals("Doa Sehari-Hari", detail.getStringExtra("jenis"));
        assertEquals(3, detail.getIntExtra("0", -1));

        h.insertFav(doa(9, "3", "Puja Trisandya"));
        h.close();
        // The row added after the screen opened appears only after refresh, which takes the count
        // to 3.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        assertEquals(3, rv.getAdapter().getItemCount());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(SearchDoaActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void search_typingListsMatchesAndTapOpensDetail() {
        DoaHelper h = db();
        h.insertDoa(doa(1, "1", "Gayatri Mantram"));
        h.insertDoa(doa(2, "2", "Mantram Tidur"));
        h.insertDoa(doa(5, "3", "Puja Trisandya"));
        h.close();
        SearchDoaActivity a = open(SearchDoaActivity.class);
        EditText field = a.findViewById(R.id.et_search);
        RecyclerView rv = a.findViewById(R.id.rv_doa);
        // The list updates on each text change with no idling. Matching ignores case and looks
        // inside names: "mantram" finds two prayers, and "sandya" finds only Puja Trisandya.
        field.setText("mantram");
        assertEquals(2, rv.getAdapter().getItemCount());
        field.setText("sandya");
        assertEquals(1, rv.getAdapter().getItemCount());

        row(rv, 0).performClick();
        Intent detail = next(a);
        assertEquals(DoaDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("0", -1));
        assertEquals("3", detail.getStringExtra("id_jenis"));
        // Kind "3" opens with the label Puja Stawa.
        assertEquals("Puja Stawa", detail.getStringExtra("jenis"));
        assertEquals("Puja Trisandya", detail.getStringExtra("nama"));
        assertEquals("mantra Puja Trisandya", detail.getStringExtra("mantra"));
        assertEquals("arti Puja Trisandya", detail.getStringExtra("arti"));
    }
}
