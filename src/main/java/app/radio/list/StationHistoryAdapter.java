/*
 * Shows station rows with a name, a subtitle built from genre, language and country, a country
 * line, a station image and a favorite heart. Rows are bound from items by position. A row tap and
 * a heart tap go to two separate listeners that receive only the view and the adapter position.
 * The heart is drawn from AppApplication's favorite check at bind time, so it only changes on
 * screen after the row is bound again.
 */
package app.radio.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import model.Station;
import image.ImageLoader;

public class StationHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * List read by both getItemCount and onBindViewHolder; the constructor keeps the caller's list
     * as given, while setItems copies into a new one.
     */
    private List<Object> items;
    private List<Object> filteredItems;

    private HistoryClickListener clickListener;
    private HistoryFavoriteListener favoriteListener;

    public StationHistoryAdapter(List<Object> items) {
        this.items = items;
    }

    // Joins the distinct non-empty values, separated by commas
    private String formatSubtitle(Station station) {
        // LinkedHashSet keeps the order genre, language, country and drops repeats. For example,
        // genre "News" and language "News" with country "Chile" yield "News, Chile".
        Set<String> parts = new LinkedHashSet<>();

        if (!TextUtils.isEmpty(station.getGenre())) {
            parts.add(station.getGenre());
        }

        if (!TextUtils.isEmpty(station.getLanguage())) {
            parts.add(station.getLanguage());
        }

        if (!TextUtils.isEmpty(station.getCountryName())) {
            parts.add(station.getCountryName());
        }

        if (parts.isEmpty()) {
            return "";
        }

        // The set's toString gives "[News, Chile]"; the substring cuts off the first and last
        // characters, which are the brackets.
        final String raw = parts.toString();
        return raw.substring(1, raw.length() - 1);
    }

    /**
     * Copies the entries into new lists and redraws every row; the caller's list is no longer
     * shared after this.
     */
    public void setItems(List<Object> items) {
        this.items = new ArrayList<>();
        this.filteredItems = new ArrayList<>();

        this.items.addAll(items);
        this.filteredItems.addAll(items);

        notifyDataSetChanged();
    }

    public void setFavoriteListener(HistoryFavoriteListener listener) {
        this.favoriteListener = listener;
    }

    public void setClickListener(HistoryClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so the check in onBindViewHolder always
        // passes.
        return 11102;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 11102) {

            // Only Station entries are bound; any other object leaves the recycled row unchanged.
            if (items.get(position) instanceof Station) {
                Station station = (Station) items.get(position);

                HistoryViewHolder viewHolder = (HistoryViewHolder) holder;

                if (station != null) {
                    viewHolder.nameText.setText(station.getName());
                    viewHolder.classicText.setText(formatSubtitle(station));
                    // The country appears both here and inside the subtitle when it is non-empty.
                    viewHolder.countryText.setText(station.getCountryName());

                    // Load radio image or default resource
                    if (TextUtils.isEmpty(station.getImageUrl())) {
                        viewHolder.radioImage.setImageResource(R.drawable.ic_station_default);
                    } else {
                        ImageLoader.getInstance()
                                .load(station.getImageUrl(), R.drawable.ic_station_default,
                                        viewHolder.radioImage);
                    }

                    // Favorite icon
                    try {

                        // If the favorite check or the color lookup throws, the exception is
                        // swallowed and the heart keeps the icon and tint it already had; the tag
                        // below is still set.
                        if (AppApplication.getInstance().isFavorite(station)) {
                            viewHolder.favoriteButton.setImageResource(R.drawable.ic_heart_selected);

                            viewHolder.favoriteButton.setColorFilter(ContextCompat
                                    .getColor(AppApplication.getInstance().getApplicationContext(),
                                            R.color.favorite_selected_color));
                        } else {
                            viewHolder.favoriteButton
                                    .setImageResource(R.drawable.ic_heart_unselected);

                            viewHolder.favoriteButton.setColorFilter(ContextCompat
                                    .getColor(AppApplication.getInstance().getApplicationContext(),
                                            R.color.favorite_selected_color));
                        }
                    } catch (Exception e) {
                    }

                    // The favorite listener receives this button as its view, so it can read the
                    // bound Station from the tag without an index lookup.
                    viewHolder.favoriteButton.setTag(station);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_station_list, parent, false);

        return new HistoryViewHolder(view);
    }

    // View holder
    private class HistoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView nameText;
        private TextView classicText;
        private TextView countryText;
        private ImageView radioImage;
        private ImageButton favoriteButton;

        public HistoryViewHolder(View view) {
            super(view);

            nameText = view.findViewById(R.id.txt_name);
            classicText = view.findViewById(R.id.txt_classic);
            countryText = view.findViewById(R.id.txt_country_name);
            radioImage = view.findViewById(R.id.radio_image);
            favoriteButton = view.findViewById(R.id.img_heart);

            // The row and the heart share this one handler, and onClick tells them apart by view
            // id.
            view.setOnClickListener(this);
            favoriteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // A heart tap is handled by the button alone, so it reaches only the favorite listener
            // and not the row listener.
            if (v.getId() == R.id.img_heart) {
                if (favoriteListener != null) {
                    // Passes the position as reported at click time, which is NO_POSITION (-1) for
                    // a holder that is no longer bound.
                    favoriteListener.onFavoriteClick(v, getBindingAdapterPosition());
                }
            } else {
                if (clickListener != null) {
                    clickListener.onItemClick(v, getBindingAdapterPosition());
                }
            }
        }
    }

    public interface HistoryClickListener {
        void onItemClick(View view, int position);
    }

    public interface HistoryFavoriteListener {
        void onFavoriteClick(View view, int position);
    }
}
