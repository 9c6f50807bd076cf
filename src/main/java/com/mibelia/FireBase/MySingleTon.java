/*
 * Holds one lazily created Volley RequestQueue for the whole process. The queue uses a disk cache
 * in a "volley" folder under the app cache directory and a HurlStack network. Callers fetch the
 * instance with getmInstance and hand requests to addToRequestQue.
 */
package com.mibelia.FireBase;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

// one Volley request queue for the app (notification images)
public class MySingleTon {
    private static MySingleTon mInstance;
    private RequestQueue requestQueue;

    private MySingleTon(Context context) {
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    /**
     * Synchronized so two threads arriving together cannot both see null and build two queues;
     * only the first caller's context is ever used.
     */
    public static synchronized MySingleTon getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleTon(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQue(Request<T> request) {
        requestQueue.add(request);
    }
}
