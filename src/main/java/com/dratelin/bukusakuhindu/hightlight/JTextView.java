package com.dratelin.bukusakuhindu.hightlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * TextView that lets the user select a passage. The selection is painted with a background span
 * of its own, so other spans in the text are left alone, and each end has a handle that can be
 * dragged. The handles sit in the window's content frame, above the text.
 */
public class JTextView extends TextView {
    private final SelectionModifier mSelectionModifier = new SelectionModifier();
    private BackgroundColorSpan mSelectionSpan;
    private Handle mStartHandle, mEndHandle;
    private JScrollView mScrollParent;

    // Handles are placed in window coordinates, so they must move whenever the text scrolls.
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            mStartHandle.place();
            mEndHandle.place();
        }
    };

    public JTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStartHandle = new Handle(getContext(), true);
        mEndHandle = new Handle(getContext(), false);
    }

    /**
     * Every text is kept as a Spannable, whatever type it is set with, so the selection span can
     * be added to it. Spans already in the text are copied along.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, BufferType.SPANNABLE);
    }

    public void setDefaultSelectionColor(int color) {
        mSelectionSpan = new BackgroundColorSpan(color);
    }

    public SelectionModifier getSelectionModifier() {
        return mSelectionModifier;
    }

    /**
     * The character under the point (in this view's coordinates), or -1 when the point lies in
     * the padding, below the last line, or left or right of its line's visible characters.
     */
    public int getPreciseOffset(int x, int y) {
        Layout layout = getLayout();
        float lx = x - getTotalPaddingLeft() + getScrollX();
        int ly = y - getTotalPaddingTop() + getScrollY();
        if (layout == null || ly < 0 || ly >= layout.getHeight()) {
            return -1;
        }
        int line = layout.getLineForVertical(ly);
        if (lx < layout.getLineLeft(line) || lx >= layout.getLineRight(line)) {
            return -1;
        }
        // The nearest character boundary may lie right of the point: the character is then the one before it.
        int offset = layout.getOffsetForHorizontal(line, lx);
        return layout.getPrimaryHorizontal(offset) > lx ? offset - 1 : offset;
    }

    /**
     * Selects start..end (end exclusive), paints it and shows a handle at each end.
     */
    public void showSelectionControls(int start, int end) {
        mStartHandle.reveal();
        mEndHandle.reveal();
        mSelectionModifier.select(start, end);
    }

    /**
     * Hides the handles and removes the selection paint.
     */
    public void hideCursor() {
        mStartHandle.conceal();
        mEndHandle.conceal();
        ((Spannable) getText()).removeSpan(mSelectionSpan);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof JScrollView) {
                mScrollParent = (JScrollView) p;
                mScrollParent.addOnScrollChangedListener(mScrollListener);
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mScrollParent != null) {
            mScrollParent.removeOnScrollChangedListener(mScrollListener);
            mScrollParent = null;
        }
    }

    /**
     * The ends of the current selection. They cross when a handle is dragged past the other one.
     */
    public class SelectionModifier {
        private int mStart, mEnd;

        public int getStart() {
            return mStart;
        }

        public int getEnd() {
            return mEnd;
        }

        private void select(int start, int end) {
            mStart = start;
            mEnd = end;
            ((Spannable) getText()).setSpan(mSelectionSpan, Math.min(start, end), Math.max(start, end), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStartHandle.place();
            mEndHandle.place();
        }
    }

    /**
     * A round knob hanging below one end of the selection. Dragging it moves that end to the
     * character boundary nearest the point it marks.
     */
    private class Handle extends View implements Concealable {
        private final boolean mIsStart;
        private final int mSize;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // From the finger to the point the handle marks (its end's boundary, mid-line), in pixels
        private float mDx, mDy;

        Handle(Context context, boolean isStart) {
            super(context);
            mIsStart = isStart;
            mSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        }

        private int offset() {
            return mIsStart ? mSelectionModifier.mStart : mSelectionModifier.mEnd;
        }

        @Override
        public boolean isDisplaying() {
            return getParent() != null;
        }

        @Override
        public void reveal() {
            if (!isDisplaying()) {
                ViewGroup frame = (ViewGroup) JTextView.this.getRootView().findViewById(android.R.id.content);
                frame.addView(this, new FrameLayout.LayoutParams(mSize, mSize));
            }
        }

        @Override
        public void conceal() {
            if (isDisplaying()) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

        /**
         * Puts the handle's top centre at the bottom of its end's line, on the end's boundary.
         */
        void place() {
            if (!isDisplaying()) {
                return;
            }
            Layout layout = JTextView.this.getLayout();
            int[] text = new int[2], frame = new int[2];
            JTextView.this.getLocationInWindow(text);
            ((View) getParent()).getLocationInWindow(frame);
            int line = layout.getLineForOffset(offset());
            setX(text[0] - frame[0] + textLeft() + layout.getPrimaryHorizontal(offset()) - mSize / 2f);
            setY(text[1] - frame[1] + textTop() + layout.getLineBottom(line));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPaint.setColor(mSelectionSpan.getBackgroundColor() | 0xFF000000);
            canvas.drawCircle(mSize / 2f, mSize / 2f, mSize / 2f, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Layout layout = JTextView.this.getLayout();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                int line = layout.getLineForOffset(offset());
                mDx = textLeft() + layout.getPrimaryHorizontal(offset()) - event.getRawX();
                mDy = textTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f - event.getRawY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                int line = layout.getLineForVertical((int) (event.getRawY() + mDy - textTop()));
                int offset = layout.getOffsetForHorizontal(line, event.getRawX() + mDx - textLeft());
                if (mIsStart) {
                    mSelectionModifier.select(offset, mSelectionModifier.mEnd);
                } else {
                    mSelectionModifier.select(mSelectionModifier.mStart, offset);
                }
            }
            return true;
        }
    }

    // Where the text layout's origin lies in this view's coordinates
    private int textLeft() {
        return getTotalPaddingLeft() - getScrollX();
    }

    private int textTop() {
        return getTotalPaddingTop() - getScrollY();
    }
}
