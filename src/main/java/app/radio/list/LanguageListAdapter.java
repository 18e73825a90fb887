/*
 * Shows languages in a RecyclerView as rows with an image, a name and a station count, and filters
 * them by name. items holds every language, and filteredItems holds the rows on screen. The Filter
 * scans items on a worker thread and then swaps filteredItems on the main thread. Counting,
 * binding and the click handler all index into filteredItems, so positions always refer to what is
 * visible. Rows reuse the country row layout, and a tap hands the visible object to
 * LanguageSelectListener.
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

import model.LanguageItem;
import image.ImageLoader;
import sort.SortDefaults;

public class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {

    /**
     * Source list for every search; filteredItems is the visible subset and starts as, or returns
     * to, this same object when the query is empty.
     */
    private List<Object> items;
    private List<Object> filteredItems;
    private boolean showFlags;
    private SortDefaults sortDefaults;

    private LanguageSelectListener selectListener;

    /**
     * Both lists start as the caller's list itself; context is not kept.
     */
    public LanguageListAdapter(Context context, List<Object> items, boolean showFlags) {
        this.items = items;
        this.filteredItems = items;
        this.showFlags = showFlags;
        this.sortDefaults = SortDefaults.DEFAULT;
    }

    public void setSelectListener(LanguageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Copies into two new lists so the adapter stops sharing the caller's list; any filter result
     * shown before is dropped and all rows redraw.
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

                // Lower-cases the query once here so each name only needs lower-casing inside the
                // loop.
                String charString = constraint.toString().toLowerCase();

                List<Object> filtered = new ArrayList<>();

                // An empty query returns items itself, so clearing the search box shows every
                // language again.
                if (charString.isEmpty()) {
                    filtered = items;
                } else {

                    // Searches the full list, so deleting characters widens the result again.
                    for (int i = 0; i < items.size(); i++) {

                        // Only LanguageItem entries are checked. For example, query "Sp" becomes
                        // "sp" and keeps "Spanish" but not "Portuguese".
                        if (items.get(i) instanceof LanguageItem) {

                            LanguageItem item = (LanguageItem) items.get(i);
                            // Name and query are both compared in lower case.
                            if (item.getName().toLowerCase().contains(charString)) {
                                filtered.add(item);
                            }
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();

                filterResults.values = filtered;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // Runs on the main thread after performFiltering; the whole list is redrawn
                // because any subset of rows may have changed.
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
        // Same view type for all positions, so the type check in onBindViewHolder never fails.
        return 11101;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 11101) {

            // Only LanguageItem entries get bound; any other object leaves the row untouched.
            if (filteredItems.get(position) instanceof LanguageItem) {

                LanguageItem language = (LanguageItem) filteredItems.get(position);

                LanguageViewHolder viewHolder = (LanguageViewHolder) holder;

                if (language != null) {

                    viewHolder.nameText.setText(language.getName());

                    // Two-line stat text, e.g. a count of 15 gives "15" above "Stations".
                    String stationStat = language.getStationCount() + "\n" + "Stations";
                    viewHolder.statsText.setText(stationStat);

                    // Load flag image
                    try {
                        // An empty URL, or an exception while starting the load, shows the default
                        // flag drawable.
                        if (TextUtils.isEmpty(language.getImageUrl())) {
                            viewHolder.flagImage.setImageResource(R.drawable.ic_flag_default);
                        } else {
                            ImageLoader.getInstance()
                                    .load(language.getImageUrl(), R.drawable.ic_flag_default,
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

        // Inflates the country row layout; the holder finds its views by that layout's ids.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_country, parent, false);

        return new LanguageViewHolder(view);
    }


    // View holder
    private class LanguageViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private ImageView flagImage;
        private TextView nameText;
        private TextView statsText;

        public LanguageViewHolder(View view) {
            super(view);

            flagImage = view.findViewById(R.id.img_flag);
            nameText = view.findViewById(R.id.txt_name);
            statsText = view.findViewById(R.id.txt_stat_count);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // A holder without a bound adapter position reports NO_POSITION (-1) and is ignored.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            if (selectListener != null) {
                // The object comes from filteredItems, matching the filtered row the user tapped.
                selectListener.onSelect(filteredItems.get(getBindingAdapterPosition()));
            }
        }
    }

    public interface LanguageSelectListener {
        public void onSelect(Object item);
    }
}
