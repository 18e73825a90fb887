/*
 * Lets the user type a station query, runs it with SearchTask, parses the JSON reply into Station
 * objects and shows them through a StationSearchAdapter, with a native ad beside the empty view
 * when there are no results. Tapping a row makes the result list the play queue, starts playback
 * and opens FullPlayerActivity; tapping the heart toggles the favorite. onCreateView must run
 * before onActivityCreated, which builds the adapter on the views found there, and searchStations
 * depends on both because its callbacks use recyclerView, emptyLayout and adapter. The progress
 * dialog opens in the task's onStart callback and is closed by whichever of cancel, failure or
 * result arrives.
 */
package com.zensarel.fmradio.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.activities.FullPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.browse.SleepTimerBottomSheet;
import model.Station;
import playback.PlayQueue;
import app.radio.list.StationSearchAdapter;
import base.BaseActivity2;
import util.NetworkUtils;
import remote.SearchTask;

public class SearchFragment extends Fragment implements
        View.OnClickListener, StationSearchAdapter.SearchClickListener,
        StationSearchAdapter.SearchFavoriteListener, EditText.OnEditorActionListener,
        TextWatcher {
    /**
     * Native ad template from the layout; loadAd sets the ad on it once one has loaded.
     */
    TemplateView adTemplate;
    /**
     * Created in the task's onStart callback; each end callback and onDestroy dismiss it if it is
     * still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Latest search task, kept so the dialog's back key and onDestroy can stop it.
     */
    private SearchTask searchTask;

    private Toolbar toolbar;
    private EditText searchEdit;
    private ImageButton clearButton;
    private RecyclerView recyclerView;
    private ImageButton backButton;
    private StationSearchAdapter adapter;
    private LinearLayout emptyLayout;
    /**
     * Trimmed text of the last submitted search, or empty after clearing; searchStations sends
     * this value.
     */
    private String query = "";
    /**
     * Result list. Each non-empty result array replaces it with a new list that is passed to the
     * adapter through setItems, and taps use it to find the clicked station.
     */
    private List<Object> stations;
    private View rootView;

    private void resetState() {
    }
    /**
     * Requests a native ad for the template and sets it from the listener when it arrives. Nothing
     * happens without a context, and any error while building or sending the request is swallowed.
     */
    private void loadAd() {
        try{
            if (getContext()!= null){
                AdLoader adLoader = new AdLoader.Builder(getContext(), "ca-app-pub-0000000000000000/0000000002")
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                adTemplate.setNativeAd(nativeAd);
                            }
                        }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }catch (Exception e){}
    }
    /**
     * Asks the input method to show the keyboard for the search field after it has been cleared;
     * SHOW_IMPLICIT marks the request as not forced by the user.
     */
    private void showKeyboard() {
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null) {
            mgr.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Toggles the tapped station's favorite state and rebinds all rows so the mark updates.
     * NO_POSITION, positions past the end of stations and entries that aren't Station objects are
     * ignored. A failing toggle is swallowed, but the rows are still refreshed.
     */
    @Override
    public void onFavoriteClick(View view, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (stations.size() > position) {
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
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Plays the tapped result when there is network and a Station at that position. It sets the
     * station as current, makes the whole result list the queue at that index, logs the play,
     * sends play, then opens the full player and requests an interstitial. Without a media
     * connection nothing happens, and exceptions inside the try are logged.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (stations.get(position) instanceof Station) {
                Station station = (Station) stations.get(position);
                try {
                    if (((BaseActivity2) getActivity()).isMediaConnected()) {
                        AppApplication.getInstance().setCurrentStation(station);
                        PlayQueue.getInstance().setQueue(stations);
                        PlayQueue.getInstance().setPosition(position);

                        AppApplication.getInstance().getAnalyticsLogger().logPlayLocation("Search");

                        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
                        controller.getTransportControls().play();
                        startActivity(new Intent(getActivity(), FullPlayerActivity.class));
                        AppApplication.getInstance().maybeShowInterstitial(getActivity(), "ca-app-pub-0000000000000000/0000000003");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the adapter on an empty list and attaches it, then shows the empty layout and loads
     * an ad until a search delivers results. It relies on onCreateView having set emptyLayout and
     * recyclerView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isAdded()) {

            emptyLayout.setOnClickListener(this);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            stations = new ArrayList<>();
            adapter = new StationSearchAdapter(stations);
            adapter.setClickListener(this);
            adapter.setFavoriteListener(this);
            recyclerView.setAdapter(adapter);


            // Show the empty view until results arrive.
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loadAd();
        }
    }

    /**
     * Back finishes the host activity. Clear resets query and the text, then reopens the keyboard;
     * clearing the text also runs onTextChanged, which hides the clear button.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.toolbar_back_btn:
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.toolbar_clear_btn:
                query = "";
                searchEdit.setText("");

                showKeyboard();
                break;
        }
    }

    /**
     * Turns on the options menu so that onCreateOptionsMenu adds this fragment's items.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

    }

    /**
     * Adds the menu whose sort, search and timer items onOptionsItemSelected handles.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.country_favorite_fragment_menu, menu);
    }

    /**
     * The search field and both buttons sit inside the toolbar, so they are looked up through it.
     * This fragment is wired as their editor-action, text-change and click listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);

        toolbar = rootView.findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.toolbar_back_btn);

        searchEdit = toolbar.findViewById(R.id.toolbar_search_edt);
        clearButton = toolbar.findViewById(R.id.toolbar_clear_btn);
        clearButton.setColorFilter(ContextCompat.getColor(AppApplication.getInstance().getApplicationContext(), R.color.colorAccent));
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);

        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.search_stations_recycler_view);
        emptyLayout = rootView.findViewById(R.id.refresh_layout_text_message);

        adTemplate = rootView.findViewById(R.id.my_template);
        recyclerView.setFocusable(true);

        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A search still running is stopped, and its dialog closed, with the screen.
        if (searchTask != null) {
            searchTask.stopRequest();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles only the keyboard's search action. The text is trimmed into query, and a search
     * starts if there is network and the trimmed text isn't empty: "  jazz " becomes "jazz", while
     * "   " sends nothing. That action is reported as handled either way; other actions return
     * false.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            query = searchEdit.getText().toString().trim();

            if (NetworkUtils.isNetworkAvailable(getActivity()) && query.length() != 0) {
                searchStations();
            }
            return true;
        }
        return false;
    }

    /**
     * The sort item shares the app, the search item does nothing, and the timer item opens a
     * SleepTimerBottomSheet in the child fragment manager. Every item is then also passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort) {
            try {
                AppApplication.getInstance().shareApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(item.getItemId() == R.id.action_search) {

        }else if(item.getItemId() == R.id.action_timer) {
            final SleepTimerBottomSheet frag = new SleepTimerBottomSheet();
            frag.show(getChildFragmentManager(), frag.getTag());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Hides the clear button and resets query once the field is empty, and shows the button for
     * any text. Typing alone never starts a search.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            query = "";
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Creates a SearchTask for the current query, with callbacks that drive the dialog, the list
     * and the empty view. The task is stored so it can be stopped from the dialog's back key or
     * from onDestroy.
     */
    public void searchStations() {
        searchTask = new SearchTask(query, new SearchTask.Callback() {

            // Only closes the progress dialog; the list and the empty view stay as they were.
            @Override
            public void notifyCancelled() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

            // Only closes the progress dialog; the list and the empty view stay as they were.
            @Override
            public void notifyFailed() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (Exception ex) {

                }
            }

            // Parses a reply shaped like {"success": n, "message": text, "data": ...}. With
            // success 1 and a non-empty data array, each item becomes a Station and the list is
            // shown; an empty array shows message as a toast; an empty data string shows the empty
            // view with an ad. With success 0, the empty view, an ad and the message are shown. A
            // null or empty reply also shows the empty view. Missing keys throw JSONException,
            // which is only logged.
            @Override
            public void deliverResult(String response) {
                try {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response != null && response.length() != 0) {
                    try {
                        JSONObject json = new JSONObject(response);
                        int success = json.getInt("success");
                        String message = json.getString("message");

                        if (success == 1) {
                            if (!json.has("data")) {
                                return;
                            }

                            Object dataValue = json.get("data");
                            if (dataValue instanceof JSONArray) {
                                JSONArray array = json.getJSONArray("data");

                                if (array.length() > 0) {
                                    // Each item needs all seven keys. A single missing key throws
                                    // before setItems runs, so the adapter keeps its previous
                                    // rows.
                                    stations = new ArrayList<>();

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject item = array.getJSONObject(i);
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

                                    recyclerView.setVisibility(View.VISIBLE);

                                    if (stations != null && stations.size() > 0) {
                                        resetState();
                                    }
                                    if (adapter != null) {
                                        adapter.setItems(stations);
                                    }
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);

                                    // Here only the first result becomes current. Unlike
                                    // onItemClick, the play queue is not set before play is sent.
                                    if (AppApplication.getInstance().getCurrentOrSavedStation() == null) {
                                        // Nothing selected yet: select the first result and start it.
                                        if (stations.get(0) instanceof Station) {
                                            Station station = (Station) stations.get(0);
                                            AppApplication.getInstance().setCurrentStation(station);
                                        } else {
                                            return;
                                        }

                                        try {
                                            BaseActivity2 baseActivity = (BaseActivity2) getActivity();
                                            if (baseActivity.isMediaConnected()) {
                                                MediaControllerCompat controller =
                                                        MediaControllerCompat.getMediaController(getActivity());
                                                controller.getTransportControls().play();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else {
                                    Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } else if (dataValue instanceof String) {
                                String data = json.getString("data");
                                if (data.length() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    loadAd();
                                }
                            }
                        } else if (success == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            loadAd();
                            Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                } else {
                    boolean isConnected = NetworkUtils.isNetworkAvailable(getActivity());
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    loadAd();
                }
            }

            // Shows a please-wait dialog when the fragment is attached; touches outside it don't
            // cancel it. The back key stops the task, and because the listener returns false, the
            // dialog still handles back in its usual way.
            @Override
            public void onStart() {
                if (isAdded()) {
                    // Create the progress dialog.
                    progressDialog = new ProgressDialog(getActivity());
                    String message = getString(R.string.please_wait);
                    progressDialog.setMessage(message);
                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            try {
                                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && searchTask != null) {
                                    searchTask.stopRequest();
                                }

                            } catch (Exception e) {
                            }
                            return false;
                        }
                    });
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }
        });

    }
}
