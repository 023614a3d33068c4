/*
 * One clue card from the clue market, read from JSON with unknown keys ignored and Serializable so
 * it can be put into an Intent or Bundle. ClueHomeModel's pager carries a list of these cards.
 */
package com.sohu.focus.houseconsultant.clue.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;

import java.io.Serializable;
import java.util.List;

/**
 * 线索市场里的一条线索（客户卡片）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientUnit implements Serializable {

    private static final long serialVersionUID = -5521037424985169304L;
    private String clueId;
    private String name;
    private String moblie; // 手机号（服务端字段名如此）
    private String image; // 头像
    /**
     * A float, unlike the int price in PrecisePotentialUnit, so a fractional price from the reply
     * survives; a missing key reads as 0.
     */
    private float price; // 拨打价格
    private List<DataKeyValue> groups; // 意向楼盘
    private String firstEventTime; // 首次活跃时间
    private String lastEventTime; // 最近活跃时间
    /**
     * Text rather than an int, so code comparing levels must parse it; a missing key leaves it
     * null.
     */
    private String intentLevel; // 意向等级，0-5

    public ClientUnit() {
    }

    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Jackson derives the JSON key from this getter and setter, so renaming them to another
     * spelling would stop the phone number from being read.
     */
    public String getMoblie() {
        return moblie;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public List<DataKeyValue> getGroups() {
        return groups;
    }

    public void setGroups(List<DataKeyValue> groups) {
        this.groups = groups;
    }

    public String getFirstEventTime() {
        return firstEventTime;
    }

    public void setFirstEventTime(String firstEventTime) {
        this.firstEventTime = firstEventTime;
    }

    public String getLastEventTime() {
        return lastEventTime;
    }

    public void setLastEventTime(String lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    public String getIntentLevel() {
        return intentLevel;
    }

    public void setIntentLevel(String intentLevel) {
        this.intentLevel = intentLevel;
    }
}
