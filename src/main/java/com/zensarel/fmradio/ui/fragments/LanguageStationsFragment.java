/*
 * Shows a paged list of radio stations for the language held by the hosting
 * LanguageStationsActivity, fetching each page with LanguageStationsTask and turning its JSON into
 * Station objects in the stations list that StationHistoryAdapter displays. onCreate requests the
 * first page. The scroll listener set up in onActivityCreated requests the next page through
 * loadMoreStations, which adds to the same list. Tapping a row plays that station with the whole
 * list as the PlayQueue, and the favourite icon toggles it in AppApplication. The message panel
 * resets currentPage to 1 and reloads from the start.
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
import com.zensarel.fmradio.ui.activities.LanguageStationsActivity;
import com.zensarel.fmradio.ui.activities.MainActivity;
import com.zensarel.fmradio.ui.activities.SearchStationActivity;

import app.browse.SleepTimerBottomSheet;
import app.radio.list.StationHistoryAdapter;
import remote.LanguageStationsTask;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import playback.PlayQueue;

import utils.ConfigStore;
import util.NetworkUtils;

import model.LanguageItem;
import model.Station;

import base.BaseActivity2;

/**
 * Listens for the adapter's row and favourite taps and for clicks on the message panel. It casts
 * getActivity() to LanguageStationsActivity in several places, and to BaseActivity2 when playing,
 * so it only works inside such a host.
 */
