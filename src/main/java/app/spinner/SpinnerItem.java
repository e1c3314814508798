/*
 * Holds one spinner entry's display name and its id, both as strings.
 */
package app.spinner;

public class SpinnerItem {
    public String name, id;

    @Override
    public String toString() {
        return "SpinnerDataModel{name='" + name + '\'' + ", id='" + id + '\'' + '}';
    }
}
