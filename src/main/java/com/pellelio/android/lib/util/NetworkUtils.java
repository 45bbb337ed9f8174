/*
 * Posts a JSON object over Volley and hands either the JSON reply or the error to a callback,
 * together with a caller-chosen meta object passed through unchanged. The timeout and retry count
 * come from the calling activity.
 */
package com.pellelio.android.lib.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pellelio.android.lib.ui.app.BaseMainActivity;

import org.json.JSONObject;

public class NetworkUtils {

    public static void postJson(Context context, String url, JSONObject jsonObj, final GetJsonCallbackInterface callback, final Object meta) {
        // The context must be a BaseMainActivity, or the cast throws ClassCastException before any
        // request is made.
        BaseMainActivity activity = (BaseMainActivity) context;

        final int requestTimeOutMs = activity.getVolleyDefaultRetryPolicyTimeoutMs();
        final int requestRetryMax = activity.getVolleyDefaultRetryPolicyMaxRetries();

        // Each call creates a new request queue, and stops it once the answer or the error is in.
        final RequestQueue queue = Volley.newRequestQueue(context);
        // Volley calls one of these listeners on the main thread once it has finished retrying.
        Request<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stopping the queue ends its worker threads; without it, each call would
                        // leave a queue running.
                        queue.stop();
                        callback.onSuccess(response, meta);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        callback.onError(error, meta);
                    }
                }
        );
        // Each retry's timeout grows by the current timeout times the multiplier. For example, a
        // 5000 ms timeout with 1 retry and multiplier 1 allows two attempts, the second with 10000
        // ms.
        jsonRequest.setRetryPolicy(
                new DefaultRetryPolicy(requestTimeOutMs, requestRetryMax, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonRequest);
    }

    /**
     * onError receives the VolleyError typed as Exception, and meta is the same object that was
     * given to postJson.
     */
    public interface GetJsonCallbackInterface {
        void onSuccess(JSONObject jsonObj, Object meta);

        void onError(Exception exception, Object meta);
    }
}
