/*
 * One shared instance, created on first use, owns a RequestQueue built on the application context.
 * GsonGetRequest and GsonPostRequest each build a GsonRequest, set its tag and queue it. The reply
 * is decoded as UTF-8 and parsed by Gson into the given class. A result goes to the listener, and
 * a decoding or JSON failure goes to the error listener as a ParseError. cancel(tag) cancels every
 * queued or running request with that tag, so their listeners are not called.
 */
package com.gardara.etc_android.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.gardara.etc_android.ETCApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * One RequestQueue for the whole app. GET and form POST requests are parsed from JSON with Gson
 * into the given class; requests carry a tag so a screen can cancel its own on leaving.
 */
public class VolleyManager {
    private static VolleyManager mInstance;
    private RequestQueue mRequestQueue;

    /**
     * Building the queue on the application context keeps it from holding on to any activity.
     */
    private VolleyManager() {
        mRequestQueue = Volley.newRequestQueue(ETCApplication.getInstance().getApplicationContext());
    }

    /**
     * synchronized so that two threads arriving first at the same time cannot create two instances
     * and two queues.
     */
    public static synchronized VolleyManager newInstance() {
        if (mInstance == null) {
            mInstance = new VolleyManager();
        }
        return mInstance;
    }

    public <T> void add(Request<T> request) {
        mRequestQueue.add(request);
    }

    public void cancel(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    public <T> void GsonGetRequest(Object tag, String url, Class<T> clazz,
                                   Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A GET carries no body, so its params are null.
        GsonRequest<T> request = new GsonRequest<T>(Request.Method.GET, url, null, clazz, listener, errorListener);
        request.setTag(tag);
        add(request);
    }

    public <T> void GsonPostRequest(Object tag, Map<String, String> params, String url, Class<T> clazz,
                                    Response.Listener<T> listener, Response.ErrorListener errorListener) {
        GsonRequest<T> request = new GsonRequest<T>(Request.Method.POST, url, params, clazz, listener, errorListener);
        request.setTag(tag);
        add(request);
    }

    /**
     * A request whose UTF-8 JSON reply is parsed with Gson; POST sends the params form-encoded.
     */
    private static class GsonRequest<T> extends Request<T> {
        /**
         * Each request has its own Gson instance.
         */
        private final Gson mGson = new Gson();
        private final Class<T> mClazz;
        private final Map<String, String> mParams;
        private final Response.Listener<T> mListener;

        GsonRequest(int method, String url, Map<String, String> params, Class<T> clazz,
                    Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mParams = params;
            mClazz = clazz;
            mListener = listener;
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley form-encodes this map in UTF-8 as the POST body. A null map gives no body.
            return mParams;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, "UTF-8");
                // Gson maps the JSON fields onto clazz. An empty reply body parses to null, which
                // is still delivered as a success.
                return Response.success(mGson.fromJson(json, mClazz),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JsonSyntaxException e) {
                // Malformed JSON, or JSON whose value types do not match the fields of clazz, ends
                // up here.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            // Volley calls this on the main thread, so the listener can update views directly.
            mListener.onResponse(response);
        }
    }
}
