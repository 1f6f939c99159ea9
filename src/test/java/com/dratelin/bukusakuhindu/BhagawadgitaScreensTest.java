/*
 * Robolectric tests for the Bhagawadgita screens: the chapter list, sloka grid, sloka detail,
 * last-read detail, bookmark and highlight lists, and about screen. Before each test, two chapters
 * and three slokas are seeded through BhagawadgitaHelper, and reading progress is set and checked
 * through AppPreference. Screens are built with Robolectric and then the main looper is idled.
 * Lists are laid out by hand so their rows exist. Navigation is checked by taking the intent each
 * screen started next and comparing its class name and extras.
 */
package com.dratelin.bukusakuhindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dratelin.bukusakuhindu.helper.BhagawadgitaHelper;
import com.dratelin.bukusakuhindu.hightlight.JTextView;
import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BhagawadgitaScreensTest {
    /**
     * Database handle used for both seeding and assertions; it is opened again before each test.
     */
    private BhagawadgitaHelper helper;
    /**
     * The test writes progress strings here before starting a screen and reads back what the
     * screen stored.
     */
    private AppPreference pref;

    @Before
    public void seed() {
        helper = new BhagawadgitaHelper(RuntimeEnvironment.getApplication()).open();
        pref = new AppPreference(RuntimeEnvironment.getApplication());
        // Chapter rows have a null sloka. The slokas are chapter 1 sloka 1, chapter 1 sloka 2 and
        // chapter 2 sloka 1, with ids 1 to 3; later tests rely on id 2 being chapter 1, sloka 2.
        helper.insertBab(item(1, "1", null, "Arjuna Wisada Yoga", "Kesedihan Arjuna"));
        helper.insertBab(item(2, "2", null, "Sankhya Yoga", "Pengetahuan"));
        helper.insertSloka(item(1, "1", "1", "dharma-ksetre", "Di medan dharma"));
        helper.insertSloka(item(2, "1", "2", "drstva tu", "Melihat pasukan"));
        helper.insertSloka(item(3, "2", "1", "tam tatha", "Kepada Arjuna"));
    }

    /** Chapters take (judul, keterangan) in the last two slots, slokas (mantra, terjemahan). */
    private static BhagawadgitaItems item(int id, String bab, String sloka, String a, String b) {
        BhagawadgitaItems i = new BhagawadgitaItems();
        i.setIdData(id);
        i.setBab(bab);
        i.setSloka(sloka);
        // Slokas also get penjelasan "P" plus the id, the same value detail() puts in its
        // PENJELASAN extra.
        if (sloka == null) { i.setJudul_bab(a); i.setKeterangan_bab(b); } else { i.setMantra(a); i.setTerjemahan(b); i.setPenjelasan("P" + id); }
        return i;
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() runs the activity up to resumed. Idling afterwards runs work the screen posted
        // while starting.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Intent detail(Class<?> c, String id, String sloka, String caller) {
        // Every detail intent is for chapter 1, labelled "BAB 1". Extra "0" carries the caller
        // flag: these tests pass "1" when opening from the grid, "0" for the saved lists, and null
        // for the last-read screen.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("IDBAB", "1").putExtra("BAB", "BAB 1")
                .putExtra("SLOKA", sloka).putExtra("MANTRA", "mantra " + sloka).putExtra("TERJEMAHAN", "Terjemahan sloka " + sloka)
                .putExtra("PENJELASAN", "P" + id).putExtra("0", caller);
        // The two detail screens take the sloka id under different keys: SLOKAID as a string for
        // DetailSlokaBhagawadgita, and IDSLOKA as an int for the last-read screen. A non-numeric
        // id throws NumberFormatException here.
        return c == DetailSlokaBhagawadgita.class ? i.putExtra("SLOKAID", id) : i.putExtra("IDSLOKA", Integer.parseInt(id));
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // RecyclerView creates view holders only during layout. Measuring and laying out at 1080
        // by 1920 lets row() find them, and it must be repeated after the data changes.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View row(RecyclerView rv, int pos) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // this line then throws NullPointerException.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        // Each call consumes the oldest started intent, so calls in a row return navigations in
        // order; null means nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void chapterListOpensChapterAndMenuOpensOtherScreens() {
        BhagawadgitaActivity a = start(BhagawadgitaActivity.class, null);
        RecyclerView rv = list(a, R.id.rv_bhagawadgita);
        // Only the two chapter rows are listed; the seeded sloka rows do not appear.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("BAB 2", text(row(rv, 1), R.id.bab));
        assertEquals("Sankhya Yoga", text(row(rv, 1), R.id.judul_bab));

        row(rv, 1).performClick();
        Intent i = next(a);
        assertEquals(SlokaBhagawadgitaActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("ID"));
        // The title passed on joins the row's label and its judul with ". ": "BAB 2" and "Sankhya
        // Yoga" give "BAB 2. Sankhya Yoga".
        assertEquals("BAB 2. Sankhya Yoga", i.getStringExtra("BAB"));
        assertEquals("Pengetahuan", i.getStringExtra("KETERANGAN"));

        // Each menu click is checked at once because next() takes one intent per call.
        shadowOf(a).clickMenuItem(R.id.action_aboutbhagawadgita);
        assertEquals(MaknaBhagawadgita.class.getName(), next(a).getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.action_bookmark);
        assertEquals(BookmarkBhagawadgitaActivity.class.getName(), next(a).getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.action_highlight);
        assertEquals(HighlightBhagawadgitaActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void drawerOpensLastReadAndResetsProgress() {
        // Progress is kept as comma-joined strings. Here last-read "1,2,2" leads to chapter 1 and
        // sloka id 2, as the asserts below show, and the read list is NONE followed by the ids of
        // read slokas.
        pref.setLastreadbab_bhagawadgita("1,2,2");
        pref.setReaded_bhagawadgita("NONE,1,2");
        BhagawadgitaActivity a = start(BhagawadgitaActivity.class, null);
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        NavigationView nav = a.findViewById(R.id.nav_view);

        // Fires the item's selection handler as a tap on it would.
        nav.getMenu().performIdentifierAction(R.id.nav_lastread, 0);
        Intent i = next(a);
        assertEquals(DetailLastReadSlokaBhagawadgita.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("IDSLOKA", -1));
        assertEquals("1", i.getStringExtra("IDBAB"));
        assertEquals("drstva tu", i.getStringExtra("MANTRA"));

        nav.getMenu().performIdentifierAction(R.id.nav_resetlastread, 0);
        nav.getMenu().performIdentifierAction(R.id.nav_lastread, 0);
        // After the reset, asking for the last-read sloka starts nothing and shows a toast
        // instead.
        assertNull(next(a));
        assertEquals("Belum Ada Dibaca", ShadowToast.getTextOfLatestToast());

        nav.getMenu().performIdentifierAction(R.id.nav_resetreaded, 0);
        // Resetting read progress leaves only the NONE marker.
        assertEquals("NONE", pref.getReaded_bhagawadgita_Bab());
    }

    @Test
    public void slokaGridShowsDescriptionOpensSlokaAndMarksItRead() {
        // Opens chapter 1 with the same extras the chapter list sends. The KETERANGAN text shows
        // in a dialog on entry.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SlokaBhagawadgitaActivity.class)
                .putExtra("ID", "1").putExtra("BAB", "BAB 1. Arjuna Wisada Yoga").putExtra("KETERANGAN", "Kesedihan Arjuna");
        SlokaBhagawadgitaActivity a = start(SlokaBhagawadgitaActivity.class, open);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Kesedihan Arjuna", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        RecyclerView rv = list(a, R.id.rv_kidung);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Each grid cell is itself a TextView that shows the sloka's number within the chapter.
        assertEquals("2", ((TextView) row(rv, 1)).getText().toString());

        row(rv, 1).performClick();
        // The tap appends sloka id 2 to the NONE default before navigating.
        assertEquals("NONE,2", pref.getReaded_bhagawadgita_Bab());
        Intent i = next(a);
        assertEquals(DetailSlokaBhagawadgita.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("SLOKAID"));
        // The grid passes "1" as the caller flag; the last-read test below depends on that value.
        assertEquals("1", i.getStringExtra("0"));

        // Back on the same grid, the tapped cell shows as read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Idling first lets the screen apply the new read state, and laying out again rebinds the
        // rows.
        rv = list(a, R.id.rv_kidung);
        int unread = ((ColorDrawable) row(rv, 0).getBackground()).getColor();
        int read = ((ColorDrawable) row(rv, 1).getBackground()).getColor();
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.sloka_read), read);
        // The unread cell must have a different colour, or the read check above would prove
        // nothing.
        assertNotEquals(unread, read);
    }

    @Test
    public void openingASlokaMovesLastReadOnlyForwardAndOnlyFromTheGrid() {
        // Opened from the grid with sloka id 2, last-read becomes "1,2,2".
        start(DetailSlokaBhagawadgita.class, detail(DetailSlokaBhagawadgita.class, "2", "2", "1"));
        assertEquals("1,2,2", pref.getLastread_bhagawadgita_Bab());
        // Sloka 1 comes before the saved sloka 2, so last-read does not move back.
        start(DetailSlokaBhagawadgita.class, detail(DetailSlokaBhagawadgita.class, "1", "1", "1"));
        assertEquals("1,2,2", pref.getLastread_bhagawadgita_Bab());
        // Sloka 3 is further on, but caller "0" is not the grid, so last-read stays as it was.
        start(DetailSlokaBhagawadgita.class, detail(DetailSlokaBhagawadgita.class, "3", "3", "0"));
        assertEquals("1,2,2", pref.getLastread_bhagawadgita_Bab());
    }

    @Test
    public void detailSavesBookmarkAndHighlightWithTheSlokaIdAndShares() {
        DetailSlokaBhagawadgita a = start(DetailSlokaBhagawadgita.class, detail(DetailSlokaBhagawadgita.class, "2", "2", "1"));
        // The button toggles. The first tap stores a bookmark with the sloka id 2, and the second
        // tap removes it.
        a.findViewById(R.id.fab).performClick();
        assertEquals(1, helper.getAllBookmark().size());
        assertEquals(2, helper.getAllBookmark().get(0).getIdData());
        a.findViewById(R.id.fab).performClick();
        assertEquals(0, helper.getAllBookmark().size());

        JTextView t = a.findViewById(R.id.terjemahan);
        // The down event lands just inside the padding, at the first character. With the long
        // click that follows, saving stores "Terje" from the start of the translation, as asserted
        // below.
        t.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, t.getTotalPaddingLeft() + 1, t.getTotalPaddingTop() + 1, 0));
        t.performLongClick();
        a.findViewById(R.id.btn_simpan).performClick();
        assertEquals("Terje", helper.getAllHighlight().get(0).getHighlight());
        assertEquals(2, helper.getAllHighlight().get(0).getIdData());

        shadowOf(a).clickMenuItem(R.id.action_share);
        Intent share = next(a);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text joins the chapter label, sloka number, mantra and translation, separated
        // by blank lines.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("BAB 1 - Sloka:2\n\nmantra 2\n\nTerjemahan sloka 2"));
    }

    @Test
    public void lastReadUpAndBackReopenTheChapterGrid() {
        Intent open = detail(DetailLastReadSlokaBhagawadgita.class, "2", "2", null);
        DetailLastReadSlokaBhagawadgita up = start(DetailLastReadSlokaBhagawadgita.class, open);
        // Up is checked here and the back key on a second instance, because each one finishes its
        // activity.
        up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        DetailLastReadSlokaBhagawadgita back = start(DetailLastReadSlokaBhagawadgita.class, open);
        back.onBackPressed();
        for (Activity a : new Activity[]{up, back}) {
            Intent i = next(a);
            assertEquals(SlokaBhagawadgitaActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("1", i.getStringExtra("ID"));
            // Going back reopens the grid with a KETERANGAN beginning "Dibaca Terakhir", not the
            // chapter description.
            assertTrue(i.getStringExtra("KETERANGAN").startsWith("Dibaca Terakhir"));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void bookmarksListRefreshAndOpenSaved() {
        savedList(BookmarkBhagawadgitaActivity.class, false);
    }

    @Test
    public void highlightsListRefreshAndOpenSaved() {
        savedList(HighlightBhagawadgitaActivity.class, true);
    }

    private void savedList(Class<? extends Activity> c, boolean highlight) {
        // One sloka is saved first, so the second one, added after the screen is built, can show
        // up only through the refresh item.
        save(item(2, "1", "2", "drstva tu", "Melihat pasukan"), highlight);
        Activity a = start(c, null);
        RecyclerView rv = list(a, R.id.rv_kidung);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Rows are labelled "BAB <chapter> - Sloka <sloka>". A bookmark row shows the mantra, and
        // a highlight row shows its saved text.
        assertEquals("BAB 1 - Sloka 2", text(row(rv, 0), R.id.bab));
        assertEquals(highlight ? "pasukan" : "drstva tu", text(row(rv, 0), R.id.judul_bab));

        save(item(3, "2", "1", "tam tatha", "Kepada Arjuna"), highlight);
        shadowOf(a).clickMenuItem(R.id.action_refresh);
        rv = list(a, R.id.rv_kidung);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("BAB 2 - Sloka 1", text(row(rv, 1), R.id.bab));

        row(rv, 1).performClick();
        Intent i = next(a);
        assertEquals(DetailSlokaBhagawadgita.class.getName(), i.getComponent().getClassName());
        // Saved items open the normal detail screen with caller "0", so opening them leaves
        // last-read alone.
        assertEquals("3", i.getStringExtra("SLOKAID"));
        assertEquals("0", i.getStringExtra("0"));
        // Starting the detail screen from this exact intent checks that its extras are enough to
        // launch it.
        start(DetailSlokaBhagawadgita.class, i);
    }

    private void save(BhagawadgitaItems s, boolean highlight) {
        if (highlight) {
            // The highlight is the translation after its first space: "Melihat pasukan" gives
            // "pasukan".
            s.setHighlight(s.getTerjemahan().substring(s.getTerjemahan().indexOf(' ') + 1));
            helper.insertHighlightSloka(s);
        } else {
            helper.insertBookmarkSloka(s);
        }
    }

    @Test
    public void aboutScreenShowsTheTextAndUpCloses() {
        MaknaBhagawadgita a = start(MaknaBhagawadgita.class, null);
        // Up should finish the about screen after its title and text are shown.
        assertEquals("Tentang Bhagawadgita", a.getSupportActionBar().getTitle());
        assertTrue(text(a.getWindow().getDecorView(), R.id.makna).startsWith("Bhagawadgita berarti"));
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }
}
