/*
 * Renders station search results as rows with a name, a subtitle of genre, language and country, a
 * country line, an image and a favorite heart. Rows are bound straight from items by position
 * through onBindViewHolder, with formatSubtitle building the middle line. The heart's look is read
 * from AppApplication during binding, so it updates only when the row is bound again. Row taps and
 * heart taps go to SearchClickListener and SearchFavoriteListener, each given just the view and
 * the adapter position.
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

public class StationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for getItemCount and onBindViewHolder; it starts as the caller's list and
     * becomes a private copy after setItems.
     */
    private List<Object> items;
    private List<Object> filteredItems;

    private SearchClickListener clickListener;
    private SearchFavoriteListener favoriteListener;

    public StationSearchAdapter(List<Object> items) {
        this.items = items;
    }

    // Joins the distinct non-empty values, separated by commas
    private String formatSubtitle(Station station) {
        // Keeps genre, language, country order and drops repeats. For example, genre "Talk",
        // language "German" and country "Germany" give "Talk, German, Germany".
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

        // toString of the set is "[Talk, German, Germany]"; the substring removes the first and
        // last characters, the brackets.
        final String raw = parts.toString();
        return raw.substring(1, raw.length() - 1);
    }

    /**
     * Copies the results into fresh lists and redraws every row.
     */
    public void setItems(List<Object> items) {
        this.items = new ArrayList<>();
        this.filteredItems = new ArrayList<>();

        this.items.addAll(items);
        this.filteredItems.addAll(items);

        notifyDataSetChanged();
    }

    public void setFavoriteListener(SearchFavoriteListener listener) {
        this.favoriteListener = listener;
    }

    public void setClickListener(SearchClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type for every position, so the check in onBindViewHolder always
        // succeeds.
        return 11102;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 11102) {

            // Only Station entries are bound; any other object leaves the row as it was.
            if (items.get(position) instanceof Station) {
                Station station = (Station) items.get(position);

                SearchViewHolder viewHolder = (SearchViewHolder) holder;

                if (station != null) {
                    viewHolder.nameText.setText(station.getName());
                    viewHolder.classicText.setText(formatSubtitle(station));
                    // The country shows here on its own and again within the subtitle.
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

                        // Exceptions from the favorite check or the color lookup are swallowed, so
                        // the heart stays as last drawn; the tag below is still set.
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

                    // Tagging the heart with its station lets the favorite listener get the
                    // Station from the clicked view.
                    viewHolder.favoriteButton.setTag(station);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_station_list, parent, false);

        return new SearchViewHolder(view);
    }

    // View holder
    private class SearchViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView nameText;
        private TextView classicText;
        private TextView countryText;
        private ImageView radioImage;
        private ImageButton favoriteButton;

        public SearchViewHolder(View view) {
            super(view);

            nameText = view.findViewById(R.id.txt_name);
            classicText = view.findViewById(R.id.txt_classic);
            countryText = view.findViewById(R.id.txt_country_name);
            radioImage = view.findViewById(R.id.radio_image);
            favoriteButton = view.findViewById(R.id.img_heart);

            // The row and the heart share this handler, and onClick picks the listener by view id.
            view.setOnClickListener(this);
            favoriteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // A heart tap is consumed by the button, so only the favorite listener hears it.
            if (v.getId() == R.id.img_heart) {
                if (favoriteListener != null) {
                    // The holder's current position is forwarded as is, including NO_POSITION (-1)
                    // when the holder is unbound.
                    favoriteListener.onFavoriteClick(v, getBindingAdapterPosition());
                }
            } else {
                if (clickListener != null) {
                    clickListener.onItemClick(v, getBindingAdapterPosition());
                }
            }
        }
    }

    public interface SearchClickListener {
        void onItemClick(View view, int position);
    }

    public interface SearchFavoriteListener {
        void onFavoriteClick(View view, int position);
    }
}
