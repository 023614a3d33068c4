package com.sohu.focus.houseconsultant.utils;

import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.toolbox.UploadMultiRequest;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/**
 * Uploads one recorded audio file under the given part name, with the text parameters.
 */
public class UploadAudioRequest extends UploadMultiRequest {

    public UploadAudioRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                              File file, String fileName, Map<String, String> params) {
        super(url, listener, errorListener, Collections.singletonList(file), Collections.singletonList(fileName), params);
    }
}
