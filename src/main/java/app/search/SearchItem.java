/*
 * Holds one search result's id, display name and image address.
 */
package app.search;

public class SearchItem {
    public String id;
    public String name;
    public String imageUrl;

    @Override
    public String toString() {
        return "CustomerSearchModel{pro_img=0, pro_name='null'}";
    }
}
