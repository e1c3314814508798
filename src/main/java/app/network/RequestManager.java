package app.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {
    public Context context;
    public ApiRequest config;

    public VolleyHelper helper;

    public RequestManager(Context context, ApiRequest config, ParamsRequest paramsRequest) {
        this.context = context;
        // config has to be assigned before the request below is built, because the request's URL
        // and its later parameters come from config.
        this.config = config;

        Request<String> volleyRequest = new ParamsRequest(this, Request.Method.POST, this.config.url, new ResponseListener(this), new ErrorListener(this));

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        volleyRequest.setRetryPolicy(retryPolicy);

        if (this.config.tag != null) {
            volleyRequest.setTag(this.config.tag);
        }

        // The shared helper is built once, under a lock on VolleyHelper.class, from the
        // application context; later managers reuse it.
        Context appContext = this.context.getApplicationContext();
        if (VolleyHelper.instance == null) {
            synchronized (VolleyHelper.class) {
                if (VolleyHelper.instance == null) {
                    VolleyHelper.instance = new VolleyHelper(appContext);
                }
            }
        }
        helper = VolleyHelper.instance;
        RequestQueue queue = helper.getRequestQueue();
        Objects.requireNonNull(queue);

        // All of this runs inside the constructor, so constructing a RequestManager is what queues
        // the request.
        queue.add(volleyRequest);
    }

    public interface ResultCallback {
        void onSuccess(String response, String[] keys, String[] values, Object tag, Object extra, String url);

        void onFailure(String message, String[] keys, String[] values, Object tag, Object extra, String url);
    }

    /**
     * Returns one row per element of the array under jsonKey and one column per header, in header
     * order. Values are trimmed and "null" becomes "". Example: {"d":[{"a":" x ","b":null}]} with
     * headers {"a","b"} and key "d" gives {{"x",""}}. An empty array, bad JSON or a missing
     * jsonKey gives zero rows, not null; a header missing from an item gives "".
     */
    public static String[][] parseJsonArray(String response, String[] headers, String jsonKey) {
        String[][] data = new String[0][headers.length];
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray(jsonKey);

            data = new String[jsonArray.length()][headers.length];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                for (int j = 0; j < headers.length; j++) {
                    data[i][j] = item.optString(headers[j]).trim();
                    if (data[i][j].equals("null")) {
                        data[i][j] = "";
                    }
                }
            }
        } catch (JSONException e) {
            // Bad JSON or a missing jsonKey returns the zero rows set above.
            e.printStackTrace();
        }
        return data;
    }
}
