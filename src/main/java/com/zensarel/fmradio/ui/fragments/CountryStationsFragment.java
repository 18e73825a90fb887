/*
 * Lists one country's radio stations from CountryStationsTask, with a "Popular" tab and one tab
 * for each state name the server returns. loadStationsWithProgress does a full load behind a
 * progress dialog: it replaces stations, fills the state tabs and keeps the state data.
 * loadStationsPage runs when the list is scrolled to its bottom and appends the next page under a
 * footer loader. Both share page, stateName and stationFetcher, and both write the rows to
 * ConfigStore. A tapped row is played by handing the whole stations list to PlayQueue and opening
 * FullPlayerActivity. The instance is retained, so this state outlives view rebuilds.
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

import com.google.android.material.tabs.TabLayout;
import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.activities.CountryStationsActivity;
import com.zensarel.fmradio.ui.activities.FullPlayerActivity;
import com.zensarel.fmradio.ui.activities.MainActivity;
import com.zensarel.fmradio.ui.activities.SearchStationActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remote.CountryStationsTask;

import utils.ConfigStore;
import util.NetworkUtils;

import model.Station;

import playback.PlayQueue;

import app.browse.SleepTimerBottomSheet;

import app.radio.list.StationHistoryAdapter;

import base.BaseActivity2;

public class CountryStationsFragment extends Fragment implements StationHistoryAdapter.HistoryFavoriteListener, StationHistoryAdapter.HistoryClickListener, View.OnClickListener {
    /**
     * Orders Stations by name in ascending order, ignoring case through toUpperCase. For example,
     * "abc" against "Bcd" compares "ABC" with "BCD" and gives a negative result. Any pair in which
     * either side is not a Station yields 1.
     */
    private static Comparator<Object> nameAscComparator = new Comparator<Object>() {
        @Override
        public int compare(Object obj1, Object obj2) {
            if (obj1 instanceof Station && obj2 instanceof Station) {
                Station first = (Station) obj1;
                Station second = (Station) obj2;
                return first.getName().toUpperCase().compareTo(second.getName().toUpperCase());
            } else {
                return 1;
            }
        }
    };
    /**
     * Like nameAscComparator, but the operands are swapped, so names sort in descending order.
     * "abc" against "Bcd" gives a positive result. Non-Station pairs still yield 1.
     */
    private static Comparator<Object> nameDescComparator = new Comparator<Object>() {
        @Override
        public int compare(Object obj1, Object obj2) {
            if (obj1 instanceof Station && obj2 instanceof Station) {
                Station first = (Station) obj1;
                Station second = (Station) obj2;
                return second.getName().toUpperCase().compareTo(first.getName().toUpperCase());
            } else {
                return 1;
            }
        }
    };
    /**
     * Orders Stations by country name in descending order, ignoring case. res starts at 1 and is
     * returned for non-Station pairs. If getting or comparing the names throws, for example when a
     * country name is null, the exception is caught and res is still 1.
     */
    private static Comparator<Object> countryComparator = new Comparator<Object>() {
        @Override
        public int compare(Object obj1, Object obj2) {
            // This default is what the method returns if the comparison below throws before res is
            // assigned.
            int res = 1;
            try {
                if (obj1 instanceof Station && obj2 instanceof Station) {
                    Station first = (Station) obj1;
                    Station second = (Station) obj2;
                    res = second.getCountryName().toUpperCase().compareTo(first.getCountryName().toUpperCase());
                } else {
                    return res;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
    };
    /**
     * The same list object is handed to the adapter and to PlayQueue. loadStationsPage adds to it
     * in place, while loadStationsWithProgress replaces it and passes the new list through
     * adapter.setItems.
     */
    private List<Object> stations;
    private StationHistoryAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View rootView;
    private Toolbar toolbar;
    /**
     * Holds the most recent request. The scroll listener starts another page only when this is
     * null or FINISHED. The back key and onDestroy stop it.
     */
    private CountryStationsTask stationFetcher;
    /**
     * A 1-based page number. It is reset to 1 for full loads, incremented on scroll, and
     * overwritten by the server's "curentpage" value on each parsed response.
     */
    private int page = 1;
    private ProgressDialog progressDialog;
    private LinearLayout messageLayout;
    private TextView emptyMessageText;
    private ImageView emptyMessageIcon;
    private LinearLayout loadMoreLayout;
    private TabLayout tabLayout;
    /**
     * The last "state_data" array received. setupTabs reads it to put the state tabs back when the
     * view is rebuilt.
     */
    private JSONArray stateData;
    /**
     * The text of the selected tab, sent as is with each request. It stays null until a load or a
     * tab selection sets it.
     */
    public String stateName;

    /**
     * Requests page for the current stateName and appends the rows to stations. It shows only
     * the footer loader, with no dialog.
     */
    private void loadStationsPage() {
        // Callers on the scroll and onCreate paths check getCountry() for null before they get
        // here. The cast requires the host to be a CountryStationsActivity.
        String code = ((CountryStationsActivity) getActivity()).getCountry().getCountryCode();
        // Before any tab is selected, the request is sent with an empty state name instead of
        // null.
        if (stateName == null) {
            stateName = "";
        }
        stationFetcher = new CountryStationsTask(code, page, stateName, new CountryStationsTask.Callback() {
            @Override
            public void notifyCancelled() {
                try {
                    loadMoreLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }

            @Override
            public void deliverResult(String result) {
                // The footer loader is hidden before anything else, so it disappears whatever the
                // result.
                loadMoreLayout.setVisibility(View.GONE);
                // When online, an empty result shows the refresh icon and the no-data text. When
                // offline, the message layout keeps whatever it last showed. Stations already
                // shown stay.
                if (result == null || result.length() == 0) {
                    // During paging, an empty page means no more rows. The stations already shown
                    // are kept, and no message replaces them.
                    if (!stations.isEmpty()) {
                        return;
                    }
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        recyclerView.setVisibility(View.GONE);
                        messageLayout.setVisibility(View.VISIBLE);
                        emptyMessageIcon.setImageResource(R.drawable.ic_refresh);
                        emptyMessageText.setText(getString(R.string.no_data));
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        messageLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    JSONObject response;
                    try {

                        response = new JSONObject(result);
                        // A missing "success" or "curentpage" key throws a JSONException. That is
                        // caught below, and the list is left unchanged.
                        int success = response.getInt("success");
                        if (success == 1) {
                            // The server's page number replaces the value incremented by the
                            // scroll listener. For example, if the server answers 3 to a request
                            // for 3, the next scroll asks for 4.
                            page = response.getInt("curentpage");
                            JSONArray data;
                            if (response.has("data")) {
                                data = response.getJSONArray("data");
                                if (data.length() > 0) {
                                    List<Object> newStations = new ArrayList<>();
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject item = data.getJSONObject(i);
                                        Station station = new Station();
                                        // getString throws if any of these keys is missing in any
                                        // row. The whole page is then dropped, because nothing is
                                        // appended until the loop completes.
                                        station.setId(item.getString("st_id"));
                                        station.setName(item.getString("name"));
                                        station.setImage(item.getString("image"));
                                        station.setGenre(item.getString("genre"));
                                        station.setRegion(item.getString("region"));
                                        station.setLink(item.getString("st_link"));
                                        station.setCountryName(item.getString("country_name"));
                                        newStations.add(station);
                                    }
                                    // Unlike saveStations in the full load, this adds the page to
                                    // what ConfigStore already holds.
                                    ConfigStore.getInstance().appendStations(newStations);

                                    // The rows are appended to the list the adapter already holds,
                                    // and setItems then redraws it with the longer list.
                                    stations.addAll(newStations);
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

                }
            }

            @Override
            public void notifyFailed() {
                try {
                    loadMoreLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onStart() {
                // The callback can run after the fragment has been detached. The footer is shown
                // only while the fragment is still added.
                if (CountryStationsFragment.this.isAdded()) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads the first page, or a reloaded one, behind a modal progress dialog. It fills the state
     * tabs once and replaces the station list. Callers set page to 1 first.
     */
    private void loadStationsWithProgress() {
        String code = ((CountryStationsActivity) getActivity()).getCountry().getCountryCode();
        if (stateName == null) {
            stateName = "";
        }
        stationFetcher = new CountryStationsTask(code, page, stateName, new CountryStationsTask.Callback() {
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
            public void deliverResult(String result) {
                // Dismiss the progress dialog
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // No rows are kept here, because a full load replaces the list. An empty response
                // online shows the refresh icon and the no-data text. Offline, the message layout
                // is shown as it last was.
                if (result == null || result.length() == 0) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        recyclerView.setVisibility(View.GONE);
                        messageLayout.setVisibility(View.VISIBLE);
                        emptyMessageIcon.setImageResource(R.drawable.ic_refresh);
                        emptyMessageText.setText(getString(R.string.no_data));
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        messageLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        JSONObject response = new JSONObject(result);

                        // Parse the response into state tabs and stations
                        int success = response.getInt("success");
                        // The page number is taken even when "success" is not 1.
                        page = response.getInt("curentpage");
                        if (success == 1) {
                            JSONArray data;
                            JSONObject item;
                            if (response.has("state_data")) {
                                data = response.getJSONArray("state_data");
                                // The stored state data is replaced by every response that carries
                                // it. Tabs are added from it only when just "Popular" exists.
                                stateData = data;
                                // The state tabs are added once, next to "Popular".
                                if (data.length() > 0 && tabLayout.getTabCount() == 1) {
                                    tabLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < data.length(); i++) {
                                        item = data.getJSONObject(i);
                                        tabLayout.addTab(tabLayout.newTab().setText(item.getString("name")));
                                    }
                                }
                            }

                            if (response.has("data")) {
                                data = response.getJSONArray("data");
                                if (data.length() > 0) {
                                    // A new list is used only when rows arrived. An empty "data"
                                    // array leaves the previous stations on screen.
                                    stations = new ArrayList<>();
                                    for (int i = 0; i < data.length(); i++) {
                                        item = data.getJSONObject(i);
                                        Station station = new Station();
                                        station.setId(item.getString("st_id"));
                                        station.setName(item.getString("name"));
                                        station.setImage(item.getString("image"));
                                        station.setGenre(item.getString("genre"));
                                        station.setRegion(item.getString("region"));
                                        station.setLink(item.getString("st_link"));
                                        station.setCountryName(item.getString("country_name"));
                                        stations.add(station);
                                    }
                                    // This replaces the stations held in ConfigStore, where paging
                                    // adds to them with appendStations.
                                    ConfigStore.getInstance().saveStations(stations);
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

            @Override
            public void onStart() {
                if (isAdded()) {
                    // Each full load builds a new dialog, and the field points to the latest one
                    // so that the dismiss calls above reach it.
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.please_wait));

                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            // Cancel the request on back press
                            try {
                                // This fires for both the press and the release of the back key.
                                // Returning false lets the dialog go on to handle back as usual.
                                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                    if (stationFetcher != null) {
                                        stationFetcher.stopRequest();
                                    }
                                }
                            } catch (Exception e) {
                            }
                            return false;
                        }
                    });

                    // Keep the dialog open on outside touches
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Runs from onCreateView, so it rebuilds the tabs on every new view. It adds "Popular", then
     * any state names kept in stateData, and attaches the selection listener.
     */
    private void setupTabs() {
        tabLayout = rootView.findViewById(R.id.country_stations_tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setText("Popular"));
        // A retained instance rebuilding its view puts back the state tabs it already has.
        for (int i = 0; stateData != null && i < stateData.length(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(stateData.optJSONObject(i).optString("name")));
        }

        // The listener is added after the tabs. The automatic selection of the first added tab
        // therefore does not start a load.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // The tab's text becomes stateName. Paging restarts at 1 with a full reload
                    // that replaces the list.
                    stateName = tab.getText().toString();

                    // Offline, stateName has already changed to the new tab, but the old list is
                    // only hidden behind the message.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        page = 1;
                        loadStationsWithProgress();
                    } else {
                        messageLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Plays only when a network is available and the media connection is up. If the connection is
     * down, nothing happens and no message is shown. Any exception is printed and ignored.
     */
    private void playStation(Station station, int position) {
        try {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                AppApplication.getInstance().getAdCounter();

                if (((BaseActivity2) getActivity()).isMediaConnected()) {
                    // The station is recorded before the queue is set and before play() is sent.
                    AppApplication.getInstance().setCurrentStation(station);

                    // Load the current queue of stations
                    PlayQueue.getInstance().setQueue(stations);
                    // The position indexes into stations, the same list handed over as the queue,
                    // so both must come from the same list.
                    PlayQueue.getInstance().setPosition(position);

                    AppApplication.getInstance().getAnalyticsLogger().logPlayLocation("Country/" + station.getId());

                    // play() goes out only after the queue and position are in place. The full
                    // player is then opened over this screen.
                    MediaControllerCompat.getMediaController(getActivity()).getTransportControls().play();
                    startActivity(new Intent(getActivity(), FullPlayerActivity.class));

                    AppApplication.getInstance().maybeShowInterstitial(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the favorite state of the station at position. NO_POSITION and out-of-range
     * positions are ignored. The whole adapter is then refreshed so the row redraws its favorite
     * state.
     */
    @Override
    public void onFavoriteClick(View v, int position) {
        if (position != RecyclerView.NO_POSITION && stations.size() > position) {
            if (stations.get(position) instanceof Station) {
                Station station = (Station) stations.get(position);
                if (station != null) {
                    try {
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

    /**
     * Starts playback of the tapped row. NO_POSITION, an out-of-range position and non-Station
     * items are ignored.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position != RecyclerView.NO_POSITION && stations.size() > position) {
            if (stations.get(position) instanceof Station) {
                Station station = (Station) stations.get(position);
                if (station != null) {
                    playStation(station, position);
                }
            }
        }
    }

    /**
     * Runs after onCreateView, so the view fields are set. Here the toolbar, layout manager,
     * adapter listeners and the scroll-to-bottom paging are wired up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAdded()) {

            ((CountryStationsActivity) getActivity()).setupToolbar(toolbar);

            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setAdapter(adapter);
            adapter.setFavoriteListener(this);
            adapter.setClickListener(this);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // canScrollVertically(1) is false at the bottom of the list. page is advanced
                    // before the request is built, and the response then overwrites it. While
                    // stationFetcher's request still runs, a state change is ignored.
                    if (!recyclerView.canScrollVertically(1)
                            && (stationFetcher == null || stationFetcher.getStatus() == AsyncTask.Status.FINISHED)) {
                        // page is raised even when no country is set and no request follows.
                        page++;
                        // Without a country there is no country code, so no page is
                        // requested.
                        if (((CountryStationsActivity) getActivity()).getCountry() != null) {
                            loadStationsPage();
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
    public void onClick(View v) {
        // The refresh panel loads the first page again, when a network is there.
        if (isAdded() && NetworkUtils.isNetworkAvailable(getActivity())) {
            // Restarting at 1 makes the response replace the list, instead of adding to it.
            page = 1;
            loadStationsWithProgress();
        }
    }

    /**
     * The instance is retained, so stations, stateData, page and stateName survive configuration
     * changes. Only the view methods run again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRetainInstance(true);
            setHasOptionsMenu(true);

            stations = new ArrayList<>();
            // The adapter is built on the same list object that stations names at this point.
            adapter = new StationHistoryAdapter(stations);

            // The first load runs only when online and with a country set. Otherwise, onCreateView
            // shows the message layout and a tap on it can load later.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (((CountryStationsActivity) getActivity()).getCountry() != null) {
                    loadStationsWithProgress();
                }

            }
        } catch (Exception e) {
            // Any failure during setup sends the user to MainActivity and finishes the host
            // activity.
            e.printStackTrace();
            startActivity(new Intent(getActivity(), MainActivity.class));
            androidx.core.app.ActivityCompat.finishAfterTransition(getActivity());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.stations_fragment_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_stations, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);

        recyclerView = rootView.findViewById(R.id.stations_recycler_view);
        messageLayout = rootView.findViewById(R.id.refresh_layout_text_message);
        emptyMessageIcon = rootView.findViewById(R.id.empty_message_iv);
        emptyMessageText = rootView.findViewById(R.id.empty_message_tv);
        loadMoreLayout = rootView.findViewById(R.id.id_load_more_lyt);

        // Tapping the message area calls onClick, which reloads page 1.
        messageLayout.setOnClickListener(this);
        setupTabs();
        // Offline, the message shows in place of the list once the views exist.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            messageLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * A retained fragment is destroyed only for good, not when the device rotates, so the running
     * request is stopped only then.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stationFetcher != null) {
            stationFetcher.stopRequest();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Search opens SearchStationActivity, timer shows the sleep timer sheet, and share calls
        // shareApp. Every case still falls through to super's result.
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(getActivity(), SearchStationActivity.class));
                break;
            case R.id.action_timer:
                //Launch the sleep timer
                SleepTimerBottomSheet bottomSheet = new SleepTimerBottomSheet();
                bottomSheet.show(getChildFragmentManager(), bottomSheet.getTag());
                break;
            case R.id.action_share:
                try {
                    AppApplication.getInstance().shareApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
