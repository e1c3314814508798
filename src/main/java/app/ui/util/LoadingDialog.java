package app.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.regaljewellers.R;

/**
 * Progress dialog that shows an optional message title.
 */
public class LoadingDialog extends Dialog {
    public TextView titleView;
    public TextView descriptionView;
    public TextView actionView;
    public RelativeLayout progressLayout;
    public String message;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    /**
     * A null message is treated as empty.
     */
    public final String getMessage() {
        return this.message == null ? "" : this.message;
    }

    /**
     * onCreate runs on the first show only, so the message must be set before that.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.progress_bar);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.descriptionView = (TextView) findViewById(R.id.tv_description);
        this.actionView = (TextView) findViewById(R.id.tv_action);
        this.progressLayout = (RelativeLayout) findViewById(R.id.rel_progressbar);
        if (getMessage().isEmpty()) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(getMessage());
        }
        this.descriptionView.setVisibility(View.GONE);
        this.actionView.setVisibility(View.GONE);
        Window window = getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            if (getMessage().isEmpty()) {
                this.progressLayout.setBackgroundColor(0);
            } else {
                // With a message, the panel is opaque white (-1) and fills the width (-1,
                // MATCH_PARENT) at its content height (-2, WRAP_CONTENT).
                this.progressLayout.setBackgroundColor(-1);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.progressLayout.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = -2;
                this.progressLayout.setLayoutParams(layoutParams);
                window.setLayout(-1, -2);
            }
        }
    }
}
