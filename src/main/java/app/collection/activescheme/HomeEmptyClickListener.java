package app.collection.activescheme;

import android.view.View;

import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;

/**
 * Click handler that does nothing; the activity passed to the constructor is neither stored nor
 * used.
 */
public class HomeEmptyClickListener implements View.OnClickListener {

    public HomeEmptyClickListener(CollectionHomeActivity activity) {
    }

    @Override
    public void onClick(final View v) {

    }
}
