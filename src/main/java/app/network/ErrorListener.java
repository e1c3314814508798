package app.network;

import c.a.b.p;

/**
 * Holds the RequestManager it was built with; RequestManager gives each ParamsRequest it creates a
 * new one.
 */
public final class ErrorListener implements p.b_2 {
    public final RequestManager owner;

    public ErrorListener(RequestManager owner) {
        this.owner = owner;
    }
}
