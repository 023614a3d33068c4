/*
 * Splits the raw payment result on ';' and keeps only the resultStatus and result values, with
 * their braces stripped; memo and any other items are dropped. A null or empty input, or one with
 * neither key, leaves both fields null.
 */
package com.sohu.focus.houseconsultant.mine.pay;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 的返回结果。原始串形如
 * resultStatus={9000};memo={...};result={...}，各项以 ';' 分隔，值写在花括号里。
 * resultStatus：9000 成功，8000 处理中，6001 用户取消，其它为失败。
 */
public class AliPayResult {

    private String resultStatus;
    private String result;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // The '=' in each prefix keeps "result=" from matching a resultStatus item.
            if (item.startsWith("resultStatus=")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result=")) {
                result = getValue(item, "result");
            }
        }
    }

    /**
     * Returns the text between "key={" and the last '}', or everything after "key=" when the
     * braces are missing; e.g. "resultStatus={9000}" has prefix length 14 and end 18, giving
     * "9000".
     */
    private String getValue(String item, String key) {
        String prefix = key + "={";
        int end = item.lastIndexOf("}");
        if (!item.startsWith(prefix) || end < prefix.length()) {
            return item.substring(key.length() + 1);
        }
        return item.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
