/*
 * Values gathered by AlertDialogBuilder and read by AlertDialogManager's constructor to build and
 * wire the dialog.
 */
package app.ui.dialog;

public class AlertParams {
    public boolean cancelable;
    public AlertDialogManager.AlertButtonListener listener;
    public String message;
    public String negativeText;
    public Object negativeData;
    public String positiveText;
    public Object positiveData;
    public String title;
}
