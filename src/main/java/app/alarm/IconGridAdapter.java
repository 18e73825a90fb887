/*
 * RecyclerView adapter that shows the icon of each GridItem from its own copy of the list.
 * onCreateViewHolder inflates layoutResId, or builds a padded FrameLayout when that id is not
 * positive. It then adds an ImageView sized itemWidth by itemHeight if the view has none.
 * onBindViewHolder puts the item's icon on that image, or on the container's background when no
 * image could be made.
 */
package app.alarm;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class IconGridAdapter extends RecyclerView.Adapter<IconGridAdapter.ViewHolder> {
    private ArrayList<GridItem> items;
    private int imageViewId;
    private int layoutResId;
    private int itemWidth = 36;
    private int itemHeight = 36;
    private int gravity = Gravity.CENTER;
    private int margin = 2;
    private int padding = 5;
    private boolean fillWidth = true;

    /**
     * Holds the item view and the image found under imageViewId. The image is null when the view
     * has no such child, and onCreateViewHolder may add one afterwards.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView icon;

        public ViewHolder(View v, int imageViewId) {
            super(v);
            container = v;
            icon = v.findViewById(imageViewId);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + container.getTag();
        }
    }

    public IconGridAdapter(int layoutResId, int imageViewId, ArrayList<GridItem> items, boolean fillWidth, int itemWidth, int itemHeight, int margin, int gravity, int padding) {
        this.layoutResId = layoutResId;
        this.imageViewId = imageViewId;
        // Copies the list, so later adds or removes in the caller's list don't reach the adapter.
        // The GridItem objects are shared, though, so toggling one through getItem changes what is
        // bound next.
        this.items = new ArrayList<>(items);
        this.fillWidth = fillWidth;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.margin = margin;
        this.gravity = gravity;
        this.padding = padding;
    }

    public GridItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int index) {
        if (viewHolder.icon != null) {
            viewHolder.icon.setImageDrawable(
                    items.get(index).getIcon()
            );
        } else {
            // Reached only when the view isn't a ViewGroup and holds no image view, so no
            // ImageView could be added.
            viewHolder.container.setBackgroundDrawable(
                    items.get(index).getIcon()
            );
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (layoutResId > 0) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(layoutResId, parent, false);
        }
        if (v == null) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            frame.setPadding(padding, padding, padding, padding);
            v = frame;
        }
        ViewHolder vh = new ViewHolder(v, imageViewId);

        // Layout has no image view of its own: add one to the container
        if (vh.icon == null && vh.container instanceof ViewGroup) {
            vh.icon = new ImageView(parent.getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    itemWidth, itemHeight, gravity);
            lp.setMargins(margin, 0, margin, 0);
            ((ViewGroup) vh.container).addView(vh.icon, lp);
        }
        if (vh.icon != null) {
            if (vh.icon instanceof FloatingActionButton) {
                vh.icon.setPadding(0,0,0,0);
            }
            vh.icon.setFocusable(true);
            // Not clickable, so taps fall through to the container instead of being taken by the
            // image.
            vh.icon.setClickable(false);
        }
        if (fillWidth) {
            // Splits the parent width evenly: for example, 7 items in a 350 px parent give each a
            // 50 px minimum. Before the parent is laid out its width is 0, which gives no minimum.
            vh.container.setMinimumWidth(parent.getWidth() / getItemCount());
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
