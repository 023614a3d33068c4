/*
 * Holds one customer as a response, extending BaseResponse so the JSON parses straight into it,
 * with unknown fields ignored. The ids linking it to other records, brokerId, clueId and
 * contactId, are strings, while its own id is an int. layer and orgAddress are int codes whose
 * meanings are listed beside them, and isFromIM is a long read only as zero or non-zero.
 * localSyncStatus follows the same rule as in Customer, where 1 means not yet synced. Because
 * every int defaults to 0, a missing field can look like a real code.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 客户
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerNew extends BaseResponse {

    private static final long serialVersionUID = -3810044509091706659L;
    private int id;
    private String brokerId;
    /**
     * A string, so "0" must be compared as text; a missing value is null, not "0".
     */
    private String clueId; // 0 表示不是线索
    private String contactId;
    private String name;
    private String mobile;
    /**
     * An int code whose values are not defined in this class.
     */
    private int gender;
    /**
     * A missing field leaves 0, which reads as the first listed layer, key customer, not as
     * unknown.
     */
    private int layer; // 0 重点客户 1 新线索 2 保护期 3 自行录入 4 公海客户
    /**
     * 0 matches none of the listed sources, so a record without this field fits no origin.
     */
    private int orgAddress; // 1 悟空 2 业主转介 3 人工录入
    /**
     * A separate int code from orgAddress; its values are not listed here.
     */
    private int src;
    /**
     * minPrice and maxPrice read 0 when absent, so a pair of zeros cannot be told apart from an
     * unset range.
     */
    private int minPrice;
    private int maxPrice;
    private String liveAddress;
    private String content; // 备注
    private String groupName;
    /**
     * A long rather than a boolean; any non-zero value counts as coming from chat, and a missing
     * field reads as 0, not from chat.
     */
    private long isFromIM; // 非 0 表示来自聊天
    private int localSyncStatus; // 1 未同步

    public CustomerNew() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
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

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getIsFromIM() {
        return isFromIM;
    }

    public void setIsFromIM(long isFromIM) {
        this.isFromIM = isFromIM;
    }

    public int getLocalSyncStatus() {
        return localSyncStatus;
    }

    public void setLocalSyncStatus(int localSyncStatus) {
        this.localSyncStatus = localSyncStatus;
    }
}
