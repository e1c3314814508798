package app.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import c.a.b.j;
import c.a.b.o;

import java.io.File;
import java.util.HashMap;

public class VolleyHelper {
    @SuppressLint("StaticFieldLeak")
    public static VolleyHelper instance;
    // declaring required variables
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public o requestQueue;

    public VolleyHelper(Context context) {
        // appContext has to be set before getRequestQueue runs, since that method reads it.
        appContext = context;
        requestQueue = getRequestQueue();

        new LruCache<>(20);

        new HashMap<>();
        new HashMap<>();
        new Handler(Looper.getMainLooper());
    }

    public o getRequestQueue() {
        // The queue is built only once; later calls return the same instance.
        if (requestQueue == null) {
            Context context = appContext.getApplicationContext();

            c.a.b.v.b_2 network = new c.a.b.v.b_2(new c.a.b.v.f_2());
            // The disk cache lives in a "volley" folder under the app's cache directory.
            File cacheFile = new File(context.getCacheDir(), "volley");

            c.a.b.v.d_2 diskBasedCache = new c.a.b.v.d_2(cacheFile);
            o queue = new o(diskBasedCache, network);

            // stop any dispatchers that are already running
            c.a.b.d_2 cacheDispatcher = queue.i;
            if (cacheDispatcher != null) {
                cacheDispatcher.f = true;
                cacheDispatcher.interrupt();
            }
            for (j dispatcher : queue.h) {
                if (dispatcher != null) {
                    dispatcher.f = true;
                    dispatcher.interrupt();
                }
            }
            // start the cache dispatcher and one network dispatcher per slot
            (queue.i = new c.a.b.d_2(queue.c, queue.d, queue.e, queue.g)).start();
            for (int i = 0; i < queue.h.length; i++) {
                j dispatcher = new j(queue.d, queue.f, queue.e, queue.g);
                queue.h[i] = dispatcher;
                dispatcher.start();
            }
            // The queue is stored only after all dispatchers have been started.
            requestQueue = queue;
        }
        return requestQueue;
    }
}
