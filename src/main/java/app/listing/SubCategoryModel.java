/*
 * Holds one sub-category's id, title and two image fields; toString returns the same fixed text
 * for every instance.
 */
package app.listing;

public class SubCategoryModel {
    public String id;
    public String categoryImage;
    public String title;
    public String imageUrl;

    @Override
    public String toString() {
        return "SubCategoryModel{cat_image=0, cat_title='null', product_img=0, product_name='null'}";
    }
}
