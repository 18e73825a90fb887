/*
 * Shows the seven days of the week as round toggles in a horizontal RecyclerView and reports each
 * change to a WeekdayListener. setListener builds the day items from startDay, gives each a
 * DayDrawable icon and sets the IconGridAdapter, so setStartDay has to be called before it. Taps
 * come from click listeners that are added as child views attach, and toggle() changes a day only
 * while both editable and repeatEnabled are on. DayDrawable reads the selection and the colour
 * fields each time it draws, so refresh() is all a change needs to show.
 */
package app.alarm;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The seven days of the week as a row of toggles on a RecyclerView, built with IconGridAdapter.
 * Each day's GridItem has the Calendar.DAY_OF_WEEK number as its day.
 */
public class WeekdayBar {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar.SUNDAY is 1 and Calendar.SATURDAY
     * is 7.
     */
    private static final String[] NAMES = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    private final Activity host;
    private final RecyclerView recyclerView;
    private final ArrayList<GridItem> days = new ArrayList<>();
    private WeekdayListener listener;
    private int startDay = Calendar.SUNDAY;
    private boolean multipleSelection = true;
    private boolean editable;
    /** Off until the host's Repeat box, which starts unchecked, turns it on. */
    private boolean repeatEnabled = false;
    /**
     * Resolved colour values, not resource ids. They stay 0 until their setters run.
     */
    private int selectedColor, selectedTextColor, unselectedColor, unselectedTextColor;

    public WeekdayBar(Activity host, int viewId) {
        this.host = host;
        this.recyclerView = host.findViewById(viewId);
        recyclerView.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        // Views are recycled, so each attached child gets a click listener and loses it on detach.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // getChildAdapterPosition can return -1 for a view with no adapter position.
                // toggle() rejects that.
                view.setOnClickListener(v -> toggle(recyclerView.getChildAdapterPosition(v)));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public WeekdayBar setStartDay(int startDay) {
        this.startDay = startDay;
        return this;
    }

    public WeekdayBar setSelectionMode(int selectionMode) {
        return this;
    }

    public WeekdayBar setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
        return this;
    }

    public WeekdayBar setSelectedColor(int colorRes) {
        selectedColor = ContextCompat.getColor(host, colorRes);
        return this;
    }

    public WeekdayBar setSelectedTextColor(int colorRes) {
        selectedTextColor = ContextCompat.getColor(host, colorRes);
        return this;
    }

    public WeekdayBar setUnselectedColor(int colorRes) {
        unselectedColor = ContextCompat.getColor(host, colorRes);
        return this;
    }

    public WeekdayBar setUnselectedTextColor(int colorRes) {
        unselectedTextColor = ContextCompat.getColor(host, colorRes);
        return this;
    }

    /** Builds the days, shows them and tells listener they are loaded. */
    public WeekdayBar setListener(WeekdayListener listener) {
        this.listener = listener;
        days.clear();
        for (int i = 0; i < 7; i++) {
            // Turns the loop index into a DAY_OF_WEEK value starting at startDay and wrapping past
            // Saturday. For startDay MONDAY (2), i=0 gives (1+0)%7+1 = 2 and i=6 gives (1+6)%7+1 =
            // 1, which is Sunday.
            int day = (startDay - 1 + i) % 7 + 1;
            days.add(new GridItem.Builder().setKey(day).setId(day).setTitle(NAMES[day - 1]).build());
        }
        // The icons are made after the list is complete. Each one keeps its GridItem so it can
        // read the selection at draw time.
        for (GridItem item : days) item.setIcon(new DayDrawable(item));
        float density = host.getResources().getDisplayMetrics().density;
        // 36dp in pixels, used for both width and height. At density 2.0 this is 72 px, and the
        // 2dp spacing passed next is 4 px.
        int size = (int) (36 * density);
        recyclerView.setAdapter(new IconGridAdapter(0, 0, days, true, size, size, (int) (2 * density), Gravity.CENTER, 0));
        // Called without a null check, so a null listener throws a NullPointerException here.
        listener.onWeekdaysLoaded(startDay, days);
        return this;
    }

    /** Whether a tap toggles a day. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Days are chosen only while repeat is on; turning it off clears them. */
    public void setRepeatEnabled(boolean repeatEnabled) {
        this.repeatEnabled = repeatEnabled;
        // Clearing the days here does not call onWeekdayToggled, so the listener is not told about
        // the cleared days.
        if (!repeatEnabled) {
            for (GridItem item : days) item.setSelected(false);
            refresh();
        }
    }

    public ArrayList<GridItem> getDays() {
        return days;
    }

    private void toggle(int position) {
        // Taps are ignored while not editable, while repeat is off, or when the position is
        // outside the seven days.
        if (!editable || !repeatEnabled || position < 0 || position >= days.size()) return;
        GridItem item = days.get(position);
        // In single selection, tapping an unselected day first clears every day, so at most one
        // stays on. Tapping the selected day only turns it off, which leaves none.
        if (!multipleSelection && !item.isSelected()) {
            for (GridItem other : days) other.setSelected(false);
        }
        item.toggleSelected();
        refresh();
        if (listener != null) listener.onWeekdayToggled(item.getDay(), item);
    }

    /** Redraws the days after a change of selection. */
    private void refresh() {
        // Rebinds every day so each DayDrawable draws again with its current selection.
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** A disc with the day's name, in the selected or unselected colours. */
    private class DayDrawable extends Drawable {
        private final GridItem item;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DayDrawable(GridItem item) {
            this.item = item;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            float cx = getBounds().exactCenterX(), cy = getBounds().exactCenterY();
            paint.setColor(item.isSelected() ? selectedColor : unselectedColor);
            // The disc's radius is half the shorter side, so it fits bounds that are not square.
            canvas.drawCircle(cx, cy, Math.min(getBounds().width(), getBounds().height()) / 2f, paint);
            paint.setColor(item.isSelected() ? selectedTextColor : unselectedTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // At a 72 px height the text is 28.8 px.
            paint.setTextSize(getBounds().height() / 2.5f);
            // Centres the text vertically, since ascent is negative. With ascent -20 and descent 5
            // the baseline is cy + 7.5.
            canvas.drawText(item.getName(), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // The disc leaves the corners of its bounds transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }

    public interface WeekdayListener {
        void onWeekdaysLoaded(int firstDayOfWeek, ArrayList<GridItem> items);

        void onWeekdayToggled(int day, GridItem item);
    }
}
