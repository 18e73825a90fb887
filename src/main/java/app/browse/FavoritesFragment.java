/*
 * Shows the user's favourite stations, read from a FavoriteStore, in a RecyclerView, and starts
 * playback when a row is tapped. The inner adapter reads the fragment's favorites list directly,
 * so every change to that list has to be followed by an adapter notification. Changes made
 * elsewhere arrive as two broadcasts handled by FavoriteReceiver, which calls addFavorite or
 * removeFavorite. When the list is empty, updateEmptyState swaps in the empty layout and requests
 * a native ad for the template view. The options menu opens station search and a sleep timer
 * sheet.
 */
package app.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.zensarel.fmradio.ui.activities.SearchStationActivity;
import database.FavoriteStore;
import playback.PlayQueue;
import image.ImageLoader;
import util.NetworkUtils;
import model.Station;
import base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment implements View.OnClickListener {


    /**
     * Native ad view, filled by the listener in loadAd when an ad arrives.
     */
    TemplateView adTemplate;

    private LinearLayout emptyLayout;

    private RecyclerView recyclerView;

    private View rootView;
    /**
     * Last station handed to playback by openPlayer; set back to null when that attempt throws.
     */
    private Station selectedStation;
    /**
     * Kept so onActivityCreated registers only once and onDestroy unregisters the same instance.
     */
    private FavoriteReceiver receiver;


    private FavoriteStore favoriteStore;

    /**
     * Backing list shared with FavoriteAdapter. It stays null until loadFavorites or addFavorite
     * creates it.
     */
    private List<Object> favorites;

    private FavoriteAdapter adapter;

    /**
     * Handles an added-favourite broadcast. The list and the store are created on demand because
     * the broadcast can arrive before loadFavorites has run. When the list is empty, the store is
     * opened and closed around the read; otherwise the station is appended, so a repeated
     * broadcast for the same station adds a second row.
     */
    private void addFavorite(Station station) {
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        if (favoriteStore == null) {
            favoriteStore = new FavoriteStore(getActivity());
        }
        if (favorites.size() == 0) {
            favoriteStore.open();
            if (favoriteStore.getCount() > 1) {
                favorites.addAll(favoriteStore.getAll());
            } else {
                favorites.add(station);
            }
            favoriteStore.close();
        } else {
            favorites.add(station);
        }
        if (favorites.size() > 0) {
            showContent();
        }
        updateEmptyState();
        // With an adapter the whole list is rebound; without one, setupAdapter builds and attaches
        // it if the view exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }
    }

    private void showContent() {


    }

    /**
     * Needs favoriteStore from onCreate. Builds a new adapter over a fresh read only when
     * something was stored; when nothing was, the previous adapter stays and only the empty state
     * is shown.
     */
    private void loadFavorites() {
        favoriteStore.open();
        favorites = new ArrayList<>();
        favorites.addAll(favoriteStore.getAll());
        favoriteStore.close();
        if ((favorites != null) && (favorites.size() > 0)) {
            showContent();
            adapter = new FavoriteAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            updateEmptyState();
        }


    }

    /**
     * Requests one native ad each time it is called, and the listener puts the ad into adTemplate.
     * Nothing runs without a context, and any exception from building or loading is swallowed,
     * leaving the template as it was.
     */
    private void loadAd() {
        try {
            // Specify the ad unit ID
            if (getContext() != null) {
                AdLoader adLoader = new AdLoader.Builder(getContext(), "YOUR_NATIVE_AD_UNIT_ID")
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // Show the loaded ad in the template
                                adTemplate.setNativeAd(nativeAd);
                            }
                        }).build();

                // Load an ad
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {

        }
    }


    /**
     * Plays the tapped favourite. NO_POSITION, the -1 that RecyclerView reports for a view no
     * longer bound, is ignored. When offline a toast is shown; when online, nothing happens unless
     * the host is a BaseActivity2 with a connected media session.
     */
    private void openPlayer(int position) {


        if (position == RecyclerView.NO_POSITION) return;

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // setup station


            if (favorites.get(position) instanceof Station) {

                try {
                    selectedStation = (Station) favorites.get(position);

                    // A host that is not a BaseActivity2 throws ClassCastException here, which the
                    // catch below handles.
                    if (((BaseActivity2) getActivity()).isMediaConnected()) {


                        // The current station, the whole favourites list as the queue, and the
                        // tapped index are all set before the play command is sent. Then the full
                        // player opens and an interstitial may be shown.
                        AppApplication.getInstance().setCurrentStation(selectedStation);

                        PlayQueue.getInstance().setQueue(favorites);
                        PlayQueue.getInstance().setPosition(position);
                        AppApplication.getInstance().getAnalyticsLogger().logPlayLocation("Favourite");
                        // play

                        MediaControllerCompat.getMediaController(getActivity()).getTransportControls().play();

                        startActivity(new Intent(getActivity(), FullPlayerActivity.class));
                        AppApplication.getInstance().maybeShowInterstitial( getActivity(),"YOUR_INTERSTITIAL_AD_UNIT_ID");
                    }
                } catch (Exception e) {

                    selectedStation = null;

                }
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }


    }


    public FavoritesFragment() {
        // Required empty public constructor
    }

    /**
     * Removes the first row whose station id matches; TextUtils.equals treats two null ids as
     * equal. Removal goes through adapter.removeAt, so the adapter must already exist whenever the
     * list holds a match. updateEmptyState then shows the empty layout once the list is empty.
     */
    private void removeFavorite(Station station) {
        if (favorites != null) {
            if (favorites.size() > 0) {

                for (int i = 0; i < favorites.size(); i++) {
                    if (favorites.get(i) instanceof Station) {
                        Station favorite = (Station) favorites.get(i);
                        if (TextUtils.equals(station.getId(), favorite.getId())) {
                            adapter.removeAt(i);
                            break;
                        }
                    }
                }
            }
            if (favorites.size() == 1) {
                onFavoritesEmpty();
            }
            updateEmptyState();
        }
    }

    private void onFavoritesEmpty() {


    }

    /**
     * Returns before building anything when there is no view or the fragment is detached, so a
     * later call can still create the adapter. A layout manager is set only if none exists.
     */
    private void setupAdapter() {
        if (recyclerView == null) return;
        if (!isAdded()) return;
        if (adapter == null) {
            adapter = new FavoriteAdapter();
        }
        updateEmptyState();

        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        recyclerView.setAdapter(adapter);

    }

    /**
     * Switches between the list and the empty layout by list size. The empty branch also requests
     * an ad, so each call with an empty list asks for a new one. If favorites is still null, the
     * size call throws and the error is printed, leaving both views unchanged.
     */
    private void updateEmptyState() {
        try {

            if (favorites.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                loadAd();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * RECEIVER_NOT_EXPORTED means other apps cannot deliver these two actions to the receiver.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isAdded()) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zensarel.fmradio.ui.fragments.FavoriteFragment.ADDED_TO_FAVORITE");
        intentFilter.addAction("com.zensarel.fmradio.ui.fragments.FavoriteFragment.REMOVED_FROM_FAVORITE");

        // Registered once: a rebuilt view runs this again, and onDestroy removes only this one.
        if (receiver == null) {
            receiver = new FavoriteReceiver();
            ContextCompat.registerReceiver(getActivity(), receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.refresh_layout_text_message:
                if (!isAdded()) {
                    return;
                }

                recyclerView.setVisibility(View.VISIBLE);
                if (isAdded() && (favorites == null || favorites.size() == 0)) {
                    // Load the favorites if none are loaded yet
                    loadFavorites();
                }

                break;
        }
    }

    /**
     * setHasOptionsMenu(true) is what makes the fragment receive onCreateOptionsMenu and
     * onOptionsItemSelected. The store is created here so that loadFavorites can open it later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (favoriteStore == null) {
            favoriteStore = new FavoriteStore(getActivity());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.country_favorite_fragment_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);


        emptyLayout = rootView.findViewById(R.id.favorite_default_ll);
        recyclerView = rootView.findViewById(R.id.favorite_recycler_view);
        adTemplate = rootView.findViewById(R.id.my_template);

        // Setting the layout manager here means setupAdapter normally finds one already in place.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return rootView;
    }

    /**
     * Unregistering here matches the one-time registration in onActivityCreated; any error, such
     * as when no receiver was registered, is printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The search item opens the station search screen. The timer item shows a
     * SleepTimerBottomSheet through the child fragment manager, so the sheet belongs to this
     * fragment. Every branch ends by returning the result of super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort && (favorites != null) && (favorites.size() > 0)) {


            try {
                AppApplication.getInstance().shareApp();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(getActivity(), SearchStationActivity.class));
        } else if (item.getItemId() == R.id.action_timer) {
            SleepTimerBottomSheet sheet = new SleepTimerBottomSheet();
            sheet.show(getChildFragmentManager(), sheet.getTag());
        }
        return super.onOptionsItemSelected(item);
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
     * When the page becomes visible, an existing adapter rebinds every row, so the hearts show the
     * current favourite state. With no adapter yet, the list is read from the store. Exceptions
     * are swallowed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isAdded() && isVisibleToUser) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    loadFavorites();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * An inner, non-static class so that it can call the fragment's add and remove methods. The
     * filter admits only the two favourite actions, and an intent without a Station extra is
     * ignored.
     */
    public class FavoriteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            Station station = null;
            if (intent.hasExtra("com.zensarel.fmradio.ui.fragments.FavoriteFragment.FAVORITE_STATION_MODEL")) {
                station = (Station) intent.getSerializableExtra("com.zensarel.fmradio.ui.fragments.FavoriteFragment.FAVORITE_STATION_MODEL");
            }

            if (station != null) {
                String action = intent.getAction();
                switch (action) {
                    case "com.zensarel.fmradio.ui.fragments.FavoriteFragment.ADDED_TO_FAVORITE":
                        addFavorite(station);
                        break;
                    case "com.zensarel.fmradio.ui.fragments.FavoriteFragment.REMOVED_FROM_FAVORITE":
                        removeFavorite(station);
                        break;
                }
            }

        }
    }

    /**
     * Holds the row views of item_recycler_station_list, looked up once for each inflated row.
     */
    private static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView categoryText;
        private TextView countryText;
        private ImageView logoImage;
        private ImageButton favoriteButton;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
            categoryText = itemView.findViewById(R.id.txt_classic);
            countryText = itemView.findViewById(R.id.txt_country_name);
            logoImage = itemView.findViewById(R.id.radio_image);
            favoriteButton = itemView.findViewById(R.id.img_heart);
        }
    }

    /**
     * Works on the fragment's favorites field rather than its own copy, so counting and binding
     * follow that field, even after loadFavorites replaces the list.
     */
    private class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public FavoriteAdapter() {
        }

        /**
         * Removes from the shared list and notifies only that position, so RecyclerView shifts the
         * later rows instead of rebinding them all.
         */
        public Object removeAt(int index) {
            Object item = favorites.remove(index);
            notifyItemRemoved(index);
            return item;
        }


        @Override
        public int getItemCount() {
            return favorites.size();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recycler_station_list, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up when the click happens, so it stays correct after
                    // removals have shifted the rows.
                    int position = recyclerView.getChildAdapterPosition(v);
                    openPlayer(position);
                }
            });
            return new FavoriteViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // A single fixed view type; onBindViewHolder checks for the same value.
            return 11102;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == RecyclerView.NO_POSITION) return;
            try {
                int type = getItemViewType(position);


                // A row whose item is not a Station is left unbound and keeps whatever the
                // recycled view showed.
                if (type == 11102
                        && (favorites.get(position) instanceof Station)) {
                    Station station = (Station) favorites.get(position);
                    FavoriteViewHolder viewHolder = (FavoriteViewHolder) holder;
                    if (station != null) {
                        viewHolder.nameText.setText(station.getName());
                        viewHolder.categoryText.setText(station.getGenre());
                        if (!TextUtils.isEmpty(station.getCountryName())) {
                            viewHolder.countryText.setText(station.getCountryName());
                        } else {
                            viewHolder.countryText.setText("");
                        }

                        // An empty URL uses the default drawable directly; otherwise the loader
                        // receives the URL together with that default drawable.
                        if (TextUtils.isEmpty(station.getImageUrl())) {
                            viewHolder.logoImage.setImageResource(R.drawable.ic_station_default);
                        } else {
                            ImageLoader.getInstance().load(station.getImageUrl(), R.drawable.ic_station_default, viewHolder.logoImage);
                        }


                        try {
                            // The heart icon follows the favourite check from AppApplication at
                            // bind time; any exception leaves the icon as it was recycled.
                            if (AppApplication.getInstance().isFavorite(station)) {
                                viewHolder.favoriteButton.setImageResource(R.drawable.ic_heart_checked);
                                viewHolder.favoriteButton.setColorFilter(ContextCompat.getColor(AppApplication.getInstance().getApplicationContext(), R.color.favorite_selected_color));
                            } else {
                                viewHolder.favoriteButton.setImageResource(R.drawable.ic_heart_outline);
                                viewHolder.favoriteButton.setColorFilter(ContextCompat.getColor(AppApplication.getInstance().getApplicationContext(), R.color.favorite_selected_color));
                            }
                        } catch (Exception e) {
                        }

                        // Toggles the station in AppApplication only. The favorites list is not
                        // changed here; it changes only through addFavorite, removeFavorite or
                        // loadFavorites.
                        viewHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (AppApplication.getInstance().isFavorite(station)) {
                                        AppApplication.getInstance().removeFavorite(station);
                                    } else {
                                        AppApplication.getInstance().addFavorite(station);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
