package com.sohu.focus.lib.chat.model;

/**
 * The reply to an upload.
 */
public class UploadResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;
}
