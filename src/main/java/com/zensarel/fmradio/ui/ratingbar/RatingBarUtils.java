/*
 * Static helpers for the rating bar: converting a touch position into a stepped rating, clamping
 * and snapping ratings, and telling taps apart from drags.
 */
package com.zensarel.fmradio.ui.ratingbar;

import android.view.MotionEvent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RatingBarUtils {

    static float getRatingFromTouch(RatingStarView ratingStar, float halfStep, float touchX) {
        final DecimalFormat decimalFormat = getDecimalFormat();
        // Worked example: a star tagged 3 with left 200, width 100 and a touch at 270, with
        // halfStep 0.5, gives percent 0.7. Then 0.7/0.5 = 1.4 rounds to 1, so percentNearStep is
        // 0.5 and the rating is 3 - 0.5 = 2.5.
        float percent = Float.parseFloat(decimalFormat.format((touchX - ratingStar.getLeft()) / ratingStar.getWidth()));
        float percentNearStep = Math.round(percent / halfStep) * halfStep;
        float rating = (int) ratingStar.getTag() - (1 - percentNearStep);
        return Float.parseFloat(decimalFormat.format(rating));
    }

    private static DecimalFormat decimalFormat;

    /**
     * Created once and shared. English symbols with a '.' separator keep Float.parseFloat working
     * on devices whose locale uses a comma, and "#.##" rounds to two decimals.
     */
    static DecimalFormat getDecimalFormat() {
        if (decimalFormat == null) {
            DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
            dfs.setDecimalSeparator('.');
            decimalFormat = new DecimalFormat("#.##", dfs);
        }
        return decimalFormat;
    }

    static float clampRating(float rating, int maxRating, float halfStep) {
        rating = rating < 0 ? 0 : rating;
        rating = rating > maxRating ? maxRating : rating;
        // Example with halfStep 0.5 and rating 2.3: 2.3 % 0.5 is 0.3, so 2.3/0.5 = 4.6 rounds to 5
        // and the result is 2.5.
        rating = rating % halfStep == 0 ? rating : Math.round(rating / halfStep) * halfStep;
        return rating;
    }

    static boolean isTap(float touchDownX, float touchDownY, MotionEvent event) {
        // A tap must end within 200 ms of the down event and move no more than 5 px on either
        // axis.
        if (event.getEventTime() - event.getDownTime() > 200) {
            return false;
        } else {
            float x = Math.abs(touchDownX - event.getX());
            float y = Math.abs(touchDownY - event.getY());
            return !(x > 5) && !(y > 5);
        }
    }
}
