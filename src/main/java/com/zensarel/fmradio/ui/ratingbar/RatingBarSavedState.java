/*
 * Carries the rating bar's rating through view state save and restore. writeToParcel writes the
 * superclass state and then the float, and the parcel constructor reads them back in the same
 * order, so the two must stay in step.
 */
package com.zensarel.fmradio.ui.ratingbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class RatingBarSavedState extends View.BaseSavedState {
    private float rating;


    private RatingBarSavedState(Parcel in) {
        super(in);
        rating = in.readFloat();
    }

    /**
     * Wraps the parent view's saved state; rating stays 0 until setRating is called.
     */
    RatingBarSavedState(Parcelable superState) {
        super(superState);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(rating);
    }

    /**
     * The static CREATOR is what Parcelable requires to rebuild instances from a parcel.
     */
    public static final Creator<RatingBarSavedState> CREATOR = new Creator<RatingBarSavedState>() {
        public RatingBarSavedState createFromParcel(Parcel in) {
            return new RatingBarSavedState(in);
        }

        public RatingBarSavedState[] newArray(int size) {
            return new RatingBarSavedState[size];
        }
    };
}
