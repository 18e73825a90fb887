/*
 * Draws five RatingStarView children in a row and sets a half-step rating from touch. A move only
 * previews the rating through updateRating. Lifting the finger over a star clamps the value with
 * RatingBarUtils, stores it and reports it with fromUser true. The rating is kept across instance
 * state, but restoring it does not notify the listener.
 */
package com.zensarel.fmradio.ui.ratingbar;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zensarel.fmradio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of five stars whose rating follows touch in half-star steps. A tap or a drag that ends
 * sets the rating and tells the OnRatingChangeListener.
 */
public class RatingBarView extends LinearLayout {
    private static final int NUM_STARS = 5;
    private static final float STEP = 0.5f;

    protected final List<RatingStarView> ratingStars = new ArrayList<>();
    private OnRatingChangeListener listener;
    private float rating;
    private float downX, downY;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Each star is 36dp square, which is 72 px at density 2.0.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        for (int i = 1; i <= NUM_STARS; i++) {
            RatingStarView star = new RatingStarView(context, ContextCompat.getColor(context, R.color.colorAccent));
            // The tag is the star's 1-based place, which updateRating compares with the rating.
            star.setTag(i);
            LayoutParams params = new LayoutParams(size, size);
            // These margins are raw pixels, not dp. Touches that land in the gaps fall outside
            // every star.
            params.setMargins(4, 4, 4, 4);
            addView(star, params);
            ratingStars.add(star);
        }
        updateRating(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void setRating(float value, boolean fromUser) {
        // Only this method stores the rating and calls the listener.
        rating = RatingBarUtils.clampRating(value, NUM_STARS, STEP);
        updateRating(rating);
        if (listener != null) listener.onRatingChange(this, rating, fromUser);
    }

    /** Shows rating on the stars: full ones, then a partly filled one, then empty ones. */
    protected void updateRating(float rating) {
        for (RatingStarView star : ratingStars) {
            int tag = (int) star.getTag();
            // A rating of 2.5 gives ceil 3, so stars 1 and 2 are filled, star 3 is half filled and
            // stars 4 and 5 are empty. A rating of 3.0 also gives ceil 3, and the star draws
            // itself full because the fractional part is 0. A rating of 0 leaves every star empty.
            double ceil = Math.ceil(rating);
            if (tag > ceil) {
                star.setEmpty();
            } else if (tag == ceil) {
                star.setPartialFilled(rating);
            } else {
                star.setFilled();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on down is what lets this view receive the move and up events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                RatingStarView moved = starAt(event.getX());
                // Preview only: neither the stored rating nor the listener changes until the
                // finger lifts.
                if (moved != null) updateRating(RatingBarUtils.getRatingFromTouch(moved, STEP, event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                RatingStarView star = starAt(event.getX());
                if (star != null) {
                    setRating(RatingBarUtils.getRatingFromTouch(star, STEP, event.getX()), true);
                } else if (RatingBarUtils.isTap(downX, downY, event)) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private RatingStarView starAt(float x) {
        for (RatingStarView star : ratingStars) {
            // The children's left and right are in this view's coordinates, the same coordinates
            // as the event's x.
            if (x >= star.getLeft() && x <= star.getRight()) return star;
        }
        return null;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        RatingBarSavedState state = new RatingBarSavedState(super.onSaveInstanceState());
        state.setRating(rating);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state of another type goes straight to the superclass, and the rating keeps its
        // current value.
        if (!(state instanceof RatingBarSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        RatingBarSavedState saved = (RatingBarSavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        rating = saved.getRating();
        updateRating(rating);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(RatingBarView ratingBar, float rating, boolean fromUser);
    }
}
