/*
 * Models a client-list response: data is a list of ClientData rows, one per client, each holding
 * identity, contact, price range, source and status fields as received. Jackson fills the rows
 * through the no-argument constructor and setters and drops unknown keys. Only the name and
 * hasAudio getters pass values through CommonUtils.getDataNotNull; every other getter returns the
 * stored field. The flag-like fields mix ints and strings, so each must be compared in the type it
 * is declared with.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户  模型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientModel extends BaseResponse {

    private static final long serialVersionUID = 8869464165378046085L;
    /**
     * Gets no default list, so a response without data leaves this null; check it before iterating
     * or taking its size.
     */
    private ArrayList<ClientData> data;

    public ClientModel() {
    }

    public ArrayList<ClientData> getData() {
        return data;
    }

    public void setData(ArrayList<ClientData> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClientData implements Serializable {

        private static final long serialVersionUID = -3544868097870952118L;
        /**
         * A primitive int, so a row without the key reads as 0. That value is outside the appeal
         * codes listed in the field comment.
         */
        private int appealStatus;// 成交申诉1发起申诉 2等待客户确认 3打回 7等待专家审核 4专家通过 5专家拒绝
        private String brokerId;// 业主id
        private String content; // 意向
        private String clueId;
        /**
         * createTime and modifyTime come only as raw longs, while lastPhoneTime also has the ready
         * string lastPhoneTimeStr. Each long reads 0 when its key is absent.
         */
        private long createTime;// 创建时间
        private long lastPhoneTime;//业主最近一次拨打带看时间
        private String lastPhoneTimeStr;
        private int gender; //1、男 0、女
        private String householdAddress;// 户籍地址
        private String id; // 客户id
        /**
         * An int here, while IntentionData in the detail model holds contactId as a String.
         * Convert one side before comparing the two.
         */
        private int contactId;// 联系人id
        private int isAbandon;// 是否放弃

        /**
         * Held as a String, so test it against "0" and "-1" as text. A missing key leaves null,
         * which matches neither value.
         */
        private String isFromIM;// 是否从聊天过来-1为不是，0为是
        /**
         * A primitive int, so a missing key gives 0, the same code the field comment assigns to
         * important clients. layer alone cannot tell the two cases apart.
         */
        private int layer;// 0 重点客户  1新线索 2 保护期   3.自行录入 4：公海客户
        private String liveAddress;// 居住地址
        private int maxPrice; //意向最高价
        private int minPrice; //意向最低价
        private String mobile; //电话号码
        private long modifyTime;//最新跟进时间
        private String name; //客户名字

        /**
         * orgAddress and src are separate source codes with their own value sets. An absent key
         * gives 0, which src's mapping lists as a real source but orgAddress's mapping does not.
         */
        private int orgAddress;//1：悟空来源，2：业主转介，3：人工录入
        private int src;//0:客储 1:悟空 2：SDB 4:    自行车

        private String groupName;//组名称
        /**
         * hasAudio, hasPhoneCall, isHidden and isImportant are strings, not ints, so tests must
         * compare text such as "1". Only getHasAudio passes its value through getDataNotNull.
         */
        private String hasAudio;//是否有录音，  1    有，0无
        private String hasPhoneCall;//是否有电话     记录
        private String isHidden;//是否是隐藏客户,   1为隐藏客户，其他是非隐藏
        private String isImportant;//是否是重要客户
        /**
         * Returned as stored, as mobile is. Neither goes through getDataNotNull here, unlike
         * getMobile in the detail model.
         */
        private String realMobile;//意向客户的真实手机号

        public ClientData() {
        }

        public int getAppealStatus() {
            return appealStatus;
        }

        public void setAppealStatus(int appealStatus) {
            this.appealStatus = appealStatus;
        }

        public String getBrokerId() {
            return brokerId;
        }

        public void setBrokerId(String brokerId) {
            this.brokerId = brokerId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getLastPhoneTime() {
            return lastPhoneTime;
        }

        public void setLastPhoneTime(long lastPhoneTime) {
            this.lastPhoneTime = lastPhoneTime;
        }

        public String getLastPhoneTimeStr() {
            return lastPhoneTimeStr;
        }

        public void setLastPhoneTimeStr(String lastPhoneTimeStr) {
            this.lastPhoneTimeStr = lastPhoneTimeStr;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getHouseholdAddress() {
            return householdAddress;
        }

        public void setHouseholdAddress(String householdAddress) {
            this.householdAddress = householdAddress;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getContactId() {
            return contactId;
        }

        public void setContactId(int contactId) {
            this.contactId = contactId;
        }

        public int getIsAbandon() {
            return isAbandon;
        }

        public void setIsAbandon(int isAbandon) {
            this.isAbandon = isAbandon;
        }

        public String getIsFromIM() {
            return isFromIM;
        }

        public void setIsFromIM(String isFromIM) {
            this.isFromIM = isFromIM;
        }

        public int getLayer() {
            return layer;
        }

        public void setLayer(int layer) {
            this.layer = layer;
        }

        public String getLiveAddress() {
            return liveAddress;
        }

        public void setLiveAddress(String liveAddress) {
            this.liveAddress = liveAddress;
        }

        public int getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(int maxPrice) {
            this.maxPrice = maxPrice;
        }

        public int getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(int minPrice) {
            this.minPrice = minPrice;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getName() {
           return CommonUtils.getDataNotNull(name);
        }

        public void setName(String name) {
            this.name = name;
        }


        public String getClueId() {
            return clueId;
        }

        public void setClueId(String clueId) {
            this.clueId = clueId;
        }


        public int getOrgAddress() {
            return orgAddress;
        }

        public void setOrgAddress(int orgAddress) {
            this.orgAddress = orgAddress;
        }

        public int getSrc() {
            return src;
        }

        public void setSrc(int src) {
            this.src = src;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getHasAudio() {
            return CommonUtils.getDataNotNull(hasAudio);
        }

        public void setHasAudio(String hasAudio) {
            this.hasAudio = hasAudio;
        }

        public String getHasPhoneCall() {
            return hasPhoneCall;
        }

        public void setHasPhoneCall(String hasPhoneCall) {
            this.hasPhoneCall = hasPhoneCall;
        }

        /**
         * Under the field comment, only "1" marks a hidden client, so any other value, null
         * included, counts as not hidden.
         */
        public String getIsHidden() {
            return isHidden;
        }

        public void setIsHidden(String isHidden) {
            this.isHidden = isHidden;
        }

        public String getIsImportant() {
            return isImportant;
        }

        public void setIsImportant(String isImportant) {
            this.isImportant = isImportant;
        }

        public String getRealMobile() {
            return realMobile;
        }

        public void setRealMobile(String realMobile) {
            this.realMobile = realMobile;
        }
    }


}
