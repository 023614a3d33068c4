/*
 * Builds a request signature. Parameters are sorted by key and joined as key=value& pairs without
 * the sign key, the secret is appended as secretKey=, and the MD5 hex of the UTF-8 bytes is
 * returned.
 */
package com.sohu.focus.houseconsultant.utils;

import com.sohu.focus.houseconsultant.utils.md5.DigestUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签名工具类
 */
public class SignUtil {

    /**生成签名使用的密钥**/
    private static final String KEY = "YOUR_SIGN_SECRET_KEY";
    /**
     * 计算签名
     *
     * @param requestMap Map<String, String[]> 方式的排序及参数封装
     * @return String 签名结果字符串
     */
    public static String calSign1(Map<String, String[]> requestMap) {
        // Keeps only the first value of each array; keys with a null or empty array are left out
        // of the signature.
        Map<String, String> resultMap = new HashMap<>();
        for (String key : requestMap.keySet()) {
            String[] values = requestMap.get(key);
            if (values != null && values.length > 0) {
                resultMap.put(key, values[0]);
            }
        }
        return calSign(resultMap);
    }

    /**
     * 计算签名
     *
     * @param stringMap Map<String, String> 方式的排序及参数封装
     * @return String 返回sign
     */
    public static String calSign(Map<String, String> stringMap) {
        List<String> keyList = new ArrayList<>();
        for (Map.Entry param : stringMap.entrySet()) {
            keyList.add((String) param.getKey());
        }
        // Sorting makes the result independent of map order. Example: {b=2, a=1, sign=x} becomes
        // a=1&b=2&secretKey= followed by the key.
        Collections.sort(keyList);

        StringBuilder buf = new StringBuilder();
        for (String key : keyList) {
            String value = stringMap.get(key);
            if (!key.equals("sign")) {
                // StringBuilder writes a null value as the text null, so null values still take
                // part in the signature.
                buf.append(key).append("=").append(value).append('&');
            }
        }
        buf.append("secretKey=").append(KEY);
        String sign = "";
        try {
            sign = DigestUtils.md5Hex(buf.toString().getBytes("utf8"));
        } catch (UnsupportedEncodingException e) {
        }
        return sign;
    }
}
