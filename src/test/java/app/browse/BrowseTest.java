/*
 * Drives the browsing screens against the DirectoryServer started by Device.start. The tests cover
 * the country list and its search filter, a country's stations with paging and state tabs, genre
 * and language station lists with failure and refresh, tapping a station into playback and the
 * players, and the sleep timer sheet. Several tests replace the AsyncTask executor through
 * ShadowPausedAsyncTask to control when and how loading runs, then wait on row counts with
 * Device.waitFor. countRequests and scrollToTheEnd work as a pair for paging: the first makes each
 * load run in full and counts it, the second makes the list ask for its next page.
 */
package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.activities.CountryStationsActivity;
import com.zensarel.fmradio.ui.activities.FullPlayerActivity;
import com.zensarel.fmradio.ui.activities.GenreStationsActivity;
import com.zensarel.fmradio.ui.activities.LanguageStationsActivity;
import com.zensarel.fmradio.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import device.Device;
import directory.DirectoryServer;
import model.Country;
import model.GenreItem;
import model.LanguageItem;
import utils.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();

    private DirectoryServer server;

    @Before
    public void start() throws Exception {
        // Keeps the server so that tests can make its next requests fail.
        server = Device.start();
    }

    /**
     * Opens a station list screen the way the app does, passing the chosen item under the
     * "station_model" extra.
     */
    static <T extends FragmentActivity> T open(Class<T> type, Serializable model) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("station_model", model);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theCountryListIsFilteredByATypedName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server's country list has four entries here, and the screen loads them before
        // filtering starts.
        Device.waitFor(() -> Device.rows(main, R.id.country_recycler_view) == 4);
        EditText search = main.findViewById(R.id.country_edit_text);
        // Types one letter and then two, as a user would, so the filter sees each change in turn.
        search.setText("F");
        search.setText("Fr");
        Device.waitFor(() -> Device.rows(main, R.id.country_recycler_view) == 1);
        assertEquals(1, Device.rows(main, R.id.country_recycler_view));
        search.setText("");
        Device.waitFor(() -> Device.rows(main, R.id.country_recycler_view) == 4);
        assertEquals(4, Device.rows(main, R.id.country_recycler_view));
        // With the filter cleared, row 1 of the four is France, and tapping it must start
        // CountryStationsActivity for FR.
        Device.tapRow(main, R.id.country_recycler_view, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CountryStationsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("FR", ((Country) started.getSerializableExtra("station_model")).getCountryCode());
    }

    @Test
    public void leavingWhileTheCountryListFailsToLoadDoesNotCrash() throws Exception {
        // Clears the saved country list so the screen has to fetch it from the server.
        ConfigStore.getInstance().saveCountries(null);
        server.failNextRequests(50);
        java.util.List<Runnable> requests = new java.util.ArrayList<>();
        // Queues each AsyncTask's work here instead of running it, so every request is still
        // waiting when the activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog);
        // The screen is fully torn down before any load has run.
        main.pause().stop().destroy();
        // The held loads now run on their own threads, fail against the server, and report back to
        // a destroyed screen. The test passes if that does not crash and the wait dialog is
        // closed.
        for (Runnable request : requests) new Thread(request).start();
        Device.waitFor(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
    }

    @Test
    public void aCountrysStationsPageOnAndFilterByState() throws Exception {
        Country us = new Country();
        us.setCountryCode("US");
        us.setCountryName("United States");
        ActivityController<CountryStationsActivity> controller = Robolectric.buildActivity(CountryStationsActivity.class,
                new Intent(app, CountryStationsActivity.class).putExtra("station_model", us)).setup();
        CountryStationsActivity screen = controller.get();
        // The first page for US has five stations.
        Device.waitFor(() -> Device.rows(screen, R.id.stations_recycler_view) == 5);
        assertEquals("United States", ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        // Counting starts after the first page, so the count below covers only the next page.
        AtomicInteger requests = countRequests();
        scrollToTheEnd(screen);
        Device.waitFor(() -> Device.rows(screen, R.id.stations_recycler_view) == 10);
        assertEquals(10, Device.rows(screen, R.id.stations_recycler_view));
        // Scrolling to the end must fetch the second page once, not once for each scroll state
        // passed through.
        assertEquals(1, requests.get());

        TabLayout tabs = screen.findViewById(R.id.country_stations_tab_layout);
        // The first tab lists popular stations, and the state tabs come from the server's US data.
        assertEquals("[Popular, California, New York, Texas]", tabNames(tabs));
        // Tab 1 is California, whose stations replace the list: four rows.
        tabs.getTabAt(1).select();
        Device.waitFor(() -> Device.rows(screen, R.id.stations_recycler_view) == 4);
        assertEquals(4, Device.rows(screen, R.id.stations_recycler_view));
        assertEquals("[Popular, California, New York, Texas]", tabNames(tabs));
        // Recreating the activity must rebuild the same tabs, neither losing the state tabs nor
        // adding a second set.
        controller.recreate();
        Device.advance(100);
        assertEquals("[Popular, California, New York, Texas]", tabNames(controller.get().findViewById(R.id.country_stations_tab_layout)));
    }

    /** Makes each AsyncTask do its work at once, on its own thread, and counts them. */
    private static AtomicInteger countRequests() {
        AtomicInteger count = new AtomicInteger();
        // Each task is started on a fresh thread and joined, so the caller does not go on until
        // the load has finished, and the count rises once per task. The override stays in force
        // for the rest of the test.
        ShadowPausedAsyncTask.overrideExecutor(work -> {
            count.incrementAndGet();
            Thread thread = new Thread(work);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // An interrupted join is rethrown unchecked, because Executor.execute cannot throw
                // checked exceptions.
                throw new RuntimeException(e);
            }
        });
        return count;
    }

    /** Scrolls the station list to its end as a fling does: dragging, settling, then idle. */
    private static void scrollToTheEnd(FragmentActivity screen) {
        RecyclerView list = screen.findViewById(R.id.stations_recycler_view);
        // A distance larger than any list here, so the list ends up at its last row.
        list.scrollBy(0, 100000);
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING, RecyclerView.SCROLL_STATE_IDLE}) {
            // setScrollState is not public, so it is called by reflection. Scroll listeners see
            // the same state changes a fling produces, which scrollBy alone does not pass through.
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, state));
        }
    }

    /**
     * Builds a string such as "[Popular, California]" from the tab texts in order, so a whole tab
     * row can be compared in one assertion.
     */
    private static String tabNames(TabLayout tabs) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        return names.toString();
    }

    @Test
    public void aGenreAndALanguageListTheirStationsAndAFailedLoadIsRefreshed() throws Exception {
        GenreItem jazz = new GenreItem();
        jazz.setGenreName("Jazz");
        // Fails the server's next four requests so that the first Jazz load ends in the refresh
        // message and shows no rows.
        server.failNextRequests(4);
        GenreStationsActivity genre = open(GenreStationsActivity.class, jazz);
        View refresh = genre.findViewById(R.id.refresh_layout_text_message);
        Device.waitFor(() -> refresh.getVisibility() == View.VISIBLE);
        assertEquals(0, Device.rows(genre, R.id.stations_recycler_view));
        // By now the failures are used up, so the reload from the refresh message fills the list
        // and hides the message.
        refresh.performClick();
        Device.waitFor(() -> Device.rows(genre, R.id.stations_recycler_view) == 5);
        assertEquals(5, Device.rows(genre, R.id.stations_recycler_view));
        assertEquals(View.GONE, refresh.getVisibility());

        LanguageItem french = new LanguageItem();
        french.setLanguageName("French");
        LanguageStationsActivity language = open(LanguageStationsActivity.class, french);
        Device.waitFor(() -> Device.rows(language, R.id.stations_recycler_view) == 5);
        assertEquals(5, Device.rows(language, R.id.stations_recycler_view));
        // A next page that fails keeps the stations already shown.
        countRequests();
        // Fails every request the next-page load can make.
        server.failNextRequests(50);
        scrollToTheEnd(language);
        Device.advance(100);
        assertEquals(View.VISIBLE, language.findViewById(R.id.stations_recycler_view).getVisibility());
        assertEquals(5, Device.rows(language, R.id.stations_recycler_view));
    }

    /** Opens the News genre's stations and taps the first row. */
    private static GenreStationsActivity tapFirstNewsStation() throws Exception {
        GenreItem news = new GenreItem();
        news.setGenreName("News");
        GenreStationsActivity screen = open(GenreStationsActivity.class, news);
        // Waits for both rows and a media connection, since a tap before the connection could not
        // reach the player.
        Device.waitFor(() -> Device.rows(screen, R.id.stations_recycler_view) > 0 && screen.isMediaConnected());
        Device.tapRow(screen, R.id.stations_recycler_view, 0);
        return screen;
    }

    @Test
    public void aTappedStationPlaysOpensTheFullPlayerAndShowsInTheMiniPlayer() throws Exception {
        GenreStationsActivity screen = tapFirstNewsStation();
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(screen);
        // The playback state may still be null right after the tap, so it is checked before its
        // state is read.
        Device.waitFor(() -> controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Pacific News", app.getCurrentOrSavedStation().getName());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        // Tapping a station also starts FullPlayerActivity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FullPlayerActivity.class.getName(), started.getComponent().getClassName());
        // Gives the mini player time to show the now-playing station's name.
        Device.advance(100);
        assertEquals("Pacific News", ((TextView) screen.findViewById(R.id.mini_player_text_station_name)).getText().toString());
        screen.findViewById(R.id.mini_player_text_station_name).performClick();
        assertEquals(FullPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptySearchPlaysThePausedStationAgainAndTheFullPlayerShowsItsGenre() throws Exception {
        GenreStationsActivity screen = tapFirstNewsStation();
        Device.waitFor(screen::isMediaPlaying);
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(screen);
        controller.getTransportControls().pause();
        Device.waitFor(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED);
        // An empty query resumes the paused station; no other station is looked up.
        controller.getTransportControls().playFromSearch("", null);
        Device.waitFor(screen::isMediaPlaying);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals("Pacific News", app.getCurrentOrSavedStation().getName());

        // Builds the full player from the intent that the earlier tap started.
        FullPlayerActivity player = Robolectric.buildActivity(FullPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Device.waitFor(player::isMediaConnected);
        // The full player's metadata line shows the station's genre, News, which it was opened
        // from.
        assertEquals("News", ((TextView) player.findViewById(R.id.full_player_metadata)).getText().toString());
    }

    @Test
    public void theSleepTimerStartsAndStops() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SleepTimerBottomSheet sheet = new SleepTimerBottomSheet();
        sheet.show(main.getSupportFragmentManager(), "timer");
        Device.advance(100);
        // Picks the 15-minute option and starts the timer.
        sheet.getDialog().findViewById(R.id.minutes_15_lyt).performClick();
        sheet.getDialog().findViewById(R.id.start_btn).performClick();
        // After two seconds of the countdown the first text reads about 0 : 14 : 58. The prefix "0
        // : 14 : 5" matches any remaining second from 50 to 59.
        Device.advance(2000);
        assertTrue(app.isSleepTimerRunning());
        assertEquals(15, app.getSleepMinutes());
        assertTrue(Device.texts(sheet.getDialog().getWindow().getDecorView()).get(0).startsWith("0 : 14 : 5"));
        // Pressing the same button again while the timer runs stops it.
        sheet.getDialog().findViewById(R.id.start_btn).performClick();
        assertFalse(app.isSleepTimerRunning());
    }
}