public class LanguageStationsFragment extends Fragment implements
        StationHistoryAdapter.HistoryFavoriteListener,
        StationHistoryAdapter.HistoryClickListener, View.OnClickListener {
    /**
     * Built in onCreate over the initial empty list and attached in onActivityCreated; after each
     * page it is given the current list again through setItems.
     */
    private StationHistoryAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProgressDialog progressDialog;
    /**
     * Holds Object items, of which only Station ones are played or favourited. loadStations swaps
     * in a fresh list, while loadMoreStations appends to the existing one. The list is also handed
     * to PlayQueue when a station plays.
     */
    private List<Object> stations;
    /**
     * The most recent request. The scroll listener checks its status to decide whether another
     * page may be requested, and both the progress dialog's back key and onDestroy stop it.
     */
    private LanguageStationsTask fetchTask;
    /**
     * Set from the activity's language in onCreate; both loaders read the language from the
     * activity again instead of from this field.
     */
    private LanguageItem filter;
    private Toolbar toolbar;

    private LinearLayout messageLayout, loadMoreLayout;
    private ImageView messageIcon;
    private TextView messageText;

    /**
     * Page number sent with each request. The scroll listener increments it before
     * loadMoreStations, and a parsed response overwrites it with the server's "curentpage" value.
     * For example, with page 1 shown, reaching the bottom makes it 2, page 2 is requested, and the
     * reply's "curentpage" then replaces it.
     */
    private int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A retained instance keeps its list, adapter and page counter across configuration
            // changes, so this method and its first fetch are not repeated on rotation.
            setRetainInstance(true);
            setHasOptionsMenu(true);
            stations = new ArrayList<>();

            adapter = new StationHistoryAdapter(stations);
            // Offline, or without a language, no request is made and the list stays empty;
            // onCreateView then shows the message panel when offline.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (((LanguageStationsActivity) getActivity()).getLanguage() != null) {
                    filter = ((LanguageStationsActivity) getActivity()).getLanguage();
                    loadStations();
                }
            }
        } catch (Exception e) {
            // Any exception here, for instance the cast failing under a different host activity,
            // sends the user to MainActivity and finishes the current activity.
            e.printStackTrace();
            startActivity(new Intent(getActivity(), MainActivity.class));
            androidx.core.app.ActivityCompat.finishAfterTransition(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stations, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView = view
                .findViewById(R.id.stations_recycler_view);

        // The same panel serves as the empty or offline message and as a refresh button, through
        // onClick.
        messageLayout = view.findViewById(R.id.refresh_layout_text_message);
        messageIcon = view.findViewById(R.id.empty_message_iv);
        messageText = view.findViewById(R.id.empty_message_tv);
        // Footer that is visible only while a next-page request is running.
        loadMoreLayout= view.findViewById(R.id.id_load_more_lyt);

        messageLayout.setOnClickListener(this);
        // Offline, the message shows in place of the list once the views exist.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            messageLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs only while attached; the toolbar found in onCreateView is handed to the
        // activity to install.
        if (isAdded()) {
            ((LanguageStationsActivity) getActivity()).setupToolbar(toolbar);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // The adapter already holds the list from onCreate. Row taps arrive in onItemClick and
            // favourite taps in onFavoriteClick.
            recyclerView.setAdapter(adapter);
            adapter.setFavoriteListener(this);
            adapter.setClickListener(this);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reached the bottom: request the next page, unless fetchTask's request still
                    // runs, so one page is asked for at a time.
                    if (!recyclerView.canScrollVertically(1)
                            && (fetchTask == null || fetchTask.getStatus() == AsyncTask.Status.FINISHED)) {
                        // The counter moves even when no request follows because the activity has
                        // no language.
                        currentPage ++;
                        if (((LanguageStationsActivity) getActivity()).getLanguage() != null) {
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.stations_fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens SearchStationActivity, the timer item shows a SleepTimerBottomSheet in the
        // child fragment manager, and share goes to AppApplication. Every branch then returns
        // super's result rather than true.
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(getActivity(), SearchStationActivity.class));
                break;
            case R.id.action_timer:
                SleepTimerBottomSheet sleepTimerBottomSheet = new SleepTimerBottomSheet();
                sleepTimerBottomSheet.show(getChildFragmentManager(), sleepTimerBottomSheet.getTag());
                break;
            case R.id.action_share:
                try {
                    AppApplication.getInstance().shareApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The refresh panel loads the first page again, when a network is there.
        if (isAdded() && NetworkUtils.isNetworkAvailable(getActivity())) {
            // Resetting to 1 makes the request ask for the first page, and loadStations replaces
            // the list instead of appending.
            currentPage = 1;
            loadStations();
        }
    }

    @Override
    public void onFavoriteClick(View view, int position) {
        // The size check catches a position that is stale after the list was replaced. For
        // example, position 15 after a refresh that produced 10 items gives null, and nothing
        // happens.
        if (position != RecyclerView.NO_POSITION) {
            Object item = stations.size() > position ? stations.get(position) : null;
            if (item instanceof Station) {
                Station station = (Station) item;
                if (station != null) {
                    try {
                        // Removes the station if it is already a favourite, otherwise adds it.
                        // notifyDataSetChanged then redraws every row so the icons match, even
                        // when the toggle threw.
                        if (AppApplication.getInstance().isFavorite(station)) {
                            AppApplication.getInstance().removeFavorite(station);

                        } else {
                            AppApplication.getInstance().addFavorite(station);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onItemClick(View v, int position) {
        if (position != RecyclerView.NO_POSITION) {
            // Same guard as for favourites: a missing index or a non-Station item is ignored.
            Object item = stations.size() > position ? stations.get(position) : null;
            if (item instanceof Station) {
                Station station = (Station) item;

                if (station != null) {
                    playStation(station, position);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With a retained instance this runs when the fragment goes away for good, not on
        // rotation, and it stops any request still running.
        if (fetchTask != null) {
            fetchTask.stopRequest();
        }
    }

    /**
     * Without a network only a toast is shown. With one, nothing happens unless the BaseActivity2
     * host reports a connected media session. Otherwise the current station, queue and position
     * are set, play is sent, the full player opens and an interstitial may follow. Exceptions are
     * printed and swallowed.
     */
    private void playStation(final Station station, int position) {
        try {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                AppApplication.getInstance().getAdCounter();

                if (((BaseActivity2) getActivity()).isMediaConnected()) {

                    AppApplication.getInstance().setCurrentStation(station);
                    PlayQueue.getInstance().setQueue(stations);
                    // Position is the tapped row's index in the queue; tapping the third row, for
                    // example, sets 2.
                    PlayQueue.getInstance().setPosition(position);


                    // Play location is the literal prefix followed by the station id.
                    AppApplication.getInstance().getAnalyticsLogger().logPlayLocation("GenreStationsActivity/" + station.getId());

                    MediaControllerCompat.getMediaController(getActivity())
                            .getTransportControls().play();
                    startActivity(new Intent(getActivity(), FullPlayerActivity.class));

                    AppApplication.getInstance().maybeShowInterstitial(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadStations() {
        // Reads the language code from the activity on every call.
        String code = ((LanguageStationsActivity) getActivity()).getLanguage().getLanguageCode();
        // The callback's onStart shows a blocking progress dialog, which deliverResult,
        // notifyCancelled and notifyFailed each dismiss.
        fetchTask = new LanguageStationsTask(code, currentPage, new LanguageStationsTask.Callback() {
            @Override
            public void onStart() {
                // The dialog needs an attached activity, so a start while detached shows nothing.
                if (LanguageStationsFragment.this.isAdded()) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            try {
                                // Back while waiting stops the request. Returning false leaves the
                                // key to the dialog's own handling as well.
                                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                    if (fetchTask != null) {
                                        fetchTask.stopRequest();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });
                    // A touch outside does not close the dialog; back or a callback from the task
                    // does.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }

            @Override
            public void deliverResult(String response) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null or empty response shows the message panel. With a network it gets the
                // refresh icon and no-data text; without one it shows as it was laid out.
                if (response != null && response.length() != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt throws JSONException when a key is absent, which the catch below
                        // prints. currentPage is taken before success is checked, so even a reply
                        // with success other than 1 sets the page counter.
                        int success = jsonObject.getInt("success");
                        currentPage = jsonObject.getInt("curentpage");

                        if (success == 1) {
                            if(jsonObject.has("data"))
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // A non-empty "data" array replaces the whole list. Success with
                                // an empty or absent array leaves the list and views as they were.
                                if (jsonArray.length() > 0) {
                                    stations = new ArrayList<Object>();
                                    Station station;
                                    // Each entry needs all seven keys; getString throws
                                    // JSONException on a missing one, which ends parsing at that
                                    // entry.
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject object = jsonArray
                                                .getJSONObject(j);
                                        station = new Station();
                                        station
                                                .setId(object
                                                        .getString("st_id"));
                                        station.setName(object
                                                .getString("name"));
                                        station
                                                .setImage(object
                                                        .getString("image"));
                                        station
                                                .setGenre(object
                                                        .getString("genre"));
                                        station
                                                .setRegion(object
                                                        .getString("region"));
                                        station
                                                .setLink(object
                                                        .getString("st_link"));
                                        station
                                                .setCountryName(object
                                                        .getString("country_name"));
                                        stations.add(station);
                                    }
                                    // The new list is stored in ConfigStore and then given to the
                                    // adapter, which still refers to the previous list until
                                    // setItems.
                                    ConfigStore.getInstance().saveStations(stations);
                                    if (adapter != null) {
                                        adapter.setItems(stations);
                                    }
                                    // A filled page swaps the message panel back for the list,
                                    // undoing an earlier offline or no-data state.
                                    recyclerView.setVisibility(View.VISIBLE);
                                    messageLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if(NetworkUtils.isNetworkAvailable(getActivity()))
                    {
                        recyclerView.setVisibility(View.GONE);
                        messageLayout.setVisibility(View.VISIBLE);
                        messageIcon.setImageResource(R.drawable.ic_refresh);
                        messageText.setText(getString(R.string.no_data));
                    }
                    else
                    {
                        recyclerView.setVisibility(View.GONE);
                        messageLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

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

    private void loadMoreStations() {
        String code = ((LanguageStationsActivity) getActivity()).getLanguage().getLanguageCode();
        // Same request as loadStations but for the next page: a footer replaces the dialog, and
        // the results are appended rather than replacing the list.
        fetchTask = new LanguageStationsTask(code, currentPage, new LanguageStationsTask.Callback() {
            @Override
            public void onStart() {
                if (LanguageStationsFragment.this.isAdded()) {
                    // Footer only when attached, matching the dialog guard in loadStations.
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void deliverResult(String response) {
                // The footer is hidden first, whatever the response holds.
                loadMoreLayout.setVisibility(View.GONE);
                if (response != null && response.length() != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int success = jsonObject.getInt("success");
                        if (success == 1) {
                            // Unlike loadStations, the page counter is only taken from a reply
                            // whose success is 1.
                            currentPage = jsonObject.getInt("curentpage");
                            if(jsonObject.has("data"))
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    // New stations are collected in a separate list. If any entry
                                    // fails to parse, that list is dropped and the shown stations
                                    // stay unchanged.
                                    List<Object> moreStations = new ArrayList<Object>();
                                    Station station;
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject object = jsonArray
                                                .getJSONObject(j);
                                        station = new Station();
                                        station
                                                .setId(object
                                                        .getString("st_id"));
                                        station.setName(object
                                                .getString("name"));
                                        station
                                                .setImage(object
                                                        .getString("image"));
                                        station
                                                .setGenre(object
                                                        .getString("genre"));
                                        station
                                                .setRegion(object
                                                        .getString("region"));
                                        station
                                                .setLink(object
                                                        .getString("st_link"));
                                        station
                                                .setCountryName(object
                                                        .getString("country_name"));
                                        moreStations.add(station);
                                    }
                                    // Appended both to ConfigStore and to the shown list. For
                                    // example, 20 shown plus 10 parsed gives 30, which setItems
                                    // then hands to the adapter.
                                    ConfigStore.getInstance().appendStations(moreStations);
                                    stations.addAll(moreStations);
                                    if (adapter != null) {
                                        adapter.setItems(stations);
                                    }
                                    recyclerView.setVisibility(View.VISIBLE);
                                    messageLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (stations.isEmpty()) {
                    // Stations already shown stay when a later page comes back empty.
                    if(NetworkUtils.isNetworkAvailable(getActivity()))
                    {
                        recyclerView.setVisibility(View.GONE);
                        messageLayout.setVisibility(View.VISIBLE);
                        messageIcon.setImageResource(R.drawable.ic_refresh);
                        messageText.setText(getString(R.string.no_data));
                    }
                    else
                    {
                        recyclerView.setVisibility(View.GONE);
                        messageLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void notifyCancelled() {
                // Cancel or failure only hides the footer. currentPage keeps its incremented
                // value, so the next scroll to the bottom asks for the page after it: if page 2
                // failed, the next request is for page 3.
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void notifyFailed() {
                loadMoreLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Orders Stations by upper-cased name, so "abc" sorts before "ABD". A pair with any
     * non-Station returns 1.
     */
    private static Comparator<Object> nameAscending = new Comparator<Object>() {
        public int compare(Object object1, Object object2) {
            if (object1 instanceof Station
                    && object2 instanceof Station) {
                Station first = (Station) object1;
                Station second = (Station) object2;
                return first.getName().toUpperCase()
                        .compareTo(second.getName().toUpperCase());
            } else {
                return 1;
            }
        }

    };

    /**
     * Same upper-cased name comparison with the operands swapped, giving Z to A; a pair with any
     * non-Station returns 1.
     */
    private static Comparator<Object> nameDescending = new Comparator<Object>() {
        public int compare(Object object1, Object object2) {
            if (object1 instanceof Station
                    && object2 instanceof Station) {
                Station first = (Station) object1;
                Station second = (Station) object2;
                return second.getName().toUpperCase()
                        .compareTo(first.getName().toUpperCase());
            } else {
                return 1;
            }
        }

    };

    /**
     * Orders Stations by upper-cased country name, Z to A. A non-Station pair, or any exception
     * such as a null country name, is printed and returns 1.
     */
    private static Comparator<Object> countryNameDescending = new Comparator<Object>() {
        public int compare(Object object1, Object object2) {
            try {
                if (object1 instanceof Station
                        && object2 instanceof Station) {
                    Station first = (Station) object1;
                    Station second = (Station) object2;
                    return second.getCountryName().toUpperCase()
                            .compareTo(first.getCountryName().toUpperCase());
                } else {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
        }

    };
}
