package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 线索包列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CluesPackageModel extends BaseResponse {

    private static final long serialVersionUID = 2155000111582133170L;
    private CluesPackageModelData data;

    public CluesPackageModel() {
    }

    public CluesPackageModelData getData() {
        return data;
    }

    public void setData(CluesPackageModelData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CluesPackageModelData implements Serializable {

        private static final long serialVersionUID = 3503731319429155552L;
        private boolean hasNext;
        private List<CluesPackageModelUnit> list;

        public CluesPackageModelData() {
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public List<CluesPackageModelUnit> getList() {
            return list;
        }

        public void setList(List<CluesPackageModelUnit> list) {
            this.list = list;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CluesPackageModelUnit implements Serializable {

        private static final long serialVersionUID = 517505978763389764L;
        private String clueId;
        private String tel;
        private String lastContactTime; // 上次通话
        private int callerTime; // 通话时长(秒)
        private String condition; // 购买条件
        private int star; // 1 重点

        public CluesPackageModelUnit() {
        }

        public String getClueId() {
            return clueId;
        }

        public void setClueId(String clueId) {
            this.clueId = clueId;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getLastContactTime() {
            return lastContactTime;
        }

        public void setLastContactTime(String lastContactTime) {
            this.lastContactTime = lastContactTime;
        }

        public int getCallerTime() {
            return callerTime;
        }

        public void setCallerTime(int callerTime) {
            this.callerTime = callerTime;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }
}
