/*
 * ScrollView that lets several OnScrollChangedListener objects subscribe directly to its own
 * scrolling. Every constructor calls init(), which creates the listener list, and onScrollChanged
 * notifies each listener in turn.
 */
package com.dratelin.bukusakuhindu.hightlight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import java.util.ArrayList;

public class JScrollView extends ScrollView {
    /**
     * Duplicates are allowed: a listener added twice is called twice per scroll, and each remove
     * drops one occurrence.
     */
    private ArrayList<ViewTreeObserver.OnScrollChangedListener> mOnScrollChangedListeners;

    public JScrollView(Context context) {
        super(context);
        init();
    }

    public JScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public JScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Capacity 2 is only a starting size; the list grows as more listeners are added.
        mOnScrollChangedListeners = new ArrayList<ViewTreeObserver.OnScrollChangedListener>(2);
    }

    public void addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener listener) {
        mOnScrollChangedListeners.add(listener);
    }

    public void removeOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener listener) {
        mOnScrollChangedListeners.remove(listener);
    }

    /**
     * Tells every kept listener, in the order they were added, after the view has scrolled.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ViewTreeObserver.OnScrollChangedListener listener : mOnScrollChangedListeners) {
            listener.onScrollChanged();
        }
    }

}
