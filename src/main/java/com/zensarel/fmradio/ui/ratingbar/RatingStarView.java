package com.zensarel.fmradio.ui.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** One star of a RatingBarView, drawn as a disc that fills from the left. */
public class RatingStarView extends View {
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fill;

    public RatingStarView(Context context, int filledColor) {
        super(context);
        emptyPaint.setColor(0xFFBDBDBD);
        filledPaint.setColor(filledColor);
    }

    /** Fills the part of the star that rating has past its whole number; 2.5 fills half. */
    public void setPartialFilled(float rating) {
        float part = rating - (float) Math.floor(rating);
        fill = part == 0 ? 1f : part;
        invalidate();
    }

    public void setFilled() {
        fill = 1f;
        invalidate();
    }

    public void setEmpty() {
        fill = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, emptyPaint);
        canvas.save();
        canvas.clipRect(0, 0, getWidth() * fill, getHeight());
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, filledPaint);
        canvas.restore();
    }
}
