/*
 * Gives the rating bar a per-instance token and a Handler so subclasses can post delayed runnables
 * tagged with the token, then cancel all of them at once with removeCallbacksAndMessages(token).
 */
package com.zensarel.fmradio.ui.ratingbar;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;

import java.util.UUID;

public class BaseRatingBar extends RatingBarView {

    protected String token;

    protected Handler handler;

    protected BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A random token per instance means cancelling one bar's tasks leaves other bars' tasks
        // alone.
        token = UUID.randomUUID().toString();
        initHandler();
    }

    private void initHandler() {
        handler = new Handler();
    }

    protected void postRunnable(Runnable runnable, long delayInMillis) {
        if (handler == null) {
            handler = new Handler();
        }
        // postAtTime expects an uptime-clock instant, so the delay is added to uptimeMillis.
        long timeInMillis = SystemClock.uptimeMillis() + delayInMillis;
        handler.postAtTime(runnable, token, timeInMillis);
    }

    protected Runnable pendingRunnable;
}
