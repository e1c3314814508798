package app.category;

/**
 * One category row: a home collection cell, a spinner entry or a second-level card. Each screen
 * fills only the fields it uses.
 */
public class CategoryItem {
    public String categoryId;
    public String subCategoryId;
    public String subCategoryLevelId;
    public String subSubCategoryId;
    public String name;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String headName;
}
