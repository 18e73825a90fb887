/*
 * Shows a searchable list of languages fetched as JSON and opens a station screen for the language
 * the user picks. onCreateView finds the views, onActivityCreated wires the listeners and an empty
 * adapter, and setMenuVisibility or a tap on the refresh panel calls loadLanguages while the items
 * list is still empty. The load callback shows a progress dialog when it starts and dismisses it
 * on every outcome. On success it parses the reply into LanguageItem objects and swaps them into
 * the adapter; otherwise it shows the refresh panel. Typing filters the adapter, and hasQuery,
 * kept by the text, focus and touch handlers, decides whether a tap on the search box clears it.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.ui.activities.LanguageStationsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.radio.list.LanguageListAdapter;
import remote.LanguageListTask;
import util.NetworkUtils;
import model.LanguageItem;

public class LanguageFragment extends Fragment implements View.OnClickListener, TextWatcher, View.OnTouchListener,
        View.OnFocusChangeListener, LanguageListAdapter.LanguageSelectListener {

    /**
     * Held so that the progress dialog's back-key handler can call stopRequest on the request in
     * flight.
     */
    private LanguageListTask loader;
    private RecyclerView recyclerView;

    /**
     * Created in the callback's onStart and dismissed by notifyCancelled, notifyFailed and
     * deliverResult; it stays null until the first load starts.
     */
    private ProgressDialog progressDialog;
    private EditText searchBox;
    private LinearLayout searchLayout;
    private LinearLayout refreshLayout;
    private TextView emptyMessageText;
    private ImageView emptyMessageIcon;
    /**
     * Holds the loaded languages. It starts as an empty list in onActivityCreated and is replaced
     * by deliverResult; both load triggers check it, so once it holds any item no further load is
     * started.
     */
    private List<Object> items;
    private LanguageListAdapter adapter;
    /**
     * True while the search box holds text, as set by onTextChanged and onFocusChange; onTouch
     * clears the box only when it is true.
     */
    private boolean hasQuery = false;

    /**
     * Called after a successful parse, before the adapter receives the new list; it has no
     * statements, so it changes nothing.
     */
    private void onLanguagesLoaded() {
    }

    /**
     * Builds a LanguageListTask whose callback drives the dialog and the list, and stores it in
     * loader so the dialog can stop it.
     */
    private void loadLanguages() {
        loader = new LanguageListTask(new LanguageListTask.Callback() {

            @Override
            public void notifyCancelled() {
                // On cancel the dialog is dismissed if showing, and any exception from dismiss is
                // swallowed without being printed, unlike the other two outcomes.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e1) {
                }
            }

            @Override
            public void notifyFailed() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void deliverResult(String result) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // A null or empty reply goes to the else branch below. Anything else must be a
                // JSON object with an integer "success" key, or the JSONException is printed and
                // the views stay as they were.
                if (result != null && result.length() != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.getInt("success");

                        // Only 1 and 0 are handled; any other status leaves the screen unchanged.
                        // For
                        // {"success":1,"data":[{"total_radio_stations":"5","lang_name":"Hindi","lang_trans":"h","lang_image":"i"}]}
                        // one LanguageItem is built, handed to the adapter and the list is shown.
                        if (status == 1) {
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // A missing data key or an empty data array leaves items and the
                                // views as they were.
                                if (jsonArray.length() > 0) {
                                    // The field is replaced before parsing, so if getString throws
                                    // on a missing key in a later element, items keeps the partly
                                    // filled list and the adapter is not updated.
                                    items = new ArrayList<>();
                                    LanguageItem language = null;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        language = new LanguageItem();
                                        // All four values are read as strings, the station count
                                        // included; a missing lang_name, lang_trans, lang_image or
                                        // count key in any element aborts the whole parse.
                                        language.setStationCount(object.getString("total_radio_stations"));
                                        language.setLanguageName(object.getString("lang_name"));
                                        language.setLanguageTranslation(object.getString("lang_trans"));
                                        language.setLanguageImage(object.getString("lang_image"));
                                        items.add(language);
                                    }
                                    if (items != null && items.size() > 0) {

                                        onLanguagesLoaded();

                                        // adapter is null only if onActivityCreated skipped its
                                        // set-up because the fragment was not added.
                                        if (adapter != null) {
                                            adapter.setItems(items);
                                        }
                                        recyclerView.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (status == 0) {
                            // Status 0 hides the list and shows the refresh panel, whose click
                            // reaches onClick to try again.
                            recyclerView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);

                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Attached with a network, the panel gets the refresh icon and the no-data
                    // text. Otherwise it shows whatever message it already had.
                    if (isAdded() && NetworkUtils.isNetworkAvailable(getActivity())) {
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
            public void onStart() {
                // The dialog needs an attached activity for its context and strings, so when the
                // fragment is detached the request goes on with no dialog.
                if (isAdded()) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back key stops the running request
                            try {
                                // The listener receives both the press and the release of the key,
                                // so stopRequest can be called twice; returning false leaves the
                                // event unconsumed, so the dialog's own back handling still runs.
                                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                    if (loader != null) {
                                        loader.stopRequest();
                                    }
                                }
                            } catch (Exception e) {
                            }
                            return false;
                        }
                    });
                    // Touching outside does not close the dialog; only the back key or one of the
                    // callbacks does.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }
        });
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onSelect(Object model) {
        // The network is checked before the item type, so offline every tap shows the toast;
        // online, any item that is not a LanguageItem is ignored.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (model instanceof LanguageItem) {
                LanguageItem language = (LanguageItem) model;
                Intent intent = new Intent(getActivity(), LanguageStationsActivity.class);
                // The whole LanguageItem travels as an extra under the key "station_model", the
                // same key the genre screen uses.
                intent.putExtra("station_model", language);
                startActivity(intent);
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views were found in onCreateView, which runs before this; all set-up is skipped when
        // the fragment is not added.
        if (isAdded()) {
            refreshLayout.setOnClickListener(this);

            searchBox.addTextChangedListener(this);
            searchBox.setOnFocusChangeListener(this);
            searchBox.setOnTouchListener(this);
            // Starts with only the magnifier icon, the same state onTextChanged sets for empty
            // text.
            searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_grey600_24dp, 0, 0, 0);
            searchBox.setCompoundDrawablePadding(20);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter starts with this same empty list, and its emptiness makes the triggers
            // in onClick and setMenuVisibility start a request.
            items = new ArrayList<>();
            adapter = new LanguageListAdapter(getActivity(), items,false);
            adapter.setSelectListener(this);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the refresh panel is registered with this listener, in onActivityCreated.
        if (v.getId() == R.id.refresh_layout_text_message) {
            if (!isAdded()) {
                return;
            }

            // Offline, the tap does nothing and the panel stays. Online, the panel is hidden and
            // the search row shown, but a request starts only if no languages are loaded yet.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                refreshLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);

                if (isAdded() && (items == null || items.size() == 0)) {
                    loadLanguages();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the view references found here are used by
        // every later callback and are null before this runs.
        View rootView = inflater.inflate(R.layout.fragment_language, container, false);

        recyclerView = rootView.findViewById(R.id.language_recycler_view);
        searchBox = rootView.findViewById(R.id.language_edit_text);
        searchLayout = rootView.findViewById(R.id.search_layout);
        refreshLayout = rootView.findViewById(R.id.refresh_layout_text_message);
        emptyMessageIcon = rootView.findViewById(R.id.empty_message_iv);
        emptyMessageText = rootView.findViewById(R.id.empty_message_tv);
        return rootView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (v.getId() == R.id.language_edit_text) {

            try {
                // Focus gained with blank text and focus lost with blank text both end with
                // hasQuery false; in every branch hasQuery ends true only when the trimmed text is
                // non-empty. Example: "  " on losing focus sets hasQuery false, though
                // onTextChanged had set it true.
                if (hasFocus && searchBox.getText().toString().trim().length() == 0) {
                    searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_grey600_24dp, 0, 0, 0);
                    searchBox.setCompoundDrawablePadding(20);
                    hasQuery = false;
                } else {

                    // All three branches set the same magnifier-only icon, so none keeps the close
                    // icon that onTextChanged adds.
                    if (searchBox.getText().toString().trim().length() > 0) {
                        searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_grey600_24dp, 0, 0, 0);
                        searchBox.setCompoundDrawablePadding(20);
                        hasQuery = true;
                        return;
                    }
                    searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_grey600_24dp, 0, 0, 0);
                    searchBox.setCompoundDrawablePadding(20);
                    hasQuery = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (searchBox != null) {
                // Clearing focus on return fires onFocusChange with hasFocus false if the box had
                // focus, which recomputes hasQuery from the trimmed text.
                searchBox.clearFocus();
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
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any character, spaces included, counts as a query here and adds the close icon on the
        // right.
        if (s.length() > 0) {
            searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_grey600_24dp, 0, R.drawable.ic_close_grey600_18dp, 0);
            searchBox.setCompoundDrawablePadding(20);
            hasQuery = true;
        } else {
            searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_grey600_24dp, 0, 0, 0);
            searchBox.setCompoundDrawablePadding(20);
            hasQuery = false;
        }

        if (adapter != null) {
            // The adapter filters on every change; clearing the text also scrolls back to the
            // first row.
            adapter.getFilter().filter(s);

            if (s.length() == 0) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the search box while it holds a query clears it
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Any release on the box clears it, not just one on the close icon. setText("") runs
            // onTextChanged, which resets hasQuery, drops the close icon and filters with empty
            // text.
            if (hasQuery) {
                searchBox.setText("");
                searchBox.clearFocus();
            }

        }
        // Returning false lets the EditText still handle the touch itself, such as placing the
        // cursor.
        return false;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        try {
            // The network is checked before visibility, so offline even a hide call shows the
            // refresh panel and hides the search row.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                if (!visible) {
                    return;
                }

                // Online, a load starts only when the fragment is shown and the list is still
                // empty, so showing it again after a load does not refetch. Any exception, such as
                // from views not yet created, is printed and swallowed.
                if (isAdded() && (items == null || items.size() == 0)) {
                    loadLanguages();
                }
            } else {

                refreshLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
