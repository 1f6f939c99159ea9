/*
 * Robolectric tests, run with native graphics, exercise text selection on the JTextView that shows
 * the translation in DetailSlokaBhagawadgita. Each test opens the screen with extras for chapter
 * "1", sloka "2", and turns text offsets into touch points through the view's Layout. It then
 * long-presses, drags the Concealable handle views placed in the content frame, and taps the save
 * button. Results are read from the selection bounds, the BackgroundColorSpan colours on the text,
 * the highlights stored through BhagawadgitaHelper, and getPreciseOffset.
 */
package com.dratelin.bukusakuhindu.hightlight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dratelin.bukusakuhindu.DetailSlokaBhagawadgita;
import com.dratelin.bukusakuhindu.R;
import com.dratelin.bukusakuhindu.helper.BhagawadgitaHelper;
import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The screen draws its sloka number with Paint metrics, which are zero under the legacy graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JTextViewTest {
    /**
     * Offsets in the tests count into this text: "pikiran yang tenang" spans 7 to 26, "orang"
     * starts at 28, and " bijak" covers 33 to 39.
     */
    private static final String TERJEMAHAN = "Dengan pikiran yang tenang, orang bijak melihat semua makhluk sama"
            + " dan tidak membeda-bedakan mereka sama sekali dalam hidupnya.";

    private static DetailSlokaBhagawadgita open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailSlokaBhagawadgita.class)
                .putExtra("SLOKAID", "2").putExtra("IDBAB", "1").putExtra("BAB", "BAB 1. X")
                .putExtra("SLOKA", "2").putExtra("MANTRA", "om tat sat").putExtra("TERJEMAHAN", TERJEMAHAN)
                .putExtra("PENJELASAN", "Penjelasan. ".repeat(100)).putExtra("0", "1");
        DetailSlokaBhagawadgita activity = Robolectric.buildActivity(DetailSlokaBhagawadgita.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static JTextView text(Activity a) {
        return a.findViewById(R.id.terjemahan);
    }

    /** A point three quarters across the character at offset (nearer the next one), in the view's coordinates. */
    private static int[] point(JTextView v, int offset) {
        Layout l = v.getLayout();
        int line = l.getLineForOffset(offset);
        // x lies three quarters of the way from the character's left edge to the next one's,
        // inside the character but nearer its right side: edges at 100 and 110 give 107.5, cut to
        // 107. y is the line's vertical middle, and the padding terms move both from layout to
        // view coordinates.
        float x = (l.getPrimaryHorizontal(offset) + 3 * l.getPrimaryHorizontal(offset + 1)) / 4;
        return new int[]{v.getTotalPaddingLeft() + (int) x, v.getTotalPaddingTop() + (l.getLineTop(line) + l.getLineBottom(line)) / 2};
    }

    private static void longPress(JTextView v, int x, int y) {
        // The down event gives the view a touch position, since performLongClick itself carries no
        // coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.performLongClick();
    }

    /** Handles shown in the window's content frame, start first. */
    private static List<View> handles(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Concealable && ((Concealable) content.getChildAt(i)).isDisplaying()) {
                shown.add(content.getChildAt(i));
            }
        }
        return shown;
    }

    /** Drags a handle so the boundary it marks moves from offset from to offset to. */
    private static void drag(JTextView v, View handle, int from, int to) {
        Layout l = v.getLayout();
        // The half pixel puts the finger just past the target boundary rather than on it; dy is
        // zero when both offsets share a line. The events start at (5, 5) in the handle's own
        // coordinates and move by that distance.
        float dx = l.getPrimaryHorizontal(to) - l.getPrimaryHorizontal(from) + 0.5f;
        float dy = l.getLineTop(l.getLineForOffset(to)) - l.getLineTop(l.getLineForOffset(from));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5 + dx, 5 + dy, 0));
    }

    /** A finger's tap at the view's centre, dispatched through the window, so whatever lies on top takes it. */
    private static void tapCentre(Activity a, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates; the up event follows 50 ms later, well short
        // of a long press.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = a.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Integer> spanColours(JTextView v) {
        List<Integer> colours = new ArrayList<>();
        Spanned s = (Spanned) v.getText();
        for (BackgroundColorSpan span : s.getSpans(0, s.length(), BackgroundColorSpan.class)) {
            colours.add(span.getBackgroundColor());
        }
        return colours;
    }

    private static List<String> savedHighlights() {
        BhagawadgitaHelper helper = new BhagawadgitaHelper(RuntimeEnvironment.getApplication()).open();
        List<String> saved = new ArrayList<>();
        // Asks for the highlights of chapter "1", sloka "2", the ids that open() passes as IDBAB
        // and SLOKAID.
        for (BhagawadgitaItems item : helper.getHighlights("1", "2")) {
            saved.add(item.getHighlight());
        }
        return saved;
    }

    @Test
    public void longPressSelectsDragExtendsSimpanSavesAndReopenShowsYellow() {
        DetailSlokaBhagawadgita a = open();
        JTextView v = text(a);
        int[] p = point(v, 7);
        longPress(v, p[0], p[1]);
        assertEquals(7, v.getSelectionModifier().getStart());
        assertEquals(12, v.getSelectionModifier().getEnd());
        assertEquals(View.VISIBLE, a.findViewById(R.id.menuHightlight).getVisibility());
        // While selecting, the text carries a single span in colour 0x50FF00FF.
        assertEquals(List.of(0x50FF00FF), spanColours(v));
        List<View> handles = handles(a);
        assertEquals(2, handles.size());

        // The handles follow the text when the JScrollView around it scrolls.
        float handleY = handles.get(1).getY();
        ((View) v.getParent().getParent()).scrollBy(0, 20);
        assertEquals(handleY - 20, handles.get(1).getY(), 0.01);

        // Dragging the end handle from 12 to 26 makes the selection 7 to 26, which is exactly
        // "pikiran yang tenang".
        drag(v, handles.get(1), 12, 26);
        assertEquals(7, v.getSelectionModifier().getStart());
        assertEquals(26, v.getSelectionModifier().getEnd());

        // Tapped through the window, so the button must be the top view under that point.
        tapCentre(a, a.findViewById(R.id.btn_simpan));
        assertEquals(List.of("pikiran yang tenang"), savedHighlights());
        assertEquals(View.GONE, a.findViewById(R.id.menuHightlight).getVisibility());
        assertEquals(0, handles(a).size());
        assertEquals(List.of(), spanColours(v));

        // A fresh screen reads the saved highlight and paints 7 to 26 in colour 0xFFFFEB3B.
        DetailSlokaBhagawadgita again = open();
        JTextView shown = text(again);
        Spanned s = (Spanned) shown.getText();
        assertEquals(List.of(0xFFFFEB3B), spanColours(shown));
        assertEquals(7, s.getSpanStart(s.getSpans(0, s.length(), BackgroundColorSpan.class)[0]));
        assertEquals(26, s.getSpanEnd(s.getSpans(0, s.length(), BackgroundColorSpan.class)[0]));

        // A press below the last line finds no character: no selection, no handles, saved paint kept.
        longPress(shown, p[0], shown.getTotalPaddingTop() + shown.getLayout().getHeight() + 1);
        assertEquals(0, handles(again).size());
        assertEquals(List.of(0xFFFFEB3B), spanColours(shown));
    }

    @Test
    public void preciseOffsetIsTheCharacterUnderThePointOrMinusOne() {
        JTextView v = text(open());
        Layout l = v.getLayout();
        int onLine2 = l.getLineStart(1) + 2;
        int[] p = point(v, onLine2);
        // A point inside the third character of the second line maps back to that character's
        // offset.
        assertEquals(onLine2, v.getPreciseOffset(p[0], p[1]));

        int shortLine = l.getLineForOffset(v.getText().toString().indexOf("Penjelasan:"));
        // Two pixels to the right of where the line holding "Penjelasan:" ends lies past its last
        // character, so no offset is found there; the same holds below the last line.
        int rightOfEnd = v.getTotalPaddingLeft() + (int) l.getLineRight(shortLine) + 2;
        int middle = v.getTotalPaddingTop() + (l.getLineTop(shortLine) + l.getLineBottom(shortLine)) / 2;
        assertEquals(-1, v.getPreciseOffset(rightOfEnd, middle));
        assertEquals(-1, v.getPreciseOffset(p[0], v.getTotalPaddingTop() + l.getHeight() + 1));
    }

    @Test
    public void crossedHandlesStillSaveTheTextBetweenThem() {
        DetailSlokaBhagawadgita a = open();
        JTextView v = text(a);
        int[] p = point(v, 28);
        longPress(v, p[0], p[1]);
        // Dragging the start handle from 28 to 39 carries it past the end at 33, so start is 39
        // and end is 33.
        drag(v, handles(a).get(0), 28, 39);
        assertEquals(39, v.getSelectionModifier().getStart());
        assertEquals(33, v.getSelectionModifier().getEnd());

        a.findViewById(R.id.btn_simpan).performClick();
        // The text between the crossed handles, 33 to 39, is " bijak"; the stored value is
        // "bijak", without the space at 33.
        assertEquals(List.of("bijak"), savedHighlights());
    }
}
