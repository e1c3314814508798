/*
 * Closes the add-scheme screen by finishing its activity when the close control is clicked.
 */
package app.collection.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.AddNewSchemeActivity;

public final class CloseClickListener implements View.OnClickListener {

    public final AddNewSchemeActivity activity;

    public CloseClickListener(AddNewSchemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
