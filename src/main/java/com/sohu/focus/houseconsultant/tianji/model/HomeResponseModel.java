/*
 * Maps the JSON reply for the Tianji home page. The outer class adds a single data object to the
 * common BaseResponse fields. The nested HomeDataModel carries the consultant's profile, ads, rank
 * groups, coin and score totals, announcement, bidding data, recent consultants, daily tasks and
 * city ID. Both levels ignore JSON keys they do not declare, so extra server fields do not make
 * parsing fail. The fields are plain properties with getters and setters and carry no logic of
 * their own.
 */
package com.sohu.focus.houseconsultant.tianji.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.houseconsultant.promote.model.ConsultantBiddingData;
import com.sohu.focus.houseconsultant.promote.model.DailyTaskDataModel;
import com.sohu.focus.houseconsultant.promote.model.HomeAnnouncementModel;
import com.sohu.focus.houseconsultant.promote.model.RankListResponseModel;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 天机 home 页数据
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeResponseModel extends BaseResponse{
    /**
     * Fixed version ID for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 4406941362645551019L;

    /**
     * Stays null when the reply has no data object, so callers must check it before reading any
     * field.
     */
    private HomeDataModel data;

    public HomeDataModel getData() {
        return data;
    }

    public void setData(HomeDataModel data) {
        this.data = data;
    }

    /**
     *
     * 首页数据详情
     *
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HomeDataModel implements Serializable{
        /**
         * HomeDataModel is Serializable as a whole, so each non-null nested model it holds must
         * also be Serializable for serializing an instance to succeed.
         */
        private static final long serialVersionUID = 8961705258045119662L;

        private String brokerName; //顾问名字
        private String avatar; //顾问头像
        /**
         * List fields such as this one stay null, not empty, when their key is absent from the
         * JSON.
         */
        private List<AdvertisementModel> advertisements; //广告图数组
        private List<RankListResponseModel> groupRanks; //分组榜单
        /**
         * The int fields default to 0 when their key is missing, so a real 0 cannot be told apart
         * from an absent value.
         */
        private int remainCoins; //剩余天机币
        private int score; //积分分值
        private HomeAnnouncementModel announcement; //公告
        private ConsultantBiddingData consultantBiddingData; //顾问竞价
        private List<String> recentConsultant; //最近顾问
        private DailyTaskDataModel dailyTasks; //日常任务数据

        /**
         * Typed as String, unlike the int counters, so the ID is kept as text rather than parsed
         * into a number.
         */
        private String cityId; //当前城市ID

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public List<AdvertisementModel> getAdvertisements() {
            return advertisements;
        }

        public void setAdvertisements(List<AdvertisementModel> advertisements) {
            this.advertisements = advertisements;
        }

        public List<RankListResponseModel> getGroupRanks() {
            return groupRanks;
        }

        public void setGroupRanks(List<RankListResponseModel> groupRanks) {
            this.groupRanks = groupRanks;
        }

        public int getRemainCoins() {
            return remainCoins;
        }

        public void setRemainCoins(int remainCoins) {
            this.remainCoins = remainCoins;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getBrokerName() {
            return brokerName;
        }

        public void setBrokerName(String brokerName) {
            this.brokerName = brokerName;
        }

        public HomeAnnouncementModel getAnnouncement() {
            return announcement;
        }

        public void setAnnouncement(HomeAnnouncementModel announcement) {
            this.announcement = announcement;
        }

        public ConsultantBiddingData getConsultantBiddingData() {
            return consultantBiddingData;
        }

        public void setConsultantBiddingData(ConsultantBiddingData consultantBiddingData) {
            this.consultantBiddingData = consultantBiddingData;
        }

        public List<String> getRecentConsultant() {
            return recentConsultant;
        }

        public void setRecentConsultant(List<String> recentConsultant) {
            this.recentConsultant = recentConsultant;
        }

        public DailyTaskDataModel getDailyTasks() {
            return dailyTasks;
        }

        public void setDailyTasks(DailyTaskDataModel dailyTasks) {
            this.dailyTasks = dailyTasks;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }
    }

}
