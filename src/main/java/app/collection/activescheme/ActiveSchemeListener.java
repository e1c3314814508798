/*
 * Callback that receives the list position of a selected scheme.
 */
package app.collection.activescheme;

public interface ActiveSchemeListener {
	void onSchemeSelected(int position);
}
