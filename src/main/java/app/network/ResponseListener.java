package app.network;

import com.android.volley.Response;

/**
 * Holds the RequestManager it was built with; RequestManager gives each ParamsRequest it creates a
 * new one. Hands the reply body to the request's callback.
 */
public final class ResponseListener implements Response.Listener<String> {

    public final RequestManager owner;

    public ResponseListener(RequestManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        ApiRequest config = owner.config;
        if (config.callback != null) {
            config.callback.onSuccess(response, config.keys, config.values, config.tag, config.extra, config.url);
        }
    }
}
