package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.example.regaljewellers.utils.MyApplication;

import java.util.Map;

public class ParamsRequest extends StringRequest {
    public final RequestManager owner;

    /**
     * owner.config must already be set, because h() reads it; RequestManager assigns config before
     * building this request.
     */
    public ParamsRequest(RequestManager owner, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getParams() {
        final String header = owner.config.url + " : " + owner.config.getParams();
        String service = MyApplication.TAG;
        return owner.config.getParams();
    }
}
