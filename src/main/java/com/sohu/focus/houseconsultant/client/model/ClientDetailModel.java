/*
 * Models the client-detail response: data holds a ClientDetailData, which pairs one IntentionData
 * describing the client and their buying intent with a list of GroupsData naming a city and node.
 * Jackson builds the tree through the no-argument constructors and setters and skips unknown keys.
 * Nine of the sixteen String getters in IntentionData pass the stored value through
 * CommonUtils.getDataNotNull, while the other seven and all ten int getters return the field as
 * stored. Int fields the JSON omits read as 0.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientDetailModel extends BaseResponse {

    private static final long serialVersionUID = 7851540701089267659L;
    /**
     * Null unless the response carries a data object; nothing here substitutes an empty
     * ClientDetailData.
     */
    private ClientDetailData data;

    /**
     * The no-argument constructor lets Jackson create the object before applying the setters for
     * the keys that are present.
     */
    public ClientDetailModel() {
    }

    public ClientDetailData getData() {
        return data;
    }

    public void setData(ClientDetailData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClientDetailData implements Serializable {

        private static final long serialVersionUID = -1046116935106010699L;
        /**
         * Left null when the response has no intention object, so check it before calling any
         * IntentionData getter.
         */
        private IntentionData intention;
        private ArrayList<GroupsData> groups;

        /**
         * Only groups gets an empty default. A missing groups key gives an empty list, but an
         * explicit JSON null still reaches setGroups and leaves the field null.
         */
        public ClientDetailData() {
            groups = new ArrayList<>();
        }

        public ArrayList<GroupsData> getGroups() {
            return groups;
        }

        public void setGroups(ArrayList<GroupsData> groups) {
            this.groups = groups;
        }

        public IntentionData getIntention() {
            return intention;
        }

        public void setIntention(IntentionData intention) {
            this.intention = intention;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IntentionData implements Serializable {

        private static final long serialVersionUID = -990984328353429482L;
        private String abandonReason;//放弃原因，        将客户放弃时，有记录
        private String abandonTimeStr;//将客户放弃时的时间
        private String brokerId;//业主id
        private String contactId;//联系人id
        private String customId;//客户id
        private String customMobile;//客户电话
        private String description;//客户的其他描述
        private int gender;//性别，1:  男      0：  女
        private String houseOrientation;//房源朝向，
        private String householdAddress;//户籍地址 目前是区域列表中的名字某一项
        /**
         * Each min/max pair for area, unit price and total price is stored independently. Nothing
         * in this class orders the two values, and each reads 0 when its key is absent.
         */
        private int intentAreaMax;//意向面积的最大值1
        private int intentAreaMin;//意向面积的最小值1
        private String intentDistrict;//,意向区域，区域列表里的某一项
        private String intentFocus;//意向关注，     枚举字段：   学位
        private String intentHouseType;//意向户型  意向必须  写死的户型
        private int intentLevel;//意向级别    意向客户等级
        private int intentPriceMax;//意向单价最大值
        private int intentPriceMin;//意向单价最小值
        private String intentPurpose;//意向用途，枚举字段      有自住
        private int intentTotalPriceMax;//意向总价最大值
        private int intentTotalPriceMin;//意向总价最小值1
        private int isAbandon;//是否放弃，   客户是已放弃的那一组时，为1，否则为0；     0：    显示在多节点中               1：    显示在放弃中
        /**
         * An int here, while ClientData in the client-list model holds isImportant as a String.
         * Code that reads both models has to compare each in its own type.
         */
        private int isImportant;//是否重要，
        private String liveAddress;//居住地址   居住地址
        private String mobile;//电话     展示为131*****33
        private String name;//客户名称

        public IntentionData() {
        }

        /**
         * Passes the field through CommonUtils.getDataNotNull instead of returning it directly.
         * The houseOrientation, intentDistrict, intentFocus, intentHouseType, intentPurpose,
         * liveAddress, mobile and name getters do the same, so a change to that helper affects all
         * nine.
         */
        public String getAbandonReason() {
            return CommonUtils.getDataNotNull(abandonReason);
        }

        public void setAbandonReason(String abandonReason) {
            this.abandonReason = abandonReason;
        }

        /**
         * Returned as stored, with no getDataNotNull step, even though getAbandonReason just above
         * has one.
         */
        public String getAbandonTimeStr() {
            return abandonTimeStr;
        }

        public void setAbandonTimeStr(String abandonTimeStr) {
            this.abandonTimeStr = abandonTimeStr;
        }

        public String getBrokerId() {
            return brokerId;
        }

        public void setBrokerId(String brokerId) {
            this.brokerId = brokerId;
        }

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public String getCustomId() {
            return customId;
        }

        public void setCustomId(String customId) {
            this.customId = customId;
        }

        /**
         * Returns customMobile as stored. The separate mobile field goes through getDataNotNull in
         * getMobile, so the two phone values are not handled alike.
         */
        public String getCustomMobile() {
            return customMobile;
        }

        public void setCustomMobile(String customMobile) {
            this.customMobile = customMobile;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns the stored int. Under the field's mapping 1 is male and 0 female, and 0 is also
         * what an absent key leaves, so a missing gender cannot be told from female.
         */
        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getHouseOrientation() {
            return CommonUtils.getDataNotNull(houseOrientation);
        }

        public void setHouseOrientation(String houseOrientation) {
            this.houseOrientation = houseOrientation;
        }

        /**
         * Returned as stored, unlike getLiveAddress, which goes through getDataNotNull.
         */
        public String getHouseholdAddress() {
            return householdAddress;
        }

        public void setHouseholdAddress(String householdAddress) {
            this.householdAddress = householdAddress;
        }

        public int getIntentAreaMax() {
            return intentAreaMax;
        }

        public void setIntentAreaMax(int intentAreaMax) {
            this.intentAreaMax = intentAreaMax;
        }

        public int getIntentAreaMin() {
            return intentAreaMin;
        }

        public void setIntentAreaMin(int intentAreaMin) {
            this.intentAreaMin = intentAreaMin;
        }

        public String getIntentDistrict() {
            return CommonUtils.getDataNotNull(intentDistrict);
        }

        public void setIntentDistrict(String intentDistrict) {
            this.intentDistrict = intentDistrict;
        }

        public String getIntentFocus() {
            return CommonUtils.getDataNotNull(intentFocus);
        }

        public void setIntentFocus(String intentFocus) {
            this.intentFocus = intentFocus;
        }

        public String getIntentHouseType() {
            return CommonUtils.getDataNotNull(intentHouseType);
        }

        public void setIntentHouseType(String intentHouseType) {
            this.intentHouseType = intentHouseType;
        }

        public int getIntentLevel() {
            return intentLevel;
        }

        public void setIntentLevel(int intentLevel) {
            this.intentLevel = intentLevel;
        }

        public int getIntentPriceMax() {
            return intentPriceMax;
        }

        public void setIntentPriceMax(int intentPriceMax) {
            this.intentPriceMax = intentPriceMax;
        }

        public int getIntentPriceMin() {
            return intentPriceMin;
        }

        public void setIntentPriceMin(int intentPriceMin) {
            this.intentPriceMin = intentPriceMin;
        }

        public String getIntentPurpose() {
            return CommonUtils.getDataNotNull(intentPurpose);
        }

        public void setIntentPurpose(String intentPurpose) {
            this.intentPurpose = intentPurpose;
        }

        public int getIntentTotalPriceMax() {
            return intentTotalPriceMax;
        }

        public void setIntentTotalPriceMax(int intentTotalPriceMax) {
            this.intentTotalPriceMax = intentTotalPriceMax;
        }

        public int getIntentTotalPriceMin() {
            return intentTotalPriceMin;
        }

        public void setIntentTotalPriceMin(int intentTotalPriceMin) {
            this.intentTotalPriceMin = intentTotalPriceMin;
        }

        /**
         * Under the field's mapping, 1 places the client in the abandoned group and 0 in the
         * others. A response without the key also gives 0.
         */
        public int getIsAbandon() {
            return isAbandon;
        }

        public void setIsAbandon(int isAbandon) {
            this.isAbandon = isAbandon;
        }

        public int getIsImportant() {
            return isImportant;
        }

        public void setIsImportant(int isImportant) {
            this.isImportant = isImportant;
        }

        public String getLiveAddress() {
           return CommonUtils.getDataNotNull(liveAddress);
        }

        public void setLiveAddress(String liveAddress) {
            this.liveAddress = liveAddress;
        }

        public String getMobile() {
            return CommonUtils.getDataNotNull(mobile);
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return CommonUtils.getDataNotNull(name);
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One entry per group the client belongs to, each naming a city and a node. Both getters
     * return the strings as stored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GroupsData implements Serializable {

        private static final long serialVersionUID = -3941857683917753623L;
        private String cityName;//城市名
        private String groupName;//节点名

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }

}
