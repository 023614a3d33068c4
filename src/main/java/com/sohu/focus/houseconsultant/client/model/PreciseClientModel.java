package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 已购买的精准客户
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreciseClientModel extends BaseResponse {

    private static final long serialVersionUID = 3105069817419459160L;
    private PreciseClientData data;

    public PreciseClientModel() {
    }

    public PreciseClientData getData() {
        return data;
    }

    public void setData(PreciseClientData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PreciseClientData implements Serializable {

        private static final long serialVersionUID = 2160083062481851087L;
        private boolean hasNext;
        private List<PreciseClientUnit> list;

        public PreciseClientData() {
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public List<PreciseClientUnit> getList() {
            return list;
        }

        public void setList(List<PreciseClientUnit> list) {
            this.list = list;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PreciseClientUnit implements Serializable {

        private static final long serialVersionUID = -731306691359410259L;
        private String clueId;
        private String tel;
        private String lastContactTime; // 上次通话
        private int callerTime; // 通话时长(秒)
        private int star; // 1 重点
        private int payType; // 1 焦币 2 免费 3 积分
        private int amount;
        private int isAppeal; // 0 不能申诉

        public PreciseClientUnit() {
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

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getIsAppeal() {
            return isAppeal;
        }

        public void setIsAppeal(int isAppeal) {
            this.isAppeal = isAppeal;
        }
    }
}
