package com.sohu.focus.houseconsultant.chat.model.base;

/**
 * Marks where a chat row's data came from: 100 from the app's HTTP chat APIs, 102 from the Tencent
 * IM SDK.
 */
public class HybridData {

    /**
     * 数据来源 100:http  102:腾讯云IM
     */
    private int dataType;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * 是否是http获取的数据
     */
    public boolean isHttpData() {
        return dataType == 100;
    }
}
