/*
 * Tests the playback service through a MediaControllerCompat taken from SearchStationActivity once
 * its media browser has connected. The tests set the current station on AppApplication, press
 * transport controls and wait for the published playback state, covering play, pause and stop, the
 * error codes for no network and for a broken stream, recording of the recent station and browsing
 * by another client, and the sleep timer. state() returns -1 until a playback state exists, so
 * every wait can poll it from the very first moment.
 */
package com.zensarel.fmradio.media.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Process;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.Results;

import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.activities.SearchStationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import device.Device;
import device.Stations;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
    private MediaControllerCompat controller;

    @Before
    public void connect() throws Exception {
        Device.start();
        // The activity is there only for its media connection; the controller it holds drives
        // every test.
        SearchStationActivity activity = Robolectric.buildActivity(SearchStationActivity.class).setup().get();
        Device.waitFor(activity::isMediaConnected);
        controller = MediaControllerCompat.getMediaController(activity);
    }

    private int state() {
        return controller.getPlaybackState() == null ? -1 : controller.getPlaybackState().getState();
    }

    @Test
    public void aStationPlaysThenPausesAndStops() throws Exception {
        app.setCurrentStation(Stations.station("102", "Bay Jazz"));
        controller.getTransportControls().play();
        Device.waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, app.getPlaybackState());
        // A non-zero audio session id shows that a player was really created for the stream.
        assertTrue(app.audioSessionId != 0);
        controller.getTransportControls().pause();
        Device.waitFor(() -> state() == PlaybackStateCompat.STATE_PAUSED);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        controller.getTransportControls().play();
        Device.waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        controller.getTransportControls().stop();
        Device.waitFor(() -> state() == PlaybackStateCompat.STATE_STOPPED);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());
    }

    @Test
    public void noNetworkAndABrokenStreamArePublishedAsErrorCodes() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Keeps the real network info so it can be restored for the second half of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.setCurrentStation(Stations.station("103", "Pacific News"));
        controller.getTransportControls().play();
        Device.waitFor(() -> state() == PlaybackStateCompat.STATE_ERROR);
        // With no active network, play publishes STATE_ERROR with error code 1231.
        assertEquals(1231, controller.getPlaybackState().getErrorCode());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Breaks the stream URL for station 104, so playing it fails after the network is back,
        // with code 1232.
        Device.breakStream("http://127.0.0.1:8088/stream/104.wav");
        app.setCurrentStation(Stations.station("104", "Hollywood Hits"));
        controller.getTransportControls().play();
        Device.waitFor(() -> controller.getPlaybackState().getErrorCode() == 1232);
        assertEquals(PlaybackStateCompat.STATE_ERROR, state());
        assertEquals(1232, app.getPlaybackErrorCode());
    }

    @Test
    public void aPlayedStationIsRecordedAndServedToABrowserClient() throws Exception {
        app.setCurrentStation(Stations.station("105", "Empire Rock"));
        controller.getTransportControls().play();
        Device.waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        // data.FavoriteStore, not the database one used elsewhere, holds recently played stations.
        // reload re-reads its storage so that the play above is seen.
        data.FavoriteStore recents = new data.FavoriteStore(app);
        recents.reload();
        // The station just played is first in the list.
        assertEquals("105", recents.getAll().get(0).getId());

        MusicService service = Device.service.get();
        // A root is asked for as another client package, and the service must answer with its root
        // id.
        MediaBrowserServiceCompat.BrowserRoot root = service.onGetRoot("com.google.android.projection.gearhead", Process.myUid(), null);
        assertEquals("__ROOT__", root.getRootId());
        List<List<MediaBrowserCompat.MediaItem>> sent = new ArrayList<>();
        // Results.into adds each result sent for the request to the list, so one entry appears
        // once the children are sent.
        service.onLoadChildren(root.getRootId(), Results.into(sent));
        Device.waitFor(() -> !sent.isEmpty());
        MediaBrowserCompat.MediaItem item = sent.get(0).get(0);
        assertEquals("105", item.getMediaId());
        assertTrue(item.isPlayable());

        List<List<MediaBrowserCompat.MediaItem>> other = new ArrayList<>();
        // An unknown parent id gets exactly one result, and that result is null.
        service.onLoadChildren("__OTHER__", Results.into(other));
        assertEquals(1, other.size());
        assertNull(other.get(0));
    }

    @Test
    public void theSleepTimerStopsPlayback() throws Exception {
        app.setCurrentStation(Stations.station("106", "Big Apple Classical"));
        controller.getTransportControls().play();
        Device.waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        // A one-minute timer, then 61 seconds on the clock, so it has certainly run out.
        app.startSleepTimer(1, null);
        Device.advance(61000);
        Device.waitFor(() -> state() != PlaybackStateCompat.STATE_PLAYING);
        // The timer pauses playback instead of stopping it.
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
    }
}
