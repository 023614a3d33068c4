/*
 * Uploads a file with extra form parameters through the framework's Volley-based RequestLoader.
 * Callers set the file, its name and the parameters with the chained setters, then call exec. exec
 * wraps them in an UploadAudioRequest together with the inherited param, listener and tag.
 */
package com.sohu.focus.houseconsultant.utils;

import android.content.Context;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.loader.StringRequestLoader;
import com.sohu.focus.framework.volley.Request;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.VolleyError;

import java.io.File;
import java.util.Map;

public class UploadAudioRequestLoader extends StringRequestLoader {
    private String fileName="";
    private File file;
    private Map<String,String> rquestParams ;
    public UploadAudioRequestLoader(Context context) {
        super(context);
    }


    @Override
    public Request<String> exec() {
        UploadAudioRequest ur = new UploadAudioRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is reported with 0L as the second argument; errors are reduced to a code
                // by FocusResponseError.
                listener.onResponse(response, 0L);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(FocusResponseError.getErrorCode(error));
            }
        },file,fileName,rquestParams);
        // Uploads are not cached, and they carry the loader's tag so Volley can cancel them by
        // tag.
        ur.setShouldCache(false);
        ur.setTag(tag);
        return RequestLoader.getInstance(context).exec(ur);
    }

    /**
     * Sets only the file; fileName stays empty unless fileAndParams is used.
     */
    public UploadAudioRequestLoader file(File file){
        this.file = file;
        return this;
    }

    public UploadAudioRequestLoader rquestParams(Map<String, String> rquestParams){
        this.rquestParams = rquestParams;
        return this;
    }

    public UploadAudioRequestLoader fileAndParams(String fileName,File file,Map<String, String> rquestParams){
        this.fileName = fileName;
        this.file = file;
        this.rquestParams = rquestParams;
        return this;
    }
}
