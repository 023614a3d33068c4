/*
 * Process-wide singleton around one Volley queue. The first getInstance(Context) builds that
 * queue, with a disk cache in the app's cache directory and a default cookie store for every
 * HttpURLConnection; later calls ignore their context. exec and both image methods add to this one
 * queue, so requests they tag can be cancelled through getRequestQueue. The no-argument
 * getInstance only returns what an earlier getInstance(Context) built.
 */
package com.sohu.focus.framework.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;
import com.sohu.focus.framework.volley.Request;
import com.sohu.focus.framework.volley.RequestQueue;
import com.sohu.focus.framework.volley.VolleyError;
import com.sohu.focus.framework.volley.toolbox.ImageLoadFinishListener;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Holds the app's one request queue (Volley's), with one cookie store for all connections, and
 * loads images through it.
 * getInstance() without a context returns the queue that AppApplication made at start.
 */
public class RequestLoader {

    /**
     * Set once by the synchronized getInstance(Context) and read without locking by getInstance().
     */
    private static RequestLoader instance;

    private final RequestQueue requestQueue;

    private RequestLoader(Context context) {
        // The servers keep the login and picture-code sessions in cookies: every connection of the
        // app shares one cookie store.
        if (CookieHandler.getDefault() == null) {
            // A default handler that is already installed is kept rather than replaced.
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
        // Volley's queue is started before it is wrapped, so requests added later begin
        // dispatching at once; the wrapper only forwards to it.
        com.android.volley.RequestQueue queue = new com.android.volley.RequestQueue(
                new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        queue.start();
        requestQueue = new RequestQueue(queue);
    }

    /**
     * Only the first caller's context is used, since the cache directory is taken from it.
     */
    public static synchronized RequestLoader getInstance(Context context) {
        if (instance == null) {
            instance = new RequestLoader(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run.
     */
    public static RequestLoader getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Hands back the same request it was given, so the caller can keep it and cancel it later.
     */
    public <T> Request<T> exec(Request<T> request) {
        requestQueue.add(request);
        return request;
    }

    /**
     * Shows loadingRes at once, then the image at url, or errorRes when it fails.
     */
    public void displayImage(String url, final ImageView imageView, ImageView.ScaleType scaleType, int loadingRes,
                             final int errorRes, String tag, final ImageLoadFinishListener listener) {
        // 0 means no placeholder; any other value is a drawable resource id shown before the
        // network answers.
        if (loadingRes != 0) {
            imageView.setImageResource(loadingRes);
        }
        // maxWidth and maxHeight of 0 decode the bitmap at full size; RGB_565 takes two bytes per
        // pixel, half of ARGB_8888, and has no alpha.
        ImageRequest request = new ImageRequest(url, new com.android.volley.Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onLoadFinish();
                }
            }
        }, 0, 0, scaleType, Bitmap.Config.RGB_565, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // A failure with errorRes 0 leaves the loading image in place, and the finish
                // listener is not told of failures.
                if (errorRes != 0) {
                    imageView.setImageResource(errorRes);
                }
            }
        });
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * Unlike displayImage, this decodes in ARGB_8888, which keeps alpha, and reports both outcomes
     * to listener, which both callbacks call without a null check.
     */
    public void getImage(String url, final ImageLoadingListener listener, String tag) {
        ImageRequest request = new ImageRequest(url, new com.android.volley.Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                listener.onResponse(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Volley's error is wrapped because getErrorCode reads the cause of the
                // framework's VolleyError, not the error itself.
                listener.onError(FocusResponseError.getErrorCode(new VolleyError(error)));
            }
        });
        request.setTag(tag);
        requestQueue.add(request);
    }
}
