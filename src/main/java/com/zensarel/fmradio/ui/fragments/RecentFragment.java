/*
 * Shows the stations held in a FavoriteStore as a list of recent stations and plays a tapped row
 * through the media session. loadRecent copies the store into the stations list and passes control
 * to setupRecycler, which creates the single RecentAdapter or refreshes it, then switches between
 * the list and the empty text. The list is loaded when the page is visible, from onActivityCreated
 * or setUserVisibleHint, and again each time RecentReceiver gets the added-to-recent broadcast.
 * The adapter reads the stations field on every call, so replacing that list and notifying the
 * adapter is enough to change the rows.
 */
package com.zensarel.fmradio.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import data.FavoriteStore;
import model.Station;
import playback.PlayQueue;
import base.BaseActivity2;
import image.ImageLoader;
import util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecentFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Rows shown by the adapter, typed Object so the same list can be given to PlayQueue.setQueue.
     * It is replaced by a new list in onCreate, loadRecent and the delete dialog.
     */
    private List<Object> stations;
    private RecentAdapter adapter;
    /**
     * Source of the recent entries. It is created by whichever of onCreate, onActivityCreated or
     * loadRecent first finds it null, and it is reloaded before each read or clear.
     */
    private FavoriteStore recentStore;
    private RecyclerView recyclerView;
    private TextView emptyText;
    /**
     * Station picked by the latest tap. It is set to null before each lookup, so a failed cast
     * leaves no earlier station in place.
     */
    private Station selectedStation;
    /**
     * Kept so the receiver is registered only once and the same object can be passed to
     * unregisterReceiver in onDestroy.
     */
    private RecentFragment.RecentReceiver receiver;

    /**
     * Plays the row at position. It needs network, a real adapter position, a Station in that slot
     * and a connected media browser, and it returns silently when any of the last three is
     * missing; without network it shows a toast instead. The current station, the queue (the whole
     * list) and the queue position (the tapped index) are all set before play() is sent through
     * the activity's MediaControllerCompat, and then interstitial ads are requested.
     */
    private void playStationAt(int position) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // getChildAdapterPosition gives NO_POSITION (-1) when the tapped view is no longer
            // bound to an item, and indexing the list with -1 would throw.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // Only stations are playable
            if (!(stations.get(position) instanceof Station)) {
                return;
            }

            try {
                selectedStation = null;
                selectedStation = (Station) stations.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (selectedStation == null) {
                return;
            }

            // The cast requires the host to be a BaseActivity2. Playback starts only once that
            // activity reports a media connection, because the controller fetched below comes from
            // the same activity.
            BaseActivity2 baseActivity = (BaseActivity2) getActivity();
            if (!baseActivity.isMediaConnected()) {
                return;
            }

            AppApplication.getInstance().setCurrentStation(selectedStation);

            PlayQueue.getInstance().setQueue(stations);
            PlayQueue.getInstance().setPosition(position);

            MediaControllerCompat controller =
                    MediaControllerCompat.getMediaController(getActivity());
            controller.getTransportControls().play();

            AppApplication.getInstance().getAnalyticsLogger().logPlayLocation("Recent");
            AppApplication.getInstance().showInterstitialAd(getActivity());
            AppApplication.getInstance().maybeShowInterstitial(getActivity(), "ca-app-pub-0000000000000000/0000000001");
        } else
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the adapter on the first call and only notifies it on later calls. It then attaches a
     * layout manager and the adapter if the current RecyclerView has none, as happens with a
     * rebuilt view. It returns early before onCreateView has found the views, or when the fragment
     * isn't attached.
     */
    private void setupRecycler() {
        if (emptyText == null || recyclerView == null || !isAdded()) return;

        // Create the adapter once, refresh it afterwards
        if (adapter == null) {
            adapter = new RecentAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }

        // Ensure adapter is attached
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }

        // Update empty state
        updateEmptyState();
    }
    /**
     * Rebuilds stations from the store: a new list is filled from getAll() after reload(), so
     * entries written since the last read appear. Before onCreateView has set recyclerView it
     * returns without touching the list, which keeps the previous stations.
     */
    private void loadRecent() {
        // Safety: don't touch views if recyclerView isn't ready
        if (recyclerView == null) return;

        stations = new ArrayList<>();

        if (recentStore == null) {
            recentStore = new FavoriteStore(getActivity());
        }

        // Reload fresh copy each time
        recentStore.reload();
        stations.addAll(recentStore.getAll());

        // Setup adapter + recycler
        setupRecycler();
    }

    /**
     * Shows the list when stations has at least one entry and the empty text otherwise, changing
     * each visibility only when it differs. Any exception, such as one from a view that is still
     * null, is logged rather than thrown.
     */
    private void updateEmptyState() {
        try {
            if (stations.size() > 0) {
                if (emptyText.getVisibility() == View.VISIBLE) {
                    emptyText.setVisibility(View.GONE);
                }
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (emptyText.getVisibility() != View.VISIBLE) {
                    emptyText.setVisibility(View.VISIBLE);
                }
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reloads the list when a station was added to recents
    public class RecentReceiver extends BroadcastReceiver {

        /**
         * Ignores a null intent and any action other than the added-to-recent one. For that
         * action, loadRecent rereads the store and refreshes the rows.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            switch (intent.getAction()) {
                case "com.zensarel.radiofm.ui.fragments.RecentFragment.ADDED_TO_RECENT":
                    loadRecent();
                    break;
            }
        }
    }

    /**
     * Reads the fragment's stations field directly for counts and rows, so after a notify it shows
     * whichever list that field holds at that moment.
     */
    private class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public RecentAdapter() {

        }

        /**
         * Every position reports 11102, the type that onBindViewHolder binds as a station row and
         * that onCreateViewHolder inflates as a station row.
         */
        @Override
        public int getItemViewType(int position) {
            if (stations.get(position) instanceof Station) {
                return 11102;
            }
            return 11102;
        }

        @Override
        public int getItemCount() {
            return stations.size();
        }

        /**
         * Fills a station row with the name, the genre, the relative time of the entry, the image
         * and the favorite mark. Any exception during binding, such as a failed cast, is logged
         * and leaves the rest of the row as it was.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder recentViewHolder, int position) {
            if (position == RecyclerView.NO_POSITION) return;

            try {
                int viewType = getItemViewType(position);

                if (viewType == 11102) {
                    Station station = (Station) stations.get(position);

                    StationViewHolder holder = (StationViewHolder) recentViewHolder;

                    if (station != null) {
                        holder.nameText.setText(station.getName());

                        holder.classicText.setText(station.getGenre());

                        // With minResolution 0, DateUtils chooses the unit from the gap. For
                        // example, an entry whose time is 90000 ms before now gives 90000 / 60000
                        // = 1 and reads "1 minute ago".
                        if (station.getTimeMillis() != -1) {
                            long now = Calendar.getInstance().getTimeInMillis();
                            CharSequence relativeNow =
                                    DateUtils.getRelativeTimeSpanString(station.getTimeMillis(), now, 0L);

                            if (!TextUtils.isEmpty(relativeNow))
                                holder.timeText.setText(relativeNow);
                            else
                                holder.timeText.setVisibility(View.GONE);
                        }
                        // Rows without an image URL get the default drawable directly. Otherwise
                        // ImageLoader is given the URL together with the same default drawable.
                        if (!TextUtils.isEmpty(station.getImageUrl())) {
                            ImageLoader.getInstance().load(station.getImageUrl(), R.drawable.ic_station_default, holder.imageView);
                        } else {
                            holder.imageView.setImageResource(R.drawable.ic_station_default);
                        }

                        holder.countryText.setVisibility(View.GONE);


                        // The mark is set from the app's favorite state on every bind, so a
                        // recycled row shows this station's state rather than the previous one's.
                        // Errors while reading that state are ignored.
                        try {
                            //Check item is favorite
                            if (AppApplication.getInstance().isFavorite(station)) {
                                holder.favoriteButton.setImageResource(R.drawable.ic_row_mark_selected);
                                holder.favoriteButton.setColorFilter(ContextCompat.getColor(AppApplication.getInstance().getApplicationContext(), R.color.favorite_selected_color));
                            } else {
                                holder.favoriteButton.setImageResource(R.drawable.ic_row_mark_default);
                                holder.favoriteButton.setColorFilter(ContextCompat.getColor(AppApplication.getInstance().getApplicationContext(), R.color.favorite_selected_color));
                            }
                        } catch (Exception e) {

                        }

                        holder.favoriteButton.setTag(station);
                        // A tap flips the station at the bound position between favorite and not
                        // favorite in AppApplication, then rebinds every row so the mark changes.
                        // Errors from the toggle are ignored, and the refresh still runs.
                        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (stations.get(position) instanceof Station) {
                                    Station stationTag = (Station) stations.get(position);
                                    if (stationTag != null) {
                                        try {
                                            if (AppApplication.getInstance().isFavorite(stationTag)) {
                                                AppApplication.getInstance().removeFavorite(stationTag);
                                            } else {
                                                AppApplication.getInstance().addFavorite(stationTag);
                                            }
                                        } catch (Exception e) {
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * View type 11101 inflates the ad container for an AdViewHolder. Any other type gets a
         * station row whose click looks up its current adapter position at tap time and passes it
         * to playStationAt.
         */
        @androidx.annotation.NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            if (viewType == 11101) {
                View adView = getActivity().getLayoutInflater()
                        .inflate(R.layout.custom_search_adview_container, parent, false);

                return new AdViewHolder(adView);
            }

            View inflatedView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_recycler_station_list, parent, false);
            inflatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = recyclerView.getChildAdapterPosition(v);
                    playStationAt(position);
                }
            });

            return new StationViewHolder(inflatedView);
        }
    }

    /**
     * Loads the list at once only if the page is already visible; otherwise setUserVisibleHint
     * loads it later. It then registers RecentReceiver for the added-to-recent action as not
     * exported, so broadcasts from other apps don't reach it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isAdded()) {
            return;
        }

        if (recentStore == null) {
            recentStore = new FavoriteStore(getActivity());
        }
        if (getUserVisibleHint()) {
            loadRecent();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zensarel.radiofm.ui.fragments.RecentFragment.ADDED_TO_RECENT");

        // Registered once: a rebuilt view runs this again, and onDestroy removes only this one.
        if (receiver == null) {
            receiver = new RecentReceiver();
            androidx.core.content.ContextCompat.registerReceiver(getActivity(), receiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Handles only the toolbar delete button. With a non-empty list it opens a yes/no dialog; with
     * a null or empty list the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_delete_recent_button:
                try {
                    if (stations != null && stations.size() > 0) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.recent_delete_all_dialog_msg)
                                .setTitle(R.string.recent_delete_all_dialog_title)
                                .setPositiveButton(R.string.yes_txt, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The store is reloaded before clearing. The screen is
                                        // emptied only if clearAll reports success; otherwise the
                                        // list stays as shown. A new list rather than clear(), so
                                        // a list already handed to PlayQueue keeps its contents.
                                        recentStore.reload();

                                        if (recentStore.clearAll()) {
                                            stations = new ArrayList<>();
                                            adapter.notifyDataSetChanged();
                                            updateEmptyState();
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.no_txt, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Starts with an empty list so the adapter and updateEmptyState have something to read before
     * the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        if (recentStore == null) {
            recentStore = new FavoriteStore(getActivity());
        }

        stations = new ArrayList<>();
    }

    /**
     * Only finds the views and wires the delete button. Filling the list waits for
     * onActivityCreated or setUserVisibleHint, because loadRecent needs the recyclerView that is
     * set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recent, container, false);

        emptyText = rootView.findViewById(R.id.recent_default_text_view);

        recyclerView = rootView.findViewById(R.id.recent_recycler_view);

        ImageView deleteBtn = rootView.findViewById(R.id.toolbar_delete_recent_button);
        deleteBtn.setOnClickListener(this);

        return rootView;
    }

    /**
     * Unregisters the receiver from the activity. A failure, such as a receiver that was never
     * registered, is logged instead of crashing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception re) {
            re.printStackTrace();
        }
    }

    /**
     * Rebinds all rows without rereading the store, which refreshes the favorite marks and the
     * relative times when the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isAdded() && adapter != null) {
                adapter.notifyDataSetChanged();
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page becomes visible, the list is loaded. After that the rows are
        // only rebound, without reading the store again; a rebuilt list view gets the adapter.
        // Errors are ignored.
        if (isVisibleToUser) {
            try {
                if (isAdded()) {
                    if (adapter != null) {
                        setupRecycler();
                    } else {
                        loadRecent();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Holds the row views found once per inflated row, so binding doesn't search the layout each
     * time.
     */
    private static class StationViewHolder extends RecyclerView.ViewHolder {

        //Views

        private ImageView imageView;
        private TextView nameText;
        private TextView classicText;
        private TextView countryText;
        private TextView timeText;
        private ImageButton favoriteButton;


        public StationViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.txt_name);

            classicText = itemView.findViewById(R.id.txt_classic);

            countryText = itemView.findViewById(R.id.txt_country_name);

            timeText = itemView.findViewById(R.id.txt_recent_time);


            imageView = itemView.findViewById(R.id.radio_image);

            favoriteButton = itemView.findViewById(R.id.img_heart);
        }
    }

    /**
     * Holder for view type 11101; it looks up the ad container frame in the inflated layout.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;
        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.search_ad_view_container);
        }
    }
}
