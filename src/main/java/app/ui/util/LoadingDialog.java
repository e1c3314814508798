/*
 * A dialog showing a progress layout with an optional title line taken from the message field. The
 * message must be set before the dialog is first created, because onCreate reads it to choose
 * between a transparent panel and a full-width white panel. The description and action lines are
 * always hidden.
 */
package app.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.regaljewellers.R;

public class LoadingDialog extends Dialog {
    public TextView titleView;
    public TextView descriptionView;
    public TextView actionView;
    public RelativeLayout progressLayout;
    /**
     * Read only in onCreate, so setting it after the dialog has been created does not change the
     * layout.
     */
    public String message;

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Only forwards to Dialog, so cancelling works as in the base class.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public final String getMessage() {
        // Null is treated as empty, so the checks below need no null test.
        return this.message == null ? "" : this.message;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_bar);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.descriptionView = (TextView) findViewById(R.id.tv_description);
        this.actionView = (TextView) findViewById(R.id.tv_action);
        this.progressLayout = (RelativeLayout) findViewById(R.id.rel_progressbar);
        // With an empty message the title is hidden, leaving only the progress content.
        if (getMessage().isEmpty()) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(getMessage());
        }
        this.descriptionView.setVisibility(View.GONE);
        this.actionView.setVisibility(View.GONE);
        Window window = getWindow();
        // If getWindow returns null, the background and sizing steps are skipped and only the
        // title setup above applies.
        if (window != null) {
            // A transparent window, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (getMessage().isEmpty()) {
                // With no message the panel is see-through as well, so only its progress content
                // is visible.
                this.progressLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // With a message, the panel is opaque white and fills the width at its content height.
                this.progressLayout.setBackgroundColor(Color.WHITE);
                // The cast requires the panel's parent in progress_bar to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.progressLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.progressLayout.setLayoutParams(layoutParams);
                // The window is widened to match, so the full-width panel is not held to the
                // dialog's default width.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
