/*
 * Subclass of the chat library's UploadResponse that only adds ignoreUnknown JSON handling and its
 * own serialVersionUID.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadResponse  extends  com.sohu.focus.lib.chat.model.UploadResponse {

    private static final long serialVersionUID = 6640407466923757772L;

}
