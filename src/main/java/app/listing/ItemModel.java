/*
 * Holds one wishlist item's title, id and image URL; toString gives just the title.
 */
package app.listing;

public class ItemModel {
    public String title;
    public String itemId;
    public String imageUrl;

    @Override
    public String toString() {
        return title;
    }
}
