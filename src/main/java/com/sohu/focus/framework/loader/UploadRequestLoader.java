/*
 * Replaces the inherited exec with a multipart POST built by UploadMultiRequest: one file under
 * one part name, plus optional text parameters, answered through the inherited listener with the
 * current time. Set url, listener and file or fileAndParams before exec. post() and cache() change
 * nothing here, because this request is always POST and never cached.
 */
package com.sohu.focus.framework.loader;

import android.content.Context;

import com.sohu.focus.framework.volley.Request;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.VolleyError;
import com.sohu.focus.framework.volley.toolbox.UploadMultiRequest;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one file, under part name "file" unless fileAndParams names it, as a multipart POST,
 * with the Cookie header when setCookie gave one.
 */
public class UploadRequestLoader extends StringRequestLoader {
    /**
     * file() leaves this part name as it is; fileAndParams replaces it.
     */
    private String fileName = "file";
    private File file;
    private Map<String, String> requestParams;
    private String cookie;

    public UploadRequestLoader(Context context) {
        super(context);
    }

    @Override
    public Request<String> exec() {
        UploadMultiRequest request = new UploadMultiRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response, System.currentTimeMillis());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(FocusResponseError.getErrorCode(error));
            }
        }, Collections.singletonList(file), Collections.singletonList(fileName), requestParams) {
            @Override
            public Map<String, String> getHeaders() {
                // A fresh map, so Cookie is the only header added, and only when setCookie gave a
                // non-null value.
                Map<String, String> headers = new HashMap<String, String>();
                if (cookie != null) {
                    headers.put("Cookie", cookie);
                }
                return headers;
            }
        };
        // Fixed to false, whatever cache() was set to.
        request.setShouldCache(false);
        request.setTag(tag);
        return RequestLoader.getInstance(context).exec(request);
    }

    public UploadRequestLoader setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public UploadRequestLoader file(File file) {
        this.file = file;
        return this;
    }

    public UploadRequestLoader fileAndParams(String fileName, File file, Map<String, String> requestParams) {
        this.fileName = fileName;
        this.file = file;
        this.requestParams = requestParams;
        return this;
    }
}
