/*
 * Shows one Bhagavad Gita sloka that was read last: the chapter, sloka number, mantra, and the
 * translation followed by its explanation, all taken from the launching Intent's extras. On open,
 * BhagawadgitaHelper supplies the saved highlights, which are painted into the text, and the
 * bookmark state, which sets the look of the floating button. Long-pressing the text opens a
 * selection and a small menu, and saving writes the selected span as a new highlight. The button
 * toggles the bookmark, and both Up and Back return to the chapter's sloka list. The helper is
 * opened in onCreate, used by the click handlers, and closed in onDestroy.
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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dratelin.bukusakuhindu.helper.BhagawadgitaHelper;
import com.dratelin.bukusakuhindu.hightlight.JTextView;
import com.dratelin.bukusakuhindu.model.BhagawadgitaItems;
import com.dratelin.bukusakuhindu.utils.Tools;

import java.util.ArrayList;

public class DetailLastReadSlokaBhagawadgita extends AppCompatActivity {

    private AppPreference appPreference;

    /**
     * Intent extra keys the caller must supply; EXTRA_SLOKAID is read as an int, and all the
     * others are read as strings.
     */
    public static final String EXTRA_BAB = "BAB";
    public static final String EXTRA_SLOKA = "SLOKA";
    public static final String EXTRA_MANTRA = "MANTRA";
    public static final String EXTRA_TERJEMAHAN = "TERJEMAHAN";
    public static final String EXTRA_PENJELASAN = "PENJELASAN";
    public static final String EXTRA_BABID = "IDBAB";
    public static final String EXTRA_SLOKAID = "IDSLOKA";

    private TextView bab, sloka, mantra, tutupHightlight;
    private TextView simpanHightlight;
    private JTextView terjemahan;
    private View back_drop;
    private LinearLayout tv_backgrop;

    /**
     * Number of characters selected after a long press, before the user drags the handles.
     */
    private final static int DEFAULT_SELECTION_LEN = 5;
    /**
     * Last touch point inside the text view, in the view's own coordinates, recorded by the touch
     * listener and read by the long-click handler.
     */
    private int mTouchX, mTouchY;
    private JTextView.SelectionModifier mSelectionModifier;

    // fab
    private FloatingActionButton fab;

    // Ads configuration
    private AdView mAdView;

    private BhagawadgitaHelper bhagawadgitaHelper;
    /**
     * Set only by the save and bookmark handlers, each time from the same Intent extras.
     */
    private BhagawadgitaItems setHighlight, setBookmark;
    /**
     * Highlights stored for this chapter and sloka, loaded once in onCreate.
     */
    private ArrayList<BhagawadgitaItems> mHighlight;
    private ArrayList<BhagawadgitaItems> mData; 
    /**
     * Tracks whether this sloka is bookmarked and selects which branch the button's click handler
     * runs; set only from the lookup in onCreate before any click can read it.
     */
    private Boolean isBookmark;

    private RelativeLayout menuHightlight;

    boolean hide = false;

    private String fullText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_sloka);

        // Init the Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // The banner load is requested right away and does not wait for the empty initialization
        // callback.
        mAdView = findViewById(R.id.adView);
        // Load the banner ad
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // inisialisasi
        appPreference = new AppPreference(this);
        bab = (TextView) findViewById(R.id.bab);
        sloka = (TextView) findViewById(R.id.sloka);
        mantra = (TextView) findViewById(R.id.mantra);
        terjemahan = (JTextView) findViewById(R.id.terjemahan);
        menuHightlight = (RelativeLayout) findViewById(R.id.menuHightlight);
        simpanHightlight = (TextView) findViewById(R.id.btn_simpan);
        tutupHightlight = (TextView) findViewById(R.id.btn_close);
        fab = findViewById(R.id.fab);

        bab.setText(getIntent().getStringExtra(EXTRA_BAB));
        sloka.setText("SLOKA: " + getIntent().getStringExtra(EXTRA_SLOKA));
        mantra.setText(getIntent().getStringExtra(EXTRA_MANTRA));

        terjemahan.setDefaultSelectionColor(0x50FF00FF);
        mSelectionModifier = terjemahan.getSelectionModifier();

        appPreference = new AppPreference(this);
        Boolean pertamaKali = appPreference.getFirst_open_bhagawadgita();

        // fitur hightlight
        fullText  = getIntent().getStringExtra(EXTRA_TERJEMAHAN) + "\n\n" +
                "Penjelasan:\n\n" +
                getIntent().getStringExtra(EXTRA_PENJELASAN)+"\n\n\n";

        bhagawadgitaHelper = new BhagawadgitaHelper(this);

        bhagawadgitaHelper.open();
        // One transaction covers both lookups. It is marked successful only if the bookmark lookup
        // finishes, and endTransaction runs in every case.
        bhagawadgitaHelper.beginTransaction();

        try {
            mHighlight = bhagawadgitaHelper.getHighlights(getIntent().getStringExtra(EXTRA_BABID), getIntent().getStringExtra(EXTRA_SLOKA));
            // With no saved highlights the plain string is shown and no spans are built.
            if(mHighlight.size()>0){
                highlightedText(fullText);
            }else{
                terjemahan.setText(fullText);
            }
        } catch (Error e){
            e.printStackTrace();
            terjemahan.setText(fullText);
        }

        try {
            // Bookmarks are looked up by mantra text, but the delete below matches on chapter id
            // and sloka number.
            mData = bhagawadgitaHelper.getBookmarkByMantra(getIntent().getStringExtra(EXTRA_MANTRA));
            if(mData.size() > 0){
                // The button's icon is the sloka number drawn as a bitmap at 40px. A bookmarked
                // sloka gets white text on pink, and an unbookmarked one gets pink text on white.
                fab.setImageBitmap(textAsBitmap(getIntent().getStringExtra(EXTRA_SLOKA), 40, Color.WHITE));
                fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink_400)));
                isBookmark = true;
            }else{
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
                // The flag and icon are flipped before the write, so the button shows the new
                // state even while the transaction is still running.
                if (isBookmark) {
                    isBookmark = false;
                    fab.setImageBitmap(textAsBitmap(getIntent().getStringExtra(EXTRA_SLOKA), 40, getResources().getColor(R.color.pink_400)));
                    fab.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                    bhagawadgitaHelper.beginTransaction();
                    bhagawadgitaHelper.deleteBookmark(getIntent().getStringExtra(EXTRA_BABID), getIntent().getStringExtra(EXTRA_SLOKA));
                    bhagawadgitaHelper.setTransactionSuccess();
                    bhagawadgitaHelper.endTransaction();
                } else {
                    isBookmark = true;
                    fab.setImageBitmap(textAsBitmap(getIntent().getStringExtra(EXTRA_SLOKA), 40, Color.WHITE));
                    fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink_400)));

                    // The bookmark row copies every extra, with the chapter id stored as its
                    // chapter and 0 as the id when EXTRA_SLOKAID is absent.
                    setBookmark = new BhagawadgitaItems();
                    setBookmark.setIdData(getIntent().getIntExtra(EXTRA_SLOKAID, 0));
                    setBookmark.setBab(getIntent().getStringExtra(EXTRA_BABID));
                    setBookmark.setSloka(getIntent().getStringExtra(EXTRA_SLOKA));
                    setBookmark.setMantra(getIntent().getStringExtra(EXTRA_MANTRA));
                    setBookmark.setTerjemahan(getIntent().getStringExtra(EXTRA_TERJEMAHAN));
                    setBookmark.setPenjelasan(getIntent().getStringExtra(EXTRA_PENJELASAN));

                    bhagawadgitaHelper.beginTransaction();
                    bhagawadgitaHelper.insertBookmarkSloka(setBookmark);
                    bhagawadgitaHelper.setTransactionSuccess();
                    bhagawadgitaHelper.endTransaction();
                }
            }
        });

        initToolbar();


        // The long-click handler relies on the touch listener having stored the press position
        // first. It places a selection there and shows the highlight menu with its bottom edge at
        // the touch Y.
        terjemahan.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                terjemahan.hideCursor();
                showSelectionCursors(mTouchX, mTouchY);
                menuHightlight.setBottom(mTouchY);
                menuHightlight.setVisibility(View.VISIBLE);
                return true;  // the callback consumed the action
            }
        });

        terjemahan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terjemahan.hideCursor();
                menuHightlight.setVisibility(View.GONE);
            }
        });
        // Returning false leaves the event unconsumed, so the view still detects clicks and long
        // clicks after the coordinates are saved.
        terjemahan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouchX = (int)event.getX();
                mTouchY = (int)event.getY();
                return false;
            }
        });

        // Simpan Teks Hightlight
        simpanHightlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handles can be dragged past each other, so start may exceed end; for
                // example, start 12 and end 5 become substring(5, 12).
                final int start = Math.min(mSelectionModifier.getStart(), mSelectionModifier.getEnd());
                final int end = Math.max(mSelectionModifier.getStart(), mSelectionModifier.getEnd());
                // The span is cut from the displayed text, so its offsets match fullText, and
                // trimming drops surrounding whitespace before the text is stored.
                String textSimpan = terjemahan.getText().toString().substring(start, end).trim();

                // For Hightlight
                setHighlight = new BhagawadgitaItems();
                setHighlight.setIdData(getIntent().getIntExtra(EXTRA_SLOKAID, 0));
                setHighlight.setBab(getIntent().getStringExtra(EXTRA_BABID));
                setHighlight.setSloka(getIntent().getStringExtra(EXTRA_SLOKA));
                setHighlight.setMantra(getIntent().getStringExtra(EXTRA_MANTRA));
                setHighlight.setTerjemahan(getIntent().getStringExtra(EXTRA_TERJEMAHAN));
                setHighlight.setPenjelasan(getIntent().getStringExtra(EXTRA_PENJELASAN));
                setHighlight.setHighlight(textSimpan);
                
                // The new highlight is only stored here and is not painted now; painting happens
                // in highlightedText when onCreate loads highlights again.
                bhagawadgitaHelper.beginTransaction();
                bhagawadgitaHelper.insertHighlightSloka(setHighlight);
                bhagawadgitaHelper.setTransactionSuccess();
                bhagawadgitaHelper.endTransaction();

                Toast.makeText(DetailLastReadSlokaBhagawadgita.this, "Highlight Sukses Disimpan",Toast.LENGTH_SHORT).show();

                terjemahan.hideCursor();
                menuHightlight.setVisibility(View.GONE);
            }
        });

        // tutup menu hightlight
        tutupHightlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terjemahan.hideCursor();
                menuHightlight.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Renders text into a bitmap just large enough to hold it, used for the button's icon. The
     * baseline sits at -ascent() so the glyph tops reach row 0, and the height adds descent().
     * With ascent -37 and descent 10, for example, text is drawn at y 37 in a bitmap 47 pixels
     * tall. The measured width is truncated to int, and Bitmap.createBitmap rejects a zero width,
     * so the text must measure at least one pixel.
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

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is cleared so the toolbar shows only the Up arrow and menu icons.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.grey_5);
        Tools.setSystemBarLight(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_share_save, menu);
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.grey_60));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up reopens the chapter's sloka list with a "last read" note naming this sloka and then
        // finishes, the same as onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, SlokaBhagawadgitaActivity.class);
            intent.putExtra("BAB", getIntent().getStringExtra(EXTRA_BAB));
            intent.putExtra("KETERANGAN", "Dibaca Terakhir: \tSLOKA "+getIntent().getStringExtra(EXTRA_SLOKA));
            intent.putExtra("ID", getIntent().getStringExtra(EXTRA_BABID));
            startActivity(intent);
            finish();
        } else if (item.getItemId() == R.id.action_share) {
            // The shared plain text joins chapter, sloka, mantra, translation and explanation,
            // followed by the store link.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "BHAGAWADGITA \n===================\n"+ getIntent().getStringExtra(EXTRA_BAB)+" - Sloka:"+getIntent().getStringExtra(EXTRA_SLOKA)+"\n\n" +getIntent().getStringExtra(EXTRA_MANTRA)+"\n\n" + getIntent().getStringExtra(EXTRA_TERJEMAHAN) + "\n\n" + getIntent().getStringExtra(EXTRA_PENJELASAN) +
                    "\n\n\nDownload aplikasi: https://play.google.com/store/apps/details?id=com.dratelin.bukusakuhindu");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the touch point to a character offset and selects DEFAULT_SELECTION_LEN characters from
     * it. A negative offset leaves the view unchanged. The end is kept at most length - 1: with
     * 100 characters and an offset of 97, an end of 102 becomes 99.
     */
    private void showSelectionCursors(int x, int y) {
        int off = terjemahan.getPreciseOffset(x, y);
        if (off > -1) {
            int selEnd = off + DEFAULT_SELECTION_LEN;
            // keep the selection end inside the text
            if (selEnd >= terjemahan.getText().length()) {
                selEnd = terjemahan.getText().length() - 1;
            }
            terjemahan.showSelectionControls(off, selEnd);
        }
    }

    /**
     * Paints a yellow background over each saved highlight found in the text. indexOf marks only
     * the first occurrence of each string, and a string that no longer appears is skipped. Spans
     * are exclusive at both ends, so text typed at their edges would not inherit the color.
     */
    private void highlightedText(String text){
        SpannableString spannable = new SpannableString(text);
        for(int i = 0 ; i < mHighlight.size(); i++){
            String textHightlightSimpan = mHighlight.get(i).getHighlight();
            if(text.contains(textHightlightSimpan)){
                int startHighlightIndex = text.indexOf(textHightlightSimpan);
                int lengthHighlightIndex = startHighlightIndex + textHightlightSimpan.length();
                spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#FFFFEB3B")), startHighlightIndex, lengthHighlightIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        terjemahan.setText(spannable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Like the Up action, this opens the chapter's sloka list with the "last read" note for
        // this sloka instead of returning to whatever screen came before.
        Intent intent = new Intent(this, SlokaBhagawadgitaActivity.class);
        intent.putExtra("BAB", getIntent().getStringExtra(EXTRA_BAB));
        intent.putExtra("KETERANGAN", "Dibaca Terakhir: \tSLOKA "+getIntent().getStringExtra(EXTRA_SLOKA));
        intent.putExtra("ID", getIntent().getStringExtra(EXTRA_BABID));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate. After this point the button and save handlers must
        // not run, since they write through the helper.
        bhagawadgitaHelper.close();
    }
}
