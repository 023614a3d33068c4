package com.sohu.focus.houseconsultant.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Turns request parameters into a form string (key=value&...), values URL-encoded as UTF-8.
 */
public class BaseParamUtils {

    public static String parase(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return content.toString();
    }

    /**
     * The url with the parameters as its query.
     */
    public static String parase(String url, Map<String, String> params) {
        String query = parase(params);
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * One form value, URL-encoded as UTF-8. A null value goes as the text "null", as plain string
     * concatenation sends it.
     */
    public static String encodeValue(Object value) {
        return encode(String.valueOf(value));
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
