package app.network;

import java.util.HashMap;
import java.util.Map;

/**
 * One server call: the URL, the form fields (keys[i] = values[i]), the tag the reply is routed by,
 * the callback that gets the reply and an extra value handed back with it.
 */
public class ApiRequest {
    public String url;
    public String[] keys;
    public String[] values;
    public Object tag;
    public RequestManager.ResultCallback callback;
    public Object extra;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; keys != null && values != null && i < keys.length && i < values.length; i++) {
            params.put(keys[i], values[i]);
        }
        return params;
    }
}
