/*
 * Shows one Bhagavad Gita sloka from Intent extras and lets the user bookmark it and save
 * highlighted passages through BhagawadgitaHelper. onCreate reads the extras, may advance a stored
 * last-read marker in AppPreference, and opens the helper. In one transaction it loads saved
 * highlights to paint over the combined translation and explanation text, and checks for a
 * bookmark to style the floating button. Highlighting runs as a chain: the touch listener records
 * coordinates, a long press uses them to open JTextView selection handles and a save/close menu,
 * and saving stores the selected text as a new row. The helper stays open until onDestroy closes
 * it.
 */
package com.dratelin.bukusakuhindu;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dratelin.bukusakuhindu.helper.BhagawadgitaHelper;
import com.dratelin.bukusakuhindu.hightlight.JTextView;
import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;
import com.dratelin.bukusakuhindu.utils.Tools;

import java.util.ArrayList;

public class DetailSlokaBhagawadgita extends AppCompatActivity {

    /**
     * These keys must match those the launching activity puts on its Intent. Values are read back
     * through getIntent() on each use rather than cached; only a caller value of "1" updates the
     * last-read marker.
     */
    public static final String EXTRA_CALLER = "0";
    public static final String EXTRA_BABID = "IDBAB";
    public static final String EXTRA_BAB = "BAB";
    public static final String EXTRA_SLOKAID = "SLOKAID";
    public static final String EXTRA_SLOKA = "SLOKA";
    public static final String EXTRA_MANTRA = "MANTRA";
    public static final String EXTRA_TERJEMAHAN = "TERJEMAHAN";
    public static final String EXTRA_PENJELASAN = "PENJELASAN";

    private TextView bab, sloka, mantra;
    private JTextView terjemahan;
    private RelativeLayout menuHightlight;
    private TextView simpanHightlight, tutupHightlight;
    private LinearLayout tv_backgrop;
    private View back_drop;

