/*
 * Shows genres in a RecyclerView as rows with an image, a name and a station count, and narrows
 * the rows with a name search. The full list lives in items and the visible rows live in
 * filteredItems. The Filter scans items and replaces filteredItems, and getItemCount,
 * onBindViewHolder and the click handler all read filteredItems by position. Rows reuse the
 * country row layout and its view ids. Taps go to GenreSelectListener with the object behind the
 * tapped visible row.
 */
package app.radio.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.fmradio.R;

import java.util.ArrayList;
import java.util.List;

import model.GenreItem;
import image.ImageLoader;
import sort.SortDefaults;

public class GenreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {

    /**
     * Full list that every search scans; filteredItems is what the RecyclerView shows and is the
     * same list object until a non-empty query or setItems replaces it.
     */
    private List<Object> items;
    private List<Object> filteredItems;
    private GenreSelectListener selectListener;
    private SortDefaults sortDefaults;

    /**
     * Both lists start as the caller's own list; context is not kept.
     */
    public GenreListAdapter(Context context, List<Object> items) {
        this.items = items;
        this.filteredItems = items;
        this.sortDefaults = SortDefaults.DEFAULT;
    }

    public void setSelectListener(GenreSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Copies the entries into two new lists, so the caller can keep changing its own list without
     * affecting the rows, and any active search result is replaced.
     */
    public void setItems(List<Object> items) {
        this.items = new ArrayList<>();
        this.filteredItems = new ArrayList<>();

        this.items.addAll(items);
        this.filteredItems.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {

                // Runs on Filter's worker thread, so it only builds a new list; the swap into
                // filteredItems happens later in publishResults on the main thread.
                String charString = constraint.toString().toLowerCase();

                List<Object> filtered = new ArrayList<>();

                // An empty query shows the full list again by returning items itself rather than a
                // copy.
                if (charString.isEmpty()) {
                    filtered = items;
                } else {

                    // Searches the full list, so deleting characters widens the result again.
                    for (int i = 0; i < items.size(); i++) {

                        // Non-GenreItem entries are skipped. For example, query "Ro" becomes "ro"
                        // and keeps "Rock" and "Euro Pop" but not "Jazz".
                        if (items.get(i) instanceof GenreItem) {
                            GenreItem item = (GenreItem) items.get(i);
                            // Name and query are both compared in lower case.
                            if (item.getName().toLowerCase().contains(charString)) {
                                filtered.add(item);
                            }
                        }
                    }
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();

                filterResults.values = filtered;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          Filter.FilterResults results) {

                // Replaces the visible list on the main thread and redraws all rows, since matches
                // can be anywhere.
                filteredItems = (List<Object>) results.values;

                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Constant view type for every row, so the check in onBindViewHolder always passes.
        return 11101;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 11101) {

            // Only GenreItem entries are bound; other objects leave the recycled row as it was.
            if (filteredItems.get(position) instanceof GenreItem) {

                GenreItem genreItem = (GenreItem) filteredItems.get(position);

                GenreViewHolder viewHolder = (GenreViewHolder) holder;

                if (genreItem != null) {
                    viewHolder.nameText.setText(genreItem.getName());

                    // Two-line stat, e.g. a count of 7 gives "7" above "Stations".
                    String stationStat = genreItem.getStationCount() + "\n" + "Stations";
                    viewHolder.statsText.setText(stationStat);

                    // Load flag image
                    try {
                        // An empty URL or an exception while starting the load falls back to the
                        // default flag drawable.
                        if (TextUtils.isEmpty(genreItem.getImageUrl())) {
                            viewHolder.flagImage.setImageResource(R.drawable.ic_flag_default);
                        } else {
                            ImageLoader.getInstance()
                                    .load(genreItem.getImageUrl(), R.drawable.ic_flag_default,
                                            viewHolder.flagImage);
                        }
                    } catch (Exception e) {
                        viewHolder.flagImage.setImageResource(R.drawable.ic_flag_default);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Uses the country row layout, so the holder below looks up the same view ids the country
        // adapter uses.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_country, parent, false);

        return new GenreViewHolder(view);
    }


    // View holder
    private class GenreViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private ImageView flagImage;
        private TextView nameText;
        private TextView statsText;

        public GenreViewHolder(View view) {
            super(view);

            flagImage = view.findViewById(R.id.img_flag);
            nameText = view.findViewById(R.id.txt_name);
            statsText = view.findViewById(R.id.txt_stat_count);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Skips taps on a holder whose item was removed or not yet laid out, which report
            // NO_POSITION (-1).
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            if (selectListener != null) {
                // Reads from filteredItems, so the index refers to the filtered row on screen.
                selectListener.onSelect(filteredItems.get(getBindingAdapterPosition()));
            }
        }
    }


    public interface GenreSelectListener {
        public void onSelect(Object item);
    }
}
