package app.network;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyHelper {
    @SuppressLint("StaticFieldLeak")
    public static VolleyHelper instance;
    // declaring required variables
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public RequestQueue requestQueue;

    public VolleyHelper(Context context) {
        // appContext has to be set before getRequestQueue runs, since that method reads it.
        appContext = context;
        requestQueue = getRequestQueue();
    }

    public RequestQueue getRequestQueue() {
        // The queue is built only once; later calls return the same instance.
        if (requestQueue == null) {
            // The queue keeps its disk cache in a "volley" folder under the app's cache directory
            // and starts its dispatchers.
            RequestQueue queue = Volley.newRequestQueue(appContext.getApplicationContext());
            // The queue is stored only after all dispatchers have been started.
            requestQueue = queue;
        }
        return requestQueue;
    }
}
