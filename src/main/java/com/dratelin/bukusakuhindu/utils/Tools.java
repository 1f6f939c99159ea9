/*
 * Static helpers with no shared state: they colour an activity's status bar, tint each menu item
 * icon, and scroll a NestedScrollView to a child view once layout has run.
 */
package com.dratelin.bukusakuhindu.utils;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.dratelin.bukusakuhindu.R;

public class Tools {

    public static void setSystemBarColor(Activity act) {
        setSystemBarColor(act, R.color.colorPrimaryDark);
    }

    public static void setSystemBarColor(Activity act, int color) {
        // The int is a colour resource id that is resolved through the activity's resources, not a
        // packed ARGB value.
        act.getWindow().setStatusBarColor(act.getResources().getColor(color));
    }

    /**
     * Dark status bar icons, for screens whose bar is set to a light colour.
     */
    public static void setSystemBarLight(Activity act) {
        View view = act.getWindow().getDecorView();
        // ORs the flag into the current bits so system UI flags set earlier stay in force.
        view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void changeMenuIconColor(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable == null) continue;
            // mutate() gives this icon its own drawable state, so the filter does not tint other
            // drawables loaded from the same resource.
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void nestedScrollTo(final NestedScrollView nested, final View targetView) {
        // Posting waits until after the pending layout pass, when targetView's bottom is known.
        // Scrolling directly from onCreate could read 0.
        nested.post(new Runnable() {
            @Override
            public void run() {
                nested.scrollTo(0, targetView.getBottom());
            }
        });
    }
}
