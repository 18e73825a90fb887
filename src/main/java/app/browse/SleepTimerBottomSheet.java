/*
 * A bottom sheet for choosing a sleep timer of 5, 10, 15, 30, 45 or 60 minutes, starting or
 * stopping it, and showing the remaining time. The timer itself lives in AppApplication
 * (isSleepTimerRunning, getSleepMinutes, startSleepTimer, stopSleepTimer). The sheet registers as
 * its listener in onStart, clears that in onStop, and in between receives onTimeUpdate ticks and
 * onComplete. selectedMinutes carries the choice from a row tap to the Start button, and row taps
 * are ignored while a timer runs. The Start button toggles: it stops a running timer, or starts
 * one when a duration is chosen.
 */
package app.browse;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import app.radio.core.AnalyticsLogger;
import app.radio.core.SleepTimer;

public class SleepTimerBottomSheet extends BottomSheetDialogFragment
        implements View.OnClickListener, SleepTimer.TimerListener {

    private TextView sleepTimeText;
    private RelativeLayout minutes5Layout, minutes10Layout, minutes15Layout,
            minutes30Layout, minutes45Layout, minutes60Layout;
    private ImageView minutes5Icon, minutes10Icon, minutes15Icon,
            minutes30Icon, minutes45Icon, minutes60Icon;
    private Button cancelButton, startButton;
    private AdView adView;

    /**
     * 0 means nothing is chosen; a row tap sets it to that row's minutes, onStart restores it from
     * a running timer, and stop or completion resets it to 0.
     */
    private int selectedMinutes = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Looked up in the show listener, once the dialog content is in place;
                // design_bottom_sheet is the Material library's id for the sheet container.
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                // With collapsed skipped and the state set to expanded, the sheet opens at full
                // height, and dragging it down hides it instead of stopping at the collapsed
                // height.
                behavior.setSkipCollapsed(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_sleep_timer_bottom_sheet, container, false);

        adView = v.findViewById(R.id.adView);

        sleepTimeText = v.findViewById(R.id.id_sleep_time_text);
        minutes5Layout = v.findViewById(R.id.minutes_5_lyt);
        minutes10Layout = v.findViewById(R.id.minutes_10_lyt);
        minutes15Layout = v.findViewById(R.id.minutes_15_lyt);
        minutes30Layout = v.findViewById(R.id.minutes_30_lyt);
        minutes45Layout = v.findViewById(R.id.minutes_45_lyt);
        minutes60Layout = v.findViewById(R.id.minutes_60_lyt);

        minutes5Icon = v.findViewById(R.id.minutes_5_iv);
        minutes10Icon = v.findViewById(R.id.minutes_10_iv);
        minutes15Icon = v.findViewById(R.id.minutes_15_iv);
        minutes30Icon = v.findViewById(R.id.minutes_30_iv);
        minutes45Icon = v.findViewById(R.id.minutes_45_iv);
        minutes60Icon = v.findViewById(R.id.minutes_60_iv);

        cancelButton = v.findViewById(R.id.cancel_btn);
        startButton = v.findViewById(R.id.start_btn);

        // All six option rows, the 15 minute row's icon and both buttons go to onClick, which
        // dispatches on the view id.
        minutes5Layout.setOnClickListener(this);
        minutes10Layout.setOnClickListener(this);
        minutes15Layout.setOnClickListener(this);
        minutes30Layout.setOnClickListener(this);
        minutes45Layout.setOnClickListener(this);
        minutes60Layout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        minutes15Icon.setOnClickListener(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with clearing the listener in onStop, so ticks reach the sheet only while it is
        // started.
        AppApplication.getInstance().setSleepTimerListener(this);
        // If a timer is already running, for example when the sheet is reopened, show Stop and
        // restore the enlarged text, check mark and selected minutes instead of resetting.
        if (!(AppApplication.getInstance().isSleepTimerRunning())) {
            // With no timer running, the sheet opens with nothing chosen, so Start does nothing
            // until a row is tapped.
            selectedMinutes = 0;
        } else {
            selectedMinutes = AppApplication.getInstance().getSleepMinutes();
            startButton.setText(R.string.stop_text);
            animateTextSize(30, 40);
        }
    }

    /**
     * Grows sleepTimeText from start to end (scaled pixels, as TextView.setTextSize(float) takes)
     * over 600 ms. It then checks the row that matches the application's current sleep minutes
     * without clearing the other icons, so callers rely on the others already being blank. Any
     * exception is printed and ignored.
     */
    private void animateTextSize(float start, float end) {


        try {
            ValueAnimator animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    sleepTimeText.setTextSize(value);
                }
            });
            animator.start();

            // Reads the minutes from the application, not selectedMinutes; for example, a running
            // 45 minute timer puts the check on minutes45Icon.
            if (AppApplication.getInstance().getSleepMinutes() == 15) {
                minutes15Icon.setImageResource(R.drawable.ic_check_sleep_timer);
            } else if (AppApplication.getInstance().getSleepMinutes() == 30) {
                minutes30Icon.setImageResource(R.drawable.ic_check_sleep_timer);
            } else if (AppApplication.getInstance().getSleepMinutes() == 45) {
                minutes45Icon.setImageResource(R.drawable.ic_check_sleep_timer);
            } else if (AppApplication.getInstance().getSleepMinutes() == 60) {
                minutes60Icon.setImageResource(R.drawable.ic_check_sleep_timer);
            } else if (AppApplication.getInstance().getSleepMinutes() == 10) {
                minutes10Icon.setImageResource(R.drawable.ic_check_sleep_timer);
            } else if (AppApplication.getInstance().getSleepMinutes() == 5) {
                minutes5Icon.setImageResource(R.drawable.ic_check_sleep_timer);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeUpdate(String timeLeft) {
        // TextUtils.isEmpty is true for null or "", so such ticks leave the last shown time in
        // place.
        if (!TextUtils.isEmpty(timeLeft))
            sleepTimeText.setText(timeLeft);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Each minute row acts only when no timer runs: it checks its own icon, blanks the
            // other five, stores the minutes and previews them as MM:00, so tapping the 30 row
            // gives selectedMinutes 30 and "30:00".
            case R.id.minutes_5_lyt: {
                if (!(AppApplication.getInstance().isSleepTimerRunning())) {
                    minutes5Icon.setImageResource(R.drawable.ic_check_sleep_timer);
                    minutes10Icon.setImageResource(0);
                    minutes15Icon.setImageResource(0);
                    minutes30Icon.setImageResource(0);
                    minutes45Icon.setImageResource(0);
                    minutes60Icon.setImageResource(0);
                    selectedMinutes = 5;
                    sleepTimeText.setText("05:00");

                }
                break;
            }
            case R.id.minutes_10_lyt: {
                if (!(AppApplication.getInstance().isSleepTimerRunning())) {
                    minutes10Icon.setImageResource(R.drawable.ic_check_sleep_timer);
                    minutes5Icon.setImageResource(0);
                    minutes15Icon.setImageResource(0);
                    minutes30Icon.setImageResource(0);
                    minutes45Icon.setImageResource(0);
                    minutes60Icon.setImageResource(0);
                    selectedMinutes = 10;
                    sleepTimeText.setText("10:00");

                }
                break;
            }
            // The 15 minute icon also has this listener, so tapping the icon itself counts the
            // same as tapping its row.
            case R.id.minutes_15_iv:
            case R.id.minutes_15_lyt: {
                if (!(AppApplication.getInstance().isSleepTimerRunning())) {
                    minutes15Icon.setImageResource(R.drawable.ic_check_sleep_timer);
                    minutes5Icon.setImageResource(0);
                    minutes10Icon.setImageResource(0);
                    minutes30Icon.setImageResource(0);
                    minutes45Icon.setImageResource(0);
                    minutes60Icon.setImageResource(0);
                    selectedMinutes = 15;
                    sleepTimeText.setText("15:00");

                }
                break;
            }
            case R.id.minutes_30_lyt: {
                if (!(AppApplication.getInstance().isSleepTimerRunning())) {
                    minutes30Icon.setImageResource(R.drawable.ic_check_sleep_timer);
                    minutes5Icon.setImageResource(0);
                    minutes10Icon.setImageResource(0);
                    minutes15Icon.setImageResource(0);
                    minutes45Icon.setImageResource(0);
                    minutes60Icon.setImageResource(0);
                    selectedMinutes = 30;
                    sleepTimeText.setText("30:00");

                }
                break;
            }
            case R.id.minutes_45_lyt: {
                if (!(AppApplication.getInstance().isSleepTimerRunning())) {
                    minutes45Icon.setImageResource(R.drawable.ic_check_sleep_timer);
                    minutes5Icon.setImageResource(0);
                    minutes10Icon.setImageResource(0);
                    minutes15Icon.setImageResource(0);
                    minutes30Icon.setImageResource(0);
                    minutes60Icon.setImageResource(0);
                    selectedMinutes = 45;
                    sleepTimeText.setText("45:00");

                }
                break;
            }
            case R.id.minutes_60_lyt: {
                if (!(AppApplication.getInstance().isSleepTimerRunning())) {
                    minutes60Icon.setImageResource(R.drawable.ic_check_sleep_timer);
                    minutes5Icon.setImageResource(0);
                    minutes10Icon.setImageResource(0);
                    minutes15Icon.setImageResource(0);
                    minutes30Icon.setImageResource(0);
                    minutes45Icon.setImageResource(0);
                    selectedMinutes = 60;
                    sleepTimeText.setText("60:00");

                }
                break;
            }
            // Cancel only closes the sheet and leaves any running timer alone; a failure to
            // dismiss is printed.
            case R.id.cancel_btn: {
                try {
                    this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.start_btn: {

                // Stop branch: it ends the application's timer, sets the label back to Start and
                // shows "00:00".
                if (AppApplication.getInstance().isSleepTimerRunning()) {
                    AppApplication.getInstance().stopSleepTimer();
                    startButton.setText(getString(R.string.start));
                    sleepTimeText.setText("00:00");

                    // Only the icon matching selectedMinutes is blanked, which after onStart is
                    // the running timer's minutes; with 45 only minutes45Icon is cleared.
                    if (selectedMinutes == 15) minutes15Icon.setImageResource(0);
                    else if (selectedMinutes == 30) minutes30Icon.setImageResource(0);
                    else if (selectedMinutes == 45) minutes45Icon.setImageResource(0);
                    else if (selectedMinutes == 60) minutes60Icon.setImageResource(0);
                    else if (selectedMinutes == 10) minutes10Icon.setImageResource(0);
                    else if (selectedMinutes == 5) minutes5Icon.setImageResource(0);

                    selectedMinutes = 0;
                } else if (selectedMinutes > 0) {
                    animateTextSize(30, 40);
                    // Passes this sheet as the listener, so ticks arrive through onTimeUpdate and
                    // the end through onComplete.
                    AppApplication.getInstance().startSleepTimer(selectedMinutes, this);
                    startButton.setText(getString(R.string.stop_text));
                    // The chosen minutes are logged as text, for example "30".
                    AnalyticsLogger.
                            getInstance().
                            logTimer(String.valueOf(this.selectedMinutes));
                }

            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the listener so the application stops calling into this sheet's views after it
        // stops.
        AppApplication.getInstance().setSleepTimerListener(null);
    }

    @Override
    public void onComplete() {
        try {
            AppApplication.getInstance().stopSleepTimer();
            startButton.setText(getString(R.string.start));
            sleepTimeText.setText("00:00");

            if (selectedMinutes == 15) minutes15Icon.setImageResource(0);
            else if (selectedMinutes == 30) minutes30Icon.setImageResource(0);
            else if (selectedMinutes == 45) minutes45Icon.setImageResource(0);
            else if (selectedMinutes == 60) minutes60Icon.setImageResource(0);
            else if (selectedMinutes == 10) minutes10Icon.setImageResource(0);
            else if (selectedMinutes == 5) minutes5Icon.setImageResource(0);
            selectedMinutes = 0;
            // Dismiss has its own try, so a failure here comes after the UI reset has already
            // completed.
            try {
                this.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
