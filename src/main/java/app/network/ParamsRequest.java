package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class ParamsRequest extends StringRequest {
    public final RequestManager owner;

    /**
     * owner.config must already be set, because getParams() reads it; RequestManager assigns config before
     * building this request.
     */
    public ParamsRequest(RequestManager owner, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getParams() {
        return owner.config.getParams();
    }
}
