/*
 * Callbacks through which a suggestion list reports the title of a tapped suggestion.
 */
package app.search;

public interface SuggestionListener {
    void onSuggestionSelected(String itemName);
    void onSuggestionAppend(String itemName);
}
