/*
 * Shows the radio stations of one genre in a RecyclerView and loads them from the server page by
 * page. onCreate builds the shared stations list and an adapter on it, and starts loadStations for
 * page 1 when a network is there. onCreateView finds the views, and onActivityCreated wires the
 * adapter, the tap listeners and a scroll listener that raises currentPage and calls
 * loadMoreStations at the bottom of the list. Both loaders turn the JSON reply into Station
 * objects, store them in ConfigStore and push them to the adapter, while stationLoader holds the
 * running request. Row taps start playback through PlayQueue, and heart taps toggle favorites.
 */
package com.zensarel.fmradio.ui.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.activities.FullPlayerActivity;
import com.zensarel.fmradio.ui.activities.GenreStationsActivity;
import com.zensarel.fmradio.ui.activities.MainActivity;
import com.zensarel.fmradio.ui.activities.SearchStationActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.radio.list.StationHistoryAdapter;

import base.BaseActivity2;

import app.browse.SleepTimerBottomSheet;

import model.Station;

import playback.PlayQueue;

import remote.GenreStationsTask;

import utils.ConfigStore;
import util.NetworkUtils;

/**
 * Takes heart and row taps from the adapter, and clicks on the refresh panel, the only view given
 * this listener in onCreateView.
 */
public class GenreStationsFragment extends Fragment implements
        StationHistoryAdapter.HistoryFavoriteListener,
        StationHistoryAdapter.HistoryClickListener,
        View.OnClickListener{



    /**
     * Positions from the adapter callbacks are looked up here and the whole list goes to
     * PlayQueue, so it must hold the rows the adapter shows. loadStations swaps in a new list and
     * loadMoreStations appends to it.
     */
    private List<Object> stations;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private StationHistoryAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout refreshLayout;
    private LinearLayout loadMoreLayout;
    /**
     * Starts at 1. The scroll listener raises it before each loadMoreStations, and a server reply
     * then overwrites it with its "curentpage" value.
     */
    private int currentPage = 1;
    /**
     * The latest request from either loader. The scroll listener reads its status, and the back
     * key in the progress dialog and onDestroy stop it.
     */
    private GenreStationsTask stationLoader;
    /**
     * Only loadStations uses this dialog. The load-more path shows loadMoreLayout instead.
     */
    private ProgressDialog progressDialog;
    private ImageView emptyMessageIcon;
    private TextView emptyMessageText;

    // Listener to sort a list of media items according to their title in ascending order.
    private static Comparator<Object> nameAscendingComparator = new Comparator<Object>() {
        @Override
        public int compare(Object object1, Object object2) {
            if (object1 instanceof Station && object2 instanceof Station) {

                Station first = (Station) object1;
                Station second = (Station) object2;

                // Names are upper-cased first, so case is ignored: "jazz fm" against "Blues"
                // compares "JAZZ FM" with "BLUES", gives a positive value, and Blues sorts first.
                return first.getName().toUpperCase().compareTo(second.getName().toUpperCase());
            }
            return 1;
        }
    };

    // Listener to sort a list of media items according to their country in descending order.
    private static Comparator<Object> countryComparator = new Comparator<Object>() {
        @Override
        public int compare(Object object1, Object object2) {
            try {
                if (object1 instanceof Station && object2 instanceof Station) {
                    Station first = (Station) object1;
                    Station second = (Station) object2;

                    // Comparing second with first flips the order. Any exception thrown while
                    // comparing, for example by a null country name, is printed, and the pair then
                    // gets 1.
                    return second.getCountryName().toUpperCase().compareTo(first.getCountryName().toUpperCase());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 1;
        }
    };

    // Listener to sort a list of media items according to their title in descending order.
    private static Comparator<Object> nameDescendingComparator = new Comparator<Object>() {
        @Override
        public int compare(Object object1, Object object2) {
            if (object1 instanceof Station && object2 instanceof Station) {

                Station first = (Station) object1;
                Station second = (Station) object2;

                // The operands are swapped against the ascending comparator, so "Jazz" now sorts
                // before "Blues".
                return second.getName().toUpperCase().compareTo(first.getName().toUpperCase());
            }
            return 1;
        }
    };


    /**
     * Fetches page currentPage for the host's genre and replaces the whole list with it. The host
     * must be a GenreStationsActivity with a genre, or the cast or the call throws.
     */
    private void loadStations() {

        String genreName = ((GenreStationsActivity) getActivity()).getGenre().getName();

        //will call api to get list of all stations
        stationLoader = new GenreStationsTask(genreName, currentPage, new GenreStationsTask.Callback() {
            @Override
            public void onStart() {
                // getActivity and getString need an attached fragment, so a task that starts after
                // detach shows no dialog.
                if (isAdded()) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.please_wait));
                    // Back stops the running request. Returning false leaves the key unconsumed,
                    // so the dialog's own back handling still runs.
                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                            try {
                                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                    if (stationLoader != null) {
                                        stationLoader.stopRequest();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });
                    // Taps outside cannot close the dialog, so it closes only on back or when a
                    // callback dismisses it.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }

            @Override
            public void deliverResult(String result) {
                try {
                    // Dismissal is guarded by isShowing, and any error raised while the window
                    // goes away is printed rather than thrown.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Handle the result in the fragment
                if (result != null && result.length() != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        int success = jsonObject.getInt("success");
                        // The page is taken from the reply before success is checked, so even a
                        // reply with success other than 1 sets it. A missing key throws
                        // JSONException, which is caught below and leaves the views as they were.
                        currentPage = jsonObject.getInt("curentpage");
                        if (success == 1) {
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // An empty data array changes nothing, so earlier rows and the
                                // current visibility of the list stay.
                                if (jsonArray.length() > 0) {
                                    // A new list replaces the field, and setItems hands it to the
                                    // adapter, so later taps index into these rows.
                                    stations = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        Station station = new Station();
                                        // Any row that lacks one of these keys throws
                                        // JSONException, so neither ConfigStore nor the adapter
                                        // gets that reply.
                                        station.setId(object.getString("st_id"));
                                        station.setName(object.getString("name"));
                                        station.setImage(object.getString("image"));
                                        station.setGenre(object.getString("genre"));
                                        station.setRegion(object.getString("region"));
                                        station.setLink(object.getString("st_link"));
                                        station.setCountryName(object.getString("country_name"));
                                        stations.add(station);
                                    }

                                    // Save stations to our configuration
                                    ConfigStore.getInstance().saveStations(stations);
                                    if (adapter != null) {
                                        adapter.setItems(stations);
                                    }
                                    // The list is shown and the refresh panel hidden. This undoes
                                    // the offline state that onCreateView may have set.
                                    recyclerView.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // When online, an empty reply gets the refresh icon and the no_data text. When
                    // offline, the panel shows with whatever its layout holds.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyMessageIcon.setImageResource(R.drawable.ic_refresh);
                        emptyMessageText.setText(getString(R.string.no_data));
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Cancel and failure only close the dialog, and the list and panels stay as they were.
            @Override
            public void notifyCancelled() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyFailed() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Start playback immediately after the item is selected.
     */
    private void playStation(Station station, int position) {

        // The whole body runs inside a try, and any exception is printed, so a failed tap does
        // nothing visible.
        try {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                AppApplication.getInstance().getAdCounter();
                // Playback starts only when the host reports a connected media session. Otherwise
                // the tap is dropped without a message.
                boolean readyToShow = ((BaseActivity2) getActivity()).isMediaConnected();
                if (readyToShow) {
                    AppApplication.getInstance().setCurrentStation(station);

                    // The queue gets the full list and the tapped index, so next and previous in
                    // the player walk the same rows, starting at this station.
                    PlayQueue.getInstance().setQueue(stations);
                    PlayQueue.getInstance().setPosition(position);

                    // The play location is the host name plus the station id, for example
                    // "GenreStationsActivity/42".
                    AppApplication.getInstance().getAnalyticsLogger().logPlayLocation("GenreStationsActivity/" + station.getId());
                    // Playback is started through the host's media controller before the full
                    // player screen opens.
                    MediaControllerCompat.getMediaController(getActivity()).getTransportControls().play();

                    Intent launchPlayer = new Intent(getActivity(), FullPlayerActivity.class);

                    startActivity(launchPlayer);

                    String unitId = "ca-app-pub-0000000000000000/0000000000";
                    AppApplication.getInstance().maybeShowInterstitial(getActivity(), unitId);
                }
            } else {
                // Offline taps show only a short toast and change no state.
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches currentPage for the host's genre and appends those rows to the shown list. It has
     * the same host requirement as loadStations, and the scroll listener has already raised the
     * page.
     */
    private void loadMoreStations() {

        String genreName = ((GenreStationsActivity) getActivity()).getGenre().getName();
        //will call api to get list of all stations
        stationLoader = new GenreStationsTask(genreName, currentPage, new GenreStationsTask.Callback() {
            @Override
            public void onStart() {
                if (isAdded()) {
                    // An inline row shows while the page loads, so unlike the first load the list
                    // stays usable.
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void deliverResult(String result) {
                // The inline row is hidden first, whatever the reply holds.
                loadMoreLayout.setVisibility(View.GONE);
                // Handle the result in the fragment
                if (result != null && result.length() != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        int success = jsonObject.getInt("success");
                        if (success == 1) {
                            // Unlike loadStations, the page is read only when success is 1.
                            currentPage = jsonObject.getInt("curentpage");
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    List<Object> moreStations = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        Station station = new Station();
                                        station.setId(object.getString("st_id"));
                                        station.setName(object.getString("name"));
                                        station.setImage(object.getString("image"));
                                        station.setGenre(object.getString("genre"));
                                        station.setRegion(object.getString("region"));
                                        station.setLink(object.getString("st_link"));
                                        station.setCountryName(object.getString("country_name"));
                                        moreStations.add(station);
                                    }
                                    //save these stations to our configuration
                                    ConfigStore.getInstance().appendStations(moreStations);
                                    // The same list object grows, for example 20 rows from page 1
                                    // plus 20 from page 2 give 40, and setItems passes it to the
                                    // adapter again.
                                    stations.addAll(moreStations);
                                    if (adapter != null) {
                                        adapter.setItems(stations);
                                    }

                                    recyclerView.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (stations.isEmpty()) {
                    // Stations already shown stay when a later page comes back empty.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        // This runs only when no station has been loaded at all, and it mirrors
                        // the empty-reply handling in loadStations.
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyMessageIcon.setImageResource(R.drawable.ic_refresh);
                        emptyMessageText.setText(getString(R.string.no_data));
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void notifyCancelled() {
                // Cancel and failure only hide the inline row, and currentPage keeps the value the
                // scroll listener gave it.
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void notifyFailed() {
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The refresh panel loads the first page again, when a network is there.
        if (isAdded() && NetworkUtils.isNetworkAvailable(getActivity())) {
            // Going back to page 1 makes loadStations replace the list from the start rather than
            // append to it.
            currentPage = 1;
            loadStations();
        }
    }


    @Override
    public void onFavoriteClick(View view, int position) {
        // Taps with no position, past the end of the list or on rows that are not Stations are
        // dropped.
        if (position == RecyclerView.NO_POSITION || stations.size() <= position || !(stations.get(position) instanceof Station)) {
            return;
        }
        // Earlier checks ensure the row exists and is a Station.
        Station station = (Station) stations.get(position);
        if (station != null) {
            try {
                // Each tap flips the favorite state through AppApplication, and any error there is
                // printed.
                if (AppApplication.getInstance().isFavorite(station)) {
                    AppApplication.getInstance().removeFavorite(station);
                } else {
                    AppApplication.getInstance().addFavorite(station);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every row is redrawn so its heart shows the new state. This runs even when the
            // toggle threw.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The same guard as in onFavoriteClick drops taps with no position, past the end of the
        // list or on rows that are not Stations.
        if (position == RecyclerView.NO_POSITION || stations.size() <= position || !(stations.get(position) instanceof Station)) {
            return;
        }

        Station station = (Station) stations.get(position);
        if (station != null) {
            // The position goes on so the play queue starts at the tapped row.
            playStation(station, position);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host cast and the view setup run only while the fragment is attached.
        if (isAdded()) {
            ((GenreStationsActivity) getActivity()).setupToolbar(toolbar);

            // Configures the adapter and sets it to the RecyclerView.
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Both adapter callbacks point back to this fragment, so taps reach onItemClick and
            // onFavoriteClick.
            adapter.setFavoriteListener(GenreStationsFragment.this);
            adapter.setClickListener(GenreStationsFragment.this);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Loads the next page once the list cannot scroll further down.
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // canScrollVertically(1) is false once the list is at its bottom. This runs on
                    // every scroll state change; while stationLoader's request still runs, a change
                    // is ignored, so one page is asked for at a time.
                    if (!recyclerView.canScrollVertically(1)
                            && (stationLoader == null || stationLoader.getStatus() == AsyncTask.Status.FINISHED)) {
                        // The page is raised before the genre check, so with no genre the page
                        // still moves while no request is made. After page 1, for example,
                        // reaching the bottom asks for page 2.
                        currentPage++;
                        if (((GenreStationsActivity) getActivity()).getGenre() != null) {
                            loadMoreStations();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A retained instance keeps stations, adapter and stationLoader across configuration
            // changes. onCreate does not run again then, so the first page is not fetched a second
            // time.
            setRetainInstance(true);
            setHasOptionsMenu(true);
            stations = new ArrayList<>();
            // The adapter starts on the same list object that loadMoreStations later appends to.
            adapter = new StationHistoryAdapter(stations);

            // The first load needs a network and a genre on the host. Offline, the list stays
            // empty and onCreateView shows the refresh panel.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (((GenreStationsActivity) getActivity()).getGenre() != null) {
                    loadStations();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during setup, such as a host that is not a GenreStationsActivity,
            // sends the user to MainActivity and finishes the host.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            androidx.core.app.ActivityCompat.finishAfterTransition(getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The items of this menu are handled in onOptionsItemSelected.
        inflater.inflate(R.menu.stations_fragment_menu, menu);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initializes the View.
        android.view.View root = inflater.inflate(R.layout.fragment_stations, container, false);
        toolbar = root.findViewById(R.id.toolbar);
        recyclerView = root.findViewById(R.id.stations_recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout_text_message);
        emptyMessageIcon = root.findViewById(R.id.empty_message_iv);
        emptyMessageText = root.findViewById(R.id.empty_message_tv);
        loadMoreLayout = root.findViewById(R.id.id_load_more_lyt);
        // Clicks on the refresh panel go to onClick, which reloads page 1.
        refreshLayout.setOnClickListener(this);
        // Offline, the message shows in place of the list once the views exist.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            refreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The latest request is stopped when the fragment is destroyed. Because the instance is
        // retained, this happens on final removal, not on rotation.
        if (stationLoader != null) {
            stationLoader.stopRequest();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens its own screen, share goes through AppApplication, and the timer opens a
        // bottom sheet. Every case then falls through to the superclass result.
        switch (item.getItemId()) {
            case R.id.action_search:
                Intent searchIntent = new Intent(getActivity(), SearchStationActivity.class);
                startActivity(searchIntent);
                break;

            case R.id.action_share:
                try {
                    AppApplication.getInstance().shareApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.action_timer:
                SleepTimerBottomSheet sleepTimerBottomSheet = new SleepTimerBottomSheet();
                // The child fragment manager ties the sleep timer sheet to this fragment's
                // lifecycle.
                sleepTimerBottomSheet.show(getChildFragmentManager(), sleepTimerBottomSheet.getTag());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

}
