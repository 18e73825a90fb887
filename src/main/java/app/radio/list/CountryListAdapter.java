/*
 * Shows countries in a RecyclerView as rows with a flag, a name and a station count, and narrows
 * the rows with a name search. The full list lives in items and the visible rows live in
 * filteredItems. The Filter reads items and replaces filteredItems, while row counting, binding
 * and clicks all index into filteredItems. setItems resets both lists, so a search in progress is
 * dropped until the filter runs again. Taps are reported through CountrySelectListener with the
 * tapped visible object.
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

import model.Country;
import image.ImageLoader;

public class CountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {

    /**
     * Full list that every search scans; filteredItems holds the rows currently shown and can be
     * this very list object when no query is active.
     */
    private List<Object> items;
    private List<Object> filteredItems;
    private boolean showFlags;

    private CountrySelectListener selectListener;

    /**
     * Both fields start as the caller's own list, so the adapter shows whatever that list holds;
     * context is not kept.
     */
    public CountryListAdapter(Context context, List<Object> items, boolean showFlags) {
        this.items = items;
        filteredItems = items;
        this.showFlags = showFlags;
    }

    public void setSelectListener(CountrySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Copies the new entries into two fresh lists, so later changes to the caller's list do not
     * reach the adapter and any earlier search result is discarded.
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

                // Filter runs this on a worker thread and publishResults on the main thread, so
                // this method only builds a new list and leaves filteredItems alone.
                String charString = constraint.toString().toLowerCase();

                List<Object> filtered = new ArrayList<>();

                // An empty query brings back the full list by handing back items itself rather
                // than a copy.
                if (charString.isEmpty()) {
                    filtered = items;
                } else {

                    // Searches the full list, so deleting characters widens the result again.
                    for (int i = 0; i < items.size(); i++) {

                        // Only Country entries can match. For example, query "Ind" becomes "ind"
                        // and keeps "India" and "Indonesia" but not "Iceland".
                        if (items.get(i) instanceof Country) {
                            Country item = (Country) items.get(i);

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

                // Swaps in the result on the main thread and redraws every row, since matches can
                // sit anywhere in the list.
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
        // Every row reports the same view type, so the check in onBindViewHolder always passes.
        return 11102;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 11102) {

            // Only Country entries are bound; any other object leaves the row as it was.
            if (filteredItems.get(position) instanceof Country) {

                Country country = (Country) filteredItems.get(position);

                CountryViewHolder viewHolder = (CountryViewHolder) holder;

                if (country != null) {

                    try {
                        // A missing URL, or any exception while starting the load, shows the
                        // default flag instead.
                        if (TextUtils.isEmpty(country.getImageUrl())) {
                            viewHolder.flagImage.setImageResource(R.drawable.ic_flag_default);
                        } else {
                            ImageLoader.getInstance()
                                    .load(country.getImageUrl(), R.drawable.ic_flag_default, viewHolder.flagImage);
                        }
                    } catch (Exception e) {
                        viewHolder.flagImage.setImageResource(R.drawable.ic_flag_default);
                    }

                    viewHolder.nameText.setText(country.getName());

                    // Count and label go on two lines, e.g. a count of 42 gives "42" above
                    // "Stations".
                    String stationStat = country.getStationCount() + "\n" + "Stations";
                    viewHolder.statsText.setText(stationStat);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_country, parent, false);

        return new CountryViewHolder(view);
    }

    // View holder
    private class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView flagImage;
        private TextView nameText;
        private TextView statsText;

        public CountryViewHolder(View view) {
            super(view);

            flagImage = view.findViewById(R.id.img_flag);
            nameText = view.findViewById(R.id.txt_name);
            statsText = view.findViewById(R.id.txt_stat_count);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // A holder whose item was removed or not yet laid out reports NO_POSITION (-1);
            // returning here keeps that value away from filteredItems.get.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            if (selectListener != null) {
                // The object is taken from filteredItems, so the position matches the filtered row
                // the user actually tapped.
                selectListener.onSelect(filteredItems.get(getBindingAdapterPosition()));
            }
        }
    }

    public interface CountrySelectListener {
        public void onSelect(Object item);
    }
}
