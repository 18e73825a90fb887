/*
 * Parcelable model for one selectable cell in an icon grid, holding an icon, a title, a span, an
 * order, a weight, a selection flag and a day of the week. Items are made either through the
 * public constructor or through Builder, and only Builder sets the day, from its key. Selection
 * changes in place through setSelected or toggleSelected, which return the same item for chaining.
 * Parcelling carries id, span, title, weight, selection and order, but not the icon or the day.
 */
package app.alarm;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class GridItem implements Parcelable {
    private Drawable icon;
    private int spanCount;
    private int id;
    private int order;
    private int weight = 1;
    private String title;
    private boolean selected;
    private int day;


    public GridItem(int id,
                    int spanCount,
                    String title,
                    Drawable icon,
                    int order,
                    int weight,
                    boolean selected) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.order = order;
        this.weight = weight;
        this.selected = selected;
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Returns the same value as getTitle.
     */
    public String getName() {
        return title;
    }

    /** The day this item stands for, as Calendar.DAY_OF_WEEK; it is the Builder's key. */
    public int getDay() {
        return day;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public GridItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public GridItem setWeight(int weight) {
        this.weight = weight;
        return this;
    }
    public GridItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    /**
     * Flips the flag in place and returns this item, so the caller's reference and any list
     * holding it see the change.
     */
    public GridItem toggleSelected() {
        return setSelected(!isSelected());
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later read. Icon and day are not read, so they stay null and 0.
     */
    protected GridItem(Parcel in) {
        id = in.readInt();
        spanCount = in.readInt();
        title = in.readString();
        weight = in.readInt();
        selected = in.readByte() != 0;
        order = in.readInt();
    }

    public static final Creator<GridItem> CREATOR = new Creator<GridItem>() {
        @Override
        public GridItem createFromParcel(Parcel in) {
            return new GridItem(in);
        }

        @Override
        public GridItem[] newArray(int size) {
            return new GridItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(spanCount);
        dest.writeString(title);
        dest.writeInt(weight);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(order);
    }


    /**
     * Defaults are order 3, weight 1 and key 0, with the other fields null, zero or false. Each
     * setter returns the builder for chaining.
     */
    public static class Builder {
        private Drawable icon;
        private int spanCount;
        private int id;
        private int key;
        private int order = 3;
        private int weight = 1;
        private String title;
        private boolean selected;

        public GridItem build() {
            GridItem item = new GridItem(id, spanCount, title, icon, order, weight, selected);
            // day has no constructor parameter, so build sets it on the new item from key.
            item.day = key;
            return item;
        }

        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }
        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setKey(int key) {
            this.key = key;
            return this;
        }
        public Builder setOrder(int order) {
            this.order = order;
            return this;
        }
        public Builder setId(int id) {
            this.id = id;
            return this;
        }
        public Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }
        public Builder setWeight(int weight) {
            this.weight = weight;
            return this;
        }
    }
}
