package app.terms.list;

/**
 * One terms entry: a title shown in the row header and the description that expands below it.
 */
public class TermsItem {
    public String title;
    public String description;

    public TermsItem(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
