/*
 * POST request whose multipart/form-data body is built in memory. getBody writes one part per
 * readable file, named by the entry at the same index of fileNames, then one part per text
 * parameter; each part opens with the fixed boundary, and the body closes with the boundary
 * followed by two dashes. The answer is decoded by its charset header and handed to listener. The
 * whole content of every file is held in one byte array.
 */
package com.sohu.focus.framework.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sohu.focus.framework.volley.Request;
import com.sohu.focus.framework.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data POST: each file under its part name, then the text parameters.
 * The answer is the body as a string.
 */
public class UploadMultiRequest extends Request<String> {

    /**
     * Must not occur inside any file or parameter value, or the server would split the body at
     * that point.
     */
    private static final String BOUNDARY = "----FocusFormBoundary7MA4YWxkTrZu0gW";

    private final Response.Listener<String> listener;
    private final List<File> files;
    private final List<String> fileNames;
    private final Map<String, String> params;

    public UploadMultiRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                              List<File> files, List<String> fileNames, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.files = files;
        this.fileNames = fileNames;
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    File file = files.get(i);
                    // No file to send (an edit without a new picture passes new File("")).
                    if (file == null || !file.isFile()) {
                        continue;
                    }
                    // With part name "file" and a file photo.jpg the header reads name="file";
                    // filename="photo.jpg", followed by the octet-stream type and a blank line
                    // before the bytes.
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileNames.get(i)
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // Runs in finally, so the stream is closed even when a read fails.
                        in.close();
                    }
                    // The CRLF ends this part's data ahead of the next boundary line.
                    write(out, "\r\n");
                }
            }
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Keys and values are written as UTF-8 text with no escaping.
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            // The closing delimiter ends the body; with no files and no params the body is this
            // one line.
            write(out, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            // An unreadable file surfaces as an unchecked exception, since getBody declares no
            // IOException.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    @Override
    protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return com.android.volley.Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
