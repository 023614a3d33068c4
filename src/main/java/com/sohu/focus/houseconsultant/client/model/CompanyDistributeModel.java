package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 公司分配的线索
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyDistributeModel extends BaseResponse {

    private static final long serialVersionUID = 1190926153668558801L;
    private CompanyDistributeData data;

    public CompanyDistributeModel() {
    }

    public CompanyDistributeData getData() {
        return data;
    }

    public void setData(CompanyDistributeData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CompanyDistributeData implements Serializable {

        private static final long serialVersionUID = 571254697314698608L;
        private boolean hasNext;
        private List<CompanyDistributeUnit> list;

        public CompanyDistributeData() {
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public List<CompanyDistributeUnit> getList() {
            return list;
        }

        public void setList(List<CompanyDistributeUnit> list) {
            this.list = list;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CompanyDistributeUnit implements Serializable {

        private static final long serialVersionUID = -1870593953400232651L;
        private String clueId;
        private String tel;
        private String lastContactTime; // 上次通话
        private int callerTime; // 通话时长(秒)
        private int star; // 1 重点

        public CompanyDistributeUnit() {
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

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }
}
