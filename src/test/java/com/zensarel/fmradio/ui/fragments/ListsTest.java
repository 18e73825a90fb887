/*
 * Exercises the station lists: favorites toggled from a genre list, the favorites page rebuilt by
 * detach and attach, recommended rows, search with its empty view and progress dialog, and recents
 * with delete-all. Each test builds activities after Device.start and reads list sizes with
 * Device.rows, which is the adapter's item count or 0 with no adapter. Rows are tapped with
 * Device.tapRow, which lays the list out at 480 by 2000 first so the view holder exists. State
 * moves between screens through AppApplication, the PlayQueue singleton, and a MainActivity that
 * stays alive beside other activities.
 */
package com.zensarel.fmradio.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.activities.FullPlayerActivity;
import com.zensarel.fmradio.ui.activities.GenreStationsActivity;
import com.zensarel.fmradio.ui.activities.MainActivity;
import com.zensarel.fmradio.ui.activities.SearchStationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import device.Device;
import model.GenreItem;
import playback.PlayQueue;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Device.start();
    }

    @Test
    public void aFavoriteHeartedInAStationListAppearsInFavoritesAndGoes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Lets the page switch and its fragment settle before the genre list is opened.
        Device.advance(500);
        // A GenreItem with only its name set is enough to open the genre list through the
        // station_model extra.
        GenreItem rock = new GenreItem();
        rock.setGenreName("Rock");
        GenreStationsActivity list = Robolectric.buildActivity(GenreStationsActivity.class,
                new android.content.Intent(app, GenreStationsActivity.class).putExtra("station_model", rock)).setup().get();
        Device.waitFor(() -> Device.rows(list, R.id.stations_recycler_view) > 0);
        // Besides tapping, tapRow lays the list out, so the findViewHolderForAdapterPosition(0)
        // below returns a holder rather than null.
        Device.tapRow(list, R.id.stations_recycler_view, 0);
        androidx.recyclerview.widget.RecyclerView stations = list.findViewById(R.id.stations_recycler_view);
        stations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_heart).performClick();
        Device.advance(500);
        // A heart tapped in the genre list must show up in the separate MainActivity's favorites
        // list and hide its default empty layout.
        assertEquals(1, Device.rows(main, R.id.favorite_recycler_view));
        assertEquals(View.GONE, main.findViewById(R.id.favorite_default_ll).getVisibility());
        // A second tap on the same heart removes the favorite, leaving zero rows.
        stations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_heart).performClick();
        Device.advance(500);
        assertEquals(0, Device.rows(main, R.id.favorite_recycler_view));
    }

    @Test
    public void aFavoriteIsListedOnceAfterTheFavoritesPageIsRebuilt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragments made by a ViewPager's FragmentPagerAdapter carry the tag
        // android:switcher:<pager id>:<position>; position 1 is the favorites page.
        Fragment favorites = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        // commitNow runs each transaction at once, so the detach has finished before the attach
        // starts.
        main.getSupportFragmentManager().beginTransaction().detach(favorites).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(favorites).commitNow();
        app.addFavorite(device.Stations.station("113", "Berlin Beats"));
        Device.advance(500);
        assertEquals(1, Device.rows(main, R.id.favorite_recycler_view));
    }

    @Test
    public void aRecommendedStationPlaysWhenTapped() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both ten rows and a connected browser, so the tap lands when playback can
        // start.
        Device.waitFor(() -> Device.rows(main, R.id.recommended_recycler_view) == 10 && main.isMediaConnected());
        assertEquals(10, Device.rows(main, R.id.recommended_recycler_view));
        // Row 2 is expected to be the third recommended station, to start playing it and to open
        // FullPlayerActivity.
        Device.tapRow(main, R.id.recommended_recycler_view, 2);
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(main);
        // The null check is needed because the session's controller returns no playback state
        // until the session has set one.
        Device.waitFor(() -> controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Pacific News", app.getCurrentOrSavedStation().getName());
        assertEquals(FullPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchListsMatchesAndShowsTheEmptyViewOtherwise() throws Exception {
        SearchStationActivity search = Robolectric.buildActivity(SearchStationActivity.class).setup().get();
        View empty = search.findViewById(R.id.refresh_layout_text_message);
        EditText box = search.findViewById(R.id.toolbar_search_edt);
        // Searching with an empty box is expected to leave the empty view visible.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Device.advance(200);
        assertEquals(View.VISIBLE, empty.getVisibility());
        box.setText("JAZZ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Uppercase JAZZ is expected to find four stations and hide the empty view.
        Device.waitFor(() -> Device.rows(search, R.id.search_stations_recycler_view) == 4);
        assertEquals(4, Device.rows(search, R.id.search_stations_recycler_view));
        assertEquals(View.GONE, empty.getVisibility());
        // A query with no matches must bring the empty view back, so it also switches back from
        // GONE.
        box.setText("polka");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Device.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void leavingWhileASearchRunsStopsItAndClosesItsDialog() throws Exception {
        // The controller is kept instead of the activity so the test can drive pause, stop and
        // destroy later.
        ActivityController<SearchStationActivity> screen = Robolectric.buildActivity(SearchStationActivity.class).setup();
        EditText box = screen.get().findViewById(R.id.toolbar_search_edt);
        box.setText("jazz");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Read right after the search action, with no looper idling, while the search is still
        // running.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        // Dismissal must happen during teardown itself, as it is checked before any idling;
        // advance(500) then runs any delayed work still pending after destroy.
        screen.pause().stop().destroy();
        assertFalse(wait.isShowing());
        Device.advance(500);
    }

    @Test
    public void aPlayedStationIsListedInRecentsUntilDeleteAll() throws Exception {
        SearchStationActivity host = Robolectric.buildActivity(SearchStationActivity.class).setup().get();
        Device.waitFor(host::isMediaConnected);
        app.setCurrentStation(device.Stations.station("110", "Texas News Talk"));
        MediaControllerCompat.getMediaController(host).getTransportControls().play();
        // Polls the app's own playback state rather than the activity's.
        Device.waitFor(() -> app.getPlaybackState() == PlaybackStateCompat.STATE_PLAYING);
        FullPlayerActivity player = Robolectric.buildActivity(FullPlayerActivity.class).setup().get();
        // A FullPlayerActivity built after playback is expected to list exactly that one station
        // in its recents.
        Device.waitFor(() -> Device.rows(player, R.id.recent_recycler_view) == 1);
        // Device.texts collects the visible, non-empty TextView texts under the list.
        assertTrue(Device.texts(player.findViewById(R.id.recent_recycler_view)).contains("Texas News Talk"));
        // tapRow lays the recents list out, and its tap on row 0 comes before the delete.
        Device.tapRow(player, R.id.recent_recycler_view, 0);
        player.findViewById(R.id.toolbar_delete_recent_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms; advance(200) lets the cleared list reach the adapter.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.advance(200);
        assertEquals(0, Device.rows(player, R.id.recent_recycler_view));
        // The station that plays keeps its queue.
        assertEquals(1, PlayQueue.getInstance().getStations().size());
    }
}
