/*
 * Click handler that opens the card menu dialog at the menu icon position that HomeLayoutListener
 * recorded on the activity. It also stores the new dialog in activity.menuDialog so other code can
 * reach it. Any fragment already tagged dialogFragment is removed in the same transaction before
 * the new one is shown.
 */
package app.collection.activescheme;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.collection.listeners.CardMenuDialogFragment;

import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;

import java.util.Objects;

public final class HomeDialogOpenListener implements View.OnClickListener {
    public final CollectionHomeActivity activity;

    public HomeDialogOpenListener(CollectionHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(activity);
        // The offsets are read when the click happens, so a click before the first layout pass
        // gets whatever menuIconX and menuIconY held before that pass.
        CardMenuDialogFragment cardMenuDialogFragment = new CardMenuDialogFragment(activity.menuIconX, activity.menuIconY);
        activity.menuDialog = cardMenuDialogFragment;
        Bundle bundle = new Bundle();
        cardMenuDialogFragment.setArguments(bundle);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // drop a dialog that is still shown under the same tag
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // Putting the transaction on the back stack lets the back key pop the dialog off again.
        transaction.addToBackStack(null);
        // show the dialog through the transaction
        activity.menuDialog.show(transaction, "dialogFragment");
    }
}
