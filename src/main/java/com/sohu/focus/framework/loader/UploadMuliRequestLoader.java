/*
 * Builds a multipart upload request that carries files and string parameters, sends it through the
 * shared RequestLoader, and adapts its outcome to the loader's own listener. Callers supply the
 * file names, files and parameters with fileAndParam before calling exec. exec then also reads the
 * fields inherited from StringRequestLoader: param, listener, tag and context.
 */
package com.sohu.focus.framework.loader;

import android.content.Context;

import com.sohu.focus.framework.volley.Request;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.VolleyError;
import com.sohu.focus.framework.volley.toolbox.UploadMultiRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Upload files with parameters
 */
public class UploadMuliRequestLoader extends StringRequestLoader {
    private List<String> mFileName;
    private List<File> mFiles;
    private Map<String, String> requestParams;

    public UploadMuliRequestLoader(Context context) {
        super(context);
    }

    @Override
    public Request<String> exec() {
        UploadMultiRequest request = new UploadMultiRequest(param,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is always reported with a second argument of 0. Failures are turned into
                // a code by FocusResponseError.
                listener.onResponse(response,0);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(FocusResponseError.getErrorCode(error));
            }
        },mFiles,mFileName,requestParams);
        // Upload responses are not cached, and the tag identifies the request once it is handed to
        // the shared RequestLoader.
        request.setShouldCache(false);
        request.setTag(tag);
        return RequestLoader.getInstance(context).exec(request);
    }

    /**
     * Keeps references to the given collections as they are, without copying them, and returns
     * this for chaining. If exec is called before this method, the request is built with null
     * fields.
     */
    public UploadMuliRequestLoader fileAndParam(List<String> mFileName, List<File> mFiles, Map<String,String> requestParams) {
        this.mFileName = mFileName;
        this.mFiles = mFiles;
        this.requestParams = requestParams;
        return this;
    }

}
