/*
 * Response envelope for a user's attributes: the BaseResponse fields plus a data object of type
 * UserAttrInfo. UserAttrInfo keeps every attribute as a String, including counts, rates and the
 * score, so callers must parse any numbers themselves. Unknown JSON keys are ignored at both the
 * outer and the inner level.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 用户属性
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAttrInfoModel extends BaseResponse {
    private static final long serialVersionUID = 1111346788L;
    /**
     * Stays null when the response carries no data key.
     */
    private UserAttrInfo data;

    /**
     * Non-static inner class, so creating one in code needs an enclosing instance, as in outer.new
     * UserAttrInfo().
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class UserAttrInfo {
        private static final long serialVersionUID = 1822458L;
        /**
         * 注册时间
         */
        private String createTime;
        /**
         * 成交案例
         */
        private String dealCount;
        /**
         * 好评率
         */
        private String favorableRate;
        /**
         * 用户等级
         */
        private String levelStr;
        /**
         * 积分
         */
        private String score;
        /**
         * uid
         */
        private String uid;

        /**
         * 头像
         */

        private String iconUrl;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDealCount() {
            return dealCount;
        }

        public void setDealCount(String dealCount) {
            this.dealCount = dealCount;
        }

        public String getFavorableRate() {
            return favorableRate;
        }

        public void setFavorableRate(String favorableRate) {
            this.favorableRate = favorableRate;
        }

        public String getLevelStr() {
            return levelStr;
        }

        public void setLevelStr(String levelStr) {
            this.levelStr = levelStr;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        /**
         * Kept as a String here, while ScoreMode holds its uid as an int.
         */
        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

    public UserAttrInfo getData() {
        return data;
    }

    public void setData(UserAttrInfo data) {
        this.data = data;
    }


}
