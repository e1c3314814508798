/*
 * Holds one terms entry's title, which TermsAdapter shows as a row's text.
 */
package ui.terms;

public class TermsItem {

    public String title;

    public TermsItem(String title) {
        this.title = title;
    }
}
