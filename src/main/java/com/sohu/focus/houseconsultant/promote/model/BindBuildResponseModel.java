/*
 * Carries the buildings bound to the consultant, each as an id and a name, on top of the shared
 * response base type. Jackson fills it through the no-argument constructors and setters and skips
 * unknown fields.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 顾问绑定的楼盘列表（动态筛选用）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BindBuildResponseModel extends BaseResponse {

    private static final long serialVersionUID = 6514807383367404528L;
    /**
     * Null when the response has no data field.
     */
    private List<BindBuildDataModel> data;

    public List<BindBuildDataModel> getData() {
        return data;
    }

    public void setData(List<BindBuildDataModel> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BindBuildDataModel implements Serializable {

        private static final long serialVersionUID = -1367207436918453407L;
        private int pid; // 楼盘id，-1 全部楼盘
        private String houseName;

        /**
         * Jackson needs this no-argument constructor to build each entry.
         */
        public BindBuildDataModel() {
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }
    }
}
