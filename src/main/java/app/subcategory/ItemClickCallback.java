/*
 * Reports which adapter position was clicked; SubCategoryAdapter calls it through
 * SubCategoryClickListener.
 */
package app.subcategory;

public interface ItemClickCallback {
    void onItemClick(int position);
}
