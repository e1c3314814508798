package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Holds the RequestManager it was built with; RequestManager gives each ParamsRequest it creates a
 * new one. Hands a readable message for the error to the request's callback.
 */
public final class ErrorListener implements Response.ErrorListener {
    public final RequestManager owner;

    public ErrorListener(RequestManager owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiRequest config = owner.config;
        NetworkResponse response = error.networkResponse;
        String message = response != null ? "Server error " + response.statusCode
                : error.getMessage() != null ? error.getMessage() : "Unable to reach the server";
        if (config.callback != null) {
            config.callback.onFailure(message, config.keys, config.values, config.tag, config.extra, config.url);
        }
    }
}
