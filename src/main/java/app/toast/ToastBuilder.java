package app.toast;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.regaljewellers.R;

/**
 * Singleton-free class to build a custom toast message.
 * <ul>
 *     <li> {@link ToastBuilder} object should be created before
 *     any other method calls using {@link #with(Activity)} method. </li>
 *     <li> Specifying the title using {@link #setTitle(String)} method is must.
 *     </li>
 *     <li> Gravity is optional. by default it's <code>~ Gravity.BOTTOM</code>. </li>
 *     <li> Duration is optional. by default it's <code>Duration.SHORT</code>. </li>
 *     <li>Creating toast using
 *     this builder requires <code>{@link #show()}</code> method to be called
 *   </ul>
 */
public final class ToastBuilder {
    /**
     * Both fields stay null until with() is called; every setter and show() checks one of them
     * before doing anything.
     */
    public Activity activity;
    public ToastDetails details;

    public ToastBuilder() {
    }

    /**
     * Creates {@link ToastDetails} object to gather all the
     * data to create a toast
     *
     * @param activity reference to the activity where the toast message
     *                 is to be displayed
     */
    public ToastBuilder with(Activity activity) {
        this.activity = activity;
        // Each with() call starts a fresh ToastDetails, so settings made earlier in the chain are
        // discarded. Call with() first.
        details = new ToastDetails();
        return this;
    }

    /**
     * Specifies whether the toast message is an error or not.
     * Color of the toast message will be changed when this
     * method is called with true flag.
     *
     * @param isError boolean flag to check toast is an error
     * @throws IllegalStateException if this method is called before
     *                               with(Activity) method
     */
    public ToastBuilder setError(boolean isError) {
        // This same guard opens every setter, so any setter called before with() throws instead of
        // writing into a null holder.
        if (details == null) {
            throw new IllegalStateException(
                "Activity must be specified using with() call before show() is called");
        }
        details.error = isError;
        return this;
    }

    /**
     * Specifies duration for which toast message should be visible
     * on the device.
     * <p>Note : Duration can be {@link Toast#LENGTH_LONG} or {@link Toast#LENGTH_SHORT}</p>
     *
     * @param duration duration that is to be specified
     * @throws IllegalArgumentException if the duration value is negative
     */
    public ToastBuilder setDuration(int duration) {
        if (details == null) {
            throw new IllegalStateException(
                "Activity must be specified using with() call before show() is called");
        }
        // Only negatives are rejected, so the -1 default in ToastDetails reaches show() only when
        // setDuration was never called.
        if (duration < 0) {
            throw new IllegalArgumentException("Invalid duration value");
        }
        details.duration = duration;
        return this;
    }

    /**
     * Specifies location where toast message should be shown.
     * <p>Note : See {@link Gravity} for all possible values</p>
     *
     * @param gravity gravity value
     * @throws IllegalArgumentException if the gravity value is negative
     */
    public ToastBuilder setGravity(int gravity) {
        if (details == null) {
            throw new IllegalStateException(
                "Activity must be specified using with() call before show() is called");
        }
        // Rejecting negatives keeps -1 meaning "not set", which show() replaces with
        // Gravity.BOTTOM.
        if (gravity < 0) {
            throw new IllegalArgumentException("Invalid gravity value");
        }
        details.gravity = gravity;
        return this;
    }

    /**
     * Specifies title for toast message.
     *
     * @param title title for the toast
     * @throws IllegalStateException if this method is called before
     *                               with(Activity) method
     */
    public ToastBuilder setTitle(String title) {
        if (details == null) {
            throw new IllegalStateException(
                "Activity must be specified using with() call before show() is called");
        }
        details.title = title;
        return this;
    }

    /**
     * Builds a toast and displays it on the screen.
     * Data entered for the toast message is validated before showing
     * the toast on the screen.
     *
     * @throws IllegalStateException if activity reference is not provided
     *                               or if title/body is not specified for the toast message.
     */
    public void show() {
        if (activity == null) {
            throw new IllegalStateException(
                "Activity must be specified using with() call before show() is called");
        }

        if (details == null) {
            throw new IllegalStateException(
                "Toast details must be filled before show() is called");
        }
        // The title is the only required field; an empty string still passes this check.
        if (details.title == null) {
            throw new IllegalStateException(
                "Any of title or body must be initialized before show() is called");
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        // The layout must contain toast_header, toast_body and toast_root_view. A missing id gives
        // a null view and a NullPointerException below.
        View toastView = inflater.inflate(R.layout.custom_toast,
            (ViewGroup) activity.findViewById(R.id.toast_root_view));

        TextView titleView = toastView.findViewById(R.id.toast_header);
        TextView bodyView = toastView.findViewById(R.id.toast_body);
        // This view is looked up inside the inflated layout, and it is the one that receives the
        // background.
        LinearLayout rootView = toastView.findViewById(R.id.toast_root_view);

        if (details.title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(details.title);
        // An error toast gets the red background; otherwise, including when setError was never
        // called, it gets the grey one.
        int bgDrawable = details.error ?
            R.drawable.toast_bg_red : R.drawable.toast_bg_grey;
        rootView.setBackground(ContextCompat.getDrawable(activity, bgDrawable));

        // The body is always hidden and emptied, so only the title ever shows.
        bodyView.setVisibility(View.GONE);
        bodyView.setText(null);
        Toast toast = new Toast(activity.getApplicationContext());
        // Example: with no setGravity call gravity is -1, so the toast sits at Gravity.BOTTOM with
        // x and y offsets of 0.
        toast.setGravity(details.gravity < 0 ? Gravity.BOTTOM : details.gravity,
            0, 0);
        // An unset duration (-1) becomes Toast.LENGTH_SHORT; any non-negative value set earlier is
        // passed through unchanged.
        toast.setDuration(details.duration < 0 ?
            Toast.LENGTH_SHORT : details.duration);
        toast.setView(toastView);
        toast.show();
    }

}
