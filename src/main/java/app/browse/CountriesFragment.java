/*
 * Lists countries in a searchable RecyclerView and opens a country's station screen when one is
 * picked. The list comes from ConfigStore when it already holds countries; otherwise a
 * CountryListTask is built, and its callback parses a JSON reply, saves the parsed list to
 * ConfigStore and hands it to the adapter. Loading is triggered from onActivityCreated, from
 * setUserVisibleHint when the page becomes visible, and from taps on the refresh layout, each only
 * with a network. The search field filters the adapter as text changes and shows a clear icon
 * while it holds text; the hasText flag ties the text watcher, focus and touch handlers together.
 */
package app.browse;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.radio.list.CountryListAdapter;
import com.zensarel.fmradio.R;
import com.zensarel.fmradio.ui.activities.CountryStationsActivity;
import remote.CountryListTask;
import utils.ConfigStore;
import util.NetworkUtils;
import model.Country;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountriesFragment extends Fragment implements View.OnClickListener,
        TextWatcher,
        View.OnTouchListener, EditText.OnFocusChangeListener,
        CountryListAdapter.CountrySelectListener {

    private EditText searchEditText;
    private CountryListAdapter adapter;

    /**
     * Items given to the adapter, typed as Object to match the adapter's list. It starts empty in
     * onActivityCreated and is replaced by the parsed or cached list; its size decides whether a
     * retry or visibility change loads again.
     */
    private List<Object> countries;

    private RecyclerView recyclerView;

    /**
     * True while the search field counts as non-empty, and onTouch uses it to decide whether a tap
     * clears the text. onTextChanged sets it from the raw length and onFocusChange from the
     * trimmed length, so a field holding only spaces reads true after typing but false after a
     * focus change.
     */
    private boolean hasText = false;

    /**
     * Latest task built by loadCountries. It is kept so the progress dialog's back key can stop
     * it, and onActivityCreated checks it so a new view does not build a second task.
     */
    private CountryListTask loader;
    private ProgressDialog progressDialog;

    private LinearLayout searchLayout;

    private ImageView emptyMessageImage;
    private TextView emptyMessageText;
    private LinearLayout refreshLayout;

    private ConstraintLayout fragmentLayout;

    public CountriesFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a CountryListTask whose callback drives the UI: onStart shows a progress dialog, and
     * deliverResult, notifyFailed and notifyCancelled each dismiss it before anything else. Every
     * caller checks for a network first.
     */
    private void loadCountries() {

        loader = new CountryListTask(new CountryListTask.Callback() {

            @Override
            public void deliverResult(final String result) {
                // Any exception from dismissing is printed and does not stop the result from being
                // handled below.
                try {
                    // Dismiss the progress dialog
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null or empty result always hides the list and shows the refresh layout. The
                // refresh icon and no-data text are set only when attached with a network;
                // otherwise the layout keeps the text it already shows.
                if (result == null || result.length() == 0) {
                    if (isAdded() && NetworkUtils.isNetworkAvailable(getActivity())) {
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyMessageImage.setImageResource(R.drawable.ic_refresh);
                        emptyMessageText.setText(getString(R.string.no_data));
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Expects an object with an int success, a string message and, on success, a data
                // array. A missing success or message key throws JSONException, which is printed
                // and leaves the views as they were.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int success = jsonObject.getInt("success");
                    String message = jsonObject.getString("message");

                    // Only success 1 with a non-empty data array changes the list. An empty array,
                    // a missing data key, or any code other than 0 or 1 leaves the current views
                    // untouched; for example, success 1 with data [] keeps whatever the list
                    // showed before.
                    if (success == 1) {
                        if (jsonObject.has("data")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray.length() > 0) {
                                countries = new ArrayList<>();
                                Country country;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each entry must carry all five keys; one missing key throws
                                    // and ends the parse before the cache or adapter is updated.
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    country = new Country();
                                    country.setCountryCode(object.getString("cc"));
                                    country.setImage(object.getString("image"));
                                    country.setTotalStations(object.getString("total_radio_stations"));
                                    country.setCountryName(object.getString("c_name"));
                                    country.setLanguage(object.getString("c_lang"));
                                    countries.add(country);
                                }


                                // Saving here means later onActivityCreated calls take the cached
                                // branch instead of building a new task.
                                ConfigStore.getInstance().saveCountries(countries);


                                if (countries != null && countries.size() > 0) {
                                    onCountriesLoaded();
                                }
                                if (adapter != null) {
                                    adapter.setItems(countries);
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {

                        // A success of 0 hides the list and shows the refresh layout, with
                        // whatever icon and text it already has.
                        if (success == 0) {
                            recyclerView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs only when attached, since the dialog needs the activity and a string resource.
            @Override
            public void onStart() {
                if (isAdded()) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.please_wait));

                    // The back key stops the request, but the listener returns false, so the
                    // dialog's own back handling still runs.
                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                                try {
                                    if (loader != null) {
                                        loader.stopRequest();
                                    }
                                } catch (Exception e) {
                                }
                            }

                            return false;
                        }
                    });
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }

            // Failure and cancellation only dismiss the dialog; the list and refresh layout keep
            // their current visibility.
            @Override
            public void notifyFailed() {
                try {
                    // Dismiss the progress dialog
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void notifyCancelled() {
                try {
                    // Dismiss the progress dialog
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });

    }


    private void onCountriesLoaded() {

    }


    /**
     * Runs after onCreateView, so every view field is already set. The adapter is created over an
     * empty list first, so filtering and setItems have a target before any data arrives.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isAdded()) {
            return;
        }

        // setup views
        refreshLayout.setOnClickListener(this);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnFocusChangeListener(this);
        searchEditText.setOnTouchListener(this);
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_grey600_24dp, 0, 0, 0);
        searchEditText.setCompoundDrawablePadding(20);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        countries = new ArrayList<>();
        adapter = new CountryListAdapter(getActivity(), countries, false);
        adapter.setSelectListener(this);
        recyclerView.setAdapter(adapter);

        // check network status
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            refreshLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {
            // Load the countries if necessary
            if ((loader == null) && getUserVisibleHint()) {
                if (!ConfigStore.getInstance().hasCountries()) {
                    loadCountries();
                } else {
                    countries = ConfigStore.getInstance().getCountries();
                    if (adapter != null) {
                        adapter.setItems(countries);
                    }
                }
            }
        }
    }

    /**
     * Only the refresh layout is registered with this listener. Without a network the tap does
     * nothing, so the refresh layout stays up.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.refresh_layout_text_message:
                if (!isAdded()) {
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    refreshLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    if (isAdded() && (countries == null || countries.size() == 0)) {
                        // Load the countries if none are loaded yet
                        loadCountries();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_countries, container, false);

        recyclerView = rootView.findViewById(R.id.country_recycler_view);
        searchEditText = rootView.findViewById(R.id.country_edit_text);
        searchLayout = rootView.findViewById(R.id.search_layout);
        refreshLayout = rootView.findViewById(R.id.refresh_layout_text_message);
        emptyMessageImage = rootView.findViewById(R.id.empty_message_iv);
        emptyMessageText = rootView.findViewById(R.id.empty_message_tv);

        fragmentLayout = rootView.findViewById(R.id.id_country_fragment);


        return rootView;
    }

    /**
     * Every branch sets only the magnifier, so a focus change drops the clear icon that
     * onTextChanged may have added; hasText is recomputed from the trimmed text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.country_edit_text) {
            try {
                if (hasFocus && searchEditText.getText().toString().trim().length() == 0) {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_grey600_24dp, 0, 0, 0);
                    searchEditText.setCompoundDrawablePadding(20);
                    hasText = false;
                } else if (searchEditText.getText().toString().trim().length() > 0) {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_grey600_24dp, 0, 0, 0);
                    searchEditText.setCompoundDrawablePadding(20);
                    hasText = true;
                } else {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_grey600_24dp, 0, 0, 0);
                    searchEditText.setCompoundDrawablePadding(20);
                    hasText = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the field had focus, clearing it runs onFocusChange, which resets the icons and hasText
     * when the fragment comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (searchEditText != null) {
                searchEditText.clearFocus();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Shows the clear icon at the right end while the field holds text. Filtering runs on every
     * change, and when the field becomes empty the list also scrolls back to its first row, for
     * example after the clearing tap in onTouch.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.length() > 0) {
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_grey600_24dp, 0, R.drawable.ic_close_grey600_18dp, 0);
            searchEditText.setCompoundDrawablePadding(20);
            hasText = true;
        } else {
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_grey600_24dp, 0, 0, 0);
            searchEditText.setCompoundDrawablePadding(20);
            hasText = false;
        }

        if (adapter != null) {
            adapter.getFilter().filter(s);
            if (s.length() == 0) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A finger lift anywhere on the field, not only on the clear icon, empties it while hasText is
     * set. setText then runs onTextChanged, which resets the icons, hasText and the filter.
     * Returning false lets the EditText still handle the touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (hasText) {
                    searchEditText.setText("");
                    searchEditText.clearFocus();
                }
                break;
        }
        return false;
    }


    /**
     * Opens the stations screen for the picked country, passing the Country under the key
     * station_model; when offline it shows a short toast instead.
     */
    @Override
    public void onSelect(Object item) {

        if (NetworkUtils.isNetworkAvailable(getActivity())) {


            if (item instanceof Country) {
                Country country = (Country) item;
                Intent intent = new Intent(getActivity(), CountryStationsActivity.class);
                intent.putExtra("station_model", country);
                startActivity(intent);


            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Can be called before the fragment is attached. Loading starts only when the page is visible,
     * attached and online and no countries are held yet; exceptions are printed and ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        try {
            boolean connected = NetworkUtils.isNetworkAvailable(getActivity());
            if (connected && isVisibleToUser && isAdded()) {
                if ((countries == null || countries.size() == 0)) {
                    loadCountries();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
