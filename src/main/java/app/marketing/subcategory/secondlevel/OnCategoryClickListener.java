/*
 * Callback the host implements to learn which category index was tapped.
 */
package app.marketing.subcategory.secondlevel;

public interface OnCategoryClickListener {
    void onCategoryClick(int position);
}
