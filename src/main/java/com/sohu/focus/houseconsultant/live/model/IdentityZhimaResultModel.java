package com.sohu.focus.houseconsultant.live.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 芝麻信用校验返回数据模型
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityZhimaResultModel extends BaseResponse {

}
