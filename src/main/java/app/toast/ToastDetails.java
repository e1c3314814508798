package app.toast;

/**
 * Data holder class for holding all the data
 * required to display a toast message
 */
public class ToastDetails {
    public String title;
    /**
     * -1 marks gravity and duration as not set; show() substitutes Gravity.BOTTOM and
     * Toast.LENGTH_SHORT.
     */
    public int gravity = -1, duration = -1;
    public boolean error = false;

    public ToastDetails() {
    }

}
