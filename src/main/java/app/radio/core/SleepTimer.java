/*
 * Counts down toward a stop. On each tick it reports the remaining time as formatted text to an
 * optional listener. When time runs out, it broadcasts a stop action limited to this app's package
 * and then notifies the listener.
 */
package app.radio.core;

import android.content.Intent;
import android.os.CountDownTimer;

import com.zensarel.fmradio.app.AppApplication;

public class SleepTimer extends CountDownTimer {

    public interface TimerListener {
        void onComplete();
        void onTimeUpdate(String time);
    }

    private TimerListener listener;
    /**
     * Set by the first tick and cleared in onFinish, so it reads false before any tick has
     * arrived.
     */
    private boolean running = false;

    public SleepTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    private void sendStopBroadcast() {
        // setPackage limits delivery to receivers in the application's own package.
        Intent intent = new Intent("com.zensarel.radiofm.ACTION_STOP");
        intent.setPackage(AppApplication.getInstance().getPackageName());
        AppApplication.getInstance().sendBroadcast(intent);
    }

    public boolean isRunning() {
        return running;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        running = false;
        sendStopBroadcast();
        if (listener != null) listener.onComplete();
    }

    /**
     * Pads minutes and seconds to two digits but not hours, and drops leftover milliseconds. For
     * example, 3725000 ms gives 1 h with 125000 left, then 2 min with 5000 left, then 5 s, shown
     * as "1 : 02 : 05".
     */
    @Override
    public void onTick(long millisUntilFinished) {
        running = true;
        long hours = millisUntilFinished / 3600000;
        long remaining = millisUntilFinished % 3600000;
        long minutes = remaining / 60000;
        remaining = remaining % 60000;
        long seconds = remaining / 1000;

        String minStr = Long.toString(minutes);
        if (minStr.length() == 1) minStr = "0" + minStr;

        String secStr = Long.toString(seconds);
        if (secStr.length() == 1) secStr = "0" + secStr;

        if (listener != null) {
            listener.onTimeUpdate(hours + " : " + minStr + " : " + secStr);
        }
    }
}
