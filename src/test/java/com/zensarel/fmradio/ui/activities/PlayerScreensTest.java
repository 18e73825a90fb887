/*
 * Drives the full player, the mini player and their dialogs under Robolectric, against the
 * MusicService and directory server that Device.start sets up before every test. Most tests set
 * the app's current station and build an activity through its whole lifecycle. They then wait for
 * the media browser to connect and start playback through the controller or a button. Last they
 * check views, the play queue, audio volume, toasts, dialogs or started intents. Device.waitFor
 * keeps idling the main looper until its condition holds, so later assertions see the state left
 * by the asynchronous playback callbacks, while Device.advance only runs work delayed up to a
 * given time.
 */
package com.zensarel.fmradio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.ratingbar.RotationRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import device.Device;
import device.Stations;
import playback.PlayQueue;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    /**
     * The Robolectric application, cast so the tests can read and set the current station,
     * favorites, ad counter and playback flag directly.
     */
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Runs before each test so every test gets a started directory server, a MusicService
        // bound for the media browser, and a media player that plays each stream unless
        // breakStream marked it.
        Device.start();
    }

    /**
     * Makes the given station current, builds a FullPlayerActivity and returns only once the
     * controller reports playing; play is sent only after isMediaConnected holds, so callers
     * always start from a connected, playing player.
     */
    private FullPlayerActivity playerPlaying(String id, String name) throws Exception {
        app.setCurrentStation(Stations.station(id, name));
        FullPlayerActivity player = Robolectric.buildActivity(FullPlayerActivity.class).setup().get();
        Device.waitFor(player::isMediaConnected);
        MediaControllerCompat.getMediaController(player).getTransportControls().play();
        Device.waitFor(player::isMediaPlaying);
        return player;
    }

    @Test
    public void previousAndNextWalkTheQueueDownToTheFirstStation() throws Exception {
        // Three stations with position 1 on the middle one, matching the station the player then
        // starts with, so previous has one step to take and next has two.
        PlayQueue.getInstance().setQueue(new ArrayList<>(Arrays.asList(
                Stations.station("101", "Golden Gate FM"), Stations.station("102", "Bay Jazz"), Stations.station("103", "Pacific News"))));
        PlayQueue.getInstance().setPosition(1);
        FullPlayerActivity player = playerPlaying("102", "Bay Jazz");
        assertEquals("Bay Jazz", ((TextView) player.findViewById(R.id.full_player_station_name)).getText().toString());
        player.findViewById(R.id.full_player_previous_button).performClick();
        // Waits for both the first station's id and playback running again, so the index and name
        // assertions below see the finished switch.
        Device.waitFor(() -> "101".equals(app.getCurrentOrSavedStation().getId()) && player.isMediaPlaying());
        assertEquals(0, PlayQueue.getInstance().getCurrentIndex());
        assertEquals("Golden Gate FM", ((TextView) player.findViewById(R.id.full_player_station_name)).getText().toString());
        // At index 0 of a three-station queue the previous button is expected to be disabled.
        assertFalse(player.findViewById(R.id.full_player_previous_button).isEnabled());
        // Two clicks move from index 0 to 2; only the final station id is waited on, so the middle
        // station is never checked.
        player.findViewById(R.id.full_player_next_button).performClick();
        player.findViewById(R.id.full_player_next_button).performClick();
        Device.waitFor(() -> "103".equals(app.getCurrentOrSavedStation().getId()));
        assertEquals(2, PlayQueue.getInstance().getCurrentIndex());
        // Index 2 is the last of three, so next is expected to be disabled.
        assertFalse(player.findViewById(R.id.full_player_next_button).isEnabled());
        Device.waitFor(player::isMediaPlaying);
        assertEquals("Pacific News", ((TextView) player.findViewById(R.id.full_player_station_name)).getText().toString());
    }

    @Test
    public void theEqualizerShowsASliderPerBandThatSetsItsLevel() throws Exception {
        FullPlayerActivity player = playerPlaying("104", "Hollywood Hits");
        // advance(100) lets the equalizer panel be added and laid out before its band views are
        // read.
        player.findViewById(R.id.toolbar_equalizer_button).performClick();
        Device.advance(100);
        ViewGroup bands = (ViewGroup) ((ViewGroup) player.findViewById(R.id.eqFrame)).getChildAt(0);
        // Reads the fragment's private equalizer field by reflection, so the UI can be compared
        // with the audio effect's own band count and levels.
        Equalizer equalizer = ReflectionHelpers.getField(player.getSupportFragmentManager().findFragmentById(R.id.eqFrame), "equalizer");
        // Two children per band are expected; child 3 is then treated as band 1's slider, so band
        // b is taken to own children 2b and 2b+1 with the slider second.
        assertEquals(2 * equalizer.getNumberOfBands(), bands.getChildCount());
        ((SeekBar) bands.getChildAt(3)).setProgress(2000);
        // Progress 2000 is expected to give band 1 a level of 500, while band 0 stays at 0,
        // showing a slider changes only its own band.
        assertEquals(500, equalizer.getBandLevel((short) 1));
        assertEquals(0, equalizer.getBandLevel((short) 0));
    }

    @Test
    public void unmutingWithNoSavedLevelRestoresHalfAndShowsTheSoundIcon() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 0 makes the player open muted, so the button starts with the volume-off icon.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        app.setCurrentStation(Stations.station("105", "Empire Rock"));
        FullPlayerActivity player = Robolectric.buildActivity(FullPlayerActivity.class).setup().get();
        ImageView button = player.findViewById(R.id.full_player_volume_button);
        // getCreatedFromResId tells which drawable resource the button is currently showing.
        assertEquals(R.drawable.ic_volume_off_white_24dp, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        // With no saved level, unmuting sets half the maximum by integer division, e.g. a maximum
        // of 15 would give 7.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume_high_white_24dp, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theMiniPlayerFollowsPlayAndStopAndSetsTheFavorite() throws Exception {
        app.setCurrentStation(Stations.station("107", "Hudson Pop"));
        SearchStationActivity host = Robolectric.buildActivity(SearchStationActivity.class).setup().get();
        Device.waitFor(host::isMediaConnected);
        // The play button is clicked only after the browser connects; its selected state is
        // expected to mirror playing.
        host.findViewById(R.id.mini_player_button_play_state).performClick();
        Device.waitFor(host::isMediaPlaying);
        assertTrue(host.findViewById(R.id.mini_player_button_play_state).isSelected());
        assertEquals("Hudson Pop", ((TextView) host.findViewById(R.id.mini_player_text_station_name)).getText().toString());
        host.findViewById(R.id.mini_player_button_play_state).performClick();
        // Stopping is asynchronous too, so the wait on not playing comes before the deselected
        // check.
        Device.waitFor(() -> !host.isMediaPlaying());
        assertFalse(host.findViewById(R.id.mini_player_button_play_state).isSelected());
        // The favorite click is checked with no wait: the app's flag and the button's selected
        // state are expected right after it.
        host.findViewById(R.id.mini_player_button_favorite).performClick();
        assertTrue(app.isCurrentFavorite());
        assertTrue(host.findViewById(R.id.mini_player_button_favorite).isSelected());
    }

    @Test
    public void theRatingDialogOpensTheStoreFromThreeStarsAndThanksBelow() throws Exception {
        // A saved favorite and an ad counter of 0 are set before playback so that the latest
        // dialog after playerPlaying is expected to hold the rating bar.
        app.addFavorite(Stations.station("108", "Lone Star Country"));
        app.setAdCounter(0);
        playerPlaying("109", "Austin Jazz");
        RotationRatingBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.id_rate_now_rating_bar);
        // Two stars, below three, is expected to end in the thank-you toast; advance(500) runs
        // work delayed up to half a second before the toast is read.
        Device.tapStar(bar, 2);
        Device.advance(500);
        assertEquals("Thank you for taking the time to provide a rating", ShadowToast.getTextOfLatestToast());

        // A second player is fed STATE_PLAYING directly through onPlaybackStateChanged instead of
        // real playback; playbackStopped is cleared and the rating state reset to 0 first so the
        // dialog is expected again.
        FullPlayerActivity second = Robolectric.buildActivity(FullPlayerActivity.class).setup().get();
        app.playbackStopped = false;
        prefs.AppPreferences.saveRatingState(app, 0);
        second.onPlaybackStateChanged(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1).build());
        bar = ShadowDialog.getLatestDialog().findViewById(R.id.id_rate_now_rating_bar);
        Device.tapStar(bar, 4);
        Device.advance(500);
        // Four stars is expected to start the store activity for the app's package and save rate
        // state 1.
        assertEquals("market://details?id=com.zensarel.fmradio", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(1, prefs.AppPreferences.getRateState(app));
    }

    @Test
    public void aStationThatCantBeLoadedClosesThePleaseWaitDialog() throws Exception {
        // An id the test expects not to load, passed in the id extra.
        Intent shortcut = new Intent(app, FullPlayerActivity.class).putExtra("id", "999");
        Robolectric.buildActivity(FullPlayerActivity.class, shortcut).setup();
        // After 1.1 s of delayed work the latest dialog is expected to be a ProgressDialog; the
        // wait then runs until the failed load has dismissed it.
        Device.advance(1100);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof android.app.ProgressDialog);
        Device.waitFor(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
    }

    @Test
    public void aStreamThatFailsShowsNotAvailable() throws Exception {
        // Registers an IOException for this URL with ShadowMediaPlayer, so preparing station 112's
        // stream fails.
        Device.breakStream("http://127.0.0.1:8088/stream/112.wav");
        app.setCurrentStation(Stations.station("112", "Paris Jazz"));
        FullPlayerActivity player = Robolectric.buildActivity(FullPlayerActivity.class).setup().get();
        Device.waitFor(player::isMediaConnected);
        player.findViewById(R.id.full_player_play_stop_button).performClick();
        TextView text = player.findViewById(R.id.full_player_metadata);
        String notAvailable = app.getString(R.string.notification_not_available);
        // contentEquals compares the view's CharSequence directly, whatever type getText returns.
        Device.waitFor(() -> notAvailable.contentEquals(text.getText()));
        assertEquals(notAvailable, text.getText().toString());
    }
}
