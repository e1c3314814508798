package app.onboarding.listeners;

import android.view.View;

/**
 * Sends every click to the host fragment's b0, with both arguments false.
 */
public final class DefaultActionClickListener implements View.OnClickListener {
    public final SelectSalesmanFragment host;

    public DefaultActionClickListener(SelectSalesmanFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.b0(false, false);
    }
}
