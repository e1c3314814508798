/*
 * Holds one wishlist entry's id, display name and image address.
 */
package app.wishlist;

public class WishlistItem {
    public String id;
    public String name;
    public String imageUrl;

    @Override
    public String toString() {
        return "CustomerProfileModel{wishlist_img=, name=''}";
    }
}
