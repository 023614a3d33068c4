/*
 * Holds a bidding list, the time of the next bid and an open flag, bound by Jackson with unknown
 * properties ignored.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 战车竞价model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultantBiddingData implements Serializable{

    private static final long serialVersionUID = -8192152078370787068L;

    private List<ConsultantBiddingDetail> biddingInfoList;
    /**
     * Defaults to 0 when absent from the JSON; this class does not fix the time unit.
     */
    private long endTime; // 下次竞价时间
    /**
     * Boxed Boolean, so it stays null when the JSON omits it, and unboxing it to a plain boolean
     * would then throw.
     */
    private Boolean opening;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Boolean getOpening() {
        return opening;
    }

    public void setOpening(Boolean opening) {
        this.opening = opening;
    }

    public List<ConsultantBiddingDetail> getBiddingInfoList() {
        return biddingInfoList;
    }

    public void setBiddingInfoList(List<ConsultantBiddingDetail> biddingInfoList) {
        this.biddingInfoList = biddingInfoList;
    }
}
