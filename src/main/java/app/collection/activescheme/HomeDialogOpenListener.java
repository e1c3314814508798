package app.collection.activescheme;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import b.l.a.a_2;
import b.l.a.c_2;
import b.l.a.k;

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
        CollectionHomeActivity homeActivity = activity;

        Objects.requireNonNull(homeActivity);
        // Positions come from HomeLayoutListener. They stay 0 until the first layout of the menu
        // icon has run.
        CardMenuDialogFragment cardMenuDialogFragment = new CardMenuDialogFragment(homeActivity.selectedPosition, homeActivity.lastPosition);
        // Stored on the activity so the show step below uses this same new instance.
        homeActivity.revealHelper = cardMenuDialogFragment;
        Bundle bundle = new Bundle();
        cardMenuDialogFragment.W(bundle);
        k fragmentManager = (k) homeActivity.w();
        Objects.requireNonNull(fragmentManager);
        a_2 transaction = new a_2(fragmentManager);
        // drop a dialog that is still shown under the same tag
        Fragment fragment = homeActivity.w().b("dialogFragment");
        if (fragment != null) {
            transaction.m(fragment);
        }
        if (!transaction.i) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        transaction.h = true;
        transaction.j = null;
        // show the dialog through the transaction and keep the commit result
        c_2 dialogFragment = homeActivity.revealHelper;
        dialogFragment.d0 = false;
        dialogFragment.e0 = true;
        transaction.b(dialogFragment, "dialogFragment");
        dialogFragment.c0 = false;
        dialogFragment.a0 = transaction.d();
    }
}
