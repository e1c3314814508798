/*
 * Click handler that opens the add-new-scheme screen from the collection home activity it was
 * built with. It starts that screen with a bare Intent that carries no extras.
 */
package app.collection.activescheme;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.AddNewSchemeActivity;
import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;

import java.util.Objects;

public final class HomeAddSchemeListener implements View.OnClickListener {
    public final CollectionHomeActivity activity;

    public HomeAddSchemeListener(CollectionHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Fails fast with a NullPointerException if the listener was built with a null activity.
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, AddNewSchemeActivity.class);
        activity.startActivity(intent);
    }
}
