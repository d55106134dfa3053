/*
 * Holds one Volley queue for the app, backed by a disk cache in the volley folder of the app cache
 * and by a HurlStack network. It rebuilds the queue whenever AppContext.getInstance() returns a
 * different object.
 */
package com.ds.daisi.net.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.ds.daisi.AppContext;

import java.io.File;

public class VolleyRequestQueue {
    private static RequestQueue sRequestQueue;
    private static AppContext sAppContext;

    /**
     * The queue of the running application; a new application instance gets a new queue.
     */
    public static synchronized RequestQueue getRequestQueue() {
        AppContext appContext = AppContext.getInstance();
        // Compares by identity, so a new AppContext stops the old queue and starts one that uses
        // the new cache directory.
        if (sRequestQueue == null || sAppContext != appContext) {
            if (sRequestQueue != null) {
                sRequestQueue.stop();
            }
            sRequestQueue = new RequestQueue(new DiskBasedCache(new File(appContext.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            // A Volley queue does not dispatch requests until it is started.
            sRequestQueue.start();
            sAppContext = appContext;
        }
        return sRequestQueue;
    }
}
