/*
 * Passes a tap on the dialog's positive button to the manager's AlertButtonListener as onPositive,
 * with the stored positive data then the negative data; the dialog and button index are ignored.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final AlertDialogManager manager;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AlertDialogManager.AlertButtonListener listener = this.manager.listener;
        if (listener != null) {
            listener.onPositive(this.manager.params.positiveData, this.manager.params.negativeData);
        }
    }

    public PositiveClickListener(AlertDialogManager alertDialogManager) {
        this.manager = alertDialogManager;
    }
}
