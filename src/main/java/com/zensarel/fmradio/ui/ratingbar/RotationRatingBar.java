/*
 * A rating bar whose updateRating empties every star above the rating's ceiling. Every other star
 * gets a runnable posted 15 ms later that fills it, or partially fills the ceiling star, and
 * rotates the star whose tag equals the rating.
 */
package com.zensarel.fmradio.ui.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zensarel.fmradio.R;

public class RotationRatingBar extends BaseRatingBar {

    public RotationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Runnable createRatingRunnable(final float rating, final RatingStarView ratingStar, final int starTag, final double ceil) {
        return new Runnable() {
            @Override
            public void run() {
                // Example, rating 2.5: the ceiling is 3, so star 3 is partly filled to 2.5 and
                // stars 1 and 2 are filled. No tag equals 2.5, so no star rotates; a rating of 3
                // would rotate star 3.
                if (starTag == ceil) {
                    ratingStar.setPartialFilled(rating);
                } else {
                    ratingStar.setFilled();
                }

                if (starTag == rating) {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation);
                    ratingStar.startAnimation(rotateAnimation);
                }
            }
        };
    }

    @Override
    protected void updateRating(float rating) {
        if (pendingRunnable != null) {
            // Removal goes by token, so every fill task from an earlier update is dropped and none
            // can land after this update's stars are set.
            handler.removeCallbacksAndMessages(token);
        }

        for (RatingStarView ratingStar : ratingStars) {
            int starTag = (int) ratingStar.getTag();
            double ceil = Math.ceil(rating);
            if (starTag > ceil) {
                ratingStar.setEmpty();
            } else {
                pendingRunnable = createRatingRunnable(rating, ratingStar, starTag, ceil);
                // Each star gets the same 15 ms delay, so they all update together shortly after
                // the empty stars are cleared.
                postRunnable(pendingRunnable, 15);
            }
        }
    }
}
