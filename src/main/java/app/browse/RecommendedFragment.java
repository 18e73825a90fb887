/*
 * Lists the recommended stations and lets a tap play one or change its favorite state. load()
 * checks the network and creates a RecommendedTask whose callback hides the message, parses the
 * result or shows an error. showStations fills the same list the adapter was built with, so the
 * adapter and the play queue work on one set of stations. A tap on a station needs the host to be
 * a BaseActivity2 with a connected media controller, and onDestroy stops the task.
 */
package app.browse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.activities.FullPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.radio.list.StationListAdapter;
import base.BaseActivity2;
import model.Station;
import playback.PlayQueue;
import remote.RecommendedTask;
import util.NetworkUtils;

/**
 * The recommended stations that RecommendedTask loads. A tap plays the station and opens the full
 * player; the heart adds or removes the favorite.
 */
public class RecommendedFragment extends Fragment implements StationListAdapter.StationClickListener,
        StationListAdapter.FavoriteClickListener {

    /**
     * Holds Station objects, which onItemClick and onFavoriteClick cast back from Object.
     */
    private final List<Object> stations = new ArrayList<>();
    private StationListAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout messageLayout;
    private TextView messageText;
    private RecommendedTask task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommended, container, false);
        recyclerView = view.findViewById(R.id.recommended_recycler_view);
        messageLayout = view.findViewById(R.id.refresh_layout_text_message);
        messageText = view.findViewById(R.id.empty_message_tv);
        adapter = new StationListAdapter(stations);
        adapter.setClickListener(this);
        adapter.setFavoriteListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Tapping the error message runs load() again as a retry.
        messageLayout.setOnClickListener(v -> load());
        load();
        return view;
    }

    private void load() {
        // Without a network no task is made, and the message replaces the list.
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            showMessage(getString(R.string.no_network));
            return;
        }
        task = new RecommendedTask(new RecommendedTask.Callback() {
            @Override
            public void onStart() {
                messageLayout.setVisibility(View.GONE);
            }

            @Override
            public void deliverResult(String data) {
                showStations(data);
            }

            @Override
            public void notifyFailed() {
                // getString needs the fragment to be attached, so a failure after it is detached
                // is dropped.
                if (isAdded()) showMessage(getString(R.string.no_data));
            }

            @Override
            public void notifyCancelled() {
            }
        });
    }

    private void showMessage(String text) {
        messageText.setText(text);
        messageLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showStations(String data) {
        // A result that arrives after the fragment has left its activity is ignored.
        if (!isAdded()) return;
        // The old stations are dropped before parsing. If the third record throws, the first two
        // are kept and shown.
        stations.clear();
        try {
            // The stations are read from the "data" array of the JSON object. A missing key or bad
            // JSON leaves the list empty, which leads to the no-data message.
            JSONArray array = new JSONObject(data).getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                stations.add(Station.fromRecord(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stations.isEmpty()) {
            showMessage(getString(R.string.no_data));
            return;
        }
        adapter.setItems(stations);
        recyclerView.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // An out-of-range position and a missing network both end here, with the same no-network
        // toast.
        if (position < 0 || position >= stations.size() || !NetworkUtils.isNetworkAvailable(requireContext())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // Returns without any message when the media browser is not yet connected, because no
        // transport controls exist until then.
        if (!((BaseActivity2) requireActivity()).isMediaConnected()) return;
        AppApplication.getInstance().setCurrentStation((Station) stations.get(position));
        // The whole recommended list becomes the play queue, positioned at the tapped station,
        // before play() is sent.
        PlayQueue.getInstance().setQueue(stations);
        PlayQueue.getInstance().setPosition(position);
        MediaControllerCompat.getMediaController(requireActivity()).getTransportControls().play();
        AppApplication.getInstance().getAnalyticsLogger().logPlayLocation("Recommended");
        startActivity(new Intent(getActivity(), FullPlayerActivity.class));
    }

    @Override
    public void onFavoriteClick(View view, int position) {
        if (position < 0 || position >= stations.size()) return;
        Station station = (Station) stations.get(position);
        if (AppApplication.getInstance().isFavorite(station)) {
            AppApplication.getInstance().removeFavorite(station);
        } else {
            AppApplication.getInstance().addFavorite(station);
        }
        // Rebinds only this row, so its heart shows the new favorite state.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDestroy() {
        // Cancels any request still running, so no result reaches a destroyed fragment.
        if (task != null) task.stopRequest();
        super.onDestroy();
    }
}