    //Indices for the currently visible selection start/end
    private JTextView.SelectionModifier mSelectionModifier;
    private FloatingActionButton fab;
    private BhagawadgitaHelper bhagawadgitaHelper;
    private ArrayList<BhagawadgitaItems> mData, mHighlight;
    private BhagawadgitaItems setBookmark, setHighlight;
    private AppPreference appPreference;
    private AdView mAdView;
    /**
     * Mirrors whether a bookmark row exists for this sloka. It is set by the query in onCreate and
     * flipped by the button before the matching database write.
     */
    private Boolean isBookmark;
    /**
     * Translation, an explanation header, the explanation and trailing blank lines joined into one
     * string. Saved highlights are located inside this string, so they may fall in either part.
     */
    private String fullText;
    /**
     * Number of characters selected forward from the long-pressed character before the user drags
     * the handles.
     */
    private final static int DEFAULT_SELECTION_LEN = 5;
    /**
     * Last touch position in terjemahan's own coordinates. It is captured because the long-click
     * callback receives no position.
     */
    private int mTouchX, mTouchY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_sloka);

        MobileAds.initialize(this, initializationStatus -> {
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        bab = (TextView) findViewById(R.id.bab);
        sloka = (TextView) findViewById(R.id.sloka);
        mantra = (TextView) findViewById(R.id.mantra);
        terjemahan = (JTextView) findViewById(R.id.terjemahan);
        menuHightlight = findViewById(R.id.menuHightlight);
        simpanHightlight = findViewById(R.id.btn_simpan);
        tutupHightlight = findViewById(R.id.btn_close);
        back_drop = findViewById(R.id.back_drop);
        fab = (FloatingActionButton) findViewById(R.id.fab);


        bab.setText(getIntent().getStringExtra(EXTRA_BAB));
        sloka.setText("SLOKA: " + getIntent().getStringExtra(EXTRA_SLOKA));
        mantra.setText(getIntent().getStringExtra(EXTRA_MANTRA));
        // Semi-transparent ARGB colour, so selected text stays readable under it.
        terjemahan.setDefaultSelectionColor(0x50ff00ff);
        mSelectionModifier = terjemahan.getSelectionModifier();

        // Inisiasi AppPreference
        appPreference = new AppPreference(DetailSlokaBhagawadgita.this);
        String bab1 = appPreference.getLastread_bhagawadgita_Bab();
        int slokaid = Integer.valueOf(getIntent().getStringExtra(EXTRA_SLOKAID).trim());
        String caller = getIntent().getStringExtra(EXTRA_CALLER);

        String str[] = bab1.split(",");
        int lastbab2 = Integer.valueOf(str[2]);

        // The marker only moves forward. If the stored value ends in 40 and this sloka id is 41,
        // it becomes "babId,sloka,41"; opening id 12 afterwards leaves it unchanged.
        if (caller.equals("1")) {
            if (slokaid > lastbab2) {
                String lastbabread = getIntent().getStringExtra(EXTRA_BABID) + "," + getIntent().getStringExtra(EXTRA_SLOKA) + "," + getIntent().getStringExtra(EXTRA_SLOKAID).trim();
                appPreference.setLastreadbab_bhagawadgita(lastbabread);
            }
        }

        Toast.makeText(this, "Klik Tahan untuk Highlight", Toast.LENGTH_LONG).show();
        fullText = getIntent().getStringExtra(EXTRA_TERJEMAHAN) + "\n\nPenjelasan:\n\n" + getIntent().getStringExtra(EXTRA_PENJELASAN) + "\n\n\n";

        // QUERY HIGHLIGHT & BOOKMARK
        bhagawadgitaHelper = new BhagawadgitaHelper(this);
        // Opened once here and reused by every click handler below; onDestroy closes it.
        bhagawadgitaHelper.open();

        bhagawadgitaHelper.beginTransaction();

        try {
            // fetch data dari table highlight
            mHighlight = bhagawadgitaHelper.getHighlights(getIntent().getStringExtra(EXTRA_BABID), getIntent().getStringExtra(EXTRA_SLOKA));
            if (mHighlight.size() > 0) {
                highlightedText(fullText);
            } else {
                terjemahan.setText(fullText);
            }
        } catch (Error e) {
            e.printStackTrace();
            terjemahan.setText(fullText);
        }

        //Check apakah ada bookmark
        try {
            // Bookmark presence is looked up by mantra text.
            mData = bhagawadgitaHelper.getBookmarkByMantra(getIntent().getStringExtra(EXTRA_MANTRA));
            if (mData.size() > 0) {
                // Bookmarked style is the sloka number in white on a pink button; unbookmarked
                // reverses the two colours. The click handler reuses the same pair.
                fab.setImageBitmap(textAsBitmap(getIntent().getStringExtra(EXTRA_SLOKA), 40, Color.WHITE));
                fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink_400)));
                isBookmark = true;
            } else {
                fab.setImageBitmap(textAsBitmap(getIntent().getStringExtra(EXTRA_SLOKA), 40, getResources().getColor(R.color.pink_400)));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                isBookmark = false;
            }
            bhagawadgitaHelper.setTransactionSuccess();
        } catch (Error e) {
            e.printStackTrace();
        }

        bhagawadgitaHelper.endTransaction();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is restyled before the database write. Removal is keyed by bab id and
                // sloka number.
                if (isBookmark) {
                    // hapus dari DB
                    isBookmark = false;
                    fab.setImageBitmap(textAsBitmap(getIntent().getStringExtra(EXTRA_SLOKA), 40, getResources().getColor(R.color.pink_400)));
                    fab.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                    bhagawadgitaHelper.beginTransaction();
                    bhagawadgitaHelper.deleteBookmark(getIntent().getStringExtra(EXTRA_BABID), getIntent().getStringExtra(EXTRA_SLOKA));
                    bhagawadgitaHelper.setTransactionSuccess();
                    bhagawadgitaHelper.endTransaction();
                } else {
                    // insert ke DB
                    isBookmark = true;
                    fab.setImageBitmap(textAsBitmap(getIntent().getStringExtra(EXTRA_SLOKA), 40, Color.WHITE));
                    fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink_400)));
                    setBookmark = new BhagawadgitaItems();
                    setBookmark.setIdData(slokaid);
                    setBookmark.setBab(getIntent().getStringExtra(EXTRA_BABID));
                    setBookmark.setSloka(getIntent().getStringExtra(EXTRA_SLOKA));
                    setBookmark.setMantra(getIntent().getStringExtra(EXTRA_MANTRA));
                    setBookmark.setTerjemahan(getIntent().getStringExtra(EXTRA_TERJEMAHAN));
                    setBookmark.setPenjelasan(getIntent().getStringExtra(EXTRA_PENJELASAN));
                    // QUERY INSERT BOOKMARK
                    bhagawadgitaHelper.beginTransaction();
                    bhagawadgitaHelper.insertBookmarkSloka(setBookmark);
                    bhagawadgitaHelper.setTransactionSuccess();
                    bhagawadgitaHelper.endTransaction();
                }
            }
        });

        initToolbar();

        // Returning true consumes the long press, so the plain click handler does not also fire
        // and immediately hide the menu.
        terjemahan.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                terjemahan.hideCursor(); //remove if content cursors are already showing
                // Press and hold to start selection at the selected point
                showSelectionCursors(mTouchX, mTouchY);

                // Moves the menu's bottom edge to the touch's y coordinate before showing it.
                menuHightlight.setBottom(mTouchY);
                menuHightlight.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // A single tap cancels any selection in progress.
        terjemahan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terjemahan.hideCursor(); //remove if content cursors are already showing
                menuHightlight.setVisibility(View.GONE);
            }
        });

        terjemahan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //Remember where we last touched in case the user performs a long press command
                mTouchX = (int) motionEvent.getX();
                mTouchY = (int) motionEvent.getY();
                // Returning false leaves the event to the view's normal handling, so the click and
                // long-click listeners still fire.
                return false;
            }
        });
        simpanHightlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selStart = mSelectionModifier.getStart();
                int selEnd = mSelectionModifier.getEnd();
                // The handles can be dragged past each other, so start may exceed end; ordering
                // them keeps substring from throwing.
                int min = Math.min(selStart, selEnd);
                int max = Math.max(selStart, selEnd);
                // Only the trimmed text is stored, not its offsets. highlightedText later finds it
                // again by searching fullText.
                String selText = terjemahan.getText().toString().substring(min, max).trim();
                setHighlight = new BhagawadgitaItems();
                setHighlight.setIdData(slokaid);
                setHighlight.setBab(getIntent().getStringExtra(EXTRA_BABID));
                setHighlight.setSloka(getIntent().getStringExtra(EXTRA_SLOKA));
                setHighlight.setMantra(getIntent().getStringExtra(EXTRA_MANTRA));
                setHighlight.setTerjemahan(getIntent().getStringExtra(EXTRA_TERJEMAHAN));
                setHighlight.setPenjelasan(getIntent().getStringExtra(EXTRA_PENJELASAN));
                setHighlight.setHighlight(selText);
                // QUERY INSERT
                bhagawadgitaHelper.beginTransaction();
                bhagawadgitaHelper.insertHighlightSloka(setHighlight);
                bhagawadgitaHelper.setTransactionSuccess();
                bhagawadgitaHelper.endTransaction();
                Toast.makeText(DetailSlokaBhagawadgita.this, "Highlight Sukses Disimpan", Toast.LENGTH_SHORT).show();
                terjemahan.hideCursor();
                menuHightlight.setVisibility(View.GONE);
            }
        });

        tutupHightlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                terjemahan.hideCursor();
                menuHightlight.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Draws text into a bitmap just large enough to hold it. For example, if ascent() returns -30
     * and descent() returns 8, the baseline is 30 and the bitmap is 38 pixels high.
     * Bitmap.createBitmap rejects a zero width, so text must be non-empty.
     */
    public static Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) paint.measureText(text);
        int height = (int) (baseline + paint.descent());
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    boolean hide = false;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A null title leaves only the up arrow on the toolbar.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.grey_5);
        Tools.setSystemBarLight(this);
    }

    // menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_share_save, menu);
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.grey_60));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_share) {
            // Shares the chapter, sloka number, mantra, translation and explanation as one
            // plain-text message through the system chooser.
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, "BHAGAWADGITA \n===================\n" + getIntent().getStringExtra(EXTRA_BAB) + " - Sloka:" +
                    getIntent().getStringExtra(EXTRA_SLOKA) + "\n\n" + getIntent().getStringExtra(EXTRA_MANTRA) + "\n\n" +
                    getIntent().getStringExtra(EXTRA_TERJEMAHAN) + "\n\n" + getIntent().getStringExtra(EXTRA_PENJELASAN) +
                    "\n\n\nDownload aplikasi: https://play.google.com/store/apps/details?id=com.dratelin.bukusakuhindu");
            i.setType("text/plain");
            startActivity(i);
        }
        // Both handled items still pass through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void showSelectionCursors(int startX, int startY) {
        //Find position character for x, y
        int startPos = terjemahan.getPreciseOffset(startX, startY);

        //only update selection if valid offset found at position
        if (startPos > -1) {
            //Select a few characters forward from position
            int endPos = startPos + DEFAULT_SELECTION_LEN;

            //endPos index must be within the length of text!
            if (endPos >= terjemahan.getText().length()) {
                // Clamps the end to the last index. With a 12-character text and a start of 10, 15
                // becomes 11.
                endPos = terjemahan.getText().length() - 1;
            }

            //Show the selection handles over the range
            terjemahan.showSelectionControls(startPos, endPos);
        }
    }

    /**
     * Marks only the first occurrence of each saved string. A saved string absent from s, for
     * instance after the text changed, is skipped without error. Overlapping matches each get
     * their own span.
     */
    private void highlightedText(String s) {
        //Untuk highlight menggunakan metode SpannableString
        SpannableString text = new SpannableString(s);
        for (int i = 0; i < mHighlight.size(); i++) {
            String str = mHighlight.get(i).getHighlight();
            if (s.contains(str)) {
                int indexStart = s.indexOf(str);
                int indexEnd = indexStart + str.length();
                text.setSpan(new BackgroundColorSpan(Color.parseColor("#FFFFEB3B")), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        terjemahan.setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper opened in onCreate.
        bhagawadgitaHelper.close();
    }
}
