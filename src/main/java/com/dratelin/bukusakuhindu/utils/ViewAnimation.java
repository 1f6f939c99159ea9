/*
 * Shows and hides views with 200 ms animations. expand and collapse drive the layout height
 * through animateHeight, which rewrites the height on each frame and leaves end handling to the
 * listener the caller passes in. Both put WRAP_CONTENT back at the end, so the view's later size
 * follows its content. initShowOut, showIn and showOut slide a view by its own height along Y
 * while fading it, and rotateFab turns a toggle button between two angles.
 */
package com.dratelin.bukusakuhindu.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewAnimation {

    /**
     * Called once after an expand animation ends; expand accepts null to skip it.
     */
    public interface AnimListener {
        void onFinish();
    }

    /**
     * Grows the view from 0 to its measured height, then lets it wrap its content again.
     */
    public static void expand(final View v, final AnimListener animListener) {
        // Measures at the parent's exact width with unbounded height, so getMeasuredHeight gives
        // the full wrapped height. The parent must already be laid out, or the width used is 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Setting height 0 before making the view VISIBLE keeps it from showing at full size
        // before the first frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        animateHeight(v, 0, v.getMeasuredHeight(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
                if (animListener != null) animListener.onFinish();
            }
        });
    }

    public static void collapse(final View v) {
        // Starts from the last measured height. The end listener hides the view and resets its
        // height, so a later expand measures it afresh.
        animateHeight(v, v.getMeasuredHeight(), 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
    }

    private static void animateHeight(final View v, int from, int to, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the interpolated height and requests layout. From 0 to 300,
                // for example, the values climb to 300 over the 200 ms.
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        animator.addListener(listener);
        animator.setDuration(200);
        animator.start();
    }

    public static void initShowOut(final View v) {
        v.setVisibility(View.GONE);
        // Puts the view one height below its place and fully transparent, the same pose showIn
        // starts from. A view not yet laid out has height 0, so then only the fade has an effect.
        v.setTranslationY(v.getHeight());
        v.setAlpha(0f);
    }

    public static void showIn(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        v.setTranslationY(v.getHeight());
        // setListener(null) clears a listener that a prior showOut left on this view's property
        // animator; otherwise that listener would hide the view when this slide-in ends.
        v.animate().setDuration(200).translationY(0).alpha(1f).setListener(null).start();
    }

    public static void showOut(final View v) {
        v.animate().setDuration(200).translationY(v.getHeight()).alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Turns the button to 135 degrees when rotate is true, back to 0 otherwise, and returns rotate.
     */
    public static boolean rotateFab(final View v, boolean rotate) {
        // The property animator starts on the next frame even without start(). Callers can store
        // the returned flag as the button's new state.
        v.animate().setDuration(200).rotation(rotate ? 135f : 0f);
        return rotate;
    }
}
