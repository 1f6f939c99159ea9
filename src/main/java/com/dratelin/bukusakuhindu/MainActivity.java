/*
 * Builds the home screen: a toolbar, a row of shortcut buttons made at runtime from
 * DataGenerator's category list, and a ViewPager of four doa fragments whose tabs take their
 * labels from TAB_TITLES. Each shortcut opens the activity at the same index in SHORTCUTS, so the
 * category list and that array must stay in the same order. TAB_TITLES is also read by
 * SearchDoaActivity to label a doa's jenis.
 */
package com.dratelin.bukusakuhindu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dratelin.bukusakuhindu.data.DataGenerator;
import com.dratelin.bukusakuhindu.fragment.FragmentTabs0;
import com.dratelin.bukusakuhindu.fragment.FragmentTabs1;
import com.dratelin.bukusakuhindu.fragment.FragmentTabs2;
import com.dratelin.bukusakuhindu.fragment.FragmentTabs3;
import com.dratelin.bukusakuhindu.model.ShopCategory;
import com.dratelin.bukusakuhindu.utils.Tools;

import java.util.List;

/**
 * Home screen: shortcuts to the other screens above the four doa tabs.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Index i is the page position here and stands for jenis code i+1 in SearchDoaActivity.
     * getCount reads this length, so a new title needs a matching case in getItem.
     */
    static final String[] TAB_TITLES = {"Doa Sehari-Hari", "Doa Sembahyang", "Puja Stawa", "Doa Pribadi"};
    // Paired by index with shop_category_icon/shop_category_title.
    private static final Class[] SHORTCUTS = {BhagawadgitaActivity.class, PlayerMusicSongList.class, FavoritActivity.class, EditDoaActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        Tools.setSystemBarColor(this);

        initShortcut();

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // With this behaviour only the page on screen reaches RESUMED; the other fragments the
        // adapter keeps stop at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 3, and any position past it, falls to FragmentTabs3.
                switch (position) {
                    case 0: return FragmentTabs0.newInstance();
                    case 1: return FragmentTabs1.newInstance();
                    case 2: return FragmentTabs2.newInstance();
                    default: return FragmentTabs3.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    private void initShortcut() {
        LinearLayout lyt_shortcut = (LinearLayout) findViewById(R.id.lyt_shortcut);
        List<ShopCategory> items = DataGenerator.getShoppingCategory(this);
        // The loop runs over the category list but indexes SHORTCUTS, so the list must hold at
        // most SHORTCUTS.length items. For items 0..3, the i-th label and icon open SHORTCUTS[i].
        for (int i = 0; i < items.size(); i++) {
            // Copied to a final local so the anonymous listener captures this row's own target.
            final Class screen = SHORTCUTS[i];
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setText(items.get(i).title);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, items.get(i).imageDrw, null, null);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, screen);
                    // Only the edit screen is given the status extra, here "tambah"; the other
                    // targets get an intent with no extras.
                    if (screen == EditDoaActivity.class) {
                        intent.putExtra(EditDoaActivity.EXTRA_STATUS_DATA, "tambah");
                    }
                    startActivity(intent);
                }
            });
            // Width 0 with weight 1 splits the row equally, so four shortcuts take a quarter of
            // the width each.
            lyt_shortcut.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
