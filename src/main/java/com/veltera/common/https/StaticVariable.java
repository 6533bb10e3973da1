/*
 * Keeps one process-wide Volley RequestQueue in a static field; getRequestQueue returns null until
 * setRequestQueue is called.
 */
package com.veltera.common.https;

import com.android.volley.RequestQueue;

/**
 * Holds the shared Volley queue.
 */
public class StaticVariable {
    private static RequestQueue sRequestQueue;

    public static RequestQueue getRequestQueue() {
        return sRequestQueue;
    }

    public static void setRequestQueue(RequestQueue requestQueue) {
        sRequestQueue = requestQueue;
    }
}
