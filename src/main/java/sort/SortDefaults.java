package sort;

/** How a list is sorted before the user picks an order; DEFAULT keeps the server's order. */
public enum SortDefaults {
    DEFAULT
}
