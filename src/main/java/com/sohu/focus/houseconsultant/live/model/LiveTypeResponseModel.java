/*
 * A server response, deserialized by Jackson, that carries the available live tags as a list of id
 * and name pairs in data. Fields the server adds are ignored rather than causing a parse failure.
 */
package com.sohu.focus.houseconsultant.live.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 直播标签列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveTypeResponseModel extends BaseResponse {

    /**
     * A fixed serialVersionUID keeps the serialized form compatible even if the class's members
     * change.
     */
    private static final long serialVersionUID = -1514330614652631060L;
    /**
     * This is null when the JSON has no data field.
     */
    private List<LiveTypeDetailModel> data;

    public LiveTypeResponseModel() {
    }

    public List<LiveTypeDetailModel> getData() {
        return data;
    }

    public void setData(List<LiveTypeDetailModel> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LiveTypeDetailModel implements Serializable {

        private static final long serialVersionUID = 3842556851930539660L;
        /**
         * This is 0 when the JSON omits the field.
         */
        private int id;
        private String name;

        public LiveTypeDetailModel() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
