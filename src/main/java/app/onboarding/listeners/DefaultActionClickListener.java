/*
 * Keeps the SelectSalesmanFragment it closes. The clicked view is never read, so one instance can
 * serve several buttons.
 */
package app.onboarding.listeners;

import android.view.View;

/**
 * Dismisses the host fragment on every click.
 */
public final class DefaultActionClickListener implements View.OnClickListener {
    public final SelectSalesmanFragment host;

    public DefaultActionClickListener(SelectSalesmanFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.dismiss();
    }
}
