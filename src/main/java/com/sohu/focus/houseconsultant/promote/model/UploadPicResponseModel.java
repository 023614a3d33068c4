/*
 * Reply to a picture upload: the BaseResponse fields plus a data string; Jackson skips any other
 * property in the reply.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 上传图片结果：data 为服务器上的图片名
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadPicResponseModel extends BaseResponse {

    private static final long serialVersionUID = -7395829311905648513L;
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
